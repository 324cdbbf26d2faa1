/*
 * Adds a DateRecords list to what HttpResultWrap carries.
 */
package net.dalrira;

import java.util.ArrayList;

public class MyDateRecordDataWrap extends HttpResultWrap {

	/**
	 * Named users but exposed as MyDateRecordList; it starts empty, so the getter is non-null
	 * unless the setter is given null.
	 */
	private ArrayList<DateRecords> users=new ArrayList<DateRecords>();

	public ArrayList<DateRecords> getMyDateRecordList() {
		return this.users;
	}
	
	public void setMyDateRecordList(ArrayList<DateRecords> users) {
		this.users = users;
	}	
	private static final long serialVersionUID = -507670555559551515L;

}
