/*
 * Tells whether a platform's app is installed by asking the package manager for its package info.
 * A NameNotFoundException counts as not installed and, with showTip, shows a short toast asking
 * the user to install it.
 */
package com.talrera.common.share.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.talrera.common.R;

/**
 * Whether the platforms' apps are installed; with showTip a missing app is told to the user.
 */
public class ShareHelper {

	static final String WECHAT_PACKAGE = "com.tencent.mm";
	static final String QQ_PACKAGE = "com.tencent.mobileqq";

	public static boolean isWechatInstalled(Context context, boolean showTip) {
		return isInstalled(context, WECHAT_PACKAGE, showTip, R.string.please_installed_weixin);
	}

	public static boolean isQQInstalled(Context context, boolean showTip) {
		return isInstalled(context, QQ_PACKAGE, showTip, R.string.please_installed_qq);
	}

	private static boolean isInstalled(Context context, String packageName, boolean showTip, int tipId) {
		try {
			// Flags 0 asks for no extra details, because only whether the lookup succeeds matters.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			if (showTip) {
				Toast.makeText(context, tipId, Toast.LENGTH_SHORT).show();
			}
			return false;
		}
	}
}
