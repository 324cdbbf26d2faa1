package com.elvavan.cnmeach.newpack.entity;

/**
 * The one (or two) an entrance effect names, written from its caller (TalreraShowTimeActivity's
 * effect queue): nick and avatar; for the palace, its sender (extra) and receiver (target).
 */
public class PlazaItem {

	private String nick;
	private String avatar;
	private String extraNick;
	private String extraAvatar;
	private String targetNick;
	private String targetAvatar;

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setExtraNick(String extraNick) {
		this.extraNick = extraNick;
	}

	public void setExtraAvatar(String extraAvatar) {
		this.extraAvatar = extraAvatar;
	}

	public void setTargetNick(String targetNick) {
		this.targetNick = targetNick;
	}

	public void setTargetAvatar(String targetAvatar) {
		this.targetAvatar = targetAvatar;
	}

	public String getPalaceSender() {
		return extraNick;
	}

	public String getPalaceSenderIcon() {
		return extraAvatar;
	}

	public String getPalaceReceiver() {
		return targetNick;
	}

	public String getPalaceReceiverIcon() {
		return targetAvatar;
	}
}
