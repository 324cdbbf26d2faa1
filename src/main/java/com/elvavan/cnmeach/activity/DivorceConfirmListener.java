package com.elvavan.cnmeach.activity;

import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;

/**
 * The confirm of one's own home's divorce dialog (written from its caller,
 * CheckMyMarryHomeActivity.showDivorceDialog): the divorce of this marriage is asked, forced (paid), as
 * the current home (module.newmarry.OurMarryHomeActivity) asks it.
 */
class DivorceConfirmListener implements AlOnClickListener {

	private final CheckMyMarryHomeActivity activity;

	DivorceConfirmListener(CheckMyMarryHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		activity.broadcastDivorce(activity.marryInfo.getMarryId(), true);
	}
}
