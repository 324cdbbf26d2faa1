/*
 * Wraps android.util.Log so each message is framed with "###" and written only while
 * App.mVersionConfig.isShowLog() returns true. d writes at info level.
 */
package com.elvavan.cnmeach.common.util;

import android.util.Log;

import com.elvavan.cnmeach.App;

public class Mylog {
	public static boolean debugEnable = true;

	public static void d(String key, String info) {
		if (App.mVersionConfig.isShowLog()) {
			Log.i(key, "### " + info + " ###");
		}
	}

	public static void e(String key, String info) {
		if (App.mVersionConfig.isShowLog()) {
			Log.e(key, "### " + info + " ###");
		}
	}

	public static void w(String key, String info) {
		if (App.mVersionConfig.isShowLog()) {
			Log.w(key, "### " + info + " ###");
		}
	}

}
