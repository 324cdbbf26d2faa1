package com.elvavan.cnmeach.branch.show.activity;

import android.view.View;

/**
 * The room owner's round avatar of TalreraShowTimeActivity (coverImage): a tap slides the side panel in or out
 * (toggleSideMenu, which nothing else in the page calls).
 */
class CoverClickListener implements View.OnClickListener {

	private final TalreraShowTimeActivity activity;

	CoverClickListener(TalreraShowTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.toggleSideMenu();
	}
}
