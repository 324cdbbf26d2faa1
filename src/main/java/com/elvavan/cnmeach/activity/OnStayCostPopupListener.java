package com.elvavan.cnmeach.activity;

import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;

/** The same button of the dialog a marriage gift refused for too little money opens (CheckOtherMarryHomeActivity.showStayCostDialog). */
class OnStayCostPopupListener extends OnCostPopupListener {

	OnStayCostPopupListener(BaseActivity activity, AlertDialogCreator dialog) {
		super(activity, dialog);
	}
}
