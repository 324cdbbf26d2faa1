package com.elvavan.cnmeach.activity;

import android.widget.CompoundButton;

import com.elvavan.cnmeach.App;

/** The "don't tell again" box of NewPersonInfo's plaza title notice (written from showPlazaNotice): checked, the notice is not due again (NewPersonInfo.showNoticeDialog). */
class NewPersonInfoNoticeCheckListener implements CompoundButton.OnCheckedChangeListener {

	NewPersonInfoNoticeCheckListener(NewPersonInfo activity) {
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		NewPersonInfo.showNoticeDialog = !isChecked;
	}
}
