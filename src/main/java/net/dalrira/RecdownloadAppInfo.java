/*
 * Serializable value object describing one downloadable app through four strings: an icon URL, a
 * name, a description and a download URL. It can be built empty and filled through setters, or
 * filled in one step through the four-argument constructor.
 */
package net.dalrira;

import java.io.Serializable;

public class RecdownloadAppInfo implements Serializable {

	private static final long serialVersionUID = -5667470475933945624L;

	public RecdownloadAppInfo() {
		
	}

	public String getRe_app_icon_url() {
		return re_app_icon_url;
	}

	public String getRe_app_name() {
		return re_app_name;
	}

	public String getRe_description() {
		return re_description;
	}

	public String getRe_download_url() {
		return re_download_url;
	}

	public void setRe_app_icon_url(String re_app_icon_url) {
		this.re_app_icon_url = re_app_icon_url;
	}

	public void setRe_app_name(String re_app_name) {
		this.re_app_name = re_app_name;
	}

	public void setRe_description(String re_description) {
		this.re_description = re_description;
	}

	public void setRe_download_url(String re_download_url) {
		this.re_download_url = re_download_url;
	}

	/**
	 * Takes the strings in the same order as the fields are declared. None are checked, so null or
	 * empty values are stored exactly as given.
	 */
	public RecdownloadAppInfo(String re_app_icon_url, String re_app_name,
			String re_description, String re_download_url) {
		super();
		this.re_app_icon_url = re_app_icon_url;
		this.re_app_name = re_app_name;
		this.re_description = re_description;
		this.re_download_url = re_download_url;
	}

	/**
	 * The fields are declared below the methods. All four stay null after the no-argument
	 * constructor until their setter runs.
	 */
	private String re_app_icon_url;
	private String re_app_name;
	private String re_description;
	private String re_download_url;

}
