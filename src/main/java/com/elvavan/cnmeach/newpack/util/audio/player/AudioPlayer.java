package com.elvavan.cnmeach.newpack.util.audio.player;

import android.content.Context;

import com.elvavan.cnmeach.common.util.audio.play.ALAudioPlayTask;
import com.elvavan.cnmeach.common.util.net.download.ALHttpDownloadTask.ALHttpDownloadErrorCode;

/**
 * A voice of the media server played for a screen: the current ALAudioPlayTask downloads the file
 * into the given folder and plays it, and its events reach the AudioListener. Written from its
 * caller, ShowCustomGiftDetailActivity.
 */
public class AudioPlayer implements ALAudioPlayTask.ALAudioPlayTaskCallback {

	private final ALAudioPlayTask task;
	private AudioListener listener;

	public AudioPlayer(Context context, String fileId, String folder, AudioListener listener) {
		this.task = new ALAudioPlayTask(context, fileId, folder, this);
		this.listener = listener;
	}

	/** With true the voice is fetched now and plays as soon as it is there. */
	public void setAutoStart(boolean autoStart) {
		if (autoStart) {
			play();
		}
	}

	public void play() {
		task.Play();
	}

	public void stop() {
		task.stop();
	}

	public boolean isPlaying() {
		return task.isPlaying();
	}

	public void setListener(AudioListener listener) {
		this.listener = listener;
	}

	@Override
	public void onPreDownload() {
		if (listener != null) {
			listener.onLoadStart();
		}
	}

	@Override
	public void onUpdateProcess(int percent) {
		if (listener != null) {
			listener.onBufferProgress(percent);
		}
	}

	@Override
	public void onDownloadFinish(String audioFilePath) {
		if (listener != null) {
			listener.onPlayPrepared();
		}
	}

	@Override
	public void onDownloadFail(ALHttpDownloadErrorCode errorCode) {
		if (listener != null) {
			listener.onAudioError(errorCode);
		}
	}

	@Override
	public void onMusicPlay() {
		if (listener != null) {
			listener.onPlayStart();
		}
	}

	@Override
	public void onMusicProgressChanged(int progress) {
		if (listener != null) {
			listener.onPlayProgress();
		}
	}

	@Override
	public void onMusicPause() {
		if (listener != null) {
			listener.onPlayStop();
		}
	}

	@Override
	public void onMusicStop() {
		if (listener != null) {
			listener.onPlayStop();
		}
	}

	@Override
	public void onMusicError() {
		if (listener != null) {
			listener.onLoadError(null);
		}
	}
}
