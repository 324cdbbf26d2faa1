package com.elvavan.cnmeach.activity;

import android.view.View;

import com.elvavan.cnmeach.App;

/** NewPersonInfo's marriage icon and line clicked (written from their caller): what my marriage's state offers (onMarriageClick). */
class NewPersonInfoMarriageClickListener implements View.OnClickListener {

	private final NewPersonInfo activity;

	NewPersonInfoMarriageClickListener(NewPersonInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onMarriageClick(App.myVcard);
	}
}
