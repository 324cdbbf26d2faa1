package com.elvavan.cnmeach.branch.show.activity;

import android.view.animation.Animation;

/**
 * The animation of TalreraShowTimeActivity's "+N" badge (showPlusAnimation shows scoreDeltaText and animates it):
 * when it ends the badge is hidden again.
 */
class BadgeAnimationListener implements Animation.AnimationListener {

	private final TalreraShowTimeActivity activity;

	BadgeAnimationListener(TalreraShowTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.goneView(activity.scoreDeltaText);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
