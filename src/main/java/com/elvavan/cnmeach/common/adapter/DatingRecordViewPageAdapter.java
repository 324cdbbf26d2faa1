/*
 * Shows a replaceable list of prebuilt views as ViewPager pages, with each view object serving as
 * its own page key. Pages are added on instantiate and removed on destroy, and resetListView swaps
 * the list. Because every item reports POSITION_NONE, a data-set change rebuilds all pages, and a
 * null list gives zero pages.
 */
package com.elvavan.cnmeach.common.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class DatingRecordViewPageAdapter extends PagerAdapter{
	public List<View> mListViews;
	public DatingRecordViewPageAdapter(List<View> mListViews){
		this.mListViews = mListViews;
	}
	
	@Override
    public void destroyItem(View collection, int position, Object view) {
		// Removes the view passed in, which after resetListView may no longer be in
		// the installed list.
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
	 * Removing the view first stops addView from throwing when the same view is still attached
	 * from an earlier instantiation, since a view can have only one parent.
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
 
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
	
	/**
	 * Only swaps the reference; the pager sees the new list after notifyDataSetChanged is called
	 * on this adapter.
	 */
	public void resetListView(List<View> list){
		mListViews = list;
	}
}
