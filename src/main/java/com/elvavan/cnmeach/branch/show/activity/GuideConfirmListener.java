package com.elvavan.cnmeach.branch.show.activity;

import com.elvavan.cnmeach.R;

import android.view.View;

/**
 * The confirm button (R.id.show_guide_confirm) of TalreraShowTimeActivity's first-run guide (showFirstRunTips): the guide has one
 * step, so confirming hides it as closing does.
 */
class GuideConfirmListener implements View.OnClickListener {

	private final TalreraShowTimeActivity activity;

	GuideConfirmListener(TalreraShowTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.goneView(R.id.show_guide_layer);
	}
}
