package com.elvavan.cnmeach.newpack.activity;

import android.view.View;
import android.view.animation.Animation;

import com.elvavan.cnmeach.R;

/**
 * The rise of NewFastDatingActivity2's "+n" (num_increase) after a luck heart or a picked chance:
 * shown while it runs, hidden with the grow icon when it ends, and the count brought up to date.
 */
class IncreaseAnimationListener implements Animation.AnimationListener {
	private final NewFastDatingActivity2 activity;

	IncreaseAnimationListener(NewFastDatingActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.showView(R.id.num_increase);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.hideView(R.id.num_increase);
		activity.hideView(activity.growIcon);
		activity.updateCountText();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
