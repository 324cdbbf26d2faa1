package com.talrera.lib.media.recorder;

import android.content.Context;

import com.elvavan.cnmeach.common.util.android.media.audio.recorder.ALAudioRecordCallback;
import com.elvavan.cnmeach.common.util.android.media.audio.recorder.ALAudioRecorder;

/**
 * The recorder MediaManager makes: the app's ALAudioRecorder (MediaRecorder from the microphone,
 * with its error codes, AudioRecorder.ALAudioRecordErroCode).
 */
public class AudioRecorder extends ALAudioRecorder implements IAudioRecorderEngine {

    public AudioRecorder(Context context, String directory, String fileName, int maxDuration,
            ALAudioRecordCallback callback) {
        super(context, directory, fileName, maxDuration, callback);
    }
}
