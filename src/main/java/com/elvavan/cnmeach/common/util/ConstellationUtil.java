package com.elvavan.cnmeach.common.util;

import com.elvavan.cnmeach.common.view.newdialog.AgeUtils;

/**
 * The star sign of a birthday.
 */
public class ConstellationUtil {

	/**
	 * birthday is "year-month-day" (month and day with or without a leading zero). Answers "" when
	 * it has no month and day.
	 */
	public static String calculateConstellation(String birthday) {
		String[] parts = birthday.trim().split("-");
		if (parts.length < 3) {
			return "";
		}
		int month = Integer.parseInt(parts[1].trim());
		int day = Integer.parseInt(parts[2].trim());
		return AgeUtils.getConstellation(month, day);
	}
}
