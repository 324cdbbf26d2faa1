/*
 * Pairs a list of AdInfo entries with a list of RechargeItem entries, set and returned by
 * reference; both stay null until their setters run.
 */
package net.dalrira;

import java.util.ArrayList;

public class ChargeAmoutItem {
	private ArrayList<AdInfo> addInfos;
	private ArrayList<RechargeItem> crgItems;

	public ArrayList<AdInfo> getAddInfos() {
		return addInfos;
	}

	public ArrayList<RechargeItem> getCrgItems() {
		return crgItems;
	} 

	public void setAddInfos(ArrayList<AdInfo> addInfos) {
		this.addInfos = addInfos;
	}

	public void setCrgItems(ArrayList<RechargeItem> crgItems) {
		this.crgItems = crgItems;
	}
}
