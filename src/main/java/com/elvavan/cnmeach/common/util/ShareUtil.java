/*
 * Collects one piece of share content (title, text, link and image) and sends it to a platform
 * picked by the user, using a popup of share buttons and a separate ShareActivity.
 * createSharePopupWindow must run first, because it stores the content fields and wires the
 * buttons that onClick reads. onClick sends WeChat, Weibo, QQ and Qzone shares through
 * ShareManager, and sends plaza shares as a broadcast. A second route through the Tencent SDK
 * checks the session, re-authorizes when the session is invalid, and then retries through
 * uiListener, using pendingAuth and isQzone to remember which target to retry. Outcomes go as
 * Message codes to a main-looper Handler, which shows a toast or a dialog.
 */
package com.elvavan.cnmeach.common.util;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.callback.TecentAuthorCallBack;
import com.elvavan.cnmeach.common.util.callback.WBAuthorCallBack;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.share.ShareActivity;
import com.elvavan.cnmeach.module.weiboshare.IWeiboShare;
import com.elvavan.cnmeach.module.weiboshare.ThirdPartFactory;
import com.elvavan.cnmeach.module.weiboshare.WeiboShareUtil;
import com.elvavan.cnmeach.R;
import com.talrera.common.share.core.ShareManager;
import com.talrera.common.share.core.ShareParams;
import com.talrera.common.share.core.WechatShare;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import net.dalrira.ShareInfo;

import org.json.JSONException;
import org.json.JSONObject;

import wxapi.WeiXin;

/**
 * Acts as the click listener for every panel button, and as the activity's Weibo and Tencent
 * author callback, so that activity results can be passed on to the Tencent instance.
 */
public class ShareUtil implements View.OnClickListener, WBAuthorCallBack, TecentAuthorCallBack {

    private PopupWindow sharePopupWindow;
    private View qzoneButton;
    private View weiboButton;
    private View wechatButton;
    private View wechatMomentsButton;
    private View cancelButton;
    private View plazaButton;
    private View qqButton;
    private BaseActivity activity;
    private IWeiboShareAPI weiboShareApi;


    /**
     * Null until initTencent runs for the first time, and then reused for every later Tencent
     * share.
     */
    private Tencent tencent;
    private IUiListener uiListener;
    private String shareList;

    public ShareUtil(BaseActivity activity) {
        // This one listener gets the results of both share calls and reAuth calls, and pendingAuth
        // tells them apart; it is built before the null check, but nothing runs until the SDK
        // calls it.
        uiListener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                // Assumes the SDK passes a JSONObject; a result without a "ret" key throws
                // JSONException, which is printed, and a non-zero ret is ignored.
                JSONObject object = (JSONObject) o;
                try {
                    if (object.getInt("ret") == 0) {
                        // after re-authorization, retry the pending share
                        if (pendingAuth) {
                            pendingAuth = false;
                            if (isQzone) {
                                shareToQzone();
                            } else {
                                shareToQQ();
                            }
                        } else {
                            pendingAuth = false;
                            // The success toast is posted through the handler, because this
                            // listener may be called off the main thread.
                            Message msg = new Message();
                            msg.what = WEIBO_SHARE_SUCCESS;
                            handler.sendMessage(msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(UiError e) {
                // An error repeats the same target that isQzone chose, running the full session
                // check again.
                if (isQzone) {
                    shareToQzone();
                } else {
                    shareToQQ();
                }
            }

            @Override
            public void onCancel() {
            }
        };
        // Only a null activity is rejected; every later method uses activity without checking it.
        if (activity == null) {
            throw new IllegalArgumentException("the ctx not allowed null");
        }
        this.activity = activity;

        // The Weibo API is created and registered once for each ShareUtil.
        weiboShareApi = WeiboShareSDK.createWeiboAPI(activity, "YOUR_WEIBO_APP_KEY");
        weiboShareApi.registerApp();
    }

    /**
     * Returns without doing anything when activity, its sharePopWindowView, or content is null or
     * empty, so the fields and buttons stay as they were in that case.
     */
    public void createSharePopupWindow(String title, String content, String imageName, String shareLink, int shareFrom, String shareList) {
        if (activity == null) {
            return;
        }

        if (activity.sharePopWindowView == null) {
            return;
        }

        if (TextUtils.isEmpty(content)) {
            return;
        }

        // The content is stored in fields so that onClick, publishToPlaza and the Tencent share
        // methods can read it later.
        shareTitle = title;
        shareText = content;
        shareImageUrl = imageName;
        this.shareLink = shareLink;
        this.shareList = shareList;

        View view = App.layoutinflater.inflate(2131428293, null);
        // Width MATCH_PARENT, height WRAP_CONTENT, focusable true.
        sharePopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, true);
        sharePopupWindow.setContentView(view);

        sharePopupWindow.setFocusable(true);
        sharePopupWindow.setTouchable(true);

        sharePopupWindow.setAnimationStyle(2131689476);

        cancelButton = view.findViewById(R.id.tv_share_cancel);
        weiboButton = view.findViewById(R.id.tv_share_weibo);
        wechatMomentsButton = view.findViewById(R.id.tv_share_wechartmoments);
        wechatButton = view.findViewById(R.id.tv_share_wechat);
        qzoneButton = view.findViewById(R.id.tv_share_qzone);
        plazaButton = view.findViewById(R.id.tv_share_plaza);
        qqButton = view.findViewById(R.id.tv_share_qq);
        // Every button, cancel included, goes to onClick, which closes the popup after it handles
        // the click.
        cancelButton.setOnClickListener(this);
        weiboButton.setOnClickListener(this);
        wechatButton.setOnClickListener(this);
        wechatMomentsButton.setOnClickListener(this);
        qzoneButton.setOnClickListener(this);
        plazaButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);

        // ShareActivity gets share_from 12, the share list, and a ShareInfo built from the same
        // link, text and image path that were stored above.
        Intent intent = new Intent(activity, ShareActivity.class);
        intent.putExtra("share_from", 12);
        intent.putExtra("share_list", shareList);
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setLink(shareLink);
        shareInfo.setText(content);
        shareInfo.setImagePath(imageName);
        intent.putExtra("share_info", shareInfo);
        activity.startActivity(intent);

    }

    @Override
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onMyActivityResult(int requestCode, int resultCode, Intent data) {
        // tencent is assigned only in initTencent, so this forwarding depends on a Tencent share
        // having started first.
        tencent.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 关闭分享对话框
     */
    private void dismissPopupWindow() {
        // The popup exists only after createSharePopupWindow has passed its checks, so it may
        // still be null here.
        if (sharePopupWindow != null) sharePopupWindow.dismiss();

    }

    /**
     * The codes that the handler's switch understands; any other value is ignored.
     */
    public static final int WEIBO_SHARE_EXCEPTION = 100;//分享失败异常
    public static final int WEIBO_SHARE_FAIL = 101;//分享失败
    public static final int WEIBO_SHARE_START = 102;//开始分享
    public static final int WEIBO_SHARE_SUCCESS = 103;//分享成功

    private IWeiboShare.Callback callback = new IWeiboShare.Callback() {
        @Override
        public void onSuccess(int everyDayRate) {
            // Only an everyDayRate of 3 posts the success toast; every other value, failure and
            // start event does nothing.
            if (everyDayRate == 3) {
                Message msg = new Message();
                msg.what = WEIBO_SHARE_SUCCESS;
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onGetFriends(ArrayList<User> friends) {
        }

        @Override
        public void onFailed(int errType) {
        }

        @Override
        public void onStartShare() {
        }
    };

    /**
     * 初始化Tencent
     */
    private void initTencent() {
        // Runs once, while tencent is still null: it clears any Weibo, Tencent or WeiXin callback
        // already set, then registers this object so that activity results reach
        // onMyActivityResult.
        if (tencent == null) {
            clearCallbacks();
            tencent = ThirdPartFactory.getTencentInstance(activity).getTencent();
            activity.setmTecentAuthorCallBack(this);
        }
    }

    /**
     * Tied to the main looper, so dialogs and toasts run on the UI thread even when the message is
     * sent from a worker thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WEIBO_SHARE_EXCEPTION:
                    // The exception dialog joins two strings with ": "; the failure dialog shows
                    // only the first, and arg1 is read but not shown.
                    String errorMsg = activity.getString(2131627962) + ": " + activity.getString(2131624043);
                    activity.showOneButtonNoticeDialog(errorMsg, "");
                    break;
                case WEIBO_SHARE_FAIL:
                    int errorType = msg.arg1;
                    String error = activity.getString(2131627962);
                    activity.showOneButtonNoticeDialog(error, "");
                    break;
                case WEIBO_SHARE_START:
                    MyToastUtil.getInstance().showToastOnCenter(activity.getString(2131628479));
                    break;
                case WEIBO_SHARE_SUCCESS:
                    MyToastUtil.getInstance().showToastOnCenter(activity.getString(2131626241));
                    break;
            }
        }
    };

    private void publishToPlaza() {
        // When sending data is disabled, only a toast is shown and no broadcast is sent.
        if (App.isSendDataEnable()) {
            App.isSharePlazaWebView = true;
            activity.showLoadingProgress();
            Intent intent = new Intent();
            intent.setAction(Events.ACTION_PLAZA_PUBLISH_REQ);
            intent.putExtra("color", "white");
            // The text is wrapped in white font markup; for example "hi" becomes "<font
            // color='white'>hi</font>".
            intent.putExtra("body", "<font  color='white'>" + shareText + "</font>");
            activity.sendBroadcast(intent);
        } else {
            MyToastUtil.getInstance().showCenterToastOnCenter(activity.getString(2131627962));
        }
    }

    /**
     * Set when a share has to wait for re-authorization; uiListener clears it and then retries the
     * share.
     */
    private boolean pendingAuth = false;
    /**
     * Records which Tencent target was tried last, so that a retry after re-authorization or an
     * error goes to the same target.
     */
    private boolean isQzone = false;
    /**
     * Filled in by createSharePopupWindow; the Tencent share methods write defaults back into
     * them.
     */
    String shareTitle;
    String shareText;
    String shareLink;
    String shareImageUrl;

    /**
     * 晒到QQ
     */
    private void shareToQQ() {

        initTencent();
        // isQzone is set before the session check, so the retry after reAuth goes to QQ.
        isQzone = false;
        // With an invalid session nothing is shared now; the share runs again from uiListener once
        // re-authorization succeeds.
        if (!tencent.isSessionValid()) {
            reAuthorize();
            pendingAuth = true;
            return;
        }

        final Bundle bundle = new Bundle();
        // Empty fields fall back: the image to the logo URL, the title to the text, and the link
        // to a fixed site link. These defaults stay for later shares.
        if (TextUtils.isEmpty(shareImageUrl)) {
            shareImageUrl = WeiboShareUtil.getMeachLogoImageUrl();
        }
        if (TextUtils.isEmpty(shareTitle)) {
            shareTitle = shareText;
        }
        if (TextUtils.isEmpty(shareLink)) {
            shareLink = "http://www.share-site.example";
        }
        // Sends the same single string keys as Qzone, with the app name added.
        bundle.putInt("req_type", 1);
        bundle.putString("title", shareTitle);
        bundle.putString("summary", shareText);
        bundle.putString("targetUrl", shareLink);
        bundle.putString("imageUrl", shareImageUrl);
        bundle.putString("appName", activity.getString(R.string.app_name));

        // The SDK call runs on a new thread, and its result comes back through uiListener.
        new Thread(new Runnable() {
            @Override
            public void run() {
                tencent.shareToQQ(activity, bundle, uiListener);
            }
        }).start();
    }


    private void shareToQzone() {

        initTencent();
        // Marks Qzone, so that a retry after reAuth or an error goes to Qzone rather than QQ.
        isQzone = true;
        if (!tencent.isSessionValid()) {
            reAuthorize();
            pendingAuth = true;
            return;
        }

        final Bundle bundle = new Bundle();
        if (TextUtils.isEmpty(shareImageUrl)) {
            shareImageUrl = WeiboShareUtil.getMeachLogoImageUrl();
        }
        if (TextUtils.isEmpty(shareTitle)) {
            shareTitle = shareText;
        }
        if (TextUtils.isEmpty(shareLink)) {
            shareLink = "http://www.share-site.example";
        }
        // Qzone takes the image as a list, which here holds only the single image URL.
        final ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(shareImageUrl);

        bundle.putInt("req_type", 1);
        bundle.putString("title", shareTitle);
        bundle.putString("summary", shareText);
        bundle.putString("targetUrl", shareLink);
        bundle.putStringArrayList("imageUrl", imageUrls);

        new Thread(new Runnable() {
            @Override
            public void run() {
                tencent.shareToQzone(activity, bundle, uiListener);
            }
        }).start();
    }


    /**
     * Clears the activity's Weibo and Tencent callbacks and the static WeiXin callback, so that a
     * target from an earlier share does not get these results.
     */
    private void clearCallbacks() {
        activity.setmWbAuthorCallBack(null);
        activity.setmTecentAuthorCallBack(null);
        WeiXin.callback = null;
    }

    private void reAuthorize() {
        // Asks for the "all" scope; the result goes to uiListener, which retries the share while
        // pendingAuth is set.
        tencent.reAuth(activity, "all", uiListener);
    }

    @Override
    public void onClick(View v) {
        // Each branch builds its own ShareParams from the stored fields, and ids that match no
        // case just close the popup.
        switch (v.getId()) {
            case R.id.tv_share_wechat:
                ShareParams shareParams = new ShareParams();
                shareParams.setTitle(shareText);
                shareParams.setText(shareTitle);
                shareParams.setSiteUrl(shareLink);
                // The WeChat image is the launcher icon, turned into bytes, not shareImageUrl.
                shareParams.setImageData(WechatShare.bmpToByteArray(BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher), true));
                ShareManager.getInstance().share(ShareManager.SharePlatform.wechat, activity, shareParams);
                break;
            case R.id.tv_share_wechartmoments:
                ShareParams shareParams2 = new ShareParams();
                shareParams2.setTitle(shareText);
                shareParams2.setText(shareTitle);
                shareParams2.setSiteUrl(shareLink);
                // The moments branch differs from the WeChat one only by this flag; both use
                // SharePlatform.wechat.
                shareParams2.setFlag(0);
                shareParams2.setImageData(WechatShare.bmpToByteArray(BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher), true));
                ShareManager.getInstance().share(ShareManager.SharePlatform.wechat, activity, shareParams2);
                break;
            case R.id.tv_share_weibo:
                ShareParams shareParams3 = new ShareParams();
                shareParams3.setText(shareText + shareLink);
                shareParams3.setImageUrl(shareImageUrl);
                ShareManager.getInstance().share(ShareManager.SharePlatform.sinaweibo, activity, shareParams3);
                break;
            case R.id.tv_share_plaza:
                publishToPlaza();
                break;
            case R.id.tv_share_qq:
                ShareParams shareParams5 = new ShareParams();
                shareParams5.setTitle(shareTitle);
                shareParams5.setText(shareText);
                shareParams5.setSiteUrl(shareLink);
                shareParams5.setImageUrl(shareImageUrl);
                ShareManager.getInstance().share(ShareManager.SharePlatform.qq, activity, shareParams5);
                break;
            case R.id.tv_share_qzone:
                ShareParams shareParams4 = new ShareParams();
                shareParams4.setTitle(shareTitle);
                shareParams4.setText(shareText);
                shareParams4.setSiteUrl(shareLink);
                shareParams4.setImageUrl(shareImageUrl);
                ShareManager.getInstance().share(ShareManager.SharePlatform.qzone, activity, shareParams4);
                break;
            // Cancel does nothing of its own; the dismiss after the switch closes the popup.
            case R.id.tv_share_cancel:

                break;

        }
        // Runs after every click, so the popup closes whichever button was pressed.
        dismissPopupWindow();

    }

    /**
     * 分享到 微信朋友圈
     */
    class WeiXinPersonaHomeTask implements Runnable {

        /**
         * Reads the share fields when it runs, not when it is built, so it sends whatever content
         * is stored at that time.
         */
        @Override
        public void run() {
            weiXin.sharePersonaHomeWeiXin(shareTitle, shareText, shareImageUrl,
                    shareLink, 150, 150);
        }
    }

    /**
     * 分享给微信好友
     */
    class WeiXinFriPersonaHomeTask implements Runnable {

        /**
         * Same as the task above, but calls the friend-share method of weiXin.
         */
        @Override
        public void run() {
            weiXin.sharePersonaHomeWeiXinFri(shareTitle, shareText, shareImageUrl, shareLink, 150, 150);
        }
    }

    /**
     * Both WeiXin tasks call this field when they run.
     */
    WeiXin weiXin;

}
