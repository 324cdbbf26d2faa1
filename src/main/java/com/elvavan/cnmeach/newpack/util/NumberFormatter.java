package com.elvavan.cnmeach.newpack.util;

import java.text.NumberFormat;

/**
 * Numbers as a screen shows them, grouped in thousands (12345 reads 12,345). Written from its
 * caller, ShowCustomGiftDetailActivity (a gift's price).
 */
public class NumberFormatter {

	public static String format(int number) {
		return NumberFormat.getIntegerInstance().format(number);
	}
}
