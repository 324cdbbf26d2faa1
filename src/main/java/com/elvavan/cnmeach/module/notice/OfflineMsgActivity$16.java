/*
 * Click listener that holds an OfflineMsgActivity and forwards every click to its
 * onFirstButtonClick, whatever view was clicked.
 */
package com.elvavan.cnmeach.module.notice;

import android.view.View;

class OfflineMsgActivity$16 implements View.OnClickListener {
	OfflineMsgActivity activity;

	OfflineMsgActivity$16(OfflineMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.onFirstButtonClick();
	}
}
