package com.talrera.lib.media.recorder;

import com.elvavan.cnmeach.common.util.android.media.audio.recorder.ALAudioRecordCallback;
import com.elvavan.cnmeach.common.util.android.media.audio.recorder.ALAudioRecorder;

/**
 * Tells an IAudioRecorderListener what the recorder does: the first second as onBegin, the
 * amplitude as the volume, the end with the seconds recorded (onOutTime when the length limit
 * ended it) and errors.
 */
public class ListenerRecorderCallback implements ALAudioRecordCallback {

    private final IAudioRecorderListener listener;
    private IAudioRecorderEngine recorder;
    private int seconds;
    private boolean outOfTime;

    public ListenerRecorderCallback(IAudioRecorderListener listener) {
        this.listener = listener;
    }

    public void setRecorder(IAudioRecorderEngine recorder) {
        this.recorder = recorder;
    }

    @Override
    public void onAudioAmplitudeChanged(int amplitude) {
        listener.updateVolume(amplitude);
    }

    @Override
    public void onAudioError(ALAudioRecorder.ALAudioRecordErroCode code) {
        listener.onError();
    }

    @Override
    public void onAudioMaxDurationReached() {
        outOfTime = true;
        recorder.stop();
    }

    @Override
    public void onAudioProgressChanged(int recordedSecond) {
        if (recordedSecond == 1 && seconds == 0) {
            listener.onBegin();
        }
        seconds = recordedSecond;
    }

    @Override
    public void onRecordStop() {
        if (outOfTime) {
            listener.onOutTime(seconds, recorder.getFilePath());
        } else {
            listener.onFinished(seconds, recorder.getFilePath());
        }
    }

    @Override
    public void onRecording() {
        outOfTime = false;
        seconds = 0;
    }
}
