/*
 * Closes the dialog it was built with when clicked, whichever view carries the listener.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.view.View;

import com.elvavan.cnmeach.common.util.AlertDialogUtil;

/**
 * The button of NewFastDatingActivity2's no-chance dialog: closes it.
 */
class NoRouteDialogListener implements View.OnClickListener {
	private final NewFastDatingActivity2 activity;
	private final AlertDialogUtil dialog;

	NoRouteDialogListener(NewFastDatingActivity2 activity, AlertDialogUtil dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The clicked view is ignored, so one listener can serve several buttons of the same
		// dialog.
		dialog.dismissDialog();
	}
}
