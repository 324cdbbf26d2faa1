package com.elvavan.cnmeach.activity;

import android.content.Intent;

import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.module.wallet.MyWallet;

/** The confirm of a marry home's too-little-money dialog of the newer style: it closes and the wallet opens. */
class OnCostPopupListener implements AlOnClickListener {

	private final BaseActivity activity;
	private final AlertDialogCreator dialog;

	OnCostPopupListener(BaseActivity activity, AlertDialogCreator dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick() {
		dialog.dismissDialog();
		activity.startMyActivity(new Intent(activity, MyWallet.class));
	}
}
