/*
 * One duration option: jindou, secons and desc values plus an isCheck flag, each stored as given
 * by its setter.
 */
package net.dalrira;

import java.io.Serializable;

public class OrganizationTouTiaoThemesDurations implements Serializable{
	private static final long serialVersionUID = -4933283974147569112L;
	private int jindou;
	private int secons;
	private String desc;
	private boolean isCheck;
	public String getDesc() {
		return desc;
	}
	public int getJindou() {
		return jindou;
	}
	public int getSecons() {
		return secons;
	}
	/**
	 * The boolean getter and setter drop the "is", so the bean property is named check.
	 */
	public boolean isCheck() {
		return isCheck;
	}
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setJindou(int jindou) {
		this.jindou = jindou;
	}
	public void setSecons(int secons) {
		this.secons = secons;
	}
	
}
