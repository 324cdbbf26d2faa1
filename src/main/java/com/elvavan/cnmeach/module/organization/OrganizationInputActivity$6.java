package com.elvavan.cnmeach.module.organization;

import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;

/**
 * Dialog confirm listener that closes the dialog, then runs the normal submit.
 */
class OrganizationInputActivity$6 implements AlOnClickListener {
    AlertDialogCreator dialog;
    OrganizationInputActivity activity;

@Override
	public void onClick() {
		dialog.dismissDialog();
		activity.submit();
	}
}
