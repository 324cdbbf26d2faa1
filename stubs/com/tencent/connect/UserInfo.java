/*
 * Stand-in for the QQ connect SDK (com.tencent.tauth, com.tencent.connect, com.tencent.open), which no
 * registry here serves: the
 * user API. QQ's servers cannot be reached from here, so a request ends in the SDK's error, on the
 * main thread.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(-1, "user/get_simple_userinfo", "QQ is not reachable for app " + token.getAppId()));
            }
        });
    }
}
