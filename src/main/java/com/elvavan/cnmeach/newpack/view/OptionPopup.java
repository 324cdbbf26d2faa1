package com.elvavan.cnmeach.newpack.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * A picker shown over its screen: the given view in a dialog, until dismissed. Written from its
 * caller, DatingProfileActivity.
 */
public class OptionPopup {

	private final Dialog dialog;

	public OptionPopup(Activity activity, View content) {
		dialog = new Dialog(activity);
		dialog.setContentView(content);
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
