package com.elvavan.cnmeach.activity;

import android.view.View;

import com.elvavan.cnmeach.common.util.AlertDialogUtil;

/** EditWeddingOathActivity's dialog after the vow was taken: its button closes it and the screen. */
class SaveConfirmListener implements View.OnClickListener {

	private final EditWeddingOathActivity activity;
	private final AlertDialogUtil dialog;

	SaveConfirmListener(EditWeddingOathActivity activity, AlertDialogUtil dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismissDialog();
		activity.finish();
	}
}
