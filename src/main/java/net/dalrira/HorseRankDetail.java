/*
 * Extends User with the figures shown for one entry of the horse race ranking: rank, newly won
 * gold beans, charm and goddess levels with their regional variants, rich level, VIP level,
 * verification state and a level-rank string. Every field is plain state set through setters; the
 * int fields start at zero and the strings at null.
 */
package net.dalrira;

import com.elvavan.cnmeach.module.personalinfo.User;

/***
 * 赛马排行榜对象
 *
 */
public class HorseRankDetail extends User {

	private static final long serialVersionUID = 6841611388616994661L;
	/**
	 * 当前排名
	 */
	private int rank;
	/**
	 * 本期新增的赢金豆
	 */
	private String winjindou;

	/**
	 * 魅力等级
	 */
	private int meililevel;
	/**
	 * 区域魅力等级
	 */
	private int areameililevel;
	/**
	 * 女神等级
	 */
	private int nvshenlevel;
	/**
	 * 区域女神等级
	 */
	private int areanvshenlevel;
	/**
	 * 赛马游戏富豪等级
	 */
	private int famouslevel;
	/***
	 * VIP等级
	 */
	private int viplevel;
	/***
	 * 认证状态
	 */
	private int vauthed;
	/*** 等级排行 */
	private String clrank;

	public int getAreameililevel() {
		return areameililevel;
	}

	public int getAreanvshenlevel() {
		return areanvshenlevel;
	}

	public String getClrank() {
		return clrank;
	}

	/**
	 * This getter, together with the getters and setters for vauthed and viplevel, overrides
	 * User's methods without calling super. Through any reference, these values are stored in and
	 * read from this class's own fields.
	 */
	@Override
	public int getFamouslevel() {
		return famouslevel;
	}

	public int getMeililevel() {
		return meililevel;
	}

	public int getNvshenlevel() {
		return nvshenlevel;
	}

	public int getRank() {
		return rank;
	}

	@Override
	public int getVauthed() {
		return vauthed;
	}

	@Override
	public int getViplevel() {
		return viplevel;
	}

	public String getWinjindou() {
		return winjindou;
	}

	public void setAreameililevel(int areameililevel) {
		this.areameililevel = areameililevel;
	}

	public void setAreanvshenlevel(int areanvshenlevel) {
		this.areanvshenlevel = areanvshenlevel;
	}

	public void setClrank(String clrank) {
		this.clrank = clrank;
	}

	@Override
	public void setFamouslevel(int famouslevel) {
		this.famouslevel = famouslevel;
	}

	public void setMeililevel(int meililevel) {
		this.meililevel = meililevel;
	}

	public void setNvshenlevel(int nvshenlevel) {
		this.nvshenlevel = nvshenlevel;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	@Override
	public void setVauthed(int vauthed) {
		this.vauthed = vauthed;
	}

	@Override
	public void setViplevel(int viplevel) {
		this.viplevel = viplevel;
	}

	public void setWinjindou(String winjindou) {
		this.winjindou = winjindou;
	}

}
