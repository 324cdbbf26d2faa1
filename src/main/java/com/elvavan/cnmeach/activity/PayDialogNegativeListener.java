package com.elvavan.cnmeach.activity;

import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;

/** The other button of one's own home's pay dialog (CheckMyMarryHomeActivity.showPayDialog): it only closes. */
class PayDialogNegativeListener extends OnBuyDialogCancelListener {

	PayDialogNegativeListener(BaseActivity activity, AlertDialogUtil dialog) {
		super(activity, dialog);
	}
}
