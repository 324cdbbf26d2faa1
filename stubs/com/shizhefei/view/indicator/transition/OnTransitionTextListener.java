/*
 * Stand-in for shizhefei ViewPagerIndicator (com.shizhefei.view), which no registry here serves: only
 * the members this app calls, written from its calls.
 */
package com.shizhefei.view.indicator.transition;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/** Colours and sizes each tab's text by how selected the tab is. */
public abstract class OnTransitionTextListener {
    private int selectColor = 0xFF000000;
    private int unSelectColor = 0xFF888888;
    private float selectSize = -1;
    private float unSelectSize = -1;

    public abstract TextView getTextView(View tabItemView, int position);

    public final OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        return this;
    }

    /** Sizes in sp. */
    public final OnTransitionTextListener setSize(float selectSize, float unSelectSize) {
        this.selectSize = selectSize;
        this.unSelectSize = unSelectSize;
        return this;
    }

    public void onTransition(View view, int position, float selectPercent) {
        TextView text = getTextView(view, position);
        if (text == null) {
            return;
        }
        text.setTextColor(selectPercent >= 0.5f ? selectColor : unSelectColor);
        if (selectSize > 0 && unSelectSize > 0) {
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, unSelectSize + (selectSize - unSelectSize) * selectPercent);
        }
    }
}
