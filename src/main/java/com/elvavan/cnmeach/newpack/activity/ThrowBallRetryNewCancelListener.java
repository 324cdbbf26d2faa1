package com.elvavan.cnmeach.newpack.activity;

import com.elvavan.cnmeach.newpack.view.dialog.NewConfirmDialog;

/**
 * The unanswered ball's cancel (newer style): the dialog closes (written from its caller, NewThrowBallIndexActivity1).
 */
class ThrowBallRetryNewCancelListener implements NewConfirmDialog.OnCancelListener {

	private final NewThrowBallIndexActivity1 activity;
	private final NewConfirmDialog ownDialog;

	ThrowBallRetryNewCancelListener(NewThrowBallIndexActivity1 activity, NewConfirmDialog dialog) {
		this.activity = activity;
		this.ownDialog = dialog;
	}

	@Override
	public void onCancel(NewConfirmDialog dialog) {
		dialog.dismiss();
	}
}
