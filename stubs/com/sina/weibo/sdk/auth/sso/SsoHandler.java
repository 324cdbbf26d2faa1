/*
 * Stand-in for the Sina Weibo SDK 3.x (com.sina.weibo.sdk), which no registry here serves:
 * sign-in. Signing in with Weibo cannot be done here, so authorize() refuses: the listener gets the
 * SDK's failure, on the main thread.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
    private final Activity activity;
    private final AuthInfo authInfo;
    private WeiboAuthListener pending;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    public void authorize(WeiboAuthListener listener) {
        pending = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                WeiboAuthListener listener = pending;
                pending = null;
                if (listener != null) {
                    listener.onWeiboException(new WeiboException("Weibo sign-in is not available for " + authInfo.getAppKey()));
                }
            }
        });
    }

    /** A screen result that comes back while a sign-in is still open ends it as cancelled. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        WeiboAuthListener listener = pending;
        pending = null;
        if (listener != null) {
            listener.onCancel();
        }
    }
}
