package com.elvavan.cnmeach.activity;

import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;

/** The button of SendInvitationActivity's over-the-limit dialog: offers more invitations for sale. */
class ConfirmDialogListener implements AlOnClickListener {

	private final SendInvitationActivity activity;

	ConfirmDialogListener(SendInvitationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		activity.showSortPopup();
	}
}
