/*
 * ViewPager whose swipe paging can be switched off with a flag; while the flag is set, both touch
 * hooks refuse the event, but page changes through setCurrentItem still work.
 */
package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPagerSlide extends ViewPager {

	private boolean noScroll = false;

	public MyViewPagerSlide(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyViewPagerSlide(Context context) {
		super(context);
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}

	/**
	 * Returning false here leaves the touch stream to child views while swiping is disabled.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0) {
		if (noScroll) {
			return false;
		} else {
			return super.onInterceptTouchEvent(arg0);
		}
	}


	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(item, smoothScroll);
	}

	/**
	 * With the flag set, the pager also does not consume touches that reach it directly, so no
	 * drag can start.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent arg0) {
		if (noScroll)
			return false;
		else
			return super.onTouchEvent(arg0);
	}

	public void setNoScroll(boolean noScroll) {
		this.noScroll = noScroll;
	}
}
