/*
 * Serializable holder for the state of an item-bar expansion, stored as plain fields. The setters
 * accept any int, including negatives, and money_type stays null until it is set.
 */
package net.dalrira;

import java.io.Serializable;

public class ExpansionInfo implements Serializable{
	private static final long serialVersionUID = 5983651937471088386L;
	private int cellnum;// 动态物品栏扩充成功后栏位数量
	private int buynum;// 已经购买的次数
	/**
	 * Read costgold together with money_type, because the amount has no unit on its own.
	 */
	private int costgold;// 当前获取最新购买所需要花费的金币数量
	private String money_type;// 当前获取最新购买所需要花费的货币类型
	
	public int getBuynum() {
		return buynum;
	}
	public int getCellnum() {
		return cellnum;
	}
	public int getCostgold() {
		return costgold;
	}
	public String getMoney_type() {
		return money_type;
	}
	public void setBuynum(int buynum) {
		this.buynum = buynum;
	}
	public void setCellnum(int cellnum) {
		this.cellnum = cellnum;
	}
	public void setCostgold(int costgold) {
		this.costgold = costgold;
	}
	public void setMoney_type(String money_type) {
		this.money_type = money_type;
	}
}
