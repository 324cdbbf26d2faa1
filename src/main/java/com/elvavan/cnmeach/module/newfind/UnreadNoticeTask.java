package com.elvavan.cnmeach.module.newfind;

import android.os.AsyncTask;

import com.elvavan.cnmeach.App;

/**
 * The ball's unread notices on each resume (written from its caller, loadUnreadCount): every unread
 * record of the ball history, and the ball one holds, as MainActivity and LeftMenuView count them; the
 * ball's number shows when there are any.
 */
class UnreadNoticeTask extends AsyncTask<String, String, Integer> {

	private final NewFindFragment fragment;

	UnreadNoticeTask(NewFindFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected Integer doInBackground(String... params) {
		int count = App.dbUtil.loadAllOfUnreadBallMessageRecord();
		return App.ball != null ? count + 1 : count;
	}

	@Override
	protected void onPostExecute(Integer count) {
		if (fragment.isAdded()) {
			fragment.showUnreadBallMessage(count > 0);
		}
	}
}
