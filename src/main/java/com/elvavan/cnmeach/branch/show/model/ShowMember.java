package com.elvavan.cnmeach.branch.show.model;

import java.io.Serializable;

/**
 * One in a show room (on its stage, or the one an entrance or gift effect is about), written
 * from its callers (TalreraShowTimeActivity): jid, nick, avatar, the gift and effect, the other
 * one an effect names.
 */
public class ShowMember implements Serializable {

	private static final long serialVersionUID = 1L;

	public String jid;
	public String nick;
	public String avatar;
	public String giftId;
	public String giftName;
	public String effectType;
	public String extraNick;
	public String extraAvatar;
	public String targetNick;
	public String targetAvatar;
}
