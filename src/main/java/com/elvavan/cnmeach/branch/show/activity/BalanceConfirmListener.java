package com.elvavan.cnmeach.branch.show.activity;

import android.content.Intent;
import android.view.View;

import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.module.wallet.MyWallet;

/**
 * The confirm button of TalreraShowTimeActivity's too-little-money dialog (showGiftCostDialog, the older alert being the
 * current AlertDialogUtil): the dialog closes and the wallet opens to recharge, as the current recharge tips do.
 */
class BalanceConfirmListener implements View.OnClickListener {

	private final TalreraShowTimeActivity activity;
	private final AlertDialogUtil alert;

	BalanceConfirmListener(TalreraShowTimeActivity activity, AlertDialogUtil alert) {
		this.activity = activity;
		this.alert = alert;
	}

	@Override
	public void onClick(View v) {
		alert.dismissDialog();
		activity.startActivity(new Intent(activity, MyWallet.class));
	}
}
