package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elvavan.cnmeach.common.entity.Events;

/**
 * NewFastDatingActivity2's receiver (registerReceivers): a new log-in asks the chances again, a
 * voice downloaded is played, the luck hearts offered become the popup's rows; each ends the
 * loading. Its own request
 * for the chances (the route name) going out also asks the luck hearts' prices, as XieHouActivity
 * asks them with its chances.
 */
class FastDatingReceiver extends BroadcastReceiver {
	private final NewFastDatingActivity2 activity;

	FastDatingReceiver(NewFastDatingActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action == null) {
			return;
		}
		if (action.equals(Events.NOTIFY_UI_LOGIN_SUCCESS)) {
			activity.refreshData();
		} else if (action.equals(Events.NOTIFY_UI_THE_DOWNLOAD_VOICE_FILE_RESULT)) {
			activity.voiceFilePath = intent.getStringExtra("fileLocalPath");
			if (activity.voiceFilePath != null) {
				activity.playAudio(activity.voiceFilePath);
			}
		} else if (action.equals(Events.NOTIFY_UI_GET_LUCK_HEART_PRICE_SUCCESS)) {
			Bundle bundle = intent.getBundleExtra("data");
			if (bundle != null) {
				activity.candidates = (java.util.ArrayList) bundle.getSerializable("luckHeartList");
			}
		} else if (action.equals(Events.ACTION_REQUEST_FREE_LOVEBALL_COUNT)) {
			activity.sendBroadcast(new Intent(Events.ACTION_REQUEST_LUCK_HEART_PRICE));
		}
		// Whatever came, the loading shown for a request ends, as XieHouActivity's receiver ends it.
		activity.dismissLoadingProgress();
	}
}
