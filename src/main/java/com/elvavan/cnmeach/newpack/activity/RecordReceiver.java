package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.util.ToastManager;

/**
 * The voice post's answers (written from NewPlazaAudioRecordActivity, its caller): once the service has
 * uploaded the recorded voice, its address goes into the plaza post; the plaza's answer to the post
 * ends the send's wait and closes the screen, or tells why the post was refused.
 */
class RecordReceiver extends BroadcastReceiver {

	private final NewPlazaAudioRecordActivity activity;

	RecordReceiver(NewPlazaAudioRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Events.NOTIFY_UI_THE_UPLOAD_VOICE_FILE_RESULT.equals(action)) {
			activity.voicePath = intent.getStringExtra("fileUrl");
			activity.sendVoiceBroadcast();
		} else if (Events.ACTION_PLAZA_PUBLISH.equals(action)) {
			if (activity.sendTask != null) {
				activity.sendTask.cancelTask();
			}
			activity.dismissLoadingProgress();
			if (intent.getBooleanExtra("isSuc", false)) {
				ToastManager.getInstance().show(activity.getString(R.string.plaza_send_done));
				activity.finish();
			} else {
				String errorDesc = intent.getStringExtra("errorDesc");
				ToastManager.getInstance().show(TextUtils.isEmpty(errorDesc)
						? activity.getString(R.string.plaza_send_failed) : errorDesc);
			}
		}
	}
}
