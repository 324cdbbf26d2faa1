/*
 * Reads a string entry from the application's manifest meta-data. It returns null for a null
 * argument, a missing package, absent meta-data or an absent key.
 */
package com.elvavan.cnmeach.common.util.alutils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class MetaValueUtils {
	
	public static String getMetaValue(Context context, String metaKey) {
		Bundle metaData = null;
		String apiKey = null;
		if (context == null || metaKey == null) {
			return null;
		}
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (null != ai) {
				metaData = ai.metaData;
			}
			if (null != metaData) {
				// Bundle.getString gives null for values that are not strings, such as a number
				// declared in the manifest.
				apiKey = metaData.getString(metaKey);
			}
		} catch (PackageManager.NameNotFoundException e) {
		}

		return apiKey;
	}

}
