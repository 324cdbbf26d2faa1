package com.elvavan.cnmeach.activity;

/** NewPersonInfo's voice wheel: each run moves the progress wheel of my voice playing (updateVoiceProgress, which posts it again). */
class NewPersonInfoVoiceProgressTask implements Runnable {

	private final NewPersonInfo activity;

	NewPersonInfoVoiceProgressTask(NewPersonInfo activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.updateVoiceProgress();
	}
}
