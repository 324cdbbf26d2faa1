package com.elvavan.cnmeach.activity;

import android.os.AsyncTask;
import android.widget.FrameLayout;

import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.personalinfo.User;

import java.util.List;

/**
 * NewPersonInfo's apprentices (written from showApprentices, its caller): the first slot is my master's
 * (showMaster); the apprentices fill the four after it, each its avatar (loadUserAvatar); the slots
 * without one are hidden.
 */
class NewPersonInfoApprenticeLoader extends AsyncTask<String, Void, Void> {

	private final NewPersonInfo activity;
	private final List<User> list;

	NewPersonInfoApprenticeLoader(NewPersonInfo activity, List<User> list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	protected Void doInBackground(String... params) {
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		FrameLayout[] frames = {activity.apprenticeFrame2, activity.apprenticeFrame3, activity.apprenticeFrame4,
				activity.apprenticeFrame5};
		NetworkedCacheableImageView[] images = {activity.apprenticeImage2, activity.apprenticeImage3,
				activity.apprenticeImage4, activity.apprenticeImage5};
		for (int i = 0; i < frames.length; i++) {
			if (i < list.size()) {
				activity.showView(frames[i]);
				activity.loadUserAvatar(list.get(i), images[i]);
			} else {
				activity.hideView(frames[i]);
			}
		}
	}
}
