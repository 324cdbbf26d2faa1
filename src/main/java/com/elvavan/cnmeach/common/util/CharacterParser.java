package com.elvavan.cnmeach.common.util;

/**
 * The pinyin spelling of a text: Chinese characters by their reading (capitals, no tones), other
 * characters as they are.
 */
public class CharacterParser {
	private static CharacterParser instance;

	public static synchronized CharacterParser getInstance() {
		if (instance == null) {
			instance = new CharacterParser();
		}
		return instance;
	}

	public String getSelling(String chs) {
		StringBuilder sb = new StringBuilder();
		for (HanziToPinyin.Token token : HanziToPinyin.getInstance().get(chs)) {
			sb.append(token.type == HanziToPinyin.Token.PINYIN ? token.target : token.source);
		}
		return sb.toString();
	}
}
