package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * EditWeddingOathActivity's receiver of the service's voice upload result
 * (Events.NOTIFY_UI_THE_UPLOAD_VOICE_FILE_RESULT): when the file uploaded is this screen's recording
 * (its viewId), the vow is submitted with the uploaded file's id (fileUrl).
 */
class WeddingOathReceiver extends BroadcastReceiver {

	private final EditWeddingOathActivity activity;

	WeddingOathReceiver(EditWeddingOathActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (activity.recorder != null && activity.recorder.getFilePath().equals(intent.getStringExtra("viewId"))) {
			activity.audioFileUrl = intent.getStringExtra("fileUrl");
			activity.submitAudio();
		}
	}
}
