/*
 * Holds the couple and love-message data of one request as a Serializable bean. It keeps identity
 * fields for each partner, counts as Strings, a more flag and the list of message details.
 * toString joins every field into one line.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *	请求恋爱语录的信息包
 */
public class LoveHomeInfo implements Serializable {

	private static final long serialVersionUID = 2612129558353020437L;
	private String husbandAvatar;
	private String husbandJid;
	private String husbandNick;
	private String wifeAvatar;
	private String wifeJid;
	private String wifeNick;
	/**
	 * Kept as a String, like weddingDays, so a caller must parse it before doing any arithmetic.
	 */
	private String loveMsgNum;
	private String weddingDays; // 结婚多少天
	/**
	 * Exposed as the bean property more, through isMore() and setMore().
	 */
	private boolean isMore;
	/**
	 * Has no initializer, so it stays null until setLoveMsgDetailList runs. Callers must check it
	 * for null before iterating.
	 */
	private ArrayList<LoveMsgDetails> loveMsgDetailList;

	public String getHusbandAvatar() {
		return husbandAvatar;
	}

	public String getHusbandJid() {
		return husbandJid;
	}

	public String getHusbandNick() {
		return husbandNick;
	}

	public ArrayList<LoveMsgDetails> getLoveMsgDetailList() {
		return loveMsgDetailList;
	}

	public String getLoveMsgNum() {
		return loveMsgNum;
	}

	public String getWeddingDays() {
		return weddingDays;
	}

	public String getWifeAvatar() {
		return wifeAvatar;
	}

	public String getWifeJid() {
		return wifeJid;
	}

	public String getWifeNick() {
		return wifeNick;
	}

	public boolean isMore() {
		return isMore;
	}

	public void setHusbandAvatar(String husbandAvatar) {
		this.husbandAvatar = husbandAvatar;
	}

	public void setHusbandJid(String husbandJid) {
		this.husbandJid = husbandJid;
	}

	public void setHusbandNick(String husbandNick) {
		this.husbandNick = husbandNick;
	}

	/**
	 * Stores the given list reference as is, without copying.
	 */
	public void setLoveMsgDetailList(
			ArrayList<LoveMsgDetails> loveMsgDetailList) {
		this.loveMsgDetailList = loveMsgDetailList;
	}

	public void setLoveMsgNum(String loveMsgNum) {
		this.loveMsgNum = loveMsgNum;
	}

	public void setMore(boolean isMore) {
		this.isMore = isMore;
	}

	public void setWeddingDays(String weddingDays) {
		this.weddingDays = weddingDays;
	}

	public void setWifeAvatar(String wifeAvatar) {
		this.wifeAvatar = wifeAvatar;
	}

	public void setWifeJid(String wifeJid) {
		this.wifeJid = wifeJid;
	}

	public void setWifeNick(String wifeNick) {
		this.wifeNick = wifeNick;
	}
	
	
	

	@Override
	public String toString() {
		// Wraps each String field in single quotes but leaves isMore and the list unquoted. A null
		// list prints as null, and a non-null list prints each element through that element's own
		// toString.
		return "LoveHomeInfo{" +
				"husbandJid='" + husbandJid + '\'' +
				", husbandNick='" + husbandNick + '\'' +
				", husbandAvatar='" + husbandAvatar + '\'' +
				", wifeJid='" + wifeJid + '\'' +
				", wifeNick='" + wifeNick + '\'' +
				", wifeAvatar='" + wifeAvatar + '\'' +
				", weddingDays='" + weddingDays + '\'' +
				", loveMsgNum='" + loveMsgNum + '\'' +
				", isMore=" + isMore +
				", loveMsgDetailList=" + loveMsgDetailList +
				'}';
	}
}
