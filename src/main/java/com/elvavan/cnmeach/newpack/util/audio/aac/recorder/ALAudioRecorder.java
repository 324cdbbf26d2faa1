/*
 * Records microphone audio to an AAC file with ADTS framing through Android's MediaRecorder, and
 * reports progress, peak amplitude, errors, the duration limit and stop through a callback. start
 * builds and prepares a recorder on first use, then schedules two self-reposting runnables on a
 * Handler: one ticks once a second with an elapsed-seconds count, the other samples amplitude
 * every 250 ms. stop and release both stop and free the recorder and cancel both runnables.
 * release also drops the callback, so later events go nowhere. The recorder, the recording flag
 * and the tick count are shared by these paths.
 */
package com.elvavan.cnmeach.newpack.util.audio.aac.recorder;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.text.TextUtils;

import com.talrera.lib.media.recorder.AudioRecorder;

import java.io.File;

/**
 * 录制AAC(ADTS)音频，并通过回调通知进度、振幅、错误和结束。
 */
public class ALAudioRecorder implements ALAudioRecorderEngine  {

	private String fileName;
	private String saveDir;
	/**
	 * -1 means no limit; prepare passes any other value to MediaRecorder.setMaxDuration, which
	 * takes milliseconds.
	 */
	private int maxDuration = -1;
	private MediaRecorder mediaRecorder;
	/**
	 * Set by prepare; null until the first start.
	 */
	private String filePath;
	private Handler handler;
	private boolean recording;
	/**
	 * Reset to 1 on each start; each tick reports the value and then increments it, so the ticks
	 * at 1 s and 2 s report 1 and 2.
	 */
	private int elapsedSeconds;
	private ALAudioRecordCallback callback;

	public ALAudioRecorder(final Context context, final String saveDir, final String fileName, final ALAudioRecordCallback callback) {
		this.saveDir = saveDir;
		this.fileName = fileName;
		// A Handler made with no Looper binds to the constructing thread's looper, so both
		// runnables and the callbacks they fire run on that thread.
		handler = new Handler();
		this.callback = callback;
	}

	public ALAudioRecorder(final Context context, final String saveDir, final String fileName, final int maxDuration, final ALAudioRecordCallback callback) {
		this.saveDir = saveDir;
		this.fileName = fileName;
		handler = new Handler();
		this.callback = callback;
		this.maxDuration = maxDuration;
	}

	public enum ALAudioRecordErroCode {
		AL_AUDIO_RECORD_TYPE_ERROR_INIT_RECORDER_FAIL, AL_AUDIO_RECORD_TYPE_ERROR_NO_EXTENAL_STORAGE, AL_AUDIO_RECORD_TYPE_ERROR_UNKONW,
	}



	private final static String filePrefix = "audio_";

	private final static String fileExtension = ".aac";

	@Override
	public String getFilePath() {
		return filePath;
	}

	@Override
	public int getMaxDuration() {
		return maxDuration;
	}

	@Override
	public boolean isRecording() {
		return recording;
	}

	@Override
	public void release() {
		// Same teardown as stopRecording, except that onRecordStop is not fired and the callback
		// is cleared.
		recording = false;
		if (mediaRecorder != null) {
			try {
				// MediaRecorder.stop throws a RuntimeException if no valid data was recorded;
				// catching it lets the release below still run.
				mediaRecorder.stop();
			} catch (Throwable e) {
				e.printStackTrace();
			}
			mediaRecorder.release();
			mediaRecorder = null;
		}
		handler.removeCallbacks(progressRunnable);
		handler.removeCallbacks(amplitudeRunnable);
		callback = null;
	}

	@Override
	public void setMaxDuration(int maxDuration) {
		this.maxDuration = maxDuration;
	}

	@Override
	public void start() {
		startRecording();
	}

	@Override
	public void stop() {
		stopRecording();
	}

	/**
	 * Reports only while a recorder and a callback exist, but always increments and reposts itself
	 * until stop or release removes it.
	 */
	private Runnable progressRunnable = new Runnable() {

		@Override
		public void run() {

			if (callback != null && mediaRecorder != null) {
				callback.onAudioProgressChanged(elapsedSeconds);
			}

			elapsedSeconds ++;

			handler.postDelayed(this, 1000);

		}
	};

	/**
	 * getMaxAmplitude returns the peak since the previous call, so each value covers the last 250
	 * ms.
	 */
	private Runnable amplitudeRunnable = new Runnable() {

		@Override
		public void run() {
			if (callback != null && mediaRecorder != null) {
				callback.onAudioAmplitudeChanged(mediaRecorder.getMaxAmplitude());
			}
			handler.postDelayed(this, 250);

		}
	};

	/**
	 * On prepare failure, mediaRecorder is left null and INIT_RECORDER_FAIL is reported;
	 * startRecording checks for that null.
	 */
	private void prepare() {
		mediaRecorder = new MediaRecorder();
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		if (maxDuration != -1) {
			mediaRecorder.setMaxDuration(maxDuration);
		}
		// ///////////////////////////////////////file/////////////////////////////////////
		File saveDirFile = new File(saveDir);
		if (!saveDirFile.exists()) {
			saveDirFile.mkdirs();
		}
		// An empty name becomes audio_<currentTimeMillis>.aac and is stored in the field, so later
		// prepares reuse that same file name.
		if (TextUtils.isEmpty(fileName)) {
			fileName = filePrefix + System.currentTimeMillis() + fileExtension;
		}
		File outputFile = new File(saveDirFile, fileName);
		// Marks the file for deletion when the JVM exits normally.
		outputFile.deleteOnExit();

		// ///////////////////////////////////////file结束/////////////////////////////////////
		filePath = outputFile.getAbsolutePath();
		mediaRecorder.setOutputFile(outputFile.getAbsolutePath());
		mediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {

			@Override
			public void onError(MediaRecorder mr, int what, int extra) {
				// stopRecording runs first, so the callback receives onRecordStop before
				// onAudioError.
				stopRecording();

				if (callback != null) {
					callback.onAudioError(AudioRecorder.ALAudioRecordErroCode.AL_AUDIO_RECORD_TYPE_ERROR_UNKONW);
				}
			}
		});

		mediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {

			@Override
			public void onInfo(MediaRecorder mr, int what, int extra) {
				// Any info event stops recording, but only the max-duration case is forwarded,
				// after onRecordStop.
				stopRecording();

				if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
					if (callback != null) {
						callback.onAudioMaxDurationReached();
					}
				}
			}
		});

		try {
			mediaRecorder.prepare();
		} catch (Exception e) {
			mediaRecorder.release();
			mediaRecorder = null;
			if (callback != null) {
				callback.onAudioError(AudioRecorder.ALAudioRecordErroCode.AL_AUDIO_RECORD_TYPE_ERROR_INIT_RECORDER_FAIL);
			}
		}

	}

	private void startRecording() {
		// Ignores a second start while recording.
		if (recording)
			return;
		if (mediaRecorder == null) {
			prepare();
		}
		// prepare failed, so there is nothing to start.
		if (mediaRecorder == null)
			return;
		recording = true;
		mediaRecorder.start();
		// Removing pending copies first keeps only one instance of each runnable queued.
		handler.removeCallbacks(progressRunnable);
		handler.removeCallbacks(amplitudeRunnable);
		elapsedSeconds = 1;
		handler.postDelayed(progressRunnable, 1000);
		handler.postDelayed(amplitudeRunnable, 250);

	}

	/**
	 * mediaRecorder is released and set to null even when stop() throws. The timers are cleared
	 * and onRecordStop fires even when stop() throws.
	 */
	private void stopRecording() {
		// Returns at once when nothing is running, so onRecordStop is not fired a second time.
		if (mediaRecorder == null)
			return;
		recording = false;
		if (mediaRecorder != null) {
			try {
				mediaRecorder.stop();
			} catch (Throwable e) {
				e.printStackTrace();
			}
			mediaRecorder.release();
			mediaRecorder = null;
		}
		handler.removeCallbacks(progressRunnable);
		handler.removeCallbacks(amplitudeRunnable);
		if (callback != null) {
			callback.onRecordStop();
		}
	}

}
