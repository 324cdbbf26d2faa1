package com.elvavan.cnmeach.module.auditorium;

import android.content.Intent;

import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.module.wallet.MyWallet;
import com.elvavan.cnmeach.util.ConfirmDialog;

/** The charge button of the hall's too-little-money dialog (written from LiTangActivity, its caller): the dialog closes and the wallet opens. */
class PayConfirmListener implements AlOnClickListener {

	private final LiTangActivity activity;
	private final ConfirmDialog dialog;

	PayConfirmListener(LiTangActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick() {
		dialog.dismiss();
		activity.startMyActivity(new Intent(activity, MyWallet.class));
	}
}
