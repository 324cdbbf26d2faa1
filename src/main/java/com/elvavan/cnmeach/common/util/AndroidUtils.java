package com.elvavan.cnmeach.common.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.io.File;

/**
 * Installing a downloaded package, the app's store page, the network state, the live page and
 * receivers of the app's own broadcasts.
 */
public class AndroidUtils {

	/** Declared with signature protection in the manifest: below API 33 the app's receivers ask it of senders. */
	private static final String APP_BROADCAST_PERMISSION = "com.elvavan.cnmeach.permission.APP_BROADCAST";

	/** The intent that opens the system installer on the package file at path; null without the file. */
	public static Intent installApk(Context context, String path) {
		File apk = new File(path);
		if (!apk.isFile()) {
			return null;
		}
		Intent intent = FileProviderUtil.setIntentDataAndType(context, Intent.ACTION_VIEW, apk,
				"application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	public static boolean isNetworkConnected(Context context) {
		return com.elvavan.cnmeach.common.util.android.AndroidUtils.isNetworkConnected(context);
	}

	public static void rateApplication(Context context) {
		com.elvavan.cnmeach.common.util.android.AndroidUtils.rateApplication(context);
	}

	/**
	 * Opens the live page, where the live app is offered. The page is named, not linked, so the
	 * network check and the installer above (which the download task needs) build without it.
	 */
	public static void toDownloadLiveApp(Activity activity) {
		Intent intent = new Intent();
		intent.setClassName(activity, "com.elvavan.cnmeach.module.browser.DmLiveWebViewActivity");
		intent.putExtra("FromShowDmLive", true);
		activity.startActivity(intent);
	}

	/**
	 * Registers a receiver of the app's own broadcasts so that other apps cannot send to it: not
	 * exported on API 33 and above, below that only for senders holding the app's signature
	 * permission. Broadcasts of the system still reach it.
	 */
	public static void registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= 33) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter, APP_BROADCAST_PERMISSION, null);
		}
	}
}
