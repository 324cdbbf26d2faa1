/*
 * Slides the target down into its place by animating translationY from -300 px to 0.
 */
package com.elvavan.cnmeach.module.chat.view;

import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

public class ClubDownAnim extends BaseViewAnimator {

	@Override
	protected void prepare(View target) {
		getAnimatorAgent().playTogether(ObjectAnimator.ofFloat(target, "translationY", new float[]{-300,0}));
	}

}
