/*
 * Stores and reads Weibo and Tencent login data in one SharedPreferences file named
 * "com_weibo_sdk_android". Each writer opens an editor, puts its keys and commits synchronously.
 * The Weibo token, expiry and uid, the Tencent token, expiry and openid, and a screen name all
 * share that file, so clear removes every one of them at once. Readers return "" or 0 for keys
 * that were never written, not null.
 */
package sina;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import java.util.HashMap;
import java.util.Map;

public class AccessTokenKeeper {
	public static void keepAccessToken(Context context, Oauth2AccessToken token) {
		SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("token", token.getToken());
		editor.putLong("expiresTime", token.getExpiresTime());
		editor.putString("uid", token.getUid());
		// commit writes to disk before returning; its boolean result is ignored here and in every
		// other writer.
		editor.commit();
	}

	public static void keepTencentAccessToken(Context context, String accessToken, String expires_in, String openId){
		SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("access_token", accessToken);
		// The Tencent expiry is kept as the raw string it was given and is never parsed.
		editor.putString("expires_in_0", expires_in);
		editor.putString("openid", openId);
		editor.commit();
	}

	/**
	 * Always returns a map with exactly the three Tencent keys, each "" when nothing was stored.
	 */
	public static Map<String, String> readTencentAccessToken(Context context){
		Map<String, String> map = new HashMap<String, String>();
		SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
		map.put("access_token", pref.getString("access_token", ""));
		map.put("expires_in_0", pref.getString("expires_in_0", ""));
		map.put("openid", pref.getString("openid", ""));
		return map;
	}

	/**
	 * Returns a token object even when nothing was saved, with an empty token, uid "" and expiry
	 * 0, so callers must check validity themselves.
	 */
	public static Oauth2AccessToken readAccessToken(Context context) {
		Oauth2AccessToken token = new Oauth2AccessToken();
		SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
		token.setToken(pref.getString("token", ""));
		token.setExpiresTime(pref.getLong("expiresTime", 0));
		token.setUid(pref.getString("uid", ""));
		return token;
	}

	public static void clear(Context context) {
		SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		// Clears every key in the file, including the screen name and the Tencent values, not just
		// the Weibo token.
		editor.clear();
		editor.commit();
	}

	/**
	 * Overwrites only the uid and leaves the stored token and expiry untouched.
	 */
	public static void setUid(Context context, String uid) {
		SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("uid", uid);
		editor.commit();
	}

	public static String readUid(Context context) {
		SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
		return pref.getString("uid", "");
	}
	
    public static void setName(Context context, String name) {
        SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
        SharedPreferences.Editor                editor = pref.edit();
        editor.putString("screen_name", name);
        editor.commit();
    }

    public static String readName(Context context) {
        SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
        return pref.getString("screen_name", "");
    }

}
