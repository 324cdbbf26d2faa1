package com.elvavan.cnmeach.common.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A LinearLayoutManager that survives a list changed under it between a notify and the next
 * layout: RecyclerView then throws IndexOutOfBoundsException ("Inconsistency detected"), which is
 * logged here and the layout skipped until the next pass.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

	public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
		super(context, orientation, reverseLayout);
	}

	@Override
	public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
		try {
			super.onLayoutChildren(recycler, state);
		} catch (IndexOutOfBoundsException e) {
			ALlog.e("WrapContentLinearLayoutManager: " + e.getMessage());
		}
	}
}
