/*
 * Converts strings to numbers with a fallback: null input or any parse exception returns the given
 * default. For example, "", "abc" and "3.5" passed to parseInt all yield defValue.
 */
package com.elvavan.cnmeach.common.util;

public final class NumericUtils {

	public static double parseDouble(String numStr, double defValue) {
		try {
			if (numStr != null)
				return Double.parseDouble(numStr);
			return defValue;
		} catch (Exception e) {
		}
		return defValue;
	}

	public static float parseFloat(String numStr, float defValue) {
		try {
			if (numStr != null)
				return Float.parseFloat(numStr);
			return defValue;
		} catch (Exception e) {
		}
		return defValue;
	}

	public static int parseInt(String numStr, int defValue) {
		try {
			if (numStr != null) {
				return Integer.parseInt(numStr);
			} else {
				return defValue;
			}
		} catch (Exception e) {
		}
		return defValue;
	}

	/**
	 * Behaves like the long overload; the int default is widened to long on return.
	 */
	public static long parseLong(String numStr, int defValue) {
		try {
			if (numStr != null)
				return Long.parseLong(numStr);
			return defValue;
		} catch (Exception e) {
		}
		return defValue;
	}
	
	public static long parseLong(String numStr, long defValue) {
		try {
			if (numStr != null) {
				return Long.parseLong(numStr);
			} else {
				return defValue;
			}
		} catch (Exception e) {
		}
		return defValue;
	}

}
