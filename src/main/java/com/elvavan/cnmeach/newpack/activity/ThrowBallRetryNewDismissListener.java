package com.elvavan.cnmeach.newpack.activity;

import com.elvavan.cnmeach.newpack.view.dialog.NewConfirmDialog;

/**
 * The unanswered ball's cancel (newer style): the dialog closes (written from its caller, NewThrowBallIndexActivity1).
 */
class ThrowBallRetryNewDismissListener implements NewConfirmDialog.OnCancelListener {

	private final NewThrowBallIndexActivity1 activity;

	ThrowBallRetryNewDismissListener(NewThrowBallIndexActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(NewConfirmDialog dialog) {
		dialog.dismiss();
	}
}
