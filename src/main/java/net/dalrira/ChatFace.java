/*
 * Serializable holder for one chat face entry, built with a file id and name, with the cover set
 * afterwards.
 */
package net.dalrira;

import java.io.Serializable;

public class ChatFace implements Serializable {

	private static final long serialVersionUID = 1L;
	private String fileid;
	private String name;
	/**
	 * Left out of both constructors, so it stays null until setCover is called.
	 */
	private String cover;

	public ChatFace(String fileid, String name) {
		super();
		this.fileid = fileid;
		this.name = name;
	}

	public String getCover() {
		return cover;
	}

	public String getFileid() {
		return fileid;
	}

	public String getName() {
		return name;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setFileid(String fileid) {
		this.fileid = fileid;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		// Leaves cover out, so two faces that differ only in cover print the same.
		return "ChatFace [fileid=" + fileid + ", name=" + name + "]";
	}

	/**
	 * Leaves every field null.
	 */
	public ChatFace() {
	}

}
