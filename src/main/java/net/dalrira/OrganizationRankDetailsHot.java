/*
 * Pairs a list of OrganizationHotRank entries with an organizationMore flag; unlike the other
 * ranking containers it has no fields for the viewer's own organization.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class OrganizationRankDetailsHot implements Serializable{
	/**
	 * Same value as the other two ranking containers; Java checks it per class, so sharing it does
	 * not conflict.
	 */
	private static final long serialVersionUID = 905512440420994227L;
	private boolean organizationMore;
	/**
	 * Null until the setter stores the caller's list.
	 */
	private ArrayList<OrganizationHotRank> organizationHotRankList;
	
	public ArrayList<OrganizationHotRank> getOrganizationHotRankList() {
		return organizationHotRankList;
	}
	public boolean isOrganizationMore() {
		return organizationMore;
	}
	
	public void setOrganizationHotRankList(
			ArrayList<OrganizationHotRank> organizationHotRankList) {
		this.organizationHotRankList = organizationHotRankList;
	}
	public void setOrganizationMore(boolean organizationMore) {
		this.organizationMore = organizationMore;
	}
	
	
}
