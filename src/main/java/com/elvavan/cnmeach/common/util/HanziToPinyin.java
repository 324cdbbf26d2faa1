package com.elvavan.cnmeach.common.util;

import android.icu.text.Transliterator;
import android.os.Build;

import java.util.ArrayList;

/**
 * Splits text into tokens for sorting by sound: each Chinese character becomes a PINYIN token
 * whose target is its pinyin in capitals without tones; runs of Latin letters and digits become
 * one LATIN token; anything else an UNKNOWN token. The platform's transliteration gives the
 * readings (Android 10 on; before it a character's reading is the character itself).
 */
public class HanziToPinyin {

	public static class Token {
		public static final int LATIN = 1;
		public static final int PINYIN = 2;
		public static final int UNKNOWN = 3;

		public int type;
		public String source;
		public String target;

		public Token(int type, String source, String target) {
			this.type = type;
			this.source = source;
			this.target = target;
		}
	}

	private static HanziToPinyin instance;
	private final Transliterator transliterator;

	private HanziToPinyin() {
		transliterator = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
				? Transliterator.getInstance("Han-Latin; Latin-ASCII; Upper") : null;
	}

	public static synchronized HanziToPinyin getInstance() {
		if (instance == null) {
			instance = new HanziToPinyin();
		}
		return instance;
	}

	public ArrayList<Token> get(String input) {
		ArrayList<Token> tokens = new ArrayList<Token>();
		if (input == null) {
			return tokens;
		}
		StringBuilder latin = new StringBuilder();
		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			if (c < 128 && Character.isLetterOrDigit(c)) {
				latin.append(c);
				continue;
			}
			if (latin.length() > 0) {
				tokens.add(new Token(Token.LATIN, latin.toString(), latin.toString()));
				latin.setLength(0);
			}
			if (isHanzi(c)) {
				String source = String.valueOf(c);
				tokens.add(new Token(Token.PINYIN, source, transliterate(source)));
			} else if (!Character.isWhitespace(c)) {
				tokens.add(new Token(Token.UNKNOWN, String.valueOf(c), String.valueOf(c)));
			}
		}
		if (latin.length() > 0) {
			tokens.add(new Token(Token.LATIN, latin.toString(), latin.toString()));
		}
		return tokens;
	}

	private static boolean isHanzi(char c) {
		Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
		return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS;
	}

	synchronized String transliterate(String text) {
		if (transliterator == null) {
			return text;
		}
		return transliterator.transliterate(text).replace(" ", "");
	}
}
