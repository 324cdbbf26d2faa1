/*
 * List-item handler that dismisses its AlertDialogCreator and passes -140 to
 * NewFriendInfo.access$16600 on any choice. Only for item 0 does it open the stored url through
 * WebViewManager's gotoLeftMenuAdBannerWeb, with the NewFriendInfo as the starting context.
 */
package com.elvavan.cnmeach.module.personalinfo;

import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlItemOnClickListener;
import com.elvavan.cnmeach.common.util.WebViewManager;

class NewFriendInfo$87 implements AlItemOnClickListener {
    AlertDialogCreator dialog;
    String url;
    NewFriendInfo friendInfo;

    NewFriendInfo$87(NewFriendInfo newFriendInfo, AlertDialogCreator alertDialogCreator, String str) {
        this.friendInfo = newFriendInfo;
        this.dialog = alertDialogCreator;
        this.url = str;
    }

    @Override
    public void OnClick(int which) {
        this.dialog.dismissDialog();
        NewFriendInfo.access$16600(this.friendInfo, -140);
        if (which == 0) {
            WebViewManager.getInstance().gotoLeftMenuAdBannerWeb(this.friendInfo, this.url);
        }
    }
}
