/*
 * Serializable record of one ring exchange between two parties: a role and a jid for each side,
 * the ring's id and picture reference, and a finish flag. All strings start null and finish starts
 * false until set.
 */
package net.dalrira;

import java.io.Serializable;

public class WeddingChangeRingInfo implements Serializable {
	private String fromRole;
	private String toRole;
	private String fromJid;
	private String toJid;
	private boolean finish;
	private String ringId;
	private String ringPic;
	/**
	 * A fixed value of 1L, so stored forms stay readable only while field changes remain
	 * serialization-compatible.
	 */
	private static final long serialVersionUID = 1L;

	public String getFromJid() {
		return fromJid;
	}

	public String getFromRole() {
		return fromRole;
	}

	public String getRingId() {
		return ringId;
	}

	public String getRingPic() {
		return ringPic;
	}

	public String getToJid() {
		return toJid;
	}

	public String getToRole() {
		return toRole;
	}

	public boolean isFinish() {
		return finish;
	}

	public void setFinish(boolean finish) {
		this.finish = finish;
	}

	public void setFromJid(String fromJid) {
		this.fromJid = fromJid;
	}

	public void setFromRole(String fromRole) {
		this.fromRole = fromRole;
	}

	public void setRingId(String ringId) {
		this.ringId = ringId;
	}

	public void setRingPic(String ringPic) {
		this.ringPic = ringPic;
	}

	public void setToJid(String toJid) {
		this.toJid = toJid;
	}

	public void setToRole(String toRole) {
		this.toRole = toRole;
	}

}
