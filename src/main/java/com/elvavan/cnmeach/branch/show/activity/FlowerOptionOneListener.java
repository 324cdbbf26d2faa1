package com.elvavan.cnmeach.branch.show.activity;

import com.elvavan.cnmeach.R;

import android.view.View;

/**
 * The first option (R.id.show_flower_option_one) of TalreraShowTimeActivity's flower popup: it becomes the selected one and the second
 * (R.id.show_flower_option_two) not, as showFlowerPopup selects the first on every opening.
 */
class FlowerOptionOneListener implements View.OnClickListener {

	private final TalreraShowTimeActivity activity;

	FlowerOptionOneListener(TalreraShowTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.flowerPopupView.findViewById(R.id.show_flower_option_two).setSelected(false);
		activity.flowerPopupView.findViewById(R.id.show_flower_option_one).setSelected(true);
	}
}
