/*
 * Pages a fixed list of views. instantiateItem adds the view at a position to the container and
 * returns it as the page key, isViewFromObject matches by identity, and destroyItem removes the
 * view at that position.
 */
package com.elvavan.cnmeach.common.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class MyPagerAdapter extends PagerAdapter {

    private List<View> views;

    public MyPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup viewgroup, int position) {
        viewgroup.addView(views.get(position));
        return views.get(position);
    }

}
