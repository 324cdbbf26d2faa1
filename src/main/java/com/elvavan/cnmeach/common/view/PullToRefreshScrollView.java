/*
 * Wraps a ScrollView in PullToRefreshBase, fixed to pull-down refresh only, and tells the base
 * when the scroll view sits at its top or bottom edge.
 */
package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView with pull-to-refresh (see PullToRefreshBase); a pull down at its top loads
 * earlier content, as the chat windows do.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context) {
		super(context);
		setMode(MODE_PULL_DOWN_TO_REFRESH);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMode(MODE_PULL_DOWN_TO_REFRESH);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		ScrollView scrollView = new ScrollView(context, attrs);
		// The attrs handed to the inner view may carry the element's own id, and clearing it keeps
		// two views from sharing one id.
		scrollView.setId(View.NO_ID);
		return scrollView;
	}

	@Override
	protected boolean isReadyForPullDown() {
		return refreshableView.getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullUp() {
		View child = refreshableView.getChildAt(0);
		if (child == null) {
			return true;
		}
		// Counts as the bottom once the scroll reaches the content height less the view height.
		// For example, content 1500 and view 800 is ready from scrollY 700, and with no child it
		// is always ready.
		return refreshableView.getScrollY() >= child.getHeight() - refreshableView.getHeight();
	}
}
