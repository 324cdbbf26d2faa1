/*
 * Result holding a list of Mission entries; the constructor creates an empty list, so
 * getMissionList returns non-null unless setMissionList is handed null.
 */
package net.dalrira;

import java.util.ArrayList;

public class GetMissionResult extends HttpResultWrap {

	private static final long serialVersionUID = -1;

	private ArrayList<Mission> missions;

	public GetMissionResult() {
		missions = new ArrayList<Mission>();
	}

	public ArrayList<Mission> getMissionList() {
		return missions;
	}

	public void setMissionList(ArrayList<Mission> list) {
		this.missions = list;
	}
	
}
