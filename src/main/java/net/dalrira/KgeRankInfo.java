/*
 * Holds a ranking page: the viewer's own entry (jid, nick, avatar, score, rank, team id and name,
 * and several level and status ints), a flag for whether the viewer was found, a flag for whether
 * more entries exist, and the list of detailed rank entries. Every own-entry string except myJid
 * starts empty and every int starts at zero, so readers see blanks rather than null for an unset
 * own entry.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class KgeRankInfo implements Serializable {

	private static final long serialVersionUID = -7964436422970821339L;
	/**
	 * Unlike the other own-entry strings, myJid has no initialiser and reads null until it is set.
	 */
	private String myJid;
	private String myNick = "";
	private String myAvatar = "";
	private String myScore = "";
	private String myRank = "";
	/***
	 * 组队ID
	 */
	private String myOrgId = "";
	/***
	 * 组队名字
	 */
	private String myOrgName = "";

	/**
	 * 富豪等级
	 */
	private int famousLevel = 0;

	/***
	 * 认证状态
	 */
	private int vauthed = 0;

	/***
	 * vip等级
	 */
	private int vipLevel = 0;

	/**
	 * Defaults to true, so a fresh object reports the viewer as absent from the ranking until
	 * setMineNull(false) is called.
	 */
	private boolean isMineNull = true; // 排行榜中是否没有获取到自己

	/** 是否有更多 */
	private boolean isMore;

	/** 魅力等级 */
	private int meiliLevel = 0;

	/** 区域魅力等级 */
	private int areaMeiliLevel = 0;

	/** 女神等级 */
	private int nvshenLevel = 0;

	/** 区域女神等级 */
	private int areaNvshenLevel = 0;

	/**
	 * Not initialised, so the getter returns null until setKgeRankForDetailsInfoList runs. The
	 * setter keeps the given list itself.
	 */
	private ArrayList<KgeRankForDetailsInfo> kgeRankForDetailsInfoList;

	public int getAreaMeiliLevel() {
		return areaMeiliLevel;
	}

	public int getAreaNvshenLevel() {
		return areaNvshenLevel;
	}

	public int getFamousLevel() {
		return famousLevel;
	}

	public ArrayList<KgeRankForDetailsInfo> getKgeRankForDetailsInfoList() {
		return kgeRankForDetailsInfoList;
	}

	public int getMeiliLevel() {
		return meiliLevel;
	}

	public String getMyAvatar() {
		return myAvatar;
	}

	public String getMyJid() {
		return myJid;
	}

	public String getMyNick() {
		return myNick;
	}

	public String getMyOrgId() {
		return myOrgId;
	}

	public String getMyOrgName() {
		return myOrgName;
	}

	public String getMyRank() {
		return myRank;
	}

	public String getMyScore() {
		return myScore;
	}

	public int getNvshenLevel() {
		return nvshenLevel;
	}

	public int getVauthed() {
		return vauthed;
	}

	public int getVipLevel() {
		return vipLevel;
	}

	/**
	 * The boolean accessors are isMineNull/setMineNull and isMore/setMore, so under JavaBeans
	 * naming the properties are mineNull and more, not isMineNull and isMore.
	 */
	public boolean isMineNull() {
		return isMineNull;
	}

	public boolean isMore() {
		return isMore;
	}

	public void setAreaMeiliLevel(int areaMeiliLevel) {
		this.areaMeiliLevel = areaMeiliLevel;
	}

	public void setAreaNvshenLevel(int areaNvshenLevel) {
		this.areaNvshenLevel = areaNvshenLevel;
	}

	public void setFamousLevel(int famousLevel) {
		this.famousLevel = famousLevel;
	}

	public void setKgeRankForDetailsInfoList(
			ArrayList<KgeRankForDetailsInfo> kgeRankForDetailsInfoList) {
		this.kgeRankForDetailsInfoList = kgeRankForDetailsInfoList;
	}

	public void setMeiliLevel(int meiliLevel) {
		this.meiliLevel = meiliLevel;
	}

	public void setMineNull(boolean isMineNull) {
		this.isMineNull = isMineNull;
	}

	public void setMore(boolean isMore) {
		this.isMore = isMore;
	}

	public void setMyAvatar(String myAvatar) {
		this.myAvatar = myAvatar;
	}

	public void setMyJid(String myJid) {
		this.myJid = myJid;
	}

	public void setMyNick(String myNick) {
		this.myNick = myNick;
	}

	public void setMyOrgId(String myOrgId) {
		this.myOrgId = myOrgId;
	}

	public void setMyOrgName(String myOrgName) {
		this.myOrgName = myOrgName;
	}

	public void setMyRank(String myRank) {
		this.myRank = myRank;
	}

	public void setMyScore(String myScore) {
		this.myScore = myScore;
	}

	public void setNvshenLevel(int nvshenLevel) {
		this.nvshenLevel = nvshenLevel;
	}

	public void setVauthed(int vauthed) {
		this.vauthed = vauthed;
	}

	public void setVipLevel(int vipLevel) {
		this.vipLevel = vipLevel;
	}

}
