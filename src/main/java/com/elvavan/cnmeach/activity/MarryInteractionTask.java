package com.elvavan.cnmeach.activity;

import android.content.Intent;

import net.dalrira.BroadcastActions;

/**
 * A kiss or neck of one's own home (written from its caller, CheckMyMarryHomeActivity). No request of
 * the code carries such an interaction (no namespace or parser names one), so nothing is sent: the
 * task reports failure (code 1) to the screen's receiver as BroadcastActions.ACTION_INTERACTION_RESULT,
 * as MadeSincerityStoneActivity's SendActionTask does for the same two.
 */
class MarryInteractionTask {

	private final CheckMyMarryHomeActivity activity;
	private final String action;

	MarryInteractionTask(CheckMyMarryHomeActivity activity, String action) {
		this.activity = activity;
		this.action = action;
	}

	void execute(String... params) {
		activity.sendBroadcast(new Intent(BroadcastActions.ACTION_INTERACTION_RESULT).putExtra("code", 1)
				.putExtra("action", action));
	}
}
