/*
 * Holds one love-related entry as a Serializable bean: a Date, a sender, a summary text and an
 * avatar.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.Date;

public class MarryDynamic implements Serializable {
private static final long serialVersionUID = 1112781532579994334L;
	
	/**
	 * The setter stores the caller's Date object and the getter hands back that same object.
	 * Mutating it elsewhere therefore changes this bean's value.
	 */
	private Date loveBefore;
	private String loveSendby;
	private String loveSummary;
	private String loveAvatar;

	public String getLoveAvatar() {
		return loveAvatar;
	}

	public Date getLoveBefore() {
		return loveBefore;
	}

	public String getLoveSendby() {
		return loveSendby;
	}

	public String getLoveSummary() {
		return loveSummary;
	}

	public void setLoveAvatar(String loveAvatar) {
		this.loveAvatar = loveAvatar;
	}

	public void setLoveBefore(Date loveBefore) {
		this.loveBefore = loveBefore;
	}

	public void setLoveSendby(String loveSendby) {
		this.loveSendby = loveSendby;
	}

	public void setLoveSummary(String loveSummary) {
		this.loveSummary = loveSummary;
	}
}
