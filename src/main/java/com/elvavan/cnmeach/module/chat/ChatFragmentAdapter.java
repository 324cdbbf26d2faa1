/*
 * Gives a pager the supplied fragments by position, taking the page count from the list's size.
 */
package com.elvavan.cnmeach.module.chat;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class ChatFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Kept by reference, so changes to the caller's list change what getItem and getCount return.
     */
    private List<Fragment> fragments;

    public ChatFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
