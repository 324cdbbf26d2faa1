package com.elvavan.cnmeach.newpack.activity;

/**
 * NewFastDatingActivity2's main-handler task: brings the flower up to date with the countdown.
 * The screen only removes it from its handler when it goes away.
 */
class FastDatingMainTask implements Runnable {
	private final NewFastDatingActivity2 activity;

	FastDatingMainTask(NewFastDatingActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshFlower();
	}
}
