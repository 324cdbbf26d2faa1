/*
 * Uploads one local file as the raw body of an HTTP POST over HttpURLConnection and reports to an
 * ALHttpUploadListener. onPreExecute records the start time and calls onUploadStart.
 * doInBackground runs upload(), which checks external storage and the file, opens the connection
 * and publishes the file size. It then streams the file through copy(), which publishes the
 * running byte count after each chunk, and reads the response code and body. onProgressUpdate
 * turns the counts into percent and speed, and onPostExecute reports fail or finish from the
 * shared cancelled flag and error.
 */
package com.elvavan.cnmeach.common.util.net.upload;

import android.content.Context;
import android.os.AsyncTask;

import com.elvavan.cnmeach.common.util.ALSdcardUtils;
import com.elvavan.cnmeach.common.util.android.ALFileManager;
import com.elvavan.cnmeach.common.util.android.AndroidUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ALHttpUploadTask extends AsyncTask<Void, Integer, Long> {
	@SuppressWarnings("unused")
	private final String tag = "ALHttpUploadTask";
	private Context context = null;
	private String url = null;
	private long baseSize = 0;
	private long sessionSize = 0;
	private long totalSize = 0;
	private long uploadSpeed = 0;
	private long startTime = 0;
	private long totalTime = 0;
	private int uploadPercent;
	private Throwable error;
	/**
	 * Set by onCancelled and by the failure paths in upload() and copy(); copy() checks it before
	 * each read and onPostExecute reads it to choose failure.
	 */
	private boolean cancelled = false;
	private ALHttpUploadErrorCode errorCode = ALHttpUploadErrorCode.AL_HTTP_UPLOAD_TYPE_ERROR_UNKONW;
	private String filePath = null;
	private File file = null;
	private ALHttpUploadListener listener;
	private String sourcePath = null;

	/**
	 * Held in a field so doInBackground can disconnect it if upload() throws.
	 */
	private HttpURLConnection httpConn = null;
	private OutputStream outputStream = null;

	/**
	 * Stays 200 until upload() reads the server's actual code.
	 */
	private int responseCode = 200;
	/**
	 * Accumulates the response body line by line after a 200 reply.
	 */
	private String responseMsg = "";
	
	
	public ALHttpUploadTask(Context context, String url, String sourcePath, ALHttpUploadListener listener) {

		this.sourcePath = sourcePath;
		this.context = context;
		this.url = url;
		this.listener = listener;
		// Starts as the given path; upload() replaces it with the absolute path.
		this.filePath = sourcePath;
	}

	public String getFilePath() {
		return filePath;
	}

	public int getResponseCode() {
		return responseCode;
	}

	public String getResponseMsg() {
		return responseMsg;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public long getTotalTime() {
		return totalTime;
	}

	public int getUploadPercent() {
		return uploadPercent;
	}

	public long getUploadSpeed() {
		return uploadSpeed;
	}

	public ALHttpUploadListener getUploadStateListener() {
		return listener;
	}

	public String getUrl() {
		return url;
	}

	public long getuploadSize() {
		return sessionSize + baseSize;
	}

	@Override
	public void onCancelled() {
		super.onCancelled();

		cancelled = true;
	}

	public void setUploadStateListener(ALHttpUploadListener listener) {
		this.listener = listener;
	}

	@SuppressWarnings({ "resource", "unused" })
	private long upload() throws Exception {

		// These early returns happen before any connection is made; onPostExecute then reports
		// failure with the code set here.
		if (!ALSdcardUtils.isExtStorageAvailable()) {
			cancelled = true;
			errorCode = ALHttpUploadErrorCode.AL_HTTP_UPLOAD_TYPE_ERROR_NO_EXTENAL_STORAGE;

			return 0;
		}

		if(!ALFileManager.isFileExsit(sourcePath)){
			cancelled = true;
			errorCode = ALHttpUploadErrorCode.AL_HTTP_UPLOAD_TYPE_ERROR_FILE_NOT_FOUND;
			
			return 0;
		}
		
		httpConn = openConnection2(url);
		file = new File(sourcePath);

		filePath = file.getAbsolutePath();

		InputStream inputStream = null;
		totalSize = ALFileManager.getFileSize(file);
		// The two-value form carries the total size; onProgressUpdate treats two values as a size
		// report.
		publishProgress(0, (int) totalSize);

		int uploadSize = 0;

		outputStream = httpConn.getOutputStream();
		inputStream = new FileInputStream(file);

		// If copy throws, the exception is kept in error and both streams and the connection are
		// closed; returning 0 leads onPostExecute to report failure.
		try {
			uploadSize = copy(inputStream, outputStream);
		} catch (Exception e) {
			error = e;
			if (inputStream != null) {
				inputStream.close();
			}
			if (outputStream != null) {
				outputStream.close();
			}
			
			httpConn.disconnect();
			httpConn = null;
			return 0;
		} 

		// A transfer stopped inside copy returns here without reading the response; onPostExecute
		// reports the code copy set.
		if (cancelled) {
			httpConn.disconnect();
			httpConn = null;
			return 0;
		}

		// copy has already closed outputStream, which ends the request body before the response is
		// read.
		responseCode = httpConn.getResponseCode();

		// Only 200 counts as success; any other code, including other 2xx codes, fails with the
		// response-code error.
		if (HttpURLConnection.HTTP_OK != responseCode) {
			cancelled = true;
			errorCode = ALHttpUploadErrorCode.AL_HTTP_UPLOAD_TYPE_ERROR_RESPONSE_CODE;
			httpConn.disconnect();
			httpConn = null;
			return 0;
		}

		InputStream is = httpConn.getInputStream();
		InputStreamReader isr = new InputStreamReader(is);
		BufferedReader br = new BufferedReader(isr);
		String line = null;
		// Each line is appended with a trailing "\n"; for example, a body of "ok" becomes "ok\n".
		while ((line = br.readLine()) != null) {
			responseMsg += line + "\n";
		}

		// For example, a file size of 1000 with 600 bytes copied throws, and doInBackground turns
		// the exception into a failure.
		if ((uploadSize != totalSize) && (totalSize != -1)
				&& (cancelled == false)) {
			throw new IOException("upload incomplete: " + uploadSize + " != "
					+ totalSize);
		}
		outputStream.close();
		httpConn.disconnect();
		inputStream.close();
		httpConn = null;

		return uploadSize;
	}

	// Do the long-running work in here
	@Override
	protected Long doInBackground(Void... våid) {

		Long result = 0L;

		try {
			result = upload();
		} catch (Exception e) {
			// Disconnects a connection left open by the exception; the null result and error make
			// onPostExecute report failure.
			if (httpConn != null) {
				httpConn.disconnect();
			}

			error = e;

			result = null;
		}

		return result;
	}

	/**
	 * Copies the InputStream to the OutputStream until the stream ends or the
	 * task is cancelled, publishing progress after each chunk. Stops when the
	 * network is lost or when no progress is made for 30 seconds. Both streams
	 * are closed.
	 * 
	 * @param inputStream
	 *            The InputStream for the bytes to be written to OutputStream
	 * @param outputStream
	 *            The OuputStream where bytes are written to
	 * @return the number of bytes written
	 */
	@SuppressWarnings("unused")
	public int copy(InputStream inputStream, OutputStream outputStream)
			throws Exception {

		int lastReadSize = -1;
		byte buffer[] = new byte[8 * 1024];
		BufferedInputStream bis = new BufferedInputStream(inputStream,
				8 * 1024);
		int readSize = 0;

		long lastTurnTime = -1l;
		try {
			while (true) {
				if (cancelled) {
					break;
				}

				try {
					if ((lastReadSize = bis.read(buffer, 0, buffer.length)) == -1) {
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();

					cancelled = true;
					errorCode = ALHttpUploadErrorCode.AL_HTTP_UPLOAD_TYPE_ERROR_IO_EXCEPTION;
					return readSize;
				}

				outputStream.write(buffer, 0, lastReadSize);
				// Flushing after each chunk makes the published count follow bytes handed to the
				// connection rather than bytes held in a buffer.
				outputStream.flush();
				readSize += lastReadSize;
				// A single value is a running byte total, which onProgressUpdate turns into
				// percent and speed.
				publishProgress(readSize);

				if (AndroidUtils.isNetworkConnected(context) == false) {
					cancelled = true;
					errorCode = ALHttpUploadErrorCode.AL_HTTP_UPLOAD_TYPE_ERROR_NO_INTENET_CONNECTION;
					return readSize;
				}

				// Stall check on the speed that onProgressUpdate computes: while it reads 0, a gap
				// of more than 30000 ms since the stored time sets the timeout code and cancelled,
				// and any nonzero speed clears the timer.
				if (uploadSpeed == 0) {
					if (lastTurnTime > 0) {
						if (System.currentTimeMillis() - lastTurnTime > (1000 * 30)) {
							errorCode = ALHttpUploadErrorCode.AL_HTTP_UPLOAD_TYPE_ERROR_TIME_OUT;
							cancelled = true;
						}
					} else {
						lastTurnTime = System.currentTimeMillis();
					}
				} else {
					lastTurnTime = -1;
				}
			}
		} finally {
			// Both streams are closed here, so upload() must not write to outputStream after copy
			// returns.
			try {
				outputStream.close();
				bis.close();
			} catch (IOException e) {
				errorCode = ALHttpUploadErrorCode.AL_HTTP_UPLOAD_TYPE_ERROR_UNKONW;
			}

		}

		return readSize;
	}

	@Override
	protected void onPreExecute() {
		startTime = System.currentTimeMillis();

		if (listener != null) {
			listener.onUploadStart(this);
		}
	}

	// This is called each time you call publishProgress()
	@Override
	protected void onProgressUpdate(Integer... progress) {

		if (progress.length > 1) {
			totalSize = (int) progress[1];
			// This callback fires without changing cancelled or error, so onPostExecute still
			// reports on its own.
			if (totalSize == -1) {
				if (listener != null) {
					listener.onUploadFail(this,errorCode);
				}
			}
		} else {
			totalTime = System.currentTimeMillis() - startTime;
			sessionSize = progress[0];
			// Example: with a total of 400000, 100000 bytes sent after 4000 ms give 25 percent and
			// a speed of 25 bytes per millisecond.
			uploadPercent = (int) ((100 * (baseSize + sessionSize)) / totalSize);
			uploadSpeed = sessionSize / totalTime;

			if (listener != null) {
				listener.onUpdateProgress(this);
			}
		}
	}

	// This is called when doInBackground() is finished
	@Override
	protected void onPostExecute(Long result) {
		// Order of checks: if cancelled, fail with errorCode; if an exception was kept, fail;
		// otherwise finish.
		if (cancelled) {
			if (listener != null) {
				listener.onUploadFail(this,errorCode);
			}
		} else {
			if (error != null) {
				if (listener != null) {
					listener.onUploadFail(this,errorCode);
				}
			} else {
				if (listener != null) {
					listener.onUploadFinish(this);
				}
			}
		}
	}

	/**
	 * Prepares the Http URL Connection required to perform the upload.
	 * 
	 * @param url
	 *            Http Url
	 * @return httpConn Http URL Connection
	 */
	private HttpURLConnection openConnection2(String url) throws IOException {

		HttpURLConnection httpConn2 = null;
		URL urlObj = new URL(url);

		httpConn2 = (HttpURLConnection) urlObj.openConnection();
		// Connect and read each time out after 30 seconds. The request is a POST with an
		// octet-stream body, and "Connection: close" asks the server not to reuse the connection.
		httpConn2.setReadTimeout(30 * 1000);
		httpConn2.setConnectTimeout(30 * 1000);

		httpConn2.setDoInput(true);
		httpConn2.setDoOutput(true); // 允许向连接写入数据
		httpConn2.setRequestProperty("keepAlive", "false");
		httpConn2.setRequestProperty("Connection", "close");
		httpConn2.setRequestMethod("POST");

		httpConn2.setRequestProperty("content-type", "application/octet-stream");

		return httpConn2;
	}

	public enum ALHttpUploadErrorCode {
		AL_HTTP_UPLOAD_TYPE_ERROR_NONE, AL_HTTP_UPLOAD_TYPE_ERROR_NO_EXTENAL_STORAGE, AL_HTTP_UPLOAD_TYPE_ERROR_NO_INTENET_CONNECTION, AL_HTTP_UPLOAD_TYPE_ERROR_TIME_OUT, AL_HTTP_UPLOAD_TYPE_ERROR_IO_EXCEPTION, AL_HTTP_UPLOAD_TYPE_ERROR_FILE_NOT_FOUND, AL_HTTP_UPLOAD_TYPE_ERROR_RESPONSE_CODE, AL_HTTP_UPLOAD_TYPE_ERROR_UNKONW,
	}

}
