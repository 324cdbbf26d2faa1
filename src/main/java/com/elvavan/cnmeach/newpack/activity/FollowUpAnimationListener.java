/*
 * Chains one animation to another: attached to the first, it starts the stored next animation on
 * the num_increase view once the first ends.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.view.animation.Animation;

import com.elvavan.cnmeach.R;

/**
 * NewFastDatingActivity2's fade: when it ends, the "+n" rise that follows it starts.
 */
class FollowUpAnimationListener implements Animation.AnimationListener {
	private final NewFastDatingActivity2 activity;
	private final Animation next;

	FollowUpAnimationListener(NewFastDatingActivity2 activity, Animation next) {
		this.activity = activity;
		this.next = next;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The view is looked up on each end, so it must exist in the activity's layout by then.
		activity.findViewById(R.id.num_increase).startAnimation(next);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
