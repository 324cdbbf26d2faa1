package com.talrera.lib.media.player;

import android.net.Uri;

import com.elvavan.cnmeach.common.util.android.media.audio.player.ALMusicPlayerEngine;

/**
 * A player made by MediaManager: the app's ALMusicPlayerEngine, plus playing a given path or Uri
 * and counting the reported seconds down instead of up.
 */
public interface IMusicPlayerEngine extends ALMusicPlayerEngine {

    void play(String path);

    void play(Uri uri);

    void setCountDownRequest(boolean countDownRequest);
}
