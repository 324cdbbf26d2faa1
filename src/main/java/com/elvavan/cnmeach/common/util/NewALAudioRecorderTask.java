/*
 * Records audio through one of two recorders chosen by isForAac: AdtsMixRecoder by default, or
 * ALAudioRecorder when the flag is false. The constructor stores the output path, temp path and
 * maximum duration. start builds the chosen recorder from these and the callback, then starts it.
 * The recording flag makes a second start or an idle stop return at once. isForAac must be set
 * before start, because getOutPutPath reads from the recorder that the flag selects.
 */
package com.elvavan.cnmeach.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.elvavan.cnmeach.common.util.android.media.audio.recorder.ALAudioRecordCallback;
import com.elvavan.cnmeach.common.util.android.media.audio.recorder.ALAudioRecorder;
import com.elvavan.cnmeach.newpack.util.audio.aac.recorder.AdtsMixRecoder;

import java.io.File;

public class NewALAudioRecorderTask {
	private ALAudioRecorder recorder;

	private AdtsMixRecoder aacRecorder;
	private Context context;
	private int maxDuration = -1;
	private String outputPath = null;
	public boolean isForAac = true;

	private String filePath;

	private boolean recording = false;

	/**
	 * Passed only to ALAudioRecorder; the AAC path ignores it.
	 */
	private String tempPath;

	/**
	 * 获取录音输出文件
	 */
	public File getOutPutFile() {
		String outPutPath = getOutPutPath();
		if (TextUtils.isEmpty(outPutPath)) {
			return null;
		}

		return new File(outPutPath);
	}

	/**
	 * 获取录音输出文件路径
	 */
	public String getOutPutPath() {
		String result = "";
		// Returns an empty string until a recorder has been built; getOutPutFile turns that into
		// null.
		if (recorder == null && aacRecorder == null) {
			return result;
		}
		if (isForAac) {
			result = aacRecorder.getGetFile().getAbsolutePath();
		} else {
			result = recorder.getFilePath();
		}

		return result;
	}

	/**
	 * 当前是否正在录音
	 */
	public boolean isRecording() {
		return recording;
	}

	public void release() {
		if (recorder != null) {
			recorder.release();
		}
		recorder = null;

		if (aacRecorder != null) {
			aacRecorder.stopWorking();
			aacRecorder = null;
		}

	}

	public NewALAudioRecorderTask(Context context, int maxDurationSeconds,
			String path, String tempPath) {
		this.context = context;
		maxDuration = maxDurationSeconds;
		outputPath = path;
		this.tempPath = tempPath;
	}

	/**
	 * Does nothing without a context or while already recording. Any earlier ALAudioRecorder is
	 * released before a new one is built.
	 */
	public synchronized void start(ALAudioRecordCallback callback) {
		if (context == null) {
			return;
		}
		if (recording) {
			return;
		}

		if (recorder != null) {
			release();
		}

		if (!isForAac) {
			recorder = new ALAudioRecorder(context, outputPath, tempPath,
					maxDuration, callback);
			recorder.start();
		} else {
			filePath = outputPath;
			aacRecorder = new AdtsMixRecoder(filePath, callback);
			aacRecorder.setMaxDuration(maxDuration);
			aacRecorder.startWorking();
		}
		recording = true;
	}

	/**
	 * 停止录音
	 */
	public synchronized void stop() {
		// Stops whichever recorders exist, then clears the flag so start can run again.
		if (!recording) {
			return;
		}
		if (recorder != null)
			recorder.stop();
		if (aacRecorder != null) {
			aacRecorder.stopWorking();
		}
		recording = false;
	}
}
