package com.elvavan.cnmeach.activity;

/** EditWeddingOathActivity's recorded vow: the agreement with the uploaded recording as its voice. */
class SubmitAudioOathTask extends UploadOathTask {

	SubmitAudioOathTask(EditWeddingOathActivity activity) {
		super(activity, activity.audioFileUrl);
	}
}
