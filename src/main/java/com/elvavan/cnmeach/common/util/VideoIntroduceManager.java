/*
 * Downloads one fixed media file from the media server into App.VIDEO_PATH and answers whether it
 * is on disk and whether it has been marked as played. Presence is decided only by the file
 * existing under that directory with that name. The played flag lives in preferences and is set by
 * save(), so isNeedShow is true only while the file exists and save() has not yet been called.
 */
package com.elvavan.cnmeach.common.util;

import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.talrera.lib.http.TalreraDownloadListener;
import com.talrera.lib.http.TalreraHeaders;
import com.talrera.lib.http.TalreraHttp;

import java.io.File;

public class VideoIntroduceManager {
	/**
	 * Created on the first getInstance call and returned on every later call.
	 */
	private static VideoIntroduceManager instance;
	public static String AUDIO_INTRODECE_URL_SUFIX ="moblove_worldview4.mp4";

	public static VideoIntroduceManager getInstance() {
		if (instance == null) {
			instance = new VideoIntroduceManager();
		}
		return instance;

	}

	public void downLoad() {
		// The URL is the media server host and port, a fixed servlet path and the file name; the
		// same name is used as the local file name, so getResFilePath looks up exactly the path
		// the download writes to.
		TalreraHttp.createHttp()
				.download(
						"http://" + App.serverInfo.getMediaServerIp() + ":"
								+ App.serverInfo.getMediaServerPort()
								+ "/MediaServerMblove/servlet/Proxy/PhotoServlet/"
								+ AUDIO_INTRODECE_URL_SUFIX, App.VIDEO_PATH,
						AUDIO_INTRODECE_URL_SUFIX, true, true,
						new TalreraDownloadListener() {

							@Override
							public void onStart(boolean isResume,
												long position, TalreraHeaders responseHeaders,
												long totalSize) {
							}

							@Override
							public void onProgress(int progress, long networkSpeed) {
							}

							@Override
							public void onFinish(String savePath) {
								File f = new File(savePath);
							}

							@Override
							public void onCancel() {

							}

							@Override
							public void onDownloadError(Exception msg) {

							}
						});
	}

	/**
	 * 返回已下载资源的路径，不存在时返回空字符串
	 */
	public String getResFilePath() {
		// Joins App.VIDEO_PATH, a slash and the fixed name, matching the directory and name passed
		// to the download.
		File file = new File(App.VIDEO_PATH + "/"
				+ AUDIO_INTRODECE_URL_SUFIX);
		if (file.exists()) {
			return file.getAbsolutePath();
		}
		return "";
	}

	public boolean isExist() {
		String res = getResFilePath();
		return !TextUtils.isEmpty(res);
	}
	public boolean isNeedShow(){
		// Equivalent to isExist() && !isPlayed().
		return  !TextUtils.isEmpty(getResFilePath())  && !isPlayed();
	}
	public boolean isPlayed() {
		// Same preference key that save() writes; it defaults to false, so the media counts as
		// unplayed until save() runs.
		return PreferenceUtils.getBooleanVal("audio_introdece_played", false);
	}


	public void save() {
		PreferenceUtils.saveBooleanVal("audio_introdece_played", true);
	}
}
