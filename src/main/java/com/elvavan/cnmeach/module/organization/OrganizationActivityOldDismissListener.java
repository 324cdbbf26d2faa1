/*
 * Click listener that dismisses the AlertDialogUtil held in its package-visible dialog field,
 * which must be set before any click.
 */
package com.elvavan.cnmeach.module.organization;

import android.view.View;

import com.elvavan.cnmeach.common.util.AlertDialogUtil;

class OrganizationActivityOldDismissListener implements View.OnClickListener {
    AlertDialogUtil dialog;


    @Override
    public void onClick(View v) {
        dialog.dismissDialog();
    }
}
