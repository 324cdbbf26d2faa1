/*
 * Handles WeChat login and share responses for the launch intent only, then closes. A response
 * that casts to SendAuth.Resp is posted on the EventBus whatever its error code. Other successful
 * responses are treated as shares and reported through the static WeiXin.callback.
 */
package com.elvavan.duimian.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.module.weiboshare.IWeiboShare;
import com.talrera.common.register.RegisterByWechatActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import wxapi.WeiXin;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.handleIntent(getIntent(), this);
        // Sets the static flag that the WeChat registration screen reads.
        RegisterByWechatActivity.isWxEnryIn = true;
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Stays false when the cast below fails, which marks the response as a non-login one.
        boolean isAithStr=false;
        try {
            // A share response throws ClassCastException here; the catch swallows it, so the post
            // and the flag update are skipped.
            SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
            EventBus.getDefault().post(authResp);
            isAithStr=true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only errCode 0 triggers a follow-up; failed shares and logins reach finish() with no
        // callback.
        if (baseResp.errCode == 0) {
            if (!isAithStr) {
                IWeiboShare.Callback callback = WeiXin.callback;
                if (callback != null) {
                    // The share success is reported to the callback with the value 3.
                    callback.onSuccess(3);
                }
            } else {
                ALlog.d("授權成功");
            }
        }
        finish();
    }
}
