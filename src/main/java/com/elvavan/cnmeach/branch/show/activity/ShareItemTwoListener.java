package com.elvavan.cnmeach.branch.show.activity;

import com.elvavan.cnmeach.R;

import android.view.View;

/**
 * Item two of TalreraShowTimeActivity's bottom popup (showSharePopup; coloured as available only to stage
 * members, as the page's photo buttons are): the popup closes and the gallery (the page's picture button R.id.show_gallery_button) does what
 * the page's onClick does for it: stage members and the owner take a picture, others are told they may not.
 */
class ShareItemTwoListener implements View.OnClickListener {

	private final TalreraShowTimeActivity activity;

	ShareItemTwoListener(TalreraShowTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.moreMenuPopup != null) {
			activity.moreMenuPopup.dismiss();
		}
		View button = activity.findViewById(R.id.show_gallery_button);
		if (button != null) {
			activity.onClick(button);
		}
	}
}
