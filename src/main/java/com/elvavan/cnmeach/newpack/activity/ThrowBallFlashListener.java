package com.elvavan.cnmeach.newpack.activity;

import android.view.animation.Animation;

/**
 * The waiting ball's flash, played as the countdown shows: at its end the ball stays still (written from its caller, NewThrowBallIndexActivity1).
 */
class ThrowBallFlashListener implements Animation.AnimationListener {

	private final NewThrowBallIndexActivity1 activity;

	ThrowBallFlashListener(NewThrowBallIndexActivity1 activity) {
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
		activity.ballAnimView.clearAnimation();
	}
}
