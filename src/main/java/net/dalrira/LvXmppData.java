/*
 * Gathers login credentials together with device and network location fields into one Serializable
 * object, plus an optional DeviceInfo. Every String field starts as an empty string, so an unset
 * value reads as "" rather than null.
 */
package net.dalrira;

import java.io.Serializable;

public class LvXmppData implements Serializable{
	
	private static final long serialVersionUID = -8332166632968251030L;
	private String imei = "";
	private String lac = "";
	private String cellid = "";
	private String lat = "";
	private String lng = "";
	private String clat = "";
	private String clng = "";
	private String netType = "";
	private String userName = "";
	private String passWord = "";
	private String bssid="";
	private DeviceInfo info;
	public LvXmppData(){
		
	}
	
	/**
	 * Sets ten fields but not bssid or info, which stay "" and null until setBssid and
	 * setDeviceInfo are called. A null argument here overwrites the empty-string default.
	 */
	public LvXmppData(String userName, String passWord, String imei,
			String lac, String cellid, String lat, String lng, String clat,
			String clng, String netType) {
		this.userName = userName;
		this.passWord = passWord;
		this.imei = imei;
		this.lac = lac;
		this.cellid = cellid;
		this.lat = lat;
		this.lng = lng;
		this.clat = clat;
		this.clng = clng;
		this.netType = netType;
	}
	public String getBssid() {
		return bssid;
	}

	public String getCellid() {
		return cellid;
	}

	public String getClat() {
		return clat;
	}

	public String getClng() {
		return clng;
	}
	
	/**
	 * The getter and setter pair is named after DeviceInfo although the field is info. It returns
	 * null when no device info has been set.
	 */
	public DeviceInfo getDeviceInfo() {
		return info;
	}

	public String getImei() {
		return imei;
	}

	public String getLac() {
		return lac;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}

	public String getNetType() {
		return netType;
	}

	public String getPassWord() {
		return passWord;
	}

	public String getUserName() {
		return userName;
	}

	public void setBssid(String bssid) {
		// A null bssid is ignored and the previous value is kept, so this field can never become
		// null. The other setters accept null as given.
		if(bssid==null){
			return;
		}
		this.bssid = bssid;
	}

	public void setCellid(String cellid) {
		this.cellid = cellid;
	}

	public void setClat(String clat) {
		this.clat = clat;
	}

	public void setClng(String clng) {
		this.clng = clng;
	}
	
	public void setDeviceInfo(DeviceInfo info) {
		this.info = info;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setLac(String lac) {
		this.lac = lac;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public void setNetType(String netType) {
		this.netType = netType;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
