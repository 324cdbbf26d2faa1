package com.elvavan.cnmeach.common.util.weixin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.talrera.common.register.BaseRegisterActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.UUID;

/**
 * Sign-in and payment through WeChat. The WeChat app answers a sign-in with a code
 * (WXEntryActivity broadcasts it); turning the code into the user's profile, and a payment into a
 * prepaid order, takes an access token from WeChat's servers with the merchant's keys, which this
 * build has none of: a granted sign-in ends in onAuthFailed and a payment in
 * onRequestAccessTokenFail, so nothing is ever charged.
 */
public class WeixinUtil {

	static final String APP_ID = "YOUR_WECHAT_APP_ID";

	public interface WeixinLoginCallback {
		void onStartAuth();

		void onAuthCancel();

		void onAuthDenied();

		void onAuthFailed();

		void onAuthSuccess(User user, String uid, String unionId);
	}

	public interface WeixinRechargeCallback {
		void onStartRequestPrepareId();

		void onStartRequestAccessToken();

		void onStartPay();

		void onRequestPrepareIdFail();

		void onRequestAccessTokenFail();

		void onArgError();
	}

	private final Context context;
	private final IWXAPI api;
	private WeixinLoginCallback loginCallback;
	private WeixinRechargeCallback rechargeCallback;
	private BroadcastReceiver authReceiver;

	private String outTradeOrder;
	private int productPrice;
	private String productName;
	private String callbackUrl;

	public WeixinUtil(Context context) {
		this.context = context;
		api = WXAPIFactory.createWXAPI(context, APP_ID, false);
		api.registerApp(APP_ID);
	}

	public void setLoginCallback(WeixinLoginCallback callback) {
		this.loginCallback = callback;
	}

	public void setRechargeCallback(WeixinRechargeCallback callback) {
		this.rechargeCallback = callback;
	}

	public boolean isWeixinInstall() {
		return api.isWXAppInstalled();
	}

	public boolean isWeixinPayEnable() {
		return api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
	}

	public void showInstallWeixin(Activity activity) {
		MyToastUtil.getInstance().showToastOnCenter("请先安装最新版的微信");
	}

	/** True when WeChat can't pay on this phone; the user is then told to install it. */
	public boolean check(Activity activity) {
		if (!isWeixinInstall() || !isWeixinPayEnable()) {
			showInstallWeixin(activity);
			return true;
		}
		return false;
	}

	/** A new order number, unique to this request. */
	public String getOutTradeNo() {
		return UUID.randomUUID().toString();
	}

	public void setOutTradeOrder(String outTradeOrder) {
		this.outTradeOrder = outTradeOrder;
	}

	public void setProductPrice(int productPrice) {
		this.productPrice = productPrice;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setCallbackUrl(String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}

	/** Pays the order set before: an order without number, name or a price above 0 is refused. */
	public void startWeixinPay() {
		if (rechargeCallback == null) {
			return;
		}
		if (TextUtils.isEmpty(outTradeOrder) || TextUtils.isEmpty(productName) || productPrice <= 0) {
			rechargeCallback.onArgError();
			return;
		}
		rechargeCallback.onStartRequestAccessToken();
		// no merchant keys: WeChat's servers give no access token, so no order is prepaid
		rechargeCallback.onRequestAccessTokenFail();
	}

	/** Asks the WeChat app to sign the user in; its answer comes back as a broadcast. */
	public void sendWeixinLoginReq(Activity activity) {
		if (!isWeixinInstall()) {
			showInstallWeixin(activity);
			if (loginCallback != null) {
				loginCallback.onAuthFailed();
			}
			return;
		}
		if (authReceiver == null) {
			authReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context c, Intent intent) {
					onAuthResult(intent.getIntExtra("errcode", BaseResp.ErrCode.ERR_COMM), intent.getStringExtra("code"));
				}
			};
			IntentFilter filter = new IntentFilter(BaseRegisterActivity.ACTION_WECHAT_AUTH_SUCCESS);
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
				context.registerReceiver(authReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				context.registerReceiver(authReceiver, filter);
			}
		}
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "login";
		if (loginCallback != null) {
			loginCallback.onStartAuth();
		}
		api.sendReq(req);
	}

	void onAuthResult(int errcode, String code) {
		if (loginCallback == null) {
			return;
		}
		switch (errcode) {
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			loginCallback.onAuthCancel();
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			loginCallback.onAuthDenied();
			break;
		default:
			// a granted code still needs the merchant keys to be turned into a profile
			loginCallback.onAuthFailed();
			break;
		}
	}

	public void release() {
		if (authReceiver != null) {
			try {
				context.unregisterReceiver(authReceiver);
			} catch (IllegalArgumentException e) {
				// not registered
			}
			authReceiver = null;
		}
		loginCallback = null;
		rechargeCallback = null;
		api.detach();
	}
}
