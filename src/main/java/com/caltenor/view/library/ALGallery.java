/*
 * Makes a Gallery advance one item per fling. It turns each fling into a single directional key
 * press and does not call the default fling handling.
 */
package com.caltenor.view.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class ALGallery extends Gallery {
	public ALGallery(Context context) {
        super(context);
    }

    public ALGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ALGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private boolean isMovingRight(MotionEvent e1, MotionEvent e2) {
        return e2.getX() > e1.getX();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        // A rightward swipe (e2 x greater than e1 x) sends DPAD_LEFT, which steps back one item.
        // Velocity is ignored and the key event passed is null.
        onKeyDown(isMovingRight(e1,e2)?KeyEvent.KEYCODE_DPAD_LEFT:KeyEvent.KEYCODE_DPAD_RIGHT, null);
        return true;
    }
}
