package com.elvavan.cnmeach.branch.show.activity;

import android.widget.PopupWindow;

/**
 * TalreraShowTimeActivity's flower popup closing: the page keeps the popup for the next opening and has nothing to
 * undo, so nothing happens.
 */
class FlowerPopupDismissListener implements PopupWindow.OnDismissListener {

	FlowerPopupDismissListener(TalreraShowTimeActivity activity) {
	}

	@Override
	public void onDismiss() {
	}
}
