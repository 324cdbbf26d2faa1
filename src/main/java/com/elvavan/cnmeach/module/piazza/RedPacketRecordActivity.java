/*
 * Shows a red packet history in two pages, received and sent, each a RedPacketRecordFragment made
 * with type 0 or 1. setupView, called from onCreate, binds the views, builds the fragment list in
 * initData and then wires the tabs in initTabs. The RadioTitleBar and the ViewPager follow each
 * other: a tab change sets the current page, and a selected page sets the tab. start opens the
 * activity from any Context.
 */
package com.elvavan.cnmeach.module.piazza;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.view.RadioTitleBar;

import java.util.ArrayList;

public class RedPacketRecordActivity extends TitleBarActivity
        implements RadioTitleBar.RadioTitleTabChangeListener {

    Unbinder unbinder;

    @BindView(2131303351)
    ViewPager vpContent;
    @BindView(2131301066)
    RadioTitleBar radioTitles;

    /**
     * Page order: index 0 is received and index 1 is sent, matching the tab names 收到 and 发出.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private RedPacketRecordFragment sentFragment;
    private RedPacketRecordFragment receivedFragment;

    private void initData() {
        if (receivedFragment == null) {
            receivedFragment = RedPacketRecordFragment.newInstance(0);
        }
        if (sentFragment == null) {
            sentFragment = RedPacketRecordFragment.newInstance(1);
        }
        fragments.add(receivedFragment);
        fragments.add(sentFragment);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, RedPacketRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupView(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    protected void setupView(View v) {
        super.setupView(v);
        App.registerActivity(this, RedPacketRecordActivity.class.getSimpleName());
        setTitleBarActivityContentView(2131427417);
        // Bound after the content view is set, so vpContent and radioTitles exist; released in
        // onDestroy.
        unbinder = ButterKnife.bind(this);
        hideTitleBar();
        setSligConfig(SligConfig.NON);
        enableSlidFinish(false);

        // initData must run before initTabs, because the pager adapter reads its count and pages
        // from fragments.
        initData();
        initTabs();
    }

    @Override
    public void onTabChanged(int position) {
        vpContent.setCurrentItem(position);
    }

    /**
     * Serves pages straight from the outer fragments list.
     */
    public class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    private void initTabs() {
        radioTitles.setTabNames("收到", "发出");
        radioTitles.mTabChangeListener = this;
        radioTitles.setLeftBackListenter(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // pageChangeListener is a field initializer, so it is already set when setupView runs from
        // onCreate.
        vpContent.addOnPageChangeListener(pageChangeListener);
        vpContent.setAdapter(new MyAdapter(getSupportFragmentManager()));
        vpContent.setCurrentItem(0);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int arg0) {
            // Keeps the tab in step when the user swipes.
            radioTitles.setTabChange(arg0);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

}
