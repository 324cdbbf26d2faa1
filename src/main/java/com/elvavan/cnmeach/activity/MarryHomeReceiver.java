package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.util.ToastManager;

import net.dalrira.BroadcastActions;

/**
 * One's own home's receiver (written from its caller, CheckMyMarryHomeActivity). The home itself comes
 * as the service's GetMarryInfoEvent to the screen; here: a home told or to refresh shows the home
 * held, a marriage gift refused for too little money offers the recharge (601 jindou and 602 gold, the
 * codes showPayDialog picks its currency by; 405 the shortfall's dialog),
 * and a kiss or neck that failed (MarryInteractionTask) is told. ACTION_MARRY_HOME_INFO, _REFRESH,
 * ACTION_GOLD_CHANGED and ACTION_JINDOU_CHANGED are sent by nothing current.
 */
class MarryHomeReceiver extends BroadcastReceiver {

	private final CheckMyMarryHomeActivity activity;

	MarryHomeReceiver(CheckMyMarryHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		activity.dismissLoadingProgress();
		if (BroadcastActions.ACTION_MARRY_HOME_INFO.equals(action)) {
			activity.initViews();
		} else if (BroadcastActions.ACTION_MARRY_HOME_REFRESH.equals(action)) {
			if (!activity.needsRefresh) {
				activity.refreshMarryInfo();
			}
		} else if (Events.NOTIFY_UI_GIVE_GIFTS_FAIL.equals(action)) {
			int code = intent.getIntExtra("code", 0);
			if (code == 601 || code == 602) {
				activity.showPayDialog(code);
			} else if (code == 405) {
				activity.showLoveCountDialog();
			}
		} else if (BroadcastActions.ACTION_INTERACTION_RESULT.equals(action)) {
			if (intent.getIntExtra("code", 0) != 0) {
				ToastManager.getInstance().show(activity.getString(R.string.love_home_action_failed));
			}
		}
	}
}
