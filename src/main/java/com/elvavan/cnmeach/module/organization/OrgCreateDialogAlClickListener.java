/*
 * Click handler for the newer dialog's button. It dismisses the dialog, opens
 * OrganizationDetailActivity with the organization's id and isCreate set to true, and then
 * finishes the creating activity. All three fields must be set before the click.
 */
package com.elvavan.cnmeach.module.organization;

import android.content.Intent;

import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;

import net.dalrira.Organization;

class OrgCreateDialogAlClickListener implements AlOnClickListener {

	OrganizationCreateActivity activity;
	AlertDialogCreator dialog;
	Organization organization;

	@Override
	public void onClick() {
		dialog.dismissDialog();
		final Intent intent = new Intent(activity, OrganizationDetailActivity.class);
		intent.putExtra("id", organization.getId());
		intent.putExtra("isCreate", true);
		activity.startActivity(intent);
		activity.finish();
	}

}
