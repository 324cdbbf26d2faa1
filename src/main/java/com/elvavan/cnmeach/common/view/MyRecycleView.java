/*
 * RecyclerView whose upward scroll check also reports true while its first attached child sits
 * partly above the top edge; downward checks are left to RecyclerView.
 */
package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class MyRecycleView extends RecyclerView {
    public MyRecycleView(Context context) {
        super(context);
    }

    public MyRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean canScrollVertically(int direction) {

        // Negative directions mean upward, and zero also takes this branch; e.g. a first child
        // with top -20 gives true even when the base check says false.
        if (direction < 1) {
            boolean original = super.canScrollVertically(direction);

            // Also scrollable upwards while the first child is partly above the top edge
            return original || (getChildAt(0) != null && getChildAt(0).getTop() < 0);
        }


        return super.canScrollVertically(direction);
    }
}
