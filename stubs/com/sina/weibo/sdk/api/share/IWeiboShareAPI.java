/*
 * Stand-in for the Sina Weibo SDK 3.x (com.sina.weibo.sdk), which no registry here serves:
 * sharing to Weibo.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public interface IWeiboShareAPI {
    boolean registerApp();

    boolean isWeiboAppInstalled();

    boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request, AuthInfo authInfo, String token, WeiboAuthListener listener);

    /** Hands a result the Weibo client sent back to this screen; false when the intent holds none. */
    boolean handleWeiboResponse(Intent intent, Activity handler);
}
