/*
 * A plain data holder for one emotion package: its id, display text and icons, type, the path of
 * its XML file, and its parsed emoji list. EmotionManager keys its map by the id, parseConfigFile
 * reads the path, and parseEmotionFile sets the id and the emoji list. The setters store what they
 * are given without any checks.
 */
package com.elvavan.cnmeach.module.chat;

import java.util.List;

public class EmotionPackage {
	private String path;// path of the package's emotion XML file
	private String id;
	private String desc;
	/**
	 * One of EmotionManager.EmotionType; EmotionType.fromString maps unknown text to normal.
	 */
	private EmotionManager.EmotionType type;
	private String icon;
	private String from;
	private String maxIcon;
	private String name;
	private String downLoadUrl;
	
	public String getDesc() {
		return desc;
	}

	public String getDownLoadUrl() {
		return downLoadUrl;
	}

	/**
	 * Null until parseEmotionFile attaches a list; getEmotionBykey skips packages in that state.
	 */
	public List<ChatEmoji> getEmos() {
		return emos;
	}



	public String getFrom() {
		return from;
	}

	public String getIcon() {
		return icon;
	}

	public String getId() {
		return id;
	}

	public String getMaxIcon() {
		return maxIcon;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public EmotionManager.EmotionType getType() {
		return type;
	}

	/**
	 * Holds the same list object that parseEmotionFile filled, not a copy.
	 */
	private List<ChatEmoji> emos;

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setDownLoadUrl(String downLoadUrl) {
		this.downLoadUrl = downLoadUrl;
	}

	public void setEmos(List<ChatEmoji> emos) {
		this.emos = emos;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMaxIcon(String maxIcon) {
		this.maxIcon = maxIcon;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setType(EmotionManager.EmotionType type) {
		this.type = type;
	}
}
