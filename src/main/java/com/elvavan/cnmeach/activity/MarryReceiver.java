package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elvavan.cnmeach.common.entity.Events;

import net.dalrira.BroadcastActions;
import net.dalrira.PaymentResult;

/**
 * CheckOtherMarryHomeActivity's receiver (written from its caller): a marriage gift given or refused
 * by the service, the money changed, a payment's result. A gift refused for too little money (405;
 * 601 gold, 602 jindou) offers the recharge.
 */
class MarryReceiver extends BroadcastReceiver {

	private final CheckOtherMarryHomeActivity activity;

	MarryReceiver(CheckOtherMarryHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		activity.dismissLoadingProgress();
		if (Events.NOTIFY_UI_GIVE_GIFTS_SUCCESS.equals(action) || BroadcastActions.ACTION_MONEY_UPDATED.equals(action)) {
			activity.moneyBanner.updateMoney();
		} else if (Events.NOTIFY_UI_GIVE_GIFTS_FAIL.equals(action)) {
			int code = intent.getIntExtra("code", 0);
			if (code == 405 || code == 601 || code == 602) {
				activity.showStayCostDialog();
			}
		} else if (BroadcastActions.ACTION_PAYMENT_RESULT.equals(action)) {
			activity.onPaymentResult(intent.getIntExtra("code", -1), (PaymentResult) intent.getSerializableExtra("result"));
		}
	}
}
