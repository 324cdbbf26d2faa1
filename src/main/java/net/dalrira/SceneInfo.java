/*
 * Serializable description of one scene: id, description, online and dating counts kept as
 * strings, and a list of popular users.
 */
package net.dalrira;

import com.elvavan.cnmeach.module.personalinfo.User;

import java.io.Serializable;
import java.util.ArrayList;

public class SceneInfo implements Serializable {
	private static final long serialVersionUID = -3796057619466101755L;
	/**
	 * The string fields start empty rather than null. popularUsers stays null until
	 * setPopularUsersList runs.
	 */
	private String description="";
	private String onlineCount="";
	private String datingCount="";
	private ArrayList<User> popularUsers;
	private String id = "";
	
	
	/**
	 * The accessor names use Number and PopularUsersList, while the fields use count and
	 * popularUsers. Each pair reads and writes the same field.
	 */
	public String getDatingNumber() {
		return datingCount;
	}
	public String getDescription() {
		return description;
	}
	public String getId() {
		return id;
	}
	public String getOnlineNumber() {
		return onlineCount;
	}
	public ArrayList<User> getPopularUsersList() {
		return popularUsers;
	}
	public void setDatingNumber(String datingNumber) {
		this.datingCount = datingNumber;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setOnlineNumber(String onlineNumber) {
		this.onlineCount = onlineNumber;
	}
	public void setPopularUsersList(ArrayList<User> popularUsersList) {
		this.popularUsers = popularUsersList;
	}
	
	

}
