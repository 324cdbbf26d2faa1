package com.elvavan.cnmeach.branch.show.activity;

import com.elvavan.cnmeach.R;

import android.view.MotionEvent;
import android.view.View;

/**
 * The touch listener on TalreraShowTimeActivity's root (R.id.show_root): a touch does what the page's onClick does for
 * that view (the soft keyboard closes). The touch is not consumed.
 */
class RootTouchListener implements View.OnTouchListener {

	private final TalreraShowTimeActivity activity;

	RootTouchListener(TalreraShowTimeActivity activity) {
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
