package com.elvavan.cnmeach.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elvavan.cnmeach.App;

/**
 * A tap on a gift of one's own home (written from its caller, CheckMyMarryHomeActivity): the gifts the
 * marriage received open, as the home's received-gifts row opens them.
 */
class GiftItemClickListener implements AdapterView.OnItemClickListener {

	private final CheckMyMarryHomeActivity activity;

	GiftItemClickListener(CheckMyMarryHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent().setClassName(activity, "com.elvavan.cnmeach.activity.MarryRecieveGiftsAcivity");
		intent.putExtra("jid", App.myVcard.getJid());
		intent.putExtra("marryId", activity.marryInfo.getMarryId());
		activity.startMyActivity(intent);
	}
}
