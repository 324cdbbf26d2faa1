package com.elvavan.cnmeach.branch.show.activity;

import android.view.animation.Animation;

/**
 * TalreraShowTimeActivity's effect animation listener (field animationListener): an effect's animation ending is the
 * effect finished (onAnimationFinished: the queue is free again and the next effect is taken a second later).
 */
class EffectAnimationListener implements Animation.AnimationListener {

	private final TalreraShowTimeActivity activity;

	EffectAnimationListener(TalreraShowTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.onAnimationFinished();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
