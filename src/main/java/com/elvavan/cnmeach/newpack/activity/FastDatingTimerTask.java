package com.elvavan.cnmeach.newpack.activity;

import android.view.View;

/**
 * Posted by NewFastDatingActivity2.restartTimer after the grow icon is shown: hides it again.
 */
class FastDatingTimerTask implements Runnable {
	private final NewFastDatingActivity2 activity;

	FastDatingTimerTask(NewFastDatingActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.growIcon != null) {
			activity.growIcon.setVisibility(View.GONE);
		}
	}
}
