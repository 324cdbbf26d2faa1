package com.elvavan.cnmeach.activity;

import android.content.DialogInterface;

/** The confirm button of NewPersonInfo's home tip in its older form (written from showTipDialog): the tip (the page's tipDialog) closes and is done with (closeTipDialog). */
class NewPersonInfoTipConfirmListener implements DialogInterface.OnClickListener {

	private final NewPersonInfo activity;

	NewPersonInfoTipConfirmListener(NewPersonInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		activity.tipDialog.dismissDialog();
		activity.closeTipDialog();
	}
}
