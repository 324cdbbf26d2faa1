/*
 * Serializable holder for a user's summary fields: jid, nick, birthday, avatar, organization name
 * and several int flags and levels. Callers fill and read it only through its plain getters and
 * setters.
 */
package com.elvavan.cnmeach.module.personalinfo;

import java.io.Serializable;

public class SimpleUser implements Serializable{

	private String jid;
	private String nick;
	private String birthday;
	private String avatar;
	/**
	 * The int fields default to 0 and the String fields to null until a setter assigns them.
	 */
	private int isjoin;
	private int viplevel;
	private int famlevel;
	private int star;
	private String organizationname;
	private int halloffame;
	private int vauthed;

	/**
	 * The constructor sets nothing, so a new instance has only default values until callers set
	 * each field.
	 */
	public SimpleUser() {
	}

	public String getAvatar() {
		return avatar;
	}

	public String getBirthday() {
		return birthday;
	}

	public int getFamlevel() {
		return famlevel;
	}

	public int getHalloffame() {
		return halloffame;
	}

	public int getIsjoin() {
		return isjoin;
	}

	public String getJid() {
		return jid;
	}

	public String getNick() {
		return nick;
	}

	public String getOrganizationname() {
		return organizationname;
	}

	public int getStar() {
		return star;
	}

	public int getVauthed() {
		return vauthed;
	}

	public int getViplevel() {
		return viplevel;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setFamlevel(int famlevel) {
		this.famlevel = famlevel;
	}

	public void setHalloffame(int halloffame) {
		this.halloffame = halloffame;
	}

	public void setIsjoin(int isjoin) {
		this.isjoin = isjoin;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setOrganizationname(String organizationname) {
		this.organizationname = organizationname;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public void setVauthed(int vauthed) {
		this.vauthed = vauthed;
	}

	public void setViplevel(int viplevel) {
		this.viplevel = viplevel;
	}

}
