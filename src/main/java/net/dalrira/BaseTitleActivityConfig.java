/*
 * Collects title-bar settings for a screen: title text, an optional custom title bar, left and
 * right button backgrounds, labels and an image source, and requests to use image buttons or to
 * hide a button or the whole bar. The resource ids default to -1, the INVALID_RES_PARAM value, and
 * every request flag defaults to false. Most flag writers are named as verbs (hideRightButton,
 * hidLeftButton, leftUseImageButton), while all of their readers end in Request.
 */
package net.dalrira;

import java.io.Serializable;

public class BaseTitleActivityConfig implements Serializable{
	
	public static final int INVALID_RES_PARAM = -1;

	private static final long serialVersionUID = -7758484909536738829L;

	private String title;
	
	/**
	 * Starts at -1, written as a literal, which is the same value as INVALID_RES_PARAM, so a
	 * reader can test against either value for an unset custom bar.
	 */
	private int customTitleBar = -1;
	
	private int leftBtBgRes = INVALID_RES_PARAM;
	
	private String leftBtLable;
	
	private int rightBtBgRes = INVALID_RES_PARAM;
	
	private int rightImgBtSrc = INVALID_RES_PARAM;
	
	private String rightBtLable;
	
	private boolean rightUseImageButton = false;
	
	private boolean leftUseImageButton = false;
	
	/**
	 * Sets the flag that isleftUseImageButtonRequest reads back; it does not change leftBtBgRes or
	 * the left label.
	 */
	public void leftUseImageButton(boolean leftUseImageButton) {
		this.leftUseImageButton = leftUseImageButton;
	}

	public void rightUseImageButton(boolean rightUseImageButton) {
		this.rightUseImageButton = rightUseImageButton;
	}

	private boolean hideRightBtRequest = false;
	
	private boolean hideLeftBtRequest = false;	
	
	private boolean isHideTitleBarRequest = false;

	public boolean isRightUseImageButtonRequest() {
		return rightUseImageButton;
	}

	public boolean isleftUseImageButtonRequest() {
		return leftUseImageButton;
	}
	
	public void hideRightButton(boolean hideRightBtRequest){
		this.hideRightBtRequest = hideRightBtRequest;
	}
	
	/**
	 * Records the request that isLeftButtonHideRequest reads back; nothing here hides a view
	 * itself.
	 */
	public void hidLeftButton(boolean hideLeftBtRequest){
		this.hideLeftBtRequest = hideLeftBtRequest;
	}
	
	public boolean isRightButtonHideRequest() {
		return hideRightBtRequest;
	}
	
	public boolean isLeftButtonHideRequest() {
		return hideLeftBtRequest;
	}

	public int getCustomTitleBarRes() {
		return customTitleBar;
	}

	public int getLeftBtBgRes() {
		return leftBtBgRes;
	}

	public String getLeftBtLable() {
		return leftBtLable;
	}
	
	public int getRightImgBtSrc(){
		return rightImgBtSrc;
	}

	public int getRightBtBgRes() {
		return rightBtBgRes;
	}

	public String getRightBtLable() {
		return rightBtLable;
	}

	public String getTitle() {
		return title;
	}

	public void setCustomTitleBarRes(int customTitleBar) {
		this.customTitleBar = customTitleBar;
	}

	public void setLeftBtBgRes(int leftBtBgRes) {
		this.leftBtBgRes = leftBtBgRes;
	}

	public void setLeftBtLable(String leftBtLable) {
		this.leftBtLable = leftBtLable;
	}

	public void setRightBtBgRes(int rightBtBgRes) {
		this.rightBtBgRes = rightBtBgRes;
	}
	
	public void setRightImgBtSrc(int rightImgBtSrc){
		this.rightImgBtSrc = rightImgBtSrc;
	}

	public void setRightBtLable(String rightBtLable) {
		this.rightBtLable = rightBtLable;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setHideTitleBarRequest(boolean isHideTitleBarRequest) {
		this.isHideTitleBarRequest = isHideTitleBarRequest;
	}
	
	public boolean isHideTitleBarRequest() {
		return isHideTitleBarRequest;
	}

}
