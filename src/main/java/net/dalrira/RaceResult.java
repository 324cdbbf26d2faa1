/*
 * Holder for one race round's outcome: a RacetrackActivity.GameResult, the three placing values,
 * the next round's start time, and the win count and win coin amount kept as strings. Unlike its
 * sibling beans it does not implement Serializable, and every method only reads or writes a single
 * field.
 */
package net.dalrira;

import com.elvavan.cnmeach.module.game.RacetrackActivity;

public class RaceResult {

	private RacetrackActivity.GameResult gameResult;
	
	/**
	 * champion, second and third are ints that read 0 until their setters run, so 0 cannot be told
	 * apart from unset.
	 */
	private int champion;
	
	private int second;
	
	private int third;
	
	private long nextRound;//下一局开始时间

	/**
	 * Win figures are strings and null until set; parse them before doing arithmetic.
	 */
	private String winCount;// 中奖次数

	private String winCoinCount;// 中奖金币数

	
	public int getChampion() {
		return champion;
	}

	public RacetrackActivity.GameResult getGameResult() {
		return gameResult;
	}

	public long getNextRound() {
		return nextRound;
	}

	public int getSecond() {
		return second;
	}

	public int getThird() {
		return third;
	}

	public String getWinCoinCount() {
		return winCoinCount;
	}

	public String getWinCount() {
		return winCount;
	}

	public void setChampion(int champion) {
		this.champion = champion;
	}

	public void setGameResult(RacetrackActivity.GameResult gameResult) {
		this.gameResult = gameResult;
	}

	public void setNextRound(long nextRound) {
		this.nextRound = nextRound;
	}

	public void setSecond(int second) {
		this.second = second;
	}

	public void setThird(int third) {
		this.third = third;
	}

	public void setWinCoinCount(String winCoinCount) {
		this.winCoinCount = winCoinCount;
	}

	public void setWinCount(String winCount) {
		this.winCount = winCount;
	}

}
