package com.elvavan.cnmeach.module.organization;

import android.view.View;

import com.elvavan.cnmeach.common.util.AlertDialogUtil;

/**
 * Dialog button that closes the dialog, then runs the normal submit.
 */
class OrganizationInputActivity$5 implements View.OnClickListener {
    AlertDialogUtil dialog;
    OrganizationInputActivity activity;
	
@Override
	public void onClick(View v) {
		dialog.dismissDialog();
		activity.submit();
	}
}
