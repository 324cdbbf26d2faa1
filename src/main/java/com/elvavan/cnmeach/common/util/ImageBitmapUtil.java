package com.elvavan.cnmeach.common.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Decodes the large background pictures at half the memory of the default.
 */
public class ImageBitmapUtil {

	public static Bitmap decodeBitmap(Context context, int resId) {
		return BitmapUtil.readBitMap(context, resId);
	}
}
