/*
 * Adds a fixed horizontal gap to each RecyclerView item; with space 8, each item gets 8 on both
 * sides, so neighbours sit 16 apart.
 */
package com.elvavan.cnmeach.module.home;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int	space;

    public SpacesItemDecoration(int space){
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left += space;
        outRect.right += space;
    }
}
