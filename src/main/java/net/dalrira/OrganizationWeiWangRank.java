/*
 * Flat serializable record for one organization in a ranking list, used as the list element by
 * both the activity and WeiWang ranking containers. Counts, level, rank and gp values are ints,
 * while name, colour and the two logo ids are strings; organizationMore appears here as well as on
 * the containers. Every accessor stores or returns the field as is.
 */
package net.dalrira;

import java.io.Serializable;

public class OrganizationWeiWangRank implements Serializable{
	private static final long serialVersionUID = 7693936772220987418L;
	private int organizationActivep;
	private String organizationColor;
	/**
	 * Member counts here are ints, unlike the string curNum and maxNum in OrganizationItem, so
	 * callers can compare them without parsing.
	 */
	private int organizationCurrentNum;
	private int organizationId;
	private int organizationLevel;
	/**
	 * Holds one logo id; orgLargeLog, declared below, holds the large logo separately, and both
	 * are null until set.
	 */
	private String organizationLog;
	private int organizationMaxNum;
	private boolean organizationMore;
	private String organizationName;
	/**
	 * Defaults to 0 when the server data leaves it unset, so a 0 here means no rank was assigned.
	 */
	private int organizationRank;
	private int organizationTopVoice;
	private int organizationWeekGp;
	/**
	 * 军团大logo
	 */
	private String orgLargeLog;
	/**
	 * Returns the large-logo id, independent of getOrganizationLog.
	 */
	public String getOrgLargeLog() {
		return orgLargeLog;
	}
	public int getOrganizationActivep() {
		return organizationActivep;
	}
	public String getOrganizationColor() {
		return organizationColor;
	}
	public int getOrganizationCurrentNum() {
		return organizationCurrentNum;
	}
	public int getOrganizationId() {
		return organizationId;
	}
	public int getOrganizationLevel() {
		return organizationLevel;
	}
	public String getOrganizationLog() {
		return organizationLog;
	}
	public int getOrganizationMaxNum() {
		return organizationMaxNum;
	}
	public String getOrganizationName() {
		return organizationName;
	}
	public int getOrganizationRank() {
		return organizationRank;
	}
	public int getOrganizationTopVoice() {
		return organizationTopVoice;
	}
	
	public int getOrganizationWeekGp() {
		return organizationWeekGp;
	}
	public boolean isOrganizationMore() {
		return organizationMore;
	}
	
	public void setOrgLargeLog(String orgLargeLog) {
		this.orgLargeLog = orgLargeLog;
	}
	public void setOrganizationActivep(int organizationActivep) {
		this.organizationActivep = organizationActivep;
	}
	public void setOrganizationColor(String organizationColor) {
		this.organizationColor = organizationColor;
	}
	public void setOrganizationCurrentNum(int organizationCurrentNum) {
		this.organizationCurrentNum = organizationCurrentNum;
	}
	public void setOrganizationId(int organizationId) {
		this.organizationId = organizationId;
	}
	public void setOrganizationLevel(int organizationLevel) {
		this.organizationLevel = organizationLevel;
	}
	public void setOrganizationLog(String organizationLog) {
		this.organizationLog = organizationLog;
	}
	public void setOrganizationMaxNum(int organizationMaxNum) {
		this.organizationMaxNum = organizationMaxNum;
	}
	public void setOrganizationMore(boolean organizationMore) {
		this.organizationMore = organizationMore;
	}
	public void setOrganizationName(String organizationName) {
		this.organizationName = organizationName;
	}
	public void setOrganizationRank(int organizationRank) {
		this.organizationRank = organizationRank;
	}
	public void setOrganizationTopVoice(int organizationTopVoice) {
		this.organizationTopVoice = organizationTopVoice;
	}
	public void setOrganizationWeekGp(int organizationWeekGp) {
		this.organizationWeekGp = organizationWeekGp;
	}
	
}
