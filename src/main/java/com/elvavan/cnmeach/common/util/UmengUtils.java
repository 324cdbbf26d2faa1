package com.elvavan.cnmeach.common.util;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Usage events (the analytics of the app). No analytics service is linked: each event is written
 * to the log with its attributes, keys[i] paired with values[i].
 */
public class UmengUtils {
	private static final String TAG = "UmengUtils";

	public static void markEvent(Context context, String eventId, String[] keys, String[] values) {
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		if (keys != null && values != null) {
			for (int i = 0; i < keys.length && i < values.length; i++) {
				attributes.put(keys[i], values[i]);
			}
		}
		Log.i(TAG, eventId + (attributes.isEmpty() ? "" : " " + attributes));
	}
}
