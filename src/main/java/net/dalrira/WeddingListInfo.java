/*
 * Serializable record of one wedding entry. Its fields are mostly public and used directly; only
 * enter and invited have accessors, and invited can be reached only through them.
 */
package net.dalrira;

import java.io.Serializable;

public class WeddingListInfo implements Serializable {
	private static final long serialVersionUID = -2001553948193515960L;
	/**
	 * Unlike the other ints, wedType and status start non-zero, at 101 and 6, so a fresh instance
	 * does not carry zeros for these.
	 */
	public int wedType = 101;// 婚礼类型
	public int wedIndex;// 婚礼等级
	public int status = 6;
	public String requestJid;// 请求者jid
	public String wifeJid;// 女方jid
	public String husJid;// 男方jid
	public String color;// 婚礼颜色
	public String marryId;// 婚礼id
	public String index;
	public String wifeNick;// 女方昵称
	public String husNick;// 男方昵称
	public String wifeAvatar;// 女方头像
	public String husAvatar;// 男方头像
	public String wedLevel;
	public String wedDate;// 婚礼日期
	/**
	 * The field is public and also has isEnter/setEnter; both routes touch the same field.
	 */
	public boolean enter;
	public String days;// 婚礼日期剩余天数
	public String loverJid;
	public boolean wifeIsVath;// 女方是否VIP
	public boolean husIsVath;// 男方是否VIP
	public int husFamLev = 0;// 丈夫家族等级
	public int wifeFamLev = 0;// 妻子家族等级
	/**
	 * Private and false by default, so it changes only through setInvited.
	 */
	private boolean invited;

	public boolean isEnter() {
		return enter;
	}

	public boolean isInvited() {
		return invited;
	}

	public void setEnter(boolean enter) {
		this.enter = enter;
	}

	public void setInvited(boolean invited) {
		this.invited = invited;
	}

}
