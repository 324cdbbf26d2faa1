package com.elvavan.cnmeach.activity;

import android.content.Intent;
import android.os.AsyncTask;

import com.elvavan.cnmeach.common.entity.Events;

/**
 * EditWeddingOathActivity's submit: the one proposed to agrees to the proposal of the screen's user
 * with the vow shown (the typed text) and the voice given (null for none), by the service's
 * ACTION_REQUEST_RESPONSE_PROPOSE (jabber:moblove:marriage:response); the answer comes back to
 * the screen's handleResponseQiuHun.
 */
class UploadOathTask extends AsyncTask<String, Void, Void> {

	private final EditWeddingOathActivity activity;
	private final String voice;

	UploadOathTask(EditWeddingOathActivity activity, String voice) {
		this.activity = activity;
		this.voice = voice;
	}

	@Override
	protected Void doInBackground(String... params) {
		Intent intent = new Intent(Events.ACTION_REQUEST_RESPONSE_PROPOSE);
		intent.putExtra("jid", activity.user.getJid());
		intent.putExtra("answer", "agree");
		intent.putExtra("txt", activity.oathText.getText().toString());
		intent.putExtra("voice", voice);
		activity.sendBroadcast(intent);
		return null;
	}
}
