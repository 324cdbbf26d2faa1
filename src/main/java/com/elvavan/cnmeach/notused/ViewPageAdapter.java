/*
 * Pages through a fixed list of prebuilt views, where each page's key object is the view itself.
 * instantiateItem attaches the view for a position and destroyItem detaches it. POSITION_NONE
 * forces every page to be rebuilt whenever the data changes.
 */
package com.elvavan.cnmeach.notused;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ViewPageAdapter extends PagerAdapter {

    /**
     * 装载页卡的视图列表
     */
    public List<View>   mListViews;

    public ViewPageAdapter(List<View> mListViews) {
        this.mListViews = mListViews;
    }
    @Override
    public void destroyItem(View collection, int position, Object arg2) {
        // Removes the view only when the position is still inside the list.
        if (getCount() > position) {
            ((ViewPager) collection).removeView(mListViews.get(position));
        }

    }

    @Override
    public void finishUpdate(View arg0) {
    }

    @Override
    public int getCount() {
        return mListViews != null ? mListViews.size() : 0;
    }

    /**
     * Removing first means a view that is still attached to this pager is never added to it twice.
     */
    @Override
    public Object instantiateItem(View collection, int position) {
        ((ViewPager) collection).removeView(mListViews.get(position));
        ((ViewPager) collection).addView(mListViews.get(position));
        return mListViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Identity comparison works because instantiateItem returns the view itself as the key.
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
        // Reports every page as gone, so notifyDataSetChanged destroys and re-instantiates all
        // pages.
        return POSITION_NONE;
    }

}
