package com.elvavan.cnmeach.newpack.activity;

import android.content.Intent;
import android.view.View;

import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.module.wallet.MyWallet;

/**
 * The too-little-money dialog of NewFastDatingActivity2 (805 on a luck heart): closes it and opens
 * the wallet, as XieHouActivity's does.
 */
class TimeDialogConfirmListener implements View.OnClickListener {
	private final NewFastDatingActivity2 activity;
	private final AlertDialogUtil dialog;

	TimeDialogConfirmListener(NewFastDatingActivity2 activity, AlertDialogUtil dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismissDialog();
		activity.startMyActivity(new Intent(activity, MyWallet.class));
	}
}
