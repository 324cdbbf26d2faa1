package com.elvavan.cnmeach.branch.show.activity;

import com.elvavan.cnmeach.R;

import android.view.View;

/**
 * The confirm button (R.id.show_flower_confirm) of TalreraShowTimeActivity's flower popup (the flowers at the show's flowerPrice):
 * no request of the code buys them (the room's protocol is unknown and the page has no method for it), so the popup
 * closes and nothing is sent.
 */
class FlowerConfirmListener implements View.OnClickListener {

	private final TalreraShowTimeActivity activity;

	FlowerConfirmListener(TalreraShowTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.flowerPopup != null) {
			activity.flowerPopup.dismiss();
		}
	}
}
