package com.elvavan.cnmeach.newpack.activity;

import android.view.animation.Animation;

/**
 * The shake's end: the bubble blinks again (written from its caller, NewThrowBallIndexActivity1).
 */
class ThrowBallShakeListener implements Animation.AnimationListener {

	private final NewThrowBallIndexActivity1 activity;

	ThrowBallShakeListener(NewThrowBallIndexActivity1 activity) {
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
		activity.startBlink();
	}
}
