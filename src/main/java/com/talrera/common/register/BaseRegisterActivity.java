package com.talrera.common.register;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.talrera.common.R;
import com.talrera.common.share.core.ShareManager;

import de.greenrobot.event.EventBus;

/**
 * Stand-in for the sign-in screens of the other platforms (WeChat, QQ, Weibo): their SDKs cannot
 * be had here, so the sign-in is refused. The screen tells the user, posts a refused
 * ThirdPartyRespond (with an empty user) on the default EventBus, where the login screens wait
 * for it, and closes.
 */
public abstract class BaseRegisterActivity extends Activity {

	/** Broadcast by the WeChat callback screen with the auth "code" and "errcode". */
	public static final String ACTION_WECHAT_AUTH_SUCCESS = "com.talrera.common.register.ACTION_WECHAT_AUTH_SUCCESS";

	protected abstract ShareManager.SharePlatform getPlatform();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Toast.makeText(this, R.string.user_refuse, Toast.LENGTH_SHORT).show();
		ThirdPartyRespond.ThirdPartyUser nobody = new ThirdPartyRespond.ThirdPartyUser("", "", "", "", "", 0);
		EventBus.getDefault().post(new ThirdPartyRespond(ThirdPartyRespond.CODE_REFUSED, getPlatform(), nobody));
		finish();
	}
}
