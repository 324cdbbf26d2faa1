/*
 * Carries what the horse race returns after a bet: match id, chosen horse number, stake, remaining
 * and total gold-bean figures, and a list of Horse entries. HorseMatchInfo extends it and
 * overrides the gold, jindou and stake accessors.
 */
package net.dalrira;

import java.util.ArrayList;

/**
 * 赛马场用到的返回值
 *
 */
public class HorseMatchStakeinResult {
	/**
	 * 赛程id
	 */
	private String matchid;
	/**
	 * 马的编号
	 */
	private int myhorse;
	/**
	 * 投注数量
	 */
	private long stake;
	/**
	 * 投注后剩余金豆
	 */
	private String gold;
	/**
	 * 投注总金豆数量统计
	 */
	private String jindou;

	/**
	 * Starts as an empty list. The getter hands out this same list, so callers can add to it in
	 * place; the setter replaces it, and it can set null.
	 */
	private ArrayList<Horse> horseDetail = new ArrayList<>();

	public String getGold() {
		return gold;
	}

	public ArrayList<Horse> getHorseDetail() {
		return horseDetail;
	}

	public String getJindou() {
		return jindou;
	}

	public String getMatchid() {
		return matchid;
	}

	public int getMyhorse() {
		return myhorse;
	}

	public long getStake() {
		return stake;
	}

	public void setGold(String gold) {
		this.gold = gold;
	}

	public void setHorseDetail(ArrayList<Horse> horseDetail) {
		this.horseDetail = horseDetail;
	}

	public void setJindou(String jindou) {
		this.jindou = jindou;
	}

	public void setMatchid(String matchid) {
		this.matchid = matchid;
	}

	public void setMyhorse(int myhorse) {
		this.myhorse = myhorse;
	}

	public void setStake(long stake) {
		this.stake = stake;
	}

}
