package com.elvavan.cnmeach.activity;

import android.media.MediaPlayer;

/**
 * The end of my voice playing on NewPersonInfo (written from startVoice, its caller): the player is
 * released, the page is idle again (voiceState 0 stops the clock and the wheel), the effect is told the
 * voice stopped, the voice view is drawn again and a voice change that came while it played is applied.
 */
class NewPersonInfoVoiceCompletionListener implements MediaPlayer.OnCompletionListener {

	private final NewPersonInfo activity;

	NewPersonInfoVoiceCompletionListener(NewPersonInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		activity.voiceState = 0;
		activity.voiceBusy = false;
		if (activity.mediaPlayer != null) {
			activity.mediaPlayer.reset();
			activity.mediaPlayer.release();
			activity.mediaPlayer = null;
		}
		activity.refreshVoiceView();
		activity.applyPendingVoiceUpdate();
	}
}
