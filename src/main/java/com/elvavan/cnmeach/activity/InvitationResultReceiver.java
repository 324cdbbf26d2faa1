package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.module.personalinfo.User;

import java.util.ArrayList;

/**
 * SendInvitationActivity's receiver. The service's search answer (NOTIFY_UI_GET_SEARCH_RESULT, a page of
 * users under "list") adds its users to the results shown and moves the paging window past them.
 * BroadcastActions.ACTION_INVITATION_RESULT and ACTION_INVITATION_FAILED, which it is registered for too,
 * are sent by nothing in the current app.
 */
class InvitationResultReceiver extends BroadcastReceiver {

	private final SendInvitationActivity activity;

	InvitationResultReceiver(SendInvitationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Events.NOTIFY_UI_GET_SEARCH_RESULT.equals(intent.getAction())) {
			activity.dismissLoadingProgress();
			activity.requesting = false;
			ArrayList<User> users = (ArrayList<User>) intent.getSerializableExtra("list");
			if (users != null) {
				activity.resultCacheA.addAll(users);
			}
			activity.startIndex = activity.resultCacheA.size();
			activity.endIndex = activity.startIndex + 19;
			activity.searchAdapter.setDataSet(activity.resultCacheA);
			activity.searchListView.setVisibility(View.VISIBLE);
		}
	}
}
