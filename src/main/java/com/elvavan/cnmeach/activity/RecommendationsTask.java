package com.elvavan.cnmeach.activity;

import android.content.Intent;

import com.elvavan.cnmeach.common.entity.Events;

/** The invitations offered for sale (the pop-up's items): answered to handleQingtiePriceInfo. */
class RecommendationsTask extends ServiceRequestTask {

	RecommendationsTask(SendInvitationActivity activity) {
		super(activity);
	}

	@Override
	Intent request() {
		return new Intent(Events.ACTION_REQUEST_INVITATION_INFO);
	}
}
