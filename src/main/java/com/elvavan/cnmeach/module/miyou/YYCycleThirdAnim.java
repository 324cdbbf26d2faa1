/*
 * Enlarges a view to four times its size by scaling X and Y together from 1 to 4, and leaves it at
 * that size when done.
 */
package com.elvavan.cnmeach.module.miyou;

import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

public class YYCycleThirdAnim extends BaseViewAnimator{
	
	@Override
	protected void prepare(View target) {
		getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "scaleX", 1, 4),
                ObjectAnimator.ofFloat(target, "scaleY", 1, 4)
        );
	}
}
