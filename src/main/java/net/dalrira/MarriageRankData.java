/*
 * Flattens one marriage ranking entry into a Serializable bean. It holds the marriage id, rank,
 * jindou, gold, gift and participant count, plus jid, nick and avatar Strings for each partner in
 * place of User objects.
 */
package net.dalrira;

import java.io.Serializable;

public class MarriageRankData implements Serializable{
	
	private static final long serialVersionUID = -5667470475933945625L;
	/**
	 * rank is a String here but an int in MarriageMemorry, so copying it between the two needs
	 * Integer.parseInt or Integer.toString. As Strings, "10" sorts before "9".
	 */
	private String rank;
	private String marryid;
	/**
	 * jindou, gold and participant default to 0 when never set, while the String fields default to
	 * null.
	 */
	private int jindou;
	private int gold;
	private String gift;
	private int participant;
	private String husjid;
	private String husnick;
	private String husavatar;
	private String wifejid;
	private String wifenick;
	private String wifeavatar;
	
	
	public String getGift() {
		return gift;
	}
	public int getGold() {
		return gold;
	}
	public String getHusavatar() {
		return husavatar;
	}
	public String getHusjid() {
		return husjid;
	}
	public String getHusnick() {
		return husnick;
	}
	public int getJindou() {
		return jindou;
	}
	public String getMarryid() {
		return marryid;
	}
	public int getParticipant() {
		return participant;
	}
	public String getRank() {
		return rank;
	}
	public String getWifeavatar() {
		return wifeavatar;
	}
	public String getWifejid() {
		return wifejid;
	}
	public String getWifenick() {
		return wifenick;
	}
	public void setGift(String gift) {
		this.gift = gift;
	}
	public void setGold(int gold) {
		this.gold = gold;
	}
	public void setHusavatar(String husavatar) {
		this.husavatar = husavatar;
	}
	public void setHusjid(String husjid) {
		this.husjid = husjid;
	}
	public void setHusnick(String husnick) {
		this.husnick = husnick;
	}
	public void setJindou(int jindou) {
		this.jindou = jindou;
	}
	public void setMarryid(String marryid) {
		this.marryid = marryid;
	}
	public void setParticipant(int participant) {
		this.participant = participant;
	}
	public void setRank(String rank) {
		this.rank = rank;
	}
	public void setWifeavatar(String wifeavatar) {
		this.wifeavatar = wifeavatar;
	}
	public void setWifejid(String wifejid) {
		this.wifejid = wifejid;
	}
	public void setWifenick(String wifenick) {
		this.wifenick = wifenick;
	}
}
