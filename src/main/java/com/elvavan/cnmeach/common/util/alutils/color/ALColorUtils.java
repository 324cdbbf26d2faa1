/*
 * Static helpers that look up a color resource and turn a hex string, with or without its leading
 * hash, into a packed color int.
 */
package com.elvavan.cnmeach.common.util.alutils.color;

import android.content.Context;
import android.graphics.Color;

/**
 * Helpers for reading and parsing colors.
 */

public class ALColorUtils {

	public static int getColor(Context ctx, int rid) {
		return ctx.getResources().getColor(rid);
	}

	public static int parseColor(String colorHex) {
		int color;
		if (!colorHex.startsWith("#"))
			colorHex = "#" + colorHex;
		color = Color.parseColor(colorHex);
		return color;
	}

}
