package com.elvavan.cnmeach.activity;

import com.elvavan.cnmeach.module.piazza.PlazaAudioSelectAdapter;

/** A tap on a user found by SendInvitationActivity's search picks him (or drops him), as on the friend list. */
class SearchItemClickListener extends FriendItemClickListener {

	SearchItemClickListener(SendInvitationActivity activity) {
		super(activity);
	}

	@Override
	PlazaAudioSelectAdapter adapter() {
		return activity.searchAdapter;
	}
}
