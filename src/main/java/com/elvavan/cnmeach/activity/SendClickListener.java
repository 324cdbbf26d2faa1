package com.elvavan.cnmeach.activity;

import android.view.View;

import com.elvavan.cnmeach.R;

/** EditLoveMsgActivity's toolbar button: sends the letter as the header's send button does. */
class SendClickListener implements View.OnClickListener {

	private final EditLoveMsgActivity activity;

	SendClickListener(EditLoveMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onClick(activity.findViewById(R.id.send_btn));
	}
}
