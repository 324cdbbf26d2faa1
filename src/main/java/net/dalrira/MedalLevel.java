/*
 * Serializable bean describing one level of a medal: text, file ids for the normal and gray
 * images, experience and glamour as strings, and the flags lighten and canlight. It can be built
 * empty and filled through setters, or built with the seven-argument constructor, which sets every
 * field except name and grayFileId.
 */
package net.dalrira;

import java.io.Serializable;

public class MedalLevel implements Serializable{
	private static final long serialVersionUID = 1L;
	private String desc;
	private String exp;
	private String fileid;
	private String glamour;
	private String lv;
	private String grayFileId;
	private String name;
	private boolean lighten;
	private boolean canlight;
	public MedalLevel() {
		super();
	}
	public String getDesc() {
		return desc;
	}
	public String getExp() {
		return exp;
	}
	public String getFileid() {
		return fileid;
	}
	public String getGlamour() {
		return glamour;
	}
	public String getGrayFileId() {
		return grayFileId;
	}
	public String getLv() {
		return lv;
	}
	public String getName() {
		return name;
	}
	public boolean isCanlight() {
		return canlight;
	}
	public boolean isLighten() {
		return lighten;
	}
	public void setCanlight(boolean canlight) {
		this.canlight = canlight;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setExp(String exp) {
		this.exp = exp;
	}
	public void setFileid(String fileid) {
		this.fileid = fileid;
	}
	public void setGlamour(String glamour) {
		this.glamour = glamour;
	}
	public void setGrayFileId(String grayFileId) {
		this.grayFileId = grayFileId;
	}
	public void setLighten(boolean lighten) {
		this.lighten = lighten;
	}
	public void setLv(String lv) {
		this.lv = lv;
	}
	public void setName(String name) {
		this.name = name;
	}
	@Override
	public String toString() {
		// Leaves out fileid, grayFileId and name, so two levels that differ only in those print
		// the same.
		return "MedalLevel [lv=" + lv + ", desc=" + desc + ", exp=" + exp + ", glamour=" + glamour + ", lighten=" + lighten + ", canlight=" + canlight + "]";
	}
	/**
	 * The parameter order (lv, desc, fileid, exp, glamour) differs from the field order, and all
	 * five are Strings, so swapped arguments still compile.
	 */
	public MedalLevel(String lv, String desc, String fileid, String exp, String glamour, boolean lighten, boolean canlight) {
		super();
		this.lv = lv;
		this.desc = desc;
		this.fileid = fileid;
		this.exp = exp;
		this.glamour = glamour;
		this.lighten = lighten;
		this.canlight = canlight;
	}
	
}
