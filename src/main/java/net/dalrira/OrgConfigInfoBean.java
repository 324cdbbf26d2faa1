/*
 * Serializable holder for a flag list and a label list, both starting empty. With no
 * serialVersionUID declared, the JVM derives one from the class shape.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class OrgConfigInfoBean implements Serializable{

	private ArrayList<OrgFlagBean> flagList=new ArrayList<OrgFlagBean>();
	private ArrayList<OrgLabelBean> labelList=new ArrayList<OrgLabelBean>();
	public ArrayList<OrgFlagBean> getFlagList() {
		return flagList;
	}
	public ArrayList<OrgLabelBean> getLabelList() {
		return labelList;
	}
	/**
	 * Stores the caller's list itself, replacing the initial empty one.
	 */
	public void setFlagList(ArrayList<OrgFlagBean> flagList) {
		this.flagList = flagList;
	}
	public void setLabelList(ArrayList<OrgLabelBean> labelList) {
		this.labelList = labelList;
	}
	
}
