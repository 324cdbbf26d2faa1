package com.elvavan.cnmeach.newpack.activity;

import com.elvavan.cnmeach.newpack.view.dialog.NewConfirmDialog;

/**
 * The unanswered ball's OK (newer style): the dialog closes (written from its caller, NewThrowBallIndexActivity1).
 */
class ThrowBallRetryNewOkListener implements NewConfirmDialog.OnConfirmListener {

	private final NewThrowBallIndexActivity1 activity;
	private final NewConfirmDialog ownDialog;

	ThrowBallRetryNewOkListener(NewThrowBallIndexActivity1 activity, NewConfirmDialog dialog) {
		this.activity = activity;
		this.ownDialog = dialog;
	}

	@Override
	public void onConfirm(NewConfirmDialog dialog, int position) {
		dialog.dismiss();
	}
}
