package com.talrera.common.share.core;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Helpers for WeChat share messages.
 */
public class WechatShare {

	/**
	 * The bitmap as PNG bytes (a share thumbnail); with needRecycle the bitmap is freed after.
	 */
	public static byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bitmap.recycle();
		}
		return output.toByteArray();
	}
}
