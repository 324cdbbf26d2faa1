/*
 * Draws an animated scene over a background image loaded by file id: eight stars fade in and out
 * at random speeds, a butterfly flaps and drifts, and a pair of shoes spins while sliding. Scene
 * music runs through one ALAudioPlayTask, created on first play and released in clear.
 * startCountDown ticks once a second from a background scheduler into a main-thread Handler. The
 * Handler steps the count image through sceneImageIds, then shows the ending image, stops the
 * scheduler, notifies the gone listener and hides the scene, and hiding also stops the music.
 */
package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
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

public class HotelScene extends BaseSceneView implements ALAudioPlayTask.ALAudioPlayTaskCallback{
	public static final int ID = 4;
	
	private ImageView mStarView1;
	private ImageView mStarView2;
	private ImageView mStarView3;
	private ImageView mStarView4;
	private ImageView mStarView5;
	private ImageView mStarView6;
	private ImageView mStarView7;
	private ImageView mStarView8;
	private ImageView mButterflyView;
	private ImageView mShoesView;
	/**
	 * Null until playSceneMusic runs and again after clear; every music method checks for null
	 * first.
	 */
	private ALAudioPlayTask mMusicTask;

	/**
	 * All three constructors set context before initViews because inflating the layout uses it.
	 */
	public HotelScene(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    public HotelScene(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public HotelScene(Context context) {
        super(context);
        this.context = context;
        initViews();
    }
    
    /**
     * If the butterfly has no background, no frame animation starts.
     */
    private void startFrameAnimation() {
		AnimationDrawable butterflyAnimationDrawable = (AnimationDrawable) mButterflyView.getBackground();
		if (butterflyAnimationDrawable != null) {
			butterflyAnimationDrawable.start();
		}
	}
    
    /**
     * Each star gets its own duration between 500 and 999 ms, so the stars blink out of step; the
     * fade from transparent to opaque repeats forever, reversing each time.
     */
    private AnimationSet getStarAnimSet() {
    	Random random = new Random();
		int r = random.nextInt(500);
    	int time = r + 500;
    	
    	AnimationSet animationSet = new AnimationSet(true);
		
    	AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
    	alphaAnimation.setDuration(time);
    	alphaAnimation.setRepeatCount(-1);
    	alphaAnimation.setRepeatMode(Animation.REVERSE);
    	animationSet.addAnimation(alphaAnimation);
    	animationSet.setInterpolator(new LinearInterpolator());
    	
    	return animationSet;
    }
    
    /**
     * Moves the butterfly one full width left and a tenth of its height up over 1.5 s; this runs
     * once, and playAnimationRepeatedly restarts it.
     */
    private AnimationSet getButterflyAnimSet() {
    	AnimationSet animationSet = new AnimationSet(true);
		
		TranslateAnimation translateAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1f,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -0.1f);
		translateAnimation.setDuration(1500);
		animationSet.addAnimation(translateAnimation);
    	animationSet.setInterpolator(new LinearInterpolator());
    	
    	return animationSet;
    }
    
    /**
     * Turns the shoes two full turns counterclockwise around their centre while moving them from
     * -0.1 to -0.2 of their width and down 0.3 of their height, both over the same 1.5 s.
     */
    private AnimationSet getShoesAnimSet() {
		AnimationSet animationSet = new AnimationSet(true);
		
		//旋转动画
		RotateAnimation rotateAnimation = new RotateAnimation(
				720, 0,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF,0.5f);
		rotateAnimation.setDuration(1500);
		animationSet.addAnimation(rotateAnimation);
		
		//移动动画
		TranslateAnimation translateAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, -0.1f, Animation.RELATIVE_TO_SELF, -0.2f,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.3f);
		translateAnimation.setDuration(1500);
		animationSet.addAnimation(translateAnimation);
    	animationSet.setInterpolator(new LinearInterpolator());
		
		return animationSet;
    }
    
	/**
	 * Inflates the scene layout into this view and binds the background, the count image, the
	 * stars, the butterfly and the shoes.
	 */
	protected void initViews() {
        inflate(context, R.layout.community_info_hotel_scene, this);
        backgroundImageView = (NetworkedCacheableImageView) findViewById(R.id.bg_image_view);
        imageView = (ImageView) findViewById(R.id.iv_scene_num);

        mStarView1 = (ImageView) findViewById(R.id.iv_star1);
        mStarView2 = (ImageView) findViewById(R.id.iv_star2);
        mStarView3 = (ImageView) findViewById(R.id.iv_star3);
        mStarView4 = (ImageView) findViewById(R.id.iv_star4);
        mStarView5 = (ImageView) findViewById(R.id.iv_star5);
        mStarView6 = (ImageView) findViewById(R.id.iv_star6);
        mStarView7 = (ImageView) findViewById(R.id.iv_star7);
        mStarView8 = (ImageView) findViewById(R.id.iv_star8);
        
        mButterflyView= (ImageView) findViewById(R.id.iv_butterfly);
        mShoesView = (ImageView) findViewById(R.id.iv_shoes);

    }
    
    /**
     * The stars loop through their own repeat count, while the butterfly and shoe sets run once
     * and are restarted from their end callback.
     */
    @Override
    public void startAnimation() {
        playAnimationOnce(mStarView1, getStarAnimSet());
        playAnimationOnce(mStarView2, getStarAnimSet());
        playAnimationOnce(mStarView3, getStarAnimSet());
        playAnimationOnce(mStarView4, getStarAnimSet());
        playAnimationOnce(mStarView5, getStarAnimSet());
        playAnimationOnce(mStarView6, getStarAnimSet());
        playAnimationOnce(mStarView7, getStarAnimSet());
        playAnimationOnce(mStarView8, getStarAnimSet());

        startFrameAnimation();

        playAnimationRepeatedly(mButterflyView, getButterflyAnimSet());
        playAnimationRepeatedly(mShoesView, getShoesAnimSet());
    }
    
    /**
     * The listener does nothing, so the set's own repeat settings decide how long it runs.
     */
    private void playAnimationOnce(final View v, AnimationSet animationSet) {
        v.setVisibility(View.VISIBLE);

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
        v.startAnimation(animationSet);
    }
    
    /**
     * Restarts the same set from onAnimationEnd, so the motion loops with no end condition of its
     * own.
     */
    private void playAnimationRepeatedly(final View view, final AnimationSet animationSet) {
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
				playAnimationRepeatedly(view, animationSet);
			}
		});
		
		view.startAnimation(animationSet);
	}

    /**
     * Stopping and nulling the task means the next playSceneMusic builds a new one.
     */
    @Override
    public void clear() {
    	backgroundImageView.setImageBitmap(null);
        if (mMusicTask != null) {
			mMusicTask.stop();
			mMusicTask = null;
		}
    }


    @Override
    public void loadImage(String fileId) {
        // The file id is reduced with App.getBareFileId before loading.
        backgroundImageView.loadImage(App.getBareFileId(fileId),
                0,
                false, App.commonImageDisplayOpt);
    }


    /**
     * Reuses an existing task, so a different fileId has no effect until clear has released the
     * first one.
     */
    @Override
    public void playSceneMusic(String fileId) {
		if (mMusicTask == null) {
			mMusicTask = new ALAudioPlayTask(context, fileId, App.AUDIO_PATH, this);
		}
		mMusicTask.Play();
	}

    /**
     * Starts the existing task only when it isn't already playing; it never creates one.
     */
    @Override
    public void playMusic() {
		if (mMusicTask != null) {
			if (!mMusicTask.isPlaying()) {
				mMusicTask.Play();
			}
		}
	}


    @Override
    public void pauseMusic() {
		if (mMusicTask != null) {
			if (mMusicTask.isPlaying()) {
				mMusicTask.pause();
			}
		}
	}

	/**
	 * Acts only from a paused state.
	 */
	@Override
	public void resumeMusic() {
		if (mMusicTask != null) {
			if (mMusicTask.isPause()) {
				mMusicTask.resume();
			}
		}
	}

	/**
	 * Keeps the task after stopping, so playMusic can start it again.
	 */
	@Override
	public void stopMusic() {
		if (mMusicTask != null) {
			if (mMusicTask.isPlaying()) {
				mMusicTask.stop();
			}
		}
	}

	@Override
	public boolean isPlay() {
		if (mMusicTask != null) {
			return mMusicTask.isPlaying();
		} else {
			return false;
		}
	}

	@Override
	public boolean isPause() {
		if (mMusicTask != null) {
			return mMusicTask.isPause();
		} else {
			return false;
		}
	}

	/**
	 * The download and playback callbacks from ALAudioPlayTask are accepted and ignored.
	 */
	public void onPreDownload() {

	}

	public void onDownloadFinish(String result) {

	}

	public void onDownloadFail(ALHttpDownloadTask.ALHttpDownloadErrorCode errCode) {

	}

	public void onUpdateProcess(int process) {

	}

	public void onMusicPlay() {

	}

	public void onMusicPause() {

	}

	public void onMusicStop() {

	}

	public void onMusicProgressChanged(int percent) {

	}

	public void onMusicError() {

	}
	
	/**
	 * Hiding with GONE stops the music but keeps the task; INVISIBLE leaves it playing.
	 */
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (visibility == View.GONE) {
			if (mMusicTask != null) {
				mMusicTask.stop();
			}
		}
	}

	@Override
	public ImageView getBackgroundView() {
		return backgroundImageView;
	}

	@Override
	public void goneCount() {
		// Hides only the countdown image; the scheduler keeps ticking.
		imageView.setVisibility(View.GONE);
	}
	
	/**
	 * Views are touched only here on the main thread, never on the scheduler's thread. With three
	 * ids, the ticks at 0, 1 and 2 s show them, and the tick at 3 s resets currentIndex and ends
	 * the scene.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {

		if (currentIndex < sceneImageIds.length) {
			imageView.setImageResource(sceneImageIds[currentIndex]);
			currentIndex++;
		} else {
			currentIndex = 0;
			imageView.setImageResource(R.drawable.time_ending);
			scheduledExecutor.shutdown();
			if (dynamicSceneGoneListener != null) {
				dynamicSceneGoneListener.onSceneGoneCallBack();
			}
			HotelScene.this.setVisibility(View.GONE);
		}

		};
	};
	
	/**
	 * An earlier scheduler is shut down first so it stops ticking into the same handler; the first
	 * tick is immediate, then one follows each second.
	 */
	@Override
	public void startCountDown() {
		imageView.setVisibility(View.VISIBLE);

		if (scheduledExecutor != null) {
			scheduledExecutor.shutdown();
		}
		scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutor.scheduleAtFixedRate(new Runnable() {
			@Override
			public void run() {
				mHandler.sendEmptyMessage(0);
			}
		}, 0, 1, TimeUnit.SECONDS);
	}
	
}
