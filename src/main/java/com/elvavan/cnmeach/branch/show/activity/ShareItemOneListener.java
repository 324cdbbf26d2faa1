package com.elvavan.cnmeach.branch.show.activity;

import com.elvavan.cnmeach.R;

import android.view.View;

/**
 * Item one of TalreraShowTimeActivity's bottom popup (showSharePopup; coloured as available only to stage
 * members, as the page's photo buttons are): the popup closes and the camera (the page's photo button R.id.show_camera_button) does what
 * the page's onClick does for it: stage members and the owner take a picture, others are told they may not.
 */
class ShareItemOneListener implements View.OnClickListener {

	private final TalreraShowTimeActivity activity;

	ShareItemOneListener(TalreraShowTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.moreMenuPopup != null) {
			activity.moreMenuPopup.dismiss();
		}
		View button = activity.findViewById(R.id.show_camera_button);
		if (button != null) {
			activity.onClick(button);
		}
	}
}
