/*
 * View click handler for the older AlertDialogUtil dialog. It dismisses the dialog, opens
 * OrganizationDetailActivity with the organization's id and isCreate set to true, and finishes the
 * creating activity. All three fields must be assigned beforehand.
 */
package com.elvavan.cnmeach.module.organization;

import android.content.Intent;
import android.view.View;

import com.elvavan.cnmeach.common.util.AlertDialogUtil;

import net.dalrira.Organization;

class OrgCreateDialogClickListener implements View.OnClickListener {

	OrganizationCreateActivity activity;
	AlertDialogUtil dialog;
	Organization organization;

	@Override
	public void onClick(View v) {
		dialog.dismissDialog();
		final Intent intent = new Intent(activity, OrganizationDetailActivity.class);
		intent.putExtra("id", organization.getId());
		intent.putExtra("isCreate", true);
		activity.startActivity(intent);
		activity.finish();
	}

}
