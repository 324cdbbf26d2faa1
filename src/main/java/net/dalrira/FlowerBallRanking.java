/*
 * Groups four FlowerBallRankingInfo boards under one serializable object. It is filled either by
 * the four-argument constructor or by the no-argument constructor followed by the setters. Each
 * board is held by reference, and toString delegates to each board's own toString, so printing it
 * lists every board's myval, rank and items.
 */
package net.dalrira;

import java.io.Serializable;

public class FlowerBallRanking implements Serializable {
	private static final long serialVersionUID = -9148423579427508519L;
	private FlowerBallRankingInfo maxthrow;
	private FlowerBallRankingInfo maxworth;
	private FlowerBallRankingInfo maxgetcount;
	private FlowerBallRankingInfo maxgetworth;

	public FlowerBallRanking() {
	}

	public FlowerBallRankingInfo getMaxgetcount() {
		return maxgetcount;
	}

	public FlowerBallRankingInfo getMaxgetworth() {
		return maxgetworth;
	}

	public FlowerBallRankingInfo getMaxthrow() {
		return maxthrow;
	}

	public FlowerBallRankingInfo getMaxworth() {
		return maxworth;
	}

	public void setMaxgetcount(FlowerBallRankingInfo maxgetcount) {
		this.maxgetcount = maxgetcount;
	}

	public void setMaxgetworth(FlowerBallRankingInfo maxgetworth) {
		this.maxgetworth = maxgetworth;
	}

	public void setMaxthrow(FlowerBallRankingInfo maxthrow) {
		this.maxthrow = maxthrow;
	}

	public void setMaxworth(FlowerBallRankingInfo maxworth) {
		this.maxworth = maxworth;
	}

	@Override
	public String toString() {
		// A null board prints as the text null instead of throwing, because string concatenation
		// handles null.
		return "FlowerBallRanking [maxthrow=" + maxthrow + ", maxworth="
				+ maxworth + ", maxgetcount=" + maxgetcount + ", maxgetworth="
				+ maxgetworth + "]";
	}

	/**
	 * Argument order is maxthrow, maxworth, maxgetcount, maxgetworth. All four share one type, so
	 * swapping two of them compiles and silently files a board under the wrong name.
	 */
	public FlowerBallRanking(FlowerBallRankingInfo maxthrow,
			FlowerBallRankingInfo maxworth,
			FlowerBallRankingInfo maxgetcount,
			FlowerBallRankingInfo maxgetworth) {
		this.maxthrow = maxthrow;
		this.maxworth = maxworth;
		this.maxgetcount = maxgetcount;
		this.maxgetworth = maxgetworth;
	}
}
