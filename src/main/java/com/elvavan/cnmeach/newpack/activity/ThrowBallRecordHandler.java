/*
 * Handles the recorder's message. Any message other than RECORDED is reported as a failed voice. A
 * recorded one is stored on the activity, shown in the count row, and sent for upload by
 * broadcast, with the loading progress up until ThrowBallReceiver matches the answer.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.newpack.util.VoiceRecordHelper;
import com.elvavan.cnmeach.util.ToastManager;

/**
 * The hold-to-talk recorder's news (VoiceRecordHelper): a voice recorded is kept and uploaded (the service's ACTION_REQUEST_SET_VOICE_FILE_SCORE; its address comes to ThrowBallReceiver); a failed one is told (written from its caller, NewThrowBallIndexActivity1).
 */
class ThrowBallRecordHandler extends Handler {

	private final NewThrowBallIndexActivity1 activity;

	ThrowBallRecordHandler(NewThrowBallIndexActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Every other what value counts as a failure, not only one named code.
		if (msg.what != VoiceRecordHelper.RECORDED) {
			ToastManager.getInstance().show(activity.getString(R.string.throw_ball_voice_failed));
			return;
		}
		activity.voicePath = (String) msg.obj;
		activity.voiceLength = msg.arg1;
		// The old file id is cleared so that only this upload's answer can set a new one.
		activity.voiceFileId = null;
		activity.voiceRecorded = true;
		activity.pickIcon.setImageResource(R.drawable.throw_ball_voice_icon);
		// arg1 is the length, shown with a double-quote mark: for example, 5 shows as 5".
		activity.giftCountText.setText(msg.arg1 + "\"");
		activity.giftCountText.setTextColor(activity.getResources().getColor(R.color.throw_ball_selected));
		activity.showLoadingProgress();
		Intent intent = new Intent(Events.ACTION_REQUEST_SET_VOICE_FILE_SCORE);
		intent.putExtra("fileUrl", activity.voicePath);
		intent.putExtra("fileName", String.valueOf(System.currentTimeMillis() * 2));
		// ThrowBallReceiver compares viewId with voicePath, so an answer for an earlier recording
		// is ignored.
		intent.putExtra("viewId", activity.voicePath);
		intent.putExtra("len", String.valueOf(msg.arg1));
		intent.putExtra("isNeedScore", false);
		activity.sendBroadcast(intent);
	}
}
