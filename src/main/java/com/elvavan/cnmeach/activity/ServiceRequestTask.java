package com.elvavan.cnmeach.activity;

import android.content.Intent;
import android.os.AsyncTask;

/** A request of SendInvitationActivity's tasks to the service (TalreraService), sent off the main thread; its answer comes to the screen through BaseActivity. */
abstract class ServiceRequestTask extends AsyncTask<String, Void, Void> {

	final SendInvitationActivity activity;

	ServiceRequestTask(SendInvitationActivity activity) {
		this.activity = activity;
	}

	/** The service's action and its extras. */
	abstract Intent request();

	@Override
	protected Void doInBackground(String... params) {
		activity.sendBroadcast(request());
		return null;
	}
}
