/*
 * Carries call state for a notification. The constructor fills state, sponsor flag, peer jid and
 * type, leaving avatar, nick and duration null.
 */
package com.elvavan.cnmeach.voip;

public class VoipNotification {
	
	public int voipState;
	public boolean isVoipSponsor;
	
	public String toJid;
	public String toAvatar;
	public String toNick;
	public String callDuration;

	public int type;
	
	public VoipNotification(int voipState, boolean isVoipSponsor, String toJid, int type) {
		super();
		this.voipState = voipState;
		this.isVoipSponsor = isVoipSponsor;
		this.toJid = toJid;
		this.type =  type;
	}
}
