package com.elvavan.cnmeach.branch.show.manager;

import android.view.View;
import android.widget.EditText;

/**
 * The room's message input bar, written from its caller (TalreraShowTimeActivity:
 * getInstance, attach): attaching shows the bar and puts the cursor at the end of its input.
 */
public class ShowInputManager {

	private static final ShowInputManager instance = new ShowInputManager();

	public static ShowInputManager getInstance() {
		return instance;
	}

	public void attach(View bar, EditText input) {
		bar.setVisibility(View.VISIBLE);
		input.requestFocus();
		input.setSelection(input.getText().length());
	}
}
