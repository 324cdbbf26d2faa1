/*
 * Holds device identifiers and screen size as strings that start empty. The setters for imei, mac,
 * androidId and uuid ignore any value StringUtil.isEmpty reports empty, so a blank reading never
 * erases an id stored earlier. The two screen setters store whatever they are given, including
 * null.
 */
package net.dalrira;

import com.elvavan.cnmeach.common.util.StringUtil;

public class DeviceInfo {
	private String imei="";
	private String mac="";
	private String androidId="";
	private String uuid="";
	private String screenHeight="";
	private String screeWidth="";

	public String getAndroidId() {
		return androidId;
	}
	public String getImei() {
		return imei;
	}
	public String getMac() {
		return mac;
	}
	public String getScreeWidth() {
		return screeWidth;
	}
	public String getScreenHeight() {
		return screenHeight;
	}
	
	public String getUuid() {
		return uuid;
	}
	public void setAndroidId(String androidId) {
	    if (StringUtil.isEmpty(androidId)) {
            return;
        }
		this.androidId = androidId;
	}
	public void setImei(String imei) {
        if (StringUtil.isEmpty(imei)) {
            return;
        }
		this.imei = imei;
	}
	
	public void setMac(String mac) {
        if (StringUtil.isEmpty(mac)) {
            return;
        }
		this.mac = mac;
	}
	
	public void setScreeWidth(String screeWidth) {
		this.screeWidth = screeWidth;
	}
	
	public void setScreenHeight(String screenHeight) {
		this.screenHeight = screenHeight;
	}
	
	public void setUuid(String uuid) {
        if (StringUtil.isEmpty(uuid)) {
            return;
        }
		this.uuid = uuid;
	}

}
