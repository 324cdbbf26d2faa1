package com.elvavan.cnmeach.activity;

import android.view.View;

import com.elvavan.cnmeach.common.util.WebViewManager;
import com.elvavan.cnmeach.module.personalinfo.User;

/**
 * NewPersonInfo's home decoration clicked, its click type 1 (written from showDecoration, which tags the
 * image with the user): the decoration's page in the web view, as the current profile (NewFriendInfo)
 * opens its decoration of type 1.
 */
class NewPersonInfoDecorationClickListener implements View.OnClickListener {

	private final NewPersonInfo activity;

	NewPersonInfoDecorationClickListener(NewPersonInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		User user = (User) v.getTag();
		if (user != null && user.getHomeDecoration() != null) {
			WebViewManager.getInstance().gotoLeftMenuAdBannerWeb(activity, user.getHomeDecoration().getUrl());
		}
	}
}
