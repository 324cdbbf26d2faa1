/*
 * Plays notification sounds from raw resource ids through one shared MediaPlayer and vibrates
 * through the system Vibrator, choosing which to do from a SystemSettingsState. Every
 * playRingAndVibrate overload maps SOUND_AND_VIBRATION_ALL_ON to both, SOUND_ONLY to sound and
 * VIBRATION_ONLY to vibration, and does nothing for MUTE_TIME or SOUND_AND_VIBRATION_ALL_OFF. The
 * mediaPlayer field is the shared state: playRing and playRingLooped release any previous player
 * through stopPlayRing before creating a new one, and the completion and error listeners release
 * the player and clear the field. One instance is cached by getInstance and keeps the Context from
 * its first call.
 */
package com.elvavan.cnmeach.common.util.android;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

public class RingAndVibratorController {
    private final String tag = "RingAndVibratorController";
    /**
     * Read by playDefaultRing, which the overloads without a usable id call; it stays 0 until
     * setDefaultRing is called.
     */
    private int defaultRing = 0; // 默认铃声id
    private Context context;
    private static RingAndVibratorController instance;
    /**
     * Null whenever no player is held; the null checks in stopPlayRing and in every listener
     * depend on the field being cleared after each release.
     */
    private MediaPlayer mediaPlayer = null; // 铃声播放器
    private Vibrator vibrator; // 震动器

    /**
     * Only the first call builds the object, so later calls ignore their context and the first
     * Context is used for every MediaPlayer.create and for the vibrator.
     */
    public static RingAndVibratorController getInstance(Context context) {
        if (instance == null) {
            instance = new RingAndVibratorController(context);
        }
        return instance;
    }

    public int getDefaultRing() {
        return defaultRing;
    }

    /**
     * Plays the given resource once, with no looping, then vibrates with the fixed pattern.
     */
    public void playRingAndVibrate(SystemNotificationEnvConfig.SystemSettingsState state, int id) {
        switch (state) {
        case SOUND_AND_VIBRATION_ALL_ON:
            playRing(id);
            playVibrate();
            break;
        case SOUND_ONLY:
            playRing(id);
            break;
        case VIBRATION_ONLY:
            playVibrate();
            break;
        default:
            break;
        }
    }

    /**
     * 按固定节奏播放一次震动。
     */
    public void playVibrate() {
        // Android reads this as wait, on, off, on in milliseconds: 300 ms delay, 100 ms buzz, 300
        // ms pause, 100 ms buzz, about 800 ms in total; -1 means the pattern is not repeated.
        long[] pattern = { 300, 100, 300, 100 };
        vibrator.vibrate(pattern, -1);
    }

    /**
     * 设置默认铃声对应的资源id。
     * 
     * @param ring 铃声资源id
     */
    public void setDefaultRing(int ring) {
        this.defaultRing = ring;
    }

    /**
     * 停止播放当前铃声。
     */
    public void stopPlayRing() {
        // isPlaying and stop throw IllegalStateException when the player is in an invalid state;
        // that exception is caught and printed here.
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                // reset then release frees the native player; clearing the field afterwards tells
                // the listeners and later calls there is nothing left to stop.
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    /**
     * 播放默认铃声，响一次即可。
     */
    private void playDefaultRing() {
        // MediaPlayer.create returns null when the resource cannot be prepared, in which case
        // nothing plays and no listener is set.
        mediaPlayer = MediaPlayer.create(context, defaultRing);
        if (mediaPlayer != null) {
            // Without looping, playback ends here and the player frees itself, so a one-shot ring
            // needs no stopPlayRing call.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                }
            });

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                    // Returning false makes MediaPlayer also call the completion listener, whose
                    // null check then finds the field already cleared.
                    return false;
                }
            });
            mediaPlayer.start();
        }
    }

    /**
     * durations uses the same wait, on, off millisecond layout as the fixed pattern and plays
     * once.
     */
    public void playVibrate(long[] durations) {
        vibrator.vibrate(durations, -1);
    }

    /**
     * 按状态播放铃声和震动，b 决定铃声是否循环播放。
     */
    public void playRingAndVibrate(SystemNotificationEnvConfig.SystemSettingsState state, int id, boolean b) {
        switch (state) {
        case SOUND_AND_VIBRATION_ALL_ON:
            // With b true, MediaPlayer does not call the completion listener, so the ring repeats
            // until stopPlayRing is called.
            playRingLooped(id, b);
            playVibrate();
            break;
        case SOUND_ONLY:
            playRingLooped(id, b);
            break;
        case VIBRATION_ONLY:
            playVibrate();
            break;
        default:
            break;
        }
    }

    public RingAndVibratorController(Context context) {
        this.context = context;
        // Fetched once here; both playVibrate methods reuse it.
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * 播放铃声。
     */
    private void playRing(int ring) {
        // Releases the earlier player before the field is overwritten, so at most one player
        // started here is held.
        stopPlayRing();
        mediaPlayer = MediaPlayer.create(context, ring);
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                }
            });

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                    return false;
                }
            });

            mediaPlayer.start();
        }
    }

    private void playRingLooped(int ring, boolean looped) {
        stopPlayRing();
        mediaPlayer = MediaPlayer.create(context, ring);
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                }
            });

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                    return false;
                }
            });

            // Looping must be set before start for the first pass to repeat.
            mediaPlayer.setLooping(looped);
            mediaPlayer.start();
        }
    }

    /**
     * Plays the resource set through setDefaultRing.
     */
    public void playRingAndVibrate(SystemNotificationEnvConfig.SystemSettingsState state) {
        switch (state) {
        case SOUND_AND_VIBRATION_ALL_ON:
            playDefaultRing();
            playVibrate();
            break;
        case SOUND_ONLY:
            playDefaultRing();
            break;
        case VIBRATION_ONLY:
            playVibrate();
            break;
        default:
            break;
        }
    }

    /**
     * Plays the default ring and vibrates with the caller's durations instead of the fixed
     * pattern.
     */
    public void playRingAndVibrate(SystemNotificationEnvConfig.SystemSettingsState state, int id, long[] durations) {
        switch (state) {
        case SOUND_AND_VIBRATION_ALL_ON:
            playDefaultRing();
            playVibrate(durations);
            break;
        case SOUND_ONLY:
            playDefaultRing();
            break;
        case VIBRATION_ONLY:
            playVibrate(durations);
            break;
        default:
            break;
        }
    }

}
