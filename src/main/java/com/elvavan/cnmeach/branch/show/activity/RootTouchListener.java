package com.elvavan.cnmeach.branch.show.activity;

/**
 * The touch listener on TalreraShowTimeActivity's root (R.id.show_root): a touch does what the page's onClick does for
 * that view (the soft keyboard closes). The touch is not consumed.
 * Its touch is the overlay's.
 */
class RootTouchListener extends OverlayTouchListener {

	RootTouchListener(TalreraShowTimeActivity activity) {
		super(activity);
	}
}
