package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.util.MyToastUtil;

/**
 * EditLoveMsgActivity's receiver of the service's answer to a love letter (BroadcastActions.LOVE_MSG_RESULT):
 * the loading dialog goes; code 0 closes the editor (the wall reloads), another code says it was not sent.
 */
class LoveMsgReceiver extends BroadcastReceiver {

	private final EditLoveMsgActivity activity;

	LoveMsgReceiver(EditLoveMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.dismissLoadingProgress();
		if (intent.getIntExtra("code", -1) == 0) {
			activity.finish();
		} else {
			MyToastUtil.getInstance().showToastOnCenter(activity.getString(R.string.love_his_edit_failed));
		}
	}
}
