/*
 * Reports whether the device's active network from ConnectivityManager is connected and of Wi-Fi
 * type. With no active network, getActiveNetworkInfo returns null and the result is false.
 */
package com.elvavan.cnmeach.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
	static NetworkInfo getActiveNetworkInfo2(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager.getActiveNetworkInfo();
	}

	public static boolean isConnectedByWifi(Context context) {
		NetworkInfo info = getActiveNetworkInfo2(context);
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
