package com.elvavan.cnmeach.activity;

import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;

/** The same button of one's own home's shortfall dialog (CheckMyMarryHomeActivity.showLoveCountDialog). */
class LoveCountDialogListener extends OnCostPopupListener {

	LoveCountDialogListener(BaseActivity activity, AlertDialogCreator dialog) {
		super(activity, dialog);
	}
}
