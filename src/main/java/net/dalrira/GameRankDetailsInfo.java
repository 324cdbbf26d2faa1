/*
 * Pairs a list of GameRankInfo with an isMore flag. The list starts null and the flag false until
 * the setters run, and the setter keeps the caller's list itself.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 游戏排行榜详细信息
 */
public class GameRankDetailsInfo implements Serializable {
	private static final long serialVersionUID = -196432786650747536L;
	private ArrayList<GameRankInfo> gameRankInfos;
	private boolean isMore;
	

	public GameRankDetailsInfo() {
	}

	public ArrayList<GameRankInfo> getGameRankInfos() {
		return gameRankInfos;
	}

	public boolean isMore() {
		return isMore;
	}

	public void setGameRankInfos(ArrayList<GameRankInfo> gameRankInfos) {
		this.gameRankInfos = gameRankInfos;
	}

	/**
	 * Named setMore rather than setIsMore, which together with isMore() forms a bean property
	 * called more.
	 */
	public void setMore(boolean isMore) {
		this.isMore = isMore;
	}
}
