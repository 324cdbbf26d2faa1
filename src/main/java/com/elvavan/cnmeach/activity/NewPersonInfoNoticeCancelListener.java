package com.elvavan.cnmeach.activity;

import android.content.DialogInterface;

import com.elvavan.cnmeach.common.util.AlertDialogUtil;

/** The cancel button of NewPersonInfo's plaza title notice (written from showPlazaNotice): the dialog (the current AlertDialogUtil) closes. */
class NewPersonInfoNoticeCancelListener implements DialogInterface.OnClickListener {

	private final AlertDialogUtil dialog;

	NewPersonInfoNoticeCancelListener(NewPersonInfo activity, AlertDialogUtil dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		dialog.dismissDialog();
	}
}
