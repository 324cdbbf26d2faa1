package com.elvavan.cnmeach.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * EditWeddingOathActivity's timer handler: message 0 carries the recording's level (arg1), shown
 * on the recording popup's bar.
 */
class WeddingOathHandler extends Handler {

	private final EditWeddingOathActivity activity;

	WeddingOathHandler(EditWeddingOathActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			activity.popupProgressBar.setProgress(msg.arg1);
		}
	}
}
