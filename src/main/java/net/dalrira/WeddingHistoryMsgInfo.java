/*
 * Wraps a batch of chat messages as a list of WeddingChatMsgInfo items, together with a message
 * type and a minimum message id.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class WeddingHistoryMsgInfo implements Serializable {

	private static final long serialVersionUID = -3585648461540376831L;
	/**
	 * Kept as a string; no ordering or comparison is done here.
	 */
	private String minMsgId;
	private String msgType;
	private ArrayList<WeddingChatMsgInfo> weddingChatMsgInfoList;

	public String getMinMsgId() {
		return minMsgId;
	}

	public String getMsgType() {
		return msgType;
	}

	/**
	 * The accessor pair uses a different name from the field, and both accessors share the same
	 * list reference without copying it.
	 */
	public ArrayList<WeddingChatMsgInfo> getWeddingHistoryMsgDetailsInfoList() {
		return weddingChatMsgInfoList;
	}

	public void setMinMsgId(String minMsgId) {
		this.minMsgId = minMsgId;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public void setWeddingHistoryMsgDetailsInfoList(
			ArrayList<WeddingChatMsgInfo> weddingChatMsgInfoList) {
		this.weddingChatMsgInfoList = weddingChatMsgInfoList;
	}

}
