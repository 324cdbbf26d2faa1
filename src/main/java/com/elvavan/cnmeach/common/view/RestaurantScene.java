/*
 * Builds a restaurant scene overlay from an inflated layout holding a background image, a
 * countdown image, eight stars and three hearts, then animates them, plays scene music and runs a
 * countdown. startCountDown has a background scheduler post one message a second to
 * countDownHandler. On the main thread, that handler steps currentIndex through sceneImageIds.
 * After the last frame it resets the index, shuts the scheduler down, notifies the gone listener
 * and hides the view. Hiding the view through setVisibility(GONE) also stops the music. Every
 * music call goes through the one lazily created musicTask, which clear() stops and drops.
 */
package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.util.audio.play.ALAudioPlayTask;
import com.elvavan.cnmeach.common.util.net.download.ALHttpDownloadTask;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class RestaurantScene extends BaseSceneView implements ALAudioPlayTask.ALAudioPlayTaskCallback {
    public static final int ID = 2;

    private ImageView starImage1;
    private ImageView starImage2;
    private ImageView starImage3;
    private ImageView starImage4;
    private ImageView starImage5;
    private ImageView starImage6;
    private ImageView starImage7;
    private ImageView starImage8;

    private ImageView heartImage1;
    private ImageView heartImage2;
    private ImageView heartImage3;

    /**
     * Null until the first playSceneMusic call and again after clear(), so every music method
     * checks it for null first.
     */
    private ALAudioPlayTask musicTask;

    /**
     * Bound to the main looper, so image and visibility changes run on the UI thread even though
     * the ticks come from the scheduler thread.
     */
    private Handler countDownHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            // With three frame ids, the first three ticks show indices 0, 1 and 2. The fourth tick
            // finds currentIndex at 3 and ends the countdown.
            if (currentIndex < sceneImageIds.length) {
                imageView.setImageResource(sceneImageIds[currentIndex]);
                currentIndex++;
            } else {
                currentIndex = 0;
                imageView.setImageResource(2131234346);
                // Shutting the scheduler down here stops further ticks once the last frame has
                // been shown.
                scheduledExecutor.shutdown();
                if (dynamicSceneGoneListener != null) {
                    dynamicSceneGoneListener.onSceneGoneCallBack();
                }

                // This goes through the overridden setVisibility, so hiding the scene also stops
                // any music task.
                setVisibility(View.GONE);
            }
        };
    };

    public RestaurantScene(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    public RestaurantScene(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public RestaurantScene(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * Makes the view visible and starts the set once, with a listener that does nothing. The stars
     * still keep blinking, because their alpha animation repeats forever.
     */
    private void playAnimationOnce(final View view, final AnimationSet animationSet) {
        view.setVisibility(View.VISIBLE);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
        view.startAnimation(animationSet);
    }

    /**
     * Each end restarts the same set on the same view, so the hearts repeat with no limit. Setting
     * the listener again on each pass replaces the earlier one rather than adding to it.
     */
    private void loopAnimation(final View view, final AnimationSet animationSet) {
        view.setVisibility(View.VISIBLE);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                loopAnimation(view, animationSet);
            }
        });
        view.startAnimation(animationSet);
    }

    /**
     * Builds a 1400 ms set. Opacity fades from 1 to 0 over the whole time while two 700 ms moves
     * play, the second delayed by 700 ms. Distances are fractions of the parent: 0 to 0.3 in x and
     * 0 to -0.1 in y, then 0 to -0.2 in x and 0 to -0.2 in y. Passing true to AnimationSet makes
     * the linear interpolator apply to every child.
     */
    private AnimationSet getHeartAnimSet() {
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(1400);
        animationSet.addAnimation(alphaAnimation);
        TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT,
                0.3f, TranslateAnimation.RELATIVE_TO_PARENT, -0.0f, TranslateAnimation.RELATIVE_TO_PARENT, -0.1f);
        translateAnimation.setDuration(700);
        animationSet.addAnimation(translateAnimation);

        translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT,
                -0.2f, TranslateAnimation.RELATIVE_TO_PARENT, -0.0f, TranslateAnimation.RELATIVE_TO_PARENT, -0.2f);
        translateAnimation.setDuration(700);
        translateAnimation.setStartOffset(700);
        animationSet.addAnimation(translateAnimation);
        animationSet.setInterpolator(new LinearInterpolator());
        return animationSet;
    }

    /**
     * A mirror of getHeartAnimSet with the horizontal moves reversed (0 to -0.3, then 0 to 0.2 of
     * the parent width). The vertical moves, alpha and timing are the same.
     */
    private AnimationSet getHeartRightAnimSet() {
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(1400);
        animationSet.addAnimation(alphaAnimation);
        TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT,
                -0.3f, TranslateAnimation.RELATIVE_TO_PARENT, -0.0f, TranslateAnimation.RELATIVE_TO_PARENT, -0.1f);
        translateAnimation.setDuration(700);
        animationSet.addAnimation(translateAnimation);

        translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT,
                0.2f, TranslateAnimation.RELATIVE_TO_PARENT, -0.0f, TranslateAnimation.RELATIVE_TO_PARENT, -0.2f);
        translateAnimation.setDuration(700);
        translateAnimation.setStartOffset(700);
        animationSet.addAnimation(translateAnimation);
        animationSet.setInterpolator(new LinearInterpolator());
        return animationSet;
    }

    private AnimationSet getStarAnimSet() {
        // nextInt(1000) + 500 gives a period from 500 to 1499 ms. Because each call picks its own
        // value, the eight stars blink out of step.
        int time = new Random().nextInt(1000) + 500;
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(time);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        // REVERSE with INFINITE makes the alpha go 0 to 1 and back to 0 without end.
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setInterpolator(new LinearInterpolator());
        return animationSet;
    }

    @Override
    public void clear() {
        // Releases the background bitmap and drops the task, so the next playSceneMusic builds a
        // fresh one.
        backgroundImageView.setImageBitmap(null);
        if (musicTask != null) {
            musicTask.stop();
            musicTask = null;
        }
    }

    @Override
    public ImageView getBackgroundView() {
        return backgroundImageView;
    }

    @Override
    public void goneCount() {
        imageView.setVisibility(View.GONE);
    }

    @Override
    public boolean isPause() {
        // Both state queries report false while no task exists.
        if (musicTask != null) {

            return musicTask.isPause();
        }

        return false;
    }

    @Override
    public boolean isPlay() {
        if (musicTask != null) {

            return musicTask.isPlaying();
        }

        return false;
    }

    @Override
    public void loadImage(String imageURL) {
        backgroundImageView
                .loadImage(App.getBareFileId(imageURL), 0, false, App.commonImageDisplayOpt);
    }

    @Override
    public void onDownloadFail(ALHttpDownloadTask.ALHttpDownloadErrorCode errorCode) {

    }

    @Override
    public void onDownloadFinish(String url) {

    }

    @Override
    public void onMusicError() {

    }

    @Override
    public void onMusicPause() {

    }

    @Override
    public void onMusicPlay() {

    }

    @Override
    public void onMusicProgressChanged(int progress) {

    }

    @Override
    public void onMusicStop() {

    }

    @Override
    public void onPreDownload() {

    }

    @Override
    public void onUpdateProcess(int progress) {

    }

    @Override
    public void pauseMusic() {

        // pauseMusic acts only while playing, resumeMusic only when paused and playMusic only when
        // not playing, so repeated calls do nothing.
        if (musicTask != null) {
            if (musicTask.isPlaying()) {
                musicTask.pause();
            }
        }

    }

    @Override
    public void playMusic() {

        if (musicTask != null) {
            if (!musicTask.isPlaying()) {
                musicTask.Play();
            }
        }

    }

    @Override
    public void playSceneMusic(String url) {

        // The url is used only when the task is first created. Later calls replay the existing
        // task whatever url they pass.
        if (musicTask == null) {
            musicTask = new ALAudioPlayTask(context, url, App.AUDIO_PATH, this);
        }

        // Play is called even when the task is already playing, unlike in playMusic, which checks
        // first.
        musicTask.Play();

    }

    @Override
    public void resumeMusic() {

        if (musicTask != null) {
            if (musicTask.isPause()) {
                musicTask.resume();
            }
        }

    }

    @Override
    public void setVisibility(int visibility) {

        super.setVisibility(visibility);

        // Only GONE stops the music; INVISIBLE leaves it playing. Unlike clear(), this keeps the
        // task reference.
        if (visibility == View.GONE) {
            if (musicTask != null) {
                musicTask.stop();
            }
        }
    }

    /**
     * Each star gets its own set, so each blinks at its own period. heartImage2 gets the mirrored
     * path, so it drifts the opposite way from the other two hearts.
     */
    @Override
    public void startAnimation() {

        // star image
        playAnimationOnce(starImage1, getStarAnimSet());
        playAnimationOnce(starImage2, getStarAnimSet());
        playAnimationOnce(starImage3, getStarAnimSet());
        playAnimationOnce(starImage4, getStarAnimSet());
        playAnimationOnce(starImage5, getStarAnimSet());
        playAnimationOnce(starImage6, getStarAnimSet());
        playAnimationOnce(starImage7, getStarAnimSet());
        playAnimationOnce(starImage8, getStarAnimSet());

        // heart image
        loopAnimation(heartImage1, getHeartAnimSet());
        loopAnimation(heartImage2, getHeartRightAnimSet());
        loopAnimation(heartImage3, getHeartAnimSet());

    }

    @Override
    public void startCountDown() {

        imageView.setVisibility(View.VISIBLE);
        // A new single-thread scheduler is made on each call; any earlier one is shut down first,
        // and the final tick shuts it down too. The first tick fires at once, then one fires every second.
        if (scheduledExecutor != null) {
            scheduledExecutor.shutdown();
        }
        scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // Runs on the scheduler thread and only posts a message, leaving all view changes
                // to the main-thread handler.
                countDownHandler.sendEmptyMessage(0);
            }
        }, 0, 1, TimeUnit.SECONDS);

    }

    @Override
    public void stopMusic() {

        // Stops only while playing; a paused task is left paused.
        if (musicTask != null) {

            if (musicTask.isPlaying()) {
                musicTask.stop();
            }
        }

    }

    /**
     * Every constructor calls this after setting context, which View.inflate needs. It fills the
     * inherited background and countdown view fields that the other methods use without null
     * checks.
     */
    protected void initViews() {
        View.inflate(context, 2131428239, this);
        backgroundImageView = (NetworkedCacheableImageView) findViewById(R.id.main_background_imageview);
        imageView = (ImageView) findViewById(R.id.countdown_imageview);

        starImage1 = (ImageView) findViewById(R.id.star1);
        starImage2 = (ImageView) findViewById(R.id.star2);
        starImage3 = (ImageView) findViewById(R.id.star3);
        starImage4 = (ImageView) findViewById(R.id.star4);
        starImage5 = (ImageView) findViewById(R.id.star5);
        starImage6 = (ImageView) findViewById(R.id.star6);
        starImage7 = (ImageView) findViewById(R.id.star7);
        starImage8 = (ImageView) findViewById(R.id.star8);

        heartImage1 = (ImageView) findViewById(R.id.heart1);
        heartImage2 = (ImageView) findViewById(R.id.heart2);
        heartImage3 = (ImageView) findViewById(R.id.heart3);
    }

}
