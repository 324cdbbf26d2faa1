/*
 * Serializable record of three strings, activeName, activePic and activeUrl, with plain accessors.
 */
package net.dalrira;

import java.io.Serializable;

public class TuiJianKuangInfo implements Serializable{

	private static final long serialVersionUID = -7005778018172008262L;
	
	/**
	 * 活动名称	String
	 */
	public String activeName;
	
	/**
	 * 图片链接	String
	 */
	public String activePic;
	
	/**
	 * 跳转链接	String
	 */
	public String activeUrl;

	/**
	 * The fields are also public, so these accessors and direct field access read and write the
	 * same values; nothing is checked or defaulted.
	 */
	public String getActiveName() {
		return activeName;
	}

	public String getActivePic() {
		return activePic;
	}

	public String getActiveUrl() {
		return activeUrl;
	}

	public void setActiveName(String activeName) {
		this.activeName = activeName;
	}

	public void setActivePic(String activePic) {
		this.activePic = activePic;
	}

	public void setActiveUrl(String activeUrl) {
		this.activeUrl = activeUrl;
	}
	
	
}
