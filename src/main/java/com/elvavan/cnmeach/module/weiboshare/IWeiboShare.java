package com.elvavan.cnmeach.module.weiboshare;

import android.app.Activity;
import android.content.Intent;

import com.elvavan.cnmeach.module.personalinfo.User;

import java.util.ArrayList;

/**
 * Common contract for each share target. The ACTION_* codes are passed to Callback.onSuccess and
 * onFailed to say which step finished.
 */
public abstract interface IWeiboShare {
    public static final int ACTION_AUTHORIZE = 1;
    public static final int ACTION_FOLLOW = 2;
    public static final int ACTION_SHARE = 3;

    public abstract void authorize(Activity paramActivity, Callback paramCallback);

    public abstract void getFriends(Activity paramActivity, Callback paramCallback);

    public abstract void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent);

    public abstract void share(Activity paramActivity, String paramString1, String paramString2, boolean paramBoolean, int paramInt,
            Callback paramCallback);

    public abstract void shareWithImageUrl(Activity activity, String content, String imageUrl, boolean pendingSuccess, int shareType,
            Callback callback);

    /**
     * Results come back through this interface. TencentShare and WeiXinShare.authorize check it
     * for null before calling, so callers may pass none to them.
     */
    public static  interface Callback {
        public abstract void onFailed(int paramInt);

        public abstract void onGetFriends(ArrayList<User> paramArrayList);

        public abstract void onStartShare();

        public abstract void onSuccess(int paramInt);
    }
}
