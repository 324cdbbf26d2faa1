package com.elvavan.cnmeach.newpack.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * The end of a view's exit: the view, carried off the screen, goes (written from its caller, NewThrowBallIndexActivity1).
 */
class ThrowBallExitAnimListener implements Animation.AnimationListener {

	private final NewThrowBallIndexActivity1 activity;
	private final View view;

	ThrowBallExitAnimListener(NewThrowBallIndexActivity1 activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.setVisibility(View.GONE);
		activity.animating = false;
	}
}
