/*
 * Serializable gift record shaped like the guest-gift one, but without an avatar or flow flag and
 * with an extra rainId string. All fields start null.
 */
package net.dalrira;

import java.io.Serializable;

public class WeddingSendGiftForHusbandAndWifeInfo implements Serializable {

	private static final long serialVersionUID = 1468120720373907718L;
	/**
	 * These amounts are strings, while WeddingTakeRedPacketAndSugar keeps gold and jindou as ints,
	 * so values moving between them need parsing.
	 */
	private String jindou;
	private String gold;
	private String fromJid;
	private String fromNick;
	private String giftName;
	private String rainId;

	public String getFromJid() {
		return fromJid;
	}

	public String getFromNick() {
		return fromNick;
	}

	public String getGiftName() {
		return giftName;
	}

	public String getGold() {
		return gold;
	}

	public String getJindou() {
		return jindou;
	}

	public String getRainId() {
		return rainId;
	}

	public void setFromJid(String fromJid) {
		this.fromJid = fromJid;
	}

	public void setFromNick(String fromNick) {
		this.fromNick = fromNick;
	}

	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}

	public void setGold(String gold) {
		this.gold = gold;
	}

	public void setJindou(String jindou) {
		this.jindou = jindou;
	}

	public void setRainId(String rainId) {
		this.rainId = rainId;
	}

}
