package com.elvavan.cnmeach.activity;

import android.os.AsyncTask;
import android.widget.FrameLayout;

import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

import java.util.List;

/**
 * NewPersonInfo's sworn team (written from showTeam, its caller): the first five members each show
 * their avatar in a slot (loadPhoto); the slots without one are hidden. The members are the current
 * sworn fellows (the Relation's Intimate, net.dalrira.Fellow), as the current MyRelationActivity reads them.
 */
class NewPersonInfoTeamLoader extends AsyncTask<String, Void, Void> {

	private final NewPersonInfo activity;
	private final List<?> members;

	NewPersonInfoTeamLoader(NewPersonInfo activity, net.dalrira.Intimate team) {
		this.activity = activity;
		this.members = team.getFellows();
	}

	@Override
	protected Void doInBackground(String... params) {
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		FrameLayout[] frames = {activity.teamFrame1, activity.teamFrame2, activity.teamFrame3, activity.teamFrame4,
				activity.teamFrame5};
		NetworkedCacheableImageView[] images = {activity.teamImage1, activity.teamImage2, activity.teamImage3,
				activity.teamImage4, activity.teamImage5};
		for (int i = 0; i < frames.length; i++) {
			if (i < members.size()) {
				activity.showView(frames[i]);
				activity.loadPhoto(i, ((net.dalrira.Fellow) members.get(i)).getAvatar2(), images[i]);
			} else {
				activity.hideView(frames[i]);
			}
		}
	}
}
