package com.elvavan.cnmeach.activity;

import android.view.View;

/**
 * NewPersonInfo's partner row clicked when I have no partner (written from refreshPartner): the row
 * shows its hint; no page of the code is the place a partner is found, so the click opens nothing.
 */
class NewPersonInfoPartnerEmptyClickListener implements View.OnClickListener {

	NewPersonInfoPartnerEmptyClickListener(NewPersonInfo activity) {
	}

	@Override
	public void onClick(View v) {
	}
}
