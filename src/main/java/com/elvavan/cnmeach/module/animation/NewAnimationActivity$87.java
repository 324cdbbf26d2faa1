package com.elvavan.cnmeach.module.animation;

/**
 * Finishes the activity when run and holds no other state.
 */
class NewAnimationActivity$87 implements Runnable {
	NewAnimationActivity activity;

	@Override
	public void run() {
		this.activity.finish();
	}
}
