/*
 * Serializable record of a gift from one user: the sender's jid, nick and avatar, the gift name
 * and two amounts kept as strings. A boolean selects which processing flow handles the record.
 */
package net.dalrira;

import java.io.Serializable;

public class WeddingSendGiftForGuestInfo implements Serializable {

	private static final long serialVersionUID = 1088912577562904661L;
	/**
	 * Both amounts are strings, so no numeric conversion or range check happens here.
	 */
	private String jindou;
	private String gold;
	private String fromJid;
	private String fromNick;
	private String fromAvatar;
	private String giftName;
	/**
	 * true 点击红包处理流程 false 发红包处理流程
	 */
	private boolean set;//点击红包处理流程 和发红包处理流程

	public String getFromAvatar() {
		return fromAvatar;
	}

	public String getFromJid() {
		return fromJid;
	}

	public String getFromNick() {
		return fromNick;
	}

	public String getGiftName() {
		return giftName;
	}

	public String getGold() {
		return gold;
	}

	public String getJindou() {
		return jindou;
	}

	public boolean isSet() {
		return set;
	}

	public void setFromAvatar(String fromAvatar) {
		this.fromAvatar = fromAvatar;
	}

	public void setFromJid(String fromJid) {
		this.fromJid = fromJid;
	}

	public void setFromNick(String fromNick) {
		this.fromNick = fromNick;
	}

	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}

	public void setGold(String gold) {
		this.gold = gold;
	}

	public void setJindou(String jindou) {
		this.jindou = jindou;
	}

	/**
	 * The parameter is named isSet, but it writes the field set.
	 */
	public void setSet(boolean isSet) {
		this.set = isSet;
	}

}
