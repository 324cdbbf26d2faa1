package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.dalrira.LoveHomeInfo;
import net.dalrira.LoveInfo;

/**
 * LoveHomeActivity's receiver of the love wall (BroadcastActions.LOVE_WALL_RESULT): on code 0 the
 * wall the service read becomes the screen's loveInfo and is shown; the loading dialog goes either way.
 */
class LoveReceiver extends BroadcastReceiver {

	private final LoveHomeActivity activity;

	LoveReceiver(LoveHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.dismissLoadingProgress();
		LoveHomeInfo home = (LoveHomeInfo) intent.getSerializableExtra("homeInfo");
		if (intent.getIntExtra("code", -1) == 0 && home != null) {
			activity.loveInfo = new LoveInfo(home);
			activity.loadContent();
		}
	}
}
