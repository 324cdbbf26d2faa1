/*
 * Wraps one MediaRecorder for microphone capture to AAC files and one MediaPlayer for playing a
 * file, releasing any earlier instance before building a new one. Playback starts the app's music
 * control service and stops it on completion, on error or in stopAudo; completion also notifies
 * the optional CallBack with null. The public State field is set to 4 when playback ends or fails,
 * and to 2 when recording stops or reports an error. Exceptions from the media calls are caught
 * and printed rather than passed to the caller.
 */
package com.elvavan.cnmeach.common.util;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.Log;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.module.piazza.PlazaFragment;

import java.io.File;
import java.io.IOException;

public class VideoRecorder {
    private MediaRecorder recorder = null;
    private String logTag = "VideoRecorder";
    private MediaPlayer player = null;
    /**
     * Written from the player and recorder listeners and from stopRecording.
     */
    public int State;
    private long stopTimeMillis;
    /**
     * Tag that callers store through setViewId; playback and recording never read it.
     */
    private String viewId = "";
    private CallBack callBack;

    public VideoRecorder(CallBack  callBack2){
        this.callBack = callBack2;
    }

    public VideoRecorder(){

    }

    /**
     * Returns the recorder's peak amplitude since the previous call, or 0 when no recorder exists
     * or the call throws.
     */
    public int getMaxAmplitude() {
        if (recorder != null)
            try {
                return recorder.getMaxAmplitude();
            } catch (Exception e) {
                e.printStackTrace();
            }
        return 0;
    }

    public String getViewId() {
        return viewId;
    }

    public boolean isPlayAudio(){
        if(player != null){
            return player.isPlaying();
        }else{
            return false;
        }
    }

    public void pauseAudio(){
        if(player != null && player.isPlaying()){
            player.pause();
        }
    }

    /**
     * Stops plaza audio first, then stops (if playing), resets and releases any earlier player so
     * its native resources are freed before a new one is built.
     */
    public void playAudio(String filepath) {
        PlazaFragment.stopPlazaAudioPlay();
        try {
            if(player != null) {
                if (player.isPlaying()) {
                    player.stop();
                }
                player.reset();
                player.release();
                player = null;
            }

            player = new MediaPlayer();
            Log.v(logTag, "文件playingFile:" + filepath);
            try {
                player.setDataSource(filepath);
                // prepare() is synchronous and blocks until the file is ready to play.
                player.prepare();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            player.setLooping(false);
            player.start();
            long startTimeMillis = System.currentTimeMillis();

            // Started after playback begins; the completion and error listeners and stopAudo stop
            // it again.
            App.startMusicControlService();

            // Runs the callback first, then, if the player no longer reports playing, stops the
            // service, sets State to 4 and records the stop time.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if(callBack != null){
                        callBack.onGet(null);
                    }
                    try {
                        if (mp != null) {
                            if (mp.isPlaying() == false) {
                                App.stopMusicControlService();

                                State = 4;
                                stopTimeMillis = System.currentTimeMillis();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    App.stopMusicControlService();

                    State = 4;
                    stopTimeMillis = System.currentTimeMillis();
                    // Returning false makes MediaPlayer also invoke the completion listener, so
                    // the callback still fires after an error.
                    return false;
                }
            });

            // The toast appears only when App.isRingModeEnable is false.
            if(!App.isRingModeEnable){
                String content = App.ctx.getString(R.string.listen_anywhere);
                MyToastUtil.getInstance().showToastOnCenter(content);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    public void startAudio(){
        try {
            if(player != null){
                player.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * MediaRecorder requires this order: audio source, output format, encoder, output file, then
     * prepare and start; calling them out of order throws IllegalStateException.
     */
    public void startRecording(File outputFile) throws Exception {
        try {
            // Any earlier recorder is reset and released here, so the null check below always
            // passes and a fresh recorder is built.
            if (recorder != null) {
                recorder.reset();
                recorder.release();
                recorder = null;
            }
            if (recorder == null) {
                recorder = new MediaRecorder();
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                File file = outputFile;
                // With no file given, the file goes under App.AUDIO_PATH, creating the directory
                // if it is missing, and is named "videorecorder" plus the index derived from the
                // user's jid plus ".aac".
                if (file == null) {
                    String dirPath = App.AUDIO_PATH;
                    File filesFile = new File(dirPath);
                    if (!filesFile.exists()) {
                        filesFile.mkdirs();
                        Log.v(logTag, "创建录音文件！" + filesFile.exists());
                    }
                    file = new File(dirPath, "videorecorder" + StringUtils.getindexJid(App.myVcard.getJid()) + ".aac");// 若流媒体为aac，则文件名后缀应使用aac
                }
                recorder.setOutputFile(file.getAbsolutePath());
                try {
                    recorder.prepare();
                    recorder.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Registered after start, so a failure during prepare or start does not pass
                // through this listener.
                recorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {

                    @Override
                    public void onError(MediaRecorder mr, int what, int extra) {
                        State = 2;
                    }
                });
                long startTimeMillis = System.currentTimeMillis();
                Log.e(logTag, "filepath:" + file.getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops only if the player is playing, then resets and releases it; the service is stopped
     * only when a player existed.
     */
    public void stopAudo() {
        try {
            if (player != null) {
                if (player.isPlaying()) {
                    player.stop();
                }
                player.reset();
                player.release();
                player = null;

                App.stopMusicControlService();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopRecording() {

        // Set before the null check, so State becomes 2 even when no recording is active.
        State = 2;

        try {
            if (recorder != null) {
                // stop() finalizes the output file, and release() then frees the native recorder.
                recorder.stop();
                recorder.release();
                recorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
