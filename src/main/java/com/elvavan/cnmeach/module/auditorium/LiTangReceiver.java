package com.elvavan.cnmeach.module.auditorium;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elvavan.cnmeach.common.entity.Events;

import net.dalrira.BroadcastActions;

/**
 * LiTangActivity's receiver (written from its caller, the hall's intent filter): the ranking changed
 * asks for the ranking again (requestRankData); a marriage gift the service refused for too little
 * money (601 gold, 602 jindou) offers the time-left dialog. A marriage's state changed and a ring sent
 * (sent by nothing current) only end the loading.
 */
class LiTangReceiver extends BroadcastReceiver {

	private final LiTangActivity activity;

	LiTangReceiver(LiTangActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		activity.dismissLoadingProgress();
		if (BroadcastActions.RANK_CHANGED.equals(action)) {
			activity.requestRankData();
		} else if (Events.NOTIFY_UI_GIVE_GIFTS_FAIL.equals(action)) {
			int code = intent.getIntExtra("code", 0);
			if (code == 601 || code == 602) {
				activity.showTimeLeftDialog();
			}
		}
	}
}
