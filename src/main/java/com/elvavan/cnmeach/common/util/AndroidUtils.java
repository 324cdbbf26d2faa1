package com.elvavan.cnmeach.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.File;

/**
 * Installing a downloaded package, the app's store page, the network state and the live page.
 */
public class AndroidUtils {

	/** The intent that opens the system installer on the package file at path; null without the file. */
	public static Intent installApk(Context context, String path) {
		File apk = new File(path);
		if (!apk.isFile()) {
			return null;
		}
		Intent intent = FileProviderUtil.setIntentDataAndType(context, Intent.ACTION_VIEW, apk,
				"application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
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
}
