/*
 * Finishes the NewAnimationActivity held in its field when run; that field must be set first.
 */
package com.elvavan.cnmeach.module.animation;

class NewAnimationActivityFinishRunnable implements Runnable {
	NewAnimationActivity activity;

	@Override
	public void run() {
		this.activity.finish();
	}
}
