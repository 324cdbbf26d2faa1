/*
 * Pulses a view three times in a row, each pulse scaling X and Y together from 1 up to 2.5 and
 * back to 1.
 */
package com.elvavan.cnmeach.module.miyou;

import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class YYCycleSecondAnim extends BaseViewAnimator{
	
	@Override
	protected void prepare(View target) {
		// Every pulse gets its own set and its own animators, and each pulse goes 1, 2.5, 1.
		AnimatorSet first = new AnimatorSet();
		first.playTogether(
				ObjectAnimator.ofFloat(target, "scaleX", 1,2.5f,1),
                ObjectAnimator.ofFloat(target, "scaleY", 1,2.5f,1)
                );
		
		AnimatorSet second = new AnimatorSet();
		second.playTogether(
				ObjectAnimator.ofFloat(target, "scaleX", 1,2.5f,1),
                ObjectAnimator.ofFloat(target, "scaleY", 1,2.5f,1)
                );
		
		AnimatorSet third = new AnimatorSet();
		third.playTogether(
				ObjectAnimator.ofFloat(target, "scaleX", 1,2.5f,1),
                ObjectAnimator.ofFloat(target, "scaleY", 1,2.5f,1)
                );
		
		// Played in sequence, second starts only after first ends and third after second, so the
		// view is back at scale 1 between pulses and at the end.
		getAnimatorAgent().playSequentially(first, second, third);
	}
}
