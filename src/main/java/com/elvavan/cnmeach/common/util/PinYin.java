/*
 * Converts text to upper-case pinyin by joining HanziToPinyin tokens without separators. Pinyin
 * tokens contribute their target and all other tokens their source text.
 */
package com.elvavan.cnmeach.common.util;

import java.util.ArrayList;

public class PinYin {

	/**
	 * 汉字转换成拼音
	 */
	public static String getPinYin(String inputString) {
		HanziToPinyin hanziToPinyin = HanziToPinyin.getInstance();

		ArrayList<HanziToPinyin.Token> tokens = hanziToPinyin.get(inputString);
		StringBuilder sb = new StringBuilder();
		if (tokens != null && tokens.size() > 0) {
			for (HanziToPinyin.Token token : tokens) {
				if (HanziToPinyin.Token.PINYIN == token.type) {
					sb.append(token.target);
				} else {
					sb.append(token.source);
				}
			}
		}
		// A null or empty token list gives an empty string.
		return sb.toString().toUpperCase();
	}

}
