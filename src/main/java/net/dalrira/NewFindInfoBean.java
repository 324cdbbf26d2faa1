/*
 * Bundles several independent sections into one plain holder: a KgeHot and a KgeHot list, a
 * wedding count with wedding users, king and queen nicks and avatars, a JieBaiInfoBean list with
 * its own count, meet and nearby data, and a TimeZoneBean list. The lists start empty and every
 * String starts null. The accessors only read or replace fields. Unlike several neighbouring
 * beans, it does not implement Serializable.
 */
package net.dalrira;

import com.elvavan.cnmeach.module.kgehome.KgeHot;

import java.util.ArrayList;

public class NewFindInfoBean {

	/**
	 * Stored apart from kgeHotList; nothing requires this item to be one of the list's elements.
	 */
	private KgeHot kgeHot;
	/**
	 * Each list field is initialized empty, so callers can iterate its getter without a null check
	 * unless a setter has stored null.
	 */
	private ArrayList<KgeHot> kgeHotList=new ArrayList<KgeHot>();
	/**
	 * A String count held separately from weddingUserList and not computed from the list size;
	 * jiebaiNum relates to jieBaiInfoList the same way.
	 */
	private String weddingNum;
	private ArrayList<WeddingUserBean> weddingUserList=new ArrayList<WeddingUserBean>();
	private String masterAvatar;
	private String kingNick;
	private String kingAvatar;
	private String queenNick;
	private String queenAvatar;
	private ArrayList<JieBaiInfoBean> jieBaiInfoList=new ArrayList<JieBaiInfoBean>();
	private String meetCount;
	private String meetAvatar;
	private String nearByAvatar;
	private ArrayList<TimeZoneBean> timeZoneList=new ArrayList<TimeZoneBean>();
	private String jiebaiNum;
	/**
	 * gap and nextfam are opaque Strings here; no parsing or formatting happens in this class.
	 */
	private String gap;
	private String nextfam;
	public String getGap() {
		return gap;
	}
	public ArrayList<JieBaiInfoBean> getJieBaiInfoList() {
		return jieBaiInfoList;
	}
	public String getJiebaiNum() {
		return jiebaiNum;
	}
	public KgeHot getKgeHot() {
		return kgeHot;
	}
	public ArrayList<KgeHot> getKgeHotList() {
		return kgeHotList;
	}
	public String getKingAvatar() {
		return kingAvatar;
	}
	public String getKingNick() {
		return kingNick;
	}
	public String getMasterAvatar() {
		return masterAvatar;
	}

	public String getMeetAvatar() {
		return meetAvatar;
	}

	public String getMeetCount() {
		return meetCount;
	}

	public String getNearByAvatar() {
		return nearByAvatar;
	}

	public String getNextfam() {
		return nextfam;
	}

	public String getQueenAvatar() {
		return queenAvatar;
	}

	public String getQueenNick() {
		return queenNick;
	}

	public ArrayList<TimeZoneBean> getTimeZoneList() {
		return timeZoneList;
	}

	public String getWeddingNum() {
		return weddingNum;
	}

	public ArrayList<WeddingUserBean> getWeddingUserList() {
		return weddingUserList;
	}

	public void setGap(String gap) {
		this.gap = gap;
	}

	/**
	 * List setters store the given reference directly, replacing the initial empty list.
	 */
	public void setJieBaiInfoList(ArrayList<JieBaiInfoBean> jieBaiInfoList) {
		this.jieBaiInfoList = jieBaiInfoList;
	}

	public void setJiebaiNum(String jiebaiNum) {
		this.jiebaiNum = jiebaiNum;
	}
	public void setKgeHot(KgeHot kgeHot) {
		this.kgeHot = kgeHot;
	}
	public void setKgeHotList(ArrayList<KgeHot> kgeHotList) {
		this.kgeHotList = kgeHotList;
	}
	public void setKingAvatar(String kingAvatar) {
		this.kingAvatar = kingAvatar;
	}
	public void setKingNick(String kingNick) {
		this.kingNick = kingNick;
	}
	public void setMasterAvatar(String masterAvatar) {
		this.masterAvatar = masterAvatar;
	}

	public void setMeetAvatar(String meetAvatar) {
		this.meetAvatar = meetAvatar;
	}
	public void setMeetCount(String meetCount) {
		this.meetCount = meetCount;
	}
	public void setNearByAvatar(String nearByAvatar) {
		this.nearByAvatar = nearByAvatar;
	}
	public void setNextfam(String nextfam) {
		this.nextfam = nextfam;
	}
	public void setQueenAvatar(String queenAvatar) {
		this.queenAvatar = queenAvatar;
	}

	public void setQueenNick(String queenNick) {
		this.queenNick = queenNick;
	}

	public void setTimeZoneList(ArrayList<TimeZoneBean> timeZoneList) {
		this.timeZoneList = timeZoneList;
	}

	public void setWeddingNum(String weddingNum) {
		this.weddingNum = weddingNum;
	}

	public void setWeddingUserList(ArrayList<WeddingUserBean> weddingUserList) {
		this.weddingUserList = weddingUserList;
	}
}
