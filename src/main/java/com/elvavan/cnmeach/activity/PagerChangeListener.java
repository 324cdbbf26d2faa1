package com.elvavan.cnmeach.activity;

import android.support.v4.view.ViewPager;

/** A swipe between SendInvitationActivity's two pages marks the page's tab as a tap on it does. */
class PagerChangeListener implements ViewPager.OnPageChangeListener {

	private final SendInvitationActivity activity;

	PagerChangeListener(SendInvitationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		activity.onClick(position == 0 ? activity.firstTab : activity.secondTab);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
