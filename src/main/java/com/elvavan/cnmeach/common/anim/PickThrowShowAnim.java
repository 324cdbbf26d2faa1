/*
 * Grows a view evenly from 0.3 scale back to full size, the reverse of the close animation's
 * shrink.
 */
package com.elvavan.cnmeach.common.anim;

import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

public class PickThrowShowAnim extends BaseViewAnimator{

	@Override
	protected void prepare(View target) {

		getAnimatorAgent().playTogether(
				ObjectAnimator.ofFloat(target, "scaleX", 0.3F, 1),
				ObjectAnimator.ofFloat(target, "scaleY", 0.3F, 1));
	}

}
