package com.elvavan.cnmeach.branch.show.activity;

import com.elvavan.cnmeach.R;

import android.view.View;

/**
 * The second option (R.id.show_flower_option_two) of TalreraShowTimeActivity's flower popup: it becomes the selected one and the first
 * (R.id.show_flower_option_one) not.
 */
class FlowerOptionTwoListener implements View.OnClickListener {

	private final TalreraShowTimeActivity activity;

	FlowerOptionTwoListener(TalreraShowTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.flowerPopupView.findViewById(R.id.show_flower_option_one).setSelected(false);
		activity.flowerPopupView.findViewById(R.id.show_flower_option_two).setSelected(true);
	}
}
