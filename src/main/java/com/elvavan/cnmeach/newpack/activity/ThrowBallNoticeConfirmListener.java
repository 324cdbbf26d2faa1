package com.elvavan.cnmeach.newpack.activity;

import android.content.Intent;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.module.wallet.MyWallet;
import com.elvavan.cnmeach.util.ConfirmDialog;

/**
 * The shortfall notice's confirm: it closes and the wallet opens (written from its caller, NewThrowBallIndexActivity1).
 */
class ThrowBallNoticeConfirmListener implements AlOnClickListener {

	private final NewThrowBallIndexActivity1 activity;
	private final ConfirmDialog dialog;

	ThrowBallNoticeConfirmListener(NewThrowBallIndexActivity1 activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick() {
		dialog.dismiss();
		activity.startMyActivity(new Intent(activity, MyWallet.class));
	}
}
