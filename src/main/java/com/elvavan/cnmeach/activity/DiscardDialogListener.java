package com.elvavan.cnmeach.activity;

/** EditWeddingOathActivity's dialog for an answer not taken (106): its button closes it, as the retry dialog's does. */
class DiscardDialogListener extends RetryDialogListener {

	DiscardDialogListener(EditWeddingOathActivity activity, com.elvavan.cnmeach.common.util.AlertDialogUtil dialog) {
		super(activity, dialog);
	}
}
