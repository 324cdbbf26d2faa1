package com.elvavan.cnmeach.module.newfind;

/**
 * What NewFindFragment loads two seconds after it is shown (written from its caller,
 * onActivityCreated): the ball's unread mark and the master and apprentice tile's notice.
 */
class DelayedLoadTask implements Runnable {

	private final NewFindFragment fragment;

	DelayedLoadTask(NewFindFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.getActivity() == null) {
			return;
		}
		fragment.checkUnreadBallMessage();
		fragment.showMasterNotice();
	}
}
