/*
 * Serializable record of two agreement flags, one per side, plus a finish flag and a target
 * string. All booleans start false, and finish is stored separately rather than derived from the
 * two agreement flags.
 */
package net.dalrira;

import java.io.Serializable;

public class WeddingYesIDoInfo implements Serializable {
	private boolean wifeIsAgree;
	private boolean husbandIsAgree;
	private boolean finish;
	/**
	 * Null until setTo is called.
	 */
	private String to;
	private static final long serialVersionUID = 1618272947929630295L;

	public String getTo() {
		return to;
	}

	public boolean isFinish() {
		return finish;
	}

	public boolean isHusbandIsAgree() {
		return husbandIsAgree;
	}

	public boolean isWifeIsAgree() {
		return wifeIsAgree;
	}

	public void setFinish(boolean finish) {
		this.finish = finish;
	}

	public void setHusbandIsAgree(boolean husbandIsAgree) {
		this.husbandIsAgree = husbandIsAgree;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public void setWifeIsAgree(boolean wifeIsAgree) {
		this.wifeIsAgree = wifeIsAgree;
	}

}
