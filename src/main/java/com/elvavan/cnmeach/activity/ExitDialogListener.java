package com.elvavan.cnmeach.activity;

import com.elvavan.cnmeach.newpack.dialog.DialogListener;

/** EditWeddingOathActivity's leave dialog: confirmed, the screen closes; declined, the vow stays in hand. */
class ExitDialogListener implements DialogListener {

	private final EditWeddingOathActivity activity;

	ExitDialogListener(EditWeddingOathActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftButtonClick() {
	}

	@Override
	public void onRightButtonClick() {
		activity.finish();
	}
}
