package com.elvavan.cnmeach.activity;

import android.view.View;

import com.elvavan.cnmeach.module.personalinfo.User;

/** NewPersonInfo's protectors clicked (written from refreshProtectors, which tags the row with the user): the user's protect page (openMyProtect). */
class NewPersonInfoProtectClickListener implements View.OnClickListener {

	private final NewPersonInfo activity;

	NewPersonInfoProtectClickListener(NewPersonInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openMyProtect((User) v.getTag());
	}
}
