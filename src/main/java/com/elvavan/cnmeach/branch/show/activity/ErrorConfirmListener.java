package com.elvavan.cnmeach.branch.show.activity;

import android.view.View;

import com.elvavan.cnmeach.common.util.AlertDialogUtil;

/**
 * The confirm button of TalreraShowTimeActivity's gift limit dialog (showGiftLimitDialog, the current AlertDialogUtil):
 * it only tells the limit, so the dialog closes.
 */
class ErrorConfirmListener implements View.OnClickListener {

	private final AlertDialogUtil alert;

	ErrorConfirmListener(TalreraShowTimeActivity activity, AlertDialogUtil alert) {
		this.alert = alert;
	}

	@Override
	public void onClick(View v) {
		alert.dismissDialog();
	}
}
