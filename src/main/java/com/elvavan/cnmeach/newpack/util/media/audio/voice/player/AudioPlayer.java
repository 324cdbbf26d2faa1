package com.elvavan.cnmeach.newpack.util.media.audio.voice.player;

import android.content.Context;
import android.media.AudioManager;

import com.elvavan.cnmeach.common.util.android.media.audio.player.ALMusicPlayer;
import com.elvavan.cnmeach.common.util.android.media.audio.player.ALMusicPlayerCallback;
import com.elvavan.cnmeach.newpack.util.media.audio.voice.event.AudioEvent;
import com.elvavan.cnmeach.newpack.util.media.audio.voice.event.PlaybackCallback;

/**
 * Plays a recorded file once (written from its caller, activity.EditWeddingOathActivity): the
 * current app's ALMusicPlayer, its news handed on to a PlaybackCallback.
 */
public class AudioPlayer implements ALMusicPlayerCallback {

	private final Context context;
	private final PlaybackCallback callback;
	private final ALMusicPlayer player;

	public AudioPlayer(Context context, String path, PlaybackCallback callback) {
		this.context = context;
		this.callback = callback;
		this.player = new ALMusicPlayer(context, path, this);
	}

	/** Through the loudspeaker (true) or the earpiece. */
	public void setSpeakerOn(boolean on) {
		((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setSpeakerphoneOn(on);
	}

	public void play() {
		player.play();
	}

	public void stop() {
		player.stopNoCallback();
		callback.onPlayStopped();
	}

	@Override
	public void onMusicPlay() {
		callback.onAudioStarted();
	}

	@Override
	public void onMusicProgressChanged(int progress) {
		callback.onTimeUpdated(progress);
	}

	/** Only the end of the sound comes here: stop() stops the player without its callback. */
	@Override
	public void onMusicStop() {
		callback.onPlayComplete();
		callback.onPlayStopped();
	}

	@Override
	public void onMusicError() {
		callback.onAudioEvent(AudioEvent.ERROR);
		callback.onPlayStopped();
	}

	/** Never paused: play and stop are all it offers. */
	@Override
	public void onMusicPause() {
	}
}
