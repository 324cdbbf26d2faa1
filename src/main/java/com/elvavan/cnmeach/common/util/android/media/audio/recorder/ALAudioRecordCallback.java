/*
 * Declares the callbacks a recorder uses to report amplitude, errors, the duration cap being
 * reached, elapsed seconds and stop or recording events.
 */
package com.elvavan.cnmeach.common.util.android.media.audio.recorder;

public interface ALAudioRecordCallback {
    void onAudioAmplitudeChanged(int amplitude);

    void onAudioError(ALAudioRecorder.ALAudioRecordErroCode code);

    void onAudioMaxDurationReached();

    void onAudioProgressChanged(int recordedSecond);

    void onRecordStop();
    void onRecording();
}
