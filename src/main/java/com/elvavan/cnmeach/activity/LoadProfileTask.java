package com.elvavan.cnmeach.activity;

import android.content.Intent;

import com.elvavan.cnmeach.common.entity.Events;

/**
 * Asks the service for the stone of the screen's jid (written from MadeSincerityStoneActivity, its
 * caller); the answer comes to its StoneActionReceiver as BroadcastActions.SINCERITY_STONE_INFO.
 */
public class LoadProfileTask {

	private final MadeSincerityStoneActivity activity;

	public LoadProfileTask(MadeSincerityStoneActivity activity) {
		this.activity = activity;
	}

	public void execute(String... params) {
		activity.sendBroadcast(new Intent(Events.ACTION_REQUEST_SINCERITY_STONE_INFO).putExtra("jid", activity.jid));
	}
}
