package com.elvavan.cnmeach.activity;

import android.content.Intent;

import com.elvavan.cnmeach.common.entity.Events;

/** The guest groups to invite at once (special follows, famous, organisation members) with their counts: answered to onInvitationFastInvite. */
class SpecialListTask extends ServiceRequestTask {

	SpecialListTask(SendInvitationActivity activity) {
		super(activity);
	}

	@Override
	Intent request() {
		return new Intent(Events.ACTION_REQUEST_FAST_INVITE_DATA);
	}
}
