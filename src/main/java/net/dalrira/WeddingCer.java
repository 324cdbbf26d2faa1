/*
 * Serializable record of wedding-related data: identity strings for one person, several integer
 * settings and two separate lists of WeddingTime entries. The getters return the stored list
 * objects themselves, so changes made through a returned list alter this record's state.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class WeddingCer implements Serializable {

	private static final long serialVersionUID = -3753612379559485410L;
	private int timeId;
	private String nick;
	private String avatar;
	private String marryId;
	/**
	 * The int fields send, style and lave default to zero until set.
	 */
	private int send;
	private int style;
	/**
	 * Null until setSection is called; the setter stores the caller's list reference, so later
	 * changes by the caller show up here.
	 */
	private ArrayList<WeddingTime> section;
	private String defineTime;
	/**
	 * Kept apart from section and stored the same way, by reference and null until set.
	 */
	private ArrayList<WeddingTime> invilidTime;
	private int lave;
	private String jid;
	public String getAvatar() {
		return avatar;
	}
	public String getDefineTime() {
		return defineTime;
	}
	public ArrayList<WeddingTime> getInvilidTime() {
		return invilidTime;
	}
	public String getJid() {
		return jid;
	}
	public int getLave() {
		return lave;
	}
	public String getMarryId() {
		return marryId;
	}
	public String getNick() {
		return nick;
	}
	public ArrayList<WeddingTime> getSection() {
		return section;
	}
	public int getSend() {
		return send;
	}
	public int getStyle() {
		return style;
	}
	public int getTimeId() {
		return timeId;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public void setDefineTime(String defineTime) {
		this.defineTime = defineTime;
	}
	public void setInvilidTime(ArrayList<WeddingTime> invilidTime) {
		this.invilidTime = invilidTime;
	}
	public void setJid(String jid) {
		this.jid = jid;
	}
	public void setLave(int lave) {
		this.lave = lave;
	}
	public void setMarryId(String marryId) {
		this.marryId = marryId;
	}
	public void setNick(String nick) {
		this.nick = nick;
	}
	public void setSection(ArrayList<WeddingTime> section) {
		this.section = section;
	}
	public void setSend(int send) {
		this.send = send;
	}
	public void setStyle(int style) {
		this.style = style;
	}
	public void setTimeId(int timeId) {
		this.timeId = timeId;
	}
	

}
