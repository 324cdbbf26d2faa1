package com.elvavan.cnmeach.module.organization;

import android.view.View;

import com.elvavan.cnmeach.common.util.AlertDialogUtil;

/**
 * Dialog button that closes the dialog, then the screen, without submitting.
 */
class OrganizationInputActivity$4 implements View.OnClickListener {
    AlertDialogUtil dialog;
    OrganizationInputActivity activity;

@Override
	public void onClick(View v) {
		dialog.dismissDialog();
		activity.finish();
	}
}
