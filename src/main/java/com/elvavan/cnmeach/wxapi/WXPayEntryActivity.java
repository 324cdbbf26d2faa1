/*
 * Receives WeChat Pay results and shows the matching toast. On success it also sends a broadcast
 * so other screens can refresh. Every result code is written to the user log before the activity
 * closes. Both the launch intent and any later intent go through the same handleIntent path.
 */
package com.elvavan.cnmeach.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.util.FileUtil;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{


	private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This two-argument form of createWXAPI is used without calling registerApp.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d("MicroMsg.SDKSample.WXPayEntryActivity", "onPayFinish, errCode = " + resp.errCode);
		// In the SDK, -2 is ERR_USER_CANCEL and 0 is ERR_OK; any other code falls to the retry
		// message.
		switch (resp.errCode) {
		case -2:
			MyToastUtil.getInstance().showToastOnCenter(getString(R.string.WXCZFailed));
			break;

		case 0:
			MyToastUtil.getInstance().showToastOnCenter(getString(R.string.czSucess));
			// A receiver must filter on this exact action string to hear about a successful
			// payment.
			sendBroadcast(new Intent("talrera_molove_cn_action_notify_ui_weixin_pay_success"));
			break;

		default:
			MyToastUtil.getInstance().showToastOnCenter(getString(R.string.WXCZFailedRetry));
			break;
		}
		// Logged for every outcome, so failures are recorded as well as successes.
		FileUtil.saveUserLog("微信充值回调0代表成功###" + resp.errCode);
		finish();
	}
}
