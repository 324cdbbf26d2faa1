/*
 * Holds images for the discovery screen in two maps keyed by string, one with JSONObject values
 * and one with string values. It also holds start and end strings for an activity window.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 发现界面图片的实体类
 * 
 */
public class IconBean implements Serializable {
	// IOS图片
	private Map<String, JSONObject> appIconMap = new HashMap<String, JSONObject>();
	// Android图片
	private Map<String, String> saveAppIconMap = new HashMap<String, String>();
	// 活动开始时间
	private String start;
	// 活动结束时间
	private String end;

	public Map<String, JSONObject> getAppIconMap() {
		return appIconMap;
	}

	public String getEnd() {
		return end;
	}

	public Map<String, String> getSaveAppIconMap() {
		return saveAppIconMap;
	}

	public String getStart() {
		return start;
	}

	/**
	 * Both maps start as empty HashMaps, but these setters store whatever map they are given.
	 * Passing null makes the matching getter return null.
	 */
	public void setAppIconMap(Map<String, JSONObject> appIconMap) {
		this.appIconMap = appIconMap;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public void setSaveAppIconMap(Map<String, String> saveAppIconMap) {
		this.saveAppIconMap = saveAppIconMap;
	}

	public void setStart(String start) {
		this.start = start;
	}

}
