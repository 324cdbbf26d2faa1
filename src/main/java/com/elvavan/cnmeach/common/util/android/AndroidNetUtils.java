package com.elvavan.cnmeach.common.util.android;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.Map;

/**
 * Opens the app's HTTP and socket connections with its time limits.
 */
public class AndroidNetUtils {
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	/** A GET connection to url carrying headers; not yet connected. */
	public static HttpURLConnection buildHttpUrlConnectionUsingGetMethod(String url, Map<String, String> headers)
			throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod("GET");
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		conn.setDoInput(true);
		conn.setUseCaches(false);
		if (headers != null) {
			for (Map.Entry<String, String> header : headers.entrySet()) {
				conn.setRequestProperty(header.getKey(), header.getValue());
			}
		}
		return conn;
	}

	/** A socket connected to host:port. */
	public static Socket buildSocketConnection(String host, String port) throws IOException {
		Socket socket = new Socket();
		socket.connect(new InetSocketAddress(host, Integer.parseInt(port)), CONNECT_TIMEOUT);
		socket.setKeepAlive(true);
		return socket;
	}
}
