package com.elvavan.cnmeach.newpack.activity;

import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.util.ConfirmDialog;

/** The shortfall dialog's cancel (written from NewPlazaAudioRecordActivity, its caller): it closes the dialog. */
class ConfirmDialogCancelListener implements AlOnClickListener {

	private final ConfirmDialog dialog;

	ConfirmDialogCancelListener(NewPlazaAudioRecordActivity activity, ConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick() {
		dialog.dismiss();
	}
}
