package com.elvavan.cnmeach.common.util.image;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.io.File;

/**
 * The thumbnail cache: pictures in memory, up to a share of the app's memory, and optionally on
 * disk in the app's cache folder.
 */
public class ImageCache {

	public static class ImageCacheParams {
		/** Memory cache size in kilobytes. */
		public int memCacheSize = 5 * 1024;
		public File diskCacheDir;
		public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
		public boolean memoryCacheEnabled = true;
		public boolean diskCacheEnabled = true;
		public boolean initDiskCacheOnCreate = false;

		public ImageCacheParams(Context context, String uniqueName) {
			diskCacheDir = new File(context.getCacheDir(), uniqueName);
		}

		/** The memory cache takes percent (0.01 to 0.8) of the memory the app may use. */
		public void setMemCacheSizePercent(Context context, float percent) {
			if (percent < 0.01f || percent > 0.8f) {
				throw new IllegalArgumentException("setMemCacheSizePercent - percent must be between 0.01 and 0.8");
			}
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			int memoryClassMb = am == null ? 16 : am.getMemoryClass();
			memCacheSize = Math.round(percent * memoryClassMb * 1024);
		}
	}

	private LruCache<String, Bitmap> memoryCache;
	private final ImageCacheParams params;

	public ImageCache(ImageCacheParams params) {
		this.params = params;
		if (params.memoryCacheEnabled) {
			memoryCache = new LruCache<String, Bitmap>(params.memCacheSize) {
				@Override
				protected int sizeOf(String key, Bitmap bitmap) {
					return Math.max(1, bitmap.getByteCount() / 1024);
				}
			};
		}
		if (params.diskCacheEnabled && params.initDiskCacheOnCreate && !params.diskCacheDir.exists()) {
			params.diskCacheDir.mkdirs();
		}
	}
}
