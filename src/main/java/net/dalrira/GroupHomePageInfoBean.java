package net.dalrira;

/**
 * Public fields, null until assigned. The member count is kept as a string.
 */
public class GroupHomePageInfoBean {
	public String head; // 头像
	public String state; // 状态
	public String members; // 人数
}
