/*
 * Keeps EditTxtOathActivity's counter view showing the oath text's current length.
 */
package com.elvavan.cnmeach.activity;

import android.text.Editable;
import android.text.TextWatcher;

/** EditTxtOathActivity's counter: shows how many characters the oath has. */
class OathTextWatcher implements TextWatcher {

	private final EditTxtOathActivity activity;

	OathTextWatcher(EditTxtOathActivity activity) {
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
		// This runs after every edit, so a paste or deletion also updates the count; an emptied
		// field shows 0.
		activity.counterView.setText(String.valueOf(s.length()));
	}
}
