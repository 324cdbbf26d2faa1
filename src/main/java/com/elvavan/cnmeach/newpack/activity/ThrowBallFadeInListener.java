package com.elvavan.cnmeach.newpack.activity;

import android.view.animation.Animation;

/**
 * The fade-in's end: the ball's bubble shows again unless a panel covers it (written from its caller, NewThrowBallIndexActivity1).
 */
class ThrowBallFadeInListener implements Animation.AnimationListener {

	private final NewThrowBallIndexActivity1 activity;

	ThrowBallFadeInListener(NewThrowBallIndexActivity1 activity) {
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
		if (activity.bubbleIcon != null && activity.throwLayout.getVisibility() != android.view.View.VISIBLE) {
			activity.bubbleIcon.setVisibility(android.view.View.VISIBLE);
		}
	}
}
