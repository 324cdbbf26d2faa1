package com.elvavan.cnmeach.activity;

import android.content.Intent;

import net.dalrira.BroadcastActions;

/**
 * The stone screen's request on a mutated stone (written from MadeSincerityStoneActivity, its caller).
 * No request of the code carries it (no namespace names one), so it is not sent: the task reports
 * failure (code 1) to the screen's receiver as BroadcastActions.SINCERITY_STONE_UPDATE.
 */
public class RequestTask {

	private final MadeSincerityStoneActivity activity;

	public RequestTask(MadeSincerityStoneActivity activity) {
		this.activity = activity;
	}

	public void execute(String... params) {
		activity.sendBroadcast(new Intent(BroadcastActions.SINCERITY_STONE_UPDATE).putExtra("code", 1)
				.putExtra("jid", activity.jid));
	}
}
