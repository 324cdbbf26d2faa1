package com.elvavan.cnmeach.activity;

import android.content.DialogInterface;

import com.elvavan.cnmeach.common.util.AlertDialogUtil;

/** The confirm button of NewPersonInfo's plaza title notice (written from showPlazaNotice): the title is already set; no page of the code follows it: the dialog (the current AlertDialogUtil) closes. */
class NewPersonInfoNoticeConfirmListener implements DialogInterface.OnClickListener {

	private final AlertDialogUtil dialog;

	NewPersonInfoNoticeConfirmListener(NewPersonInfo activity, AlertDialogUtil dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		dialog.dismissDialog();
	}
}
