/*
 * Grows a view evenly from nothing to full size.
 */
package com.elvavan.cnmeach.common.anim;

import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

public class PickBallShowUserAnim extends BaseViewAnimator{

	@Override
	protected void prepare(View target) {

		getAnimatorAgent().playTogether(
				ObjectAnimator.ofFloat(target, "scaleX", 0, 1),
				ObjectAnimator.ofFloat(target, "scaleY", 0, 1));
	

	}
}
