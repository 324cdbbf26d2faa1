/*
 * When scrollble is false, both touch handlers return false before any ViewPager code runs. The
 * pager then neither takes a gesture from its pages nor drags on one handed to it, and the gesture
 * is left to other views.
 */
package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be turned off (setScrollble(false)); pages then change only
 * through setCurrentItem.
 */
public class MyViewPager extends ViewPager {

	private boolean scrollble = true;

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollble(boolean scrollble) {
		this.scrollble = scrollble;
	}

	public boolean isScrollble() {
		return scrollble;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return scrollble && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return scrollble && super.onTouchEvent(ev);
	}
}
