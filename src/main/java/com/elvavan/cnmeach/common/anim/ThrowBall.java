/*
 * Throws a view from a start point to an end point, scaling it up by half and back down while it
 * travels.
 */
package com.elvavan.cnmeach.common.anim;

import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

public class ThrowBall  extends BaseViewAnimator{
	float startX = 0;
	float startY = 0;
	float endX = 0;
	float endY = 0;
	public ThrowBall(float startX, float startY, float endX, float endY) {
		super();
		this.startX = startX;
		this.startY = startY;
		this.endX = endX;
		this.endY = endY;
	}

	@Override
	protected void prepare(View target) {
		// Start values subtract half the measured size so the start coordinates mark the view's
		// centre: a 40 by 40 view starting at (200, 300) begins at translation (180, 280). End
		// values get no such offset.
		getAnimatorAgent().playTogether(ObjectAnimator.ofFloat(target, "scaleX", 1,1.5f,1),
				ObjectAnimator.ofFloat(target, "scaleY", 1,1.5f,1),
				ObjectAnimator.ofFloat(target, "translationX", startX - target.getMeasuredWidth()/2 , endX),
				ObjectAnimator.ofFloat(target, "translationY", startY - target.getMeasuredHeight()/2 , endY));

	}

}
