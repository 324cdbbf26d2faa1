/*
 * Backs the plaza tweet list with a `Vector<Tweet>` that callers supply through `setDataSet`,
 * which also triggers a redraw. `getView` creates or resets a `PlazaSweetListItem` for each row,
 * then passes it the night flag, the handler and the tweet. Item ids come from each tweet's
 * hashCode, and the adapter reports them as stable.
 */
package com.elvavan.cnmeach.module.piazza;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvavan.cnmeach.common.base.ViewAdapter;
import com.elvavan.cnmeach.common.view.PlazaSweetListItem;

import java.util.Vector;

public class PlazaTweetAdapter extends ViewAdapter {

	private boolean isNight;

	public PlazaTweetAdapter(Context context, Handler handler) {
		super();
		mContext = context;
		layoutinflater = LayoutInflater.from(mContext);
		this.handler = handler;
	}

	private Context mContext = null;
	private Vector<Tweet> tweetList = null;

	private LayoutInflater layoutinflater;
	private Handler handler;
	private static final String TAG = "PlazaTweetAdapter";

	/**
	 * After this the context and handler are null, so rows built later would receive a null
	 * context.
	 */
	@Override
	public void clear() {
		super.clear();
		mContext = null;
		handler = null;
	}

	
	
	@Override
	public int getCount() {
		if (tweetList != null) {
			return tweetList.size();
		}
		return 0;
	}

	public Vector<Tweet> getDataTweets() {

		return tweetList;
	}

	@Override
	public Object getItem(int index) {
		return tweetList.get(index);
	}

	/**
	 * Uses the tweet's hashCode so ids follow tweets rather than positions; a null list, an
	 * out-of-range position or a null entry falls back to the position itself.
	 */
	@Override
	public long getItemId(int position) {
		if (tweetList == null || tweetList.size() <= position || tweetList.get(position) == null) {
			return position;
		}
		return tweetList.get(position).hashCode();
	}

	/**
	 * Returns null for an out-of-range index, but setDataSet must have been called first because
	 * tweetList is not null-checked here.
	 */
	public Tweet getTweet(int index) {
		if (tweetList.size() == 0 || tweetList.size() <= index) {
			return null;
		} else {
			return tweetList.get(index);
		}

	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		if (view == null) {
			view = new PlazaSweetListItem(mContext, layoutinflater, false);
		} else {
			PlazaSweetListItem tweetListItem = (PlazaSweetListItem) view;

			tweetListItem.retsetView();
		}
		// Guards against a position beyond the current list size, in which case the reset item is
		// returned without content.
		if (position < tweetList.size()) {
			Tweet tweet = tweetList.get(position);
			PlazaSweetListItem tweetListItem = (PlazaSweetListItem) view;
			tweetListItem.setNight(isNight);
			tweetListItem.setHandler(handler);
			tweetListItem.showSweet(mContext, tweet, position, false);
		}
		return view;
	}
	public static void clearViewCache(){
	}
	@Override
	public boolean hasStableIds() {
		return true;
	}

	public int indexOf(Tweet tweet) {
		if (tweetList == null) {
			return -1;
		} else if (tweetList.size() == 0 || tweetList.size() <= 0) {
			return -1;
		} else {
			return tweetList.indexOf(tweet);
		}
	}
	/**
	 * Passing a different, non-empty vector empties the previous one in place, so any other holder
	 * of the old vector sees it cleared; passing the same vector again keeps its contents.
	 */
	public void setDataSet(Vector<Tweet> tweetList) {
		if (this.tweetList != null && this.tweetList != tweetList && this.tweetList.size() > 0) {
			this.tweetList.clear();
		}
		this.tweetList = tweetList;
		notifyDataSetChanged();
	}
	public void setNight(boolean isNight) {
		this.isNight = isNight;
	}
}
