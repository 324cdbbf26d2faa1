package com.elvavan.cnmeach.common.util;

import android.os.Build;

/**
 * Which platform features this phone has.
 */
public class AndroidVersionCheckUtils {

	public static boolean hasJellyBean() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}
}
