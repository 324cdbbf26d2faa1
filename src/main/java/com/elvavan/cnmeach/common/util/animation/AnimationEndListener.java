package com.elvavan.cnmeach.common.util.animation;

import android.view.animation.Animation;

/**
 * Animation listener adapter whose start and repeat callbacks do nothing, so subclasses implement
 * only onAnimationEnd, which stays abstract.
 */
public abstract class AnimationEndListener implements Animation.AnimationListener {

	@Override
	public abstract void onAnimationEnd(Animation animation);

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
