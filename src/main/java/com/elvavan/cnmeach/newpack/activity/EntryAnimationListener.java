package com.elvavan.cnmeach.newpack.activity;

import android.view.animation.Animation;

/**
 * The entry animation of NewFastDatingActivity2's avatar: when it ends, the new card is shown.
 */
class EntryAnimationListener implements Animation.AnimationListener {
	private final NewFastDatingActivity2 activity;

	EntryAnimationListener(NewFastDatingActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.showCard();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
