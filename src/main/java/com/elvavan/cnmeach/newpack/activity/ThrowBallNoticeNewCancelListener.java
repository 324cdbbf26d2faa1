package com.elvavan.cnmeach.newpack.activity;

import com.elvavan.cnmeach.newpack.view.dialog.NewConfirmDialog;

/**
 * The shortfall notice's cancel (newer style): it closes (written from its caller, NewThrowBallIndexActivity1).
 */
class ThrowBallNoticeNewCancelListener implements NewConfirmDialog.OnCancelListener {

	private final NewThrowBallIndexActivity1 activity;
	private final NewConfirmDialog ownDialog;

	ThrowBallNoticeNewCancelListener(NewThrowBallIndexActivity1 activity, NewConfirmDialog dialog) {
		this.activity = activity;
		this.ownDialog = dialog;
	}

	@Override
	public void onCancel(NewConfirmDialog dialog) {
		dialog.dismiss();
	}
}
