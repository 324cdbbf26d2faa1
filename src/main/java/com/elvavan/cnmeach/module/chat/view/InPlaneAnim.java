/*
 * Flies the target in from the left while it grows from 47.5% to full size. It starts offset by
 * the parent's right edge and ends at translationY -250. For example, with a parent right of 1080,
 * X goes from -1080 to 0 and Y from -830 to -250.
 */
package com.elvavan.cnmeach.module.chat.view;

import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

public class InPlaneAnim extends BaseViewAnimator {

	@Override
	protected void prepare(View target) {
		getAnimatorAgent().playTogether(
				ObjectAnimator.ofFloat(target, "scaleX", new float[] { 0.475f, 1f }),
				ObjectAnimator.ofFloat(target, "scaleY", new float[] { 0.475f, 1f }),
				ObjectAnimator.ofFloat(target, "translationX", new float[] { -((View) target.getParent()).getRight(), 0 }),
				ObjectAnimator.ofFloat(target, "translationY", new float[] { -((View) target.getParent()).getRight() + 250, -250 })

		);
	}

}
