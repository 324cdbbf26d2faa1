/*
 * Receives a player's events: per-second progress values, pause, stop, error and playback start.
 */
package com.elvavan.cnmeach.common.util.android.media.audio.player;

public interface ALMusicPlayerCallback {

    public void onMusicProgressChanged(int progrss);

    public void onMusicPause();

    public void onMusicStop();

    public void onMusicError();

    public void onMusicPlay();
}
