package net.calnovan;

/**
 * An answer of the show room's own connection handed to the room's hooks (ShowListener), written
 * from its callers (TalreraShowTimeActivity and the room's fragments): its type, result code, data
 * and the values the hooks read. No code reads a packet of that connection, so the only answers
 * made are the room layer's own failures (ShowConnection, ShowSession) and the screen's local ones.
 */
public class NetResponse {

	/** The screen's own answers' types: one's money changed (to the ranking), the room's media cleared (to MediaFragment). */
	public static final int XMPP_UPDATE_LOCAL_MONEY_EVENT = 1;
	public static final int SHOW_CLEAR_UPDATE = 2;

	private int type;
	private int resultCode;
	private Object data;
	private String message;
	private String value;
	private String subValue;
	private int intValue;
	private String balance;
	private String flag;
	private String renamePrice;
	public boolean isSilent;

	public NetResponse() {
	}

	public NetResponse(int type, int resultCode) {
		this.type = type;
		this.resultCode = resultCode;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getValue() {
		return value;
	}

	public String getSubValue() {
		return subValue;
	}

	public int getIntValue() {
		return intValue;
	}

	public String getBalance() {
		return balance;
	}

	public String getFlag() {
		return flag;
	}

	public String getRenamePrice() {
		return renamePrice;
	}
}
