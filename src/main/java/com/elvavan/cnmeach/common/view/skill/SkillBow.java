/*
 * Runs a looping shot animation in an inflated layout. startAnim waits until the container has a
 * width, then hides or keeps the hole images for the current round and shakes arrowImage. The
 * start of that shake launches three bullet flights and a label animation. Half a second later
 * setArrowHole reveals three holes 200 ms apart, flips useAltHoles and restarts the round at 600
 * ms, so rounds repeat until cannelAnim clears the handler, the pending pre-draw listener and
 * every stored animation. The started flag keeps a second startAnim from overlapping a running
 * round.
 */
package com.elvavan.cnmeach.common.view.skill;

import android.content.Context;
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
import com.elvavan.cnmeach.common.anim.SkillBoxAnimator;
import com.elvavan.cnmeach.common.anim.SkillGunBulletAnimator;
import com.elvavan.cnmeach.module.piazza.Tweet;
import com.daimajia.androidanimations.library.FastAnimation;
import com.nineoldandroids.animation.Animator;

public class SkillBow extends RelativeLayout implements SkillBase {

	private RelativeLayout container;
	private ImageView bulletImage1, bulletImage2, bulletImage3, arrowImage;
	private ImageView holeImage1, holeImage2, holeImage3, holeImage4,
			holeImage5, holeImage6;
	private TextView label;

	private Tweet tweet;
	/**
	 * Horizontal travel for each bullet, computed once in startAnim from measured positions; 0
	 * means not yet computed, so a result of exactly 0 is computed again on the next round.
	 */
	private int flightOffset;
	/**
	 * Picks the hole set that the next setArrowHole reveals: false shows holes 1–3 and true shows
	 * holes 4–6; the flag flips after each reveal.
	 */
	private boolean useAltHoles;
	/**
	 * Set by startAnim and cleared by cannelAnim or by the scheduled restart; while it is true,
	 * further startAnim calls return without doing anything.
	 */
	private boolean started = false;
	/**
	 * Latest listener registered by checkLayoutReady; only the listener still stored here may
	 * restart the animation, and cannelAnim clears it to disarm a pending retry.
	 */
	private ViewTreeObserver.OnPreDrawListener pendingPreDraw;

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

		}
	};

	public SkillBow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public SkillBow(Context context, Tweet tweet) {
		super(context);
		this.tweet = tweet;
		initView();
	}

	public SkillBow(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public SkillBow(Context context) {
		super(context);
		initView();
	}

	@Override
	public void initView() {
		// Every constructor runs this, and the later methods use the found views without null
		// checks, so inflation must come first.
		inflate(getContext(), 2131427844, this);
		container = (RelativeLayout) findViewById(2131301460);
		arrowImage = (ImageView) findViewById(2131298625);
		bulletImage1 = (ImageView) findViewById(2131298578);
		bulletImage2 = (ImageView) findViewById(2131298579);
		bulletImage3 = (ImageView) findViewById(2131298580);
		holeImage1 = (ImageView) findViewById(2131298581);
		holeImage2 = (ImageView) findViewById(2131298582);
		holeImage3 = (ImageView) findViewById(2131298583);
		holeImage4 = (ImageView) findViewById(2131298584);
		holeImage5 = (ImageView) findViewById(2131298585);
		holeImage6 = (ImageView) findViewById(2131298586);
		label = (TextView) findViewById(2131302553);
	}

	public boolean isStarted() {
		return started;
	}

	/**
	 * Runs 500 ms after the shake starts. With useAltHoles false, holes 1, 2 and 3 appear at 0,
	 * 200 and 400 ms, the flag becomes true, and the round restarts at 600 ms; the next round
	 * reveals holes 4–6 the same way and flips the flag back.
	 */
	public void setArrowHole() {
		if (!useAltHoles) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					setHoleRotation(holeImage1, 1);
					holeImage1.setVisibility(View.VISIBLE);
				}
			}, 0);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					setHoleRotation(holeImage2, 2);
					holeImage2.setVisibility(View.VISIBLE);
				}
			}, 200);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					setHoleRotation(holeImage3, 3);
					holeImage3.setVisibility(View.VISIBLE);
				}
			}, 400);
		} else {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					setHoleRotation(holeImage4, 4);
					holeImage4.setVisibility(View.VISIBLE);
				}
			}, 0);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					setHoleRotation(holeImage5, 5);
					holeImage5.setVisibility(View.VISIBLE);
				}
			}, 200);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					setHoleRotation(holeImage6, 6);
					holeImage6.setVisibility(View.VISIBLE);
				}
			}, 400);
		}
		// The flip comes after the three runnables are posted, so they have already chosen their
		// set; the restarting startAnim sees the new value.
		useAltHoles = !useAltHoles;
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Cleared first because startAnim returns early while started is true.
				started = false;
				startAnim();
			}
		}, 600);
	}

	/**
	 * Rotates a hole about the midpoint of its right edge using its current width and height.
	 * Index 1 to 6 selects 15, -20, -60, 120, 150 or 240 degrees; any other index leaves the view
	 * unchanged.
	 */
	private void setHoleRotation(ImageView bulletHole, int rotationIndex) {
		switch (rotationIndex) {
		case 1:
			bulletHole.setPivotX(bulletHole.getWidth());
			bulletHole.setPivotY(bulletHole.getHeight() / 2);
			bulletHole.setRotation(15);
			break;
		case 2:
			bulletHole.setPivotX(bulletHole.getWidth());
			bulletHole.setPivotY(bulletHole.getHeight() / 2);
			bulletHole.setRotation(-20);
			break;
		case 3:
			bulletHole.setPivotX(bulletHole.getWidth());
			bulletHole.setPivotY(bulletHole.getHeight() / 2);
			bulletHole.setRotation(-60);
			break;
		case 4:
			bulletHole.setPivotX(bulletHole.getWidth());
			bulletHole.setPivotY(bulletHole.getHeight() / 2);
			bulletHole.setRotation(120);
			break;
		case 5:
			bulletHole.setPivotX(bulletHole.getWidth());
			bulletHole.setPivotY(bulletHole.getHeight() / 2);
			bulletHole.setRotation(150);
			break;
		case 6:
			bulletHole.setPivotX(bulletHole.getWidth());
			bulletHole.setPivotY(bulletHole.getHeight() / 2);
			bulletHole.setRotation(240);
			break;
		}
	}

	@Override
	public void startAnim() {
		// Returns without setting started while the container has no width; checkLayoutReady
		// arranges a retry on the next pre-draw.
		if (!checkLayoutReady()) {
			return;
		}
		if (isStarted()) {
			return;
		}
		started = true;
		// The offset is the container's horizontal center minus the arrow's right edge minus one
		// bullet width. Example: a container at x 0 with width 600, an arrow at x 40 with width
		// 100, and a bullet width of 20 give 300 - 140 - 20 = 140.
		if (0 == flightOffset) {
			flightOffset = (int) (container.getX()
					+ container.getWidth()
					/ 2
					- (arrowImage.getX() + arrowImage.getWidth()) - bulletImage1
					.getWidth());
		}

		// When useAltHoles is false a fresh cycle begins, so every hole is cleared. When it is
		// true, holes 1–3 from the previous round stay visible and holes 4–6 are hidden until they
		// are revealed.
		if (!useAltHoles) {
			holeImage1.setVisibility(View.GONE);
			holeImage2.setVisibility(View.GONE);
			holeImage3.setVisibility(View.GONE);
			holeImage4.setVisibility(View.GONE);
			holeImage5.setVisibility(View.GONE);
			holeImage6.setVisibility(View.GONE);
		} else {
			holeImage1.setVisibility(View.VISIBLE);
			holeImage2.setVisibility(View.VISIBLE);
			holeImage3.setVisibility(View.VISIBLE);
			holeImage4.setVisibility(View.GONE);
			holeImage5.setVisibility(View.GONE);
			holeImage6.setVisibility(View.GONE);
		}
		// The shake runs 200 ms with three interpolator cycles; GunAnimCallback chains the bullets
		// and the hole reveal from the shake's start event, not its end.
		boxAnim = FastAnimation
				.with(new SkillBoxAnimator())
				.duration(200)
				.interpolate(new CycleInterpolator(3))
				.withListener(new GunAnimCallback())
				.playOn(arrowImage);
	}

	/**
	 * Handles of the running animations, kept so cannelAnim can stop each one; a null handle means
	 * that animation was never started.
	 */
	FastAnimation.YoYoString boxAnim, bullet1Anim, bullet2Anim, bullet3Anim,
			labelAnim;

	// Until the container has a width, restart the animation on the next pre-draw pass.
	private boolean checkLayoutReady() {
		boolean layoutReady = true;
		// A zero width means layout has not run yet. The listener removes itself on the first
		// pre-draw and returns true so that frame still draws.
		if (container.getWidth() == 0) {
			layoutReady = false;
			final ViewTreeObserver observer;
			observer = container.getViewTreeObserver();
			pendingPreDraw = new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					if (observer.isAlive()) {
						observer.removeOnPreDrawListener(this);
					}
					// A listener that a later call replaced, or that cannelAnim disarmed, no
					// longer matches and does nothing.
					if (pendingPreDraw == this) {
						pendingPreDraw = null;
						startAnim();
					}
					return true;
				}
			};
			observer.addOnPreDrawListener(pendingPreDraw);
		}
		return layoutReady;
	}

	@Override
	public void cannelAnim() {
		// The null token removes every pending runnable, including the hole reveals and the
		// restart, so the loop cannot resume by itself.
		handler.removeCallbacksAndMessages(null);
		pendingPreDraw = null;

		if (boxAnim != null) {
			boxAnim.stop(true);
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

		if (labelAnim != null) {
			labelAnim.stop(true);
		}

		// Reset last so that a later startAnim can begin a new round.
		started = false;
	}

	/**
	 * Shows its bullet when that bullet's animation starts and hides it when it ends, so bullets
	 * stay out of sight between flights.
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
		 * Timeline from the shake start: the bullets fly for 300 ms after delays of 200, 300 and
		 * 400 ms, the label animates for 600 ms after 200 ms, and setArrowHole runs at 500 ms.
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
					.duration(300).delay(300)
					.interpolate(new LinearInterpolator())
					.withListener(new BulletAnimCallback(bulletImage2))
					.playOn(bulletImage2);
			bullet3Anim = FastAnimation
					.with(new SkillGunBulletAnimator(flightOffset))
					.duration(300).delay(400)
					.interpolate(new LinearInterpolator())
					.withListener(new BulletAnimCallback(bulletImage3))
					.playOn(bulletImage3);
			labelAnim = FastAnimation.with(new SkillAxeToExpAnimator())
					.duration(600).delay(200)
					.interpolate(new LinearInterpolator()).playOn(label);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					setArrowHole();
				}
			}, 500);
		}
	}
}
