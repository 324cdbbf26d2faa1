package com.elvavan.cnmeach.branch.show.activity;

/**
 * Posted by TalreraShowTimeActivity.onResume two seconds after isResumed is set again: the effects queued while
 * paused (onPause keeps them from playing) are played again from the head of the queue.
 */
class ResumeRunnable implements Runnable {

	private final TalreraShowTimeActivity activity;

	ResumeRunnable(TalreraShowTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.playNextEffect();
	}
}
