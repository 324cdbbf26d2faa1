package com.elvavan.cnmeach.module.auditorium;

import android.os.Message;

import com.caltenor.view.library.PagedView;

/**
 * The wedding pager's listener (written from LiTangActivity, its caller): the couple of the page turned
 * to goes to the hall's handler (what 1), as after a load; reaching the last loaded couple fetches more
 * when the server said there is more, as the next button does.
 */
class WedPageChangeListener implements PagedView.OnPagedViewChangeListener {

	private final LiTangActivity activity;

	WedPageChangeListener(LiTangActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStartTracking(PagedView pagedView) {
	}

	@Override
	public void onStopTracking(PagedView pagedView) {
	}

	@Override
	public void onPageChanged(PagedView pagedView, int oldPage, int newPage) {
		if (newPage < 0 || newPage >= activity.wedItems.size()) {
			return;
		}
		Message message = new Message();
		message.obj = activity.wedItems.get(newPage);
		message.what = 1;
		activity.handler.sendMessage(message);
		if (newPage == activity.wedItems.size() - 1 && activity.wedHasMore) {
			activity.requestWedList();
		}
	}
}
