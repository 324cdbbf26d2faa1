/*
 * Keeps one IWeiboShare per share code in a static map and creates it on first request. Codes 1
 * and 11 get separate TencentShare objects that still share TencentShare's static handle. Code 4
 * gets the Sina share, bound to the first activity that asked for it, and code 5 gets WeiXinShare.
 */
package com.elvavan.cnmeach.module.weiboshare;

import com.elvavan.cnmeach.common.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import sina.MySinaShare;

public final class WeiboShareFactory {
    public static final int FACEBOOK_SHARE = 2;
    public static final int SINA_SHARE = 4;
    public static final int TENCENT_SHARE = 1;
    public static final int TWITTER_SHARE = 3;
    public static final int WEIXIN_SHARE = 5;
    public static final int WEIXIN_PENGYOUQUAN = 6;
    public static final int TENCENT_FRIEND_SHARE = 11;

    private static Map<Integer, IWeiboShare> instances = new HashMap<Integer, IWeiboShare>();

    private static IWeiboShare createTencentShare() {
        return new TencentShare();
    }

    private static IWeiboShare createWeiXinShare(){
        return new WeiXinShare();
    }

    public static IWeiboShare getInstance(BaseActivity activity, int shareAction) {
        IWeiboShare instance = (IWeiboShare) instances.get(new Integer(shareAction));

        // Codes with no case, such as 2, 3 and 6, give null. Null is not cached, so every such
        // call returns null again.
        if (instance == null) {
            switch (shareAction) {
            case TENCENT_FRIEND_SHARE:
                instance = createTencentShare();
                break;
            case TENCENT_SHARE:
                instance = createTencentShare();
                break;
            case SINA_SHARE:
                instance = createSinaShare(activity);
                break;
            case WEIXIN_SHARE:
                instance = createWeiXinShare();
            }
        }

        if (instance != null) {
            instances.put(new Integer(shareAction), instance);
        }

        return instance;
    }

    private static IWeiboShare createSinaShare(BaseActivity activity) {
        return new MySinaShare(activity);
    }
    
    /**
     * Drops every cached instance. The next getInstance call for a code builds a new one; for
     * Sina, it is bound to the new activity.
     */
    public static void reset(){
    	instances.clear();
    }
}
