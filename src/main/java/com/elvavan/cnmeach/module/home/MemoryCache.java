/*
 * Keeps bitmaps in memory in two tiers: a strong LRU cache limited to 8 MiB of pixel bytes, and a
 * 60-entry access-ordered map of soft references that receives whatever leaves the strong tier.
 * Reads check the strong tier first, then the soft one, while writes go only to the strong tier.
 * Both tiers are static, so every instance and caller shares them, and each access locks the tier
 * it touches.
 */
package com.elvavan.cnmeach.module.home;

import android.graphics.Bitmap;
import android.util.Log;
import android.util.LruCache;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 
 * 控制程序的IMAGE 缓存 使用软引用 内存不够的时候gc 会自动释放
 * 
 * 
 */
public class MemoryCache {

	public static final String TAG = "memory";

	/**
	 * Values must be Bitmaps because sizeOf casts them; a 100x100 ARGB_8888 bitmap has 400 row
	 * bytes and counts 40,000 toward the limit.
	 */
	private final static LruCache<String, Object> hardCache = new LruCache<String, Object>(
			8 * 1024 * 1024) {
		// LruCache calls this for eviction, replacement and evictAll alike, so every value that
		// leaves this tier moves into softCache, not only overflow.
		@Override
		protected void entryRemoved(boolean evicted, String key, Object oldValue,
				Object newValue) {
			Log.v(TAG,"*********hard cache is full , push to soft cache*************");
			synchronized (softCache) {
				softCache.put(key,new SoftReference<Object>(oldValue));
			}
		}

		@Override
		public int sizeOf(String key, Object value) {
			Bitmap bitmap = ((Bitmap) value);
			return bitmap.getRowBytes()*bitmap.getHeight();
		}
	};
	
	// 软引用缓存区
	private static final LinkedHashMap<String, SoftReference<Object>> softCache = new LinkedHashMap<String, SoftReference<Object>>(
			60, 0.75f, true) {

		private static final int MAX_CAPACITY = 60;

		// 在实际put 方法中插入数据，这里重载是为了 输出一些信息
		@Override
		public SoftReference<Object> put(String key, SoftReference<Object> value) {
			Log.v(TAG, "*******SoftReference******get put bitmap******");
			return super.put(key, value);
		}

		// 真正的实现自动清理，当内存大于最大容量的时候系统自动清理最不经常用到的数据
		@Override
		protected boolean removeEldestEntry(
				Map.Entry<String, SoftReference<Object>> eldest) {
			// With access order, the eldest entry is the one least recently read or written, so
			// adding a 61st key drops it.
			if (size() > MAX_CAPACITY) {
				Log.v(TAG, "Soft Reference  limit , purge one");
				return true;
			}
			return false;
		}
	};

	public MemoryCache() {

	}

	public static void freeMemory(){
		Log.v(TAG,"freeMemory.............");
		synchronized (hardCache) {
			hardCache.evictAll();
		}
		// Cleared after the strong tier because evictAll pushes every evicted bitmap into
		// softCache through entryRemoved.
		synchronized (softCache) {
			softCache.clear();
		}
	}

	public static Bitmap getBitmapFromCache(String key) {
		Bitmap bmp = null;
		// 首先从硬引用缓存中取
		synchronized (hardCache) {
			bmp = (Bitmap) hardCache.get(key);
			if (bmp != null) {
				Log.v(TAG, "getBitmapFrom  Hard  Cache.............key:" + key);
				return bmp;
			}
		}

		// 然后从软引用缓存中查找

		synchronized (softCache) {
			SoftReference<Object> bmpRef = softCache.get(key);
			// A soft hit is returned without being moved back into the strong tier.
			if (bmpRef != null) {
				bmp = (Bitmap) bmpRef.get();
				if (bmp != null) {
					Log.v(TAG, "getBitmapFrom  Soft Cache..........key:" + key);
					return bmp;
				} else {
					Log.v(TAG, "soft reference is recycle...");
					// 引用的bitmap空了被删除
					softCache.remove(key);
				}
			}
		}
		return null;
	}

	public static boolean putBitmapInCache(String url, Object obj) {
		if (null != obj) {
			synchronized (hardCache) {
				Log.v(TAG,"putBitmapInCache...HardBitmapCache.size->"+hardCache.size() + " key:" + url);
					hardCache.put(url, obj);
			}
			return true;
		} else {
			return false;
		}
	}

}
