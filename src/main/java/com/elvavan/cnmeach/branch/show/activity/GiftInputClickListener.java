package com.elvavan.cnmeach.branch.show.activity;

import android.view.View;

/**
 * A tap in TalreraShowTimeActivity's paid barrage input (danmakuInput): the window resizes for the keyboard, as for
 * the text input (setKeyboardAdjust(true)).
 */
class GiftInputClickListener implements View.OnClickListener {

	private final TalreraShowTimeActivity activity;

	GiftInputClickListener(TalreraShowTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setKeyboardAdjust(true);
	}
}
