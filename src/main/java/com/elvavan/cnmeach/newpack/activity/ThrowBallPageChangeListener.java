package com.elvavan.cnmeach.newpack.activity;

import android.support.v4.view.ViewPager;

/**
 * The ranking's pages: the tab of the page turned to is marked (written from its caller, NewThrowBallIndexActivity1).
 */
class ThrowBallPageChangeListener implements ViewPager.OnPageChangeListener {

	private final NewThrowBallIndexActivity1 activity;

	ThrowBallPageChangeListener(NewThrowBallIndexActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.selectTab(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
