package com.elvavan.cnmeach.module.newfind;

import android.view.View;

import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.util.ALGpsManager;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;

/**
 * Dialog button listener: it dismisses the dialog, then asks ALGpsManager to start the GPS module.
 */
class NewFindFragment2StartGpsListener implements View.OnClickListener {

    final NewFindFragment2 fragment;
    AlertDialogUtil dialog;

    NewFindFragment2StartGpsListener(NewFindFragment2 fragment, AlertDialogUtil dialog) {
        this.dialog = dialog;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissDialog();
        ALGpsManager.getInstance((BaseActivity) fragment.getActivity()).startGpsModule();
    }
}
