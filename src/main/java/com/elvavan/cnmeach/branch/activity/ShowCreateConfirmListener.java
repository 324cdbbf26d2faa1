package com.elvavan.cnmeach.branch.activity;

import android.view.View;

import com.elvavan.cnmeach.newpack.view.dialog.ConfirmDialog;

/** The create dialog's confirm (written from its caller): closes it and asks for the show. */
class ShowCreateConfirmListener implements View.OnClickListener {

	private final ShowZoneMainTempActivity activity;
	private final ConfirmDialog dialog;

	ShowCreateConfirmListener(ShowZoneMainTempActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.requestCreate();
	}
}
