package com.elvavan.cnmeach.activity;

import android.view.View;

/** The "more" button under SendInvitationActivity's friend list: lists the next page of friends. */
class FriendsFooterClickListener implements View.OnClickListener {

	private final SendInvitationActivity activity;

	FriendsFooterClickListener(SendInvitationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadFriendsByType(activity.friendAdapter.getCount() / FriendsLoadTask.PAGE_SIZE);
	}
}
