package com.elvavan.cnmeach.module.newfind;

import android.os.AsyncTask;

import com.elvavan.cnmeach.App;

/**
 * The ball's unread balls (written from its caller, checkUnreadBallMessage): those of the ball history
 * not yet read, as the service counts them (DbUtil.getUnReadBall); the ball's number shows when there are any.
 */
class UnreadBallTask extends AsyncTask<String, String, Integer> {

	private final NewFindFragment fragment;

	UnreadBallTask(NewFindFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected Integer doInBackground(String... params) {
		return App.dbUtil.getUnReadBall();
	}

	@Override
	protected void onPostExecute(Integer count) {
		if (fragment.isAdded()) {
			fragment.showUnreadBallMessage(count > 0);
		}
	}
}
