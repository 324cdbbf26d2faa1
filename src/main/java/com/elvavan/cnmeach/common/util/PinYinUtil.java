/*
 * Reduces a string to one upper-case initial. Null or empty input gives an empty string. A first
 * character that is not an ASCII letter or digit, or any exception during the lookup, gives #.
 */
package com.elvavan.cnmeach.common.util;

import android.text.TextUtils;

public final class PinYinUtil {
	
	/**
	 * 获取字符串拼音首字母（大写），不是字母或数字时返回 #
	 * 
	 * @param text
	 *            字符串
	 * @return 拼音首字母
	 */
	public static String getStrFirstSpell(String text) {
		
		if(TextUtils.isEmpty(text)){
			return "";
		}
		
		String str = null;
		str = text.trim();
		StringBuilder nameBuider = new StringBuilder();
		try {
				char[] nameChar = PinYin.getPinYin(str).toCharArray();
				if (nameChar.length > 0) {
					nameBuider.append(Character.toString(nameChar[0]));
				} else {
					nameChar = CharacterParser.getInstance()
							.getSelling(text.trim()).toCharArray();
					nameBuider.append(Character.toString(nameChar[0]));
				}
		} catch (Exception e) {
			
			e.printStackTrace();
		}

		String fl = nameBuider.toString().toUpperCase();
		
		// The whole string must match a single character, so an empty result left by a caught
		// exception also becomes #.
		if (!fl.matches("[0-9a-zA-Z]")) {
			fl = "#";
		}

		return fl;
	}

}
