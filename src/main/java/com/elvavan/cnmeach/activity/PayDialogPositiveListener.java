package com.elvavan.cnmeach.activity;

import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;

/** The go-shopping button of one's own home's pay dialog (CheckMyMarryHomeActivity.showPayDialog): it closes and the wallet opens. */
class PayDialogPositiveListener extends OnBuyDialogConfirmListener {

	PayDialogPositiveListener(BaseActivity activity, AlertDialogUtil dialog) {
		super(activity, dialog);
	}
}
