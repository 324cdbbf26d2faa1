/*
 * Static string helpers for the chat client. They split and rebuild JIDs around '@', '/' and the
 * "@mk" suffix, escape and unescape XML text and JID node parts, encode Base64 and hex, hash with
 * SHA-1, make random values and build picker lists for years, heights and weights. Most methods
 * stand alone. hash feeds its digest into encodeHex, getJidRemainder and isFromMe rely on
 * hanldGetFrom, and the list builders and isFromMe read shared state from App.
 */
package com.elvavan.cnmeach.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;

public class StringUtils {

	/**
	 * Entity replacements appended by escapeForXML, kept as char arrays so
	 * StringBuilder.append(char[]) copies them directly.
	 */
	private static final char[] QUOT_ENTITY = "&quot;".toCharArray();
	private static final char[] APOS_ENTITY = "&apos;".toCharArray();
	private static final char[] AMP_ENTITY = "&amp;".toCharArray();
	private static final char[] LT_ENTITY = "&lt;".toCharArray();
	private static final char[] GT_ENTITY = "&gt;".toCharArray();

	/**
	 * Lazily created SHA-1 digest shared by every hash call; hash is synchronized because a
	 * MessageDigest keeps state between update and digest.
	 */
	private static MessageDigest messageDigest = null;

	private StringUtils() {
	}

	public static String addMk(String jid) {
		if (TextUtils.isEmpty(jid)) {
			return "";
		}
		String result = jid;
		if (!jid.contains("@mk")) {
			result = jid + "@mk";
		}
		return result;
	}

	public static byte[] decodeBase64(String encoded) {
		return Base64.decode(encoded);
	}

	public static String encodeBase64(String string) {
		byte[] bytes = null;
		try {
			// ISO-8859-1 turns each char below 256 into one byte; characters outside that range
			// become '?' bytes.
			bytes = string.getBytes("ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return encodeBase64(bytes);
	}

	public static String encodeHex(byte[] bytes) {
		// Each byte yields two lowercase hex digits: 0x0A masks to 10 and gets a leading "0" to
		// make "0a", while -1 masks to 255 and gives "ff".
		StringBuilder buf = new StringBuilder(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++) {
			int v = bytes[i] & 0xFF;
			if (v < 16) {
				buf.append("0");
			}
			String hex = Integer.toString(v, 16);
			buf.append(hex);
		}
		return buf.toString();
	}

	/**
	 * Copies runs of plain text in one append each, with last marking the start of the pending
	 * run, and writes an entity in place of each of < > & " '.
	 */
	public static String escapeForXML(String string) {
		if (string == null) {
			return null;
		}
		char ch;
		int i = 0;
		int last = 0;
		char[] input = string.toCharArray();
		int len = input.length;
		StringBuilder out = new StringBuilder((int) (len * 1.3));
		for (; i < len; i++) {
			ch = input[i];
			// All five special characters sort at or below '>', so any larger char stays in the
			// pending run without further tests.
			if (ch > '>') {
			} else if (ch == '<') {
				if (i > last) {
					out.append(input, last, i - last);
				}
				last = i + 1;
				out.append(LT_ENTITY);
			} else if (ch == '>') {
				if (i > last) {
					out.append(input, last, i - last);
				}
				last = i + 1;
				out.append(GT_ENTITY);
			} else if (ch == '&') {
				if (i > last) {
					out.append(input, last, i - last);
				}
				// An ampersand that starts a three-digit numeric reference such as "&#169;" is
				// left in the run (last is not moved), so it is copied as is; any other & becomes
				// &amp;.
				if (!(len > i + 5 && input[i + 1] == '#'
						&& Character.isDigit(input[i + 2])
						&& Character.isDigit(input[i + 3])
						&& Character.isDigit(input[i + 4]) && input[i + 5] == ';')) {
					last = i + 1;
					out.append(AMP_ENTITY);
				}
			} else if (ch == '"') {
				if (i > last) {
					out.append(input, last, i - last);
				}
				last = i + 1;
				out.append(QUOT_ENTITY);
			} else if (ch == '\'') {
				if (i > last) {
					out.append(input, last, i - last);
				}
				last = i + 1;
				out.append(APOS_ENTITY);
			}
		}
		// last is still 0 only when no entity was written, so the input string itself is returned
		// without a copy.
		if (last == 0) {
			return string;
		}
		if (i > last) {
			out.append(input, last, i - last);
		}
		return out.toString();
	}

	/**
	 * Each reserved character becomes a backslash plus two lowercase hex digits of its code, e.g.
	 * "a@b" gives "a\40b"; every whitespace char maps to \20, so unescapeNode turns tabs and
	 * newlines back into plain spaces.
	 */
	public static String escapeNode(String node) {
		if (node == null) {
			return null;
		}
		StringBuilder buf = new StringBuilder(node.length() + 8);
		char c;
		int n = node.length();
		for (int i = 0; i < n; i++) {
			c = node.charAt(i);
			switch (c) {
			case '"':
				buf.append("\\22");
				break;
			case '\'':
				buf.append("\\27");
				break;
			case '/':
				buf.append("\\2f");
				break;
			case '\\':
				buf.append("\\5c");
				break;
			case '&':
				buf.append("\\26");
				break;
			case ':':
				buf.append("\\3a");
				break;
			case '<':
				buf.append("\\3c");
				break;
			case '>':
				buf.append("\\3e");
				break;
			case '@':
				buf.append("\\40");
				break;
			default:
				if (Character.isWhitespace(c)) {
					buf.append("\\20");
				} else {
					buf.append(c);
				}
				break;
			}
		}
		return buf.toString();
	}

	/**
	 * Returns the text before the first '@': "12@mk/phone" gives "12"; null or empty gives "", and
	 * a string with no '@' is returned whole.
	 */
	public static String getBareJid(String jid) {
		String result = "";

		if (TextUtils.isEmpty(jid)) {
			return result;
		}
		if (!jid.contains("@")) {
			return jid;
		}
		if (jid == null || jid.length() <= 0) {
			return result;
		}

		int index = jid.indexOf("@");
		result = jid.substring(0, index);

		return result;
	}

	/**
	 * For the current year Y, returns Y-100 through Y-19 as 82 ascending strings.
	 */
	public static String[] getDateYears() {
		List<Integer> list = new ArrayList<Integer>();
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
		Date date = new Date(System.currentTimeMillis());
		String mDateTime = format.format(date);
		String presltYear = mDateTime.split("/")[0];

		if (presltYear != null && !"".equals(presltYear)) {
			int presltYearInt = Integer.parseInt(presltYear);
			for (int i = presltYearInt - 100; i <= presltYearInt - 19; i++) {
				list.add(i);
			}
		}
		String[] yearsString = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			yearsString[i] = list.get(i) + "";
		}
		return yearsString;
	}

	/**
	 * The list holds "<140", then 140 to 220 (81 entries), then ">220", then the unknown label: 84
	 * entries in all.
	 */
	public static String[] getHeightList() {
		ArrayList<String> list = new ArrayList<String>();
		list.add("<140");
		for (int index = 140; index <= 220; index++) {
			list.add(index + "");
		}
		list.add(">220");
		// The label is read through App.ctx, so the application context must be set before this
		// runs.
		list.add(App.ctx.getResources().getString(R.string.profile_unknown));
		String[] result = new String[list.size()];
		for (int index = 0; index < list.size(); index++) {
			result[index] = list.get(index);
		}
		return result;
	}

	public static String getJidNoMk(String jid) {
		String result = jid;
		if (jid.contains("@mk")) {
			result = jid.replace("@mk", "");
		}
		return result;
	}

	/**
	 * Returns the parity of the part hanldGetFrom yields, e.g. "123@mk" gives 1; empty input gives
	 * -1, and a part that is not a decimal int throws NumberFormatException.
	 */
	public static int getJidRemainder(String jid) {

		if (TextUtils.isEmpty(jid)) {
			return -1;
		}
		int tmpJid = Integer.parseInt(hanldGetFrom(jid));
		int remainder = tmpJid % 2;
		return remainder;
	}

	public static String getMissionDateLine() {
		String line = "";
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyyMMddHHmmss");
		line = simpleDateFormat.format(new Date());
		Random mRandom = new Random();
		int lineSeed = mRandom.nextInt();
		line += lineSeed;
		// The timestamp alone is 14 characters, so the first 10 are always yyyyMMddHH and the
		// random number appended above never reaches the result.
		line = line.substring(0, 10);
		return line;
	}

	public static int getRandomLiu() {
		int[] arr = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };
		// 随机位置的数交换顺序
		Random random = new Random();
		int index;
		int temp;
		// Fisher–Yates shuffle: each pass swaps a random slot among the first i with slot i-1,
		// making every ordering of the ten digits equally likely.
		for (int i = arr.length; i > 1; i--) {
			index = random.nextInt(i);
			temp = arr[index];
			arr[index] = arr[i - 1];
			arr[i - 1] = temp;
		}

		int result = 0;
		// Packs the first six shuffled digits into an int, so its digits are distinct; if 0 comes
		// first the value has only five digits, e.g. 0,4,1,7,9,2 gives 41792.
		for (int i = 0; i < 6; i++) {
			result = result * 10 + arr[i];
		}
		return result;

	}

	public static void isNotRealyDevice(Context context) {
	}

	/**
	 * Returns the last index whose element equals string; no match or a null argument gives 0, the
	 * same as a match at index 0.
	 */
	public static int getStringArrayIndex(String[] strings, String string) {
		int resultIndex = 0;
		if (strings != null && string != null) {
			for (int i = 0; i < strings.length; i++) {
				if (string.equals(strings[i]) || string == strings[i]) {
					resultIndex = i;
				}
			}
		}
		return resultIndex;
	}

	/**
	 * The list holds "<40", then 40 to 150 (111 entries), then ">150", then the unknown label: 114
	 * entries in all.
	 */
	public static String[] getWeightList() {
		ArrayList<String> list = new ArrayList<String>();
		list.add("<40");
		for (int index = 40; index <= 150; index++) {
			list.add(index + "");
		}
		list.add(">150");
		list.add(App.ctx.getResources().getString(R.string.profile_unknown));
		String[] result = new String[list.size()];
		for (int index = 0; index < list.size(); index++) {
			result[index] = list.get(index);
		}
		return result;
	}

	/**
	 * For String.class returns the text between the first '>' and the first "</". Otherwise the
	 * part between the first '>' and "</iq>" is parsed by Simple XML with annotation converters,
	 * and a parse failure returns null. If a marker is missing, indexOf gives -1 and substring
	 * throws.
	 */
	public static Object getXMLObject(String result, Class<?> cls) {
		if (cls.equals(String.class)) {
			return result.substring(result.indexOf(">") + 1,
					result.indexOf("</"));
		}

		String xml = result.substring(result.indexOf(">") + 1,
				result.indexOf("</iq>"));
		Object object = null;
		AnnotationStrategy strategy = new AnnotationStrategy();
		Serializer serializer = new Persister(strategy);

		try {
			object = serializer.read(cls, xml);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}

	public static String getcurrentTime() {
		String mDateTime = "";
		try {
			// hh is the 12-hour clock, and no AM/PM marker is included.
			SimpleDateFormat format = new SimpleDateFormat("MM/dd hh:mm:ss");
			Date date = new Date(System.currentTimeMillis());
			mDateTime = format.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mDateTime;
	}

	/**
	 * Same split as getBareJid but without the empty check, so JID must not be null.
	 */
	public static String getindexJid(String JID) {
		if (JID.indexOf("@") != -1) {
			int index = JID.indexOf("@");
			return JID.substring(0, index);
		}
		return JID;
	}

	/**
	 * If originStr is longer than maxLenth, everything from index maxLenth on is replaced by
	 * iconStr ("..." when empty): "abcdef" with 4 gives "abcd...".
	 */
	public static String handleStringTooLong(String originStr, int maxLenth,
			String iconStr) {
		if (TextUtils.isEmpty(originStr)) {
			return "";
		}
		if (TextUtils.isEmpty(iconStr)) {
			iconStr = "...";
		}
		StringBuilder sbCutoff = new StringBuilder(originStr);
		if (sbCutoff.length() > maxLenth) {
			sbCutoff = sbCutoff.replace(maxLenth, sbCutoff.length(), iconStr);
		}
		String cutoffStr = sbCutoff.toString();
		return cutoffStr;
	}

	public static String hanldGetFrom(String from) {
		String result = "";
		if (TextUtils.isEmpty(from)) {

			return result;
		}
		// Only a string holding "@mk" is cut at its first '@': "7@mk/r" gives "7", while "7@other"
		// is returned whole.
		if (from.contains("@mk")) {

			result = from.split("@")[0];
		} else {
			result = from;
		}

		return result;
	}

	/**
	 * Returns the SHA-1 hex value of the specified clear text.
	 * 
	 * @param text
	 *            a string of clear text for hashing
	 */
	public synchronized static String hash(String text) {
		if (messageDigest == null) {
			try {
				messageDigest = MessageDigest.getInstance("SHA-1");
			} catch (NoSuchAlgorithmException nsae) {
				System.err
						.println("Failed to load the SHA-1 MessageDigest. "
								+ "Jive will be unable to function normally.");
			}
		}

		try {
			messageDigest.update(text.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException ex) {
			System.err.println(ex);
		}

		// digest() also resets messageDigest, so each call hashes only its own text.
		return encodeHex(messageDigest.digest());
	}

	public static boolean isEmpty(String str) {
		return TextUtils.isEmpty(str);
	}

	/**
	 * True when the parts hanldGetFrom takes from both from and the current user's JID in
	 * App.myVcard match, so "5@mk/a" and "5@mk" count as the same user.
	 */
	public static boolean isFromMe(String from) {
		if (TextUtils.equals(hanldGetFrom(from),
				hanldGetFrom(App.myVcard.getIdFromJid()))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Loads the moneyRelatedKeys array and returns true if the message contains any key as a
	 * substring; an empty message gives false.
	 */
	public static boolean isMoneyLimit(Context ctx, String message) {
		if (TextUtils.isEmpty(message)) {
			return false;
		}
		String[] moneyRelatedKeys = ctx.getResources().getStringArray(
				R.array.moneyRelatedKeys);
		boolean isLimited = false;
		for (int index = 0; index < moneyRelatedKeys.length; index++) {
			if (message.contains(moneyRelatedKeys[index])) {
				isLimited = true;
			}
		}
		return isLimited;
	}

	/**
	 * Returns everything before the first '/': "a@mk/r" gives "a@mk"; with no slash jid is
	 * returned, and a leading slash gives "".
	 */
	public static String parseBareAddress(String jid) {
		if (jid == null) {
			return null;
		}
		int atIndex = jid.indexOf("/");
		if (atIndex < 0) {
			return jid;
		} else if (atIndex == 0) {
			return "";
		} else {
			return jid.substring(0, atIndex);
		}
	}

	/**
	 * Text before the last '@'; no '@', or '@' at index 0, gives "".
	 */
	public static String parseName(String jid) {
		if (jid == null) {
			return null;
		}
		int atIndex = jid.lastIndexOf("@");
		if (atIndex <= 0) {
			return "";
		} else {
			return jid.substring(0, atIndex);
		}
	}

	/**
	 * Text after the first '/', or "" when there is no slash: "a@mk/r" gives "r".
	 */
	public static String parseResource(String jid) {
		if (jid == null) {
			return null;
		}
		int slashIndex = jid.indexOf("/");
		if (slashIndex + 1 > jid.length() || slashIndex < 0) {
			return "";
		} else {
			return jid.substring(slashIndex + 1);
		}
	}

	/**
	 * Text after the last '@', ending before a '/' that follows it: "a@mk/r" gives "mk"; with no
	 * '@' the text starts at index 0.
	 */
	public static String parseServer(String Jid) {
		if (Jid == null) {
			return null;
		}
		int atIndex = Jid.lastIndexOf("@");
		if (atIndex + 1 > Jid.length()) {
			return "";
		}
		int slashIndex = Jid.indexOf("/");
		if (slashIndex > 0 && slashIndex > atIndex) {
			return Jid.substring(atIndex + 1, slashIndex);
		} else {
			return Jid.substring(atIndex + 1);
		}
	}

	private static Random random = new Random();

	/**
	 * Digits appear twice among these 72 characters, so each digit is drawn with odds 2/72 and
	 * each letter with 1/72.
	 */
	private static char[] ALPHANUMERIC_CHARS = "0123456789abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"
			.toCharArray();

	/**
	 * 随机生成自定义长度的字符串，包括数字，小写字母，大写字母
	 */
	public static String randomString(int length) {
		// A length below 1 returns null rather than an empty string.
		if (length < 1) {
			return null;
		}
		char[] randomBuffer = new char[length];
		for (int i = 0; i < randomBuffer.length; i++) {
			randomBuffer[i] = ALPHANUMERIC_CHARS[random.nextInt(ALPHANUMERIC_CHARS.length)];
		}
		return new String(randomBuffer);
	}

	/**
	 * Adds the missing ';' after "&lt" and "&gt", e.g. "&lt b" becomes "&lt; b", while the
	 * negative lookahead leaves "&lt;" alone; str must not be null.
	 */
	public static String specialStringFormat(String str) {
		if (str.contains("&lt")) {
			str = str.replaceAll("&lt(?!;)", "&lt;");
		}
		if (str.contains("&gt")) {
			str = str.replaceAll("&gt(?!;)", "&gt;");
		}

		return str;
	}

	/**
	 * Reverses escapeNode: a backslash followed by two chars naming a known code is replaced by
	 * that character and both chars are skipped; any other backslash, or one with fewer than two
	 * chars after it, is copied as is.
	 */
	public static String unescapeNode(String node) {
		if (node == null) {
			return null;
		}
		char[] sequence = node.toCharArray();
		StringBuilder buf = new StringBuilder(sequence.length);
		char c, c1;
		for (int i = 0, n = sequence.length; i < n; i++) {
			c = node.charAt(i);
			if (c == '\\' && i + 2 < n) {
				c1 = sequence[i + 1];
				if (c1 == '2') {
					c1 = sequence[i + 2];
					if (c1 == '0') {
						buf.append(' ');
						i += 2;
						continue;
					} else if (c1 == '2') {
						buf.append('"');
						i += 2;
						continue;
					} else if (c1 == '6') {
						buf.append("&");
						i += 2;
						continue;
					} else if (c1 == '7') {
						buf.append("'");
						i += 2;
						continue;
					} else if (c1 == 'f') {
						buf.append("/");
						i += 2;
						continue;
					}
				} else if (c1 == '3') {
					c1 = sequence[i + 2];
					if (c1 == 'a') {
						buf.append(':');
						i += 2;
						continue;
					} else if (c1 == 'c') {
						buf.append("<");
						i += 2;
						continue;
					} else if (c1 == 'e') {
						buf.append(">");
						i += 2;
						continue;
					}
				} else if (c1 == '4') {
					c1 = sequence[i + 2];
					if (c1 == '0') {
						buf.append("@");
						i += 2;
						continue;
					}
				} else if (c1 == '5') {
					c1 = sequence[i + 2];
					if (c1 == 'c') {
						buf.append("\\");
						i += 2;
						continue;
					}
				}
			}
			buf.append(c);
		}
		return buf.toString();
	}

	public static void upDateShowLevel(ImageView mViewLevel, int viplevel) {
	}

	public static String encodeBase64(byte[] source) {
		return encodeBase64(source, false);
	}

	public static String encodeBase64(byte[] source, boolean breakLines) {
		return encodeBase64(source, 0, source.length, breakLines);
	}

	public static String encodeBase64(byte[] source, int off, int len,
			boolean breakLines) {
		// 0: default options, 8: no line breaks
		return Base64.encodeBytes(source, off, len, breakLines ? 0 : 8);

	}

}
