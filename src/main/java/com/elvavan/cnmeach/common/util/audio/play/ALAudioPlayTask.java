/*
 * Plays one audio clip, given either as a local file path or as a file id that is turned into a
 * media-server URL, and forwards player and download events to an ALAudioPlayTaskCallback.
 * startPlayback resolves the save path, builds the URL if none is set, creates an ALMusicPlayer on
 * first use and plays it. When that player reports an error, playerCallback hands playback to a
 * MediaManager engine player instead. The download-listener methods keep the downloading flag
 * current and, unless pause or stop set cancelRequested, restart playback when the finished
 * download's URL equals audioUrl.
 */
package com.elvavan.cnmeach.common.util.audio.play;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.util.android.ALFileManager;
import com.elvavan.cnmeach.common.util.android.media.audio.player.ALMusicPlayer;
import com.elvavan.cnmeach.common.util.android.media.audio.player.ALMusicPlayerCallback;
import com.elvavan.cnmeach.common.util.net.download.ALHttpDownloadListener;
import com.elvavan.cnmeach.common.util.net.download.ALHttpDownloadTask;
import com.talrera.lib.media.MediaManager;
import com.talrera.lib.media.player.IMusicPlayerCallback;
import com.talrera.lib.media.player.IMusicPlayerEngine;
import com.orhanobut.logger.Logger;

import java.io.File;

/**
 * Plays an audio file, falling back to the media engine when the player fails.
 */
public class ALAudioPlayTask implements ALHttpDownloadListener {
	private final String tag = "ALAudioPlayTask";

	private ALMusicPlayer musicPlayer;

	private IMusicPlayerEngine enginePlayer;

	// Audio Info :
	private String fileId;
	private String searchPath;
	private String savePath;
	private String audioPath;
	private String audioUrl;
	private String token;

	private ALAudioPlayTaskCallback playCallback;
	public boolean isNet;

	private Context context;

	private ALHttpDownloadTask downloadTask;

	/**
	 * Set by pauseTask and stopTask and cleared by startPlayback; while true, onDownloadFinish
	 * neither notifies the caller nor restarts playback.
	 */
	private boolean cancelRequested;

	private boolean downloading = false;

	public synchronized boolean isDownloading() {
		return downloading;
	}

	/**
	 * Kept here so that a player created later in startPlayback gets the same setting that
	 * setCountDownRequest already passed to any existing player.
	 */
	private boolean countDownRequest = false;

	/**
	 * Uses the host and port from App.serverInfo when present, else a fixed default host on port
	 * 8080; for fileId "abc" with the defaults the URL ends in "/AudioServlet/abc". App.myAccount
	 * is dereferenced, so it must be non-null here.
	 */
	private void buildAudioUrl() {
		String ip;
		String port;
		if (App.serverInfo == null) {
			ip = "img1.media.example";
			port = "8080";
		} else {
			ip = App.serverInfo.getMediaServerIp();
			port = App.serverInfo.getMediaServerPort();
		}

		audioUrl = "http://" + ip + ":" + port + "/MediaServerMblove/servlet/Proxy/AudioServlet/"
				+ fileId;
		token = App.myAccount.getToken();
	}

	public void Play() {
		startPlayback();
	}

	public String getAudioPath() {
		return audioPath;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	/**
	 * Returns 0 while no player exists, which is the case for the file-id constructors until the
	 * first play.
	 */
	public int getCurrentPosition() {
		int result = 0;
		if (musicPlayer != null) {
			result = musicPlayer.getCurrentPosition();
		}
		return result;
	}

	public int getDuration() {
		int result = 0;
		if (musicPlayer != null) {
			result = musicPlayer.getMusicDuration();
		}
		return result;
	}

	public String getFildId() {
		return fileId;
	}

	public String getSavePath() {
		return savePath;
	}

	public String getSearchPath() {
		return searchPath;
	}

	private boolean paused = false;

	public boolean isPause() {
		return paused;
	}

	/**
	 * Reflects only the ALMusicPlayer, so it stays false while the fallback engine player is
	 * playing.
	 */
	public synchronized boolean isPlaying() {
		if (musicPlayer == null) {
			return false;
		}
		return musicPlayer.isPlaying();
	}

	public void onDownloadFail(ALHttpDownloadTask.ALHttpDownloadErrorCode errorCode,
			String errorString, ALHttpDownloadTask downloadTask) {
		downloading = false;
		this.downloadTask = null;
		// notify caller with onDownloadFail -->
		if (playCallback != null) {
			playCallback.onDownloadFail(errorCode);
		}
	}

	/**
	 * Playback restarts only for a download whose URL is non-empty and equal to audioUrl, and only
	 * if no pause or stop came after the last start.
	 */
	public void onDownloadFinish(ALHttpDownloadTask downloadTask) {
		downloading = false;
		this.downloadTask = null;
		// notify caller with onDownloadFinish -->

		if (!cancelRequested) {
			if (playCallback != null) {
				playCallback.onDownloadFinish(downloadTask.getFilePath());
			}
			if (!TextUtils.isEmpty(downloadTask.getUrl())
					&& downloadTask.getUrl().equals(audioUrl)) {
				startPlayback();
			}
		}
	}

	public void onPreDownload(String desFilePath) {
		downloading = true;

		// notify caller with onPreDownload -->
		if (playCallback != null) {
			playCallback.onPreDownload();
		}

	}

	public void onUpdateProcess(ALHttpDownloadTask downloadTask) {
		// notify caller with onUpdateProcess -->
		if (playCallback != null) {
			playCallback.onUpdateProcess(downloadTask.getDownloadPercent());
		}
	}

	public void pause() {
		pauseTask();
	}

	public void resume() {
		resumePlayback();
	}

	/**
	 * @param audioPath
	 */
	public void setAudioPath(String audioPath) {
		this.audioPath = audioPath;
	}

	/**
	 * @param callback
	 */
	public void setAudioPlayCallback(ALAudioPlayTaskCallback callback) {
		playCallback = callback;
	}

	/**
	 * @param audioUrl
	 */
	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	/**
	 * @param ifCountDown
	 */
	public void setCountDownRequest(boolean ifCountDown) {
		countDownRequest = ifCountDown;
		if (musicPlayer != null) {
			musicPlayer.setCountDownRequest(ifCountDown);
		}
	}

	/**
	 * @param fildId
	 */
	public void setFildId(String fildId) {
		fileId = fildId;
	}

	/**
	 * @param savePath
	 */
	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	/**
	 * @param searchPath
	 */
	public void setSearchPath(String searchPath) {
		this.searchPath = searchPath;
	}

	public void stop() {
		stopTask();
	}

	/**
	 * Each player event updates the paused flag and starts or stops the App music control service
	 * before it is passed on to the caller's callback.
	 */
	private ALMusicPlayerCallback playerCallback = new ALMusicPlayerCallback() {

		@Override
		public void onMusicError() {
			App.stopMusicControlService();
			paused = false;
			// 优先播放网络音频，播放错误自动切换为其他方式播放
			if (playCallback != null) {
				playCallback.onMusicError();
			}
			// The caller's onMusicError has already run when this fallback starts. A local file
			// URI is used only when there is no fileId and audioPath is set; otherwise the URL is
			// used and built first if still empty.
			createEnginePlayer();
			if (enginePlayer != null) {
				if (TextUtils.isEmpty(fileId) && !TextUtils.isEmpty(audioPath)) {
					enginePlayer.play(Uri.fromFile(new File(audioPath)));
				} else {
					if (TextUtils.isEmpty(audioUrl)) {
						buildAudioUrl();
					}
					enginePlayer.play(Uri.parse(audioUrl));
				}
			}
		}

		@Override
		public void onMusicPause() {
			App.stopMusicControlService();
			paused = true;
			if (playCallback != null) {
				playCallback.onMusicPause();
			}

		}

		@Override
		public void onMusicPlay() {
			App.startMusicControlService();
			paused = false;
			if (playCallback != null) {
				playCallback.onMusicPlay();
			}
		}

		@Override
		public void onMusicProgressChanged(int currentDuration) {
			if (playCallback != null) {
				playCallback.onMusicProgressChanged(currentDuration);
			}
		}

		@Override
		public void onMusicStop() {
			App.stopMusicControlService();
			paused = false;
			if (playCallback != null) {
				playCallback.onMusicStop();
			}
		}
	};

	/**
	 * The paused flag is not set here; it becomes true only when the player reports onMusicPause.
	 * Any pending download loses this task as its listener and is forgotten.
	 */
	private void pauseTask() {
		cancelRequested = true;
		if (musicPlayer != null) {
			musicPlayer.pause();
		}

		if (downloading) {
			downloading = false;
			if (downloadTask != null) {

				downloadTask.setDownloadStateListener(null);

				downloadTask = null;
			}
		}
	}

	/**
	 * A playing engine player is stopped first so that two players do not sound at once. Because
	 * musicPlayer is created only when null, changing audioUrl after the first play does not
	 * affect the existing player.
	 */
	private void startPlayback() {
		cancelRequested = false;
		if (enginePlayer != null && enginePlayer.isPlaying()) {
			enginePlayer.stop();
		}
		preparePaths();
		if (TextUtils.isEmpty(audioUrl)) {
			buildAudioUrl();
		}
		if (musicPlayer == null) {
			musicPlayer = new ALMusicPlayer(context, Uri.parse(audioUrl),
					playerCallback);
			musicPlayer.setCountDownRequest(countDownRequest);
		}
		musicPlayer.play();
		downloading = false;
	}

	private void resumePlayback() {
		if (musicPlayer != null) {
			musicPlayer.resume();
		}
	}

	/**
	 * Unlike pauseTask, this also stops the engine player, covering playback that moved to it
	 * after an error.
	 */
	private void stopTask() {
		if (enginePlayer != null) {
			enginePlayer.stop();
		}
		cancelRequested = true;
		if (musicPlayer != null) {
			musicPlayer.stop();
		}

		if (downloading) {
			downloading = false;
			if (downloadTask != null) {

				downloadTask.setDownloadStateListener(null);
				downloadTask = null;
			}
		}
	}

	/**
	 * audioPath changes only when both fileId and savePath are non-empty: a missing save path is
	 * created, a trailing slash is added, and for "/sdcard/audio" with id "abc" audioPath becomes
	 * "/sdcard/audio/abc". Every other branch leaves the fields as they were.
	 */
	private void preparePaths() {
		// no file
		if (TextUtils.isEmpty(fileId)) {

			if (TextUtils.isEmpty(audioPath)) {

			}

		} else {
			// empty save path
			if (TextUtils.isEmpty(savePath)) {

			}
			else {
				if (!ALFileManager.isFileExsit(savePath)) {
					ALFileManager.createFile(savePath);
				} else {
					if (!savePath.endsWith("/")) {
						savePath += "/";
					}
					String savedFilePath = savePath + fileId;
					// file is Exsit
					if (ALFileManager.isFileExsit(savedFilePath)) {
						File file = new File(savedFilePath);
						// empty file
						if (file.length() <= 0) {
						}
						// not empty file
						else {
						}
					}
					// file is not Exsit
					else {

					}
				}
				if (!savePath.endsWith("/")) {
					savePath += "/";
				}
				audioPath = savePath + fileId;
			}

		}
	}

	/**
	 * @param context
	 * @param audioPath
	 */
	public ALAudioPlayTask(Context context, String audioPath) {
		// The player is built from the local path at once, so getCurrentPosition and getDuration
		// work before Play is called.
		this.context = context;
		this.audioPath = audioPath;
		musicPlayer = new ALMusicPlayer(context, audioPath, playerCallback);
	}

	/**
	 * @param context
	 * @param fildId
	 * @param callback
	 */
	public ALAudioPlayTask(Context context, String fildId,
			ALAudioPlayTaskCallback callback) {
		// The second argument goes to the two-argument constructor as the audio path, so the
		// player is built from that string and fileId stays null.
		this(context, fildId);
		playCallback = callback;
	}

	/**
	 * @param context
	 * @param fildId
	 * @param savePath
	 */
	public ALAudioPlayTask(Context context, String fildId, String savePath) {
		// musicPlayer stays null here; startPlayback creates it from audioUrl, which is built from
		// fileId when not set.
		this.context = context;
		this.fileId = fildId;
		this.savePath = savePath;
	}

	/**
	 * @param context
	 * @param fildId
	 * @param savePath
	 * @param callback
	 */
	public ALAudioPlayTask(Context context, String fildId, String savePath,
			ALAudioPlayTaskCallback callback) {
		this(context, fildId, savePath);
		playCallback = callback;
	}

	/**
	 * Adds the download events to the player events so that one object receives both.
	 */
	public interface ALAudioPlayTaskCallback extends ALMusicPlayerCallback {
		public void onDownloadFail(ALHttpDownloadTask.ALHttpDownloadErrorCode errorCode);

		public void onDownloadFinish(String audioFilePath);

		public void onPreDownload();

		public void onUpdateProcess(int percent);
	}

	/**
	 * A new engine player is created on each call. Its onMusicPlay only logs, and none of its
	 * events update paused or the music control service.
	 */
	private void createEnginePlayer() {
		enginePlayer = MediaManager.createMusicPlayer(context,
				new IMusicPlayerCallback() {

					@Override
					public void onMusicError() {
						Logger.i("--onMusicError----->>");
						if (playCallback != null) {
							playCallback.onMusicError();
						}
					}

					@Override
					public void onMusicPause() {
						if (playCallback != null) {
							playCallback.onMusicPause();
						}
					}

					@Override
					public void onMusicPlay() {
						Logger.i("--onMusicPlay----->>");
					}

					@Override
					public void onMusicProgressChanged(int currentDuration) {
						Logger.i("--onMusicProgressChanged----->>");
						if (playCallback != null) {
							playCallback
									.onMusicProgressChanged(currentDuration);
						}
					}

					@Override
					public void onMusicStop() {
						Logger.i("--onMusicStop----->>");
						if (playCallback != null) {
							playCallback.onMusicStop();
						}
					}
				});
	}
}
