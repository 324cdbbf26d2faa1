package com.elvavan.cnmeach.activity;

import android.view.View;

import com.elvavan.cnmeach.common.util.MediaHelper;

/** EditLoveMsgActivity's album button: a picture picked comes back as request 3. */
class AlbumClickListener implements View.OnClickListener {

	private final EditLoveMsgActivity activity;

	AlbumClickListener(EditLoveMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MediaHelper.selectPicture(activity, 3);
	}
}
