package com.elvavan.cnmeach.activity;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlItemOnClickListener;

/**
 * An item of NewPersonInfo's the extra title's dialog (toggleExtraTitle), written from its caller (the list dialog is the current
 * AlertDialogCreator and its item listener): the dialog closes and the open title frames with it
 * (onScrolled, -140); the first item is the title's page (openFunMeach with its id), the other closes.
 */
class NewPersonInfoExtraTitleListener implements AlItemOnClickListener {

	private final NewPersonInfo activity;
	private final AlertDialogCreator dialog;
	private final String id;

	NewPersonInfoExtraTitleListener(NewPersonInfo activity, AlertDialogCreator dialog, String id) {
		this.activity = activity;
		this.dialog = dialog;
		this.id = id;
	}

	@Override
	public void OnClick(int which) {
		dialog.dismissDialog();
		activity.onScrolled(App.dip2px(activity, -140.0F));
		if (which == 0) {
			activity.openFunMeach(id);
		}
	}
}
