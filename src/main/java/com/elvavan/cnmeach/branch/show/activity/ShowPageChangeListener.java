package com.elvavan.cnmeach.branch.show.activity;

import android.support.v4.view.ViewPager;

/**
 * TalreraShowTimeActivity's chat/gift pager (tabPager): a page swiped to does what tapping its tab does in the
 * page's onClick (page 0 the chat tab, page 1 the gift tab: the tab's indicator and text colours).
 */
class ShowPageChangeListener implements ViewPager.OnPageChangeListener {

	private final TalreraShowTimeActivity activity;

	ShowPageChangeListener(TalreraShowTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		if (position == 0) {
			activity.onClick(activity.chatTab);
		} else if (position == 1) {
			activity.onClick(activity.giftTab);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
