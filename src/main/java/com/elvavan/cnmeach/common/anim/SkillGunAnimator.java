/*
 * Rocks a view between -5 and 5 degrees about its left edge at the bottom of its padded content.
 */
package com.elvavan.cnmeach.common.anim;

import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

public class SkillGunAnimator extends BaseViewAnimator{

	@Override
	public void prepare(View target) {
		
		// Example: height 80 with bottom padding 8 puts the pivot at y 72 for the whole rotation.
		float y = target.getHeight() - target.getPaddingBottom();
		
		getAnimatorAgent().playTogether(ObjectAnimator.ofFloat(target, "rotation", -5,5),
				ObjectAnimator.ofFloat(target, "pivotX", 0,0),
				ObjectAnimator.ofFloat(target, "pivotY",y,y));
	}

}
