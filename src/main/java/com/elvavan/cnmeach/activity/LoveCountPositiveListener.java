package com.elvavan.cnmeach.activity;

import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;

/** The same button of one's own home's shortfall dialog (CheckMyMarryHomeActivity.showLoveCountDialog). */
class LoveCountPositiveListener extends OnBuyDialogConfirmListener {

	LoveCountPositiveListener(BaseActivity activity, AlertDialogUtil dialog) {
		super(activity, dialog);
	}
}
