package com.elvavan.cnmeach.activity;

import android.content.Intent;
import android.view.View;

import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.module.wallet.MyWallet;

/** The charge button of a marry home's too-little-money dialog: the dialog closes and the wallet opens. */
class OnBuyDialogConfirmListener implements View.OnClickListener {

	private final BaseActivity activity;
	private final AlertDialogUtil dialog;

	OnBuyDialogConfirmListener(BaseActivity activity, AlertDialogUtil dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismissDialog();
		activity.startMyActivity(new Intent(activity, MyWallet.class));
	}
}
