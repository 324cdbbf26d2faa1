package com.elvavan.cnmeach.module.piazza;

import android.view.View;

import com.elvavan.cnmeach.common.util.AlertDialogUtil;

class PlazaFragment$50 implements View.OnClickListener {
    AlertDialogUtil alertDialog;

    PlazaFragment$50(AlertDialogUtil alertDialogUtil) {
        this.alertDialog = alertDialogUtil;
    }

    /**
     * Only closes the dialog; no other action follows this click.
     */
    @Override
    public void onClick(View v) {
        this.alertDialog.dismissDialog();
    }
}
