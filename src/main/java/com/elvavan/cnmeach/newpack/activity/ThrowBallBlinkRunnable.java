package com.elvavan.cnmeach.newpack.activity;

import android.view.View;

/**
 * The bubble's blink: the hint shows and hides every 625 ms while the screen is in front (written from its caller, NewThrowBallIndexActivity1).
 */
class ThrowBallBlinkRunnable implements Runnable {

	private final NewThrowBallIndexActivity1 activity;

	ThrowBallBlinkRunnable(NewThrowBallIndexActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.blinkIcon == null) {
			return;
		}
		activity.blinkIcon.setVisibility(activity.blinkIcon.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
		activity.uiHandler.postDelayed(this, 625L);
	}
}
