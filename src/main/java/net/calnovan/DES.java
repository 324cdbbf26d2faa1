/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding. The key string's bytes
 * serve as both the key and the initialization vector, and Base64 is the ciphertext's text form.
 */
package net.calnovan;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DES {

	public static String decryptDES(String decryptString, String decryptKey)
			throws Exception {
		Base64 base64 = new Base64();
		byte[] byteMi = base64.decode(decryptString);
		// The CBC vector must be exactly eight bytes, so a key whose platform-encoded bytes are
		// not eight long makes cipher.init throw.
		IvParameterSpec iv = new IvParameterSpec(decryptKey.getBytes());
		SecretKeySpec spec = new SecretKeySpec(decryptKey.getBytes(), "DES");
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, spec, iv);
		byte[] decryptedData = cipher.doFinal(byteMi);

		return new String(decryptedData);
	}
	/**
	 * DES加密技术
	 * */

	public static String encryptDES(String encryptString, String encryptKey)
			throws Exception {
		IvParameterSpec zeroIv = new IvParameterSpec(encryptKey.getBytes());
		SecretKeySpec key = new SecretKeySpec(encryptKey.getBytes(), "DES");
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key, zeroIv);
		byte[] encryptedData = cipher.doFinal(encryptString.getBytes());
		String result = Base64.encode(encryptedData);
		return result;
	}

	
}
