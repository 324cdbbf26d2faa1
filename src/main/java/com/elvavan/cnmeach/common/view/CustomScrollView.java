/*
 * Makes a ScrollView take over a touch gesture only when the drag is mainly vertical. Horizontal
 * drags are left to child views. A GestureDetector with a listener that compares the scroll
 * distances makes that choice inside onInterceptTouchEvent.
 */
package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

    private GestureDetector gestureDetector;

    public CustomScrollView(Context context,AttributeSet attrs){
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new YScrollDetector());
        setFadingEdgeLength(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Because of the short-circuit &&, the detector only sees the events that ScrollView
        // itself already wants to intercept.
        return super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
    }

    class YScrollDetector extends GestureDetector.SimpleOnGestureListener{
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // For example, distanceX 10 and distanceY 4 returns false, so the child keeps the
            // horizontal drag.
            return Math.abs(distanceY) > Math.abs(distanceX);
        }
    }

}
