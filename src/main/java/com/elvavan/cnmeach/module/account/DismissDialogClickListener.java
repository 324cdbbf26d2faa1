/*
 * Android dialog button listener that ignores the dialog passed to onClick and closes the
 * separately assigned AlertDialogUtil in its field.
 */
package com.elvavan.cnmeach.module.account;

import android.content.DialogInterface;

import com.elvavan.cnmeach.common.util.AlertDialogUtil;

class DismissDialogClickListener implements DialogInterface.OnClickListener{
    AlertDialogUtil dialog;
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // this.dialog names the field, because the onClick parameter of the same name shadows it.
        this.dialog.dismissDialog();

    }
}
