package com.elvavan.cnmeach.common.util.loadmore;

/**
 * Callback fired by AbsListViewLoadMoreManager when the user scrolls to the end of the list.
 */
public interface OnLoadMoreListener {
	public abstract void onLoadMore();
}
