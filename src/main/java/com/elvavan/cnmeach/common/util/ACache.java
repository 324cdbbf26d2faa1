/*
 * Keeps each value as a whole file in one cache subfolder. Values become bytes before a
 * synchronized write and are turned back after a synchronized read. Strings and flags go through
 * UTF-8 text, objects through Java serialization, and bitmaps through PNG. One instance exists per
 * folder path, so every caller of get shares it and its locks.
 */
package com.elvavan.cnmeach.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A small key-value store on disk, in the app's cache folder: one file a key, kept across
 * launches. Strings, flags, serializable objects and bitmaps go in; each getter answers null (or
 * the default) for a key never stored or stored as another kind.
 */
public class ACache {
	private static final String DIR_NAME = "ACache";
	/**
	 * Keyed by absolute folder path, so repeated get calls that resolve to the same cache folder
	 * return the same object.
	 */
	private static final Map<String, ACache> instances = new HashMap<String, ACache>();

	private final File dir;

	private ACache(File dir) {
		this.dir = dir;
		// Creates the folder up front so later writes can open files directly in it.
		dir.mkdirs();
	}

	public static synchronized ACache get(Context context) {
		File dir = new File(context.getCacheDir(), DIR_NAME);
		String key = dir.getAbsolutePath();
		ACache cache = instances.get(key);
		if (cache == null) {
			cache = new ACache(dir);
			instances.put(key, cache);
		}
		return cache;
	}

	private File fileOf(String key) {
		// The file name is the decimal hashCode of the key; for example, a key whose hashCode is
		// -5 is stored in the file "-5".
		return new File(dir, String.valueOf(key.hashCode()));
	}

	public void put(String key, String value) {
		// A null value throws NullPointerException here, before any file is touched.
		write(key, value.getBytes(StandardCharsets.UTF_8));
	}

	public void put(String key, boolean value) {
		// Stored as the text "true" or "false", which getAsString can also read back.
		put(key, String.valueOf(value));
	}

	public void put(String key, Serializable value) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(value);
			out.close();
			write(key, bytes.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void put(String key, Bitmap value) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument has no effect on it.
		value.compress(Bitmap.CompressFormat.PNG, 100, bytes);
		write(key, bytes.toByteArray());
	}

	public String getAsString(String key) {
		byte[] data = read(key);
		return data == null ? null : new String(data, StandardCharsets.UTF_8);
	}

	public boolean getAsBoolean(String key, boolean defaultValue) {
		String value = getAsString(key);
		// Any text other than "true", in any letter case, gives false; only a missing key gives
		// the default.
		return value == null ? defaultValue : Boolean.parseBoolean(value);
	}

	public Object getAsObject(String key) {
		byte[] data = read(key);
		if (data == null) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (IOException | ClassNotFoundException e) {
			// An unreadable file or a class no longer on the classpath yields null, just as a
			// missing key does.
			return null;
		}
	}

	public Bitmap getAsBitmap(String key) {
		byte[] data = read(key);
		// decodeByteArray answers null when the bytes are not an image.
		return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/**
	 * Synchronized on the instance, so a write and a read on the same cache never interleave.
	 */
	private synchronized void write(String key, byte[] data) {
		try {
			FileOutputStream out = new FileOutputStream(fileOf(key));
			try {
				out.write(data);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private synchronized byte[] read(String key) {
		File file = fileOf(key);
		// A missing file, or a folder with that name, counts as never stored.
		if (!file.isFile()) {
			return null;
		}
		try {
			FileInputStream in = new FileInputStream(file);
			try {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int n;
				// Copies in 8 KB chunks until read returns -1 at end of file.
				while ((n = in.read(buffer)) != -1) {
					bytes.write(buffer, 0, n);
				}
				return bytes.toByteArray();
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
