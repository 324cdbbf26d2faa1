package com.elvavan.cnmeach.activity;

import android.content.DialogInterface;

import com.elvavan.cnmeach.common.util.AlertDialogUtil;

/** The cancel button of NewPersonInfo's title dialog (written from showTitleDialog): the dialog closes and the open title frames with it (onScrolled, -140). */
class NewPersonInfoTitleCancelListener implements DialogInterface.OnClickListener {

	private final NewPersonInfo activity;
	private final AlertDialogUtil dialog;

	NewPersonInfoTitleCancelListener(NewPersonInfo activity, AlertDialogUtil dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		dialog.dismissDialog();
		activity.onScrolled(-140);
	}
}
