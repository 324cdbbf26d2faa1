/*
 * Where TimeDialogConfirmListener dismisses the same AlertDialogUtil dialog and then opens the
 * wallet, a click here only dismisses it and leaves the screen where it was.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.view.View;

import com.elvavan.cnmeach.common.util.AlertDialogUtil;

/**
 * The too-little-money dialog of NewFastDatingActivity2: its other button closes it.
 */
class TimeDialogCancelListener implements View.OnClickListener {
	private final NewFastDatingActivity2 activity;
	private final AlertDialogUtil dialog;

	TimeDialogCancelListener(NewFastDatingActivity2 activity, AlertDialogUtil dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismissDialog();
	}
}
