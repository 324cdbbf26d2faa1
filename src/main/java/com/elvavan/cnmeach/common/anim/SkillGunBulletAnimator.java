/*
 * Moves a view horizontally by a fixed distance while keeping it fully opaque, and hides it when
 * reset.
 */
package com.elvavan.cnmeach.common.anim;

import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public class SkillGunBulletAnimator extends BaseViewAnimator{

	 private int distanceX;
	 
	 /**
	  * x is used directly as pixels; it is not converted from dp.
	  */
	 public SkillGunBulletAnimator(int x){
		 distanceX = x;
	 }
	
	@Override
	public void prepare(View target) {
		// Alpha runs from 1 to 1, so the view shows for the whole move even though reset leaves it
		// at 0.
		getAnimatorAgent().playTogether(ObjectAnimator.ofFloat(target, "translationX", 0,distanceX),
				ObjectAnimator.ofFloat(target, "translationY", 0,0),
				ObjectAnimator.ofFloat(target, "alpha", 1,1));
	}
	
	@Override
	public void reset(View target) {
		super.reset(target);
		ViewHelper.setAlpha(target, 0.0f);
	}

}
