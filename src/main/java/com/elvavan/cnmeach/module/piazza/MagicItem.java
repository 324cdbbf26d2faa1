package com.elvavan.cnmeach.module.piazza;

import java.io.Serializable;

/** The magic a plaza tweet carries: the prop's id and the user it was cast by or on. */
public class MagicItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String jid;
	private String nick;
	private String desc;
	private String sex;
	private String avatar;
	private String ani;

	public MagicItem(String id, String jid, String nick, String desc, String sex, String avatar, String ani) {
		this.id = id;
		this.jid = jid;
		this.nick = nick;
		this.desc = desc;
		this.sex = sex;
		this.avatar = avatar;
		this.ani = ani;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/** The user the magic was cast by or on (the show room plays it on this jid). */
	public String getJid() {
		return jid;
	}

	public String getSex() {
		return sex;
	}
}
