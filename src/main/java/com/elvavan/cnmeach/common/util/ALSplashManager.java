/*
 * Keeps a locally cached splash image in step with the server. A caller passes the API version to
 * isNeedToUpdateSplashVersion, which records it, and then calls startDownloadSplash, which builds
 * a device-specific URL and starts a download with this object as the listener. onDownloadFinish
 * renames the finished file to App.SPLASH_PATH plus "splash" and stores that path. A failed
 * download or rename clears the stored version, so the next check with a non-empty version reports
 * a change again. Version and path live in App.settings under "splash_ver" and "splash_path", and
 * the downloading flag blocks overlapping downloads.
 */
package com.elvavan.cnmeach.common.util;

import android.content.SharedPreferences;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.util.android.ALFileManager;
import com.elvavan.cnmeach.common.util.net.download.ALHttpDownloadListener;
import com.elvavan.cnmeach.common.util.net.download.ALHttpDownloadManager;
import com.elvavan.cnmeach.common.util.net.download.ALHttpDownloadTask;

public class ALSplashManager implements ALHttpDownloadListener {
	/*
	 * 单例
	 */
	private static ALSplashManager instance;

	/*
	 * 日志Tag
	 */
	private final String tag = "ALSplashManager";

	/*
	 * 添加临时后缀名
	 */
	private final String tempSuffix = "_tmp";

	/*
	 * SPLASH的文件名
	 */
	private final String splashFolder = "splash";

	/*
	 * 当前是否正在下载中
	 */
	private boolean downloading = false;

	public static ALSplashManager getInstance() {
		if (instance == null) {
			instance = new ALSplashManager();
		}
		return instance;
	}

	/*
	 * 获取SharedPreferences存储的地址
	 */
	public String getSplashUrl() {
		return App.settings.getString("splash_path", "");
	}

	/*
	 * 获取SharedPreferences的Splash版本
	 */
	public String getSplashVersion() {
		return App.settings.getString("splash_ver", "");
	}

	/*
	 * 传递进去一个版本号（通过API请求过来的），如果与当前本地存储的不同，返回true，并且将现有版本保存到本地，否则返回false
	 */
	public boolean isNeedToUpdateSplashVersion(String version) {
		// The new version is stored before any download runs. For example, with "3" stored and "4"
		// from the API, the call saves "4" and returns true; a second call with "4" returns false,
		// unless a failed download reset the stored value in between.
		if (!this.getSplashVersion().equals(version)) {
			// 如果存储的版本号跟现有版本号不一样
			// 将现有版本号保存
			this.setSplashVersion(version);
			return true;
		}

		return false;
	}

	/*
	 * 下载失败触发的回掉
	 */
	@Override
	public void onDownloadFail(ALHttpDownloadTask.ALHttpDownloadErrorCode errorCode,
			String errorMsg, ALHttpDownloadTask task) {
		// 下载失败， 把下载标记置为false
		downloading = false;
		// 如果下载失败后，清空现有版本号
		this.setSplashVersion("");
	}

	/*
	 * 下载完成的回掉
	 */
	@Override
	public void onDownloadFinish(ALHttpDownloadTask task) {
		// 获取存储路径
		String fileStoragePath = task.getFilePath();
		// 下载完成， 把下载标记置为false
		downloading = false;
		// 将下载完成的文件改名为指定文件名，成功且文件存在时保存splash地址
		if (ALFileManager.renameFile(task.getFilePath(), App.SPLASH_PATH
				+ splashFolder)
				&& ALFileManager.isFileExsit(App.SPLASH_PATH + splashFolder)) {
			// 保存splash地址
			this.setSplashUrl(App.SPLASH_PATH + splashFolder);
		} else {
			// 改名失败时，清空现有版本号
			this.setSplashVersion("");
		}

	}

	@Override
	public void onPreDownload(String fileName) {

	}

	@Override
	public void onUpdateProcess(ALHttpDownloadTask task) {

	}

	/*
	 * 将splash地址存储到SP
	 */
	public void setSplashUrl(String url) {
		// Nothing is written while App.settings is still null, and commit writes to storage
		// synchronously before returning.
		SharedPreferences settings = App.settings;
		if (settings != null) {
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("splash_path", url);
			editor.commit();
		}
	}

	/*
	 * 将splash版本号存储到SP
	 */
	public void setSplashVersion(String version) {
		SharedPreferences settings = App.settings;
		if (settings != null) {
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("splash_ver", version);
			editor.commit();
		}
	}

	/*
	 * 开始下载splash
	 * 
	 * url：传递API请求中的splashUrl地址
	 */
	public synchronized void startDownloadSplash(String url) {
		// The flag is set once the download is requested and cleared in onDownloadFinish and
		// onDownloadFail, so repeat calls during a download do nothing.
		if (!downloading) {
			// 当前没有在下载中才进行触发下载
			if (url.endsWith("/")) {
				// Appends the platform, language, screen height and width, adding a slash only
				// when url lacks one: "base/" becomes "base/android/L/1920/1080" for language L on
				// a 1920 by 1080 screen.
				url += "android/" + App.getCurrentLanguage() + "/"
						+ App.screen_height + "/" + App.screen_width;
			} else {
				url += "/android/" + App.getCurrentLanguage() + "/"
						+ App.screen_height + "/" + App.screen_width;
			}
			String savePath = App.SPLASH_PATH;

			/** 先删除原有的splash文件 **/
			String preSplash = App.SPLASH_PATH + splashFolder;
			// The old splash file is deleted up front, so the stored splash path can point at a
			// missing file until a new download is renamed into place.
			ALFileManager.deletFile(preSplash);
			String saveFileName = splashFolder + tempSuffix;
			ALHttpDownloadManager.startDownload(App.ctx, url, savePath,
					null, this);
			downloading = true;
		}
	}
}
