package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scroll view of a home page; it reports every change of its scroll position to the
 * ScrollChangeCallback, which moves the page header along.
 */
public class HomeScorllView extends ScrollView {

	public interface ScrollChangeCallback {
		/**
		 * @param distance how far the content is scrolled from its top, in pixels
		 */
		void onMove(int distance);
	}

	private ScrollChangeCallback scrollChangeCallback;

	public HomeScorllView(Context context) {
		super(context);
	}

	public HomeScorllView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HomeScorllView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setScrollChangeCallback(ScrollChangeCallback callback) {
		scrollChangeCallback = callback;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollChangeCallback != null) {
			scrollChangeCallback.onMove(t);
		}
	}
}
