package com.elvavan.cnmeach.newpack.activity;

import com.elvavan.cnmeach.newpack.view.dialog.NewConfirmDialog;

/**
 * The menu of what goes with the ball (newer style): gold (0) or a gift (1); the last cancels (written from its caller, NewThrowBallIndexActivity1).
 */
class ThrowBallGiftMenuNewItemListener implements NewConfirmDialog.OnConfirmListener {

	private final NewThrowBallIndexActivity1 activity;

	ThrowBallGiftMenuNewItemListener(NewThrowBallIndexActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm(NewConfirmDialog dialog, int position) {
		activity.handleMenuAction(position);
	}
}
