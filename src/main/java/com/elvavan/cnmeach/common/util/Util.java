package com.elvavan.cnmeach.common.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.Closeable;
import java.io.IOException;

/**
 * Picture cropping and rotating for the photo editor.
 */
public class Util {

	/**
	 * Scales source to cover targetWidth x targetHeight and cuts the middle out. A source smaller
	 * than the target is only enlarged when scaleUp; otherwise it is cut down to what it has.
	 * scaler's own transform is applied before the scaling. May answer source itself.
	 */
	public static Bitmap transform(Matrix scaler, Bitmap source, int targetWidth, int targetHeight, boolean scaleUp) {
		int width = source.getWidth();
		int height = source.getHeight();
		if (!scaleUp && (width < targetWidth || height < targetHeight)) {
			int cropWidth = Math.min(width, targetWidth);
			int cropHeight = Math.min(height, targetHeight);
			return Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth,
					cropHeight);
		}
		float scale = Math.max((float) targetWidth / width, (float) targetHeight / height);
		Matrix matrix = scaler == null ? new Matrix() : new Matrix(scaler);
		matrix.postScale(scale, scale);
		Bitmap scaled = Bitmap.createBitmap(source, 0, 0, width, height, matrix, true);
		int x = Math.max(0, (scaled.getWidth() - targetWidth) / 2);
		int y = Math.max(0, (scaled.getHeight() - targetHeight) / 2);
		Bitmap result = Bitmap.createBitmap(scaled, x, y, Math.min(targetWidth, scaled.getWidth()),
				Math.min(targetHeight, scaled.getHeight()));
		if (scaled != source && scaled != result) {
			scaled.recycle();
		}
		return result;
	}

	/** source turned by degrees about its centre; 0 answers source itself. */
	public static Bitmap rotateImage(Bitmap source, float degrees) {
		if (degrees % 360 == 0 || source == null) {
			return source;
		}
		Matrix matrix = new Matrix();
		matrix.setRotate(degrees, source.getWidth() / 2f, source.getHeight() / 2f);
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
	}

	public static void closeSilently(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException e) {
			// nothing left to do
		}
	}
}
