package com.elvavan.cnmeach.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

/**
 * The stone screen's floating hearts (written from MadeSincerityStoneActivity, its caller): each time
 * the set ends it starts again on the same view, unless the hearts were stopped.
 */
public class LoopAnimationListener implements Animation.AnimationListener {

	private final MadeSincerityStoneActivity activity;
	private final View view;
	private final AnimationSet set;

	public LoopAnimationListener(MadeSincerityStoneActivity activity, View view, AnimationSet set) {
		this.activity = activity;
		this.view = view;
		this.set = set;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (!activity.animating) {
			view.startAnimation(set);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
