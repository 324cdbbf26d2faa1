/*
 * Converts between bytes and standard Base64 text. decode skips whitespace, turns each
 * four-character group into up to three bytes, and stops at the first padding sign. encode packs
 * three bytes into four alphabet characters, breaks the line after every 60 characters, and pads a
 * one- or two-byte tail with equals signs.
 */
package net.calnovan;

import java.io.ByteArrayOutputStream;

public class Base64 {

    // Base64 编码表
    static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    /**
     * 解码一个字符
     *
     * @param x 需要解码的字符
     * @return 该字符对应的 6 位值
     */
    static int decodeChar(char x) {
        if (x >= 'A' && x <= 'Z') return x - 'A';
        if (x >= 'a' && x <= 'z') return x - 'a' + 26;
        if (x >= '0' && x <= '9') return x - '0' + 26 + 26;
        switch (x) {
            case '+':
                return 62;
            case '/':
                return 63;
            case '=':
                return 0; // 填充字符
            default:
                throw new RuntimeException("unexpected code: " + x);
        }
    }

    public static byte[] decode(String s) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int i = 0, len = s.length();
        while (true) {
            // Characters at or below the space code, such as spaces, tabs and line breaks, are
            // skipped between groups, so text produced by encode with its CRLF breaks decodes
            // back.
            while (i < len && s.charAt(i) <= ' ') {
                i++;
            }
            if (i == len) {
                break;
            }
            // Each group needs four characters, and a shorter trailing group throws
            // StringIndexOutOfBoundsException. For example, TWE= gives 19<<18 + 22<<12 + 4<<6 + 0
            // = 5071104: the top byte 77 is written, then 97, and the padding in the fourth place
            // stops the loop with two bytes.
            int tri = (Base64.decodeChar(s.charAt(i)) << 18)
                    + (Base64.decodeChar(s.charAt(i + 1)) << 12)
                    + (Base64.decodeChar(s.charAt(i + 2)) << 6)
                    + (Base64.decodeChar(s.charAt(i + 3)));
            bos.write((tri >> 16) & 255);
            if (s.charAt(i + 2) == '=') {
                break;
            }
            bos.write((tri >> 8) & 255);
            if (s.charAt(i + 3) == '=') {
                break;
            }
            bos.write(tri & 255);
            i += 4;
        }
        return bos.toByteArray();
    }

    public static String encode(byte[] in) {
        return encode(in, 0, in.length, null).toString();
    }

    public static StringBuffer encode(byte[] in, int iOff, int iLen,
                                      StringBuffer sb) {
        if (sb == null)
            sb = new StringBuffer(3 * in.length / 2);

        // end is the last index where a full three-byte group still fits. For example, iOff 0 and
        // iLen 5 give end 2, so one group is encoded and the two leftover bytes go to the padded
        // tail.
        int end = iOff + iLen - 3;
        int i = iOff;
        int n = 0;

        while (i <= end) {
            int d = ((((int) in[i]) & 0x0ff) << 16)
                    | ((((int) in[i + 1]) & 0x0ff) << 8)
                    | (((int) in[i + 2]) & 0x0ff);

            sb.append(ALPHABET[(d >> 18) & 63]);
            sb.append(ALPHABET[(d >> 12) & 63]);
            sb.append(ALPHABET[(d >> 6) & 63]);
            sb.append(ALPHABET[d & 63]);

            i += 3;

            // 每 15 组(60 个字符)换行
            if (n++ >= 14) {
                n = 0;
                sb.append("\r\n");
            }
        }

        if (i == iOff + iLen - 2) {
            int d = ((((int) in[i]) & 0x0ff) << 16)
                    | ((((int) in[i + 1]) & 255) << 8);

            sb.append(ALPHABET[(d >> 18) & 63]);
            sb.append(ALPHABET[(d >> 12) & 63]);
            sb.append(ALPHABET[(d >> 6) & 63]);
            sb.append("=");
        } else if (i == iOff + iLen - 1) {
            int d = (((int) in[i]) & 255) << 16;

            sb.append(ALPHABET[(d >> 18) & 63]);
            sb.append(ALPHABET[(d >> 12) & 63]);
            sb.append("==");
        }

        return sb;
    }
}
