package com.elvavan.cnmeach.branch.show.activity;

import android.view.View;

import com.elvavan.cnmeach.common.util.AlertDialogUtil;

/** The cancel button of TalreraShowTimeActivity's too-little-money dialog (showGiftCostDialog): the dialog closes. */
class BalanceCancelListener implements View.OnClickListener {

	private final AlertDialogUtil alert;

	BalanceCancelListener(TalreraShowTimeActivity activity, AlertDialogUtil alert) {
		this.alert = alert;
	}

	@Override
	public void onClick(View v) {
		alert.dismissDialog();
	}
}
