package com.elvavan.cnmeach.activity;

import android.content.DialogInterface;

import com.elvavan.cnmeach.common.util.AlertDialogUtil;

/** The cancel button of NewPersonInfo's edit menu (written from showEditMenu): the dialog (the current AlertDialogUtil) closes. */
class NewPersonInfoMenuCancelListener implements DialogInterface.OnClickListener {

	private final AlertDialogUtil dialog;

	NewPersonInfoMenuCancelListener(NewPersonInfo activity, AlertDialogUtil dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		dialog.dismissDialog();
	}
}
