/*
 * Closes the result dialog on cancel. Unlike the confirm path, it stores no result ball and does
 * not refresh the state.
 */
package com.elvavan.cnmeach.newpack.activity;

import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.util.ConfirmDialog;

/**
 * The result dialog's cancel: it closes (written from its caller, NewThrowBallIndexActivity1).
 */
class ThrowBallResultCancelListener implements AlOnClickListener {

	private final NewThrowBallIndexActivity1 activity;
	private final ConfirmDialog dialog;

	/**
	 * The dialog is kept from construction, since onClick gets no argument saying which dialog
	 * fired.
	 */
	ThrowBallResultCancelListener(NewThrowBallIndexActivity1 activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick() {
		dialog.dismiss();
	}
}
