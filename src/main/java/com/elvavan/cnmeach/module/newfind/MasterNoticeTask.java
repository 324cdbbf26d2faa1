package com.elvavan.cnmeach.module.newfind;

import android.os.AsyncTask;
import android.view.View;

import com.elvavan.cnmeach.App;

/**
 * The master and apprentice tile's notice (written from its caller, showMasterNotice): the new
 * apprentice requests the service counted (DbUtil.loadNewCount("apprentice"), as MainActivity and
 * LeftMenuView read them) mark the tile while there are any.
 */
class MasterNoticeTask extends AsyncTask<String, String, Integer> {

	private final NewFindFragment fragment;

	MasterNoticeTask(NewFindFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected Integer doInBackground(String... params) {
		return App.dbUtil.loadNewCount("apprentice");
	}

	@Override
	protected void onPostExecute(Integer count) {
		if (fragment.isAdded() && fragment.shimenNewNum != null) {
			fragment.shimenNewNum.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		}
	}
}
