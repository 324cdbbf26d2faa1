/*
 * Result of a system award call: it holds gold, index, propid and type, together with the
 * GoldAwardHttpRqWrap request it answers. That request is stored in data and reached through
 * getRequestData and setRequestData.
 */
package net.dalrira;

public class GetSystemAwardResult extends HttpResultWrap {

	private static final long serialVersionUID = 829584274553670566L;

	private String gold;

	/**
	 * Primitive, so it reads 0 until setIndex is called.
	 */
	private int index;

	private String propid;

	private GoldAwardHttpRqWrap data;

	private String type;

	public String getGold() {
		return gold;
	}

	public int getIndex() {
		return index;
	}

	public String getPropid() {
		return propid;
	}

	public GoldAwardHttpRqWrap getRequestData() {
		return data;
	}

	public String getType() {
		return type;
	}

	public void setGold(String gold) {
		this.gold = gold;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setPropid(String propid) {
		this.propid = propid;
	}

	public void setRequestData(GoldAwardHttpRqWrap data) {
		this.data = data;
	}

	public void setType(String type) {
		this.type = type;
	}

}
