/*
 * Plays one audio clip through Android's MediaPlayer and reports what happens through a callback.
 * The clip can come from a file path, a content URI or a raw resource. Path and raw sources are
 * loaded when the object is built and are ready at once. A URI source is loaded on first play,
 * prepared in the background, and starts itself once ready. While playing, a Handler ticker
 * reports a once-per-second counter that counts up from 1 or down from the duration in seconds.
 * Stop, a non-looping end and errors all release the player and set mediaPlayer to null, so the
 * next play reloads from the stored source.
 */
package com.elvavan.cnmeach.common.util.android.media.audio.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;

import com.elvavan.cnmeach.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ALMusicPlayer implements ALMusicPlayerEngine {

    /**
     * Decides which stored field (path, uri or resId) a reload reads, and what getMusicPath
     * returns.
     */
    private enum MusicSourceType {
        AL_MUSIC_TYPE_STRING_PATH, AL_MUSIC_TYPE_URI, AL_MUSIC_TYPE_RAW_SOURCE,
    }

    private MusicSourceType sourceType;

    private MediaPlayer mediaPlayer;

    /**
     * True only between prepareAsync and onPrepared for a URI source. While it is set, play,
     * resume and pause leave the player alone, and isPlaying reports false.
     */
    public boolean isPreparing = false;

    /**
     * Kept apart from the player so that a player created later gets the same setting. Completion
     * listeners also read it when a clip ends.
     */
    private boolean looping;

    private String path;

    private Uri uri;

    private int resId;

    private ALMusicPlayerCallback callback;

    private Context context;

    private Handler handler;

    /**
     * Value passed to onMusicProgressChanged on each tick. It is set when playback starts and kept
     * across pause and resume.
     */
    private int progress = 0;
    private boolean countDownRequest = false;

    // Reports progress once per second, counting down when requested
    private Runnable progressTicker = new Runnable() {

        @Override
        public void run() {
            if (callback != null && mediaPlayer != null) {
                callback.onMusicProgressChanged(progress);
                if (countDownRequest) {
                    progress--;
                } else {
                    progress++;
                }
            }
            // Reposts itself even when nothing is reported; the loop stops only through
            // removeCallbacks in pause, release or a fresh start.
            handler.postDelayed(this, 1000);
        }
    };

    public ALMusicPlayer(Context context, String path, ALMusicPlayerCallback callback) {
        this.sourceType = MusicSourceType.AL_MUSIC_TYPE_STRING_PATH;
        this.callback = callback;
        this.context = context;
        this.path = path;
        // Handler() binds to the constructing thread's Looper, so construction must happen on a
        // Looper thread, and the ticks run there.
        this.handler = new Handler();
        // Path and raw sources load immediately; the URI constructor waits until the first play.
        loadPath(context, path, this.callback);
    }

    public ALMusicPlayer(Context context, Uri uri, ALMusicPlayerCallback callback) {
        this.sourceType = MusicSourceType.AL_MUSIC_TYPE_URI;
        this.callback = callback;
        this.context = context;
        this.handler = new Handler();
        this.uri = uri;
    }

    public ALMusicPlayer(Context context, int resId, ALMusicPlayerCallback callback) {
        this.sourceType = MusicSourceType.AL_MUSIC_TYPE_RAW_SOURCE;
        this.callback = callback;
        this.context = context;
        this.resId = resId;
        this.handler = new Handler();
        loadRawResource(context, this.resId, this.callback);
    }

    @Override
    public void play() {
        startPlayback();
    }

    @Override
    public void resume() {
        resumePlayback();
    }

    @Override
    public void play(boolean playWhenReady) {
        playWhenReady(playWhenReady);
    }

    @Override
    public void stop() {
        // After release, a later play reloads the player from the stored source.
        releasePlayer();
        if (callback != null) {
            callback.onMusicStop();
        }
    }

    public void stopNoCallback() {
        releasePlayer();
    }

    @Override
    public void pause() {
        pausePlayback();
    }

    @Override
    public boolean isLooping() {
        return mediaPlayer != null ? mediaPlayer.isLooping() : false;
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(this.looping);
        }
    }

    @Override
    public int getCurrentPosition() {
        // Returns milliseconds, unlike getMusicDuration, which returns seconds.
        return mediaPlayer != null ? Math.round(mediaPlayer.getCurrentPosition()) : 0;
    }

    @Override
    public int getMusicDuration() {
        // Integer division truncates: a 185900 ms clip gives 185.
        return mediaPlayer != null ? Math.round(mediaPlayer.getDuration() / 1000) : 0;
    }

    @Override
    public String getMusicPath() {
        String returnStr = null;
        switch (sourceType) {
        case AL_MUSIC_TYPE_STRING_PATH:
            returnStr = path;
            break;
        case AL_MUSIC_TYPE_URI:
            returnStr = uri.getPath();
            break;
        case AL_MUSIC_TYPE_RAW_SOURCE:
            // A raw resource has no path, so the result stays null.
            break;
        default:
            break;
        }
        return returnStr;
    }

    @Override
    public boolean isPlaying() {
        if (mediaPlayer == null) {
            return false;
        }
        if (isPreparing) {
            return false;
        }
        return mediaPlayer.isPlaying();
    }

    private MediaPlayer loadRawResource(Context context, int resId, ALMusicPlayerCallback callback) {
        // MediaPlayer.create returns a player that is already prepared, or null on failure. On
        // null nothing is set up and mediaPlayer stays null.
        mediaPlayer = MediaPlayer.create(context, resId);
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setLooping(looping);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Reads the field when the clip ends, so setLooping called after loading
                        // still applies. A looping player never reaches this release.
                        if (!looping) {
                            releasePlayer();
                            if (ALMusicPlayer.this.callback != null) {
                                ALMusicPlayer.this.callback.onMusicStop();
                            }
                        }
                    }
                });
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        releasePlayer();
                        if (ALMusicPlayer.this.callback != null) {
                            ALMusicPlayer.this.callback.onMusicError();
                        }
                        return false;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                if (this.callback != null)
                    this.callback.onMusicError();
            }
        }
        // Each load method works by assigning the mediaPlayer field; callers ignore the value
        // returned.
        return null;
    }

    public void setCallback(ALMusicPlayerCallback callback) {
        this.callback = callback;
    }

    public void setPlayPath(String path) {
        // Only the path source reads this, and only at its next load, after stop or an error has
        // released the current player.
        this.path = path;
    }

    private MediaPlayer loadUri(Context context, Uri uri, ALMusicPlayerCallback callback) {
        mediaPlayer = new MediaPlayer();

        try {
            // A failure here is only logged, and preparation is still attempted below.
            mediaPlayer.setDataSource(context, uri);

        } catch (IOException e) {
            e.printStackTrace();
        }

        if (mediaPlayer != null) {
            try {
                mediaPlayer.setLooping(looping);
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Playback starts here because prepareAsync returns before the player is
                        // ready; startPlayback skips starting for URI sources for this reason.
                        isPreparing = false;
                        if (mediaPlayer != null && !isPreparing) {
                            mediaPlayer.start();
                            if (ALMusicPlayer.this.callback != null) {
                                ALMusicPlayer.this.callback.onMusicPlay();
                            }
                            progress = 1;
                            if (countDownRequest) {
                                // For a 185 s clip, the first tick reports 185, then 184, and so
                                // on.
                                progress = getMusicDuration();
                            }
                            // Removing before posting keeps just one ticker loop running.
                            handler.removeCallbacks(progressTicker);
                            handler.post(progressTicker);
                        }
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (!looping) {
                            releasePlayer();
                            if (ALMusicPlayer.this.callback != null) {
                                ALMusicPlayer.this.callback.onMusicStop();
                            }
                        }
                    }
                });
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        releasePlayer();
                        if (ALMusicPlayer.this.callback != null) {
                            ALMusicPlayer.this.callback.onMusicError();
                        }
                        return false;
                    }
                });
                // Set before prepareAsync so that calls arriving during preparation wait until
                // onPrepared clears it.
                isPreparing = true;
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
                releasePlayer();
                if (this.callback != null)
                    this.callback.onMusicError();
            }
        }
        return null;
    }

    private MediaPlayer loadPath(Context context, String path, ALMusicPlayerCallback callback) {
        mediaPlayer = new MediaPlayer();

        try {
            File file = new File(path);
            FileInputStream fi = new FileInputStream(file);
            try {
                mediaPlayer.setDataSource(fi.getFD());
            } finally {
                // The stream is closed even if setDataSource throws; on success the player already
                // holds the descriptor it needs.
                fi.close();
            }
            mediaPlayer.setLooping(looping);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    // prepare() below is synchronous, so isPreparing is never true for this
                    // source; this line only clears it.
                    isPreparing = false;
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (!looping) {
                        releasePlayer();
                        if (ALMusicPlayer.this.callback != null) {
                            ALMusicPlayer.this.callback.onMusicStop();
                        }
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    releasePlayer();
                    if (ALMusicPlayer.this.callback != null) {
                        ALMusicPlayer.this.callback.onMusicError();
                    }
                    return false;
                }
            });
            // Blocks until the player is ready, so startPlayback can start it right after loading.
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            releasePlayer();
            if (this.callback != null)
                this.callback.onMusicError();
        }
        return null;
    }

    /**
     * Loads the player if needed and starts it. Unlike play(), it sends no onMusicPlay and starts
     * no ticker; a URI source still starts from its prepared listener.
     */
    private void playWhenReady(boolean playWhenReady) {
        if (mediaPlayer == null) {
            switch (sourceType) {
            case AL_MUSIC_TYPE_STRING_PATH:
                loadPath(context, path, callback);
                break;
            case AL_MUSIC_TYPE_URI:
                loadUri(context, uri, callback);
                break;
            case AL_MUSIC_TYPE_RAW_SOURCE:
                loadRawResource(context, resId, callback);
                break;
            default:
                break;
            }
        }
        if (mediaPlayer != null && !isPreparing) {
            mediaPlayer.start();
        }
    }

    private void startPlayback() {
        // Returns early so a playing clip does not restart the ticker or reset progress.
        if (isPlaying()) {
            return;
        }
        if (mediaPlayer == null) {
            switch (sourceType) {
            case AL_MUSIC_TYPE_STRING_PATH:
                loadPath(context, path, callback);
                break;
            case AL_MUSIC_TYPE_URI:
                loadUri(context, uri, callback);
                break;
            case AL_MUSIC_TYPE_RAW_SOURCE:
                loadRawResource(context, resId, callback);
                break;
            default:
                break;
            }
        }
        // URI sources start from the prepared listener
        if (sourceType != MusicSourceType.AL_MUSIC_TYPE_URI) {
            // The null check covers a failed load, which leaves mediaPlayer null after
            // releasePlayer.
            if (mediaPlayer != null && !isPreparing) {
                mediaPlayer.start();
                if (callback != null) {
                    callback.onMusicPlay();
                }
                progress = 1;
                if (countDownRequest) {
                    progress = getMusicDuration();
                }
                handler.removeCallbacks(progressTicker);
                handler.post(progressTicker);
            }
        }
    }

    private void resumePlayback() {
        // Runs before any check, so it is called even when there is nothing to resume.
        App.startMusicControlService();
        if (mediaPlayer != null && isPreparing) {
            return;
        }
        // Unlike startPlayback, this neither resets progress nor reloads, so resume after stop
        // does nothing.
        if (mediaPlayer != null && !isPreparing) {
            mediaPlayer.start();
            if (callback != null) {
                callback.onMusicPlay();
            }
            handler.removeCallbacks(progressTicker);
            handler.post(progressTicker);
        }
    }

    private void pausePlayback() {
        if (mediaPlayer != null && isPreparing) {
            return;
        }
        if (mediaPlayer != null) {
            // Pausing a player that is not playing does nothing, so onMusicPause fires only on a
            // real pause.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                handler.removeCallbacks(progressTicker);
                if (callback != null) {
                    callback.onMusicPause();
                }
            }
        }
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            try {
                // stop() throws IllegalStateException in states such as idle or mid-preparation.
                // The exception is ignored so the release in finally always happens.
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
            } finally {
                handler.removeCallbacks(progressTicker);
                mediaPlayer.reset();
                mediaPlayer.release();
                // A null player means "not loaded": the next play reloads it, and the getters
                // return their defaults.
                mediaPlayer = null;
            }
        }
    }

    public void setCountDownRequest(boolean countDownRequest) {
        // Read when playback starts, to pick the first value, and on each tick, to pick the
        // direction.
        this.countDownRequest = countDownRequest;
    }

}
