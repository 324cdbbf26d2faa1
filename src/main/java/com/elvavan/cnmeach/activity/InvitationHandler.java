package com.elvavan.cnmeach.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.entity.Events;

/**
 * SendInvitationActivity's handler. Message 1 (the buy button of an invitation offered in the pop-up, its
 * Intent carrying "invitationid") buys it for the wedding (marryId): answered to handleBuyQingtie.
 */
class InvitationHandler extends Handler {

	private final SendInvitationActivity activity;

	InvitationHandler(SendInvitationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1 && App.isSendDataEnable()) {
			activity.showLoadingProgress();
			Intent intent = new Intent(Events.ACTION_REQUEST_BUY_INVITATION);
			intent.putExtra("marryId", activity.marryId);
			intent.putExtra("invitationid", ((Intent) msg.obj).getIntExtra("invitationid", 0));
			activity.sendBroadcast(intent);
		}
	}
}
