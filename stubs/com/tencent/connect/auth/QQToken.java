/*
 * Stand-in for the QQ connect SDK (com.tencent.tauth, com.tencent.connect, com.tencent.open), which no
 * registry here serves: a
 * sign-in's app id, access token, open id and expiry time (milliseconds).
 */
package com.tencent.connect.auth;

import android.text.TextUtils;

public class QQToken {
    private final String appId;
    private String accessToken;
    private String openId;
    private long expireTime;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getOpenId() {
        return openId;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(accessToken) && System.currentTimeMillis() < expireTime;
    }
}
