/*
 * Request wrapper that adds a username, a bssid and several location strings to HttpRqWrap. The
 * location setters skip empty input, so each of those fields keeps a usable value even when a
 * request is only partly filled.
 */
package net.dalrira;

import com.elvavan.cnmeach.common.util.StringUtil;

public class UploadLbsInfoHttpWrap extends HttpRqWrap {
	private static final long serialVersionUID = 7603791781784833966L;
	private String username;
	private String lac;
	private String cellid;
	private String lat;
	private String lng;
	private String cdmaLat;
	private String cdmaLon;
	private String bssid;
	
	/**
	 * Location fields default to the text 0, while username and bssid default to empty.
	 */
	public UploadLbsInfoHttpWrap(){
		super();
		username = "";
		lac = "0";
		cellid = "0";
		lat = "0";
		lng = "0";
		cdmaLat = "0";
		cdmaLon = "0";
		bssid = "";
	}

	public String getBssid() {
		return bssid;
	}

	public String getCdmaLat() {
		return cdmaLat;
	}

	/**
	 * The Lng getter and setter read and write the cdmaLon field.
	 */
	public String getCdmaLng() {
		return cdmaLon;
	}

	public String getCellid() {
		return cellid;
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

	@Override
	public String getUsername() {
		return username;
	}

	/**
	 * Only null is ignored here; an empty string does replace the current bssid, unlike the other
	 * location setters.
	 */
	public void setBssid(String bssid) {
		if(null==bssid)
			return;
		this.bssid = bssid;
	}

	public void setCdmaLat(String cdmaLat) {
		if(!StringUtil.isEmpty(cdmaLat))
			this.cdmaLat = cdmaLat;
	}

	public void setCdmaLng(String cdmaLon) {
		if(!StringUtil.isEmpty(cdmaLon))
			this.cdmaLon = cdmaLon;
	}

	public void setCellid(String cellid) {
		if(!StringUtil.isEmpty(cellid))
			this.cellid = cellid;
	}

	public void setLac(String lac) {
		if(!StringUtil.isEmpty(lac))
			this.lac = lac;
	}

	public void setLat(String lat) {
		if(!StringUtil.isEmpty(lat))
			this.lat = lat;
	}

	public void setLng(String lng) {
		if(!StringUtil.isEmpty(lng))
			this.lng = lng;
	}

	@Override
	public void setUsername(String username) {
		this.username = username;
	}

    
}
