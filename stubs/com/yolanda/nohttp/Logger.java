/*
 * Stand-in for NoHttp (com.yolanda.nohttp), which no registry here serves: only the members this app
 * calls, written from its calls.
 */
package com.yolanda.nohttp;

import android.util.Log;

/** NoHttp's log, to the platform log under the tag "NoHttp". */
public final class Logger {
    private static final String TAG = "NoHttp";

    private Logger() {
    }

    public static void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
