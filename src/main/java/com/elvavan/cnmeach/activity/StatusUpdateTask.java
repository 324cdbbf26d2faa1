package com.elvavan.cnmeach.activity;

/** The friends listed, read again from the local store when the screen comes back (the friend check may have changed them). */
class StatusUpdateTask extends FriendsLoadTask {

	StatusUpdateTask(SendInvitationActivity activity) {
		super(activity, Math.max(0, activity.friendAdapter.getCount() - 1) / PAGE_SIZE);
	}
}
