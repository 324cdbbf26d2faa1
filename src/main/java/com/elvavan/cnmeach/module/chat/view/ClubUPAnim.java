/*
 * Slides the target up out of place by animating translationY from 0 to -300 px.
 */
package com.elvavan.cnmeach.module.chat.view;

import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

public class ClubUPAnim extends BaseViewAnimator {

	@Override
	protected void prepare(View target) {
		getAnimatorAgent().playTogether(ObjectAnimator.ofFloat(target, "translationY", new float[]{0,-300}));
	}

}
