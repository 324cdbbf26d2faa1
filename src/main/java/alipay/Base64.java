/*
 * Converts between bytes and standard Base64 text, using the A-Z, a-z, 0-9, '+', '/' alphabet with
 * '=' padding. A static block fills a 128-entry decode table and a 64-entry encode table once;
 * after that, encode and decode only read them. decode strips whitespace and turns each four
 * characters into three bytes, and encode does the reverse. Malformed input makes decode return
 * null instead of throwing.
 */
package alipay;

public final class Base64 {
	
	private static char padChar		  	= '=';
	/**
	 * Indexed by ASCII code. Every entry not set below stays -1, which isValidChar treats as
	 * outside the alphabet.
	 */
	private static byte[] decodeTable 	= new byte[128];
	private static char[] encodeTable 	= new char[64];
	
	static {
		for (int i = 0; i < decodeTable.length; ++i) {
			decodeTable[i] = -1;
		}
		
		for (int i = 'Z'; i >= 'A'; --i) {
			decodeTable[i] = (byte) (i - 'A');
		}
		
		for (int i = 'z'; i >= 'a'; --i) {
			decodeTable[i] = (byte) (i - 'a' + 26);
		}
		
		for (int i = '9'; i >= '0'; --i) {
			decodeTable[i] = (byte) (i - '0' + 52);
		}
		
		decodeTable['+'] = 62;
		decodeTable['/'] = 63;
		
		for (int i = 0; i <= 25; ++i) {
			encodeTable[i] = (char) ('A' + i);
		}

		for (int i = 26, k = 0; i <= 51; ++i, ++k) {
			encodeTable[i] = (char) ('a' + k);
		}

		for (int i = 52, k = 0; i <= 61; ++i, ++k) {
			encodeTable[i] = (char) ('0' + k);
		}

		encodeTable[62] = '+';
		encodeTable[63] = '/';
	}

	private static boolean isValidChar(char c) {
		// The c < 128 check keeps non-ASCII characters from indexing past the table.
		return (c < 128) && (decodeTable[c] != -1);
	}

	private static boolean isPadding(char c) {
		return c == padChar;
	}

	public static byte[] decode(String s) {
		
		if (s == null) {
			return null;
		}
		
		char[] cs = s.toCharArray();
		// Whitespace is compacted out of cs in place, so len, not cs.length, is the count of
		// meaningful characters.
		int len = removeWhitespace(cs);
		if (len % 4 != 0) {
			return null;
		}

		int n = len / 4;
		
		// Empty or whitespace-only input decodes to an empty array.
		if (n == 0) {
			return new byte[0];
		}
		
		byte[] b = new byte[n * 3];
		
		char c0, c1, c2, c3;
		
		byte b0, b1, b2, b3;
		int j = 0;
		int i = 0;
		// write position in the output
		int k = 0;
		
		// All groups except the last are decoded here. The last one is handled below because only
		// it may carry padding.
		for (j = 0; j < n - 1; ++j) {
			
			c0 = cs[i++];
			if (!isValidChar(c0)) {
				return null;
			}

			c1 = cs[i++];
			if (!isValidChar(c1)) {
				return null;
			}

			c2 = cs[i++];
			if (!isValidChar(c2)) {
				return null;
			}

			c3 = cs[i++];
			if (!isValidChar(c3)) {
				return null;
			}

			b0 = decodeTable[c0];
			b1 = decodeTable[c1];
			b2 = decodeTable[c2];
			b3 = decodeTable[c3];

			b[k++] = (byte) (b0 << 2 | b1 >> 4);
			b[k++] = (byte) (((b1 & 0x0F) << 4) | ((b2 >> 2) & 0x0F));
			b[k++] = (byte) (b2 << 6 | b3);
		}
		
		c0 = cs[i++];
		if (!isValidChar(c0)) {
			return null;
		}

		c1 = cs[i++];
		if (!isValidChar(c1)) {
			return null;
		}

		b0 = decodeTable[c0];
		b1 = decodeTable[c1];

		c2 = cs[i++];
		c3 = cs[i++];

		// For example, "QQ==" gives b0 = b1 = 16. The low four bits of b1 are zero, so one byte,
		// 16 << 2 | 16 >> 4 = 65, is returned. Padding whose dropped bits are non-zero, or a pad
		// only in the third slot, yields null.
		if (!isValidChar(c2) || !isValidChar(c3)) {
			if (isPadding(c2) && isPadding(c3)) {
				if ((b1 & 0x0F) != 0) {
					return null;
				}
				// k equals 3 * (n - 1) here, so the final byte lands just after the copied full
				// groups.
				byte[] tmp = new byte[3 * (n - 1) + 1];
				System.arraycopy(b, 0, tmp, 0, 3 * (n - 1));
				tmp[k] = (byte) (b0 << 2 | b1 >> 4);
				
				return tmp;
			} else if (!isPadding(c2) && isPadding(c3)) {
				b2 = decodeTable[c2];
				if ((b2 & 0x03) != 0) {
					return null;
				}

				byte[] tmp = new byte[3 * (n - 1) + 2];
				
				System.arraycopy(b, 0, tmp, 0, 3 * (n - 1));
				tmp[k++] = (byte) (b0 << 2 | b1 >> 4);
				tmp[k] = (byte) (((b1 & 0x0F) << 4) | ((b2 >> 2) & 0x0F));
				
				return tmp;
			} else {
				return null;
			}
		}
		
		b2 = decodeTable[c2];
		b3 = decodeTable[c3];

		b[k++] = (byte) (b0 << 2 | b1 >> 4);
		b[k++] = (byte) (((b1 & 0x0F) << 4) | ((b2 >> 2) & 0x0F));
		b[k++] = (byte) (b2 << 6 | b3);

		return b;
	}

	public static String encode(byte[] b) {
		
		if (b == null) {
			return null;
		}
		
		int n = b.length * 8;
		
		if (n == 0) {
			return "";
		}
		
		int m = n % 24;
		
		n = n / 24;
		char[] cs = new char[(m != 0) ? (n + 1) * 4 : n * 4];

		int j = 0;
		int i = 0;
		// write position in the output
		int k = 0;
		
		for (j = 0; j < n; ++j) {
			byte b0, b1, b2;
			
			b0 = b[i++];
			b1 = b[i++];
			b2 = b[i++];

			byte  l0 = (byte) (b0 & 0x03);
			byte  l1 = (byte) (b1 & 0x0F);
			byte  l2 = (byte) (b2 & 0x3F);

			// Java bytes are signed, so >> fills in one bits for values of 0x80 and above; the XOR
			// clears them. For example, 0xFF >> 2 becomes 0x3F, which is index 63.
			byte h0  = (byte) (((b0 & 0x80) == 0) ? (b0 >> 2) : ((b0 >> 2) ^ 0xC0));
			byte h1  = (byte) (((b1 & 0x80) == 0) ? (b1 >> 4) : ((b1 >> 4) ^ 0xF0));
			byte h2  = (byte) (((b2 & 0x80) == 0) ? (b2 >> 6) : ((b2 >> 6) ^ 0xFC));
			
			cs[k++] = encodeTable[h0];
			cs[k++] = encodeTable[(l0 << 4) | h1];
			cs[k++] = encodeTable[(l1 << 2) | h2];
			cs[k++] = encodeTable[l2];
		}
		
		// m is the leftover bit count: 8 means one trailing byte (two characters plus "=="), and
		// 16 means two bytes (three characters plus "=").
		if (m == 8) {
			byte b0 = b[i];
			
			byte l0 = (byte) (b0 & 0x03);
			byte h0 = (byte) (((b0 & 0x80) == 0) ? (b0 >> 2) : ((b0 >> 2) ^ 0xC0));

			cs[k++] = encodeTable[h0];
			cs[k++] = encodeTable[l0 << 4];
			// The indexes are taken left to right, so '=' fills the last two slots.
			cs[k++] = cs[k++] = padChar;
			
		} else if (m == 16) {
			byte b0 = b[i++];
			byte b1 = b[i];
			
			byte l0 = (byte) (b0 & 0x03);
			byte l1 = (byte) (b1 & 0x0F);

			byte h0 = (byte) (((b0 & 0x80) == 0) ? (b0 >> 2) : ((b0 >> 2) ^ 0xC0));
			byte h1 = (byte) (((b1 & 0x80) == 0) ? (b1 >> 4) : ((b1 >> 4) ^ 0xF0));
			
			cs[k++] = encodeTable[h0];
			cs[k++] = encodeTable[h1 | (l0 << 4)];
			cs[k++] = encodeTable[(l1 << 2)];
			cs[k++] = padChar;
		}
		
		return new String(cs);
	}

	private static int removeWhitespace(char[] cs) {
		if (cs == null) {
			return 0;
		}
		
		int j = 0;
		int len = cs.length;
		for (int i = 0; i < len; ++i) {
			if (!isWhitespace(cs[i])) {
				cs[j++] = cs[i];
			}
		}
		
		return j;
	}

	private static boolean isWhitespace(char c) {
		return c == ' ' || c == '\r' || c == '\n' || c == '\t';
	}
}
