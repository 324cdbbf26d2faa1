/*
 * Wraps marriage ranking results: a list of entries, a separate myRankData entry and a hasMore
 * flag, all as a Serializable object.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class MarriageRank implements Serializable {
	private static final long serialVersionUID = -5667470475933945625L;
	private boolean hasMore;
	private MarriageRankData myRankData;
	/**
	 * Starts empty, so getRankDatas returns non-null unless setRankDatas is given null. myRankData
	 * has no default and stays null until it is set.
	 */
	private ArrayList<MarriageRankData> rankDatas = new ArrayList<MarriageRankData>();
	public boolean isHasMore() {
		return hasMore;
	}
	public MarriageRankData getMyRankData() {
		return myRankData;
	}
	public ArrayList<MarriageRankData> getRankDatas() {
		return rankDatas;
	}
	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}
	public void setMyRankData(MarriageRankData myRankData) {
		this.myRankData = myRankData;
	}
	public void setRankDatas(ArrayList<MarriageRankData> rankDatas) {
		this.rankDatas = rankDatas;
	}
}
