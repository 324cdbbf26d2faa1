package com.talrera.lib.media.recorder;

/**
 * Hears a recorder made by MediaManager.createRecoder: its start, the volume, the end (seconds
 * recorded and the file), the length limit reached, and errors.
 */
public interface IAudioRecorderListener {

    void onBegin();

    void updateVolume(int decibel);

    void onFinished(float second, String audioFilePath);

    void onOutTime(float second, String audioFilePath);

    void onError();
}
