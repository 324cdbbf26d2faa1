/*
 * Holds a serializable profile summary: sixteen String fields for counts, gold, level, nick and
 * other text values, plus three int fields. No serialVersionUID is declared, so the JVM computes
 * one from the class structure, and any field change makes earlier serialized objects unreadable.
 */
package net.dalrira;

import java.io.Serializable;

public class NewMyInfo implements Serializable {

	private String avatar;
	private String createdAt;
	/**
	 * Underscored names are kept as they are in the accessors, such as getFans_count, so the
	 * derived bean property is fans_count.
	 */
	private String fans_count;
	private String gift_count;
	/**
	 * cur and next are both Strings; any numeric comparison between them requires the caller to
	 * parse them first.
	 */
	private String cur;
	private String gold;
	private String level;
	private String nick;
	/**
	 * A String rather than a boolean, so callers compare its text instead of testing a flag.
	 */
	private String is_cash_show;
	private String honors_count;
	private String next;
	private String jindou;
	private String vauthUrl;
	private String famname;
	private String border;
	private String numOfPic;
	/**
	 * vauthed and famouslevel default to -1 and viplevel defaults to 0, so an int never set reads
	 * as -1 or 0. The -1 default tells "never set" apart from a real 0 only if no setter is passed
	 * -1.
	 */
	private int vauthed=-1;
	private int viplevel=0;
	private int famouslevel=-1;
	public String getAvatar() {
		return avatar;
	}
	public String getBorder() {
		return border;
	}
	public String getCreatedAt() {
		return createdAt;
	}
	public String getCur() {
		return cur;
	}
	public String getFamname() {
		return famname;
	}
	public int getFamouslevel() {
		return famouslevel;
	}
	public String getFans_count() {
		return fans_count;
	}
	public String getGift_count() {
		return gift_count;
	}
	public String getGold() {
		return gold;
	}
	public String getHonors_count() {
		return honors_count;
	}
	public String getIs_cash_show() {
		return is_cash_show;
	}
	public String getJindou() {
		return jindou;
	}
	public String getLevel() {
		return level;
	}
	public String getNext() {
		return next;
	}
	public String getNick() {
		return nick;
	}
	public String getNumOfPic() {
		return numOfPic;
	}
	public String getVauthUrl() {
		return vauthUrl;
	}
	public int getVauthed() {
		return vauthed;
	}
	public int getViplevel() {
		return viplevel;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public void setBorder(String border) {
		this.border = border;
	}
	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}
	public void setCur(String cur) {
		this.cur = cur;
	}
	public void setFamname(String famname) {
		this.famname = famname;
	}
	public void setFamouslevel(int famouslevel) {
		this.famouslevel = famouslevel;
	}
	public void setFans_count(String fans_count) {
		this.fans_count = fans_count;
	}
	
	public void setGift_count(String gift_count) {
		this.gift_count = gift_count;
	}
	public void setGold(String gold) {
		this.gold = gold;
	}
	public void setHonors_count(String honors_count) {
		this.honors_count = honors_count;
	}
	public void setIs_cash_show(String is_cash_show) {
		this.is_cash_show = is_cash_show;
	}
	public void setJindou(String jindou) {
		this.jindou = jindou;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public void setNext(String next) {
		this.next = next;
	}
	public void setNick(String nick) {
		this.nick = nick;
	}
	public void setNumOfPic(String numOfPic) {
		this.numOfPic = numOfPic;
	}
	public void setVauthUrl(String vauthUrl) {
		this.vauthUrl = vauthUrl;
	}
	public void setVauthed(int vauthed) {
		this.vauthed = vauthed;
	}
	public void setViplevel(int viplevel) {
		this.viplevel = viplevel;
	}
	
}
