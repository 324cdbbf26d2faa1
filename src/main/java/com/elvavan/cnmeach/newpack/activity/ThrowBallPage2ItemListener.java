package com.elvavan.cnmeach.newpack.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;
import net.dalrira.FlowerBallRankingItem;

/**
 * The ranking's richest throws page: a ranked user tapped opens his profile (the current NewFriendInfo) (written from its caller, NewThrowBallIndexActivity1).
 */
class ThrowBallPage2ItemListener implements AdapterView.OnItemClickListener {

	private final NewThrowBallIndexActivity1 activity;

	ThrowBallPage2ItemListener(NewThrowBallIndexActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FlowerBallRankingItem item = (FlowerBallRankingItem) parent.getItemAtPosition(position);
		User user = new User();
		user.setJid(item.getJid());
		user.setNick(item.getNick());
		Intent intent = new Intent(activity, NewFriendInfo.class);
		intent.putExtra("user", user);
		activity.startMyActivity(intent);
	}
}
