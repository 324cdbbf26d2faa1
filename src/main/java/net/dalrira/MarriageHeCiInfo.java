/*
 * Holds one piece of text content together with the sender's nickname, both as Strings, in a
 * Serializable object.
 */
package net.dalrira;

import java.io.Serializable;

public class MarriageHeCiInfo implements Serializable{

	private static final long serialVersionUID = -3745969459224422684L;
	private String content;
	private String fromNick;
	public String getContent() {
		return content;
	}
	public String getFromNick() {
		return fromNick;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setFromNick(String fromNick) {
		this.fromNick = fromNick;
	}
}
