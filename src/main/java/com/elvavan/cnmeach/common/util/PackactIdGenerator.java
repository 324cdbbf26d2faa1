/*
 * Builds ids from random characters followed by a running counter, through one lazily created
 * shared instance. The counter belongs to the instance and increments after use, so successive ids
 * end in 0, 1, 2 and so on.
 */
package com.elvavan.cnmeach.common.util;

import java.util.Random;

public class PackactIdGenerator {

	/**
	 * 72 characters: every digit appears twice, so each digit is twice as likely as each letter.
	 */
	private char[] alphabet = ("0123456789abcdefghijklmnopqrstu" +
			"vwxyz0123456789ABCDEFGHIJKLM" +
			"NOPQRSTUVWXYZ").toCharArray();

	private Random random = new Random(System.currentTimeMillis());

	private long counter = 0;

	public static PackactIdGenerator mInstance;

	private String randomString(int length) {
		if (length < 1)
			return null;

		// Create a char buffer to put random letters and numbers in.
		char[] randBuffer = new char[length];
		for (int i = 0; i < randBuffer.length; i++) {
			randBuffer[i] = alphabet[random.nextInt(alphabet.length)];
		}
		return new String(randBuffer);
	}

	public static PackactIdGenerator getPackactIdGenerator() {
		if (mInstance == null) {
			mInstance = new PackactIdGenerator();
		}
		return mInstance;
	}

	/**
	 * 获取packetId,需要随机数长度
	 */
	public String getPackactId(int randomNumLenght) {
		// For a length below 1, rand is null and the id reads "null" followed by the counter.
		String rand = randomString(randomNumLenght);
		return rand + counter++;
	}
}
