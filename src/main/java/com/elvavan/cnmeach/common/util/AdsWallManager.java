/*
 * Lazily created singleton whose gotoSpecAdsWall returns early when the channel is empty or when
 * ActivityManager has no current activity, and only then compares the channel with a fixed name.
 */
package com.elvavan.cnmeach.common.util;

import android.text.TextUtils;

import com.elvavan.cnmeach.common.util.image.ActivityManager;

public class AdsWallManager {
    private static AdsWallManager instance;

    public static AdsWallManager getInstance() {
        if (instance == null) {
            instance = new AdsWallManager();
        }
        return instance;
    }

    public void gotoSpecAdsWall(String channel) {
        if (TextUtils.isEmpty(channel)) {
            return;
        }
        if (ActivityManager.getActivityManager().getCurrentActivity() == null) {
            return;
        }
        if ("dianle".equals(channel)) {
            // Nothing is opened for this channel
        }
    }

}
