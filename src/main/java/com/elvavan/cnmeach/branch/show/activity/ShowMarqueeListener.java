package com.elvavan.cnmeach.branch.show.activity;

import com.elvavan.cnmeach.common.view.MarqueeText;

/**
 * TalreraShowTimeActivity's marquee listener (field marqueeListener, set on marqueeText, the current MarqueeText whose listener is its ScrollEndListener): when the room notice the
 * handler ran across the marquee (message 9000) has scrolled to its end, the marquee is hidden again.
 */
class ShowMarqueeListener implements MarqueeText.ScrollEndListener {

	private final TalreraShowTimeActivity activity;

	ShowMarqueeListener(TalreraShowTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void scrollEnd() {
		if (activity.marqueeText != null) {
			activity.marqueeText.stopScroll();
			activity.goneView(activity.marqueeText);
		}
	}
}
