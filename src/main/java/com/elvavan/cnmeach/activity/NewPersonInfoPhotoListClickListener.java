package com.elvavan.cnmeach.activity;

import android.view.View;

/** NewPersonInfo's photo wall clicked outside a photo (written from initPhotoListClick): my album (openPhotoActivity). */
class NewPersonInfoPhotoListClickListener implements View.OnClickListener {

	private final NewPersonInfo activity;

	NewPersonInfoPhotoListClickListener(NewPersonInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openPhotoActivity();
	}
}
