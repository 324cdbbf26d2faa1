package com.elvavan.cnmeach.newpack.activity;

import android.content.Intent;

import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.module.wallet.MyWallet;

/**
 * The too-little-money dialog of NewFastDatingActivity2 in the newer dialog style: closes it and
 * opens the wallet.
 */
class TimeAlertListener implements AlOnClickListener {
	private final NewFastDatingActivity2 activity;
	private final AlertDialogCreator dialog;

	TimeAlertListener(NewFastDatingActivity2 activity, AlertDialogCreator dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick() {
		dialog.dismissDialog();
		activity.startMyActivity(new Intent(activity, MyWallet.class));
	}
}
