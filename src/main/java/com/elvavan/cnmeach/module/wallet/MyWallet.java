/*
 * Hosts the wallet screen as a swipeable pager whose only page is a RechargeFragment. The pager is
 * built in initViews before init reads the launch extras, so the fragment exists even when init
 * leaves at once. When the "toPoint" or "isReceiveGift" extra is set, init opens the point-shop
 * web page and finishes the activity. Charge index and charge item events reach the base
 * activity's handlers first and are then passed on to the recharge fragment. The static flags are
 * rewritten from the intent on every launch and stay readable after the activity closes.
 */
package com.elvavan.cnmeach.module.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.WebViewManager;
import com.elvavan.cnmeach.common.view.MyViewPager;
import com.elvavan.cnmeach.common.view.RadioTitleBar;
import com.elvavan.cnmeach.module.chat.ChatFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

import net.calnovan.ALXmppEvent;

/**
 * 我的钱包
 */
public class MyWallet extends TitleBarActivity implements RadioTitleBar.RadioTitleTabChangeListener {
    private MyViewPager viewPager;
    /**
     * Holds only the recharge fragment, so the adapter exposes a single page.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private RechargeFragment rechargeFragment;
    private ChatFragmentAdapter pagerAdapter;
    private int selectedPage;

    /**
     * Last tab index reported through onTabChanged.
     */
    public int currentTab = 0;
    /**
     * Static, so these keep the value from the most recent launch until the next one overwrites
     * them.
     */
    public static boolean isFromGengduo = false;
    public static boolean isFromH5CarPay = false;
    //用于在我的钱包界面上添加打开积分兑换的标识
    private boolean openPointShop = false;

    /**
     * 启动钱包界面
     *
     * @param ctx
     */
    public static void start(Context ctx) {
        // Starts with no extras, so every flag read in init takes its default of false.
        ctx.startActivity(new Intent(ctx, MyWallet.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(MyWallet.this, MyWallet.class.getSimpleName());
        setTitleBarActivityContentView(R.layout.activity_mywallet);
        setCenterTextViewMessage(R.string.chat_content_board_my_wallet);
        initViews();
        init();
    }

    private void setupViewPager() {
        // Keeps up to two pages on each side of the current one alive instead of destroying them.
        viewPager.setOffscreenPageLimit(2);
        rechargeFragment = new RechargeFragment();
        fragments.add(rechargeFragment);
        pagerAdapter = new ChatFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new PageChange());
    }

    private void init() {
        isFromGengduo = getIntent().getBooleanExtra("isFromGengduo", false);
        boolean isReceiveGift = getIntent().getBooleanExtra("isReceiveGift", false);
        // firstClass is a field of the base activity. When set, the whole activity stack is marked
        // for finishing and the default left button is kept; otherwise only this activity is
        // marked and the left side uses the non-image button.
        firstClass = getIntent().getBooleanExtra("first", false);
        if (firstClass)
            setFinishAllActivityStackRequest();
        isFromH5CarPay = getIntent().getBooleanExtra("from_h5_carpay", false);
        openPointShop = getIntent().getBooleanExtra("toPoint",false);
        setFinishActivityRequest(firstClass ? false : true);
        setSligConfig(SligConfig.NON);
        enableSlidFinish(false);
        if (!firstClass)
            leftUseImageButton(false);

        // Redirects and finishes straight away, so the wallet pager is never actually shown in
        // these cases.
        if (openPointShop || isReceiveGift) {
            WebViewManager.getInstance().gotoPointShopWeb(this);
            finish();
        }
    }

    @Override
    public void onTabChanged(int index) {
        this.currentTab = index;
        // Maps tab indices 0 and 1 directly to pager pages; any other index only updates
        // currentTab.
        switch (index) {
            case 0:
                viewPager.setCurrentItem(0);
                break;
            case 1:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    private class PageChange implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // selectedPage is only written here and is not read in this class.
            selectedPage = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }
    }

    private void initViews() {
        viewPager = (MyViewPager) findViewById(R.id.viewpager);
        viewPager.setScrollble(true);
        setupViewPager();
    }

    @Override
    public void handleChargeIndexInfo(ALXmppEvent event) {
        super.handleChargeIndexInfo(event);
        // Relies on setupViewPager having already run in onCreate, so that rechargeFragment is not
        // null when events arrive.
        rechargeFragment.updateXmppEvent(event);
    }

    @Override
    public void handleChargeItemsInfo(ALXmppEvent event) {
        super.handleChargeItemsInfo(event);
        rechargeFragment.updateXmppEvent(event);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

}
