/*
 * Drops a view into place from above while fading it in from transparent.
 */
package com.elvavan.cnmeach.common.anim;

import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

public class GuideDownAnimator extends BaseViewAnimator {

    @Override
    public void prepare(View target) {
		// A start of minus (top + height) puts the view's bottom at the parent's top edge; a top
		// of 100 and a height of 50 give -150.
		int startY = target.getTop();
		int height = target.getHeight();
		getAnimatorAgent().playTogether(
				ObjectAnimator.ofFloat(target, "alpha", 0, 1),
				ObjectAnimator.ofFloat(target, "translationY", -(startY+height), 0));		
    	
    }
    
}
