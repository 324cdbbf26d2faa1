/*
 * Fades a view in from transparent while sliding it from a start offset to an end offset;
 * subclasses override prepare to change the motion.
 */
package com.elvavan.cnmeach.common.anim;

import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.elvavan.cnmeach.App;
import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public class TranslationAndAlphaAnimator extends BaseViewAnimator{

	/**
	 * Start and end offsets default to 0, so with the no-argument constructor the view only fades
	 * in.
	 */
	private float startX = 0;
	private float startY = 0;
	
	public TranslationAndAlphaAnimator(){
		super();
	}

	public TranslationAndAlphaAnimator(float startX, float startY, float endX, float endY) {
		super();
		this.endY = endY;
		this.endX = endX;
		this.startX = startX;
		this.startY = startY;
	}
	
	private float endY = 0;
	private float endX = 0;
	
	/**
	 * Only the end offset is set here, so the slide starts from (0, 0).
	 */
	public TranslationAndAlphaAnimator(float x ,float y){
		super();
		this.endY = y;
		this.endX = x;
	}
	
	@Override
	protected void prepare(View target) {
		
		AnimatorSet set = new AnimatorSet();
		
		
		getAnimatorAgent().setInterpolator(new AccelerateInterpolator());
		set.playTogether(ObjectAnimator.ofFloat(target, "translationY", target.getY(),target.getY()+App.dip2px(50)),
				ObjectAnimator.ofFloat(target, "translationX", startX, endX));
		getAnimatorAgent().setInterpolator(new AccelerateInterpolator());
		// Translation values are absolute offsets, so the slide begins at (startX, startY)
		// wherever the view sat before.
		getAnimatorAgent().playTogether(ObjectAnimator.ofFloat(target, "alpha", 0,1),
		        ObjectAnimator.ofFloat(target, "translationY", startY, endY),
		        ObjectAnimator.ofFloat(target, "translationX", startX, endX));

	}
	
	@Override
	public void reset(View target) {
		// A null target returns early, so neither the base reset nor the alpha change touches it.
		if (target == null) {
			return;
		}
		super.reset(target);
		// Alpha 0 after the base reset matches the start of the fade, so the view stays hidden
		// until the animation plays.
		ViewHelper.setAlpha(target, 0.0f);
	}

}
