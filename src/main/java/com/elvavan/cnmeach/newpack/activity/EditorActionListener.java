package com.elvavan.cnmeach.newpack.activity;

import android.view.KeyEvent;
import android.widget.TextView;

/** EditWeddingGreetingActivity's keyboard action: sends the greeting as its submit button does, once it may. */
class EditorActionListener implements TextView.OnEditorActionListener {

	private final EditWeddingGreetingActivity activity;

	EditorActionListener(EditWeddingGreetingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		if (activity.submitButton.isEnabled()) {
			activity.onClick(activity.submitButton);
		}
		return true;
	}
}
