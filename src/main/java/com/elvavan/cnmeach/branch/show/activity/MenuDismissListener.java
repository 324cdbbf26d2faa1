package com.elvavan.cnmeach.branch.show.activity;

import android.widget.PopupWindow;

/**
 * TalreraShowTimeActivity's menu popup closing (showMoreMenu keeps the popup and swaps its content on each opening):
 * nothing to undo, so nothing happens.
 */
class MenuDismissListener implements PopupWindow.OnDismissListener {

	MenuDismissListener(TalreraShowTimeActivity activity) {
	}

	@Override
	public void onDismiss() {
	}
}
