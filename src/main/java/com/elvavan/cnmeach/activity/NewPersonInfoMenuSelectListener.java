package com.elvavan.cnmeach.activity;

import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlItemOnClickListener;

/** An item of NewPersonInfo's edit menu in its newer form (written from showEditMenu; the list dialog is the current AlertDialogCreator): the dialog closes and the item is done (onMenuItemSelected). */
class NewPersonInfoMenuSelectListener implements AlItemOnClickListener {

	private final NewPersonInfo activity;
	private final AlertDialogCreator dialog;

	NewPersonInfoMenuSelectListener(NewPersonInfo activity, AlertDialogCreator dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void OnClick(int which) {
		dialog.dismissDialog();
		activity.onMenuItemSelected(which);
	}
}
