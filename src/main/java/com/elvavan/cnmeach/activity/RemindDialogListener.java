package com.elvavan.cnmeach.activity;

import com.elvavan.cnmeach.newpack.dialog.DialogListener;
import com.elvavan.cnmeach.util.ConfirmDialog;

/**
 * The stone screen's remind dialog (written from MadeSincerityStoneActivity, its caller): its one
 * word closes it.
 */
public class RemindDialogListener implements DialogListener {

	final MadeSincerityStoneActivity activity;
	final ConfirmDialog dialog;

	public RemindDialogListener(MadeSincerityStoneActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onLeftButtonClick() {
		dialog.dismiss();
	}

	@Override
	public void onRightButtonClick() {
		dialog.dismiss();
	}
}
