/*
 * Grows a view from zero to full size by scaling X and Y together from 0 to 1, the same steps as
 * YYCardFirstAnim.
 */
package com.elvavan.cnmeach.module.miyou;

import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

public class YYCycleFirstAnim extends BaseViewAnimator{
	
	@Override
	protected void prepare(View target) {
		getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "scaleX", 0, 1),
                ObjectAnimator.ofFloat(target, "scaleY", 0, 1)
        );
	}
}
