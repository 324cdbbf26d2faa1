package com.elvavan.cnmeach.newpack.activity;

import android.content.Intent;

import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.module.wallet.MyWallet;
import com.elvavan.cnmeach.util.ConfirmDialog;

/**
 * The shortfall dialog's confirm (written from NewPlazaAudioRecordActivity, its caller): it closes the
 * dialog and opens the wallet to recharge, as the current recharge tip does.
 */
class ConfirmDialogOkListener implements AlOnClickListener {

	private final NewPlazaAudioRecordActivity activity;

	private final ConfirmDialog dialog;

	ConfirmDialogOkListener(NewPlazaAudioRecordActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick() {
		dialog.dismiss();
		activity.startActivity(new Intent(activity, MyWallet.class));
	}
}
