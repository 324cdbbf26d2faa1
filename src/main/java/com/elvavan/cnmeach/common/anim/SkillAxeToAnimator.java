/*
 * Nudges a view 4 dp right and 4 dp up at the same time, with the distance converted to pixels for
 * the target's screen density.
 */
package com.elvavan.cnmeach.common.anim;

import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.daimajia.androidanimations.library.DisplayMetricsUtil;
import com.nineoldandroids.animation.ObjectAnimator;

public class SkillAxeToAnimator extends BaseViewAnimator{

	@Override
	public void prepare(View target) {
		int distance = DisplayMetricsUtil.dp2px(target.getContext(), 4);
		// A negative translationY moves the view up, so one distance serves both axes for a
		// diagonal move.
		getAnimatorAgent().playTogether(ObjectAnimator.ofFloat(target, "translationX", 0,distance),
				ObjectAnimator.ofFloat(target, "translationY", 0,-distance));
	}

}
