package com.elvavan.cnmeach.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Base64;

import com.elvavan.cnmeach.App;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Decoding, scaling and compressing of the app's pictures. The decoders answer null for a file
 * that is missing or not a picture.
 */
public class BitmapUtil {

	/** JPEG quality of the copies the app uploads and stores. */
	private static final int JPEG_QUALITY = 80;

	public static BitmapDrawable createBitmapDrawable(int resId) {
		return createBitmapDrawable(App.ctx, resId);
	}

	public static BitmapDrawable createBitmapDrawable(Context context, int resId) {
		Bitmap bitmap = readBitMap(context, resId);
		return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
	}

	public static Bitmap readBitMap(int resId) {
		return readBitMap(App.ctx, resId);
	}

	/** Decodes a resource at RGB_565, half the memory of the default. */
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream is = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			closeQuietly(is);
		}
	}

	public static Bitmap decodeResource(int resId) {
		return BitmapFactory.decodeResource(App.ctx.getResources(), resId);
	}

	public static Bitmap decodeResource(Resources res, int resId, int sampleSize) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inSampleSize = sampleSize;
		return BitmapFactory.decodeResource(res, resId, opt);
	}

	/** Decodes a file keeping one pixel of every sampleSize in each direction. */
	public static Bitmap decodeFile(String path, int sampleSize) {
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inSampleSize = sampleSize;
		try {
			return BitmapFactory.decodeFile(path, opt);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	/** Decodes the file named fileId in dir. */
	public static Bitmap decodeBitmap(String dir, String fileId) {
		return decodeFile(dir + "/" + fileId, 1);
	}

	/** Decodes a file whole, or, when sampled, cut down to the screen's width. */
	public static Bitmap decodeBitmapFromFile(String path, boolean sampled) {
		if (!sampled) {
			return decodeFile(path, 1);
		}
		return decodeSampledBitmapFromFile(path, App.screen_width, App.screen_width);
	}

	/** Decodes a file at the largest power-of-two reduction that stays at least reqWidth x reqHeight. */
	public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
		int[] size = readSize(path);
		if (size == null) {
			return null;
		}
		return decodeFile(path, calculateInSampleSize(size[0], size[1], reqWidth, reqHeight));
	}

	static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
		int sampleSize = 1;
		if (reqWidth <= 0 || reqHeight <= 0) {
			return sampleSize;
		}
		while (width / (sampleSize * 2) >= reqWidth && height / (sampleSize * 2) >= reqHeight) {
			sampleSize *= 2;
		}
		return sampleSize;
	}

	/**
	 * Decodes a file scaled to fit within width x height, keeping its ratio. 0 x 0 decodes it at its
	 * own size.
	 */
	public static Bitmap getResizeBitmap(String path, int width, int height) {
		int[] size = readSize(path);
		if (size == null) {
			return null;
		}
		if (width <= 0 || height <= 0 || (size[0] <= width && size[1] <= height)) {
			return decodeFile(path, 1);
		}
		Bitmap sampled = decodeFile(path, calculateInSampleSize(size[0], size[1], width, height));
		if (sampled == null) {
			return null;
		}
		float scale = Math.min((float) width / sampled.getWidth(), (float) height / sampled.getHeight());
		if (scale >= 1f) {
			return sampled;
		}
		Bitmap scaled = Bitmap.createScaledBitmap(sampled, Math.max(1, Math.round(sampled.getWidth() * scale)),
				Math.max(1, Math.round(sampled.getHeight() * scale)), true);
		if (scaled != sampled) {
			sampled.recycle();
		}
		return scaled;
	}

	/** Decodes a file and scales it as getMyBitmap(Bitmap, ...). */
	public static Bitmap getMyBitmap(String path, int width, int height) {
		Bitmap bitmap = decodeSampledBitmapFromFile(path, width, height);
		return bitmap == null ? null : getMyBitmap(bitmap, width, height);
	}

	/** Scales a bitmap to width, its height following the ratio; height only bounds the sampling. */
	public static Bitmap getMyBitmap(Bitmap bitmap, int width, int height) {
		if (bitmap == null || bitmap.getWidth() == 0) {
			return bitmap;
		}
		int newHeight = Math.max(1, Math.round((float) bitmap.getHeight() * width / bitmap.getWidth()));
		return Bitmap.createScaledBitmap(bitmap, width, newHeight, true);
	}

	public static boolean isBitmapWidthGreaterThanHeight(String path) {
		int[] size = readSize(path);
		return size != null && size[0] > size[1];
	}

	/**
	 * True when the picture fits within shortSide x longSide in either orientation: its short side
	 * at most shortSide and its long side at most longSide. A file that can't be read is taken as
	 * small.
	 */
	public static boolean isBitmapSmallerThanRequest(String path, int shortSide, int longSide) {
		int[] size = readSize(path);
		if (size == null) {
			return true;
		}
		return Math.min(size[0], size[1]) <= Math.min(shortSide, longSide)
				&& Math.max(size[0], size[1]) <= Math.max(shortSide, longSide);
	}

	/** Writes the bitmap as a JPEG to uri. */
	public static void compressBitmap(Context context, Bitmap bitmap, Uri uri) {
		OutputStream out = null;
		try {
			out = "file".equals(uri.getScheme()) ? new java.io.FileOutputStream(uri.getPath())
					: context.getContentResolver().openOutputStream(uri);
			bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(out);
		}
	}

	/** The bitmap as base64 JPEG text, the form a picture takes in a message body. */
	public static String compressImagebybase64(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}

	/** The picture of a base64 text made by compressImagebybase64. */
	public static Bitmap unCompressImage(String base64) {
		byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	/** A copy of the bitmap with its corners rounded by radius pixels. */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float radius) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/** Width and height of a picture file, read without decoding it; null if it isn't one. */
	private static int[] readSize(String path) {
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opt);
		if (opt.outWidth <= 0 || opt.outHeight <= 0) {
			return null;
		}
		return new int[] { opt.outWidth, opt.outHeight };
	}

	private static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// nothing left to do
			}
		}
	}
}
