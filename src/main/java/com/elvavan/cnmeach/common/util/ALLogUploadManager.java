/*
 * Sends a file to a server as a multipart POST on a background thread. uploadErrorLog creates a
 * new cached thread pool per call, runs uploadLogToServer once on it, then shuts the pool down.
 * uploadLogToServer sets device headers from phoneInfo and App's static fields, stops early for a
 * missing or empty file, streams the file between a part header and a closing delimiter, and reads
 * the response on HTTP 200.
 */
package com.elvavan.cnmeach.common.util;

import android.os.Build;
import android.os.Looper;

import com.elvavan.cnmeach.App;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ALLogUploadManager {

	private static ExecutorService executor;

	public static void uploadErrorLog(final String url, final String path, final String username, final Map<String , String> phoneInfo) {
		// The static executor is overwritten on each call, so each upload gets its own pool.
		executor = Executors.newCachedThreadPool();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// The worker thread gets a Looper, which is quit once the upload returns so that
				// Looper.loop ends and the thread can finish.
				Looper.prepare();
				uploadLogToServer(url, path,username, phoneInfo);
				Looper.myLooper().quit();
				Looper.loop();

			}
		});
		// shutdown returns at once; the task already submitted still runs to completion.
		executor.shutdown();
	} 
	
	public static void uploadLogToServer(String url, String pathName, String username, Map<String , String> phoneInfo) {
		String ReqURL = url;
		String lineEnd = "\r\n";
		String boundary = "-------------------------------748270674536";
		HttpURLConnection con = null;
		String mime = "unknown/unknown";
		OutputStream output = null;
		// The part header is the boundary line, a Content-Disposition naming field "attach" with a
		// filename, the content type, then a blank line ending the headers.
		String attr = boundary + lineEnd + "Content-Disposition: form-data; "
				+ "name=\"attach\"; filename=\"AndroidRec\"" + lineEnd
				+ "Content-Type: " + mime + lineEnd + lineEnd;
		FileInputStream fis = null;
		try {
			con = (HttpURLConnection) new URL(ReqURL).openConnection();
			con.setDoOutput(true);
			con.setDoInput(true);
			con.setConnectTimeout(30000);
			con.setReadTimeout(30000);
			// This sets a process-wide property, so it affects other HTTP connections too.
			System.setProperty("http.keepAlive", "false");
			con.setRequestProperty("Connection", "close");
			con.setRequestProperty("Content-type",
					"multipart/form-data; boundary=-----------------------------748270674536");
			
			// phoneInfo must not be null; a null map throws here, and the generic catch prints it
			// and disconnects.
			String brand = phoneInfo.get("MANUFACTURER");
			String dpi = App.screen_width+"x"+App.screen_height;
			String SDK_INT = Build.VERSION.RELEASE;
			String model = phoneInfo.get("MODEL");
			con.setRequestProperty("username", username);
			con.setRequestProperty("brand", brand);
			con.setRequestProperty("dpi", dpi);
			con.setRequestProperty("version", SDK_INT);
			con.setRequestProperty("model", model);
			con.setRequestProperty("downfrom", App.downLoadUrl);
			
			File file = new File(pathName);
			// A missing or zero-length file returns before any body is written, so no upload
			// happens.
			if (!file.exists() || file.length() <= 0) {
				con.disconnect();
				return;
			}
			output = con.getOutputStream();
			
			fis = new FileInputStream(file);
			// the header bytes array is reused as the read buffer for the file
			byte[] buffer = attr.getBytes();
			int read = -1;
			
			output.write(buffer);
			while ((read = fis.read(buffer)) != -1) {
				output.write(buffer, 0, read);
				output.flush();
			}

			// The trailing "--" marks this as the final part.
			output.write(("\r\n-------------------------------748270674536--")
					.getBytes());
			fis.close();
			
			output.close();
			// Only a 200 response is read line by line into b; any other code just disconnects.
			if (HttpURLConnection.HTTP_OK == con.getResponseCode()) {
				StringBuffer b = new StringBuffer();
				BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
				String s = "";
				while ((s = in.readLine()) != null) {
					b.append(s);
				}
				con.disconnect();
				
			} else {
				con.disconnect();
			}
		} catch (SocketTimeoutException e) {
			// con is already assigned whenever a timeout can occur, so it is disconnected without
			// a null check.
			con.disconnect();
			
		} catch (Exception e) {
			e.printStackTrace();
			if (con != null) {
				con.disconnect();
			}
			
		} finally {
			// Closes the file when an exception skipped the close in the try block.
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
