/*
 * Sends a view away while it vanishes: it slides, shrinks from scale 1 to 0 and fades from opaque
 * to clear, all at once.
 */
package com.elvavan.cnmeach.module.miyou;

import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

public class YYPhoneSecondAnim extends BaseViewAnimator{
	
	@Override
	protected void prepare(View target) {
		// Offsets use the view's size at prepare time with integer division: a view 600 wide and
		// 500 high moves 600/2-200 = 100 right and 500/2-180 = 70 down; an unmeasured view gets
		// -200 and -180.
		getAnimatorAgent().playTogether(
				ObjectAnimator.ofFloat(target, "translationX", 0, target.getMeasuredWidth() / 2 - 200),
				ObjectAnimator.ofFloat(target, "translationY", 0, target.getHeight() / 2 - 180),
				ObjectAnimator.ofFloat(target, "scaleX", 1, 0),
				ObjectAnimator.ofFloat(target, "scaleY", 1, 0),
				ObjectAnimator.ofFloat(target, "alpha", 1, 0)
				);
	}
}
