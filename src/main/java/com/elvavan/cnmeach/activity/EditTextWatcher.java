package com.elvavan.cnmeach.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.elvavan.cnmeach.R;

/** EditLoveMsgActivity's text watcher: the count shows how much of the letter's 1000 characters is written. */
class EditTextWatcher implements TextWatcher {

	private final EditLoveMsgActivity activity;

	EditTextWatcher(EditLoveMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.countText.setText(activity.getString(R.string.love_his_edit_count, s.length()));
	}
}
