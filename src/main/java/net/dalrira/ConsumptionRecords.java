/*
 * Serializable consumption record holding a time, a signed gold amount, a reason and a type code.
 * It builds a display string from app resources. When the string form of setType receives "2", it
 * reads gold, so setGold must run first.
 */
package net.dalrira;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

import java.io.Serializable;
import java.util.Date;

public class ConsumptionRecords implements Serializable {

	/**
	 * Type codes for the type field; 1 and 2 are the values the string form of setType produces
	 * from "2".
	 */
	public static int TYPE_LOGIN_REWARD = 0;
	public static int TYPE_BUY_VIP_PRIVILEGE = 10001;
	public static int TYPE_BUY_KICKOUT_PRIVILEGE = 10002;
	public static int TYPE_BUY_SUBSCRIPTION_PRIVILEGE = 10003;
	public static int TYPE_BUY_ADVERTISE_PRIVILEGE = 10004;
	public static int TYPE_BUY_GIFTS = 10000;
	public static int TYPE_RECHARGE = 20000;
	public static int TYPE_UOLOAD_ICON_REWARD = 1;
	public static int TYPE_DELETE_ICON_DEDUCTED = 2;
	public static int TYPE_THE_FIRST_USE_OF_POC_REWARD = 3;
	public static int TYPE_RANDOM_REWARD = 4;

	private static final long serialVersionUID = 8299046856068580637L;

	private Date time = null;
	private int gold = 0;
	private String reason;
	private int type = -1;
	private boolean isYuanbao = false;
	private int awardOrDeduct = 0;

	/**
	 * The label comes from string resources through App.ctx and switches to the yuanbao label when
	 * isYuanbao is set. Only positive amounts get a "+" prefix. For example, 50 gives "+50" before
	 * the label, while -20 gives "-20" and 0 gives "0".
	 */
	public String getConsumeGold() {
		String gold_text = App.ctx.getResources().getString(
				R.string.subscription_gold);
		if (isYuanbao)
			gold_text = App.ctx.getResources().getString(
					R.string.subscription_yuanbao);

		if (gold > 0) {
			return "+" + gold + gold_text;
		}
		return gold + gold_text;
	}

	public String getConsumeReason() {
		return reason;
	}

	public String getGold() {
		return "" + gold;
	}

	public Date getTime() {
		return time;
	}

	public int getType() {
		return type;
	}

	
	public boolean isYuanbao() {
		return isYuanbao;
	}

	public void setConsumeReason(String reason) {
		this.reason = reason;
	}

	/**
	 * Integer.parseInt throws NumberFormatException on null or non-numeric text and leaves gold
	 * unchanged.
	 */
	public void setGold(String gold) {
		this.gold = Integer.parseInt(gold);
	}

	public void setTime(Date time) {
		this.time = time;
	}

	/**
	 * A null type fails in parseInt before the comparison is reached. For "2", gold -30 gives 2
	 * (TYPE_DELETE_ICON_DEDUCTED), while gold 30 or 0 gives 1.
	 */
	public void setType(String type) {
		this.type = Integer.parseInt(type);
		// type "2" is split by sign of gold: negative means deducted, otherwise rewarded
		if (type.equals("2")) {
			if (gold < 0) {
				this.type = 2;
			}else{
				this.type = 1;
			}
		}
	}
	
	public void setType(int type) {
		this.type = type;
	}

	public void setYuanbao(boolean isYuanbao) {
		this.isYuanbao = isYuanbao;
	}

}
