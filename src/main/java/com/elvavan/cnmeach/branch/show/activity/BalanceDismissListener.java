package com.elvavan.cnmeach.branch.show.activity;

import android.content.Intent;
import android.view.View;

import com.elvavan.cnmeach.module.wallet.MyWallet;
import com.elvavan.cnmeach.newpack.view.dialog.ConfirmDialog;

/**
 * The button of the new-style too-little-money dialog of TalreraShowTimeActivity (showGiftCostDialog with
 * App.isUseNewDialog; the current ConfirmDialog, whose confirm button it is): as the older alert's confirm, the
 * dialog closes and the wallet opens to recharge.
 */
class BalanceDismissListener implements View.OnClickListener {

	private final TalreraShowTimeActivity activity;
	private final ConfirmDialog dialog;

	BalanceDismissListener(TalreraShowTimeActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.startActivity(new Intent(activity, MyWallet.class));
	}
}
