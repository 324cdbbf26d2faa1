package com.elvavan.cnmeach.newpack.util.media.audio.voice.player;

/**
 * What an AmrRecorder tells its listener while it records (written from its listener,
 * activity.EditWeddingOathActivity).
 */
public interface RecordCallback {

	/** The longest recording was reached; the recording has stopped. */
	void onRecordComplete();

	/** Once a second while recording: the seconds recorded so far, from 1. */
	void onTimeTick(int time);

	/** The recording could not be made. */
	void onRecordError();

	/** The recording stopped: its file is complete. */
	void onRecordingReset();

	/** Four times a second while recording: the loudest level since the last report (0 to 32767). */
	void onProgressUpdate(int progress);

	/** The recording stopped: what showed it recording may go. */
	void onPopupDismissed();
}
