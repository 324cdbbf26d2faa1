package com.elvavan.cnmeach.activity;

import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;

/** The confirm of one's own home's pay dialog of the newer style (CheckMyMarryHomeActivity.showPayDialog): it closes and the wallet opens. */
class PayDialogListener extends OnCostPopupListener {

	PayDialogListener(BaseActivity activity, AlertDialogCreator dialog) {
		super(activity, dialog);
	}
}
