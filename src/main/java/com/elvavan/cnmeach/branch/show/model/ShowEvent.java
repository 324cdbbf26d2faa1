package com.elvavan.cnmeach.branch.show.model;

import java.io.Serializable;

/**
 * A barrage comment of the show room, written from its callers (TalreraShowTimeActivity's
 * showDanmakuList): the message it is on, its sender, its text and word count.
 */
public class ShowEvent implements Serializable {

	private static final long serialVersionUID = 1L;

	public String messageId;
	public String senderJid;
	public String text;
	public long wordCount;
}
