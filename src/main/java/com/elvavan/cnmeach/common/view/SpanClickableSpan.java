/*
 * A ClickableSpanNoUnderline that also holds a URL string through a plain getter and setter,
 * leaving click handling to the parent class.
 */
package com.elvavan.cnmeach.common.view;

public class SpanClickableSpan extends ClickableSpanNoUnderline {

	private String urlString;

	public SpanClickableSpan(int color, OnClickListener onClickListener) {
		super(color, onClickListener);
	}

	public SpanClickableSpan(OnClickListener onClickListener) {
		super(onClickListener);
	}

	public String getUrlString() {
		return urlString;
	}

	public void setUrlString(String urlString) {
		this.urlString = urlString;
	}

}
