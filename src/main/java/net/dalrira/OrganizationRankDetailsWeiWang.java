/*
 * Holds one page of the WeiWang ranking: a list of OrganizationWeiWangRank entries, an
 * organizationMore flag, and the viewing user's own organization rank and gap.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class OrganizationRankDetailsWeiWang implements Serializable{
	private static final long serialVersionUID = 905512440420994227L;
	private boolean organizationMore;
	/**
	 * Null until setOrganizationWeiWangRankList stores the caller's list reference.
	 */
	private ArrayList<OrganizationWeiWangRank> organizationWeiWangRankList;
	/**
	 * Starts at -1, with myOrgGap at an empty string, until a caller assigns them; both are public
	 * fields without accessors.
	 */
	public int myOrgRank = -1;
	public String myOrgGap = "";
	public ArrayList<OrganizationWeiWangRank> getOrganizationWeiWangRankList() {
		return organizationWeiWangRankList;
	}
	public boolean isOrganizationMore() {
		return organizationMore;
	}
	
	public void setOrganizationMore(boolean organizationMore) {
		this.organizationMore = organizationMore;
	}
	
	public void setOrganizationWeiWangRankList(
			ArrayList<OrganizationWeiWangRank> organizationWeiWangRankList) {
		this.organizationWeiWangRankList = organizationWeiWangRankList;
	}
	
	
}
