/*
 * Serializable result of buying a recommended background: the background id, its silver cost, and
 * an error code with a description. Until set, the numbers read 0 and the description reads as an
 * empty string rather than null.
 */
package net.dalrira;

import java.io.Serializable;

public class BuyPersonRecommendedBackground implements Serializable {

	private static final long serialVersionUID = -6544983525699610228L;
	private int silver = 0;
	private int backgroundId = 0;
	private int errorCode = 0;
	private String errorDesc = "";

	
	/**
	 * 获取购买的背景Id
	 */
	public int getBackgroundId() {
		return backgroundId;
	}

	
	/**
	 * 获取错误代码
	 */
	public int getErrorCode() {
		return errorCode;
	}

	
	/**
	 * 获取错误描述
	 */
	public String getErrorDesc() {
		return errorDesc;
	}

	
	/**
	 * 获取购买背景需要的银币
	 */
	public int getSilver() {
		return silver;
	}

	
	/**
	 * 购买的背景Id
	 */
	public void setBackgroundId(int backgroundId) {
		this.backgroundId = backgroundId;
	}

	
	/**
	 * 错误代码
	 */
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	
	/**
	 * 错误描述
	 */
	public void setErrorDesc(String errorDesc) {
		this.errorDesc = errorDesc;
	}

	
	/**
	 * 购买背景需要的银币
	 */
	public void setSilver(int silver) {
		this.silver = silver;
	}

}
