package com.elvavan.cnmeach.newpack.util.media.audio.voice.event;

/**
 * What an AudioPlayer tells its listener (written from its listener,
 * activity.EditWeddingOathActivity).
 */
public interface PlaybackCallback {

	void onAudioStarted();

	/** The sound played to its end (onPlayStopped follows). */
	void onPlayComplete();

	/** Playing ended: stopped, at its end or on an error. */
	void onPlayStopped();

	void onAudioEvent(AudioEvent event);

	/** Once a second while playing: the seconds played, from 1. */
	void onTimeUpdated(int time);
}
