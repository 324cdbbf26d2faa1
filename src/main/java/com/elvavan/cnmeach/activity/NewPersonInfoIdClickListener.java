package com.elvavan.cnmeach.activity;

import android.content.Intent;
import android.view.View;

import com.elvavan.cnmeach.module.personalinfo.PersonalInfo;

/** NewPersonInfo's id row clicked (written from its caller): my details, as the page's other details rows open them (openPersonalInfo). */
class NewPersonInfoIdClickListener implements View.OnClickListener {

	private final NewPersonInfo activity;

	NewPersonInfoIdClickListener(NewPersonInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.stopEffect();
		activity.startMyActivity(new Intent(activity, PersonalInfo.class));
	}
}
