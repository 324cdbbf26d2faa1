package com.elvavan.cnmeach.branch.show.activity;

import android.view.View;

import com.elvavan.cnmeach.common.util.AlertDialogUtil;

/** The cancel button of TalreraShowTimeActivity's gift limit dialog (showGiftLimitDialog): the dialog closes. */
class ErrorCancelListener implements View.OnClickListener {

	private final AlertDialogUtil alert;

	ErrorCancelListener(TalreraShowTimeActivity activity, AlertDialogUtil alert) {
		this.alert = alert;
	}

	@Override
	public void onClick(View v) {
		alert.dismissDialog();
	}
}
