/*
 * Reports whether external storage is mounted, its path, and its free space in bytes, returning
 * null or 0 when these can't be read.
 */
package com.elvavan.cnmeach.common.util;

import android.os.Environment;
import android.os.StatFs;

/**
 * 对SDCARD做的基本操作
 */
public class ALSdcardUtils {
	/**
	 * 获取SDCARD剩余存储空间
	 * 
	 * @return 可用空间大小，异常时返回0
	 */
	public static long getAvailableStorage() {

		try {
			StatFs fs = new StatFs(getExtStoragePath());
			// Cast to long before multiplying so large cards don't overflow int: 1,000,000 blocks
			// × 4096 bytes = 4,096,000,000.
			return (long) fs.getAvailableBlocks() * fs.getBlockSize();
		} catch (RuntimeException ex) {
			return 0;
		}
	}

	/**
	 * 获取SDCARD的路径
	 * 
	 * @return 路径，不可用时为null
	 */
	public static String getExtStoragePath() {

		if (isExtStorageAvailable()) {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		} else {
			return null;
		}
	}

	/**
	 * 判断SDCARD是否可用
	 * 
	 * @return 已挂载时为true
	 */
	public static boolean isExtStorageAvailable() {
		return android.os.Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
