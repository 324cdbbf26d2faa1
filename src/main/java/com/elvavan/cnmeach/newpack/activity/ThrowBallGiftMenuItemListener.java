package com.elvavan.cnmeach.newpack.activity;

import com.elvavan.cnmeach.common.dialog.listener.AlItemOnClickListener;
import com.elvavan.cnmeach.util.ConfirmDialog;

/**
 * The menu of what goes with the ball: gold (0) or a gift (1); the last cancels (written from its caller, NewThrowBallIndexActivity1).
 */
class ThrowBallGiftMenuItemListener implements AlItemOnClickListener {

	private final NewThrowBallIndexActivity1 activity;
	private final ConfirmDialog dialog;

	ThrowBallGiftMenuItemListener(NewThrowBallIndexActivity1 activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void OnClick(int position) {
		dialog.dismiss();
		activity.handleMenuAction(position);
	}
}
