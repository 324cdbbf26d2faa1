package com.elvavan.cnmeach.branch.show.activity;

import android.app.Dialog;
import android.view.View;

/** The cancel button of TalreraShowTimeActivity's rename dialog: the dialog closes, the name stays. */
class NicknameCancelListener implements View.OnClickListener {

	private final Dialog dialog;

	NicknameCancelListener(TalreraShowTimeActivity activity, Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
