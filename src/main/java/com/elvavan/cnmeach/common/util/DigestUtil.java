/*
 * Produces lowercase hex digests of text. digest hashes trimmed text with the "SHA" MessageDigest.
 * getHmac joins its arguments and passes them to hmacSign, which runs a two-pass keyed hash over
 * 64-byte inner and outer pads. toHex renders every result. Text is encoded with the charset
 * field, UTF-8, and falls back to the platform default.
 */
package com.elvavan.cnmeach.common.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class DigestUtil {


    private static String charset = "UTF-8";


    /**
     * Returns null when the algorithm is unavailable. Leading and trailing whitespace does not
     * change the hash.
     */
    public static String digest(String errorLoginCount) {
        String ret = null;
        byte[] t = errorLoginCount.trim().getBytes();
        try {
            t = errorLoginCount.trim().getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            t = errorLoginCount.trim().getBytes();
        }
        try {
            MessageDigest d = MessageDigest.getInstance("SHA");
            ret = toHex(d.digest(t));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return ret;
    }


    /**
     * Arguments are joined in order with no separator, so {"ab","c"} and {"a","bc"} sign the same
     * string, and a null element adds "null". Null or empty args returns null without signing.
     */
    public static String getHmac(String[] args, String key) {
        if (args == null || args.length == 0) {
            return null;
        }

        // 按照先后顺序取得所有调用参数的值，按照顺序连接成一个字符串
        StringBuffer str = new StringBuffer();
        for (int i = 0; i < args.length; i++) {
            str.append(args[i]);
        }
        String hmac = hmacSign(str.toString(), key);

        return hmac;
    }

    public static String hmacSign(String aValue, String aKey) {
        byte k_ipad[] = new byte[64];
        byte k_opad[] = new byte[64];
        byte keyb[];
        byte value[];
        try {
            keyb = aKey.getBytes(charset);
            value = aValue.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            keyb = aKey.getBytes();
            value = aValue.getBytes();
        }

        // Pad bytes past the key are 54 and 92, which are 0x36 and 0x5c applied to zero, so the
        // key acts as if zero-padded to 64 bytes. A key longer than 64 bytes makes fill throw
        // IllegalArgumentException.
        Arrays.fill(k_ipad, keyb.length, 64, (byte) 54);
        Arrays.fill(k_opad, keyb.length, 64, (byte) 92);
        for (int i = 0; i < keyb.length; i++) {
            k_ipad[i] = (byte) (keyb[i] ^ 0x36);
            k_opad[i] = (byte) (keyb[i] ^ 0x5c);
        }

        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        md.update(k_ipad);
        md.update(value);
        byte dg[] = md.digest();
        md.reset();
        md.update(k_opad);
        // Only the first 16 bytes of the inner hash go into the outer pass.
        md.update(dg, 0, 16);
        dg = md.digest();
        return toHex(dg);
    }

    public static String toHex(byte input[]) {
        if (input == null) {
            return null;
        }
        StringBuffer output = new StringBuffer(input.length * 2);
        for (int i = 0; i < input.length; i++) {
            // Masking with 255 reads the byte as unsigned, so -1 becomes 255 and prints "ff".
            // Values under 16 get a leading zero, so 10 prints "0a".
            int current = input[i] & 255;
            if (current < 16) {
                output.append("0");
            }
            output.append(Integer.toString(current, 16));
        }

        return output.toString();
    }

}
