package com.elvavan.cnmeach.activity;

import android.os.AsyncTask;
import android.view.View;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.module.personalinfo.User;

import java.util.ArrayList;

/**
 * SendInvitationActivity's friend list: the friends kept in the local store (the mutual follows the
 * friend check brings), pages 0 to page; the footer shows while more are kept than listed.
 */
class FriendsLoadTask extends AsyncTask<String, Void, ArrayList<User>> {

	/** Friends a page of the local store (DbUtil's page). */
	static final int PAGE_SIZE = 20;

	final SendInvitationActivity activity;
	private final int page;
	private int count;

	FriendsLoadTask(SendInvitationActivity activity, int page) {
		this.activity = activity;
		this.page = page;
	}

	@Override
	protected ArrayList<User> doInBackground(String... params) {
		count = App.dbUtil.getFavotiteForMyCount();
		return App.dbUtil.getAllFavoriteForMyList(page);
	}

	@Override
	protected void onPostExecute(ArrayList<User> friends) {
		activity.dismissLoadingProgress();
		activity.friendCount = count;
		activity.friendAdapter.setDataSet(friends);
		activity.footerRow.setVisibility(friends.size() < count ? View.VISIBLE : View.GONE);
	}
}
