/*
 * Pages a ViewPager through a fixed list of prebuilt views, each view serving as its own page
 * object, so isViewFromObject is a reference comparison. A null list yields zero pages.
 */
package com.elvavan.cnmeach.module.mall;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class PropsMallMainViewAdapter extends PagerAdapter {
    private List<View> pageViews = null;

    public PropsMallMainViewAdapter(List<View> pageViews) {
        super();
        this.pageViews = pageViews;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Positions at or past the current count are ignored, so a shrunken list does not cause an
        // out-of-range lookup.
        if (getCount() > position)
            ((ViewPager) container).removeView(pageViews.get(position));
    }

    @Override
    public void finishUpdate(View view) {
        super.finishUpdate(view);
    }

    @Override
    public int getCount() {
        return pageViews != null ? pageViews.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ((ViewPager) container).removeView(pageViews.get(position));
        ((ViewPager) container).addView(pageViews.get(position));
        return pageViews.get(position);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
