/*
 * Presents a list of prebuilt views as ViewPager pages, keyed by the view objects themselves; a
 * null list gives zero pages. Saving and restoring state do nothing, so pages come back only from
 * the list.
 */
package com.elvavan.cnmeach.common.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class RankAdapter extends PagerAdapter {
	public List<View> mListViews;

	public RankAdapter(List<View> mListViews) {
		this.mListViews = mListViews;
	}

	@Override
    public void destroyItem(View collection, int position, Object view) {
		// Removes the page passed in, which may no longer be in a list that is now shorter or replaced.
		((ViewPager) collection).removeView((View) view);
    }

	@Override
    public int getCount() {
        if(mListViews!=null){
            return mListViews.size();
        }
        return 0;
    }

	@Override
    public void finishUpdate(View arg0) {

    }

	/**
	 * Detaching the view before adding it avoids the exception addView raises for a child that
	 * already has a parent.
	 */
	@Override
    public Object instantiateItem(View collection, int position) {
        ((ViewPager) collection).removeView((View) mListViews.get(position));
        ((ViewPager) collection).addView((View) mListViews.get(position));
        return mListViews.get(position);
    }

	@Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

	@Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {

    }

	@Override
    public Parcelable saveState() {
        return null;
    }

	@Override
	public void startUpdate(View arg0) {

	}

	/**
	 * POSITION_NONE makes the pager drop and re-instantiate every page on notifyDataSetChanged.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

}
