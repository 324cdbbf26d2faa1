package com.elvavan.cnmeach.branch.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a room of RecentVisitRoomActivity's list. Written from its caller: the list is never
 * filled (its RequestTask has no request), so a tap has nothing to open.
 */
class RecentRoomClickListener implements AdapterView.OnItemClickListener {

	RecentRoomClickListener(RecentVisitRoomActivity activity) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
