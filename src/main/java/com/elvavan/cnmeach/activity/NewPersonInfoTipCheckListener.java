package com.elvavan.cnmeach.activity;

import android.widget.CompoundButton;

import com.elvavan.cnmeach.App;

/** The "don't tell again" box of NewPersonInfo's home tip (written from showTipDialog): checked, the home guide is not shown again (NewPersonInfo.showHomeGuide). */
class NewPersonInfoTipCheckListener implements CompoundButton.OnCheckedChangeListener {

	NewPersonInfoTipCheckListener(NewPersonInfo activity) {
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		NewPersonInfo.showHomeGuide = !isChecked;
	}
}
