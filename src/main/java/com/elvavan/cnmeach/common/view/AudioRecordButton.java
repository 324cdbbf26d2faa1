/*
 * Press-and-hold voice recording button. A long click starts the recorder and vibrates briefly.
 * Dragging outside the button's bounds (with a 50 px vertical margin) switches to the cancel
 * state. On release the recorder stops, and the duration and file path are passed to
 * AudioFinishListener only if the finger ended in the touch state after at least 0.6 seconds.
 * Shorter recordings are discarded with a delayed "too short" toast. The button text and
 * background follow recordState through setState.
 */
package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.elvavan.cnmeach.R;
import com.talrera.lib.media.MediaManager;
import com.talrera.lib.media.recorder.IAudioRecorderEngine;
import com.talrera.lib.media.recorder.IAudioRecorderListener;

public class AudioRecordButton extends Button {

	public static interface AudioFinishListener {
		void onAudioFinished(float seconds, String filePath);
	}

	/**
	 * Vertical margin in pixels above the top and below the bottom edge before a drag counts as
	 * cancel. There is no horizontal margin.
	 */
	private static final int DISTANCE_TO_CANCEL = 50;

	// Recoder State
	private static final int RECORD_STATE_NORMAL = 0x01;
	public static final int RECORD_STATE_TOUCH = 0x02;
	public static final int RECORD_STATE_CANCEL = 0x03;

	private AudioFinishListener finishListener;

	private int recordState = RECORD_STATE_NORMAL;
	/**
	 * Becomes true only after recorder.start succeeds, so a failed start leaves ACTION_UP on the
	 * plain reset path.
	 */
	private boolean recording;
	/**
	 * Set by the long click. Move events change the state only while this is true.
	 */
	boolean touchActive = false;

	float recordDuration = 0;
	long recordStartTime;

	IAudioRecorderEngine recorder;

	Runnable dismissTask = new Runnable() {
		@Override
		public void run() {
			setState(RECORD_STATE_TOUCH);
		}
	};

	/**
	 * Bound to the main looper so the toast can be shown from here. Message 274 is posted 1300 ms
	 * after a too-short release.
	 */
	Handler delayHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 274) {
				removeCallbacks(dismissTask);
				Toast.makeText(getContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
			}
		}

	};
	private Vibrator vibrator;
	
	public AudioRecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MaiBei_record_audios";

		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		
		setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				// Ignores repeated long clicks while a recording is running.
				if (!recording) {
					touchActive = true;
					startRecording();
				}

				// Consumes the long click so no ordinary click follows.
				return true;
			}

		});

	}

	final void startRecording() {
		try {
			recorder = MediaManager.createRecoder(300 * 1000, new IAudioRecorderListener() {

				public void onStop() {

				}

				@Override
				public void updateVolume(int decibel) {
				}

				@Override
				public void onOutTime(float second, String audioFilePath) {
				}

				@Override
				public void onFinished(float second, String audioFilePath) {
					delayHandler.removeCallbacks(dismissTask);
				}

				@Override
				public void onError() {
				}

				@Override
				public void onBegin() {
				}
			});

			recorder.start();
			recording = true;
			recordStartTime = System.currentTimeMillis();
			vibrator.vibrate(50);
		} catch (Exception e) {
			// On failure recording stays false, so the later ACTION_UP only resets the button.
			Toast.makeText(getContext(), "录音失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 完成回调
	 */
	public void setAudioFinishRecorderListener(AudioFinishListener listener) {
		finishListener = listener;
	}

	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Shows the pressed look at once, even though recording begins only when the long
			// click fires.
			setState(RECORD_STATE_TOUCH);
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchActive) {// is press active.
				if (isOutside(x, y)) {

					setState(RECORD_STATE_CANCEL);

				} else {

					setState(RECORD_STATE_TOUCH);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// No recording means a short tap or a failed start. The state is reset and the event
			// is passed to Button so click handling completes.
			if (!recording) {
				resetState();
				return super.onTouchEvent(event);
			}
			// Elapsed seconds since the start. For example, a release 450 ms after the start gives
			// 0.45, which is below 0.6, so the recording is stopped, not reported, and the toast
			// follows.
			recordDuration = (System.currentTimeMillis() - recordStartTime) / 1000f;
			if (!touchActive || recordDuration < 0.6f) {
				recorder.stop();
				delayHandler.sendEmptyMessageDelayed(274, 1300);
			} else {// release touch.
				// A release in the touch state delivers the recording. A release in the cancel
				// state stops it without reporting.
				if (recordState == RECORD_STATE_TOUCH) {
					recorder.stop();

					if (finishListener != null) {
						finishListener.onAudioFinished(recordDuration, recorder.getFilePath());
					}
				} else
					if (recordState == RECORD_STATE_CANCEL) {
					recorder.stop();
				}
			}
			// Every handled release returns the button to the normal state and clears the
			// recording flags.
			resetState();
			break;
		default:
			break;
		}

		return super.onTouchEvent(event);
	}

	private void resetState() {
		touchActive = false;
		setState(RECORD_STATE_NORMAL);
		recording = false;
		recordDuration = 0;
	}

	/**
	 * Cancel zone: x outside 0..width, or y more than 50 px above the top or below the bottom.
	 * With height 120, y = -60 and y = 171 are outside, and y = 160 is inside.
	 */
	private boolean isOutside(int x, int y) {
		return (x < 0) || (x > getWidth())

		|| (y < -DISTANCE_TO_CANCEL) || (y > getHeight() + DISTANCE_TO_CANCEL);
	}

	private void setState(int state) {

		// Backgrounds and text are reapplied only when the state actually changes, so repeated
		// move events in one zone do nothing.
		if (recordState != state) {
			recordState = state;
			switch (recordState) {
			case RECORD_STATE_NORMAL:
				setBackgroundResource(R.drawable.square_icon_yuyin);
				setText("按住 说话");
				break;

			case RECORD_STATE_CANCEL:
				setBackgroundResource(R.drawable.square_icon_yuyin);
				setText("手指上滑，取消发送");
				break;

			case RECORD_STATE_TOUCH:
				setBackgroundResource(R.drawable.square_icon_yuyin_press);
				setText("手指上滑 结束");
				break;

			}
		}

	}

	@Override
	public boolean onPreDraw() {

		return false;
	}

}
