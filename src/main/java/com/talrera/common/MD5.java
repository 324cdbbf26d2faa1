/*
 * Computes MD5 digests and renders them as 32-character lowercase hex strings. The String overload
 * converts its input to bytes and defers to the byte-array overload, which hashes and encodes.
 * Both return null when any exception occurs.
 */
package com.talrera.common;

import java.security.MessageDigest;

/**
 * 
 * @description md5加密通用类
 */
public class MD5 {

	public MD5() {

	}

	public static String hexdigest(String str) {
		try {
			// Uses the platform default charset, so non-ASCII input can hash differently across
			// devices.
			return hexdigest(str.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
			// A null input throws here and ends up as a null result.
			return null;
		}
	}
	
	public static void main(String[] args) {
		System.out.println(MD5.hexdigest("c"));
	}

	public static String hexdigest(byte[] sbyte) {
		char hexstring[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5"); // create an
																	// md5 class
																	// object
			md5.update(sbyte); // convert user's input to bytes and update
								// hashcode.
			byte[] beforeHexBytes = md5.digest();

			char afterHexChars[] = new char[32];
			int k = 0;
			// MD5 always yields 16 bytes, giving two hex characters each with the high nibble
			// first. For byte 0xAB (-85), the shift then the mask give 0xa, writing "a", then "b".
			for (int i = 0; i < 16; i++) {
				byte b = beforeHexBytes[i];
				// The mask discards the sign bits that >>> carries in from the byte promoted to
				// int.
				afterHexChars[k++] = hexstring[b >>> 4 & 0xf];
				afterHexChars[k++] = hexstring[b & 0xf];
			}

			return new String(afterHexChars);

		} // catch any exceptions
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
