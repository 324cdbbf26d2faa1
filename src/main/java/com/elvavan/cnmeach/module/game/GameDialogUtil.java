/*
 * Warns that a game download is running on a non-wifi network and lets the user keep downloading
 * or pause. The dialog is held in a static field, so each call first dismisses a previous warning
 * that is still showing. Pausing cancels every request in GameCenterActivity's download queue and
 * shows a short toast.
 */
package com.elvavan.cnmeach.module.game;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.elvavan.cnmeach.common.util.AlertDialogUtil;

public class GameDialogUtil {
    /**
     * Last dialog built, kept so a repeat call can close it; both button listeners read this field
     * rather than a local.
     */
    static AlertDialogUtil warningDialog;
    public static void showNetworkWarning(final Activity context) {
        if (warningDialog != null
                && warningDialog.dialog != null
                && warningDialog.dialog.isShowing()) {
            warningDialog.dialog.dismiss();
        }
        warningDialog = new AlertDialogUtil(context, false,
                false, "",
                "你当前处在非wifi网络下，下载游戏需要消耗流量，是否继续下载");
        warningDialog.setLeftButtonName("继续下载");
        warningDialog.setLeftKeyListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                warningDialog.dismissDialog();
            }
        });
        warningDialog.setRightButtonName("暂停下载");
        warningDialog.setRightKeyListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only pausing cancels the download queue; continuing leaves the downloads running.
                GameCenterActivity.downloadQueue.cancelAll();
                warningDialog.dismissDialog();
                Toast.makeText(context, "已暂停下载", Toast.LENGTH_SHORT).show();

            }
        });
        warningDialog.showDialog();
    }

}
