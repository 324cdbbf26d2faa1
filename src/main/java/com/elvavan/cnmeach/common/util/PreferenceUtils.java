/*
 * Wraps SharedPreferences for typed reads and writes in a per-user file. Every call reopens the
 * file named by the id from App.myVcard plus a suffix, and falls back to a common file when
 * getting that id throws. Writes use apply, which updates memory at once and writes to disk
 * asynchronously, one key per call.
 */
package com.elvavan.cnmeach.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.elvavan.cnmeach.App;

public class PreferenceUtils {

	/**
	 * These key strings are persisted, so renaming one leaves values saved under the old name
	 * unreachable.
	 */
	public static final String KEY_CHAT_GIFT_ANIM_VER = "chat_gift_anim_ver";
	public static final String KEY_AUDIO_INTRODUCE_PLAYED = "audio_introdece_played";
	public static final String KEY_TIPS_TIMES = "tips_times";
	public static final String KEY_APP_APRAISE = "app_apraise";
	public static final String KEY_HEAD_PENDANT = "head_pendant";
	public static final String KEY_HOME_EFFECT = "home_effect";
	public static final String KEY_CLICK_ME = "click_me";
	
	/**
	 * 获取当前用户的偏好设置，取不到用户时使用公共的
	 * 
	 * @return SharedPreferences 实例
	 */
	public static SharedPreferences getSharedPreferences() {
		SharedPreferences sp = null;
		// A null App.myVcard throws here and the catch picks the common zhiniao_pref file. Values
		// saved before myVcard is set therefore stay in that file and are not seen afterwards.
		try {
			sp = App.ctx.getSharedPreferences(
					App.myVcard.getIdFromJid() + "zhiniao_pref",
					Context.MODE_PRIVATE);
		} catch (Exception e) {
			sp = App.ctx.getSharedPreferences("zhiniao_pref",
					Context.MODE_PRIVATE);
			e.printStackTrace();
		}
		return sp;
	}
	
	/**
	 * Same scheme with the Recommend suffix: an id of 123 opens 123Recommend, and a failure opens
	 * Recommend.
	 */
	public static SharedPreferences getRecommendSharedPreferences() {
		SharedPreferences sp = null;
		try {
			sp = App.ctx.getSharedPreferences(
					App.myVcard.getIdFromJid() + "Recommend",
					Context.MODE_PRIVATE);
		} catch (Exception e) {
			sp = App.ctx.getSharedPreferences("Recommend",
					Context.MODE_PRIVATE);
			e.printStackTrace();
		}
		return sp;
	}

	/**
	 * 保存字符串类型的值
	 */
	public static void saveStringVal(String key, String value) {
		SharedPreferences sp = PreferenceUtils.getSharedPreferences();
		Editor ee = sp.edit();
		ee.putString(key, value);
		ee.apply();
	}

	/**
	 * 获取字符串类型的值
	 * 
	 * @param defaultValue
	 *            取不到时候的默认值
	 */
	public static String getStringVal(String key, String defaultValue) {
		SharedPreferences sp = PreferenceUtils.getSharedPreferences();
		// Each getter throws ClassCastException if the key was stored with another type, so keep
		// each key to one type. A missing key returns defaultValue.
		return sp.getString(key, defaultValue);
	}

	public static void saveBooleanVal(String key, boolean value) {
		SharedPreferences sp = PreferenceUtils.getSharedPreferences();
		Editor ee = sp.edit();
		ee.putBoolean(key, value);
		ee.apply();
	}

	public static void saveLongVal(String key, long value) {
		SharedPreferences sp = PreferenceUtils.getSharedPreferences();
		Editor ee = sp.edit();
		ee.putLong(key, value);
		ee.apply();
	}

	public static boolean getBooleanVal(String key, boolean defaultValue) {
		SharedPreferences sp = PreferenceUtils.getSharedPreferences();
		return sp.getBoolean(key, defaultValue);
	}

	public static long getLongVal(String key, long defaultValue) {
		SharedPreferences sp = PreferenceUtils.getSharedPreferences();
		return sp.getLong(key, defaultValue);
	}

	/**
	 * After removal, later getters for this key return their default.
	 */
	public static void removeKey(String key) {
		SharedPreferences sp = PreferenceUtils.getSharedPreferences();
		Editor edit = sp.edit();
		edit.remove(key);
		edit.apply();
	}

	public static void saveIntVal(String key, int intValue) {
		SharedPreferences sp = PreferenceUtils.getSharedPreferences();
		Editor edit = sp.edit();
		edit.putInt(key, intValue);
		edit.apply();
	}

	public static int getIntVal(String key, int defaultValue) {
		SharedPreferences sp = PreferenceUtils.getSharedPreferences();
		return sp.getInt(key, defaultValue);
	}

	public static void saveFloatVal(String key, float value) {
		SharedPreferences sp = PreferenceUtils.getSharedPreferences();
		Editor edit = sp.edit();
		edit.putFloat(key, value);
		edit.apply();
	}

	public static float getFloatVal(String key, float defaultValue) {
		SharedPreferences sp = PreferenceUtils.getSharedPreferences();
		return sp.getFloat(key, defaultValue);
	}
}
