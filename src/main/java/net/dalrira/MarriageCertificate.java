/*
 * Links a marriage id with three User references, husband, wife and owner, in a Serializable
 * holder. All four fields start null and are filled only through the setters, which store the
 * given objects as is.
 */
package net.dalrira;

import com.elvavan.cnmeach.module.personalinfo.User;

import java.io.Serializable;

public class MarriageCertificate implements Serializable{
	private static final long serialVersionUID = -5667470475933945625L;
	 private User husband;
     private User wife;
     private String  marryid;
     private User  owner;
	public User getHusband() {
		return husband;
	}
	public String getMarryid() {
		return marryid;
	}
	public User getOwner() {
		return owner;
	}
	public User getWife() {
		return wife;
	}
	public void setHusband(User husband) {
		this.husband = husband;
	}
	public void setMarryid(String marryid) {
		this.marryid = marryid;
	}
	public void setOwner(User owner) {
		this.owner = owner;
	}
	public void setWife(User wife) {
		this.wife = wife;
	}
	
}
