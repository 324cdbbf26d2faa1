package com.elvavan.cnmeach.branch.show.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elvavan.cnmeach.common.entity.Events;

import net.calnovan.NetResponse;
import net.dalrira.BroadcastActions;

/**
 * TalreraShowTimeActivity's receiver (registered in initIntentData), written from the actions it registers and the
 * page's handlers for them; a result's outcome is its "code" extra (0 success), as the older receivers read it.
 * The wallet changed: onMoneyUpdated. Too little money for the gift: the wait ends and the gift's cost dialog opens
 * (showGiftCostDialog). A gift refused: the wait ends and the gift limit dialog tells it (showGiftLimitDialog with the
 * code). A gift sent: the wait ends. The show gift's result goes to handleSendShowGiftResult. A follow or unfollow
 * result: the wait ends and, on success, the owner is shown followed or not (updateLiveStatus). ACTION_FOLLOW and
 * ACTION_UNFOLLOW are the page's own requests (it sends them in toggleFollow), so they change nothing here.
 * The gift goes through the service's gift request, so its answers are the service's: NOTIFY_UI_GIVE_GIFTS_SUCCESS
 * is the gift sent, NOTIFY_UI_GIVE_GIFTS_FAIL with code 405 (balance too low, as the current gift page reads it)
 * the money-not-enough case, any other code the gift refused.
 */
class ShowActionReceiver extends BroadcastReceiver {

	private final TalreraShowTimeActivity activity;

	ShowActionReceiver(TalreraShowTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		int code = intent.getIntExtra("code", -1);
		if (BroadcastActions.ACTION_UPDATE_MONEY.equals(action)) {
			activity.onMoneyUpdated();
		} else if (Events.NOTIFY_UI_GIVE_GIFTS_FAIL.equals(action) && code == 405
				|| BroadcastActions.ACTION_MONEY_NOT_ENOUGH.equals(action)) {
			activity.dismissLoadingProgress();
			activity.showGiftCostDialog();
		} else if (Events.NOTIFY_UI_GIVE_GIFTS_FAIL.equals(action) || BroadcastActions.ACTION_GIFT_FAILED.equals(action)) {
			activity.dismissLoadingProgress();
			activity.showGiftLimitDialog(code);
		} else if (Events.NOTIFY_UI_GIVE_GIFTS_SUCCESS.equals(action) || BroadcastActions.ACTION_GIFT_SENT.equals(action)) {
			activity.dismissLoadingProgress();
		} else if (BroadcastActions.ACTION_SHOW_GIFT_RESULT.equals(action)) {
			NetResponse response = new NetResponse();
			response.setResultCode(code);
			activity.handleSendShowGiftResult(response);
		} else if (BroadcastActions.ACTION_FOLLOW_RESULT.equals(action)
				|| BroadcastActions.ACTION_UNFOLLOW_RESULT.equals(action)) {
			activity.dismissLoadingProgress();
			if (code == 0 && activity.showInfo != null) {
				activity.showInfo.isFollowed = BroadcastActions.ACTION_FOLLOW_RESULT.equals(action);
				activity.updateLiveStatus();
			}
		}
	}
}
