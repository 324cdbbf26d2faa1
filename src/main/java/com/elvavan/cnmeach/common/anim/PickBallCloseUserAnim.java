/*
 * Shrinks a view evenly from full size to 0.3 scale.
 */
package com.elvavan.cnmeach.common.anim;

import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

public class PickBallCloseUserAnim extends BaseViewAnimator {

	@Override
	protected void prepare(View target) {

		getAnimatorAgent().playTogether(
				ObjectAnimator.ofFloat(target, "scaleX", 1, 0.3F),
				ObjectAnimator.ofFloat(target, "scaleY", 1, 0.3F));

	}

}
