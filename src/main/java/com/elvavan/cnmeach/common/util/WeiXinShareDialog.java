/*
 * Shows a chooser with two ways to share a title and content through the WeiXin helper, then sends
 * the picked item index to the matching share call. Before sharing, it checks that the WeiXin
 * app's package is installed. If it is not, a second dialog offers to open a download page in a
 * browser. Both dialogs are AlertDialogUtil instances that dismiss themselves from their button
 * listeners.
 */
package com.elvavan.cnmeach.common.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

import wxapi.WeiXin;

public class WeiXinShareDialog {

    public static void showDialog(final Activity activity, final String title, final String content,
            final WeiXin weiXin) {

        // Order matters: item 0 is the friend share and item 1 is the circle share, matching the
        // cases in shareByType.
        String[] options = new String[] {
                activity.getString(R.string.weixin_share_friend),
                activity.getString(R.string.weixin_share_fri_circle) };

        final AlertDialogUtil dialog = new AlertDialogUtil(activity, true, false,
                activity.getString(R.string.share_to_weixin_title), options);
        // The positive button is labelled cancel and only dismisses the chooser.
        dialog.setPostiveButtonName(activity.getString(R.string.cancel));
        dialog.setPostiveButtonListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                dialog.dismissDialog();
            }
        });

        dialog.setItemListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int which) {
                // Dismisses before sharing, so the chooser is already closed if the install
                // warning follows.
                dialog.dismissDialog();
                shareByType(which, title, content, weiXin, activity);
            }
        });

        dialog.showDialog();
    }

    private static void shareByType(int type, String title, String content, WeiXin weiXin,
            Activity activity) {
        // Any index other than 0 or 1 does nothing. Each share case repeats the install check
        // before calling WeiXin.
        switch (type) {
        case 0:
            if (isWeixinInstalled()) {
                weiXin.sharePersonaHomeWeiXin(title, content, 150, 150);
            } else {
                showDownloadWeixinDialog(activity);
            }

            break;
        case 1:
            if (isWeixinInstalled()) {
                weiXin.sharePersonaHomeWeiXinFri(title, content, 150, 150);
            } else {
                showDownloadWeixinDialog(activity);
            }
            break;

        default:
            break;
        }
    }

    /**
     * Skips the chooser and goes straight to index 0, the friend share, with the same install
     * check.
     */
    public static void shareToWeixinNormal(WeiXin weiXin, Activity activity, String title,
            String content) {
        shareByType(0, title, content, weiXin, activity);
    }

    private static void showDownloadWeixinDialog(final Activity activity) {
        final AlertDialogUtil distanceDialog = new AlertDialogUtil(activity, true, false,
                activity.getString(R.string.no_weixin_warning_title),
                activity.getString(R.string.no_weixin_warning));

        distanceDialog.setPostiveButtonName(activity.getString(R.string.see_again));
        distanceDialog.setPostiveButtonListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                distanceDialog.dismissDialog();
            }
        });
        distanceDialog.setNegativeButtonName(activity.getString(R.string.download_wexin));
        // The download action sits on the negative button. It opens the browser without dismissing
        // this dialog first.
        distanceDialog.setNegativeButtonListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                downWeixin(activity);
            }
        });
        distanceDialog.showDialog();
    }

    public static void downWeixin(Activity activity) {
        // Opens a fixed web page through ACTION_VIEW. If no app can handle it, startActivity
        // throws ActivityNotFoundException.
        Uri uri = Uri.parse("http://weixin.qq.com");
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * Uses App.ctx rather than any passed activity. A NameNotFoundException leaves the info null,
     * so a missing package returns false instead of throwing.
     */
    private static boolean isWeixinInstalled() {
        PackageManager mPackageManager = App.ctx.getPackageManager();
        ApplicationInfo mApplicationInfo = null;
        try {
            mApplicationInfo = mPackageManager.getApplicationInfo("com.tencent.mm",
                    PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (mApplicationInfo != null) {
            return true;
        } else {
            return false;
        }
    }
}
