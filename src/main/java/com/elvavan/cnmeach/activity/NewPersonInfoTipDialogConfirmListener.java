package com.elvavan.cnmeach.activity;

import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;

/** The confirm button of NewPersonInfo's home tip in its newer form (written from showTipDialog; the dialog is the current AlertDialogCreator): the tip closes and is done with (closeTipDialog). */
class NewPersonInfoTipDialogConfirmListener implements AlOnClickListener {

	private final NewPersonInfo activity;
	private final AlertDialogCreator dialog;

	NewPersonInfoTipDialogConfirmListener(NewPersonInfo activity, AlertDialogCreator dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick() {
		dialog.dismissDialog();
		activity.closeTipDialog();
	}
}
