package com.elvavan.cnmeach.branch.record;

import android.content.Context;
import android.text.TextUtils;

import com.elvavan.cnmeach.common.util.android.media.audio.recorder.ALAudioRecordCallback;
import com.elvavan.cnmeach.common.util.android.media.audio.recorder.ALAudioRecorder;
import com.elvavan.cnmeach.newpack.util.media.audio.voice.player.RecordCallback;

import java.io.File;

/**
 * Records the microphone to one file, up to a longest time (written from its callers, e.g.
 * activity.EditWeddingOathActivity and its RecordTouchListener): the current app's ALAudioRecorder,
 * its news handed on to a RecordCallback. The file is path itself when name is empty, else name in
 * the folder path.
 */
public class AmrRecorder {

	private final File file;
	private final ALAudioRecorder recorder;
	private RecordCallback listener;

	public AmrRecorder(Context context, int maxDuration, String path, String name) {
		file = TextUtils.isEmpty(name) ? new File(path) : new File(path, name);
		recorder = new ALAudioRecorder(context, file.getParent(), file.getName(), maxDuration, new ALAudioRecordCallback() {

			@Override
			public void onAudioAmplitudeChanged(int amplitude) {
				if (listener != null) {
					listener.onProgressUpdate(amplitude);
				}
			}

			@Override
			public void onAudioError(ALAudioRecorder.ALAudioRecordErroCode code) {
				if (listener != null) {
					listener.onRecordError();
				}
			}

			@Override
			public void onAudioMaxDurationReached() {
				if (listener != null) {
					listener.onRecordComplete();
				}
			}

			@Override
			public void onAudioProgressChanged(int recordedSecond) {
				if (listener != null) {
					listener.onTimeTick(recordedSecond);
				}
			}

			@Override
			public void onRecordStop() {
				if (listener != null) {
					listener.onRecordingReset();
					listener.onPopupDismissed();
				}
			}

			/** ALAudioRecorder does not call it. */
			@Override
			public void onRecording() {
			}
		});
	}

	public void setListener(RecordCallback listener) {
		this.listener = listener;
	}

	public void start() {
		recorder.start();
	}

	/** Nothing happens when it is not recording. */
	public void stop() {
		recorder.stop();
	}

	public void release() {
		recorder.release();
	}

	public String getFilePath() {
		return file.getPath();
	}

	/** The recording, or null while nothing was recorded. */
	public File getFile() {
		return file.exists() ? file : null;
	}
}
