package com.elvavan.cnmeach.common.util;

/**
 * Base64 text of byte arrays, as the app's keys and pictures travel in it.
 */
public class Base64 {
	/** Option: break no lines. Without it, lines break every 76 characters. */
	public static final int DONT_BREAK_LINES = 8;

	/** The bytes of Base64 text; line breaks and other white space are skipped. */
	public static byte[] decode(String s) {
		return java.util.Base64.getMimeDecoder().decode(s);
	}

	public static String encodeBytes(byte[] source, int off, int len, int options) {
		byte[] part = new byte[len];
		System.arraycopy(source, off, part, 0, len);
		if ((options & DONT_BREAK_LINES) != 0) {
			return java.util.Base64.getEncoder().encodeToString(part);
		}
		return java.util.Base64.getMimeEncoder(76, new byte[] { '\n' }).encodeToString(part);
	}
}
