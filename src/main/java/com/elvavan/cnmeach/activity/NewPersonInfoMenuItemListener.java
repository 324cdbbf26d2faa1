package com.elvavan.cnmeach.activity;

import android.content.DialogInterface;

import com.elvavan.cnmeach.common.util.AlertDialogUtil;

/** An item of NewPersonInfo's edit menu (written from showEditMenu; the older dialog is the current AlertDialogUtil): the dialog closes and the item is done (onMenuItemSelected). */
class NewPersonInfoMenuItemListener implements DialogInterface.OnClickListener {

	private final NewPersonInfo activity;
	private final AlertDialogUtil dialog;

	NewPersonInfoMenuItemListener(NewPersonInfo activity, AlertDialogUtil dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		dialog.dismissDialog();
		activity.onMenuItemSelected(which);
	}
}
