/*
 * Holds one page of an organization activity ranking: a list of OrganizationWeiWangRank entries,
 * an organizationMore flag, and the viewing user's own organization rank and gap.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class OrganizationRankDetailsActive implements Serializable{
	private static final long serialVersionUID = 905512440420994227L;
	/**
	 * myOrgRank starts at -1 and myOrgGap at an empty string until a caller assigns them; both are
	 * public fields with no accessors.
	 */
	public int myOrgRank = -1;
	public String myOrgGap = "";
	private boolean organizationMore;
	/**
	 * Null until setOrganizationActiveRankList runs; the setter stores the caller's list
	 * reference.
	 */
	private ArrayList<OrganizationWeiWangRank> organizationActiveRankList;
	
	public ArrayList<OrganizationWeiWangRank> getOrganizationActiveRankList() {
		return organizationActiveRankList;
	}
	public boolean isOrganizationMore() {
		return organizationMore;
	}
	public void setOrganizationActiveRankList(
			ArrayList<OrganizationWeiWangRank> organizationActiveRankList) {
		this.organizationActiveRankList = organizationActiveRankList;
	}
	public void setOrganizationMore(boolean organizationMore) {
		this.organizationMore = organizationMore;
	}
	
	
}
