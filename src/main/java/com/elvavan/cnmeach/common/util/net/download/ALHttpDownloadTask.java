/*
 * Downloads one URL into a file under saveDir with a single HTTP GET and reports the outcome to an
 * ALHttpDownloadListener. The base class hooks drive the flow. onPreExecute records the start
 * time. doInBackground runs download(), which picks the file name, checks free space and streams
 * the body through copy() into a RandomAccessFile subclass whose writes publish the running byte
 * count. onProgressUpdate turns those counts into percent and speed, and onPostExecute picks fail
 * or finish. The cancelled and errorCode fields are shared by all these steps: a step that stops
 * the transfer sets them, and onPostExecute reads them at the end.
 */
package com.elvavan.cnmeach.common.util.net.download;

import android.content.Context;
import android.net.http.AndroidHttpClient;
import android.text.TextUtils;

import com.elvavan.cnmeach.common.util.ALSdcardUtils;
import com.elvavan.cnmeach.common.util.AndroidUtils;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.image.AsyncTask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.UUID;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

public class ALHttpDownloadTask extends AsyncTask<Void, Integer, Long> {
	private final String tag = ALHttpDownloadTask.class.getSimpleName();
	private Context context = null;
	private String url = null;
	private String filePath = null;
	private String fileName = null;
	private String saveDir = null;
	/**
	 * Added to sessionSize to give the overall count; nothing in this class assigns it, so it
	 * stays 0 and sessionSize alone is the byte count written in this run.
	 */
	private long baseSize = 0;
	private long sessionSize = 0;
	/**
	 * Content length taken from the response or from its "filesize" header, or -1 when neither
	 * gives one.
	 */
	private long totalSize = 0;
	private long downloadSpeed = 0;
	private long startTime = 0;
	private long totalTime = 0;
	private AndroidHttpClient httpClient = null;
	private int downloadPercent;
	private Throwable error;
	/**
	 * Set by onCancelled, by the failure paths in download() and copy(), and by onProgressUpdate
	 * when the size is unknown; copy() checks it before each read and onPostExecute reads it to
	 * choose failure.
	 */
	private boolean cancelled = false;
	/**
	 * Set once onProgressUpdate has already called onDownloadFail, so onPostExecute does not
	 * report a second time.
	 */
	private boolean failReported = false;
	/**
	 * Keeps the unknown code unless a failure path sets a specific one; when doInBackground
	 * catches an exception, failure is reported with whatever value this holds.
	 */
	private ALHttpDownloadErrorCode errorCode = ALHttpDownloadErrorCode.AL_HTTP_DOWNLOAD_TYPE_ERROR_UNKONW;
	private RandomAccessFile randomAccessFile;
	private File file;
	private final String userAgent = "ALHttpDownloadManager";
	private final String contentDispositionHeader = "Content-Disposition";
	private ALHttpDownloadListener listener;

	private String fileId;
	private String token;

	public ALHttpDownloadTask(Context context, String url, String saveDir,
			ALHttpDownloadListener listener) {
		this.saveDir = saveDir;
		this.context = context;
		this.url = url;
		this.listener = listener;
	}

	/**
	 * With a fileName supplied, download() saves under exactly this name and skips header parsing
	 * and URL guessing.
	 */
	public ALHttpDownloadTask(Context context, String url, String saveDir, String fileName,
                              ALHttpDownloadListener listener) {
		this.saveDir = saveDir;
		this.context = context;
		this.url = url;
		this.listener = listener;
		this.fileName = fileName; // 自定义fileName
	}

	/**
	 * Guess a file name from the url.
	 * 
	 * @param url
	 *            Http Url.
	 * @return fileName The suggested filename
	 */
	private String guessFileName(String url) {
		String fileName = null;
		if (url.lastIndexOf('?') > 1) {
			String filename_wrong = url.substring(url.lastIndexOf('/', url.indexOf('?')) + 1,
					url.indexOf('?'));
			fileName = filename_wrong;
		} else {
			fileName = url.substring(url.lastIndexOf('/') + 1);
		}

		// A URL ending in '/' yields an empty name, so a random UUID with ".apk" is used instead.
		if (null == fileName || "".equals(fileName.trim())) {
			fileName = UUID.randomUUID() + ".apk";
		}

		return fileName;
	}

	/**
	 * Parse the file name from the Content-Disposition HTTP Header. The header
	 * is re-decoded as UTF-8 and, if it contains "filename", the text between
	 * the first and the last quote is taken, or the unquoted value after '='
	 * when there is no quoted part.
	 */
	private String parseFileName(String headerContentDisposition) {
		String fileName = null;

		if (TextUtils.isEmpty(headerContentDisposition) == false) {
			try {
				// Reads the header's characters back as ISO-8859-1 bytes and decodes those bytes
				// as UTF-8, so a UTF-8 name delivered one byte per char comes out as proper text.
				fileName = new String(headerContentDisposition.getBytes("ISO-8859-1"), "utf8");

				if (fileName.contains("filename")) {
					// Example: attachment; filename="report.pdf" has two quotes and gives
					// report.pdf, while attachment; filename=report.pdf; size=3 has none and gives
					// the value after '=' up to the next ';'. A header without "filename" is
					// returned whole after re-decoding.
					if (fileName.lastIndexOf("\"") > fileName.indexOf("\"")) {
						fileName = fileName.substring(fileName.indexOf("\"") + 1, fileName.lastIndexOf("\""));
					} else {
						fileName = fileName.substring(fileName.indexOf('=', fileName.indexOf("filename")) + 1).split(";")[0].trim();
					}
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		return fileName;
	}

	/**
	 * Reduce a suggested file name to its last path component.
	 */
	private String baseName(String name) {
		if (name == null) {
			return null;
		}
		// getName keeps only the last path component, so "../x/y.apk" becomes "y.apk"; "." and
		// ".." return null so the caller falls back to another name.
		String base = new File(name).getName();
		if (".".equals(base) || "..".equals(base)) {
			return null;
		}
		return base;
	}

	public int getDownloadPercent() {
		return downloadPercent;
	}

	public long getDownloadSize() {
		return sessionSize + baseSize;
	}

	/**
	 * @return the downloadSpeed
	 */
	public long getDownloadSpeed() {
		return downloadSpeed;
	}

	public ALHttpDownloadListener getDownloadStateListener() {
		return listener;
	}

	public String getFileId() {
		return fileId;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getToken() {
		return token;
	}

	/**
	 * @return the totalSize
	 */
	public long getTotalSize() {
		return totalSize;
	}

	public long getTotalTime() {
		return totalTime;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public void onCancelled() {
		super.onCancelled();

		// Raises the shared flag, so copy() stops before its next read and onPostExecute reports
		// failure.
		cancelled = true;
	}

	public void setDownloadStateListener(ALHttpDownloadListener listener) {
		this.listener = listener;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public void setToken(String token) {
		this.token = token;
	}

	private long download() throws Exception {

		long size = 0;
		// Held in a field so doInBackground can close it if download() throws.
		httpClient = AndroidHttpClient.newInstance(userAgent);
		HttpGet request = new HttpGet(url);

		// The token header is sent only when a non-empty token was set.
		if (!TextUtils.isEmpty(token)) {
			request.setHeader("token", token);
		}

		HttpResponse response = httpClient.execute(request);
		// A status of 400 or above throws; doInBackground records it as error and onPostExecute
		// reports failure with the current errorCode.
		if (response.getStatusLine().getStatusCode() >= 400) {
			throw new IOException("http status " + response.getStatusLine().getStatusCode());
		}
		HttpEntity entity = response.getEntity();
		{
			// First of all, get the size of the download file
			totalSize = entity.getContentLength();
			// A length of -1 means the entity gave none; the "filesize" header is then parsed,
			// with -1 as the fallback value.
			if (totalSize == -1) {
				// header no attribute: content-length; 
				// response return "filesize" instead
				Header header2 = response.getFirstHeader("filesize");
				if(null!=header2){
					String sizeStr = header2.getValue();
					if(!TextUtils.isEmpty(sizeStr)){
						totalSize = NumericUtils.parseLong(sizeStr, -1);
					}
				}
			}
		}

		{
			// Second. save file
			{
				file = new File(saveDir);
				if (!file.exists()) {
					file.mkdirs();
				}
			}

			String realFileName = null;

			// A caller-supplied name is joined to saveDir as given, without passing through
			// baseName.
			if (!TextUtils.isEmpty(fileName)) {
				realFileName = fileName; // 使用自己指定的fileName
				file = new File(saveDir, realFileName);
			} else {
				// look for file name in content-disposition
				if (response
						.containsHeader(contentDispositionHeader)) {
					Header header = response
							.getFirstHeader(contentDispositionHeader);
					String disposition = header.getValue();
					// The name comes first from Content-Disposition, then from the URL, then from
					// the current time in milliseconds; the first two candidates go through
					// baseName.
					realFileName = baseName(parseFileName(disposition));
				}

				// if there is no file name found
				// we have to guess it
				if (TextUtils.isEmpty(realFileName)) {
					realFileName = baseName(guessFileName(url));
				}
				
				if(TextUtils.isEmpty(realFileName)){
					realFileName = ""+System.currentTimeMillis();
				}
				
				file = new File(saveDir, realFileName);

				// Written back so that getFileName and the listener callbacks see the chosen name.
				fileName = realFileName;
			}

			filePath = file.getAbsolutePath();

			File parent = file.getParentFile();
			if (!parent.exists()) {
				parent.mkdirs();
			}

			// A file already present with exactly the expected length is kept, and 0 is returned
			// without a transfer; cancelled and error are untouched, so onPostExecute reports
			// finish. Otherwise any old file is deleted so that writing starts from an empty file.
			if (file.exists() && totalSize == file.length()) {
				httpClient.close();
				httpClient = null;
				return 0;
			} else {
				file.delete();
			}

			long avSize = ALSdcardUtils.getAvailableStorage();

			// Once the old file is deleted, file.length() is 0, so this compares the whole
			// expected size with free storage.
			if (totalSize-file.length() > avSize) {
				errorCode = ALHttpDownloadErrorCode.AL_HTTP_DOWNLOAD_TYPE_ERROR_EXTENAL_STORAGE_OUT_OF_RANGE;

				cancelled = true;
				httpClient.close();
				return 0;
			}

			// write through a file that reports progress on every write
			
			try {
				// Each write to this file publishes the running byte total to onProgressUpdate.
				randomAccessFile = new ALProgressReportingRandomAccessFile(file, "rw");
			} catch (FileNotFoundException e) {
				errorCode = ALHttpDownloadErrorCode.AL_HTTP_DOWNLOAD_TYPE_ERROR_FILE_NOT_FOUND;

				cancelled = true;
				httpClient.close();
				return 0;
			}

			// The two-value form carries the total size; onProgressUpdate treats any call with two
			// values as a size report and fails the task when the size is -1.
			publishProgress(0, (int) totalSize);

			InputStream inputStream = null;

			try {
				inputStream = entity.getContent();
			} catch (IOException e) {
				errorCode = ALHttpDownloadErrorCode.AL_HTTP_DOWNLOAD_TYPE_ERROR_IO_EXCEPTION;

				cancelled = true;
				httpClient.close();
				randomAccessFile.close();
				return 0;
			}
			
			// copy() catches read failures itself and returns the count so far, so this catch
			// handles errors thrown while seeking or writing.
			try {
				{
					// Third, read the response and write to file
					size = copy(inputStream, randomAccessFile);

				}
			} catch (Exception e) {
				errorCode = ALHttpDownloadErrorCode.AL_HTTP_DOWNLOAD_TYPE_ERROR_IO_EXCEPTION;
				cancelled = true;
				if (inputStream != null) {
					inputStream.close();
				}
				if (randomAccessFile != null) {
					randomAccessFile.close();
				}
				httpClient.close();
				httpClient = null;
				return 0;
			} 

			// A known size that the written bytes don't reach, with no cancel, is thrown as an
			// error; for example, a total of 1000 with 600 written throws and is reported as
			// failure. Cancelled transfers skip this check and are reported through cancelled
			// instead.
			if ((baseSize + size != totalSize) && (totalSize != -1)
					&& (cancelled == false)) {
				throw new IOException("download incomplete: " + size + " != "
						+ totalSize);
			}
			randomAccessFile.close();
			httpClient.close();
			httpClient = null;
		}

		return size;
	}

	/**
	 * Copies the InputStream to the end of the RandomAccessFile until the
	 * stream ends or the task is cancelled. Stops when the network is lost or
	 * when no progress is made for 30 seconds. Both streams are closed.
	 * 
	 * @param inputStream
	 *            The InputStream for the bytes to be written
	 * @param outputStream
	 *            The RandomAccessFile where bytes are written to
	 * @return the number of bytes written
	 */
	public int copy(InputStream inputStream, RandomAccessFile outputStream)
			throws Exception {

		int lastReadSize = -1;
		byte buffer[] = new byte[8 * 1024];
		BufferedInputStream bis = new BufferedInputStream(inputStream,
				8 * 1024);
		// Appends after any existing content; download() deletes the old file first, so writing
		// normally starts at offset 0.
		outputStream.seek(outputStream.length());
		int readSize = 0;

		long lastTurnTime = -1l;
		try {
			while (true) {
				if (cancelled) {
					break;
				}

				try {
					// A read failure is not rethrown: the no-connection code is set and the count
					// so far is returned, and the finally block still closes both streams.
					if ((lastReadSize = bis.read(buffer, 0, buffer.length)) == -1) {
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();

					cancelled = true;
					errorCode = ALHttpDownloadErrorCode.AL_HTTP_DOWNLOAD_TYPE_ERROR_NO_INTENET_CONNECTION;
					return readSize;
				}

				outputStream.write(buffer, 0, lastReadSize);
				readSize += lastReadSize;

				// Connectivity is checked after every chunk is written.
				if (AndroidUtils.isNetworkConnected(context) == false) {
					cancelled = true;
					errorCode = ALHttpDownloadErrorCode.AL_HTTP_DOWNLOAD_TYPE_ERROR_NO_INTENET_CONNECTION;
					return readSize;
				}

				// Stall check on the speed that onProgressUpdate computes. While it reads 0, the
				// first pass stores the time, and a later pass more than 30000 ms after that sets
				// cancelled, which ends the loop at its next check. Any nonzero speed clears the
				// timer.
				if (downloadSpeed == 0) {
					if (lastTurnTime > 0) {
						if (System.currentTimeMillis() - lastTurnTime > (1000 * 30)) {
							errorCode = ALHttpDownloadErrorCode.AL_HTTP_DOWNLOAD_TYPE_ERROR_NO_INTENET_CONNECTION;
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
			// Both streams are closed here, so the RandomAccessFile must not be written again
			// after copy returns.
			try {
				outputStream.close();
				bis.close();
			} catch (IOException e) {
				errorCode = ALHttpDownloadErrorCode.AL_HTTP_DOWNLOAD_TYPE_ERROR_UNKONW;
			}

		}

		return readSize;
	}

	/**
	 * 在传递文件长度时使用可以更新下载进度信息
	 */

	private final class ALProgressReportingRandomAccessFile extends
			RandomAccessFile {
		/**
		 * Running total of the bytes written through this file, summed over all writes.
		 */
		private int progress = 0;

		public ALProgressReportingRandomAccessFile(File file, String mode)
				throws FileNotFoundException {
			super(file, mode);
		}

		/**
		 * Only this three-argument write is overridden, and it is the form copy() uses; the other
		 * write overloads do not publish progress.
		 */
		@Override
		public void write(byte[] buffer, int offset, int count)
				throws IOException {
			super.write(buffer, offset, count);
			progress += count;
			publishProgress(progress);
		}
	}



	@Override
	protected void onPreExecute() {

		// Base time for totalTime and for the speed calculation.
		startTime = System.currentTimeMillis();
		
		if (listener != null) {
			// fileName is null here unless it was passed to the constructor, since download()
			// chooses it later.
			listener.onPreDownload(fileName);
		}

	}

	// Do the long-running work in here
	@Override
	protected Long doInBackground(Void... våid) {

		Long result = 0L;

		try {
			result = download();
		} catch (Exception e) {
			// Closes a client left open by the thrown exception; the null result together with
			// error makes onPostExecute report failure.
			if (httpClient != null) {
				httpClient.close();
			}
			error = e;
			e.printStackTrace();
			result = null;
		}

		return result;
	}

	// This is called each time you call publishProgress()
	@Override
	protected void onProgressUpdate(Integer... progress) {

		// Two values mean a size report. An unknown size fails at once and sets failReported and
		// cancelled, so copy stops and onPostExecute stays silent.
		if (progress.length > 1) {
			totalSize = (int) progress[1];
			if (totalSize == -1) {
				if (listener != null) {
					listener.onDownloadFail(
							ALHttpDownloadErrorCode.AL_HTTP_DOWNLOAD_TYPE_ERROR_UNKONW,
							fileName, this);
				}
				failReported = true;
				cancelled = true;
			}
		} else {
			totalTime = System.currentTimeMillis() - startTime;
			sessionSize = progress[0];
			// Example: with a total of 200000, 50000 bytes written after 2000 ms give 25 percent
			// and a speed of 25 bytes per millisecond.
			downloadPercent = (int) ((100 * (baseSize + sessionSize)) / totalSize);
			downloadSpeed = sessionSize / totalTime;

			if (listener != null) {
				listener.onUpdateProcess(this);
			}
		}		
	}

	// This is called when doInBackground() is finished
	@Override
	protected void onPostExecute(Long result) {
		// Order of checks: if failure was already reported, do nothing; if cancelled, fail with
		// errorCode; if an exception was caught, fail; otherwise finish.
		if (failReported) {
			return;
		}
		if (cancelled) {
			if (listener != null) {
				listener.onDownloadFail(errorCode, fileName, this);
			}
		} else {
			if (error != null) {
				if (listener != null) {
					listener.onDownloadFail(errorCode, fileName, this);
				}
			} else {
				if (listener != null) {
					listener.onDownloadFinish(this);
				}
			}
		}
	}

	public enum ALHttpDownloadErrorCode {
		AL_HTTP_DOWNLOAD_TYPE_ERROR_NONE, AL_HTTP_DOWNLOAD_TYPE_ERROR_NO_EXTENAL_STORAGE, AL_HTTP_DOWNLOAD_TYPE_ERROR_EXTENAL_STORAGE_OUT_OF_RANGE, AL_HTTP_DOWNLOAD_TYPE_ERROR_NO_INTENET_CONNECTION, AL_HTTP_DOWNLOAD_TYPE_ERROR_TIME_OUT, AL_HTTP_DOWNLOAD_TYPE_ERROR_IO_EXCEPTION, AL_HTTP_DOWNLOAD_TYPE_ERROR_FILE_NOT_FOUND, AL_HTTP_DOWNLOAD_TYPE_ERROR_UNKONW,
	}

}
