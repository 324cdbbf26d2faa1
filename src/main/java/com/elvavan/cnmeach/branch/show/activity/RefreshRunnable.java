package com.elvavan.cnmeach.branch.show.activity;

/**
 * TalreraShowTimeActivity's field refreshRunnable: the page never posts it (release only drops it), so it runs
 * nowhere; when run it refreshes the viewer count, as the page's refresh message (onRefreshStats) does.
 */
class RefreshRunnable implements Runnable {

	private final TalreraShowTimeActivity activity;

	RefreshRunnable(TalreraShowTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.onRefreshStats();
	}
}
