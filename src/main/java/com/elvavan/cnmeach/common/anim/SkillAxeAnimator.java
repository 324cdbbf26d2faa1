/*
 * Swings a view from -60 to 20 degrees about a pivot held at its left edge and the bottom of its
 * padded content.
 */
package com.elvavan.cnmeach.common.anim;

import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

public class SkillAxeAnimator extends BaseViewAnimator{

	@Override
	public void prepare(View target) {
		// Example: height 100 with bottom padding 10 gives pivot y 90; pivots get equal start and
		// end values so they never move.
		float y = target.getHeight() - target.getPaddingBottom();

		getAnimatorAgent().playTogether(ObjectAnimator.ofFloat(target, "rotation", -60,20),
				ObjectAnimator.ofFloat(target, "pivotX", 0,0),
				ObjectAnimator.ofFloat(target, "pivotY", y,y));
	}

}
