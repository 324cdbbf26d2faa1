/*
 * Posts content to Qzone through the ITencent wrapper, authorizing first when the wrapper reports
 * its conditions unmet. share and shareWithImageUrl store the request in fields and then either
 * call performShare or start auth. After auth, onAuthSuccess, or doComplete with ret 0, calls
 * performShare again. The ITencent handle is static and shared by every instance, while the
 * activity, callback and request fields belong to each instance. The post runs on a new thread,
 * and its result reaches the caller's Callback through authListener.
 */
package com.elvavan.cnmeach.module.weiboshare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.talrera.common.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import tencent.ITencent;

public class TencentShare implements IWeiboShare, ITencent.OnAuthEventListener{

    /**
     * Static, so every TencentShare instance uses it. It is replaced on each share or
     * shareWithImageUrl call. authorize() fetches one only when none has been set yet.
     */
    private static ITencent tencentInstance;
    private Activity activity;
    private Callback callback;
    private String content;
    private String imagePath;
    private boolean pendingSuccess;
    /**
     * Set by each share call and cleared by performShare just before posting, so the several paths
     * that reach performShare after auth post at most once per request.
     */
    private boolean shareRequested;
    private boolean isImageUrlShare = false;
    private String imageUrl;

    /**
     * Receives the Qzone post result rather than auth events. postQzoneShare sends onError to
     * onAuthFailed, which reports the share as failed, and sends onComplete to doComplete.
     */
    private ITencent.OnAuthEventListener authListener = new ITencent.OnAuthEventListener() {

        @Override
        public void onCancel() {
        }

        @Override
        public void onAuthSuccess() {

        }

        @Override
        public void onAuthFailed(int errorCode, String errorDetail) {
            if(callback != null){
                callback.onFailed(ACTION_SHARE);
            }
        }

        @Override
        public void doComplete(JSONObject values, Object extra) {
            try {
                // Only ret 0 counts as success. Any other ret value reports nothing to the
                // callback, and a missing ret key ends in the catch.
                if(values.getInt("ret") == 0){
                    if(callback != null){
                        callback.onSuccess(ACTION_SHARE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    public TencentShare() {
        new ITencent.OnAuthEventListener() {

            @Override
            public void doComplete(JSONObject values, Object extra) {
            }

            @Override
            public void onAuthFailed(int errorCode, String errorDetail) {
            }

            @Override
            public void onAuthSuccess() {
            }

            @Override
            public void onCancel() {
            }
        };
    }

    @Override
    public void authorize(Activity activity, Callback callback) {
        if (tencentInstance == null) {
            tencentInstance = ThirdPartFactory.getTencentInstance(activity);
        }
        // When the handle is already usable, success is reported at once. Otherwise the activity
        // and callback are stored for the auth listener methods. shareRequested is left as it was,
        // so the later performShare posts only if a share is still pending.
        if (!tencentInstance.satisfyConditions()) {
            this.activity = activity;
            this.callback = callback;
            startAuth();
            return;
        }else{
            if(callback != null){
                callback.onSuccess(ACTION_AUTHORIZE);
            }
        }
    }

    @Override
    public void getFriends(Activity activity, Callback callback) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void share(Activity activity, String content, String imagePath, boolean pendingSuccess, int shareType, Callback callback) {
        this.activity = activity;
        this.content = content;
        this.imagePath = imagePath;
        this.pendingSuccess = pendingSuccess;
        this.shareRequested = true;
        this.callback = callback;
        isImageUrlShare = false;

        // Replaces the static handle with a new one from the factory, and every TencentShare
        // instance then uses that one.
        tencentInstance = ThirdPartFactory.getTencentInstance(activity);
        if (!tencentInstance.satisfyConditions()) {
            startAuth();
            return;
        }

        performShare();
    }


    @Override
    public void shareWithImageUrl(Activity activity, String content, String imagePath, boolean pendingSuccess, int shareType, Callback callback) {
        this.activity = activity;
        this.content = content;
        this.pendingSuccess = pendingSuccess;
        this.shareRequested = true;
        this.callback = callback;
        isImageUrlShare = true;
        this.imageUrl = imagePath;

        tencentInstance = ThirdPartFactory.getTencentInstance(activity);
        if (!tencentInstance.satisfyConditions()) {
            startAuth();
            return;
        }

        performShare();
    }
    
    private void performShare() {
        // Guards the calls that arrive after auth. If the handle is still unusable, auth restarts
        // with both flags set, so the resumed call posts the share and also reports ACTION_FOLLOW.
        if(!tencentInstance.satisfyConditions()){
            this.shareRequested = true;
            this.pendingSuccess = true;
            this.startAuth();
            return;
        }
        
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if(callback != null){
                    callback.onStartShare();
                }
            }
        });
        
        try {
            
            // pendingSuccess is cleared before the callback runs, so a second performShare does
            // not report ACTION_FOLLOW again.
            if(pendingSuccess){
                pendingSuccess = false;
                if(callback != null){
                    callback.onSuccess(ACTION_FOLLOW);
                }
            }

            if(shareRequested){
                shareRequested = false;
                boolean imgFileExists = false;
                // Only a non-URL share whose non-empty path names an existing file takes the
                // local-image branch. Every other case, including a path whose check throws, goes
                // to buildQzoneShare.
                if (!isImageUrlShare && !StringUtil.isEmpty(this.imagePath)) {
                    try {
                        File file = new File(imagePath);
                        if (file.exists()) {
                            imgFileExists = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (imgFileExists) {
                    String desc = this.content + " ";
                    Bundle bundle = new Bundle();
                    bundle.putString("photodesc", desc);
                } else {
                    buildQzoneShare();
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers this object both as the handle's auth event listener and as the listener passed to
     * auth, so doComplete and onAuthSuccess below receive the outcome.
     */
    private void startAuth(){
        tencentInstance.setOnAuthEventListener(this);
        tencentInstance.auth(activity, "all", this);
    }

    private void buildQzoneShare(){
        String desc = this.content + " ";
        String logoImageUrl = "";
        // Falls back to the app logo URL when no image URL is stored, so the post always carries
        // one image.
        if(!TextUtils.isEmpty(this.imageUrl)){
            logoImageUrl = this.imageUrl;
        }else{
            logoImageUrl = WeiboShareUtil.getMeachLogoImageUrl();
        }
        Bundle params1 = new Bundle();
        params1.putString("photodesc", desc);
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", App.ctx.getString(R.string.app_name));
        params.putString("summary", desc);
        // The chatbar URL is used once: the flag is cleared after use, so later posts go to the
        // default target.
        if (App.isChatbarQQZoneShare) {
            params.putString("targetUrl", App.chatbarQQZoneShareUrl);
            App.isChatbarQQZoneShare = false;
        }else {
            params.putString("targetUrl", "https://download.example/");
        }

        ArrayList<String> imageArr = new ArrayList<String>();
        imageArr.add(logoImageUrl);
        params.putString("imageUrl", logoImageUrl);
        // Both writes use the key imageUrl. A Bundle keeps one value per key, so this list
        // replaces the string written just before it.
        params.putStringArrayList("imageUrl", imageArr);
        postQzoneShare(params);
    }

    private void postQzoneShare(final Bundle params) {
        // Copied into a final local before the thread starts, so the post uses this request's
        // activity even if another share call replaces the field.
        final Activity shareActivity = this.activity;
    	// Errors and completions from shareToQzone are forwarded to authListener; a cancel
    	// produces no callback.
    	new Thread(new Runnable() {
    		
    		@Override
    		public void run() {
    			tencentInstance.getTencent().shareToQzone(shareActivity, params, new IUiListener() {

    				@Override
    				public void onError(UiError arg0) {
    					authListener.onAuthFailed(arg0.errorCode, arg0.errorDetail);
    					
    				}
    				
    				@Override
    				public void onComplete(Object arg0) {
    					authListener.doComplete((JSONObject) arg0, null);
    				}
    				
    				@Override
    				public void onCancel() {
    					
    				}
    			});
    		}
    	}).start();
	}

    @Override
    public void doComplete(JSONObject values, Object extra) {
        try {
            int result = values.getInt("ret");
            // A ret of 0 resumes the stored request through performShare.
            if (result == 0) {
                performShare();
            }
            
            // For these four ret codes, the stored token is cleared with empty strings and
            // performShare runs against the cleared handle. The callback then receives
            // onFailed(3), where 3 is ACTION_SHARE.
            if (result == 100013 || result == 100014 ||
                    result == 100015 || result == 100016) {
                
                tencentInstance.setAccessToken("", "");
                performShare();

                if (callback != null) {
                    callback.onFailed(3);
                }
                
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAuthFailed(int errCode, String message) {
        
    }

    @Override
    public void onAuthSuccess() {
        performShare();
    }


    @Override
    public void onCancel() {
        
    }

    /**
     * Returns the static ITencent last set by share, shareWithImageUrl or authorize, or null
     * before any has run.
     */
    public static ITencent getSinaWeibo() {
        return tencentInstance;
    }
}
