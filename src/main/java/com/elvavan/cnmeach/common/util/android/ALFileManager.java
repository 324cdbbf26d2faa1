package com.elvavan.cnmeach.common.util.android;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.elvavan.cnmeach.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files and folders of the app's storage.
 */
public class ALFileManager {

	public static boolean isFileExsit(String path) {
		return !TextUtils.isEmpty(path) && new File(path).exists();
	}

	/** Makes the folder path, with the folders above it. */
	public static boolean createFile(String path) {
		File dir = new File(path);
		return dir.isDirectory() || dir.mkdirs();
	}

	/** Deletes a file, or a folder with all it holds. */
	public static boolean deletFile(String path) {
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		return delete(new File(path));
	}

	private static boolean delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		return file.delete();
	}

	/** Moves from to to, replacing what is there. */
	public static boolean renameFile(String from, String to) {
		File source = new File(from);
		if (!source.exists()) {
			return false;
		}
		File target = new File(to);
		if (target.exists()) {
			delete(target);
		}
		return source.renameTo(target);
	}

	public static long getFileSize(File file) {
		return file != null && file.isFile() ? file.length() : 0;
	}

	public static void copy(File from, File to) throws IOException {
		copyFile(from, to);
	}

	/** Copies the bytes of from into to, making to's folder when missing. */
	public static void copyFile(File from, File to) throws IOException {
		File parent = to.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		InputStream in = new FileInputStream(from);
		try {
			OutputStream out = new FileOutputStream(to);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	/** The file of a picked item: a file URI's own path, else the media store's path; null if none. */
	public static String getFilePathByUri(Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = null;
		try {
			cursor = App.ctx.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null,
					null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
				return column >= 0 ? cursor.getString(column) : null;
			}
		} catch (RuntimeException e) {
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
