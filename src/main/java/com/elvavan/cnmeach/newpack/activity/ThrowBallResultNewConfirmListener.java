package com.elvavan.cnmeach.newpack.activity;

import net.dalrira.ThrowBall;
import com.elvavan.cnmeach.newpack.view.dialog.NewConfirmDialog;

/**
 * The result dialog's confirm (newer style): it closes and the screen shows the state anew (written from its caller, NewThrowBallIndexActivity1).
 */
class ThrowBallResultNewConfirmListener implements NewConfirmDialog.OnConfirmListener {

	private final NewThrowBallIndexActivity1 activity;
	private final NewConfirmDialog ownDialog;
	private final ThrowBall result;

	ThrowBallResultNewConfirmListener(NewThrowBallIndexActivity1 activity, NewConfirmDialog dialog, ThrowBall result) {
		this.activity = activity;
		this.ownDialog = dialog;
		this.result = result;
	}

	@Override
	public void onConfirm(NewConfirmDialog dialog, int position) {
		ownDialog.dismiss();
		activity.resultBall = result;
		activity.refreshState();
	}
}
