/*
 * When an animation ends, hides the view and increments the activity's shared animationCounter.
 * The activity finishes only when the count reaches exactly 10, whichever view ends last.
 */
package com.elvavan.cnmeach.module.animation;

import android.view.View;
import android.view.animation.Animation;

import com.elvavan.cnmeach.common.util.animation.AnimationEndListener;

class NewAnimationActivityHideAndCountListener extends AnimationEndListener {
	View view;
	NewAnimationActivity activity;

	@Override
	public void onAnimationEnd(Animation animation) {
		this.view.setVisibility(View.GONE);
		this.activity.animationCounter = (1 + this.activity.animationCounter);
		if (this.activity.animationCounter == 10)
			this.activity.finish();
	}
}
