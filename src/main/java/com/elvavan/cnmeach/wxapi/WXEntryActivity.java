/*
 * Receives callbacks that the WeChat SDK routes to this activity, turns each one into an app-level
 * event, then closes the activity. onCreate builds the API handle with the app id from
 * ShareLibManager, registers it and dispatches the launch intent; onNewIntent dispatches any later
 * intent to the same handler. Login (SendAuth) responses become a broadcast limited to this
 * package, carrying the auth code and error code. Every other response is mapped to a ShareRespond
 * and posted on the default EventBus. It also sets the static RegisterByWechatActivity.isWxEnryIn
 * flag that the registration screen reads.
 */
package com.elvavan.cnmeach.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.talrera.common.ShareLibManager;
import com.talrera.common.register.BaseRegisterActivity;
import com.talrera.common.register.RegisterByWechatActivity;
import com.talrera.common.share.core.ShareManager;
import com.talrera.common.share.core.ShareRespond;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The third argument false turns off the SDK's signature check for this handle.
        wxApi = WXAPIFactory.createWXAPI(this, ShareLibManager.getShareLibManager().getWechatAppId(), false);
        wxApi.registerApp(ShareLibManager.getShareLibManager().getWechatAppId());

        // handleIntent parses the intent and calls onReq or onResp on this activity, so onResp and
        // its finish() can run before onCreate returns.
        wxApi.handleIntent(getIntent(), this);

        Log.e("test", "WXEntryActivity ...");
        // The flag is set even if onResp already called finish(), because finish() does not stop
        // the rest of onCreate.
        RegisterByWechatActivity.isWxEnryIn = true;

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() pointing at the newest intent for any later reader.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        System.out.print("123");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        String result;
        ShareRespond respond=new ShareRespond();
        respond.sharePlatform= ShareManager.SharePlatform.wechat;
        switch (baseResp.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                // The cast is valid only in this branch, where the type is COMMAND_SENDAUTH.
                String code = ((SendAuth.Resp) baseResp).code;
                int errcode = ((SendAuth.Resp) baseResp).errCode;
                Intent it = new Intent(BaseRegisterActivity.ACTION_WECHAT_AUTH_SUCCESS);
                it.putExtra("code", code);
                it.putExtra("errcode", errcode);
                // Restricting the broadcast to our own package means only this app's receivers get
                // the auth code.
                it.setPackage(getPackageName());
                sendBroadcast(it);
                break;
            default:
                // Maps the SDK error code to ShareRespond.code: ERR_OK gives 1, ERR_USER_CANCEL 2,
                // ERR_AUTH_DENIED 4, anything else 5, for example a user cancel gives code 2;
                // errStr is copied into msg in every case.
                switch (baseResp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        result = baseResp.errStr;
                        respond.code=1;
                        respond.msg=result;
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        result = baseResp.errStr;
                        respond.code=2;
                        respond.msg=result;
                        break;
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        result = baseResp.errStr;
                        respond.code=4;
                        respond.msg=result;
                        break;
                    default:
                        result = baseResp.errStr;
                        respond.code=5;
                        respond.msg=result;
                        break;
                }
                EventBus.getDefault().post(respond);
                break;
        }

        // Runs for both auth and non-auth responses, so the activity never stays on screen.
        finish();

    }
}
