/*
 * Serializable description of one recharge option, all held as strings: id, price in rmb, gold
 * amount, bonus texts, icon and payment type. Every field except chargeType is private, with a
 * getter and a setter.
 */
package net.dalrira;

import java.io.Serializable;

public class RechargeItem  implements  Serializable{
	private static final long serialVersionUID = 7405022598839676319L;
	private String awarddesc;
	private String favorable;
	private String gold;
	private String icon;
	private String id;
	private String rmb;
	/**
	 * Public with no accessor, and it defaults to an empty string. The private fields above stay
	 * null until they are set.
	 */
	public String chargeType = "";//支付类型：1易宝支付
	public String getAwarddesc() {
		return awarddesc;
	}
	public String getFavorable() {
		return favorable;
	}
	public String getGold() {
		return gold;
	}
	public String getIcon() {
		return icon;
	}
	public String getId() {
		return id;
	}
	public String getRmb() {
		return rmb;
	}
	public void setAwarddesc(String awarddesc) {
		this.awarddesc = awarddesc;
	}
	public void setFavorable(String favorable) {
		this.favorable = favorable;
	}
	public void setGold(String gold) {
		this.gold = gold;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setRmb(String rmb) {
		this.rmb = rmb;
	}
}
