/*
 * Defines recorder controls: start, stop, release, duration cap, recording state and output file
 * path.
 */
package com.elvavan.cnmeach.common.util.android.media.audio.recorder;

public interface ALAudioRecorderEngine {
    String getFilePath();

    int getMaxDuration();

    boolean isRecording();

    void release();

    void setMaxDuration(int maxDuration);

    void start();

    void stop();
}
