package com.elvavan.cnmeach.activity;

import android.content.Intent;

import net.dalrira.BroadcastActions;

/**
 * A stone action (neck or kiss) to jid (written from MadeSincerityStoneActivity, its caller). No
 * request of the code carries a stone action (no namespace names one), so the action is not sent: the
 * task reports failure (code 1) to the screen's receiver as BroadcastActions.SINCERITY_STONE_ACTION.
 */
public class SendActionTask {

	private final MadeSincerityStoneActivity activity;
	private final String jid;
	private final String action;

	public SendActionTask(MadeSincerityStoneActivity activity, String jid, String action) {
		this.activity = activity;
		this.jid = jid;
		this.action = action;
	}

	public void execute(String... params) {
		activity.sendBroadcast(new Intent(BroadcastActions.SINCERITY_STONE_ACTION).putExtra("code", 1)
				.putExtra("jid", jid).putExtra("action", action));
	}
}
