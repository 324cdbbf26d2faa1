package com.elvavan.cnmeach.module.newfind;

import android.view.View;

import com.elvavan.cnmeach.common.util.AlertDialogUtil;

/**
 * Dialog button listener that only dismisses its dialog.
 */
class NewFindFragment2PrivacyCancelListener implements View.OnClickListener {

    AlertDialogUtil dialog;


    NewFindFragment2PrivacyCancelListener(AlertDialogUtil dialog) {
        this.dialog = dialog;

    }

    @Override
    public void onClick(View v) {
        dialog.dismissDialog();
    }
}
