package com.elvavan.cnmeach.newpack.activity;

import net.dalrira.ThrowBall;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.util.ConfirmDialog;

/**
 * The result dialog's confirm: it closes and the screen shows the state anew (written from its caller, NewThrowBallIndexActivity1).
 */
class ThrowBallResultConfirmListener implements AlOnClickListener {

	private final NewThrowBallIndexActivity1 activity;
	private final ConfirmDialog dialog;
	private final ThrowBall result;

	ThrowBallResultConfirmListener(NewThrowBallIndexActivity1 activity, ConfirmDialog dialog, ThrowBall result) {
		this.activity = activity;
		this.dialog = dialog;
		this.result = result;
	}

	@Override
	public void onClick() {
		dialog.dismiss();
		activity.resultBall = result;
		activity.refreshState();
	}
}
