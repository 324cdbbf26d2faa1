package com.elvavan.cnmeach.newpack.util.media.audio.voice.event;

/** What else befell an AudioPlayer's sound (PlaybackCallback.onAudioEvent). */
public enum AudioEvent {
	/** The sound could not be read or played. */
	ERROR
}
