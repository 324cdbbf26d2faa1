package com.elvavan.cnmeach.newpack.activity;

import com.elvavan.cnmeach.common.dialog.listener.AlItemOnClickListener;
import com.elvavan.cnmeach.util.ConfirmDialog;

/**
 * The voice menu's items: play or stop (0), delete (1); the last cancels (written from its caller, NewThrowBallIndexActivity1).
 */
class ThrowBallVoiceMenuItemListener implements AlItemOnClickListener {

	private final NewThrowBallIndexActivity1 activity;
	private final ConfirmDialog dialog;

	ThrowBallVoiceMenuItemListener(NewThrowBallIndexActivity1 activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void OnClick(int position) {
		dialog.dismiss();
		if (position == 0 || position == 1) {
			activity.handleVoiceAction(position);
		}
	}
}
