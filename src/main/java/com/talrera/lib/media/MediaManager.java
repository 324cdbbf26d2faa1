package com.talrera.lib.media;

import android.content.Context;
import android.os.Environment;

import com.talrera.lib.media.player.IMusicPlayerCallback;
import com.talrera.lib.media.player.IMusicPlayerEngine;
import com.talrera.lib.media.player.TalreraMusicPlayer;
import com.talrera.lib.media.recorder.AudioRecorder;
import com.talrera.lib.media.recorder.IAudioRecorderEngine;
import com.talrera.lib.media.recorder.IAudioRecorderListener;
import com.talrera.lib.media.recorder.NoMusicControlCallBackFromRecorder;
import com.talrera.lib.media.recorder.ListenerRecorderCallback;

/**
 * Makes the players and recorders of the app's voice messages; recordings and downloaded voice
 * files are kept in MEDIA_SAVE_PATH.
 */
public class MediaManager {

    public static final String MEDIA_SAVE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.talrera/media";

    public static IMusicPlayerEngine createMusicPlayer(Context context, IMusicPlayerCallback callback) {
        return new TalreraMusicPlayer(context, callback);
    }

    /** A recorder limited to maxDuration milliseconds, heard through callback. */
    /** A recorder that saves into savePath. */
    public static IAudioRecorderEngine createAmrRecoder(String savePath, int maxDuration, NoMusicControlCallBackFromRecorder callback) {
        AudioRecorder recorder = new AudioRecorder(null, savePath, null, maxDuration, callback);
        callback.setRecorder(recorder);
        return recorder;
    }

    public static IAudioRecorderEngine createAmrRecoder(int maxDuration, NoMusicControlCallBackFromRecorder callback) {
        AudioRecorder recorder = new AudioRecorder(null, MEDIA_SAVE_PATH, null, maxDuration, callback);
        callback.setRecorder(recorder);
        return recorder;
    }

    /** A recorder limited to maxDuration milliseconds, heard through listener. */
    public static IAudioRecorderEngine createRecoder(int maxDuration, IAudioRecorderListener listener) {
        ListenerRecorderCallback callback = new ListenerRecorderCallback(listener);
        AudioRecorder recorder = new AudioRecorder(null, MEDIA_SAVE_PATH, null, maxDuration, callback);
        callback.setRecorder(recorder);
        return recorder;
    }
}
