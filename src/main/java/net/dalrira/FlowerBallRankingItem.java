/*
 * Holds one entry of a ranking list, built by one of two constructors that differ only in the
 * fourth argument: an int count or a String gold. Whichever of the two is not passed keeps its
 * default (0 or null), and isNum is set only through setNum.
 */
package net.dalrira;

import java.io.Serializable;

public class FlowerBallRankingItem implements Serializable{
	private static final long serialVersionUID = -8826508806692485832L;
	private String jid;
	private String nick;
	private String avatar;
	private int count;
	private String gold;
	private boolean isNum;
	public FlowerBallRankingItem() {
	}
	public String getAvatar() {
		return avatar;
	}
	public int getCount() {
		return count;
	}
	public String getGold() {
		return gold;
	}
	public String getJid() {
		return jid;
	}
	public String getNick() {
		return nick;
	}
	public boolean isNum() {
		return isNum;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setGold(String gold) {
		this.gold = gold;
	}
	public void setJid(String jid) {
		this.jid = jid;
	}
	public void setNick(String nick) {
		this.nick = nick;
	}
	public void setNum(boolean isNum) {
		this.isNum = isNum;
	}
	@Override
	public String toString() {
		// isNum is left out of this text, so two items that print alike may still differ in that
		// flag.
		return "FlowerBallRankingItem [jid=" + jid + ", nick=" + nick
				+ ", avatar=" + avatar + ", count=" + count + ", gold=" + gold
				+ "]";
	}
	public FlowerBallRankingItem(String jid, String nick, String avatar,
			int count) {
		this.jid = jid;
		this.nick = nick;
		this.avatar = avatar;
		this.count = count;
	}

	/**
	 * The overload is chosen at compile time by the type of the fourth argument: passing 5 selects
	 * the count constructor, while passing "5" selects this one and leaves count at 0.
	 */
	public FlowerBallRankingItem(String jid, String nick, String avatar,
			String gold) {
		this.jid = jid;
		this.nick = nick;
		this.avatar = avatar;
		this.gold = gold;
	}
}
