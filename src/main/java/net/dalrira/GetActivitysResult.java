/*
 * Extends HttpResultWrap with a list of Activitys. The list starts empty rather than null, so
 * iterating it before setActivitysList is called is fine.
 */
package net.dalrira;

import java.util.ArrayList;

public class GetActivitysResult extends HttpResultWrap{
	private static final long serialVersionUID = -1L;

	private ArrayList<Activitys> activity = new ArrayList<Activitys>();

	public ArrayList<Activitys> getActivitysList() {
		return activity;
	}

	public void setActivitysList(ArrayList<Activitys> activity) {
		this.activity = activity;
	}

}
