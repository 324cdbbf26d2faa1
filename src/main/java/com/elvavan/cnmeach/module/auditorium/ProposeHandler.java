package com.elvavan.cnmeach.module.auditorium;

import android.os.Handler;
import android.os.Message;

import com.elvavan.cnmeach.R;

import net.dalrira.WeddingListInfo;

/**
 * The hall's handler (written from LiTangActivity, its caller): what 1 carries the couple of the
 * current wedding page, which becomes the current marriage; the wedding button offers a gift to a
 * marriage whose wedding is over (status 5, as the button's click reads it), else to enter.
 */
class ProposeHandler extends Handler {

	private final LiTangActivity activity;

	ProposeHandler(LiTangActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 1 || !(msg.obj instanceof WeddingListInfo)) {
			return;
		}
		WeddingListInfo record = (WeddingListInfo) msg.obj;
		activity.currentMarry = record;
		if (activity.marryButton != null) {
			activity.marryButton.setText(record.status == 5 ? R.string.litang_send_blessing : R.string.litang_enter_wedding);
		}
	}
}
