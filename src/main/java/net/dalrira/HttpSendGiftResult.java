/*
 * Extends HttpResultWrap with the outcome of sending a gift. It holds the player's gold beans
 * after the send, a request id that marks the callback for repeated sends, the money type, an
 * error message, the bag-gift type and id, and optional message text.
 */
package net.dalrira;

public class HttpSendGiftResult extends HttpResultWrap{


	private static final long serialVersionUID = 7043824493368270135L;
	/**
	 * 玩家现有金豆数
	 */
	private String gold;
	
	/**
	 * 标记回调（用于处理连发礼物）
	 */
	private long requestId;
	
	/**
	 * 货币类型（需要对金豆不足情况做特殊处理）
	 */
	private String moneyType = Gifts.MONEY_TYPE_GOLD;
	
	/**
	 * 错误信息
	 */
	private String errMsg = "";
	
	/**
	 * 0表示背包礼物和安卓逻辑相同 1表示背包礼物不足
	 */
	private String bagtype;
	
	/**
	 * 发背包礼物使用
	 */
	private String bagid;
	
	/**
	 * 需要添加文本消息时,此字段不为空.否则为空
	 */
	private String msgtext;
	

	/**
	 * moneyType starts as Gifts.MONEY_TYPE_GOLD and errMsg as an empty string. gold, bagtype,
	 * bagid and msgtext stay null, and requestId stays zero, until their setters run.
	 */
	public String getBagid() {
		return bagid;
	}

	public String getBagtype() {
		return bagtype;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public String getGold() {
		return gold;
	}

	public String getMoneyType() {
		return moneyType;
	}

	public String getMsgtext() {
		return msgtext;
	}

	public long getRequestId() {
		return requestId;
	}

	
	
	public void setBagid(String bagid) {
		this.bagid = bagid;
	}

	public void setBagtype(String bagtype) {
		this.bagtype = bagtype;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public void setGold(String gold) {
		this.gold = gold;
	}

	public void setMoneyType(String moneyType) {
		this.moneyType = moneyType;
	}

	public void setMsgtext(String msgtext) {
		this.msgtext = msgtext;
	}

	public void setRequestId(long requestId) {
		this.requestId = requestId;
	}

	/**
	 * Wraps each string field in single quotes and prints a null field as null, so the output
	 * shows which fields were never filled.
	 */
	@Override
	public String toString() {
		return "HttpSendGiftResult{" +
				"gold='" + gold + '\'' +
				", requestId=" + requestId +
				", moneyType='" + moneyType + '\'' +
				", errMsg='" + errMsg + '\'' +
				", bagtype='" + bagtype + '\'' +
				", bagid='" + bagid + '\'' +
				", msgtext='" + msgtext + '\'' +
				'}';
	}
}
