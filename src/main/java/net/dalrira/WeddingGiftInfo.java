/*
 * Groups gift entries into two separate lists, plus a public integer code. Both lists are null
 * until set, and the getters return the stored lists rather than copies.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class WeddingGiftInfo implements Serializable {
	private static final long serialVersionUID = 7629548272607498200L;
	/**
	 * Public with no accessor, so it is read and written directly.
	 */
	public int code;
	private ArrayList<WeddingGiftInfoDetails> coupleList;
	private ArrayList<WeddingGiftInfoDetails> guestList;

	public ArrayList<WeddingGiftInfoDetails> getCoupleList() {
		return coupleList;
	}

	public ArrayList<WeddingGiftInfoDetails> getGuestList() {
		return guestList;
	}

	public void setCoupleList(ArrayList<WeddingGiftInfoDetails> coupleList) {
		this.coupleList = coupleList;
	}

	public void setGuestList(ArrayList<WeddingGiftInfoDetails> guestList) {
		this.guestList = guestList;
	}

}
