package com.elvavan.cnmeach.activity;

import android.media.MediaPlayer;

/** An error of my voice playing on NewPersonInfo ends it as its end does (NewPersonInfoVoiceCompletionListener); the error is handled. */
class NewPersonInfoVoiceErrorListener implements MediaPlayer.OnErrorListener {

	private final NewPersonInfo activity;

	NewPersonInfoVoiceErrorListener(NewPersonInfo activity) {
		this.activity = activity;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		new NewPersonInfoVoiceCompletionListener(activity).onCompletion(mp);
		return true;
	}
}
