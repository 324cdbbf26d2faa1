/*
 * Adapts an AlertDialogUtil given at construction to the DialogInterface button listener type.
 */
package com.elvavan.cnmeach.module.personalinfo;

import android.content.DialogInterface;

import com.elvavan.cnmeach.common.util.AlertDialogUtil;

/**
 * Every button only closes the dialog; nothing else happens.
 */
class NewFriendInfoDialogDismissListener implements DialogInterface.OnClickListener {
    AlertDialogUtil dialog;

    NewFriendInfoDialogDismissListener(AlertDialogUtil alertDialogUtil) {
        this.dialog = alertDialogUtil;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // this.dialog is needed because the parameter shadows the field, and the DialogInterface
        // argument itself is not used.
        this.dialog.dismissDialog();
    }
}
