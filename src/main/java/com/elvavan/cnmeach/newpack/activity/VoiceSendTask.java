package com.elvavan.cnmeach.newpack.activity;

import android.os.Handler;
import android.os.Looper;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.util.ToastManager;

/**
 * The voice post's wait for the plaza's answer (written from NewPlazaAudioRecordActivity, its caller, which
 * starts it once the post is sent and cancels it when the answer comes, as the plaza's text post does):
 * with no answer in 30 seconds, the loading ends and the network error is told.
 */
class VoiceSendTask {

	private static final long TIMEOUT_MILLIS = 30 * 1000;

	private final NewPlazaAudioRecordActivity activity;

	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable timeout = new Runnable() {

		@Override
		public void run() {
			activity.dismissLoadingProgress();
			ToastManager.getInstance().show(activity.getString(R.string.networkerror));
		}
	};

	VoiceSendTask(NewPlazaAudioRecordActivity activity) {
		this.activity = activity;
	}

	void start(String[] params) {
		handler.postDelayed(timeout, TIMEOUT_MILLIS);
	}

	void cancelTask() {
		handler.removeCallbacks(timeout);
	}
}
