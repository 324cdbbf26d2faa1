/*
 * Dialog click handler that dismisses its AlertDialogUtil and passes -140 to
 * NewFriendInfo.access$16600 on every click. Only when which == 0 does it pass the stored target
 * string to access$16700.
 */
package com.elvavan.cnmeach.module.personalinfo;

import android.content.DialogInterface;

import com.elvavan.cnmeach.common.util.AlertDialogUtil;

class NewFriendInfo$81 implements DialogInterface.OnClickListener {
    AlertDialogUtil dialog;
    String target;
    NewFriendInfo friendInfo;

    NewFriendInfo$81(NewFriendInfo newFriendInfo, AlertDialogUtil alertDialogUtil, String str) {
        this.friendInfo = newFriendInfo;
        this.dialog = alertDialogUtil;
        this.target = str;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // this.dialog is the stored AlertDialogUtil field; the DialogInterface parameter with the
        // same name is not used.
        this.dialog.dismissDialog();
        NewFriendInfo.access$16600(this.friendInfo, -140);
        if (which == 0) {
            NewFriendInfo.access$16700(this.friendInfo, this.target);
        }
    }
}
