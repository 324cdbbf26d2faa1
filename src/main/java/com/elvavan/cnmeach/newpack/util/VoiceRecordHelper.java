package com.elvavan.cnmeach.newpack.util;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.branch.record.AmrRecorder;
import com.elvavan.cnmeach.newpack.util.media.audio.voice.player.RecordCallback;

import java.io.File;

/**
 * The older hold-to-talk recorder (written from its caller, newpack.activity.NewThrowBallIndexActivity1):
 * while the button is held a voice is recorded (the current recorder, AmrRecorder, into AUDIO_PATH)
 * and the recording view shows, with the seconds in the time view (may be null); on release the
 * handler gets RECORDED with the file's path (obj) and its seconds (arg1), or FAILED when nothing
 * of a second or more was recorded. A minute at most.
 */
public class VoiceRecordHelper implements View.OnTouchListener {

	public static final int FAILED = 0;
	public static final int RECORDED = 1;
	static final int MAX_MILLIS = 60 * 1000;

	private AmrRecorder recorder;
	private String path;
	private int seconds;

	private Context context;
	private TextView timeView;
	private View recordingView;
	private Handler handler;

	public void bind(Context context, View button, TextView timeView, View recordingView, Handler handler) {
		this.context = context;
		this.timeView = timeView;
		this.recordingView = recordingView;
		this.handler = handler;
		button.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				start(context, timeView, recordingView, handler);
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				finish(recordingView, handler);
				return true;
			default:
				return true;
		}
	}

	private void start(Context context, final TextView timeView, final View recordingView, final Handler handler) {
		new File(App.AUDIO_PATH).mkdirs();
		path = new File(App.AUDIO_PATH, "throwball_" + System.currentTimeMillis() + ".amr").getPath();
		seconds = 0;
		recorder = new AmrRecorder(context, MAX_MILLIS, path, "");
		recorder.setListener(new RecordCallback() {
			@Override
			public void onRecordComplete() {
				finish(recordingView, handler);
			}

			@Override
			public void onTimeTick(int time) {
				seconds = time;
				if (timeView != null) {
					timeView.setText(time + "\"");
				}
			}

			@Override
			public void onRecordError() {
				if (recorder != null) {
					recorder.release();
					recorder = null;
				}
				if (recordingView != null) {
					recordingView.setVisibility(View.GONE);
				}
				handler.sendEmptyMessage(FAILED);
			}

			@Override
			public void onRecordingReset() {
			}

			@Override
			public void onProgressUpdate(int progress) {
			}

			@Override
			public void onPopupDismissed() {
			}
		});
		if (recordingView != null) {
			recordingView.setVisibility(View.VISIBLE);
		}
		recorder.start();
	}

	private void finish(View recordingView, Handler handler) {
		if (recorder == null) {
			return;
		}
		AmrRecorder done = recorder;
		recorder = null;
		done.stop();
		done.release();
		if (recordingView != null) {
			recordingView.setVisibility(View.GONE);
		}
		File file = new File(path);
		if (seconds >= 1 && file.exists() && file.length() > 0) {
			handler.sendMessage(handler.obtainMessage(RECORDED, seconds, 0, path));
		} else {
			handler.sendEmptyMessage(FAILED);
		}
	}
}
