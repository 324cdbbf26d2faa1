package com.elvavan.cnmeach.activity;

import android.content.DialogInterface;

import com.elvavan.cnmeach.common.util.AlertDialogUtil;

/** The one button of NewPersonInfo's dialog telling that my proposal waits for its answer (written from showProposeWaitingDialog): the dialog (the current AlertDialogUtil) closes. */
class NewPersonInfoProposeWaitListener implements DialogInterface.OnClickListener {

	private final AlertDialogUtil dialog;

	NewPersonInfoProposeWaitListener(NewPersonInfo activity, AlertDialogUtil dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		dialog.dismissDialog();
	}
}
