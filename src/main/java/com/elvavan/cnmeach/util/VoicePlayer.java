package com.elvavan.cnmeach.util;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.util.android.media.audio.player.ALMusicPlayer;
import com.elvavan.cnmeach.common.util.android.media.audio.player.ALMusicPlayerCallback;

/**
 * The older voice player (written from its caller, newpack.activity.NewThrowBallIndexActivity1): plays
 * one file at a time, tells whether it plays and stops. It plays through the current ALMusicPlayer;
 * the callback it was made with (may be null) hears the player's news.
 */
public class VoicePlayer {

	private final ALMusicPlayerCallback callback;
	private ALMusicPlayer player;

	public VoicePlayer(ALMusicPlayerCallback callback) {
		this.callback = callback;
	}

	/** Stops what plays, then plays the file at path. */
	public void play(String path) {
		stop();
		player = new ALMusicPlayer(App.ctx, path, new ALMusicPlayerCallback() {
			@Override
			public void onMusicProgressChanged(int progress) {
				if (callback != null) {
					callback.onMusicProgressChanged(progress);
				}
			}

			@Override
			public void onMusicPause() {
				if (callback != null) {
					callback.onMusicPause();
				}
			}

			@Override
			public void onMusicStop() {
				if (callback != null) {
					callback.onMusicStop();
				}
			}

			@Override
			public void onMusicError() {
				player = null;
				if (callback != null) {
					callback.onMusicError();
				}
			}

			@Override
			public void onMusicPlay() {
				if (callback != null) {
					callback.onMusicPlay();
				}
			}
		});
		if (player != null) {
			player.play();
		}
	}

	public boolean isPlaying() {
		return player != null && player.isPlaying();
	}

	public void stop() {
		if (player != null) {
			player.stop();
			player = null;
		}
	}
}
