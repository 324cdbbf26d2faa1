package com.elvavan.cnmeach.newpack.activity;

import com.elvavan.cnmeach.newpack.view.dialog.NewConfirmDialog;

/**
 * The voice menu's items (newer style): play or stop (0), delete (1); the last of the options cancels (written from its caller, NewThrowBallIndexActivity1).
 */
class ThrowBallVoiceMenuNewItemListener implements NewConfirmDialog.OnConfirmListener {

	private final NewThrowBallIndexActivity1 activity;
	private final String[] options;

	ThrowBallVoiceMenuNewItemListener(NewThrowBallIndexActivity1 activity, String[] options) {
		this.activity = activity;
		this.options = options;
	}

	@Override
	public void onConfirm(NewConfirmDialog dialog, int position) {
		if (position >= 0 && position < options.length - 1) {
			activity.handleVoiceAction(position);
		}
	}
}
