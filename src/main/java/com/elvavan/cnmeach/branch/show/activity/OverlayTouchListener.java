package com.elvavan.cnmeach.branch.show.activity;

import com.elvavan.cnmeach.R;

import android.view.MotionEvent;
import android.view.View;

/**
 * The touch listener on TalreraShowTimeActivity's overlay (R.id.show_dismiss_area): a touch does what the page's onClick does
 * for that view (the bottom bar back to its state and the panels hidden). The touch is not consumed.
 */
class OverlayTouchListener implements View.OnTouchListener {

	private final TalreraShowTimeActivity activity;

	OverlayTouchListener(TalreraShowTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.onClick(v);
		}
		return false;
	}
}
