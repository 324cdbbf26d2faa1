package com.talrera.lib.media.player;

import android.content.Context;
import android.net.Uri;

import com.elvavan.cnmeach.common.util.android.media.audio.player.ALMusicPlayer;

/**
 * The player MediaManager makes: each play of a new path or Uri puts a fresh ALMusicPlayer on it
 * (the previous one is released quietly); the other calls go to the current one.
 */
public class TalreraMusicPlayer implements IMusicPlayerEngine {

    private final Context context;
    private final IMusicPlayerCallback callback;
    private ALMusicPlayer player;
    private boolean looping;
    private boolean countDownRequest;

    public TalreraMusicPlayer(Context context, IMusicPlayerCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    private void use(ALMusicPlayer next) {
        if (player != null) {
            player.stopNoCallback();
        }
        player = next;
        player.setLooping(looping);
        player.setCountDownRequest(countDownRequest);
        player.play();
    }

    @Override
    public void play(String path) {
        use(new ALMusicPlayer(context, path, callback));
    }

    @Override
    public void play(Uri uri) {
        use(new ALMusicPlayer(context, uri, callback));
    }

    @Override
    public void play() {
        if (player != null) {
            player.play();
        }
    }

    @Override
    public void play(boolean playWhenReady) {
        if (player != null) {
            player.play(playWhenReady);
        }
    }

    @Override
    public void resume() {
        if (player != null) {
            player.resume();
        }
    }

    @Override
    public void stop() {
        if (player != null) {
            player.stop();
        }
    }

    @Override
    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public boolean isLooping() {
        return looping;
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) {
            player.setLooping(looping);
        }
    }

    @Override
    public int getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    @Override
    public int getMusicDuration() {
        return player == null ? 0 : player.getMusicDuration();
    }

    @Override
    public String getMusicPath() {
        return player == null ? null : player.getMusicPath();
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @Override
    public void setCountDownRequest(boolean countDownRequest) {
        this.countDownRequest = countDownRequest;
        if (player != null) {
            player.setCountDownRequest(countDownRequest);
        }
    }
}
