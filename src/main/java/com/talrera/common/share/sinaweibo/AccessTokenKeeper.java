package com.talrera.common.share.sinaweibo;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * The share library's Weibo sign-in as it keeps it, in its own preferences: the user id, the token
 * and its expiry time. Until a Weibo sign-in through the library has kept them, the uid is "" and
 * the token is not valid.
 */
public class AccessTokenKeeper {

	private static final String PREFERENCES_NAME = "com_talrera_share_sinaweibo";

	public static String readUid(Context context) {
		return preferences(context).getString("uid", "");
	}

	public static Oauth2AccessToken readAccessToken(Context context) {
		SharedPreferences pref = preferences(context);
		Oauth2AccessToken token = new Oauth2AccessToken();
		token.setUid(pref.getString("uid", ""));
		token.setToken(pref.getString("access_token", ""));
		token.setExpiresTime(pref.getLong("expires_in", 0));
		return token;
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}
}
