package com.elvavan.cnmeach.module.auditorium;

import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.util.ConfirmDialog;

/** The cancel button of a dialog of the hall (written from LiTangActivity, its caller): the dialog closes. */
class JieYiAlertListener implements AlOnClickListener {

	private final LiTangActivity activity;
	private final ConfirmDialog dialog;

	JieYiAlertListener(LiTangActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick() {
		dialog.dismiss();
	}
}
