package com.elvavan.cnmeach.branch.show.activity;

import android.view.ViewTreeObserver;

/**
 * The pre-draw listener on TalreraShowTimeActivity's bottom bar (rootLayout): the bar's height is where the share
 * popup is shown above the bottom (popupYOffset, read by showSharePopup). Drawing goes on.
 */
class PreDrawListenerImpl implements ViewTreeObserver.OnPreDrawListener {

	private final TalreraShowTimeActivity activity;

	PreDrawListenerImpl(TalreraShowTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreDraw() {
		activity.popupYOffset = activity.rootLayout.getHeight();
		return true;
	}
}
