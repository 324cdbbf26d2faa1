package com.elvavan.cnmeach.common.util;

import android.util.Log;

/**
 * The app's short log: one tag for all lines, no key to pass.
 */
public class ALlog {
	private static final String TAG = "ALlog";

	public static void d(String info) {
		Log.d(TAG, String.valueOf(info));
	}

	public static void e(String info) {
		Log.e(TAG, String.valueOf(info));
	}

	public static void i(String info) {
		Log.i(TAG, String.valueOf(info));
	}
}
