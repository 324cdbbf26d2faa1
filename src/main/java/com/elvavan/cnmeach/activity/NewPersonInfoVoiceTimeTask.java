package com.elvavan.cnmeach.activity;

/** NewPersonInfo's voice clock: each run shows the time left of my voice playing (updateVoiceTime, which posts it again). */
class NewPersonInfoVoiceTimeTask implements Runnable {

	private final NewPersonInfo activity;

	NewPersonInfoVoiceTimeTask(NewPersonInfo activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.updateVoiceTime();
	}
}
