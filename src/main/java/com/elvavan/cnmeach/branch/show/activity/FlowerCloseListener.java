package com.elvavan.cnmeach.branch.show.activity;

import android.view.View;

/** The close button of TalreraShowTimeActivity's flower popup (showFlowerPopup): the popup closes. */
class FlowerCloseListener implements View.OnClickListener {

	private final TalreraShowTimeActivity activity;

	FlowerCloseListener(TalreraShowTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.flowerPopup != null) {
			activity.flowerPopup.dismiss();
		}
	}
}
