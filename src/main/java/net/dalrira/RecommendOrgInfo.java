/*
 * Serializable summary of one recommended organization: id, name, member counts, logo, labels,
 * leader nick, level and glory. Counts are kept as strings, while level and glory are ints.
 * toString builds a one-line debug text from most of these fields.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class RecommendOrgInfo implements Serializable {
	private static final long serialVersionUID = -1315668477986409795L;
	private String orgId;
	private String orgName;
	/**
	 * orgCurNum and orgLogo start as empty strings. The other object fields start as null.
	 */
	private String orgCurNum = "";
	private String orgMaxNum;
	/**
	 * Null until setLabels runs. The setter stores the reference it is given, so later changes to
	 * that list show up here.
	 */
	private ArrayList<OrgLabel> labels;
	private String orgLogo="";
	private String bzNick;
	private int orgLevel;
	private int glory;

	public String getBzNick() {
		return bzNick;
	}

	public int getGlory() {
		return glory;
	}

	public ArrayList<OrgLabel> getLabels() {
		return labels;
	}

	public String getOrgCurNum() {
		return orgCurNum;
	}

	public String getOrgId() {
		return orgId;
	}

	public int getOrgLevel() {
		return orgLevel;
	}

	public String getOrgLogo() {
		return orgLogo;
	}

	public String getOrgMaxNum() {
		return orgMaxNum;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setBzNick(String bzNick) {
		this.bzNick = bzNick;
	}

	public void setGlory(int glory) {
		this.glory = glory;
	}

	public void setLabels(ArrayList<OrgLabel> labels) {
		this.labels = labels;
	}

	public void setOrgCurNum(String orgCurNum) {
		this.orgCurNum = orgCurNum;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public void setOrgLevel(int orgLevel) {
		this.orgLevel = orgLevel;
	}

	public void setOrgLogo(String orgLogo) {
		this.orgLogo = orgLogo;
	}

	public void setOrgMaxNum(String orgMaxNum) {
		this.orgMaxNum = orgMaxNum;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	@Override
	public String toString() {
		// Leaves out labels and glory. Null fields print as the text null.
		return "RecommendOrgInfo [orgId=" + orgId + ", orgName=" + orgName
				+ ", orgCurNum=" + orgCurNum + ", orgMaxNum=" + orgMaxNum
				+ ", orgLogo=" + orgLogo + ", bzNick=" + bzNick + ", orgLevel="
				+ orgLevel + "]";
	}

}
