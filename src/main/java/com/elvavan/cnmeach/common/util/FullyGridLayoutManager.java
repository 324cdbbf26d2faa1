/*
 * A GridLayoutManager whose onMeasure sizes the RecyclerView to hold all its items, rather than
 * filling the space it is offered. The size comes from measuring one item, taken from position 0,
 * and multiplying by the number of rows or columns. This assumes every item is the same size as
 * the first. childSize is the shared buffer that measureChild fills and onMeasure reads.
 */
package com.elvavan.cnmeach.common.util;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class FullyGridLayoutManager extends GridLayoutManager {

    /**
     * Holds the width and height, margins included, of the last child measured. It keeps its old
     * values when a measurement is skipped or fails.
     */
    private int[] childSize = new int[2];

    public FullyGridLayoutManager(final Context context, final int spanCount) {
        super(context, spanCount);
    }

    public FullyGridLayoutManager(final Context context, final int spanCount,
            final int orientation, final boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);

    }

    private void measureChild(final RecyclerView.Recycler recycler, final RecyclerView.State state, final int position,
            final int widthSpec, final int heightSpec, final int[] childDimensions) {
        // Positions at or beyond the adapter's item count are skipped, and childSize is left as it
        // was.
        if (position < state.getItemCount()) {
            try {
                // Always measures the first child
                View view = recycler.getViewForPosition(0);
                if (view != null) {
                    final RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                    final int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                            getPaddingLeft() + getPaddingRight(),
                            p.width);
                    final int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                            getPaddingTop() + getPaddingBottom(),
                            p.height);
                    view.measure(childWidthSpec, childHeightSpec);
                    childDimensions[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                    childDimensions[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                    // The measured view goes back to the recycler so layout can reuse it.
                    recycler.recycleView(view);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onMeasure(final RecyclerView.Recycler recycler, final RecyclerView.State state, final int widthSpec,
            final int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;
        final int count = getItemCount();
        final int span = getSpanCount();
        // In a vertical grid each row is counted once, at items 0, span, 2*span and so on: 7 items
        // with span 3 and a child height of 100 give a height of 300, and the width is the first
        // child's width. A horizontal grid swaps the roles of width and height.
        for (int i = 0; i < count; i++) {
            measureChild(recycler, state, i, View.MeasureSpec.makeMeasureSpec(i,
                            View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), childSize);
            if (getOrientation() == GridLayoutManager.HORIZONTAL) {
                if (i % span == 0) {
                    width = width + childSize[0];
                }
                if (i == 0) {
                    height = childSize[1];
                }
            } else {
                if (i % span == 0) {
                    height = height + childSize[1];
                }
                if (i == 0) {
                    width = childSize[0];
                }
            }
        }

        // Only EXACTLY replaces the computed size. AT_MOST and UNSPECIFIED keep the content size,
        // even when it is larger than the AT_MOST limit, and the fall-through from EXACTLY changes
        // nothing more.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        setMeasuredDimension(width, height);
    }

}
