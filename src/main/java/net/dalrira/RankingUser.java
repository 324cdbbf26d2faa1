/*
 * Serializable row of a ranking list for one user: identity, profile and counter fields with
 * accessors, plus public fields for border, family name, top fan, praise, flowers, age, song
 * scores, rank and show-room connection data that callers read and write directly. Most private
 * string fields default to "", while vauthed and vipLevel default to -1. isMale is the only method
 * that computes anything, testing sex against "male".
 */
package net.dalrira;

import java.io.Serializable;

public class RankingUser implements Serializable{

	private static final long serialVersionUID = 915052397940513954L;
	private String jid = "";
	private String nick = "";
	private String sex = "";
	private String avatar = "";
	private String gaveGifts = "";
	/**
	 * The fields are gavePoint and gotPoint, but their accessors use the plural names
	 * getGavePoints/setGavePoints and getGotPoints/setGotPoints.
	 */
	private String gavePoint = "";
	private String gotGifts = "";
	private String gotPoint = "";
	private String popularity = "";
	private String totalcost = "";
	private String glamour = "";
	/**
	 * Unlike the fields above, orgId and the other strings below have no initial value and are
	 * null until set.
	 */
	private String orgId;
	/**
	 * Long counters that read 0 until set.
	 */
	private long totalsup;
	private long weeksup;
	private String fansJid;
	private String fansHead;
	private int shenLevel;
	/**
	 * Defaults to -1, as vipLevel does, which keeps an unset value distinct from level 0.
	 */
	private int vauthed = -1;
	private int explevel;
	private int vipLevel = -1;
	private String flagName;
	private String flagFileid;
	private String orgName;
	private int famousLevel;
	/**
	 * Created eagerly and has no setter, so getSaddle never returns null and always hands out this
	 * same instance for callers to change in place.
	 */
	private Saddle saddle = new Saddle();
	
	/**
	 * These public fields have no accessors and default to null, except age at 0.
	 */
	public String border;
	public String famname;
	public String no1fan;
	public String no1avatar;
	public String praise;
	public String flowers;
	public int age;
	/**
	 * Defaults to the string "0", not "", so it reads as zero scores before any value is set.
	 */
	public String songScores = "0";

	/**
	 * Defaults to 0 until assigned.
	 */
	public int rank;
	/**
	 * These three public fields also have getters and setters, so both paths reach the same value;
	 * showPort is a string and must be parsed before use as a number.
	 */
	public String showRoomId;
	public String showHost;
	public String showPort;
	
	public String getAvatar() {
		return avatar;
	}
	public int getExplevel() {
		return explevel;
	}
	public int getFamousLevel() {
		return famousLevel;
	}
	public String getFansHead() {
		return fansHead;
	}
	public String getFansJid() {
		return fansJid;
	}
	public String getFlagFileid() {
		return flagFileid;
	}
	public String getFlagName() {
		return flagName;
	}
	public String getGaveGifts() {
		return gaveGifts;
	}
	public String getGavePoints() {
		return gavePoint;
	}
	public String getGlamour() {
		return glamour;
	}
	public String getGotGifts() {
		return gotGifts;
	}
	public String getGotPoints() {
		return gotPoint;
	}
	public String getJid() {
		return jid;
	}
	public String getNick() {
		return nick;
	}
	public String getOrgId() {
		return orgId;
	}
	public String getOrgName() {
		return orgName;
	}
	public String getPopularity() {
		return popularity;
	}
	public Saddle getSaddle() {
		return saddle;
	}
	public String getSex() {
		return sex;
	}
	public int getShenLevel() {
		return shenLevel;
	}
	public String getShowHost() {
		return showHost;
	}
	public String getShowPort() {
		return showPort;
	}
	public String getShowRoomId() {
		return showRoomId;
	}
	public String getTotalcost() {
		return totalcost;
	}
	public long getTotalsup() {
		return totalsup;
	}
	public int getVauthed() {
		return vauthed;
	}
	public int getVipLevel() {
		return vipLevel;
	}
	public long getWeeksup() {
		return weeksup;
	}
	/**
	 * Calls equals on the literal, so a null sex returns false instead of throwing. The match is
	 * case-sensitive and exact, so "Male" or "" returns false.
	 */
	public boolean isMale(){
		if ("male".equals(sex)) {
			return true;
		}
		
		return false;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public void setExplevel(int explevel) {
		this.explevel = explevel;
	}
	public void setFamousLevel(int famousLevel) {
		this.famousLevel = famousLevel;
	}
	public void setFansHead(String fansHead) {
		this.fansHead = fansHead;
	}
	public void setFansJid(String fansJid) {
		this.fansJid = fansJid;
	}
	public void setFlagFileid(String flagFileid) {
		this.flagFileid = flagFileid;
	}
	public void setFlagName(String flagName) {
		this.flagName = flagName;
	}
	public void setGaveGifts(String gaveGifts) {
		this.gaveGifts = gaveGifts;
	}
	public void setGavePoints(String gavePoint) {
		this.gavePoint = gavePoint;
	}
	public void setGlamour(String glamour) {
		this.glamour = glamour;
	}
	public void setGotGifts(String gotGifts) {
		this.gotGifts = gotGifts;
	}
	public void setGotPoints(String gotPoint) {
		this.gotPoint = gotPoint;
	}
	public void setJid(String jid) {
		this.jid = jid;
	}
	public void setNick(String nick) {
		this.nick = nick;
	}
	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
	public void setPopularity(String popularity) {
		this.popularity = popularity;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public void setShenLevel(int shenLevel) {
		this.shenLevel = shenLevel;
	}
	public void setShowHost(String showHost) {
		this.showHost = showHost;
	}
	public void setShowPort(String showPort) {
		this.showPort = showPort;
	}
	public void setShowRoomId(String showRoomId) {
		this.showRoomId = showRoomId;
	}
	public void setTotalcost(String totalcost) {
		this.totalcost = totalcost;
	}
	public void setTotalsup(long totalsup) {
		this.totalsup = totalsup;
	}
	public void setVauthed(int vauthed) {
		this.vauthed = vauthed;
	}
	public void setVipLevel(int vipLevel) {
		this.vipLevel = vipLevel;
	}
	public void setWeeksup(long weeksup) {
		this.weeksup = weeksup;
	}
	
}
