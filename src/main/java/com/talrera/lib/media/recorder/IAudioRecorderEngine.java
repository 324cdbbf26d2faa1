package com.talrera.lib.media.recorder;

import com.elvavan.cnmeach.common.util.android.media.audio.recorder.ALAudioRecorderEngine;

/**
 * A recorder made by MediaManager: the app's ALAudioRecorderEngine.
 */
public interface IAudioRecorderEngine extends ALAudioRecorderEngine {
}
