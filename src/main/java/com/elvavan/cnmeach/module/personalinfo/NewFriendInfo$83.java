/*
 * List-item handler that dismisses its AlertDialogCreator and passes the App.dip2px result for
 * -140.0f, computed against the NewFriendInfo, to NewFriendInfo.access$16600 on every click. Only
 * for item 0 does it pass the stored text to access$16700.
 */
package com.elvavan.cnmeach.module.personalinfo;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlItemOnClickListener;

class NewFriendInfo$83 implements AlItemOnClickListener {
    AlertDialogCreator dialog;
    String text;
    NewFriendInfo friendInfo;

    NewFriendInfo$83(NewFriendInfo newFriendInfo, AlertDialogCreator alertDialogCreator, String str) {
        this.friendInfo = newFriendInfo;
        this.dialog = alertDialogCreator;
        this.text = str;
    }

    @Override
    public void OnClick(int which) {
        this.dialog.dismissDialog();
        NewFriendInfo.access$16600(this.friendInfo, App.dip2px(this.friendInfo, -140.0f));
        if (which == 0) {
            NewFriendInfo.access$16700(this.friendInfo, this.text);
        }
    }
}
