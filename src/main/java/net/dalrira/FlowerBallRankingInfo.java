/*
 * Holds one ranking board: the myval and rank strings plus a list of FlowerBallRankingItem
 * entries. The two-argument constructor and the empty one both leave items null, so call setItems
 * before iterating getItems.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class FlowerBallRankingInfo implements Serializable {
	private static final long serialVersionUID = -4561771727912672488L;
	private String myval;
	private String rank;
	private ArrayList<FlowerBallRankingItem> items;

	public FlowerBallRankingInfo() {
	}

	public ArrayList<FlowerBallRankingItem> getItems() {
		return items;
	}

	public String getMyval() {
		return myval;
	}

	public String getRank() {
		return rank;
	}

	public void setItems(ArrayList<FlowerBallRankingItem> items) {
		this.items = items;
	}

	public void setMyval(String myval) {
		this.myval = myval;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	@Override
	public String toString() {
		// items prints through ArrayList's toString, so each entry appears in
		// FlowerBallRankingItem's own format.
		return "FlowerBallRankingInfo [myval=" + myval + ", rank=" + rank
				+ ", items=" + items + "]";
	}

	public FlowerBallRankingInfo(String myval, String rank) {
		this.myval = myval;
		this.rank = rank;
	}

}
