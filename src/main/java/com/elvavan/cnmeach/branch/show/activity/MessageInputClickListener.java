package com.elvavan.cnmeach.branch.show.activity;

import android.view.View;

/**
 * A tap in TalreraShowTimeActivity's text input (messageInput): the window resizes for the keyboard, as replyTo
 * sets it when it focuses the same input (setKeyboardAdjust(true)).
 */
class MessageInputClickListener implements View.OnClickListener {

	private final TalreraShowTimeActivity activity;

	MessageInputClickListener(TalreraShowTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setKeyboardAdjust(true);
	}
}
