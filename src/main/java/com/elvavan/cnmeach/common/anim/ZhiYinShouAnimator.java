/*
 * Moves a view 90 px right of its current position while sliding it upward by distances taken from
 * the height of a sibling with id back_main.
 */
package com.elvavan.cnmeach.common.anim;

import android.view.View;
import android.view.ViewGroup;

import com.elvavan.cnmeach.R;
import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

public class ZhiYinShouAnimator extends BaseViewAnimator{
	
	@Override
	protected void prepare(View target) {
	    View diss = ((ViewGroup)target.getParent()).findViewById(R.id.back_main);
		// Example: a sibling 400 px tall and a target 50 px tall give translationY from -200 + 50
		// = -150 to -400.
		getAnimatorAgent().playTogether(ObjectAnimator.ofFloat(target, "translationX",90),
				ObjectAnimator.ofFloat(target, "translationY",-diss.getHeight()/2 + target.getHeight(),-diss.getHeight()));
	}

	@Override
	public void reset(View target) {
		super.reset(target);
	}
	
}
