/*
 * Reverses the in-animation: the target shrinks from full size to 47.5% and moves right by its own
 * right edge, with Y moving from -250 to half that edge. For example, with a right edge of 600, X
 * goes from 0 to 600 and Y from -250 to 300.
 */
package com.elvavan.cnmeach.module.chat.view;

import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public class OutPlaneAnim extends BaseViewAnimator {

	@Override
	protected void prepare(View target) {
		getAnimatorAgent().playTogether(
				ObjectAnimator.ofFloat(target, "scaleX", new float[] { 1f, 0.475f }),
				ObjectAnimator.ofFloat(target, "scaleY", new float[] { 1f, 0.475f }),
				ObjectAnimator.ofFloat(target, "translationX", new float[] { 0, target.getRight() }),
				ObjectAnimator.ofFloat(target, "translationY", new float[] { -250, target.getRight() / 2 })
		);
	}

	@Override
	public void reset(View target) {
		super.reset(target);
		// After the base reset clears translations, Y is put back to -250, the resting offset
		// where InPlaneAnim ends.
		ViewHelper.setTranslationY(target, -250);
	}
}
