/*
 * Holds two strings, light and fileid, which the constructor sets together and the setters can
 * change later. toString prints both, showing a null field as the text null.
 */
package net.dalrira;

import java.io.Serializable;

public class Honor implements Serializable {

	private static final long serialVersionUID = -5667470475933945625L;
	private String light;
	private String fileid;

	/**
	 * 构造方法
	 */
	public Honor(String light, String fileid) {
		this.light = light;
		this.fileid = fileid;
	}

	public String getFileid() {
		return fileid;
	}

	public String getLight() {
		return light;
	}

	public void setFileid(String fileid) {
		this.fileid = fileid;
	}

	public void setLight(String light) {
		this.light = light;
	}

	@Override
	public String toString() {
		return "Honor [light=" + light + ", fileid=" + fileid + "]";
	}

}
