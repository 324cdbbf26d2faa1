package com.elvavan.cnmeach.common.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Frees the pixels of bitmaps a screen no longer shows. Null and already recycled bitmaps are
 * passed over.
 */
public class RecycleBitmapUtils {

	public static void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/** A drawable holds a bitmap only when it is a BitmapDrawable; others are left alone. */
	public static void recycleBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			drawable.setCallback(null);
			recycleBitmap(((BitmapDrawable) drawable).getBitmap());
		}
	}

	/** Frees the picture an ImageView shows and clears the view so it never draws a freed bitmap. */
	public static void recycleBitmap(ImageView imageView) {
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			imageView.setImageDrawable(null);
			recycleBitmap(drawable);
		}
	}

	/** As recycleBitmap(drawable), logging which screen freed it. */
	public static void recycleBitmap(String tag, Drawable drawable) {
		ALlog.d(tag + " recycleBitmap " + drawable);
		recycleBitmap(drawable);
	}
}
