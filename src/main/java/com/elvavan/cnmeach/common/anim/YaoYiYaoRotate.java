/*
 * Rotates a view either once from a start angle to an end angle, or, with the one-argument
 * constructor, back and forth before settling at 0.
 */
package com.elvavan.cnmeach.common.anim;

import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public class YaoYiYaoRotate extends BaseViewAnimator{

	private float startAngle;
	private float angle;
	/**
	 * Set only by the two-argument constructor; it makes prepare choose the single rotation.
	 */
	private boolean useSingleRotation;
	
	public YaoYiYaoRotate(float angle){
		this.angle = angle;
	}
	
	public YaoYiYaoRotate(float start,float angle){
		this.angle = angle;
		startAngle = start;
		useSingleRotation = true;
	}
	
	@Override
	protected void prepare(View target) {
	    if(useSingleRotation){
	        getAnimatorAgent().play(ObjectAnimator.ofFloat(target, "rotation", startAngle, this.angle));
	    }else{
	        // Example: angle 15 runs through 15, -15, 15, -15 and 0 degrees.
	        getAnimatorAgent().playSequentially(ObjectAnimator.ofFloat(target, "rotation", angle,-angle,angle,-angle,0));
	    }
		
	}
	
	@Override
	public void reset(View target) {
		// Only the pivot is set, to the bottom centre; the base reset is not called, so the view's
		// other properties keep their values.
		ViewHelper.setPivotX(target, target.getMeasuredWidth()/2.0f);
		ViewHelper.setPivotY(target, target.getMeasuredHeight());
	}

}
