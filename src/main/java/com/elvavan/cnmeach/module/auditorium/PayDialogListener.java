package com.elvavan.cnmeach.module.auditorium;

import android.content.Intent;
import android.view.View;

import com.elvavan.cnmeach.module.wallet.MyWallet;
import com.elvavan.cnmeach.newpack.view.dialog.ConfirmDialog;

/** The confirm button of the hall's too-little-money dialog in its newer style (written from LiTangActivity, its caller): the dialog closes and the wallet opens. */
class PayDialogListener implements View.OnClickListener {

	private final LiTangActivity activity;
	private final ConfirmDialog dialog;

	PayDialogListener(LiTangActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.startMyActivity(new Intent(activity, MyWallet.class));
	}
}
