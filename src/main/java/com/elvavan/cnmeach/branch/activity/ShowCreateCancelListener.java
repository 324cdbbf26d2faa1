package com.elvavan.cnmeach.branch.activity;

import android.view.View;

import com.elvavan.cnmeach.newpack.view.dialog.ConfirmDialog;

/** The create dialog's cancel (written from its caller): closes it. */
class ShowCreateCancelListener implements View.OnClickListener {

	private final ConfirmDialog dialog;

	ShowCreateCancelListener(ShowZoneMainTempActivity activity, ConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
