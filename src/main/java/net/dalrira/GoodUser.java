/*
 * Serializable holder that pairs an int id and a subject with a list of LookUser entries.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 喜欢用户类
 */
public class GoodUser implements Serializable {

	private static final long serialVersionUID = 1L;
	private int id;
	private String subject;// 群的友好名字
	/**
	 * Null until setUsers is called; getUsers returns the stored list reference itself.
	 */
	private ArrayList<LookUser> users;

	public int getId() {
		return id;
	}

	public String getSubject() {
		return subject;
	}

	public ArrayList<LookUser> getUsers() {
		return users;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setUsers(ArrayList<LookUser> users) {
		this.users = users;
	}

}
