/*
 * Decodes the Base64 PKCS#8 RSA private key and signs the UTF-8 bytes of content with SHA1WithRSA.
 * It returns the signature as Base64. Any exception, such as a malformed key, is printed and null
 * is returned.
 */
package alipay;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class SignUtils {

	public static String sign(String content, String privateKey) {
		try {
			PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
					Base64.decode(privateKey));

			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			PrivateKey priKey = keyFactory.generatePrivate(priPKCS8);

			Signature signature = Signature.getInstance("SHA1WithRSA");

			signature.initSign(priKey);
			signature.update(content.getBytes("UTF-8"));

			byte[] signed = signature.sign();
			String d = Base64.encode(signed);
			return d;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
}
