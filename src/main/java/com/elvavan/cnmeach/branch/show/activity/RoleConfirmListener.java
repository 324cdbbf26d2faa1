package com.elvavan.cnmeach.branch.show.activity;

import android.view.View;

import com.elvavan.cnmeach.branch.show.ShowSession;

/**
 * The confirm button of TalreraShowTimeActivity's title picker (showRoomPicker over roleNames): the picked title
 * (roleNames at selectedRank, the picker's selection) waits as pendingTitle for the answer, which
 * handleSetRoleResult makes the current title on success (awaitingTitleUpdate), and the room is asked to set it.
 */
class RoleConfirmListener implements View.OnClickListener {

	private final TalreraShowTimeActivity activity;

	RoleConfirmListener(TalreraShowTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.roleNames == null || activity.selectedRank < 0 || activity.selectedRank >= activity.roleNames.length) {
			return;
		}
		activity.pendingTitle = activity.roleNames[activity.selectedRank];
		activity.awaitingTitleUpdate = true;
		ShowSession.getInstance().setRole(activity.pendingTitle);
	}
}
