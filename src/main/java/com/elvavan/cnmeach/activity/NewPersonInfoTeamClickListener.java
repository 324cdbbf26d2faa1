package com.elvavan.cnmeach.activity;

import android.content.Intent;
import android.view.View;

import com.elvavan.cnmeach.module.auditorium.SwornDetailsActivity;

/**
 * NewPersonInfo's sworn team clicked (written from refreshTeam, which tags the row with the team's id):
 * the team's page as my own, the current SwornDetailsActivity (swornId, isMyPage), as MyRelationActivity opens it.
 */
class NewPersonInfoTeamClickListener implements View.OnClickListener {

	private final NewPersonInfo activity;

	NewPersonInfoTeamClickListener(NewPersonInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, SwornDetailsActivity.class);
		intent.putExtra("swornId", (String) v.getTag());
		intent.putExtra("isMyPage", true);
		activity.startMyActivity(intent);
	}
}
