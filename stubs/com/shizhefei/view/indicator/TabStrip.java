/*
 * Stand-in for shizhefei ViewPagerIndicator (com.shizhefei.view), which no registry here serves: only
 * the members this app calls, written from its calls.
 */
package com.shizhefei.view.indicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.view.View;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

/** The tabs of an indicator: built from the adapter, one selected, the bar drawn under it. */
class TabStrip extends LinearLayout {
    Indicator.IndicatorAdapter adapter;
    int current;
    ColorBar bar;
    OnTransitionTextListener transition;
    Indicator.OnItemSelectedListener selectListener;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }
    };

    TabStrip(Context context, boolean fill) {
        super(context);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        this.fill = fill;
    }

    private final boolean fill;

    void setAdapter(Indicator.IndicatorAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        rebuild();
    }

    void rebuild() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tab = adapter.getView(i, null, this);
            LayoutParams lp = fill ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            addView(tab, lp);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                }
            });
        }
        if (current >= getChildCount()) {
            current = 0;
        }
        refresh();
    }

    void select(int position) {
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        int pre = current;
        current = position;
        refresh();
        if (selectListener != null) {
            selectListener.onItemSelected(getChildAt(position), position, pre);
        }
    }

    void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(i == current);
            if (transition != null) {
                transition.onTransition(tab, i, i == current ? 1f : 0f);
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (bar != null && current < getChildCount()) {
            View tab = getChildAt(current);
            bar.draw(canvas, tab.getLeft(), getHeight() - bar.getHeight(), tab.getRight(), getHeight());
        }
    }
}
