/*
 * Serializable holder of four string fields for level and experience. All of them start null
 * through the empty constructor, and nothing here parses them, so any numeric use is up to the
 * caller.
 */
package net.dalrira;

import java.io.Serializable;

public class Experience implements Serializable {

	/**
	 * Changing this value makes instances serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String cur;
	private String level;
	private String cur_begin;
	private String next;
	public Experience() {
	}
	public String getCur() {
		return cur;
	}
	public String getCur_begin() {
		return cur_begin;
	}
	public String getLevel() {
		return level;
	}
	public String getNext() {
		return next;
	}
	public void setCur(String cur) {
		this.cur = cur;
	}
	public void setCur_begin(String cur_begin) {
		this.cur_begin = cur_begin;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public void setNext(String next) {
		this.next = next;
	}

	
	
	

}
