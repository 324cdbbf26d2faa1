/*
 * Records the details of one marriage in a Serializable bean. It holds String choices such as
 * mode, place, ring, gift and style, the int values gold, jindou, participant and rank, and User
 * references for maid, groomsman and receiver. Every field is plain state moved in and out through
 * the getters and setters.
 */
package net.dalrira;

import com.elvavan.cnmeach.module.personalinfo.User;

import java.io.Serializable;

public class MarriageMemorry implements Serializable {
private static final long serialVersionUID = -5667470475933945625L;

     private String mode;
     private String place;
     /**
      * The numeric fields are ints that default to 0, so an unset value cannot be told apart from
      * a real zero.
      */
     private int gold;
     private int jindou;
     private String ring;
     private String gift;
     private String style;

     private User maid;
     private User groomsman;
     private User receiver;
	private int participant;
     private int rank;
	public String getGift() {
		return gift;
	}
	public int getGold() {
		return gold;
	}
	public User getGroomsman() {
		return groomsman;
	}
	public int getJindou() {
		return jindou;
	}
	public User getMaid() {
		return maid;
	}
	/**
	 * Reads marryid, which is declared at the end of the class. A field's scope covers the whole
	 * class body, so its position does not matter here.
	 */
	public String getMarryid() {
		return marryid;
	}
	public String getMode() {
		return mode;
	}
	public int getParticipant() {
		return participant;
	}
	public String getPlace() {
		return place;
	}
	public int getRank() {
		return rank;
	}
	public User getReceiver() {
		return receiver;
	}
	public String getRing() {
		return ring;
	}
	public String getStyle() {
		return style;
	}
	public void setGift(String gift) {
		this.gift = gift;
	}
	public void setGold(int gold) {
		this.gold = gold;
	}
	public void setGroomsman(User groomsman) {
		this.groomsman = groomsman;
	}
	public void setJindou(int jindou) {
		this.jindou = jindou;
	}
	public void setMaid(User maid) {
		this.maid = maid;
	}
	public void setMarryid(String marryid) {
		this.marryid = marryid;
	}
	public void setMode(String mode) {
		this.mode = mode;
	}
	public void setParticipant(int participant) {
		this.participant = participant;
	}
	public void setPlace(String place) {
		this.place = place;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
	public void setReceiver(User receiver) {
		this.receiver = receiver;
	}
	public void setRing(String ring) {
		this.ring = ring;
	}
	public void setStyle(String style) {
		this.style = style;
	}
	private String marryid;
}
