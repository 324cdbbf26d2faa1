package com.elvavan.cnmeach.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.module.browser.WebViewActivity;

import net.calnovan.TalreraService;
import net.dalrira.VersionConfig;
import net.dalrira.WebPageConfig;

import java.util.ArrayList;

/**
 * Small app-wide helpers: network state, device identity, the forbidden-word check of input, the
 * wedding pictures, and leaving the app.
 */
public class AppUtils {

	/** Two clicks closer than this count as one quick repeat. */
	private static final long QUICK_CLICK_INTERVAL = 1000;

	private static long lastClickTime;

	public static boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) App.ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * True when text holds one of the server's forbidden words (App.forbiddentList); the user is
	 * then told which word, and in which field (what).
	 */
	public static boolean checkIsHaveSensitive(Context context, String text, String what) {
		if (TextUtils.isEmpty(text) || App.forbiddentList == null) {
			return false;
		}
		for (String word : new ArrayList<String>(App.forbiddentList)) {
			if (!TextUtils.isEmpty(word) && text.contains(word)) {
				MyToastUtil.getInstance().showToastOnCenter(what + "中含有敏感词：" + word);
				return true;
			}
		}
		return false;
	}

	/** True when this call follows the previous one within QUICK_CLICK_INTERVAL. */
	public static synchronized boolean checkIsQuickClick() {
		long now = System.currentTimeMillis();
		boolean quick = now - lastClickTime < QUICK_CLICK_INTERVAL;
		lastClickTime = now;
		return quick;
	}

	/** The wedding hall background of item id: drawable marry_venue_<id>; unknown ids leave the view. */
	public static void setWeddingBg(int id, ImageView view) {
		int resId = App.ctx.getResources().getIdentifier("marry_venue_" + id, "drawable", App.ctx.getPackageName());
		if (resId != 0) {
			view.setImageResource(resId);
		}
	}

	/** The wedding dress picture of item id: drawable marry_dress_<id>; unknown ids leave the view. */
	public static void setWeddingDressBg(int id, View view) {
		int resId = App.ctx.getResources().getIdentifier("marry_dress_" + id, "drawable", App.ctx.getPackageName());
		if (resId == 0) {
			return;
		}
		if (view instanceof ImageView) {
			((ImageView) view).setImageResource(resId);
		} else {
			view.setBackgroundResource(resId);
		}
	}

	public static Bitmap readBitMap(Context context, int resId) {
		return BitmapUtil.readBitMap(context, resId);
	}

	public static Bitmap readBitMap(String path) {
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeFile(path, opt);
	}

	/** Opens the claw-machine web page. */
	public static void gotoH5wawaji(Activity activity) {
		WebPageConfig config = new WebPageConfig();
		config.setTitle(null);
		config.setUrl(App.serverInfo.getMobiledomain() + VersionConfig.GOTO_H5_WAWAJI);
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("config", config);
		activity.startActivity(intent);
	}

	/** The device id: the phone's IMEI where it may be read, else the Android id. */
	@SuppressWarnings("deprecation")
	public static String getIMEI() {
		String imei = null;
		try {
			TelephonyManager tm = (TelephonyManager) App.ctx.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				imei = tm.getDeviceId();
			}
		} catch (SecurityException e) {
			// no permission to read it
		}
		if (TextUtils.isEmpty(imei)) {
			imei = Settings.Secure.getString(App.ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return imei == null ? "" : imei;
	}

	public static String getSystemModel() {
		return Build.MODEL;
	}

	public static boolean isOPPO() {
		return "OPPO".equalsIgnoreCase(Build.MANUFACTURER);
	}

	/** Logs when the phone sends through a Wi-Fi proxy, where the stream can be read by others. */
	public static void checkWifiProxy() {
		String host = System.getProperty("http.proxyHost");
		if (!TextUtils.isEmpty(host)) {
			ALlog.e("wifi proxy " + host + ":" + System.getProperty("http.proxyPort"));
		}
	}

	/** Leaves the app: stops the connection service and finishes every open screen of the app. */
	public static void exitApp(Activity activity) {
		activity.stopService(new Intent(activity, TalreraService.class));
		activity.finishAffinity();
	}
}
