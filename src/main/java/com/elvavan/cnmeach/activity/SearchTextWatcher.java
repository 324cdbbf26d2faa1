/*
 * Hides the search results list whenever the box's text becomes empty; any other edit leaves the
 * list as it is.
 */
package com.elvavan.cnmeach.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** SendInvitationActivity's search box emptied: the results give way to the pages again. */
class SearchTextWatcher implements TextWatcher {

	private final SendInvitationActivity activity;

	SearchTextWatcher(SendInvitationActivity activity) {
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
		// Only a truly empty box counts: nothing trims here, so a single space left behind keeps
		// the results shown.
		if (s.length() == 0) {
			activity.searchListView.setVisibility(View.GONE);
		}
	}
}
