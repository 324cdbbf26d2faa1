/*
 * Decides whether a user's head pendant should be shown, at most once per 24 hours. isNeedShow
 * compares the current time with a timestamp in preferences, and the caller must call save after
 * showing it to restart the interval.
 */
package com.elvavan.cnmeach.module.personalinfo;

import android.content.Context;
import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.util.PreferenceUtils;

public class HeadPendantManager {
    private static int showIntervalMs = 24 * 60 * 60 * 1000; // 头饰展示间隔（毫秒）
    private User user;

    public HeadPendantManager(Context context, User user) {
        this.user = user;
    }

    private long getLastPendantTime() {
        return PreferenceUtils.getLongVal("head_pendant", 0L);
    }

    public boolean isNeedShow() {
        if (user != null && !TextUtils.isEmpty(user.getApendantName())) {
            if (TextUtils.isEmpty(App.myVcard.getActivityName())) {
                // When nothing has been saved yet, the timestamp defaults to 0L, so the first
                // check passes.
                return System.currentTimeMillis() - getLastPendantTime() >= showIntervalMs;
            }
        }
        return false;
    }

    public void save() {
        PreferenceUtils.saveLongVal("head_pendant", System.currentTimeMillis());
    }
}
