/*
 * Triggers paging on a RecyclerView laid out by a StaggeredGridLayoutManager, and reports scroll
 * edges and directions to subclasses. The loading flag blocks repeated onLoadMore calls until the
 * subclass calls loadEnd once its data has arrived.
 */
package com.elvavan.cnmeach.common.view;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public abstract class LoadMoreListener extends RecyclerView.OnScrollListener {
    boolean loading;

    public abstract void onLoadMore();

    public void loadEnd() {
        loading = false;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        // 终止条件
        if (recyclerView.getAdapter().getItemCount() == 0) return;

        // 加载条件
        if (!loading && (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING)) {
            // The cast assumes a StaggeredGridLayoutManager; any other manager throws
            // ClassCastException. Each span reports its own last visible position, so the array
            // holds one entry per span.
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            int spanCount = layoutManager.getSpanCount();
            int[] positions = new int[spanCount];

            layoutManager.findLastVisibleItemPositions(positions);

            // Loads when the furthest visible item is within 10 of the end. With 50 items,
            // positions {38, 40} give a max of 40, which is at least 50 - 10 = 40, so a load
            // starts.
            if (findMaxPosition(positions) >= recyclerView.getAdapter().getItemCount() - 10) {
                loading = true;
                onLoadMore();
            }
        }
    }

    private int findMaxPosition(int[] positions) {
        // Reads positions[0] as the starting maximum, so the array must hold at least one entry.
        int max = positions[0];
        for (int i : positions) {
            if (i > max) max = i;
        }
        return max;
    }


    /**
     * 表示RecyclerView滑动的方向 手指向上滑动onScrolled回调方法中的dy>0. 手指向下滑动dy<0.
     * 手指向左(右)滑动onScrolled回调方法的dx>0(<0).
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // -1: 向上方向，1: 向下方向
        if (!recyclerView.canScrollVertically(-1)) {
            // not scrollable, 列表的头部，无法向顶部滑动，常用于下拉刷新
            onScrolledToTop();
        } else if (!recyclerView.canScrollVertically(1)) {
            // not scrollable, 列表的尾部，无法向尾部滑动，常用于上拉加载更多
            onScrolledToBottom();
        } else if (dy < 0) {
            // down
            onScrolledUp();
        } else if (dy > 0) {
            // up
            onScrolledDown();
        }
    }

    public abstract void onScrolledToTop();
    public abstract void onScrolledToBottom();
    public abstract void onScrolledUp();
    public abstract void onScrolledDown();
}
