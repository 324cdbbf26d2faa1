package com.elvavan.cnmeach.newpack.util.audio.player;

import com.elvavan.cnmeach.common.util.net.download.ALHttpDownloadTask.ALHttpDownloadErrorCode;

/**
 * What an AudioPlayer tells its screen: the download of the voice (start, progress, failure), its
 * playing (ready, start, progress, stop) and a price change. Written from its one implementer,
 * ShowCustomGiftDetailActivity.
 */
public interface AudioListener {

	void onLoadStart();

	void onLoadError(String error);

	void onBufferProgress(int percent);

	void onPlayPrepared();

	void onPlayStart();

	void onPlayProgress();

	void onPlayStop();

	void onPriceChange(int price);

	void onAudioError(ALHttpDownloadErrorCode e);
}
