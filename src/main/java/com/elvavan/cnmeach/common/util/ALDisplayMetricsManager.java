package com.elvavan.cnmeach.common.util;

import android.content.Context;

/**
 * Converts the layout's dp sizes to pixels of this screen.
 */
public class ALDisplayMetricsManager {

	public static int dip2px(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}
}
