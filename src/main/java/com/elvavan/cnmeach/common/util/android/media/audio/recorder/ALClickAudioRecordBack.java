/*
 * Callbacks for a click-driven recording: start, failure, and success with file path and time.
 */
package com.elvavan.cnmeach.common.util.android.media.audio.recorder;

public interface ALClickAudioRecordBack {
    void onRecordClickStart();

    void onRecordClickFail();

    void onRecordSuccess(String filePath, String time);
}
