/*
 * Carries three string values, glamour, gold and jindou, through plain getters and setters;
 * nothing is parsed or checked, and each value stays null until it is set.
 */
package net.dalrira;

import java.io.Serializable;

public class AwardGetInfoBean implements Serializable{
	
	private String glamour;
	
	private String gold;
	
	private String jindou;

	public String getGlamour() {
		
		return glamour;
	}

	public String getGold() {
		
		return gold;
	}

	public String getJindou() {
		
		return jindou;
	}

	public void setGlamour(String glamour) {
		this.glamour=glamour;
		
	}

	public void setGold(String gold) {
		this.gold=gold;
		
	}

	public void setJindou(String jindou) {
		this.jindou=jindou;
	}

}
