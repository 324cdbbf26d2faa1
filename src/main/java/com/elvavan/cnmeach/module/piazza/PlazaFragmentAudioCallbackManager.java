/*
 * Fans out audio download and playback events from one shared ALAudioPlayTask callback to every
 * registered PlazaFragmentAudioCallback. The static audioPlayTaskCallback is the object a play
 * task is given, and each of its methods loops over the listener Vector in registration order.
 * onMusicPlay sends an app-wide start broadcast before the listeners run, and onMusicPause and
 * onMusicStop send the stop broadcast. Listeners join and leave through addListener and
 * removeListener, which ignore null and never add the same listener twice.
 */
package com.elvavan.cnmeach.module.piazza;

import android.content.Intent;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.android.media.audio.player.ALMusicPlayerCallback;
import com.elvavan.cnmeach.common.util.audio.play.ALAudioPlayTask;
import com.elvavan.cnmeach.common.util.net.download.ALHttpDownloadTask;

import java.util.Vector;

public class PlazaFragmentAudioCallbackManager {
    /**
     * size() is re-read on every pass of the dispatch loops, so a listener added while an event is
     * being delivered is also called in that same round.
     */
    private static Vector<PlazaFragmentAudioCallback> callbacks;
    /**
     * Public and static so that every play task can be handed this single instance; the static
     * block below creates it when the class initialises.
     */
    public static ALAudioPlayTask.ALAudioPlayTaskCallback audioPlayTaskCallback;

    /**
     * Extends the music player callback, so listeners get the four download events declared here
     * plus the play, pause, stop, progress and error events.
     */
    public interface PlazaFragmentAudioCallback extends ALMusicPlayerCallback {
        void onDownloadFail(ALHttpDownloadTask.ALHttpDownloadErrorCode aLHttpDownloadErrorCode);

        void onDownloadFinish(String str);

        void onPreDownload();

        void onUpdateProcess(int i);
    }

    static {
        // The Vector is created before the anonymous callback, so dispatch never meets a null
        // list.
        callbacks = new Vector<PlazaFragmentAudioCallback>();
        audioPlayTaskCallback = new ALAudioPlayTask.ALAudioPlayTaskCallback() {
            public void onPreDownload() {
                // With no listeners registered, the event is dropped; nothing stores it for
                // listeners that register later.
                if (PlazaFragmentAudioCallbackManager.callbacks.size() > 0) {
                    for (int i = 0; i < PlazaFragmentAudioCallbackManager.callbacks.size(); i++) {
                        ((PlazaFragmentAudioCallback) PlazaFragmentAudioCallbackManager.callbacks.get(i)).onPreDownload();
                    }
                }
            }

            public void onUpdateProcess(int progress) {
                if (PlazaFragmentAudioCallbackManager.callbacks.size() > 0) {
                    for (int i = 0; i < PlazaFragmentAudioCallbackManager.callbacks.size(); i++) {
                        ((PlazaFragmentAudioCallback) PlazaFragmentAudioCallbackManager.callbacks.get(i)).onUpdateProcess(progress);
                    }
                }
            }

            public void onDownloadFinish(String toPath) {
                if (PlazaFragmentAudioCallbackManager.callbacks.size() > 0) {
                    for (int i = 0; i < PlazaFragmentAudioCallbackManager.callbacks.size(); i++) {
                        ((PlazaFragmentAudioCallback) PlazaFragmentAudioCallbackManager.callbacks.get(i)).onDownloadFinish(toPath);
                    }
                }
            }

            public void onDownloadFail(ALHttpDownloadTask.ALHttpDownloadErrorCode errCode) {
                if (PlazaFragmentAudioCallbackManager.callbacks.size() > 0) {
                    for (int i = 0; i < PlazaFragmentAudioCallbackManager.callbacks.size(); i++) {
                        ((PlazaFragmentAudioCallback) PlazaFragmentAudioCallbackManager.callbacks.get(i)).onDownloadFail(errCode);
                    }
                }
            }

            public void onMusicPlay() {
                // The broadcast is sent before any listener's onMusicPlay, so broadcast receivers
                // hear about playback even when no listener is registered.
                PlazaFragmentAudioCallbackManager.notifyStartPlay();
                if (PlazaFragmentAudioCallbackManager.callbacks.size() > 0) {
                    for (int i = 0; i < PlazaFragmentAudioCallbackManager.callbacks.size(); i++) {
                        ((PlazaFragmentAudioCallback) PlazaFragmentAudioCallbackManager.callbacks.get(i)).onMusicPlay();
                    }
                }
            }

            public void onMusicPause() {
                PlazaFragmentAudioCallbackManager.notifyStopPlay();
                if (PlazaFragmentAudioCallbackManager.callbacks.size() > 0) {
                    for (int i = 0; i < PlazaFragmentAudioCallbackManager.callbacks.size(); i++) {
                        ((PlazaFragmentAudioCallback) PlazaFragmentAudioCallbackManager.callbacks.get(i)).onMusicPause();
                    }
                }
            }

            public void onMusicProgressChanged(int percent) {
                if (PlazaFragmentAudioCallbackManager.callbacks.size() > 0) {
                    for (int i = 0; i < PlazaFragmentAudioCallbackManager.callbacks.size(); i++) {
                        ((PlazaFragmentAudioCallback) PlazaFragmentAudioCallbackManager.callbacks.get(i)).onMusicProgressChanged(percent);
                    }
                }
            }

            public void onMusicStop() {
                // Pause and stop send the same stop broadcast; onMusicError and the download
                // events send no broadcast at all.
                PlazaFragmentAudioCallbackManager.notifyStopPlay();
                if (PlazaFragmentAudioCallbackManager.callbacks.size() > 0) {
                    for (int i = 0; i < PlazaFragmentAudioCallbackManager.callbacks.size(); i++) {
                        ((PlazaFragmentAudioCallback) PlazaFragmentAudioCallbackManager.callbacks.get(i)).onMusicStop();
                    }
                }
            }

            public void onMusicError() {
                if (PlazaFragmentAudioCallbackManager.callbacks.size() > 0) {
                    for (int i = 0; i < PlazaFragmentAudioCallbackManager.callbacks.size(); i++) {
                        ((PlazaFragmentAudioCallback) PlazaFragmentAudioCallbackManager.callbacks.get(i)).onMusicError();
                    }
                }
            }
        };
    }

    public static void addListener(PlazaFragmentAudioCallback callback) {
        // contains compares with equals, so a listener that is already registered is not added
        // again and receives each event once.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.addElement(callback);
        }
    }

    public static void removeListener(PlazaFragmentAudioCallback callback) {
        if (callback != null) {
            // Removing a listener that was never added leaves the Vector unchanged.
            callbacks.remove(callback);
        }
    }

    static void notifyStartPlay() {
        sendStartPlayBroadcast();
    }

    static void notifyStopPlay() {
        sendStopPlayBroadcast();
    }

    private static void sendStartPlayBroadcast() {
        // Sent through the application context, so it does not depend on any activity being in
        // front.
        Intent intent = new Intent(Events.NOTIFY_UI_PLAZA_AUDIO_START_PLAY);
        App.ctx.sendBroadcast(intent);
    }

    private static void sendStopPlayBroadcast() {
        Intent intent = new Intent(Events.NOTIFY_UI_PLAZA_AUDIO_STOP_PLAY);
        App.ctx.sendBroadcast(intent);
    }
}
