/*
 * Groups integer reward figures into one serializable value object: base, grade and limit glamour
 * and silver, today's gains, keep days, and VIP level, progress and status. Callers fill it with
 * setters and read it back with getters. No method derives one field from another, so keeping
 * base, grade and limit values consistent is left to whoever sets them. Unset ints read as 0 and
 * isVip reads as false. meiLiPercent is public and has no accessors, so callers read and write it
 * directly.
 */
package net.dalrira;

import java.io.Serializable;

public class AwardInfo implements Serializable{
	
	/**
	 * The fixed version id lets serialized instances be read back as long as the field layout
	 * stays compatible; change it only when old streams must be rejected.
	 */
	private static final long serialVersionUID = -1930475057830753427L;
	
	
	/**基础人气奖励(月度奖励N月有效) */
	private int baseGlamour;
	
	/**基础银奖奖励*/
	private int baseSeliver;
	
	/**梯度人气奖励*/
	private int gradeGlamour;
	
	/**梯度银奖奖励*/
	private int gradeSeliver;
	
	/**人气有效保持月数*/
	private int keepDays;

	/**人气基础不变，只随梯度人气升高而升高的上限值*/
	private int limitGlamour;
	
	/**银奖基础不变，只随梯度银奖升高而升高上限值*/
	private int limitSeliver;

	/**今日新增人气是否是昨日新增宝豆的倍数*/
	public int meiLiPercent;
	
	/**今日新增人气*/
	private int todayGlamour;
	
	/**今日新增银奖*/
	private int todaySeliver;
	
	/**vip等级*/
	private int vipLevel;
	
	/**vip进度，只有isvip为true时有效*/
	private int vipPercent;
	
	/**是否为vip*/
	private boolean isVip;

	public int getBaseGlamour() {
		
		return baseGlamour;
	}

	public int getBaseSeliver() {
		
		return baseSeliver;
	}

	public int getGradeGlamour() {
		
		return gradeGlamour;
	}

	public int getGradeSeliver() {
		
		return gradeSeliver;
	}

	public int getKeepDays() {
		
		return keepDays;
	}

	public int getLimitGlamour() {
		
		return limitGlamour;
	}

	public int getLimitSeliver() {
		
		return limitSeliver;
	}


	public int getTodayGlamour() {
		
		return todayGlamour;
	}

	public int getTodaySeliver() {
		
		return todaySeliver;
	}

	public int getVipLevel() {
		
		return vipLevel;
	}

	public int getVipPercent() {
		
		return vipPercent;
	}
	
	/**
	 * The boolean getter uses the is-prefix and pairs with setVip, so bean-style tools see a
	 * property named vip.
	 */
	public boolean isVip(){
		return isVip;
	}
	
	public void setBaseGlamour(int baseGlamour) {
		this.baseGlamour=baseGlamour;
		
	}

	public void setBaseSeliver(int baseSeliver) {
		this.baseSeliver=baseSeliver;
		
	}

	public void setGradeGlamour(int gradeGlamour) {
		this.gradeGlamour=gradeGlamour;
		
	}

	public void setGradeSeliver(int gradeSeliver) {
		this.gradeSeliver=gradeSeliver;		
	}

	public void setKeepDays(int keepDays) {
		this.keepDays=keepDays;
		
	}

	public void setLimitGlamour(int limitGlamour) {
		this.limitGlamour=limitGlamour;
		
	}

	public void setLimitSeliver(int limitSeliver) {
		this.limitSeliver=limitSeliver;
		
	}

	public void setTodayGlamour(int todayGlamour) {
		
		this.todayGlamour=todayGlamour;
		
	}

	public void setTodaySeliver(int todaySeliver) {
		this.todaySeliver=todaySeliver;
		
	}

	public void setVip(boolean isVip) {
		this.isVip=isVip;
		
	}

	public void setVipLevel(int vipLevel) {
		this.vipLevel=vipLevel;
		
	}

	public void setVipPercent(int vipPercent) {
		this.vipPercent=vipPercent;
		
	}

}
