package com.elvavan.cnmeach.newpack.activity;

import android.view.animation.Animation;

/**
 * The finish animation's end: the result panel goes and the screen shows the state anew (written from its caller, NewThrowBallIndexActivity1).
 */
class ThrowBallFinishListener implements Animation.AnimationListener {

	private final NewThrowBallIndexActivity1 activity;

	ThrowBallFinishListener(NewThrowBallIndexActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.resultLayout.setVisibility(android.view.View.GONE);
		activity.refreshState();
	}
}
