package com.elvavan.cnmeach.common.util;

/**
 * Base64 text of byte arrays, as the app's keys and pictures travel in it.
 */
public class Base64 {
	/** Option: break no lines. Without it, lines break every 76 characters. */
	public static final int DONT_BREAK_LINES = 8;

	/** The bytes of Base64 text; line breaks and other white space are skipped. */
	public static byte[] decode(String s) {
		return android.util.Base64.decode(s, android.util.Base64.DEFAULT);
	}

	public static String encodeBytes(byte[] source, int off, int len, int options) {
		int flags = (options & DONT_BREAK_LINES) != 0 ? android.util.Base64.NO_WRAP : android.util.Base64.DEFAULT;
		return android.util.Base64.encodeToString(source, off, len, flags);
	}
}
