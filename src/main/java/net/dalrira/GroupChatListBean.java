package net.dalrira;

/**
 * Public fields with no defaults, so each stays null until assigned. Member counts are held as
 * strings.
 */
public class GroupChatListBean {
	public String masterId; // 师傅id
	public String masterHead; // 师傅头像
	public String masterMembers; // 师傅人数

	public String apprenticeId; // 徒弟id
	public String apprenticeHead; // 徒弟头像
	public String apprenticeMembers; // 徒弟人数
}
