package com.elvavan.cnmeach.branch.show.core;

import com.elvavan.cnmeach.branch.show.model.ShowMessage;
import com.elvavan.cnmeach.common.util.android.media.audio.player.ALMusicPlayer;
import com.elvavan.cnmeach.common.util.android.media.audio.recorder.ALAudioRecorder;

/**
 * The show room's voice: the recording one makes and the message being played, written from its
 * caller (TalreraShowTimeActivity: getInstance, isRecording, stopRecording, isPlaying,
 * stopPlaying, getCurrentMessage). Not the branch.show.ShowManager (the room's own user, for the
 * show zone): this is its recorder (the current ALAudioRecorder) and player (ALMusicPlayer).
 */
public class ShowManager {

	private static final ShowManager instance = new ShowManager();

	private ALAudioRecorder recorder;
	private ALMusicPlayer player;
	private ShowMessage currentMessage;

	public static ShowManager getInstance() {
		return instance;
	}

	/** The recorder of a voice message now (the record panel's). */
	public void setRecorder(ALAudioRecorder recorder) {
		this.recorder = recorder;
	}

	/** The player of a message now, and that message. */
	public void setPlayer(ALMusicPlayer player, ShowMessage message) {
		this.player = player;
		this.currentMessage = message;
	}

	public boolean isRecording() {
		return recorder != null && recorder.isRecording();
	}

	public void stopRecording() {
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
	}

	public boolean isPlaying() {
		return player != null && player.isPlaying();
	}

	public void stopPlaying() {
		if (player != null) {
			player.stop();
			player = null;
		}
	}

	public int getPlayedSeconds() {
		return player == null ? 0 : player.getCurrentPosition() / 1000;
	}

	public ShowMessage getCurrentMessage() {
		return currentMessage;
	}

	public void setCurrentMessage(ShowMessage message) {
		currentMessage = message;
	}
}
