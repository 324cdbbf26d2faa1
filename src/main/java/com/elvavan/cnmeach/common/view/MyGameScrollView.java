/*
 * A ScrollView that lets its children keep mostly horizontal drags. It adds up absolute x and y
 * movement from each down event and declines to intercept while the horizontal total is larger.
 * Otherwise the normal ScrollView decision applies.
 */
package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyGameScrollView extends ScrollView {
    private float totalDeltaX = 0;
    private float totalDeltaY = 0;
    private float lastX = 0;
    private float lastY = 0;

    public MyGameScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                totalDeltaX = totalDeltaY = 0;
                lastX = ev.getX();
                lastY = ev.getY();
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                float x = ev.getX();
                float y = ev.getY();
                // Totals use absolute steps; moves of (5, 2) then (3, 4) give 8 horizontal and 6
                // vertical, so the gesture stays with the child.
                totalDeltaX += Math.abs(x - lastX);
                totalDeltaY += Math.abs(y - lastY);
                lastX = x;
                lastY = y;
                // Mostly horizontal movement is left to the children
                if (totalDeltaX > totalDeltaY) {
                    return false;
                }
            }
            break;
        }

        return super.onInterceptTouchEvent(ev);
    }
}
