package com.talrera.lib.media.recorder;

import com.elvavan.cnmeach.common.util.android.media.audio.recorder.ALAudioRecordCallback;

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

    public abstract void onRecordStop(File audioFile);

    @Override
    public void onRecordStop() {
        String path = recorder == null ? null : recorder.getFilePath();
        onRecordStop(path == null ? null : new File(path));
    }

    @Override
    public void onRecording() {
    }

    @Override
    public void onAudioMaxDurationReached() {
    }
}
