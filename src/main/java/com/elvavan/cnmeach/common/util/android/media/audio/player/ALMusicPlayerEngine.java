/*
 * Lets callers start, pause, resume and stop one audio clip, set looping, and query its position,
 * duration, source path and whether it is playing.
 */
package com.elvavan.cnmeach.common.util.android.media.audio.player;

public interface ALMusicPlayerEngine {

    public void play();

    public void play(boolean playWhenReady);
    
    public void resume();

    public void stop();

    public void pause();

    public boolean isLooping();

    public void setLooping(boolean looping);

    public int getCurrentPosition();

    public int getMusicDuration();

    public String getMusicPath();

    public boolean isPlaying();

}
