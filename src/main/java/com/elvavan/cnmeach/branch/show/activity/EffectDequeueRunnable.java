package com.elvavan.cnmeach.branch.show.activity;

/**
 * TalreraShowTimeActivity's effect dequeue task (field effectDequeueTask), posted one second after each enqueueEffect
 * and after each finished animation: it plays the next queued effect.
 */
class EffectDequeueRunnable implements Runnable {

	private final TalreraShowTimeActivity activity;

	EffectDequeueRunnable(TalreraShowTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.playNextEffect();
	}
}
