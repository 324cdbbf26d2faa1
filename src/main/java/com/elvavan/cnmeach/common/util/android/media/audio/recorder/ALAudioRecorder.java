/*
 * Records microphone audio into an AAC ADTS file through MediaRecorder. start builds and prepares
 * the recorder on first use through prepareRecorder, then posts two self-repeating runnables on a
 * Handler: one reports elapsed seconds every 1000 ms and one polls peak amplitude every 250 ms.
 * stop, the recorder's error listener and its info listener all go through stopRecording, which
 * stops and releases the recorder, removes both runnables and fires onRecordStop. release does the
 * same teardown without onRecordStop and then drops the callback. A null mediaRecorder is the
 * shared "not prepared" state that start, stop and both runnables check.
 */
package com.elvavan.cnmeach.common.util.android.media.audio.recorder;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.text.TextUtils;

import com.elvavan.cnmeach.common.util.ALSdcardUtils;
import com.elvavan.cnmeach.common.util.android.ALFileManager;

import java.io.File;

public class ALAudioRecorder implements ALAudioRecorderEngine {

    /**
     * Codes passed to onAudioError: init fail when prepare throws, no external storage when the
     * storage check fails, and unknown from the MediaRecorder error listener.
     */
    public enum ALAudioRecordErroCode {
        AL_AUDIO_RECORD_TYPE_ERROR_INIT_RECORDER_FAIL, AL_AUDIO_RECORD_TYPE_ERROR_NO_EXTENAL_STORAGE,
        AL_AUDIO_RECORD_TYPE_ERROR_UNKONW
    }

    private MediaRecorder mediaRecorder;
    private String filePath;
    private String directory;
    private String fileName;
    private Handler handler;
    private int recordedSeconds;
    private boolean recording;
    private final String filePrefix = "audio_";
    private final String fileExtension = ".aac";
    /**
     * A value of -1 means no cap; any other value goes to MediaRecorder.setMaxDuration, which
     * takes milliseconds.
     */
    private int maxDuration = -1;
    private ALAudioRecordCallback callback;
    /**
     * Both runnables reschedule themselves and keep running until removeCallbacks is called on
     * this handler.
     */
    private Runnable progressRunnable, amplitudeRunnable;

    /**
     * Handler() binds to the constructing thread's Looper, so this must run on a thread that has
     * one, and the runnables run on that thread.
     */
    public ALAudioRecorder(Context context, String directory, String fileName, ALAudioRecordCallback callback) {
        this.directory = directory;
        this.fileName = fileName;
        this.handler = new Handler();
        this.callback = callback;
        progressRunnable = new Runnable() {

            @Override
            public void run() {
                // The callback is checked because release sets it to null while a post may still
                // be queued.
                if (ALAudioRecorder.this.callback != null && mediaRecorder != null) {
                    ALAudioRecorder.this.callback.onAudioProgressChanged(recordedSeconds);
                }
                // startRecording resets the counter to 1, so the first report, 1000 ms after
                // start, is 1, and the next one is 2.
                recordedSeconds++;
                handler.postDelayed(this, 1000);
            }

        };
        amplitudeRunnable = new Runnable() {

            @Override
            public void run() {
                if (ALAudioRecorder.this.callback != null && mediaRecorder != null) {
                    // getMaxAmplitude returns the peak since its previous call, so each report
                    // covers roughly the last 250 ms.
                    ALAudioRecorder.this.callback.onAudioAmplitudeChanged(mediaRecorder.getMaxAmplitude());
                }
                handler.postDelayed(this, 250);
            }

        };
    }

    /**
     * Same as the other constructor, but it also sets the duration cap applied when the recorder
     * is next prepared.
     */
    public ALAudioRecorder(Context context, String directory, String fileName, int maxDuration,
            ALAudioRecordCallback callback) {
        this.directory = directory;
        this.fileName = fileName;
        this.handler = new Handler();
        this.callback = callback;
        this.maxDuration = maxDuration;
        progressRunnable = new Runnable() {

            @Override
            public void run() {
                if (ALAudioRecorder.this.callback != null && mediaRecorder != null) {
                    ALAudioRecorder.this.callback.onAudioProgressChanged(recordedSeconds);
                }
                recordedSeconds++;
                handler.postDelayed(this, 1000);
            }

        };
        amplitudeRunnable = new Runnable() {

            @Override
            public void run() {
                if (ALAudioRecorder.this.callback != null && mediaRecorder != null) {
                    ALAudioRecorder.this.callback.onAudioAmplitudeChanged(mediaRecorder.getMaxAmplitude());
                }
                handler.postDelayed(this, 250);
            }

        };
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    @Override
    public int getMaxDuration() {
        return maxDuration;
    }

    @Override
    public boolean isRecording() {
        return recording;
    }

    /**
     * Tears down like stopRecording but fires no onRecordStop, and it nulls the callback, so no
     * later event from this instance is reported.
     */
    @Override
    public void release() {
        recording = false;
        if (mediaRecorder != null) {
            try {
                // MediaRecorder.stop throws RuntimeException when no valid data was captured;
                // catching it lets release and cleanup still run.
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }
        this.handler.removeCallbacks(progressRunnable);
        this.handler.removeCallbacks(amplitudeRunnable);
        callback = null;
    }

    @Override
    public void setMaxDuration(int maxDuration) {
        // Takes effect only at the next prepareRecorder; a recorder that is already prepared keeps
        // its old cap.
        this.maxDuration = maxDuration;
    }

    @Override
    public void start() {
        startRecording();
    }

    @Override
    public void stop() {
        stopRecording();
    }

    /**
     * On any failure this leaves mediaRecorder null, which startRecording checks right after the
     * call.
     */
    private void prepareRecorder() {
        if (!ALSdcardUtils.isExtStorageAvailable()) {
            if (callback != null) {
                callback.onAudioError(ALAudioRecordErroCode.AL_AUDIO_RECORD_TYPE_ERROR_NO_EXTENAL_STORAGE);
            }
        } else {
            mediaRecorder = new MediaRecorder();
            // MediaRecorder requires the source, then the format, then the encoder to be set
            // before the output file and prepare.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            if (maxDuration != -1) {
                mediaRecorder.setMaxDuration(maxDuration);
            }
            File directoryFile = new File(directory);
            // Creates any missing directories in the path before the output file is placed there.
            if (!ALFileManager.isFileExsit(this.directory)) {
                directoryFile.mkdirs();
            }
            if (TextUtils.isEmpty(fileName)) {
                // With the clock at 1234 this gives audio_1234.aac. The name is stored in the
                // field, so later preparations reuse it.
                fileName = filePrefix + System.currentTimeMillis() + fileExtension;
            }
            final File outputFile = new File(directoryFile, fileName);
            outputFile.deleteOnExit();
            // filePath is set before prepare, so getFilePath returns it even when prepare fails.
            filePath = outputFile.getAbsolutePath();
            mediaRecorder.setOutputFile(outputFile.getAbsolutePath());
            mediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {

                @Override
                public void onError(MediaRecorder mr, int what, int extra) {
                    // stopRecording fires onRecordStop before the unknown-error callback below.
                    stopRecording();
                    if (callback != null) {
                        callback.onAudioError(ALAudioRecordErroCode.AL_AUDIO_RECORD_TYPE_ERROR_UNKONW);
                    }
                }
            });
            mediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {

                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    // Every info event stops recording. Only the max-duration event additionally
                    // reports onAudioMaxDurationReached.
                    stopRecording();
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        if (callback != null) {
                            callback.onAudioMaxDurationReached();
                        }
                    }
                }
            });
            try {
                mediaRecorder.prepare();
            } catch (Exception e) {
                // Releasing and nulling here makes startRecording return quietly after the
                // init-fail callback.
                mediaRecorder.release();
                mediaRecorder = null;
                if (callback != null) {
                    callback.onAudioError(ALAudioRecordErroCode.AL_AUDIO_RECORD_TYPE_ERROR_INIT_RECORDER_FAIL);
                }
            }
        }
    }

    private void startRecording() {
        // A repeat start while recording is ignored.
        if (recording) {
            return;
        }

        if (mediaRecorder == null) {
            prepareRecorder();
        }
        // Still null means prepareRecorder failed and has already reported the error.
        if (mediaRecorder == null) {
            return;
        }
        try {
            mediaRecorder.start();
        } catch (RuntimeException e) {
            // A failed start releases the recorder and rethrows to the caller; recording stays
            // false and no runnable is posted.
            mediaRecorder.release();
            mediaRecorder = null;
            throw e;
        }
        recording = true;
        // Removing pending posts first keeps each runnable scheduled at most once.
        this.handler.removeCallbacks(progressRunnable);
        this.handler.removeCallbacks(amplitudeRunnable);
        recordedSeconds = 1;
        this.handler.postDelayed(progressRunnable, 1000);
        this.handler.postDelayed(amplitudeRunnable, 250);
    }

    private void stopRecording() {
        // With nothing prepared it returns without onRecordStop, so a second stop fires no
        // callback.
        if (mediaRecorder == null) {
            return;
        }
        recording = false;
        if (mediaRecorder != null) {
            // A throwable from stop is printed and swallowed; the recorder is still released, and
            // handler cleanup and onRecordStop below still run.
            try {
                mediaRecorder.stop();
            } catch (Throwable t) {
                t.printStackTrace();
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }
        // Removing both runnables ends the periodic progress and amplitude reports.
        this.handler.removeCallbacks(progressRunnable);
        this.handler.removeCallbacks(amplitudeRunnable);
        if (callback != null) {
            callback.onRecordStop();
        }
    }
}
