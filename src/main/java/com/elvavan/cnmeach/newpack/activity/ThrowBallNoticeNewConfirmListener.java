package com.elvavan.cnmeach.newpack.activity;

import android.content.Intent;
import com.elvavan.cnmeach.module.wallet.MyWallet;
import com.elvavan.cnmeach.newpack.view.dialog.NewConfirmDialog;

/**
 * The shortfall notice's confirm (newer style): it closes and the wallet opens (written from its caller, NewThrowBallIndexActivity1).
 */
class ThrowBallNoticeNewConfirmListener implements NewConfirmDialog.OnConfirmListener {

	private final NewThrowBallIndexActivity1 activity;
	private final NewConfirmDialog ownDialog;

	ThrowBallNoticeNewConfirmListener(NewThrowBallIndexActivity1 activity, NewConfirmDialog dialog) {
		this.activity = activity;
		this.ownDialog = dialog;
	}

	@Override
	public void onConfirm(NewConfirmDialog dialog, int position) {
		dialog.dismiss();
		activity.startMyActivity(new Intent(activity, MyWallet.class));
	}
}
