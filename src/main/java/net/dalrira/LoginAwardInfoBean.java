/*
 * Carries the data of one login-award screen as a Serializable bean. Eleven String fields hold
 * today's values, the sign flags, the jindou amounts and the display texts, and dayList holds the
 * entry for each day. Nothing is computed here: callers fill the bean through the setters and read
 * it back through the getters.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class LoginAwardInfoBean implements Serializable{
	private String today;
	private String continuity_sign;
	private String break_sign;
	private String break_get_dsc;
	private String cost_jindou;
	private String vip1Dsc;
	private String vip2Dsc;
	private String vip3Dsc;
	private String today_jindou;
	private String reward_jindou;
	private String break_day_dsc;
	/**
	 * Starts as an empty list, so getDayList returns a non-null list unless setDayList has been
	 * given null.
	 */
	private ArrayList<LoginAwardMonthDay> dayList = new ArrayList<LoginAwardMonthDay>();
	public String getBreak_day_dsc() {
		return break_day_dsc;
	}
	public String getBreak_get_dsc() {
		return break_get_dsc;
	}
	public String getBreak_sign() {
		return break_sign;
	}
	public String getContinuity_sign() {
		return continuity_sign;
	}
	public String getCost_jindou() {
		return cost_jindou;
	}
	/**
	 * Returns the stored list itself, so adding or removing entries through it changes this bean's
	 * content.
	 */
	public ArrayList<LoginAwardMonthDay> getDayList() {
		return dayList;
	}
	public String getReward_jindou() {
		return reward_jindou;
	}
	public String getToday() {
		return today;
	}
	public String getToday_jindou() {
		return today_jindou;
	}
	public String getVip1Dsc() {
		return vip1Dsc;
	}
	public String getVip2Dsc() {
		return vip2Dsc;
	}
	public String getVip3Dsc() {
		return vip3Dsc;
	}
	public void setBreak_day_dsc(String break_day_dsc) {
		this.break_day_dsc = break_day_dsc;
	}
	public void setBreak_get_dsc(String break_get_dsc) {
		this.break_get_dsc = break_get_dsc;
	}
	public void setBreak_sign(String break_sign) {
		this.break_sign = break_sign;
	}
	public void setContinuity_sign(String continuity_sign) {
		this.continuity_sign = continuity_sign;
	}
	public void setCost_jindou(String cost_jindou) {
		this.cost_jindou = cost_jindou;
	}
	/**
	 * Stores the given list reference without copying its entries. Later changes to the passed
	 * list show up here, and passing null makes getDayList return null.
	 */
	public void setDayList(ArrayList<LoginAwardMonthDay> dayList) {
		this.dayList = dayList;
	}
	public void setReward_jindou(String reward_jindou) {
		this.reward_jindou = reward_jindou;
	}
	public void setToday(String today) {
		this.today = today;
	}
	public void setToday_jindou(String today_jindou) {
		this.today_jindou = today_jindou;
	}
	public void setVip1Dsc(String vip1Dsc) {
		this.vip1Dsc = vip1Dsc;
	}
	public void setVip2Dsc(String vip2Dsc) {
		this.vip2Dsc = vip2Dsc;
	}
	public void setVip3Dsc(String vip3Dsc) {
		this.vip3Dsc = vip3Dsc;
	}
}
