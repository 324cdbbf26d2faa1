package com.elvavan.cnmeach.activity;

import android.view.View;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;

/** NewPersonInfo's partner row clicked, when I have a partner (written from refreshPartner): the partner's profile (NewFriendInfo.start with the partner's jid). */
class NewPersonInfoPartnerClickListener implements View.OnClickListener {

	private final NewPersonInfo activity;

	NewPersonInfoPartnerClickListener(NewPersonInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.stopEffect();
		NewFriendInfo.start(activity, App.myVcard.getMaxIntimateFriend().getUsername());
	}
}
