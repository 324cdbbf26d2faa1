package com.elvavan.cnmeach.branch.show.activity;

import com.elvavan.cnmeach.R;

import android.view.View;

/**
 * The close button (R.id.show_guide_close) of TalreraShowTimeActivity's first-run guide (showFirstRunTips, which shows the guide
 * R.id.show_guide_layer over the page once): the guide is hidden.
 */
class GuideCloseListener implements View.OnClickListener {

	private final TalreraShowTimeActivity activity;

	GuideCloseListener(TalreraShowTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.goneView(R.id.show_guide_layer);
	}
}
