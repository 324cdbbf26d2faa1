package com.elvavan.cnmeach.activity;

import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;

/** The same button of the dialog a marriage gift refused for too little money opens (CheckOtherMarryHomeActivity.showStayCostDialog). */
class OnStayCostDialogConfirmListener extends OnBuyDialogConfirmListener {

	OnStayCostDialogConfirmListener(BaseActivity activity, AlertDialogUtil dialog) {
		super(activity, dialog);
	}
}
