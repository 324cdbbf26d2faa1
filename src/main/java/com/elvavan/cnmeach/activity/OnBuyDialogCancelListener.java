package com.elvavan.cnmeach.activity;

import android.view.View;

import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;

/** The other button of a marry home's too-little-money dialog: it only closes. */
class OnBuyDialogCancelListener implements View.OnClickListener {

	private final AlertDialogUtil dialog;

	OnBuyDialogCancelListener(BaseActivity activity, AlertDialogUtil dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismissDialog();
	}
}
