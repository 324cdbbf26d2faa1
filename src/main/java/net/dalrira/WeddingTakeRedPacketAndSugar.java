/*
 * Serializable record of a taken reward: integer gold and jindou amounts, a gift id and a tip
 * text. Both amounts default to zero until set.
 */
package net.dalrira;

import java.io.Serializable;

public class WeddingTakeRedPacketAndSugar implements Serializable {

	private static final long serialVersionUID = -6134491998178896349L;
	private int gold;
	private int jindou;
	private String giftId;
	/**
	 * Null until setTips is called.
	 */
	private String tips;

	public String getGiftId() {
		return giftId;
	}

	public int getGold() {
		return gold;
	}

	public int getJindou() {
		return jindou;
	}

	public String getTips() {
		return tips;
	}

	public void setGiftId(String giftId) {
		this.giftId = giftId;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	public void setJindou(int jindou) {
		this.jindou = jindou;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}
}
