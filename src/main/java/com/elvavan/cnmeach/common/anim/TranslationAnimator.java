/*
 * Jiggles a view through four diagonal hops in a row and repeats them until cancelled, using a
 * listener that starts the sequence again each time it finishes.
 */
package com.elvavan.cnmeach.common.anim;

import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.elvavan.cnmeach.App;
import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class TranslationAnimator extends BaseViewAnimator{
	/**
	 * Horizontal and vertical hop sizes in dp; prepare converts them to pixels with App.dip2px.
	 */
	public final static int xXal = 10;
	public final static int yXal = 20;
	
	@Override
	protected void prepare(View target) {
		AnimatorSet set1 = new AnimatorSet();
		getAnimatorAgent().setInterpolator(new AccelerateInterpolator());
		// Trace in dp: set1 goes to y -20 while x runs from 10 to 0; set2 goes to y 0 and x -10;
		// set3 goes to y -20 and x 0; set4 goes to y 0 and x 10. Single-value animators start from
		// the current value, so each hop continues from where the last one ended. set4 ends at x
		// 10, set1's explicit start, so the loop joins up.
		set1.playTogether(ObjectAnimator.ofFloat(target, "translationY", -App.dip2px(yXal)),
				ObjectAnimator.ofFloat(target, "translationX", App.dip2px(xXal),0));
		AnimatorSet set2 = new AnimatorSet();
		set2.playTogether(ObjectAnimator.ofFloat(target, "translationY", 0), ObjectAnimator.ofFloat(target, "translationX", -App.dip2px(xXal)));
		AnimatorSet set3 = new AnimatorSet();
		set3.playTogether(ObjectAnimator.ofFloat(target, "translationY", -App.dip2px(yXal)),
				ObjectAnimator.ofFloat(target, "translationX", 0));
		AnimatorSet set4 = new AnimatorSet();
		set4.playTogether(ObjectAnimator.ofFloat(target, "translationY", 0),
				ObjectAnimator.ofFloat(target, "translationX", App.dip2px(xXal)));
		
		getAnimatorAgent().setInterpolator(new AccelerateInterpolator());
		getAnimatorAgent().playSequentially(set1,set2,set3,set4);
		
		// The listener starts the whole sequence again when it ends, so the hops loop until the
		// sequence is cancelled.
		getAnimatorAgent().addListener(new ReStartAnimationListener());
	}

	
	/**
	 * Restarts any animator it is attached to as soon as that animator ends, unless it was canceled.
	 */
	public static class ReStartAnimationListener implements Animator.AnimatorListener{

		/**
		 * True from a cancel until the next start; a cancel is followed by an end callback, and
		 * that callback must not restart the animation.
		 */
		private boolean mCanceled;

		@Override
		public void onAnimationCancel(Animator animation) {
			mCanceled = true;
			
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			if (!mCanceled) {
				animation.start();
			}
		}

		@Override
		public void onAnimationRepeat(Animator animation) {
			
		}

		@Override
		public void onAnimationStart(Animator animation) {
			// Cleared on each start so that a run started again after an earlier cancel can keep
			// looping.
			mCanceled = false;
			
		}
		
	}
	
}
