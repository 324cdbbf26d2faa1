/*
 * Stand-in for shizhefei ViewPagerIndicator (com.shizhefei.view), which no registry here serves: only
 * the members this app calls, written from its calls.
 */
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/** A bar of one colour drawn under the selected tab. */
public class ColorBar {
    private final Paint paint = new Paint();
    private final int height;

    public ColorBar(Context context, int color, int height) {
        paint.setColor(color);
        this.height = (int) (height * context.getResources().getDisplayMetrics().density);
    }

    public int getHeight() {
        return height;
    }

    public void draw(Canvas canvas, int left, int top, int right, int bottom) {
        canvas.drawRect(left, top, right, bottom, paint);
    }
}
