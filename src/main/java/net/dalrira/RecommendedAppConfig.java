/*
 * Title-activity config that carries an untyped list of data items. The list is null until
 * setDataList stores one.
 */
package net.dalrira;

import java.util.ArrayList;

public class RecommendedAppConfig extends BaseTitleActivityConfig{
	private static final long serialVersionUID = 6324267111651575005L;
	
	private ArrayList<Object> list;

	public ArrayList<Object> getDataList() {
		return list;
	}
	
	public void setDataList(ArrayList<Object> list){
		this.list = list;
	}
}
