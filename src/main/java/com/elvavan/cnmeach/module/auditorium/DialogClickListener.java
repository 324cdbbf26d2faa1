package com.elvavan.cnmeach.module.auditorium;

import com.elvavan.cnmeach.newpack.dialog.DialogListener;

/**
 * The buttons of the hall's dialog for a wedding that is not open to all (written from LiTangActivity,
 * its caller): confirming tells to ask the couple (showConfirmDialog); the other button only closes it.
 */
class DialogClickListener implements DialogListener {

	private final LiTangActivity activity;

	DialogClickListener(LiTangActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftButtonClick() {
	}

	@Override
	public void onRightButtonClick() {
		activity.showConfirmDialog();
	}
}
