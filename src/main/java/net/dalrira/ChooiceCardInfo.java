/*
 * Serializable result of a card choice, carrying an error code, message, spend, a list of card
 * items and the selected card with its reward. It is filled only through setters, and the int
 * fields read 0 until set.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class ChooiceCardInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	private String errorCode;
	private String message;
	private int spend;
	private String jid;
	/**
	 * The setter stores the caller's list and the getter returns that same list, so changes on
	 * either side show through this object.
	 */
	private ArrayList<ChooiceCardInfoItem> cardInfoItemList;
	private int selcard;
	private String selecard_reward;

	
	public ArrayList<ChooiceCardInfoItem> getCardInfoItemList() {
		return cardInfoItemList;
	}
	public String getErrorCode() {
		return errorCode;
	}
	public String getJid() {
		return jid;
	}
	public String getMessage() {
		return message;
	}
	public int getSelcard() {
		return selcard;
	}
	public String getSelecard_reward() {
		return selecard_reward;
	}
	public int getSpend() {
		return spend;
	}
	public void setCardInfoItemList(ArrayList<ChooiceCardInfoItem> cardInfoItemList) {
		this.cardInfoItemList = cardInfoItemList;
	}
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
	public void setJid(String jid) {
		this.jid = jid;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setSelcard(int selcard) {
		this.selcard = selcard;
	}
	public void setSelecard_reward(String selecard_reward) {
		this.selecard_reward = selecard_reward;
	}
	public void setSpend(int spend) {
		this.spend = spend;
	}
	
	
	
	
}
