package com.elvavan.cnmeach.activity;

import android.content.Intent;
import android.view.View;

import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.module.chat.CollectionActivity;
import com.elvavan.cnmeach.module.personalinfo.User;

/**
 * NewPersonInfo's fans row clicked (written from setFansClickListener, its caller, which gives it the
 * activity and me): my fans, the current CollectionActivity's fans page ("fans" true), as the current
 * friends list opens it.
 */
class NewPersonInfoFansClickListener implements View.OnClickListener {

	private final NewPersonInfo info;
	private final BaseActivity activity;

	NewPersonInfoFansClickListener(NewPersonInfo info, BaseActivity activity, User user) {
		this.info = info;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		info.stopEffect();
		Intent intent = new Intent(activity, CollectionActivity.class);
		intent.putExtra("fans", true);
		activity.startMyActivity(intent);
	}
}
