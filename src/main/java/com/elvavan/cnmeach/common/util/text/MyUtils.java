/*
 * Reports whether a package is installed by asking the package manager for its info;
 * NameNotFoundException means it is not.
 */
package com.elvavan.cnmeach.common.util.text;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether another app is on the phone.
 */
public class MyUtils {

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
