/*
 * Provides the SDK wrappers for the share classes. getTencentInstance builds a new ITencent on
 * every call and overwrites its field. getWeiXinInstance builds one WeiXin on App.ctx when first
 * needed and returns that same object afterwards.
 */
package com.elvavan.cnmeach.module.weiboshare;

import android.app.Activity;

import com.elvavan.cnmeach.App;

import tencent.ITencent;

import wxapi.WeiXin;

public final class ThirdPartFactory {
    private static ITencent tencentInstance = null;
    private static WeiXin weiXinInstance = null;
    
	public static ITencent getTencentInstance(Activity activity) {
	    tencentInstance = new ITencent(activity, "YOUR_QQ_APP_ID", "all");
		return tencentInstance;
	}

    public static WeiXin getWeiXinInstance() {
        if (weiXinInstance == null) {
            weiXinInstance = new WeiXin(App.ctx, "YOUR_WEIXIN_APP_ID");
        }
        
        return weiXinInstance;
    }

}
