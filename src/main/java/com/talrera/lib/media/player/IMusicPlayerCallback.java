package com.talrera.lib.media.player;

import com.elvavan.cnmeach.common.util.android.media.audio.player.ALMusicPlayerCallback;

/**
 * Hears a player made by MediaManager: play, pause, stop, error and the seconds played. The same
 * events as the app's own ALMusicPlayerCallback, which plays for it.
 */
public interface IMusicPlayerCallback extends ALMusicPlayerCallback {
}
