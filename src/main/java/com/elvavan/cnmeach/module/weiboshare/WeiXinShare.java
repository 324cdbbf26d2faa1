/*
 * Shares to WeChat through the single WeiXin object from ThirdPartFactory. Both share methods
 * store the caller's Callback in the static WeiXin.callback, so results go to whichever callback
 * was set last. shareByType then checks that the WeChat package is installed, and either sends the
 * content or shows a dialog that offers the download page. authorize needs no login and reports
 * success at once.
 */
package com.elvavan.cnmeach.module.weiboshare;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.WeiXinShareDialog;

import wxapi.WeiXin;

public class WeiXinShare implements IWeiboShare{

    private WeiXin weixin;
    private Activity activity;

    @Override
    public void authorize(Activity activity, Callback callback) {
        this.activity = activity;
        if(callback != null){
            callback.onSuccess(ACTION_AUTHORIZE);
        }
    }

    @Override
    public void getFriends(Activity activity, Callback callback) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
    
    /**
     * Sets the same static callback as the share methods, for callers that use the WeiXin object
     * directly.
     */
    public WeiXin getWeixinInstance(Callback callback) {
        weixin = ThirdPartFactory.getWeiXinInstance();
        WeiXin.callback = callback;
        return weixin;
    }

    @Override
    public void share(Activity activity, String content, String imagePath, boolean pendingSuccess, int shareType, Callback callback) {
        StringUtil.isEmpty(imagePath);

        weixin = ThirdPartFactory.getWeiXinInstance();
        WeiXin.callback = callback;
        shareByType(shareType, content, imagePath, activity);
    }


    @Override
    public void shareWithImageUrl(Activity activity, String content, String imagePath, boolean pendingSuccess, int shareType, Callback callback) {
        // Unlike share, this replaces an empty image URL with the app logo URL before sending.
        String image = imagePath;
        if (TextUtils.isEmpty(imagePath)) {
            image = WeiboShareUtil.getMeachLogoImageUrl();
        }

        weixin = ThirdPartFactory.getWeiXinInstance();
        WeiXin.callback = callback;

        shareByType(shareType, content, image, activity);
    }

    private void shareByType(int shareType, String shareCont1, String shareCont2, Activity targetActivity) {
        if (isWeixinInstalled()) {
            // Only types 111 and 222 send anything, each passing 150, 150 as the last two
            // arguments. Any other type returns without sending and without calling the callback.
            if (shareType == 111) {
                weixin.sharePersonaHomeWeiXin(shareCont1, shareCont2, 150, 150);
            }else if (shareType == 222) {
                weixin.sharePersonaHomeWeiXinFri(shareCont1, shareCont2, 150, 150);
            }
        } else {
            showInstallDialog(targetActivity);
        }
    }

    private static boolean isWeixinInstalled() {
        PackageManager packageManager = App.ctx.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            // getApplicationInfo throws NameNotFoundException when the package is absent. The
            // catch leaves applicationInfo null, so the method returns false.
            applicationInfo = packageManager.getApplicationInfo("com.tencent.mm", PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {
        }

        return applicationInfo != null;
    }

    private static void showInstallDialog(final Activity activity) {
        final AlertDialogUtil dialog = new AlertDialogUtil(activity, true, false, activity.getString(2131624660),
                activity.getString(2131628705));
        dialog.setPostiveButtonName(activity.getString(2131624846));
        // The positive button only closes the dialog. The negative button opens the download page
        // through downWeixin.
        dialog.setPostiveButtonListener(new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialog.dismissDialog();
            }
        });
        dialog.setNegativeButtonName(activity.getString(2131628719));
        dialog.setNegativeButtonListener(new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                WeiXinShare.downWeixin(activity);
            }
        });
        dialog.showDialog();
    }
    public static void downWeixin(Activity activity) {
        Uri uri = Uri.parse("http://weixin.qq.com");    
        Intent intent = new Intent(Intent.ACTION_VIEW,uri);    
        activity.startActivity(intent);    
    }
    public static void shareToWeixinNormal(Activity activity, String title, String imgUrl) {
        // Uses the shared WeiXin object without setting WeiXin.callback, so any callback set by an
        // earlier share stays in place.
        WeiXinShareDialog.shareToWeixinNormal(ThirdPartFactory.getWeiXinInstance(), activity, title, imgUrl);
    }
    
    
}
