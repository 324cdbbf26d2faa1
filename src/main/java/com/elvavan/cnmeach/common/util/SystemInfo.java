/*
 * Two stateless lookups, each read fresh at every call: getNetworkType asks the connectivity
 * service for the active network and maps its type, then its mobile subtype, to a short label, and
 * getLanguageEnv joins the default locale's language and country.
 */
package com.elvavan.cnmeach.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * What the web pages are told about the phone: its network and its language.
 */
public class SystemInfo {

	/** "WIFI", "2G", "3G", "4G", "5G", "MOBILE" for another mobile network, or "NONE". */
	public static String getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service counts as no active network, so the answer is "NONE"
		// instead of a failure.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "NONE";
		}
		// Wi-Fi is settled before the subtype is read, so only mobile networks reach the switch.
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "WIFI";
		}
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return "2G";
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			return "3G";
		case TelephonyManager.NETWORK_TYPE_LTE:
			return "4G";
		case TelephonyManager.NETWORK_TYPE_NR:
			return "5G";
		default:
			// Subtypes not listed above, unknown ones included, land here.
			return "MOBILE";
		}
	}

	/** The phone's language and country, e.g. "zh-CN". */
	public static String getLanguageEnv() {
		Locale locale = Locale.getDefault();
		String country = locale.getCountry();
		// A locale with no country, such as language "en", gives "en" with no trailing dash.
		return country.isEmpty() ? locale.getLanguage() : locale.getLanguage() + "-" + country;
	}
}
