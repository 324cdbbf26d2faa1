/*
 * Builds and starts view animations: a slide-and-fade in or out by a given distance, enter and
 * exit slides, a fade, a pulsing scale, and a two-part prompt that plays twice. Several methods
 * change visibility from listeners, so a view or a separate target ends up shown or hidden when an
 * animation starts or ends. overturnHorizontal also records in the app settings that the prompt
 * has been shown.
 */
package com.elvavan.cnmeach.common.util;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

public class AnimationUtil {
	public static void downAnim(final View view, int y) {
		// Slides the view from y pixels above into its place while fading from half to full
		// opacity, both over one second. Fill-after is off, so the view stays at its layout
		// position afterwards.
		TranslateAnimation tAnim = new TranslateAnimation(0, 0, -y, 0);
		tAnim.setDuration(1000);

		AlphaAnimation aAnim = new AlphaAnimation(0.5f, 1.0f);
		aAnim.setDuration(1000);

		AnimationSet aSet = new AnimationSet(true);
		aSet.addAnimation(tAnim);
		aSet.addAnimation(aAnim);
		aSet.setFillAfter(false);

		aSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// A view that was GONE before the call is made visible before the animation starts.
				view.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		// A GONE view is not drawn, and an animation on a view that is not drawn does not run, so
		// visibility is set before starting.
		view.setVisibility(View.VISIBLE);
		view.startAnimation(aSet);
	}

	public static Animation getAnimationIn(View v) {
		// Starts 30 pixels below the final position and slides up over one second. Fill-after
		// keeps the end state.
		Animation am = new TranslateAnimation(0, 0, 30, 0);
		am.setDuration(1000);
		am.setRepeatCount(0);
		am.setFillEnabled(true);
		am.setFillAfter(true);
		return am;
	}

	public static Animation getAnimationOut(View v) {
		// Slides down by the view's own height over 200 ms, moving it fully out of its bounds. The
		// height is read now, so a view not yet laid out has height 0 and does not move.
		Animation am = new TranslateAnimation(0, 0, 0, v.getHeight());
		am.setDuration(200);
		am.setRepeatCount(0);
		return am;
	}

	public static Animation getFadeOut() {
		// Fades from opaque to transparent in 500 ms. Fill-after is not set, so the view shows at
		// full opacity again at the end unless the caller hides it.
		AlphaAnimation fadeOutAnim = new AlphaAnimation(1, 0);
		fadeOutAnim.setDuration(500);
		return fadeOutAnim;
	}

	public static void overturnHorizontal(final Context context, final View view) {
		if (view == null)
			return;
		// Plays super_prompt_01, then super_prompt_02 from its end listener. After the first pass
		// the view is tagged "stop", so the sequence runs 01, 02, 01, 02 and then ends. A view
		// that already has any tag gets one pass only.
		final Animation animation = AnimationUtils.loadAnimation(context, R.anim.super_prompt_01);

		animation.setRepeatCount(0);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation1) {
				Animation animation2 = AnimationUtils.loadAnimation(context, R.anim.super_prompt_02);
				animation2.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation3) {
						// replay the first half once more, then mark the view so it stops
						if (view.getTag() == null) {
							view.startAnimation(animation);
							view.setTag("stop");
						}
						// Runs at the end of every 02 run, so with two passes the flag is written
						// twice, and commit writes synchronously.
						App.settings.edit().putBoolean("isFirstShowUserSuperTop", false).commit();
					}
				});
				view.startAnimation(animation2);
			}
		});
		view.startAnimation(animation);
	}

	public static void startDownAnim(View view, int end, final View target) {
		// Moves the view down by end pixels and holds it there with fill-after. Target becomes
		// visible only once the slide finishes.
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, end);
		translateAnimation.setDuration(1000);
		translateAnimation.setRepeatCount(0);
		translateAnimation.setFillAfter(true);
		translateAnimation.setFillEnabled(true);
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				target.setVisibility(View.VISIBLE);
			}
		});
		view.startAnimation(translateAnimation);
	}

	public static void startNewsPaperAnimation(View view) {
		// Scales between 1 and 1.3 around the view's center. With REVERSE and a repeat count of 3
		// it runs four times at 750 ms each (grow, shrink, grow, shrink), ending at normal size
		// after 3000 ms.
		ScaleAnimation sAnim = new ScaleAnimation(1f, 1.3f, 1f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		sAnim.setInterpolator(new AccelerateInterpolator());
		sAnim.setRepeatMode(Animation.REVERSE);
		sAnim.setDuration(750);
		sAnim.setRepeatCount(3);
		view.startAnimation(sAnim);
	}

	public static void startUpAnim(View view, int start, final View target) {
		// Slides the view from an offset of start pixels back to its place. Target is hidden as
		// soon as the slide begins.
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, start, 0);
		translateAnimation.setDuration(1000);
		translateAnimation.setRepeatCount(0);
		translateAnimation.setFillAfter(true);
		translateAnimation.setRepeatMode(Animation.REVERSE);
		translateAnimation.setFillEnabled(true);
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				target.setVisibility(View.GONE);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		view.startAnimation(translateAnimation);
	}

	public static void upAnim(final View view, int y) {
		// Moves the view up by y and fades it to half opacity over one second, the reverse of
		// downAnim. At the end the view is set GONE, so it disappears rather than snapping back
		// into sight.
		TranslateAnimation tAnim = new TranslateAnimation(0, 0, 0, -y);
		tAnim.setDuration(1000);
		AlphaAnimation aAnim = new AlphaAnimation(1.0f, 0.5f);
		aAnim.setDuration(1000);
		AnimationSet aSet = new AnimationSet(true);
		aSet.addAnimation(tAnim);
		aSet.addAnimation(aAnim);
		aSet.setFillAfter(false);
		aSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.GONE);
			}
		});
		view.startAnimation(aSet);
	}
}
