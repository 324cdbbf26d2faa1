/*
 * A ViewPager whose swiping can be switched off. While disableScroll is set, both
 * onInterceptTouchEvent and onTouchEvent return false, so the pager neither takes over nor
 * consumes any touch. Otherwise the usual ViewPager paging applies.
 */
package com.elvavan.cnmeach.branch.show.activity;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ForbidViewPager extends ViewPager {
    private boolean disableScroll;

    public ForbidViewPager(Context context) {
        super(context);
    }

    public ForbidViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (disableScroll) {
            return false;
        } else {
            return super.onInterceptTouchEvent(event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (disableScroll) {
            return false;
        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * Takes effect from the next touch event, as the flag is read on each event.
     */
    public void setDisableScroll(boolean disableScroll) {
        this.disableScroll = disableScroll;
    }
}
