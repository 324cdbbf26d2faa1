package com.elvavan.cnmeach.activity;

import android.view.MotionEvent;
import android.view.View;

import com.elvavan.cnmeach.App;

import java.io.File;

/**
 * EditWeddingOathActivity's record button: held down it records the vow to a new file under the
 * app's audio folder with the recording popup shown; let go, the recording stops (the recorder then
 * tells the screen, which offers the recording to play).
 */
class RecordTouchListener implements View.OnTouchListener {

	private final EditWeddingOathActivity activity;

	RecordTouchListener(EditWeddingOathActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!activity.isBusy) {
				activity.isBusy = true;
				activity.startTime = System.currentTimeMillis();
				activity.clearTimeText();
				activity.initRecorder(new File(App.AUDIO_PATH, "oath_" + activity.startTime + ".amr").getPath());
				activity.recorder.start();
				activity.showPopup();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (activity.isBusy) {
				activity.isBusy = false;
				activity.recorder.stop();
			}
			return true;
		default:
			return false;
		}
	}
}
