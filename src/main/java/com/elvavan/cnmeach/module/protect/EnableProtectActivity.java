/*
 * Shows protection price plans for a target user on three swipeable tabs, lets the user confirm
 * one plan and reports the purchase result. onCreate reads the intent extras, builds the three
 * pages, wires the tabs and registers the result receiver, in that order. Tab taps and pager
 * swipes both lead to the same step: clear that tab's list and broadcast a price-list request for
 * level 3, 2 or 1. Replies come back as broadcasts; rows are built into whichever tab currentTab
 * names at that moment, so currentTab is the shared state tying each reply to a page. Tapping a
 * row opens a confirmation dialog whose accept button broadcasts a use request, and success moves
 * on to ProtectInfoActivity.
 */
package com.elvavan.cnmeach.module.protect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.adapter.RankAdapter;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.WebViewManager;
import com.elvavan.cnmeach.common.view.MoneyBannerView;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.bun.miitmdid.R;

import java.util.ArrayList;
import java.util.List;

import net.dalrira.ProtectInfo;

/**
 * Acts as the click listener for the back, help and three tab views, and handles price-list and
 * use-protect replies through resultReceiver.
 */
public class EnableProtectActivity extends BaseActivity implements OnClickListener {

    private ImageButton backButton;

    private ImageButton helpButton;

    private TextView titleText;

    private RelativeLayout tabLayout0;

    private TextView tabText0;

    private ImageView tabIndicator0;

    private RelativeLayout tabLayout1;

    private TextView tabText1;

    private ImageView tabIndicator1;

    private RelativeLayout tabLayout2;

    private TextView tabText2;

    private ImageView tabIndicator2;

    private ViewPager viewPager;

    /**
     * Holds the three inflated pages in tab order, so index 0, 1 and 2 in the pager match tab 0, 1
     * and 2.
     */
    private List<View> pageViews = new ArrayList<View>();

    private LinearLayout listLayout0;

    private LinearLayout listLayout1;

    private LinearLayout listLayout2;

    private RankAdapter rankAdapter;

    /**
     * Holds the most recent price list received; it is cleared before each successful reply is
     * copied in.
     */
    private ArrayList<ProtectInfo> protectInfoList = new ArrayList<ProtectInfo>();

    /**
     * Target user id from the "jid" extra; rows only open the confirm dialog while it is non-null,
     * and it is sent with the use request.
     */
    private String targetJid;

    private MoneyBannerView moneyBanner;

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Listens for both the price-list reply and the use-protect reply on one receiver; it is
     * unregistered in onActivityFinished.
     */
    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Events.NOTIFY_UI_GET_PROTECT_PRICE_LIST_RESULT);
        filter.addAction(Events.NOTIFY_UI_REQUEST_USE_PROTECT_RESULT);

        registerReceiver(resultReceiver, filter);
    }

    /**
     * Refreshes the money banner when the base class reports a local balance change; the null
     * check covers calls made before bindViews has run.
     */
    @Override
    public void handleUpdateLocalMoneyEvent() {
        super.handleUpdateLocalMoneyEvent();
        if (moneyBanner != null) {
            moneyBanner.updateMoney();
        }
    }

    /**
     * Unregisters the receiver here so replies that arrive after the screen is finished are not
     * handled.
     */
    @Override
    public void onActivityFinished() {
        super.onActivityFinished();
        unregisterResultReceiver();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        App.registerActivity(this, "EnableProtectActivity");
        setContentRes(2131427690);

        // bindViews must run first: it reads the extras, creates the list layouts and computes
        // currentTab, which setupTitleBar and initTabs both read.
        bindViews();
        setupTitleBar();
        initTabs();
        initReceiver();

        // The page listener is attached only after initTabs, so the initial tab selection does not
        // reach onPageSelected; initTabs sends its own first request instead.
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        enableSldFinish(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Reads the extras, binds the title bar and tab views, builds the three pages and attaches
     * them to the pager. From the "level" extra (default 1), currentTab = |level - 3|: level 2
     * gives tab 1, but level 0 gives 3, which matches no tab, so initTabs then selects nothing and
     * sends no request.
     */
    private void bindViews() {
        moneyBanner = (MoneyBannerView) findViewById(R.id.money_banner);
        targetJid = getIntent().getStringExtra("jid");

        buyProtect = getIntent().getBooleanExtra("isBuyProtect", false);

        protectLevel = getIntent().getIntExtra("level", 1);

        backButton = (ImageButton) findViewById(R.id.backBtn);
        helpButton = (ImageButton) findViewById(R.id.optionBtn);
        titleText = (TextView) findViewById(R.id.title);

        // tabs
        tabLayout0 = (RelativeLayout) findViewById(R.id.tab_0_layout);
        tabText0 = (TextView) findViewById(R.id.tab_0_text);
        tabIndicator0 = (ImageView) findViewById(R.id.tab_0_indicator);

        tabLayout1 = (RelativeLayout) findViewById(R.id.tab_1_layout);
        tabText1 = (TextView) findViewById(R.id.tab_1_text);
        tabIndicator1 = (ImageView) findViewById(R.id.tab_1_indicator);

        tabLayout2 = (RelativeLayout) findViewById(R.id.tab_2_layout);
        tabText2 = (TextView) findViewById(R.id.tab_2_text);
        tabIndicator2 = (ImageView) findViewById(R.id.tab_2_indicator);

        viewPager = (ViewPager) findViewById(R.id.vPager);

        // Each create call also fills its listLayoutN and descViewsN fields, so these must run
        // before anything reads those fields.
        pageViews.add(createFirstPage());
        pageViews.add(createSecondPage());
        pageViews.add(createThirdPage());

        rankAdapter = new RankAdapter(pageViews);
        viewPager.setAdapter(rankAdapter);

        // level 3 is shown on the first tab, level 1 on the last
        currentTab = Math.abs(protectLevel - 3);
    }

    /**
     * Attaches this activity as the click listener, then selects the starting tab. performClick
     * runs the tab branch of onClick, which colours the tabs and moves the pager. The tab's list
     * is cleared and the price list for the matching level is requested.
     */
    private void initTabs() {
        backButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);

        tabLayout0.setOnClickListener(this);
        tabLayout1.setOnClickListener(this);
        tabLayout2.setOnClickListener(this);

        switch (currentTab) {
        case 0:
            tabLayout0.performClick();
            listLayout0.removeAllViews();
            requestProtectPriceList(3);
            break;
        case 1:
            tabLayout1.performClick();
            listLayout1.removeAllViews();
            requestProtectPriceList(2);
            break;
        case 2:
            tabLayout2.performClick();
            listLayout2.removeAllViews();
            requestProtectPriceList(1);
            break;
        default:
            break;
        }
    }

    /**
     * Chooses the title from the "isBuyProtect" extra, then shows the option button with its
     * image; that button opens the web page in onClick.
     */
    private void setupTitleBar() {
        if (buyProtect) {
            showText(titleText, getString(2131625441));
        } else {
            showText(titleText, getString(2131625983));
        }
        showView(helpButton);
        helpButton.setImageResource(2131233371);
    }

    /**
     * Inflates the shared plan-page layout with no parent, gives it tab 0's title background, icon
     * and buy-again image, and records its list container and seven description views for later
     * filling.
     */
    private View createFirstPage() {
        View pageView = App.layoutinflater.inflate(2131427511, null);

        // Rows for tab 0 are added to this container by populateProtectList and cleared on each
        // tab selection.
        listLayout0 = (LinearLayout) pageView.findViewById(R.id.item_view);

        RelativeLayout titleLayout = (RelativeLayout) pageView.findViewById(R.id.title_layout);
        ImageView firstIcon = (ImageView) pageView.findViewById(R.id.first_icon);
        ImageView buyAgain = (ImageView) pageView.findViewById(R.id.buy_again);

        titleLayout.setBackgroundResource(2131232787);
        firstIcon.setImageResource(2131232783);
        buyAgain.setImageResource(2131232797);

        TextView desc1 = (TextView) pageView.findViewById(R.id.desc_1);
        TextView desc2 = (TextView) pageView.findViewById(R.id.desc_2);
        TextView desc3 = (TextView) pageView.findViewById(R.id.desc_3);
        TextView desc4 = (TextView) pageView.findViewById(R.id.desc_4);
        TextView desc5 = (TextView) pageView.findViewById(R.id.desc_5);
        TextView desc6 = (TextView) pageView.findViewById(R.id.desc_6);
        TextView desc7 = (TextView) pageView.findViewById(R.id.desc_7);

        // Order matters: fillDescTexts writes the i-th description line into the i-th view of this
        // list.
        descViews0.add(desc1);
        descViews0.add(desc2);
        descViews0.add(desc3);
        descViews0.add(desc4);
        descViews0.add(desc5);
        descViews0.add(desc6);
        descViews0.add(desc7);

        return pageView;
    }

    /**
     * Same as the first page but with tab 1's images; its container and description views go to
     * listLayout1 and descViews1.
     */
    private View createSecondPage() {
        View pageView = App.layoutinflater.inflate(2131427511, null);

        listLayout1 = (LinearLayout) pageView.findViewById(R.id.item_view);

        RelativeLayout titleLayout = (RelativeLayout) pageView.findViewById(R.id.title_layout);
        ImageView firstIcon = (ImageView) pageView.findViewById(R.id.first_icon);
        ImageView buyAgain = (ImageView) pageView.findViewById(R.id.buy_again);

        titleLayout.setBackgroundResource(2131232788);
        firstIcon.setImageResource(2131232784);
        buyAgain.setImageResource(2131232798);

        TextView desc1 = (TextView) pageView.findViewById(R.id.desc_1);
        TextView desc2 = (TextView) pageView.findViewById(R.id.desc_2);
        TextView desc3 = (TextView) pageView.findViewById(R.id.desc_3);
        TextView desc4 = (TextView) pageView.findViewById(R.id.desc_4);
        TextView desc5 = (TextView) pageView.findViewById(R.id.desc_5);
        TextView desc6 = (TextView) pageView.findViewById(R.id.desc_6);
        TextView desc7 = (TextView) pageView.findViewById(R.id.desc_7);

        descViews1.add(desc1);
        descViews1.add(desc2);
        descViews1.add(desc3);
        descViews1.add(desc4);
        descViews1.add(desc5);
        descViews1.add(desc6);
        descViews1.add(desc7);

        return pageView;
    }

    /**
     * Same as the first page but with tab 2's images; its container and description views go to
     * listLayout2 and descViews2.
     */
    private View createThirdPage() {
        View pageView = App.layoutinflater.inflate(2131427511, null);

        listLayout2 = (LinearLayout) pageView.findViewById(R.id.item_view);

        RelativeLayout titleLayout = (RelativeLayout) pageView.findViewById(R.id.title_layout);
        ImageView firstIcon = (ImageView) pageView.findViewById(R.id.first_icon);
        ImageView buyAgain = (ImageView) pageView.findViewById(R.id.buy_again);

        titleLayout.setBackgroundResource(2131232789);
        firstIcon.setImageResource(2131232785);
        buyAgain.setImageResource(2131232799);

        TextView desc1 = (TextView) pageView.findViewById(R.id.desc_1);
        TextView desc2 = (TextView) pageView.findViewById(R.id.desc_2);
        TextView desc3 = (TextView) pageView.findViewById(R.id.desc_3);
        TextView desc4 = (TextView) pageView.findViewById(R.id.desc_4);
        TextView desc5 = (TextView) pageView.findViewById(R.id.desc_5);
        TextView desc6 = (TextView) pageView.findViewById(R.id.desc_6);
        TextView desc7 = (TextView) pageView.findViewById(R.id.desc_7);

        descViews2.add(desc1);
        descViews2.add(desc2);
        descViews2.add(desc3);
        descViews2.add(desc4);
        descViews2.add(desc5);
        descViews2.add(desc6);
        descViews2.add(desc7);

        return pageView;
    }

    public class MyOnPageChangeListener implements OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * A swipe lands here with the new page index. It updates currentTab before the request so
         * the reply is drawn on this page. It then recolours the tabs through performClick, clears
         * the old rows and requests the price list for level 3, 2 or 1 (tab 0, 1 or 2).
         */
        @Override
        public void onPageSelected(int arg0) {
            currentTab = arg0;
            if (arg0 == 0) {
                tabLayout0.performClick();
                listLayout0.removeAllViews();
                requestProtectPriceList(3);
            } else if (arg0 == 1) {
                tabLayout1.performClick();
                listLayout1.removeAllViews();
                requestProtectPriceList(2);
            } else if (arg0 == 2) {
                tabLayout2.performClick();
                listLayout2.removeAllViews();
                requestProtectPriceList(1);
            }
        }
    }

    /**
     * Index of the tab whose list receives the next price-list reply and whose title the confirm
     * dialog uses; it is set in bindViews and onPageSelected.
     */
    private int currentTab = 0;

    /**
     * Protection level from the "level" extra; it is only used to derive the starting tab.
     */
    private int protectLevel = 0;

    /**
     * Seven description views of each page, in desc_1..desc_7 order, kept per tab.
     */
    private ArrayList<TextView> descViews0 = new ArrayList<TextView>();

    private ArrayList<TextView> descViews1 = new ArrayList<TextView>();

    private ArrayList<TextView> descViews2 = new ArrayList<TextView>();

    /**
     * The back button finishes; the option button opens a web page with a string resource passed
     * as the url. Each tab branch gives the chosen tab's text and indicator the selected colour,
     * gives the other two the unselected colours, and moves the pager to that page.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.backBtn:
            finish();
            break;
        case R.id.optionBtn:
            openRenownValuePage(getString(2131627624));
            break;
        case R.id.tab_0_layout:
            tabText0.setTextColor(getResources().getColor(2131100154));
            tabIndicator0.setBackgroundColor(getResources().getColor(2131100154));

            tabText1.setTextColor(getResources().getColor(2131100156));
            tabIndicator1.setBackgroundColor(getResources().getColor(2131100155));
            tabText2.setTextColor(getResources().getColor(2131100156));
            tabIndicator2.setBackgroundColor(getResources().getColor(2131100155));
            viewPager.setCurrentItem(0);
            break;
        case R.id.tab_1_layout:
            tabText1.setTextColor(getResources().getColor(2131100154));
            tabIndicator1.setBackgroundColor(getResources().getColor(2131100154));

            tabText0.setTextColor(getResources().getColor(2131100156));
            tabIndicator0.setBackgroundColor(getResources().getColor(2131100155));
            tabText2.setTextColor(getResources().getColor(2131100156));
            tabIndicator2.setBackgroundColor(getResources().getColor(2131100155));
            viewPager.setCurrentItem(1);
            break;
        case R.id.tab_2_layout:
            tabText2.setTextColor(getResources().getColor(2131100154));
            tabIndicator2.setBackgroundColor(getResources().getColor(2131100154));

            tabText0.setTextColor(getResources().getColor(2131100156));
            tabIndicator0.setBackgroundColor(getResources().getColor(2131100155));
            tabText1.setTextColor(getResources().getColor(2131100156));
            tabIndicator1.setBackgroundColor(getResources().getColor(2131100155));
            viewPager.setCurrentItem(2);
            break;
        default:
            break;
        }

    }

    /**
     * Does nothing when there is no network: no progress is shown and no request is sent.
     * Otherwise it shows the loading progress, which the receiver dismisses on any reply, and
     * broadcasts the level to whatever handles ACTION_REQUEST_PROTECT_PRICE_LIST.
     */
    private void requestProtectPriceList(int level) {
        if (!App.isNetAviable()) {
            return;
        }
        showLoadingProgress();

        Intent intent = new Intent(Events.ACTION_REQUEST_PROTECT_PRICE_LIST);
        intent.putExtra("level", level);
        sendBroadcast(intent);
    }

    /**
     * Handles the two reply broadcasts registered in initReceiver; any reply with an action
     * dismisses the loading progress first.
     */
    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                dismissLoadingProgress();

                if (action.equals(Events.NOTIFY_UI_GET_PROTECT_PRICE_LIST_RESULT)) {
                    // A missing "code" extra counts as success (0); any other code leaves the
                    // previous list and rows untouched.
                    int code = intent.getIntExtra("code", 0);
                    if (code != 0) {
                        return;
                    }

                    ArrayList<ProtectInfo> proPriceList = (ArrayList<ProtectInfo>) intent
                            .getSerializableExtra("proPriceList");

                    // Clears first so that an empty or missing list in a successful reply leaves
                    // protectInfoList empty, which makes populateProtectList hide the lists.
                    protectInfoList.clear();
                    if (proPriceList != null && proPriceList.size() > 0) {
                        protectInfoList.addAll(proPriceList);
                    }
                    populateProtectList();
                } else if (action.equals(Events.NOTIFY_UI_REQUEST_USE_PROTECT_RESULT)) {
                    // For the use-protect reply, code 0 is success. Codes 101 to 107 each show a
                    // fixed message, and codes 10001 to 10004 prefer the server's errorDesc. Any
                    // other non-zero code shows nothing.
                    String errorDesc = intent.getStringExtra("errorDesc");
                    int code = intent.getIntExtra("code", 0);
                    if (code != 0) {
                        switch (code) {
                        case 101:
                            MyToastUtil.getInstance().showToastOnCenter(getString(2131627627));
                            break;
                        case 102:
                            MyToastUtil.getInstance().showToastOnCenter(getString(2131626345));
                            break;
                        case 103:
                            MyToastUtil.getInstance().showToastOnCenter(getString(2131627625));
                            break;
                        case 104:
                            MyToastUtil.getInstance().showToastOnCenter(getString(2131627078));
                            break;
                        case 105:
                            MyToastUtil.getInstance().showToastOnCenter(getString(2131628185));
                            break;
                        case 106:
                            MyToastUtil.getInstance().showToastOnCenter(getString(2131626748));
                            break;
                        case 107:
                            MyToastUtil.getInstance().showToastOnCenter(getString(2131627358));
                            break;
                        // For 10001 to 10004, a non-empty errorDesc from the reply is shown, and
                        // the fixed string is only the fallback.
                        case 10001:
                            if (!TextUtils.isEmpty(errorDesc)) {
                                MyToastUtil.getInstance().showToastOnCenter(errorDesc);
                            } else {
                                MyToastUtil.getInstance().showToastOnCenter(getResources().getString(
                                        2131624634));
                            }
                            break;
                        case 10002:
                            if (!TextUtils.isEmpty(errorDesc)) {
                                MyToastUtil.getInstance().showToastOnCenter(errorDesc);
                            } else {
                                MyToastUtil.getInstance().showToastOnCenter(getResources().getString(
                                        2131625158));
                            }
                            break;
                        case 10003:
                            if (!TextUtils.isEmpty(errorDesc)) {
                                MyToastUtil.getInstance().showToastOnCenter(errorDesc);
                            } else {
                                MyToastUtil.getInstance().showToastOnCenter(getResources().getString(
                                        2131625076));
                            }
                            break;
                        case 10004:
                            if (!TextUtils.isEmpty(errorDesc)) {
                                MyToastUtil.getInstance().showToastOnCenter(errorDesc);
                            } else {
                                MyToastUtil.getInstance().showToastOnCenter(getResources().getString(
                                        2131624299));
                            }
                            break;
                        }
                    } else {
                        // On success, marks the relation on the current user's vcard as protected
                        // before opening the info screen for the target, with the current user's
                        // jid as protector.
                        App.myVcard.getRelation().setMineProtect(true);

                        Intent protectIntent = new Intent(EnableProtectActivity.this, ProtectInfoActivity.class);
                        protectIntent.putExtra("jid", targetJid);
                        protectIntent.putExtra("protector", App.myVcard.getJid());

                        startMyActivity(protectIntent);
                        finish();

                        MyToastUtil.getInstance().showToastOnCenter(getString(2131627628));
                    }
                }
            }
        }
    };

    /**
     * Builds one row per entry of protectInfoList and appends it to the list of the current tab.
     * Old rows are not removed here; that happens when a tab is selected. If the user switches tab
     * before a reply arrives, its rows land on the newly current tab. An empty list hides all
     * three containers.
     */
    private void populateProtectList() {
        if (protectInfoList != null && protectInfoList.size() > 0) {
            int index = 0;
            for (ProtectInfo info : protectInfoList) {
                index++;
                View protectItem = App.layoutinflater.inflate(2131427804, null);

                TextView protectTitle = (TextView) protectItem.findViewById(R.id.protect_name);
                TextView saveText = (TextView) protectItem.findViewById(R.id.save_text);
                TextView totalPriceText = (TextView) protectItem.findViewById(R.id.total_price_text);

                // index is 1-based, so only the first row of a reply gets the highlighted
                // background and white title; the rest get the grey style.
                if (index == 1) {
                    protectTitle.setBackgroundResource(2131236157);
                    protectTitle.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    protectTitle.setBackgroundResource(2131231951);
                    protectTitle.setTextColor(Color.parseColor("#8a8a8a"));
                }

                if (info != null) {
                    protectTitle.setText(getPriceTitle(info));
                    saveText.setText(getSaveText(info));
                    totalPriceText.setText(getTotalPriceText(info));
                }
                // The row carries its ProtectInfo as its tag, which itemClickListener reads back
                // to open the confirm dialog.
                protectItem.setTag(info);
                protectItem.setOnClickListener(itemClickListener);

                switch (currentTab) {
                case 0:
                    listLayout0.setVisibility(View.VISIBLE);
                    listLayout0.addView(protectItem);
                    // Description lines are written once per row, so with several rows the last
                    // entry's descriptions are the ones left on the page.
                    fillDescTexts(info.getDesc(), descViews0);
                    break;
                case 1:
                    listLayout1.setVisibility(View.VISIBLE);
                    listLayout1.addView(protectItem);
                    fillDescTexts(info.getDesc(), descViews1);
                    break;
                case 2:
                    listLayout2.setVisibility(View.VISIBLE);
                    listLayout2.addView(protectItem);
                    fillDescTexts(info.getDesc(), descViews2);
                    break;
                default:
                    break;
                }
            }
        } else {
            listLayout0.setVisibility(View.GONE);
            listLayout1.setVisibility(View.GONE);
            listLayout2.setVisibility(View.GONE);
        }
    }

    /**
     * Copies line i of descText into descViews[i] and makes it visible. It writes only when there
     * are no more lines than views (at most seven here); for example, 8 lines write nothing. Views
     * beyond the text count keep their earlier text and visibility.
     */
    private void fillDescTexts(ArrayList<String> descText, ArrayList<TextView> descViews) {
        if (descText.size() <= descViews.size()) {
            for (int i = 0; i < descText.size(); i++) {
                TextView descView = descViews.get(i);
                descView.setText(descText.get(i));
                descView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The confirm dialog currently shown, if any; showConfirmDialog dismisses it before creating
     * the next one.
     */
    private AlertDialogUtil dialog = null;

    /**
     * Builds the row title from the average price: prefix + average price + a unit suffix. The
     * suffix depends on the money type (0 or any other value) and on whether the duration reaches
     * a month or a week. Durations below one week give an empty title.
     */
    private String getPriceTitle(ProtectInfo info) {
        if (info.getMoneyType() == 0) {
            if (info.getDuration() >= monthDuration) {
                return getString(2131627602) + info.getAveragePrice()
                        + getString(2131627603);
            } else if (info.getDuration() >= weekDuration) {
                return getString(2131627602) + info.getAveragePrice()
                        + getString(2131627604);
            } else {
                return "";
            }
        } else {
            if (info.getDuration() >= monthDuration) {
                return getString(2131627602) + info.getAveragePrice()
                        + getString(2131627605);
            } else if (info.getDuration() >= weekDuration) {
                return getString(2131627602) + info.getAveragePrice()
                        + getString(2131627607);
            } else {
                return "";
            }
        }
    }

    /**
     * Formats the save amount into a string resource and appends a fixed suffix.
     */
    private String getSaveText(ProtectInfo info) {
        return String.format(getString(2131627612), Integer.valueOf(info.getSave())) + getString(2131625622);
    }

    /**
     * Shows total price, currency name and the period count. Integer division gives the count:
     * 7,776,000 (90 days in seconds) gives month 3, so the text is total + currency + "/3" + month
     * unit. 864,000 (10 days) gives month 0 but passes the week check, so the week count 1 is
     * shown. Below a week, the text is empty.
     */
    private String getTotalPriceText(ProtectInfo info) {
        long month = info.getDuration() / monthDuration;
        long week = info.getDuration() / weekDuration;
        if (info.getMoneyType() == 0) {
            if (info.getDuration() >= monthDuration) {
                return info.getTotalPrice() + getString(2131624609) + "/" + month
                        + getString(2131627608);
            } else if (info.getDuration() >= weekDuration) {
                return info.getTotalPrice() + getString(2131624609) + "/" + week
                        + getString(2131628704);
            } else {
                return "";
            }
        } else {
            if (info.getDuration() >= monthDuration) {
                return info.getTotalPrice() + getString(2131628553) + "/" + month
                        + getString(2131627608);
            } else if (info.getDuration() >= weekDuration) {
                return info.getTotalPrice() + getString(2131628553) + "/" + week
                        + getString(2131628704);
            } else {
                return "";
            }
        }
    }

    /**
     * Replaces any open dialog, then builds the confirm text from the tab's gift name, the
     * duration part, a separator, the total price and the currency name.
     */
    private void showConfirmDialog(final ProtectInfo info) {
        if (dialog != null) {
            dialog.dismissDialog();
            dialog = null;
        }

        selectedInfo = info;

        long month = 0L;
        if (info.getDuration() != 0L) {
            month = selectedInfo.getDuration() / monthDuration;
        }

        String title = getString(2131628084);
        String giftTitle = "";

        View view = App.layoutinflater.inflate(2131427579, null);

        NetworkedCacheableImageView headImage = (NetworkedCacheableImageView) view.findViewById(R.id.icon);
        TextView desc = (TextView) view.findViewById(R.id.desc);
        CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkbox);
        LinearLayout checboxContainer = (LinearLayout) view.findViewById(R.id.checkbox_container);

        // The head image is loaded only when the plan has a non-empty prop file id; otherwise the
        // view keeps its layout default.
        if (info != null && !StringUtil.isEmpty(info.getPropFileId())) {
            headImage.loadImage(App.getBareFileId(info.getPropFileId()), false, 0.0F, "EnableProtectActivity", false, true);
        }

        // The gift name follows the current tab, not the plan, so it matches the page the row was
        // tapped on.
        switch (currentTab) {
        case 0:
            giftTitle = getString(2131627622);
            break;
        case 1:
            giftTitle = getString(2131627618);
            break;
        case 2:
            giftTitle = getString(2131627623);
            break;
        default:
            break;
        }

        // Only money types 0 and 1 have a currency name; any other type leaves it empty in the
        // title.
        String moneyType = "";
        int payType = info.getMoneyType();
        switch (payType) {
        case 0:
            moneyType = getString(2131624609);
            break;

        case 1:
            moneyType = getString(2131628553);
            break;
        }

        // Same month/week choice as getTotalPriceText: a month count when the duration reaches 30
        // days, else a week count when it reaches 7 days, else no duration part.
        long month2 = info.getDuration() / monthDuration;
        long week = info.getDuration() / weekDuration;
        String duration = "";
        if (info.getDuration() >= monthDuration) {
            duration = "/" + month2 + getString(2131627608);
        } else if (info.getDuration() >= weekDuration) {
            duration = "/" + week + getString(2131628704);
        }

        title += giftTitle;
        title += duration;
        title += getString(2131625646);
        title += selectedInfo.getTotalPrice();
        title += moneyType;

        desc.setText(title);
        // The gift name is the dialog heading, and the assembled text is both the custom view's
        // description and the dialog message.
        dialog = new AlertDialogUtil(this, false, true, giftTitle, title, view);
        dialog.setMessage(title);
        dialog.setLeftButtonName(getString(2131624510));
        dialog.setRightButtonName(getString(2131624518));
        dialog.setRightKeySelector(2131231946);
        // The left button confirms: it dismisses the dialog and broadcasts the use request for the
        // target user and this plan's id, and the reply comes back to resultReceiver.
        dialog.setLeftKeyListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
                requestUseProtect(targetJid, info.getId());
            }
        });
        // The right button cancels: it dismisses the dialog and forgets the selected plan.
        dialog.setRightKeyListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
                selectedInfo = null;
            }
        });
        dialog.showDialog();
    }

    /**
     * unregisterReceiver throws IllegalArgumentException when the receiver is not registered, so
     * the exception is caught and only printed.
     */
    private void unregisterResultReceiver() {
        try {
            unregisterReceiver(resultReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the ProtectInfo stored as the row's tag and opens the confirm dialog, but only when a
     * target jid was passed in.
     */
    private OnClickListener itemClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            ProtectInfo info = (ProtectInfo) v.getTag();
            if (targetJid != null) {
                showConfirmDialog(info);
            }
        }
    };

    /**
     * Like requestProtectPriceList, it returns silently without network. Otherwise it shows
     * progress and broadcasts the target jid and plan id.
     */
    private void requestUseProtect(String targetUser, String id) {
        if (!App.isNetAviable()) {
            return;
        }
        showLoadingProgress();

        Intent intent = new Intent(Events.ACTION_REQUEST_USE_PROTECT);
        intent.putExtra("jid", targetUser);
        intent.putExtra("id", id);
        sendBroadcast(intent);
    }

    /**
     * 30 days counted in seconds (2,592,000); plan durations are compared with and divided by
     * this.
     */
    private long monthDuration = 30 * 24 * 60 * 60;

    /**
     * 7 days counted in seconds (604,800); it is the fallback unit when a duration is shorter than
     * a month.
     */
    private long weekDuration = 7 * 24 * 60 * 60;

    /**
     * Plan chosen in the open confirm dialog; it is set when the dialog opens and cleared on
     * cancel.
     */
    private ProtectInfo selectedInfo = null;

    private void openRenownValuePage(String url) {
        WebViewManager.getInstance().gotoRenownValueActivity(this, url);
    }

    /**
     * From the "isBuyProtect" extra; it picks which of two titles setupTitleBar shows.
     */
    private boolean buyProtect = false;

}
