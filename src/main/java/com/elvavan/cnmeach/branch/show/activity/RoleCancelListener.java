package com.elvavan.cnmeach.branch.show.activity;

import android.view.View;

/**
 * The cancel button of TalreraShowTimeActivity's title picker (showRoomPicker): the current title stays; nothing is
 * asked (the dialog closes itself).
 */
class RoleCancelListener implements View.OnClickListener {

	RoleCancelListener(TalreraShowTimeActivity activity) {
	}

	@Override
	public void onClick(View v) {
	}
}
