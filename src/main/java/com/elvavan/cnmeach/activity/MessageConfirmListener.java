package com.elvavan.cnmeach.activity;

import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;

/**
 * The confirm of one's own home's message dialog (written from its caller,
 * CheckMyMarryHomeActivity.showMessageDialog): the couple's messages are written on their love wall,
 * which opens.
 */
class MessageConfirmListener implements AlOnClickListener {

	private final CheckMyMarryHomeActivity activity;

	MessageConfirmListener(CheckMyMarryHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		activity.openLoveHome();
	}
}
