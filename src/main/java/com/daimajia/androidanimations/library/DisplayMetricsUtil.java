package com.daimajia.androidanimations.library;

import android.content.Context;

/**
 * Screen-density conversions for the animators.
 */
public class DisplayMetricsUtil {

	/**
	 * dp to whole pixels, rounded to the nearest pixel.
	 */
	public static int dp2px(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}
}
