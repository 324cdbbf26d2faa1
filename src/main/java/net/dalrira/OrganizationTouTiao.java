/*
 * Serializable bean with six fields described by their own comments, exposed through plain getters
 * and setters that store values without checks; strings start null and the two ints start at 0.
 */
package net.dalrira;

import java.io.Serializable;

/**
 * 军团头条实体类
 */
public class OrganizationTouTiao implements Serializable {
	private static final long serialVersionUID = 859158944281824112L;

	/**
	 * 军团头条ID
	 */
	private int touTiaoOrgId;

	/**
	 * 军团头条logo
	 */
	private String touTiaoOrgLogo;

	/**
	 * 头条url
	 */
	private String touTiaoUrl;

	/**
	 * 头条背景图
	 */
	private String touTiaoFileId;

	/**
	 * 主题ID
	 */
	private int touTiaoTheme;

	/**
	 * 头条广告连接
	 */
	private String adLink;

	public String getAdLink() {
		return adLink;
	}

	public String getTouTiaoFileId() {
		return touTiaoFileId;
	}

	/**
	 * An int, so an unset id reads as 0, not null.
	 */
	public int getTouTiaoOrgId() {
		return touTiaoOrgId;
	}

	public String getTouTiaoOrgLogo() {
		return touTiaoOrgLogo;
	}

	/**
	 * Also an int defaulting to 0 until set.
	 */
	public int getTouTiaoTheme() {
		return touTiaoTheme;
	}

	public String getTouTiaoUrl() {
		return touTiaoUrl;
	}

	public void setAdLink(String adLink) {
		this.adLink = adLink;
	}

	public void setTouTiaoFileId(String touTiaoFileId) {
		this.touTiaoFileId = touTiaoFileId;
	}

	public void setTouTiaoOrgId(int touTiaoOrgId) {
		this.touTiaoOrgId = touTiaoOrgId;
	}

	public void setTouTiaoOrgLogo(String touTiaoOrgLogo) {
		this.touTiaoOrgLogo = touTiaoOrgLogo;
	}

	public void setTouTiaoTheme(int touTiaoTheme) {
		this.touTiaoTheme = touTiaoTheme;
	}

	public void setTouTiaoUrl(String touTiaoUrl) {
		this.touTiaoUrl = touTiaoUrl;
	}

}
