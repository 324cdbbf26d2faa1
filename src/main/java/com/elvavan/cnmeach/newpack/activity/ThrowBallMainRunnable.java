package com.elvavan.cnmeach.newpack.activity;


/**
 * Shows the ball's state anew (the countdown's end) (written from its caller, NewThrowBallIndexActivity1).
 */
class ThrowBallMainRunnable implements Runnable {

	private final NewThrowBallIndexActivity1 activity;

	ThrowBallMainRunnable(NewThrowBallIndexActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshState();
	}
}
