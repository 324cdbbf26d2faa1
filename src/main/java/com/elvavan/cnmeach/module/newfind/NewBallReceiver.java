package com.elvavan.cnmeach.module.newfind;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elvavan.cnmeach.common.util.MyConstants;

/**
 * NewFindFragment's receiver (written from its caller, the fragment's filter): a new ball (MainActivity
 * sends NEW_BALL_ACTION after the service counted the balls) refreshes the ball's marks, a newly lit
 * honor (the service's NOTIFY_UI_NEWLIGHTHONOR) the medal's. Someone asking to join an organization
 * (NOTIFY_UI_ORGANIZATION_INFOR) has no tile here: MainActivity counts those requests itself.
 */
class NewBallReceiver extends BroadcastReceiver {

	private final NewFindFragment fragment;

	NewBallReceiver(NewFindFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (MyConstants.NEW_BALL_ACTION.equals(action)) {
			fragment.updateBallUnreadTip();
			fragment.checkUnreadBallMessage();
		} else if (MyConstants.NOTIFY_UI_NEWLIGHTHONOR.equals(action)) {
			fragment.updateMedalNewNum();
		}
	}
}
