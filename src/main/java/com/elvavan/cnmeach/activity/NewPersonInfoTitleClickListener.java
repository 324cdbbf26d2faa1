package com.elvavan.cnmeach.activity;

import android.view.View;

/** A title frame of NewPersonInfo clicked (written from its caller): onSpecialTitleClick opens or asks about the special title's frame. */
class NewPersonInfoTitleClickListener implements View.OnClickListener {

	private final NewPersonInfo activity;

	NewPersonInfoTitleClickListener(NewPersonInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onSpecialTitleClick(v);
	}
}
