package com.talrera.lib.media.recorder;

import com.elvavan.cnmeach.common.util.android.media.audio.recorder.ALAudioRecordCallback;
import com.elvavan.cnmeach.common.util.android.media.audio.recorder.ALAudioRecorder;

import java.io.File;

/**
 * A recorder callback that leaves music playing elsewhere alone; the end of a recording comes
 * with its file. Starting to record and reaching the length limit need no answer here.
 */
public abstract class NoMusicControlCallBackFromRecorder implements ALAudioRecordCallback {

    private IAudioRecorderEngine recorder;

    public void setRecorder(IAudioRecorderEngine recorder) {
        this.recorder = recorder;
    }

    /** The recording has ended; audioFile holds it. */
    public void onRecordStop(File audioFile) {
    }

    @Override
    public void onRecordStop() {
        String path = recorder == null ? null : recorder.getFilePath();
        onRecordStop(path == null ? null : new File(path));
    }

    @Override
    public void onRecording() {
    }

    @Override
    public void onAudioAmplitudeChanged(int amplitude) {
    }

    @Override
    public void onAudioError(ALAudioRecorder.ALAudioRecordErroCode code) {
    }

    @Override
    public void onAudioProgressChanged(int recordedSecond) {
    }

    @Override
    public void onAudioMaxDurationReached() {
    }
}
