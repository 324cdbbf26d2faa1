package com.elvavan.cnmeach.module.auditorium;

import com.caltenor.view.library.PagedView;

/**
 * The sworn pager's listener (written from LiTangActivity, its caller): reaching the last loaded group
 * fetches more when the server said there is more, as the next button does.
 */
class JieYiPageChangeListener implements PagedView.OnPagedViewChangeListener {

	private final LiTangActivity activity;

	JieYiPageChangeListener(LiTangActivity activity) {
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
		if (newPage == activity.jieYiItems.size() - 1 && activity.jieYiHasMore) {
			activity.requestJieYiList();
		}
	}
}
