package com.elvavan.cnmeach.newpack.activity;

import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.util.ConfirmDialog;

/**
 * The menu of what goes with the ball: cancel closes it (written from its caller, NewThrowBallIndexActivity1).
 */
class ThrowBallGiftMenuCancelListener implements AlOnClickListener {

	private final NewThrowBallIndexActivity1 activity;
	private final ConfirmDialog dialog;

	ThrowBallGiftMenuCancelListener(NewThrowBallIndexActivity1 activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick() {
		dialog.dismiss();
	}
}
