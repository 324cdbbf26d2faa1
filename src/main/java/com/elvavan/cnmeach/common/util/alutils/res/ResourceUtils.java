/*
 * Looks up a color resource through ContextCompat, which picks the call the running Android
 * version offers.
 */
package com.elvavan.cnmeach.common.util.alutils.res;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * Reads resources of the app's theme.
 */
public class ResourceUtils {

	public static int getColor(Context context, int colorResId) {
		return ContextCompat.getColor(context, colorResId);
	}
}
