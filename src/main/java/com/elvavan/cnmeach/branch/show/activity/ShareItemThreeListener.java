package com.elvavan.cnmeach.branch.show.activity;

import com.elvavan.cnmeach.R;

import android.view.View;

/** Item three (R.id.show_share_item_three) of TalreraShowTimeActivity's bottom popup (showSharePopup): the popup closes. */
class ShareItemThreeListener implements View.OnClickListener {

	private final TalreraShowTimeActivity activity;

	ShareItemThreeListener(TalreraShowTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.moreMenuPopup != null) {
			activity.moreMenuPopup.dismiss();
		}
	}
}
