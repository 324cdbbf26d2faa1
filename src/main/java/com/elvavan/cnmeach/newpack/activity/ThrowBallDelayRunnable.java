package com.elvavan.cnmeach.newpack.activity;


/**
 * Counts the delay handler's seconds (nothing posts it now) (written from its caller, NewThrowBallIndexActivity1).
 */
class ThrowBallDelayRunnable implements Runnable {

	private final NewThrowBallIndexActivity1 activity;

	ThrowBallDelayRunnable(NewThrowBallIndexActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.delayCount++;
	}
}
