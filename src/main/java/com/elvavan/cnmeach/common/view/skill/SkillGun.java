/*
 * Plays a looping volley animation in an inflated layout. startAnim waits for the container to
 * have a width, hides the holes and two of the bullets, stops the flash drawable, and then shakes
 * gunImage. The start of that shake launches six staggered bullet flights and a label animation,
 * starts the flash drawable at 500 ms and calls setBulletHole at 1300 ms. setBulletHole reveals
 * four holes 200 ms apart and restarts the round 800 ms later. The started flag blocks overlapping
 * rounds, and cannelAnim clears the handler's queue, the pre-draw listener and every stored
 * animation.
 */
package com.elvavan.cnmeach.common.view.skill;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.common.anim.SkillAxeToExpAnimator;
import com.elvavan.cnmeach.common.anim.SkillGunAnimator;
import com.elvavan.cnmeach.common.anim.SkillGunBulletAnimator;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.piazza.Tweet;
import com.daimajia.androidanimations.library.FastAnimation;
import com.nineoldandroids.animation.Animator;

public class SkillGun extends RelativeLayout implements SkillBase {

	private RelativeLayout container;
	private ImageView bulletImage1, bulletImage2, bulletImage3, bulletImage4,
			bulletImage5;
	private ImageView holeImage1, holeImage2, holeImage3, holeImage4;
	private ImageView bulletImage6;
	private ImageView gunImage;
	private TextView label;
	private ImageView flashImage;
	private NetworkedCacheableImageView portraitImage1, portraitImage2;

	private Tweet tweet;
	/**
	 * Bullet travel distance, computed once on the first start; 0 marks it as not yet computed.
	 */
	private int flightOffset;
	/**
	 * While true, startAnim returns early; the scheduled restart and cannelAnim clear it.
	 */
	private boolean started = false;

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

		}
	};

	public SkillGun(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public SkillGun(Context context, Tweet tweet) {
		super(context);
		this.tweet = tweet;
		initView();
	}

	public SkillGun(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public SkillGun(Context context) {
		super(context);
		initView();
	}

	@Override
	public void initView() {
		// Every constructor runs this, and the later methods use the found views without null
		// checks.
		inflate(getContext(), 2131427845, this);
		container = (RelativeLayout) findViewById(2131301460);
		portraitImage1 = (NetworkedCacheableImageView) findViewById(2131298720);
		portraitImage2 = (NetworkedCacheableImageView) findViewById(2131299096);
		gunImage = (ImageView) findViewById(2131298748);
		bulletImage1 = (ImageView) findViewById(2131298633);
		bulletImage2 = (ImageView) findViewById(2131298634);
		bulletImage3 = (ImageView) findViewById(2131298635);
		bulletImage4 = (ImageView) findViewById(2131298636);
		bulletImage5 = (ImageView) findViewById(2131298637);
		bulletImage6 = (ImageView) findViewById(2131298638);
		flashImage = (ImageView) findViewById(2131299099);
		label = (TextView) findViewById(2131302553);
		holeImage1 = (ImageView) findViewById(2131299100);
		holeImage2 = (ImageView) findViewById(2131299101);
		holeImage3 = (ImageView) findViewById(2131299102);
		holeImage4 = (ImageView) findViewById(2131299103);
	}

	public boolean isStarted() {
		return started;
	}

	/**
	 * Holes appear at 0, 200, 400 and 600 ms. At 800 ms started is cleared so the following
	 * startAnim is not rejected, which gives a round of about 2100 ms from shake start to restart.
	 */
	public void setBulletHole() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				holeImage1.setVisibility(View.VISIBLE);
			}
		}, 0);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				holeImage2.setVisibility(View.VISIBLE);
			}
		}, 200);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				holeImage3.setVisibility(View.VISIBLE);
			}
		}, 400);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				holeImage4.setVisibility(View.VISIBLE);
			}
		}, 600);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				started = false;
				startAnim();
			}
		}, 800);
	}

	@Override
	public void startAnim() {
		if (!checkLayoutReady()) {
			return;
		}
		if (isStarted()) {
			return;
		}
		started = true;
		if (0 == flightOffset) {
			// This is the distance from the gun's right edge to the container's left edge.
			// Example: a container at x 0 and a gun at x 20 with width 80 give 0 - 100 = -100.
			flightOffset = (int) (container.getX() - (gunImage.getX() + gunImage
					.getWidth()));
		}
		// Holes left visible by setBulletHole are hidden before the next volley.
		holeImage1.setVisibility(View.INVISIBLE);
		holeImage2.setVisibility(View.INVISIBLE);
		holeImage3.setVisibility(View.INVISIBLE);
		holeImage4.setVisibility(View.INVISIBLE);
		bulletImage5.setVisibility(View.INVISIBLE);
		bulletImage6.setVisibility(View.INVISIBLE);
		// The cast requires flashImage's background to be an AnimationDrawable. Stopping it here
		// means the later start call is not skipped because the drawable is already running.
		AnimationDrawable animDrawable = (AnimationDrawable) flashImage
				.getBackground();
		animDrawable.stop();

		// A 200 ms shake with three interpolator cycles; its start event, through GunAnimCallback,
		// drives the rest of the round.
		gunAnim = FastAnimation.with(new SkillGunAnimator()).duration(200)
				.interpolate(new CycleInterpolator(3))
				.withListener(new GunAnimCallback()).playOn(gunImage);
	}

	/**
	 * Handles of the running animations, kept so cannelAnim can stop each one; a null handle means
	 * that animation was never started.
	 */
	FastAnimation.YoYoString gunAnim, bullet1Anim, bullet2Anim, bullet3Anim,
			bullet4Anim, bullet5Anim, bullet6Anim, labelAnim;

	/**
	 * The most recently added pre-draw listener, kept so cannelAnim can detach it.
	 */
	private ViewTreeObserver.OnPreDrawListener preDrawListener;

	// Until the container has a width, restart the animation on the next pre-draw pass.
	private boolean checkLayoutReady() {
		boolean layoutReady = true;
		// A zero width means layout has not run yet. Each such call adds a listener that removes
		// itself on the first pre-draw, calls startAnim again and returns true so drawing
		// continues.
		if (container.getWidth() == 0) {
			layoutReady = false;
			final ViewTreeObserver observer;
			observer = container.getViewTreeObserver();
			observer.addOnPreDrawListener(preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					if (observer.isAlive()) {
						observer.removeOnPreDrawListener(this);
					}
					startAnim();
					return true;
				}
			});
		}
		return layoutReady;
	}

	@Override
	public void cannelAnim() {
		// Clears all pending runnables, including the flash start, the hole reveals and the
		// restart.
		handler.removeCallbacksAndMessages(null);

		// Detaches the pending retry so the view does not start again on its next draw after being
		// cancelled.
		if (preDrawListener != null) {
			container.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
			preDrawListener = null;
		}

		if (gunAnim != null) {
			gunAnim.stop(true);
		}

		if (bullet1Anim != null) {
			bullet1Anim.stop(true);
		}

		if (bullet2Anim != null) {
			bullet2Anim.stop(true);
		}

		if (bullet3Anim != null) {
			bullet3Anim.stop(true);
		}

		if (bullet4Anim != null) {
			bullet4Anim.stop(true);
		}

		if (bullet5Anim != null) {
			bullet5Anim.stop(true);
		}
		
		if (bullet6Anim != null) {
			bullet6Anim.stop(true);
		}

		if (labelAnim != null) {
			labelAnim.stop(true);
		}

		// Cleared last so that the next startAnim can run.
		started = false;
	}

	/**
	 * Makes its bullet visible when that bullet's flight starts and invisible when it ends.
	 */
	public class BulletAnimCallback implements FastAnimation.AnimatorCallback,
			Animator.AnimatorListener {
		private View target;

		public BulletAnimCallback(View target) {
			this.target = target;
		}

		public void call(Animator animator) {

		}

		public void onAnimationCancel(Animator arg0) {
		}

		public void onAnimationEnd(Animator arg0) {
			target.setVisibility(View.INVISIBLE);
		}

		public void onAnimationRepeat(Animator arg0) {
		}

		public void onAnimationStart(Animator arg0) {
			target.setVisibility(View.VISIBLE);
		}
	}

	public class GunAnimCallback implements FastAnimation.AnimatorCallback, Animator.AnimatorListener {

		public void call(Animator animator) {

		}

		public void onAnimationCancel(Animator arg0) {
		}

		public void onAnimationEnd(Animator arg0) {
		}

		public void onAnimationRepeat(Animator arg0) {
		}

		/**
		 * The bullets start after 200, 400, 600, 800, 100 and 300 ms, and each flies for 300 ms
		 * over flightOffset. Bullet 5 goes first and bullet 4 goes last, ending at 1100 ms; the
		 * label runs for 600 ms after a 200 ms delay.
		 */
		@Override
		public void onAnimationStart(Animator arg0) {
			bullet1Anim = FastAnimation
					.with(new SkillGunBulletAnimator(flightOffset))
					.duration(300).delay(200)
					.interpolate(new LinearInterpolator())
					.withListener(new BulletAnimCallback(bulletImage1))
					.playOn(bulletImage1);
			bullet2Anim = FastAnimation
					.with(new SkillGunBulletAnimator(flightOffset))
					.duration(300).delay(400)
					.interpolate(new LinearInterpolator())
					.withListener(new BulletAnimCallback(bulletImage2))
					.playOn(bulletImage2);
			bullet3Anim = FastAnimation
					.with(new SkillGunBulletAnimator(flightOffset))
					.duration(300).delay(600)
					.interpolate(new LinearInterpolator())
					.withListener(new BulletAnimCallback(bulletImage3))
					.playOn(bulletImage3);
			bullet4Anim = FastAnimation
					.with(new SkillGunBulletAnimator(flightOffset))
					.duration(300).delay(800)
					.interpolate(new LinearInterpolator())
					.withListener(new BulletAnimCallback(bulletImage4))
					.playOn(bulletImage4);
			bullet5Anim = FastAnimation
					.with(new SkillGunBulletAnimator(flightOffset))
					.duration(300).delay(100)
					.interpolate(new LinearInterpolator())
					.withListener(new BulletAnimCallback(bulletImage5))
					.playOn(bulletImage5);
			bullet6Anim = FastAnimation
					.with(new SkillGunBulletAnimator(flightOffset))
					.duration(300).delay(300)
					.interpolate(new LinearInterpolator())
					.withListener(new BulletAnimCallback(bulletImage6))
					.playOn(bulletImage6);
			labelAnim = FastAnimation.with(new SkillAxeToExpAnimator())
					.duration(600).delay(200)
					.interpolate(new LinearInterpolator()).playOn(label);
			// The cast again requires an AnimationDrawable background; the flash starts 500 ms
			// after the shake starts.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					final AnimationDrawable animDrawable = (AnimationDrawable) flashImage
							.getBackground();
					animDrawable.start();
				}
			}, 500);
			// At 1300 ms, after the last flight has ended at 1100 ms, the holes begin to appear.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					setBulletHole();
				}
			}, 1300);
		}
	}
}
