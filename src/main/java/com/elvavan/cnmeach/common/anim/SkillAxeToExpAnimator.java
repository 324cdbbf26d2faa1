/*
 * Slides a view 40 dp to the right while fading it out; translationY is held at 0, so only the
 * horizontal position changes.
 */
package com.elvavan.cnmeach.common.anim;

import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.daimajia.androidanimations.library.DisplayMetricsUtil;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public class SkillAxeToExpAnimator extends BaseViewAnimator{

	@Override
	public void prepare(View target) {
		int distance = DisplayMetricsUtil.dp2px(target.getContext(), 40);
		getAnimatorAgent().playTogether(ObjectAnimator.ofFloat(target, "translationX", 0,distance),
				ObjectAnimator.ofFloat(target, "translationY", 0,0),
				ObjectAnimator.ofFloat(target, "alpha", 1,0));
	}
	
	@Override
	public void reset(View target) {
		// Setting alpha to 0 after the base reset keeps the view hidden outside the animation, the
		// same value the fade ends on.
		super.reset(target);
		ViewHelper.setAlpha(target, 0.0f);
	}

}
