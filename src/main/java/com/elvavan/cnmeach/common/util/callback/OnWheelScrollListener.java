/*
 * Pair of callbacks marking the start and the finish of scrolling on a WheelView.
 */
package com.elvavan.cnmeach.common.util.callback;

import com.elvavan.cnmeach.common.view.WheelView;

public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
