/*
 * ViewPager that passes touch events to the pager only while swipeEnabled is true; otherwise it
 * refuses the event and resets the flag to true for the next one.
 */
package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ALViewPager extends ViewPager{

    public ALViewPager(Context context) {
        super(context);
    }
    
    public ALViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean swipeEnabled = true;
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Exceptions from the pager's own handling are printed, and the event is reported as
        // unhandled.
        try{
            if(swipeEnabled){
                return super.onInterceptTouchEvent(ev);
            }
            swipeEnabled=true;
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try{
            if(swipeEnabled){
                return super.onTouchEvent(ev);
            }
            swipeEnabled=true;
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }
}
