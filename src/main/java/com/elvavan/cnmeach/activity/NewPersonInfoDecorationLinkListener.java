package com.elvavan.cnmeach.activity;

import android.view.View;

import com.elvavan.cnmeach.module.personalinfo.User;

/** NewPersonInfo's home decoration clicked, its click type 2 (written from showDecoration, which tags the image with the user): the decoration's link in the app (openFunMeach). */
class NewPersonInfoDecorationLinkListener implements View.OnClickListener {

	private final NewPersonInfo activity;

	NewPersonInfoDecorationLinkListener(NewPersonInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		User user = (User) v.getTag();
		if (user != null && user.getHomeDecoration() != null) {
			NewPersonInfo.access$9300(activity, user.getHomeDecoration().getUrl());
		}
	}
}
