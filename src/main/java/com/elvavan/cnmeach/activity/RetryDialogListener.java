package com.elvavan.cnmeach.activity;

import android.view.View;

import com.elvavan.cnmeach.common.util.AlertDialogUtil;

/** EditWeddingOathActivity's dialog for an answer to try again (103): its button closes it, the vow stays to send again. */
class RetryDialogListener implements View.OnClickListener {

	private final AlertDialogUtil dialog;

	RetryDialogListener(EditWeddingOathActivity activity, AlertDialogUtil dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismissDialog();
	}
}
