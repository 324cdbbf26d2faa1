/*
 * ScrollView with no vertical scrollbar that intercepts a gesture only while its movement is
 * mainly vertical, so mainly horizontal drags reach the children. A GestureDetector fed from
 * onInterceptTouchEvent drives the shared allowIntercept flag through YScrollDetector, and
 * ACTION_UP resets the flag for the next gesture. The one-argument constructor creates no
 * detector, so that instance intercepts just as a plain ScrollView does.
 */
package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    private GestureDetector gestureDetector;

    private boolean allowIntercept;

    public MyScrollView(Context context) {
        super(context);
        setVerticalScrollBarEnabled(false);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestureDetector = new GestureDetector(new YScrollDetector());
        allowIntercept = true;
        setVerticalScrollBarEnabled(false);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Create a new gesture detector
        gestureDetector = new GestureDetector(new YScrollDetector());
        allowIntercept = true;
        setVerticalScrollBarEnabled(false);
    }

    // Return false if we're scrolling in the x direction  
    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Once a gesture is judged horizontal, the flag stays false until ACTION_UP; e.g.
            // distanceX 10 and distanceY 4 give false.
            if (allowIntercept) {
                //distanceX > 0    手指左移
                //distanceY > 0     手指上移
                if (Math.abs(distanceY) >= Math.abs(distanceX)) {
                    allowIntercept = true;
                } else {
                    allowIntercept = false;
                }
            }

            return allowIntercept;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Reset before the check below so the next gesture starts out allowed to intercept.
        if(action == MotionEvent.ACTION_UP){
            allowIntercept = true;
        }
        // The && short-circuits, so the detector sees an event only when ScrollView itself wants
        // to intercept it.
        return super.onInterceptTouchEvent(ev) && (gestureDetector == null || gestureDetector.onTouchEvent(ev));
    }
}
