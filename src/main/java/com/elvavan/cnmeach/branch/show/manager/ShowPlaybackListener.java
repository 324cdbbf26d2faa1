package com.elvavan.cnmeach.branch.show.manager;

/**
 * The room's voice as the screen follows it (ShowEventManager's listener), written from the
 * screen's methods (TalreraShowTimeActivity): playback progress, stopped or cleared; recording
 * started or cancelled, its panel opened or closed, a recording or stream ready (url and key).
 */
public interface ShowPlaybackListener {

	void onPlaybackStopped();

	void onPlayProgress(int seconds, int progress);

	void onPlaybackCleared();

	void onRecordingStarted();

	void onRecordingCancelled();

	void onRecordPanelOpened();

	void onRecordPanelClosed();

	void onRecordReady(String url, String key);

	void onStreamReady(String url, String key);
}
