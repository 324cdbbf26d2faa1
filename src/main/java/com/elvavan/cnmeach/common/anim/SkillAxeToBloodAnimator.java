/*
 * Moves a view by caller-given dp offsets on both axes while fading it from opaque to fully
 * transparent.
 */
package com.elvavan.cnmeach.common.anim;

import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.daimajia.androidanimations.library.DisplayMetricsUtil;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public class SkillAxeToBloodAnimator extends BaseViewAnimator{

	 private int distanceX;
	 private int distanceY;
	 
	 /**
	  * x and y are in dp and may be negative to move left or up.
	  */
	 public SkillAxeToBloodAnimator(int x,int y){
		 distanceX = x;
		 distanceY = y;
	 }
	
	@Override
	public void prepare(View target) {
		// the stored dp distances are converted to their pixel values
		int pxX = DisplayMetricsUtil.dp2px(target.getContext(), distanceX);
		int pxY = DisplayMetricsUtil.dp2px(target.getContext(), distanceY);
		getAnimatorAgent().playTogether(ObjectAnimator.ofFloat(target, "translationX", 0,pxX),
				ObjectAnimator.ofFloat(target, "translationY", 0,pxY),
				ObjectAnimator.ofFloat(target, "alpha", 1,0));
	}
	
	@Override
	public void reset(View target) {
		// Alpha is forced to 0 after the base reset, matching where the fade ends, so the view
		// stays hidden until the animation plays.
		super.reset(target);
		ViewHelper.setAlpha(target, 0.0f);
	}

}
