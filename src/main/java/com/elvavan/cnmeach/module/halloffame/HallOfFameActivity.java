/*
 * Hosts two pages in a swipeable pager under a two-tab radio title bar and keeps tab and page in
 * step: choosing a tab moves the pager, and swiping selects the matching tab. onCreate sets the
 * content view, then builds the title bar, pager and fragments, then applies the backgrounds and
 * the starting tab taken from the intent. Hall-of-fame XMPP events reaching the activity are
 * passed to the first page's fragment, and new-message events animate a hint image. Background
 * drawables are created in loadBitmapDrawable and recycled in destroyBitmapDrawable.
 */
package com.elvavan.cnmeach.module.halloffame;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.constraint.R;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.BitmapUtil;
import com.elvavan.cnmeach.common.util.DataUtils;
import com.elvavan.cnmeach.common.util.RecycleBitmapUtils;
import com.elvavan.cnmeach.common.util.WebViewManager;
import com.elvavan.cnmeach.common.view.MyViewPager;
import com.elvavan.cnmeach.common.view.RadioTitleBar;
import com.elvavan.cnmeach.module.chat.ChatFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;

public class HallOfFameActivity extends TitleBarActivity implements RadioTitleBar.RadioTitleTabChangeListener {
    private HallOfFameFragment hallOfFameFragment;
    private RenownFragment renownFragment;
    private RadioTitleBar radioTitleBar;
    private MyViewPager viewPager;
    private ChatFragmentAdapter fragmentAdapter;
    /**
     * The order in which pages are added fixes the pager indices that onTabChanged and the intent
     * extra use: index 0 is the hall-of-fame page and index 1 is the renown page.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private boolean openedFromMingWang = false;
    private int currentPageIndex;
    /**
     * Created by loadBitmapDrawable and released through destroyBitmapDrawable, so both must exist
     * before setBackground reads them.
     */
    private BitmapDrawable parentBackgroundDrawable;
    private BitmapDrawable titleBackgroundDrawable;
    private ImageView newMessageImage;

    private void initFragments() {
        hallOfFameFragment = new HallOfFameFragment();
        fragments.add(hallOfFameFragment);

        renownFragment = new RenownFragment();
        fragments.add(renownFragment);

        // The adapter gets the same list the fragments were added to, so the pages appear in that
        // order.
        fragmentAdapter = new ChatFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(fragmentAdapter);
        viewPager.setOnPageChangeListener(new PageChange());
    }

    private void initViews() {
        // The activity's own title bar is hidden and the radio title bar from the layout takes its
        // place; its back view and one other view are routed to onClick.
        hideTitleBar();

        radioTitleBar = (RadioTitleBar) findViewById(2131301066);
        radioTitleBar.mTabChangeListener = this;
        radioTitleBar.view_back.setOnClickListener(this);
        radioTitleBar.setTabNames(getString(2131626031), getString(2131626378));
        radioTitleBar.fl_left.setVisibility(View.VISIBLE);
        radioTitleBar.btn_edit.setVisibility(View.GONE);

        findViewById(2131298497).setOnClickListener(this);

        viewPager = (MyViewPager) findViewById(2131300250);
        viewPager.setScrollble(true);

        // Runs last because initFragments needs viewPager to have been found.
        initFragments();
    }

    private void init() {
        this.setSligConfig(SligConfig.NON);
        this.enableSlidFinish(false);
        // Must come before the two setBackground calls, which read the drawables it creates.
        loadBitmapDrawable();
        setBackground(2131296401, titleBackgroundDrawable);
        setBackground(R.id.parent, parentBackgroundDrawable);
        newMessageImage = (ImageView) findViewById(2131298888);
        // With the extra set, tab index 1, the renown page, is selected at start; without it the
        // pager stays on page 0.
        openedFromMingWang = getIntent().getBooleanExtra("isGotoMingWang", false);
        if (openedFromMingWang) {
            radioTitleBar.setTabChange(1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, HallOfFameActivity.class.getSimpleName());
        this.setTitleBarActivityContentView(2131427383);
        // initViews must run before init, because init calls setTabChange on radioTitleBar, which
        // initViews assigns.
        initViews();
        init();
    }

    @Override
    public void onTabChanged(int index) {
        // Any index other than 0 or 1 is ignored, matching the two pages added in initFragments.
        switch (index) {
            case 0:
                viewPager.setCurrentItem(0);
                break;
            case 1:
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    private class PageChange implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int arg0) {
            // Records the page and updates the tab, so that a swipe shows in the title bar.
            currentPageIndex = arg0;
            radioTitleBar.setTabChange(currentPageIndex);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

    }

    @Override
    public void onClick(View v) {
        // The base handler runs first; only the two ids below get extra handling here.
        super.onClick(v);
        switch (v.getId()) {
            case 2131303244:
                HallOfFameActivity.this.finish();
                break;
            case 2131298497:
                WebViewManager.getInstance().gotoPlayMeachActivity("11");
                break;
            default:
                break;
        }
    }

    @Override
    public void handleShowNewMessageAnimation(ALXmppEvent event) {
        super.handleShowNewMessageAnimation(event);
        if (event.getType() == ALXmppEventType.SHOW_NEW_MESSAGE_HINT) {
            DataUtils.setNewMessageHintAnim(this, newMessageImage);
        }
    }

    @Override
    public void loadBitmapDrawable() {
        parentBackgroundDrawable = BitmapUtil.createBitmapDrawable(2131235524);// 背景
        titleBackgroundDrawable = BitmapUtil.createBitmapDrawable(2131231504);// 标题背景

    }

    @Override
    public void destroyBitmapDrawable() {
        RecycleBitmapUtils.recycleBitmap(titleBackgroundDrawable);
        RecycleBitmapUtils.recycleBitmap(parentBackgroundDrawable);
    }

    @Override
    public void handleGetHallofFame(ALXmppEvent event) {
        super.handleGetHallofFame(event);
        // Hands the event to the hall-of-fame fragment, whose updateXmppEvent fills its list; this
        // relies on initFragments having created that fragment during onCreate.
        hallOfFameFragment.updateXmppEvent(event);

    }
}
