/*
 * Response result for a mission award: it carries gold, exp, glamour and jindou amounts as
 * strings, plus a list of users. The four strings go through getters and setters. userList is a
 * public field that callers read and write directly, and toString prints all five.
 */
package net.dalrira;

import com.elvavan.cnmeach.module.personalinfo.User;

import java.util.ArrayList;

public class GetMissionAwardResult extends HttpResultWrap {

	private static final long serialVersionUID = -1;

	private String gold;
	private String exp;
	private String glamour;
	/**
	 * Public with no accessor, so callers assign it directly; it stays null until they do.
	 */
	public ArrayList<User> userList;
	private String jindou;

	public String getExp() {
		return exp;
	}

	public String getGlamour() {
		return glamour;
	}

	public String getGold() {
		return gold;
	}

	public String getJindou() {
		return jindou;
	}

	public void setExp(String exp) {
		this.exp = exp;
	}

	public void setGlamour(String glamour) {
		this.glamour = glamour;
	}

	public void setGold(String gold) {
		this.gold = gold;
	}

	public void setJindou(String jindou) {
		this.jindou = jindou;
	}
	
	@Override
	public String toString() {
		return "GetMissionAwardResult{" +
				"gold='" + gold + '\'' +
				", exp='" + exp + '\'' +
				", glamour='" + glamour + '\'' +
				", jindou='" + jindou + '\'' +
				", userList=" + userList +
				'}';
	}
}
