/*
 * Wraps a ListView in PullToRefreshBase and answers the base's two readiness questions. A pull
 * down may start only when the list is scrolled fully to its top, and a pull up only when its last
 * row is fully shown. An empty list is ready both ways, and the empty-view calls go straight to
 * the inner list.
 */
package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView with pull-to-refresh at both ends (see PullToRefreshBase). The ListView takes the
 * list attributes of the XML element (divider, selector, cache colour ...).
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements EmptyViewMethodAccessor {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context, attrs);
		// Gives the inner list the platform list id, so code that looks up android.R.id.list finds
		// it.
		listView.setId(android.R.id.list);
		return listView;
	}

	@Override
	protected boolean isReadyForPullDown() {
		if (refreshableView.getCount() == 0) {
			return true;
		}
		// Row 0 being the first visible row is not enough, because its top must not sit above the
		// list's top. For example, a first row at top -12 is partly scrolled off, so no pull
		// starts.
		if (refreshableView.getFirstVisiblePosition() == 0) {
			View first = refreshableView.getChildAt(0);
			return first != null && first.getTop() >= 0;
		}
		return false;
	}

	@Override
	protected boolean isReadyForPullUp() {
		int count = refreshableView.getCount();
		if (count == 0) {
			return true;
		}
		int last = refreshableView.getLastVisiblePosition();
		if (last == count - 1) {
			// getChildAt counts from the first visible row, so the adapter position is shifted by
			// it. For example, rows 20 to 27 shown gives child 7 for row 27.
			View lastView = refreshableView.getChildAt(last - refreshableView.getFirstVisiblePosition());
			return lastView != null && lastView.getBottom() <= refreshableView.getHeight();
		}
		return false;
	}

	@Override
	public void setEmptyViewInternal(View emptyView) {
		refreshableView.setEmptyView(emptyView);
	}

	@Override
	public void setEmptyView(View emptyView) {
		refreshableView.setEmptyView(emptyView);
	}
}
