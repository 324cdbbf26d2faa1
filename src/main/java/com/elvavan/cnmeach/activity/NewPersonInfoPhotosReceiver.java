package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;


/**
 * NewPersonInfo's receiver of its photo list (written from its caller, which registers it for
 * PHOTOS_CHANGED alone, the service's NOTIFY_UI_GET_USER_PHOTO_LIST now): the list that came with it
 * becomes my photos (NewPersonInfo.onPhotosUpdated).
 */
class NewPersonInfoPhotosReceiver extends BroadcastReceiver {

	private final NewPersonInfo activity;

	NewPersonInfoPhotosReceiver(NewPersonInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (com.elvavan.cnmeach.common.entity.Events.NOTIFY_UI_GET_USER_PHOTO_LIST.equals(intent.getAction())) {
			activity.onPhotosUpdated(intent);
		}
	}
}
