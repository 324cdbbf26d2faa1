package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.util.ToastManager;

import net.dalrira.BroadcastActions;
import net.dalrira.ProposeInfo;
import net.dalrira.Stone;

/**
 * The stone screen's receiver (written from MadeSincerityStoneActivity, its caller): the service's
 * answer to the stone's info (code 0: the stone, shown as the screen's profile) and the results of
 * its actions and of its request (code 0: the stone is asked again; else a toast).
 */
public class StoneActionReceiver extends BroadcastReceiver {

	private final MadeSincerityStoneActivity activity;

	public StoneActionReceiver(MadeSincerityStoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.dismissLoadingProgress();
		int code = intent.getIntExtra("code", 0);
		if (BroadcastActions.SINCERITY_STONE_INFO.equals(intent.getAction())) {
			if (code == 0) {
				activity.profile = new ProposeInfo((Stone) intent.getSerializableExtra("stone"));
				activity.bindProfile(activity.profile);
			}
		} else if (code == 0) {
			activity.loadProfile();
		} else {
			ToastManager.getInstance().show(activity.getString(R.string.stone_action_failed));
		}
	}
}
