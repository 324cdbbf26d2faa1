package com.elvavan.cnmeach.newpack.activity;

import com.elvavan.cnmeach.newpack.view.dialog.NewConfirmDialog;

/**
 * The unanswered ball's retry (newer style): the dialog closes and the throw panel opens again (written from its caller, NewThrowBallIndexActivity1).
 */
class ThrowBallRetryNewRetryListener implements NewConfirmDialog.OnConfirmListener {

	private final NewThrowBallIndexActivity1 activity;

	ThrowBallRetryNewRetryListener(NewThrowBallIndexActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm(NewConfirmDialog dialog, int position) {
		dialog.dismiss();
		activity.showListState();
	}
}
