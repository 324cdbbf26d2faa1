package com.elvavan.cnmeach.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows a moment of the user's life record.
 */
public class TimeFormatUtils {

	/** millis as "yyyy-MM-dd HH:mm" in the phone's time zone. */
	public static String formatTime(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
	}
}
