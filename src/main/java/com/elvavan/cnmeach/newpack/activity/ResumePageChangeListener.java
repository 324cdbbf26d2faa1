package com.elvavan.cnmeach.newpack.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.elvavan.cnmeach.R;

/**
 * EditWeddingGreetingActivity's text watcher: the greeting keeps at most maxLength characters, the
 * count shows how many are written (whitespace alone counts none), and submit is enabled once any are.
 */
class ResumePageChangeListener implements TextWatcher {

	private final EditWeddingGreetingActivity activity;

	ResumePageChangeListener(EditWeddingGreetingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.inputText = s;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > activity.maxLength) {
			s.delete(activity.maxLength, s.length());
			return;
		}
		int length = activity.getTrimmedLength(s.toString());
		activity.countView.setText(activity.getString(R.string.wedding_greeting_count, length, activity.maxLength));
		activity.submitButton.setEnabled(length > 0);
	}
}
