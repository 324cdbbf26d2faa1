package com.elvavan.cnmeach.activity;

import android.view.View;

import com.elvavan.cnmeach.common.util.MediaHelper;

/** EditLoveMsgActivity's camera button: a photo taken comes back as request 2 (MediaHelper.tmpuri). */
class PhotoClickListener implements View.OnClickListener {

	private final EditLoveMsgActivity activity;

	PhotoClickListener(EditLoveMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MediaHelper.takePhoto(activity, 2);
	}
}
