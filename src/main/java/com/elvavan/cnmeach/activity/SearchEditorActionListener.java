package com.elvavan.cnmeach.activity;

import android.view.KeyEvent;
import android.widget.TextView;

/** The keyboard's search key on SendInvitationActivity's search box: a new search for what is typed, from its first page. */
class SearchEditorActionListener implements TextView.OnEditorActionListener {

	private final SendInvitationActivity activity;

	SearchEditorActionListener(SendInvitationActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		activity.startIndex = 0;
		activity.endIndex = 19;
		activity.resultCacheA.clear();
		return activity.sendSearchRequest(activity.searchEdit.getText().toString().trim());
	}
}
