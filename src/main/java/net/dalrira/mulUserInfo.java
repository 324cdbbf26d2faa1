/*
 * User summary with jid, nick and avatar strings that start non-null, plus a status int.
 */
package net.dalrira;

import java.io.Serializable;

/**
 * 用户信息
 */
public class mulUserInfo implements Serializable {
	private static final long serialVersionUID = 8886295602655096085L;
	private String jid = "";
	private String nick = "";
	private String avatar = "";
	/**
	 * Starts at -1, the unknown state in the list beside it; setStatus stores any int without
	 * checking.
	 */
	private int status = -1;// 角色状态(-1:未知 1:主持及麦上的人 2:正版观众 3:作业加入观众)

	public String getAvatar() {
		return avatar;
	}

	public String getJid() {
		return jid;
	}

	public String getNick() {
		return nick;
	}

	public int getStatus() {
		return status;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
