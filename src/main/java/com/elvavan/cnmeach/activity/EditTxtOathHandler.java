package com.elvavan.cnmeach.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

/** EditTxtOathActivity's handler: message 0 (posted on resume) brings up the keyboard on the oath's field. */
class EditTxtOathHandler extends Handler {

	private final EditTxtOathActivity activity;

	EditTxtOathHandler(EditTxtOathActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			activity.editText.requestFocus();
			InputMethodManager input = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			input.showSoftInput(activity.editText, 0);
		}
	}
}
