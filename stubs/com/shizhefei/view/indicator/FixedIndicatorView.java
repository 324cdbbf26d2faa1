/*
 * Stand-in for shizhefei ViewPagerIndicator (com.shizhefei.view), which no registry here serves: only
 * the members this app calls, written from its calls.
 */
package com.shizhefei.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

/** Tabs that share the width equally. */
public class FixedIndicatorView extends FrameLayout implements Indicator {
    private final TabStrip strip;

    public FixedIndicatorView(Context context) {
        this(context, null);
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strip = new TabStrip(context, true);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        strip.setAdapter(adapter);
    }

    @Override
    public IndicatorAdapter getIndicatorAdapter() {
        return strip.adapter;
    }

    @Override
    public void setCurrentItem(int item) {
        strip.select(item);
    }

    @Override
    public void setCurrentItem(int item, boolean anim) {
        // The anim flag is ignored, so the selection always jumps straight to the tab.
        strip.select(item);
    }

    @Override
    public int getCurrentItem() {
        return strip.current;
    }

    @Override
    public void setScrollBar(ColorBar scrollBar) {
        strip.bar = scrollBar;
        strip.invalidate();
    }

    @Override
    public void setOnTransitionListener(OnTransitionTextListener listener) {
        strip.transition = listener;
        strip.refresh();
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        strip.selectListener = listener;
    }
}
