/*
 * Stand-in for the Sina Weibo SDK 3.x (com.sina.weibo.sdk), which no registry here serves: the
 * friendships API. Weibo's servers cannot be reached from here, so each request fails with the
 * SDK's exception, on the main thread.
 */
package com.sina.weibo.sdk.openapi.legacy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class FriendshipsAPI {
    private final String appKey;

    public FriendshipsAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        this.appKey = appKey;
    }

    public void bilateral(final long uid, int count, int page, final RequestListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onWeiboException(new WeiboException("friendships/friends/bilateral for " + uid + " (" + appKey + "): Weibo is not reachable"));
            }
        });
    }
}
