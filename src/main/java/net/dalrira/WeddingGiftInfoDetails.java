/*
 * One gift entry: an identifier, a name and two prices, all as strings, plus a gold flag.
 */
package net.dalrira;

import java.io.Serializable;

public class WeddingGiftInfoDetails implements Serializable {

	private static final long serialVersionUID = 7629548272607498200L;
	private String cd;
	private String giftName;
	private String giftPrice;
	/**
	 * Only this string starts non-null; the others stay null until their setters run.
	 */
	private String plazaprice="";
	/**
	 * Defaults to false until setGold is called.
	 */
	private boolean isGold;

	public String getCd() {
		return cd;
	}

	public String getGiftName() {
		return giftName;
	}

	public String getGiftPrice() {
		return giftPrice;
	}

	public String getPlazaprice() {
		return plazaprice;
	}

	public boolean isGold() {
		return isGold;
	}

	public void setCd(String cd) {
		this.cd = cd;
	}

	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}

	public void setGiftPrice(String giftPrice) {
		this.giftPrice = giftPrice;
	}

	public void setGold(boolean isGold) {
		this.isGold = isGold;
	}

	public void setPlazaprice(String plazaprice) {
		this.plazaprice = plazaprice;
	}

}
