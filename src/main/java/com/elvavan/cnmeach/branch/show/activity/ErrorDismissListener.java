package com.elvavan.cnmeach.branch.show.activity;

import android.view.View;

import com.elvavan.cnmeach.newpack.view.dialog.ConfirmDialog;

/**
 * The button of the new-style gift limit dialog of TalreraShowTimeActivity (showGiftLimitDialog with
 * App.isUseNewDialog; the current ConfirmDialog): the dialog closes.
 */
class ErrorDismissListener implements View.OnClickListener {

	private final ConfirmDialog dialog;

	ErrorDismissListener(TalreraShowTimeActivity activity, ConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
