/*
 * Builds a recording engine through MediaManager.createAmrRecoder and relays the engine's events
 * to an ALAudioRecordCallback. Each startWorking creates a new engine from the current savePath
 * and maxDuration and starts it. The engine's stop event stores the recorded File, which
 * getGetFile then returns. Every engine error code is collapsed to one unknown-error code, and
 * reaching the duration limit also triggers stopWorking.
 */
package com.elvavan.cnmeach.newpack.util.audio.aac.recorder;

import android.os.Handler;

import com.elvavan.cnmeach.common.util.android.media.audio.recorder.ALAudioRecordCallback;
import com.elvavan.cnmeach.common.util.android.media.audio.recorder.ALAudioRecorder;
import com.talrera.lib.media.MediaManager;
import com.talrera.lib.media.recorder.AudioRecorder;
import com.talrera.lib.media.recorder.IAudioRecorderEngine;
import com.talrera.lib.media.recorder.NoMusicControlCallBackFromRecorder;

import java.io.File;

/**
 * 对项目用到的录音机的一个封装。
 */
public class AdtsMixRecoder {

	public final static String TAG = "AdtsMixRecoder";
	/**
	 * Stays null when the single-argument constructor is used and is passed to the engine
	 * unchanged.
	 */
	public String savePath;
	private final static String filePrefix = "audio_";
	private final static String fileExtension = ".aac";


	private ALAudioRecordCallback callback;

	/**
	 * -1 is the default passed to the engine when no limit has been set.
	 */
	private int maxDuration = -1;

	Handler handler = new Handler();

	/**
	 * Filled by the engine's onRecordStop event; null before the first stop.
	 */
	private File recordFile;//取到录音的文件

	IAudioRecorderEngine engine;//真正录音的工具。

	public AdtsMixRecoder(String saveDir,final ALAudioRecordCallback callback) {
		this.savePath=saveDir;
		this.callback=callback;
	}
	public AdtsMixRecoder(final ALAudioRecordCallback callback) {
		this.callback=callback;
	}

	public File getGetFile() {
		return recordFile;
	}

	public int getMaxDuration() {
		return maxDuration;
	}

	/**
	 * Alias of getMaxDuration; both read the same field.
	 */
	public int getmMaxDuration() {
		return maxDuration;
	}

	/**
	 * Requires that startWorking has already run, because engine is null until then.
	 */
	public boolean isWorking() {
		return engine.isRecording();
	}

	public void setCallback(ALAudioRecordCallback callback) {
		this.callback = callback;
	}

	public void setMaxDuration(int maxDuration) {
		this.maxDuration = maxDuration;
	}

	public void setRecordFile(File recordFile) {
		this.recordFile = recordFile;
	}

	public void setmMaxDuration(int maxDuration) {
		this.maxDuration = maxDuration;
	}

	public void startWorking() {
		// Reads maxDuration at this moment, so setMaxDuration must be called before startWorking
		// to take effect.
		engine = MediaManager.createAmrRecoder(savePath, getMaxDuration(), new NoMusicControlCallBackFromRecorder() {
			@Override
			public void onAudioAmplitudeChanged(int amplitude) {
				super.onAudioAmplitudeChanged(amplitude);
				if(callback!=null){
					callback.onAudioAmplitudeChanged(amplitude);
				}
			}

			@Override
			public void onAudioError(AudioRecorder.ALAudioRecordErroCode erroCode) {
				super.onAudioError(erroCode);
				if(callback != null){
					// Whatever code the engine reports, the callback receives only UNKONW from
					// ALAudioRecorder's enum.
					callback.onAudioError(ALAudioRecorder.ALAudioRecordErroCode.AL_AUDIO_RECORD_TYPE_ERROR_UNKONW);
				}
			}

			@Override
			public void onAudioMaxDurationReached() {
				super.onAudioMaxDurationReached();
				if(callback!=null){
					callback.onAudioMaxDurationReached();
				}
				// Notifies the callback first, then stops the engine.
				stopWorking();
			}

			@Override
			public void onAudioProgressChanged(int elapsedSeconds) {
				super.onAudioProgressChanged(elapsedSeconds);
				if(callback!=null){
					callback.onAudioProgressChanged(elapsedSeconds);
				}
			}

			@Override
			public void onRecordStop(File recordFile) {
				super.onRecordStop(recordFile);
				// The file is stored before the callback fires, so getGetFile already returns it
				// inside onRecordStop.
				setRecordFile(recordFile);
				if(callback!=null){
					callback.onRecordStop();
				}
			}

			@Override
			public void onRecording() {
				super.onRecording();
				if(callback!=null){
					callback.onRecording();
				}
			}
		});
		engine.start();
	}

	public void stopWorking() {
		// Does nothing if startWorking has never run.
		if(engine!=null){
			engine.stop();
		}
	}

}
