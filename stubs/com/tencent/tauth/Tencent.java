/*
 * Stand-in for the QQ connect SDK (com.tencent.tauth, com.tencent.connect, com.tencent.open), which no
 * registry here serves: the
 * entry to QQ sign-in and sharing. Neither can be done here: sign-in is refused with the SDK's error,
 * share requests end as cancelled (the SDK's own outcome when QQ gives no answer), open-API requests
 * fail as the network being unavailable, all on the main thread. So the session never becomes valid.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.open.utils.HttpUtils;

public class Tencent {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    /** Signed in and with the user's open id. */
    public boolean isReady() {
        return isSessionValid() && token.getOpenId() != null;
    }

    public QQToken getQQToken() {
        return token;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        refuseSignIn(listener);
        return 0;
    }

    public int reAuth(Activity activity, String scope, IUiListener listener) {
        refuseSignIn(listener);
        return 0;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        refuse(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        refuse(listener);
    }

    public void requestAsync(final String graphPath, Bundle params, String httpMethod, final IRequestListener listener, Object state) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onNetworkUnavailableException(new HttpUtils.NetworkUnavailableException(graphPath + ": QQ is not reachable"));
            }
        });
    }

    /** A screen result that QQ sent; none is ever sent here, so nothing is handled. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return handleResultData(data, null);
    }

    /** The outcome QQ put in a screen result; no request ever reaches QQ here, so no result holds one. */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }

    private static void refuse(final IUiListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    private void refuseSignIn(final IUiListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(new UiError(-1, "login", "QQ sign-in is not available for app " + token.getAppId()));
                }
            }
        });
    }
}
