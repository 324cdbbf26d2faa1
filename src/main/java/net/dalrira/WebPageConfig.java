/*
 * Holds settings for a web page screen on top of those inherited from BaseTitleActivityConfig: the
 * address to load, optional request headers, a text for the no-content case and whether back
 * navigation is allowed.
 */
package net.dalrira;

import java.util.Map;

public class WebPageConfig extends BaseTitleActivityConfig {

	/**
	 * Back navigation defaults to enabled until setGoBackenable(false) is called.
	 */
	private boolean isGoBackEnable = true;
	private String url;
	private String noContentTips;
	private Map<String, String> headers;

	private static final long serialVersionUID = -8887297031641914469L;

	public Map<String, String> getHeaders() {
		return headers;
	}

	public String getNocontentTips() {
		return noContentTips;
	}

	public String getUrl() {
		return url;
	}

	public boolean isGoBackEnable() {
		return isGoBackEnable;
	}

	/**
	 * A public untyped slot with no accessor; callers read and write it directly and must cast
	 * what they get.
	 */
	public Object data;

	public void setGoBackenable(boolean isGoBackEnable) {
		this.isGoBackEnable = isGoBackEnable;
	}

	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

	public void setNoContentTips(String noContentTips) {
		this.noContentTips = noContentTips;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
