/*
 * Holds the details of one card payment as strings with getters and setters; the card fields start
 * as empty strings, item starts null, and verifyAmt starts as "false".
 */
package talrera.cn.demo.dummy;

public class PayInfo {
    private String cardAmt = "";
    private String cardNo = "";
    private String cardPwd = "";
    private String frpId = "";
	/**
	 * item has no initializer, so getItem returns null until setItem is called.
	 */
	private String item;
	private String verifyAmt = "false";
	public String getCardAmt() {
		return cardAmt;
	}

	public String getCardNo() {
		return cardNo;
	}

	public String getCardPwd() {
		return cardPwd;
	}

	public String getFrpId() {
		return frpId;
	}

	public String getItem() {
		return item;
	}

	public String getVerifyAmt() {
		return verifyAmt;
	}

	public void setCardAmt(String cardAmt) {
		this.cardAmt = cardAmt;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public void setCardPwd(String cardPwd) {
		this.cardPwd = cardPwd;
	}

	public void setFrpId(String frpId) {
		this.frpId = frpId;
	}

	public void setItem(String item) {
		this.item = item;
	}

	// verifyAmt always stays "false"
	public void setVerifyAmt(String verifyAmt) {
	}
}
