/*
 * Defines the contract each share back end implements: authorize, fetch friends, forward activity
 * results, and post content from either a local image path or an image URL. Results come back
 * through Callback. onSuccess and onFailed carry one of the ACTION_ codes, so a single callback
 * can tell an authorization, a follow step and a share apart.
 */
package com.elvavan.cnmeach.module.weiboshare;

import android.app.Activity;
import android.content.Intent;

import com.elvavan.cnmeach.module.personalinfo.User;

import java.util.ArrayList;

public abstract interface IWeiboShare {
    public static final int ACTION_AUTHORIZE = 1;
    public static final int ACTION_FOLLOW = 2;
    public static final int ACTION_SHARE = 3;

    public abstract void authorize(Activity activity, Callback callback);

    public abstract void getFriends(Activity activity, Callback callback);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void share(Activity activity, String content, String imagePath, boolean pendingSuccess, int shareType,
            Callback callback);

    public abstract void shareWithImageUrl(Activity activity, String content, String imageUrl, boolean pendingSuccess, int shareType,
            Callback callback);

    public static  interface Callback {
        public abstract void onFailed(int action);

        public abstract void onGetFriends(ArrayList<User> friends);

        public abstract void onStartShare();

        public abstract void onSuccess(int action);
    }
}
