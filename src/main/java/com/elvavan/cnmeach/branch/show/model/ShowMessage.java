package com.elvavan.cnmeach.branch.show.model;

import java.io.Serializable;

/**
 * A message of the show room (text, voice or picture), written from its callers
 * (TalreraShowTimeActivity, the room's chat and playback managers): its id, sender, type and the
 * file it carries, its time.
 */
public class ShowMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public String senderJid;
	public String type;
	public String fileId;
	public String text;
	public long time;

	/** One message is one id (the screen finds a barrage's message by an id alone). */
	@Override
	public boolean equals(Object o) {
		return o instanceof ShowMessage && id != null && id.equals(((ShowMessage) o).id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
