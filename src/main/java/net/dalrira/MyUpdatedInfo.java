/*
 * Holds three balance values as Strings in a serializable bean, each starting as an empty string.
 */
package net.dalrira;

import java.io.Serializable;

public class MyUpdatedInfo implements Serializable {
	private static final long serialVersionUID = 4270389114720056798L;
	/**
	 * The empty-string defaults mean getters return "" rather than null until set, though a setter
	 * can still store null.
	 */
	private String myGold = "";
	private String myPoint = "";
	private String myJindou="";
	public String getMyGold() {
		return myGold;
	}

	public String getMyJindou() {
		return myJindou;
	}

	public String getMyPoint() {
		return myPoint;
	}

	public void setMyGold(String myGold) {
		this.myGold = myGold;
	}
	
	public void setMyJindou(String myJindou) {
		this.myJindou = myJindou;
	}

	public void setMyPoints(String myPoint) {
		this.myPoint = myPoint;
	}
}
