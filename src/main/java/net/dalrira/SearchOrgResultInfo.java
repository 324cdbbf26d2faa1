/*
 * Serializable result row for an organization search: id, name, member counts, large and small
 * logo strings, level number and title, name color and orgWeekGp. Every field except orgLevel is a
 * string. Each field has a getter and a setter that stores the value without checks.
 */
package net.dalrira;

import java.io.Serializable;

public class SearchOrgResultInfo implements Serializable {
	private static final long serialVersionUID = 6797824745630295941L;

	/**
	 * Every string field here starts null, unlike RecommendOrgInfo, which defaults some fields to
	 * empty strings. Callers cannot count on a non-null value before the setter runs.
	 */
	private String orgLargeLog;

	private String orgMaxNum;

	/**
	 * Member counts are kept as strings, so comparing them as numbers means parsing them first.
	 */
	private String orgCurnum;

	private String orgSmallLog;

	private String orgName;

	private String orgId;

	/**
	 * The only int field, so it reads 0 until it is set. orgLevelTitle is separate text and is not
	 * derived from it.
	 */
	private int orgLevel;

	private String orgLevelTitle;

	private String orgNameColor;

	private String orgWeekGp;

	public String getOrgCurnum() {
		return orgCurnum;
	}

	public String getOrgId() {
		return orgId;
	}

	public String getOrgLargeLog() {
		return orgLargeLog;
	}

	public int getOrgLevel() {
		return orgLevel;
	}

	public String getOrgLevelTitle() {
		return orgLevelTitle;
	}

	public String getOrgMaxNum() {
		return orgMaxNum;
	}

	public String getOrgName() {
		return orgName;
	}

	public String getOrgNameColor() {
		return orgNameColor;
	}

	public String getOrgSmallLog() {
		return orgSmallLog;
	}

	public String getOrgWeekGp() {
		return orgWeekGp;
	}

	public void setOrgCurnum(String orgCurnum) {
		this.orgCurnum = orgCurnum;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public void setOrgLargeLog(String orgLargeLog) {
		this.orgLargeLog = orgLargeLog;
	}

	public void setOrgLevel(int orgLevel) {
		this.orgLevel = orgLevel;
	}

	public void setOrgLevelTitle(String orgLevelTitle) {
		this.orgLevelTitle = orgLevelTitle;
	}

	public void setOrgMaxNum(String orgMaxNum) {
		this.orgMaxNum = orgMaxNum;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public void setOrgNameColor(String orgNameColor) {
		this.orgNameColor = orgNameColor;
	}

	public void setOrgSmallLog(String orgSmallLog) {
		this.orgSmallLog = orgSmallLog;
	}

	public void setOrgWeekGp(String orgWeekGp) {
		this.orgWeekGp = orgWeekGp;
	}

}
