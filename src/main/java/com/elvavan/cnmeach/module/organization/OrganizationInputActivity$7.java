package com.elvavan.cnmeach.module.organization;

import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;

/**
 * Dialog listener that closes the dialog, then finishes the screen without submitting.
 */
class OrganizationInputActivity$7 implements AlOnClickListener {
    AlertDialogCreator dialog;
    OrganizationInputActivity activity;

@Override
	public void onClick() {
		dialog.dismissDialog();
		activity.finish();
	}
}
