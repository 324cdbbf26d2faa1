package com.elvavan.cnmeach.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * The stone screen's one-time animation (written from MadeSincerityStoneActivity, its caller): when it
 * ends, the view is left as it landed, its animation cleared.
 */
public class AnimationEndListener implements Animation.AnimationListener {

	private final MadeSincerityStoneActivity activity;
	private final View view;

	public AnimationEndListener(MadeSincerityStoneActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.clearAnimation();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
