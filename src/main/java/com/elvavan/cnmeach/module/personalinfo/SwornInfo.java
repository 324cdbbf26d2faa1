/*
 * Serializable holder for name, id, callname and status strings, three int flags and a list of
 * SimpleUser fellows, all read and written through plain getters and setters.
 */
package com.elvavan.cnmeach.module.personalinfo;

import java.io.Serializable;
import java.util.ArrayList;

public class SwornInfo implements Serializable{
    private String name;
    private String id;
    private String callname;
    private String status;
    private int isaddnew;
    private int ismodiinfo;
    private int ismejoin;

    /**
     * Starts as an empty list, so getFellows never returns null unless setFellows stores null. The
     * list is returned by reference, so changes a caller makes show up in this object.
     */
    private ArrayList<SimpleUser> fellows = new ArrayList<SimpleUser>();
    
	public String getCallname() {
		return callname;
	}
	public ArrayList<SimpleUser> getFellows() {
		return fellows;
	}
	public String getId() {
		return id;
	}
	public int getIsaddnew() {
		return isaddnew;
	}
	public int getIsmejoin() {
		return ismejoin;
	}
	public int getIsmodiinfo() {
		return ismodiinfo;
	}
	public String getName() {
		return name;
	}
	public String getStatus() {
		return status;
	}
	public void setCallname(String callname) {
		this.callname = callname;
	}
	public void setFellows(ArrayList<SimpleUser> fellows) {
		this.fellows = fellows;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIsaddnew(int isaddnew) {
		this.isaddnew = isaddnew;
	}
	public void setIsmejoin(int ismejoin) {
		this.ismejoin = ismejoin;
	}
	public void setIsmodiinfo(int ismodiinfo) {
		this.ismodiinfo = ismodiinfo;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setStatus(String status) {
		this.status = status;
	}


}
