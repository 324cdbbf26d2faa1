package com.elvavan.cnmeach.activity;

import android.content.Intent;

import com.elvavan.cnmeach.common.entity.Events;

/**
 * Sends the wedding's invitations to the picked users and to the checked groups (marked as the wedding's
 * submit marks them): answered to handleInviteWeddingUser.
 */
class MemberListTask extends ServiceRequestTask {

	MemberListTask(SendInvitationActivity activity) {
		super(activity);
	}

	@Override
	Intent request() {
		Intent intent = new Intent(Events.ACTION_REQUEST_INVITE_GUESTS);
		intent.putExtra("users", activity.selectedUids);
		intent.putExtra("marryId", activity.marryId);
		if (activity.attChecked) {
			intent.putExtra("specialfav", "specialfav");
		}
		if (activity.famousChecked) {
			intent.putExtra("famous", "famous");
		}
		if (activity.orgChecked) {
			intent.putExtra("orgmembers", "orgmembers");
		}
		return intent;
	}
}
