/*
 * Singleton that starts media downloads through ALHttpDownloadManager and registers itself as
 * their listener. A static list of in-flight keys makes a second request for the same key a no-op
 * until a fail or finish callback removes it. Callbacks are forwarded to one outer listener. Each
 * finish or failure also sends a NOTIFY_UI_DOWNLOAD_FINISH broadcast, and on success it can set
 * the downloaded image as the background of a view bound when the download started.
 */
package com.elvavan.cnmeach.common.util.alutils.downloader;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.BitmapUtil;
import com.elvavan.cnmeach.common.util.net.download.ALHttpDownloadListener;
import com.elvavan.cnmeach.common.util.net.download.ALHttpDownloadManager;
import com.elvavan.cnmeach.common.util.net.download.ALHttpDownloadTask;

import java.util.ArrayList;
import java.util.HashMap;

public class AlDownLoadManager implements ALHttpDownloadListener {
	/**
	 * In-flight keys, static so they are shared by every instance; lookups use List.contains, so
	 * duplicates are found by string equality.
	 */
	private static ArrayList<String> downloadingUrls = new ArrayList<String>();
	/**
	 * Keyed by the bare file name passed to startDownload, not by the full server address used in
	 * downloadingUrls.
	 */
	private HashMap<String, View> viewsByKey = new HashMap<String, View>();
	private ALHttpDownloadListener listener;
	private static AlDownLoadManager instance = null;
	private final String photoServletPath = "/MediaServerMblove/servlet/Proxy/PhotoServlet/";
	private final String audioServletPath = "/MediaServerMblove/servlet/Proxy/AudioServlet/";

	private void bindView(String url, View v) {
		if (v != null) {
			viewsByKey.put(url, v);
		}
	}

	private synchronized void removeDownloading(String url, boolean isFinished) {
		downloadingUrls.remove(url);
	}

	private void removeView(String url) {
		viewsByKey.remove(url);

	}

	private View getView(String url) {
		return viewsByKey.get(url);
	}

	/**
	 * Lazily creates the shared instance on the first call and returns it afterwards.
	 */
	public static AlDownLoadManager getDownloadManager() {
		if (instance == null) {
			instance = new AlDownLoadManager();
		}
		return instance;
	}

	/**
	 * True means the URL is not in the in-flight list, so the download is idle rather than
	 * running.
	 */
	public boolean getDownloadStateByUrl(String url) {
		return isNotDownloading(url);
	}

	@Override
	public void onDownloadFail(ALHttpDownloadTask.ALHttpDownloadErrorCode errType, String url,
			ALHttpDownloadTask task) {

		// The key is released first, so a retry can start even while the broadcast and outer
		// listener are still handling the failure.
		removeDownloading(url, false);
		notifyDownloadFinished(task, false);

		if (listener != null) {
			listener.onDownloadFail(errType, url, task);
		}
	}

	@Override
	public void onDownloadFinish(ALHttpDownloadTask task) {
		removeDownloading(task.getUrl(), true);
		// The outer listener hears of success before the broadcast is sent and before any bound
		// view gets its bitmap.
		if (listener != null) {
			listener.onDownloadFinish(task);
		}
		notifyDownloadFinished(task, true);
	}

	@Override
	public void onPreDownload(String url) {
		if (listener != null) {
			listener.onPreDownload(url);
		}
	}

	@Override
	public void onUpdateProcess(ALHttpDownloadTask task) {
		if (listener != null) {
			listener.onUpdateProcess(task);
		}
	}

	/**
	 * Only one outer listener is kept; a new call replaces the previous one.
	 */
	public void setListener(ALHttpDownloadListener listener) {
		this.listener = listener;
	}

	/**
	 * The servlet address with the file name appended is fetched and used as the key. While one
	 * such download runs, another call for the same file is skipped.
	 */
	public synchronized void startDownload(Context ctx, String url,
			boolean isPhoto, String savePath, String type) {

		String serverUrl = buildServerUrl(url, isPhoto);
		if (TextUtils.isEmpty(serverUrl)) {
			return;
		}
		serverUrl = serverUrl + url;

		if (!isNotDownloading(serverUrl))
			return;
		addDownloading(serverUrl);
		ALHttpDownloadManager.startDownload(ctx, serverUrl, savePath, null, this,
				url);
	}

	private synchronized void addDownloading(String url) {
		downloadingUrls.add(url);
	}

	private boolean isNotDownloading(String url) {
		return !downloadingUrls.contains(url);
	}

	private void notifyDownloadFinished(ALHttpDownloadTask task, boolean done) {
		Intent intent = new Intent();

		// The task's file id names the download; its URL is used when the id is empty.
		String fileId = task.getFileId();
		if (TextUtils.isEmpty(fileId)) {
			fileId = task.getUrl();
		}
		Bitmap bitmap = null;
		// Only a successful download with a bound view is decoded; the bitmap is always read from
		// ICON_PATH, whatever the save path was.
		if (done && getView(fileId) != null) {
			View view = getView(fileId);
			bitmap = BitmapUtil.decodeBitmap(App.ICON_PATH, fileId);
			if (bitmap != null) {
				view.setBackgroundDrawable(new BitmapDrawable(bitmap));
			}
		}
		intent.putExtra("fileId", fileId);
		// The bitmap extra is null on failure or when no view was bound.
		intent.putExtra("bitmap", bitmap);
		intent.putExtra("path", task.getFilePath());
		intent.setAction(Events.NOTIFY_UI_DOWNLOAD_FINISH);
		intent.putExtra("isDone", done);
		App.ctx.sendBroadcast(intent);
		// The binding is dropped after one notification, so a view is updated at most once per
		// startDownload call.
		removeView(fileId);
	}

	/**
	 * The URL is used as given, with no server prefix, as both download address and in-flight key;
	 * type fills both the fourth and last arguments.
	 */
	public synchronized void startDownload(Context ctx, String url,
			String type, boolean isPhoto) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		String savePath = getSavePath(isPhoto);

		if (!isNotDownloading(url))
			return;
		addDownloading(url);

		ALHttpDownloadManager.startDownload(ctx, url, savePath, type, this,
				type);
	}

	public synchronized void startDownload(Context ctx, String url,
			boolean isPhoto) {
		String serverUrl = buildServerUrl(url, isPhoto);
		if (TextUtils.isEmpty(serverUrl)) {
			return;
		}
		String savePath = getSavePath(isPhoto);
		// full media server address of the file, also used as the downloading key
		String tagged = serverUrl + url;
		if (!isNotDownloading(tagged))
			return;
		addDownloading(tagged);

		// The bare file name is passed in the fourth and last positions, while the full address is
		// the download target.
		ALHttpDownloadManager.startDownload(ctx, tagged, savePath, url, this,
				url);
	}

	// Returns the media server servlet address; the file name is appended by callers.
	private String buildServerUrl(String url, boolean isPhoto) {
		String serverIp = "";
		String port = "";
		// Without server info a fixed default host and port 8080 are used.
		if (App.serverInfo == null) {
			serverIp = "media.example";
			port = "8080";
		} else {
			serverIp = App.serverInfo.getMediaServerIp();
			port = App.serverInfo.getMediaServerPort();
		}
		String serverUrl;
		if (!isPhoto) {
			serverUrl = "http://" + serverIp + ":" + port + audioServletPath;
		} else {
			serverUrl = "http://" + serverIp + ":" + port + photoServletPath;
		}
		return serverUrl;
	}

	/**
	 * Photos go to ICON_PATH; any other media goes to AUDIO_PATH.
	 */
	private String getSavePath(boolean isPhoto) {
		if (isPhoto) {
			return App.ICON_PATH;
		} else {
			return App.AUDIO_PATH;
		}
	}

	public synchronized void startDownload(Context ctx, String url,
			boolean isPhoto, View view) {
		String serverUrl = buildServerUrl(url, isPhoto);
		if (TextUtils.isEmpty(serverUrl)) {
			return;
		}
		String savePath = getSavePath(isPhoto);

		String tagged = serverUrl + url;

		if (!isNotDownloading(tagged))
			return;
		addDownloading(tagged);
		// The view is keyed by the bare file name, so notifyDownloadFinished finds it only if the
		// task reports that name as its file id or URL.
		bindView(url, view);
		ALHttpDownloadManager.startDownload(ctx, tagged, savePath, url, this,
				url);
	}

	/**
	 * The URL is the key as given; type sits in the third position, where the other overloads pass
	 * the save directory.
	 */
	public synchronized void startDownload(Context ctx, String url,
			String type, String filename) {
		if (!isNotDownloading(url))
			return;
		addDownloading(url);

		ALHttpDownloadManager.startDownload(ctx, url, type, null, this);
	}
}
