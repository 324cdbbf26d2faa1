/*
 * Hosts a five-page tabbed gift screen. From it the user sends a gift to the User passed in the
 * "user" extra. When "isThrowBall" is set and there is no user jid, the chosen gift goes back to
 * the caller as the activity result instead. Sending works by broadcast:
 * onSendGiftButtonClickCallback checks block flags, price and balance, then broadcasts a give-gift
 * request, and giftReceiver reacts to success, failure codes, balance replies and limit counts.
 * Sort tabs and category picks reload gifts from App.dbUtil in background tasks and copy them into
 * the gifts list that giftAdapter shows. onCreate must read the extras before building views, and
 * giftReceiver is registered in initData and unregistered in both finish and onDestroy.
 */
package com.elvavan.cnmeach.module.gift;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.base.ViewAdapter;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.ChatHistoryManager;
import com.elvavan.cnmeach.common.util.DataUtils;
import com.elvavan.cnmeach.common.util.MyBalanceUtils;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.common.util.animation.AnimationEndListener;
import com.elvavan.cnmeach.common.util.image.AsyncTask;
import com.elvavan.cnmeach.common.util.popwindow.ALPopWindowUtils;
import com.elvavan.cnmeach.common.view.MoneyBannerView;
import com.elvavan.cnmeach.common.view.gift.GiftCategoryItem;
import com.elvavan.cnmeach.common.view.gift.GiftPopWindow;
import com.elvavan.cnmeach.module.chat.ChatMain;
import com.elvavan.cnmeach.module.mall.PropsBuyPropActivity;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.task.ViewpagerIndexTrans;
import com.elvavan.cnmeach.module.wallet.MyWallet;
import com.bun.miitmdid.R;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.dalrira.DateRecords;
import net.dalrira.GiftCategory;
import net.dalrira.Gifts;
import net.dalrira.Message;
import net.dalrira.Prop;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;

/**
 * Implements the gift popup's send callback, the title bar notice listener and the pop window
 * callbacks; onShow and onDismiss keep popupShowing current, and toggleTitleBarNotice2 and
 * onActivityEnterBlur read it.
 */
public class GiftCategoryActivity extends TitleBarActivity
        implements GiftPopWindow.OnSendGiftButtonClickCallback,
        BaseActivity.TitleBarNoticeListener, ALPopWindowUtils.NewPopWindowCallback {
    /**
     * Set to the running activity in onCreate and cleared in finish; when closeAfterSend is true
     * the send paths call instance.finish() so that whichever copy is current also closes.
     */
    public static GiftCategoryActivity instance = null;

    /**
     * Its listener sets the money banner to GONE once the animation ends, so the banner stays
     * hidden after the animation finishes.
     */
    private Animation hideBannerAnimation;
    /**
     * Same pattern for the top view: hideTopListener sets it to GONE at the end of the animation.
     */
    private Animation hideTopAnimation;

    private User user;
    private ListView giftListView;

    private GiftCategoryAdapter giftAdapter;

    /**
     * Id of the selected category; null or empty means the whole gift list is shown. The sort
     * listeners test it to choose between applySortMode on the full list and LoadCategoryGiftsTask
     * for the category.
     */
    String categoryId;
    private View topView;
    private TextView titleView;
    private View maskView;
    private View closeView;
    private ImageView newMessageHintImage;
    ScrollIndicatorView indicatorView;
    ViewPager viewPager;
    IndicatorViewPager indicatorViewPager;
    private TextView goldView;
    private TextView yuanbaoView;
    /**
     * Index of the visible pager page, updated by the indicator page change listener.
     */
    int currentPage;
    /**
     * From the "close" extra. When true, a send request, a block warning or a custom gift send
     * closes this screen and any open NewFriendInfo instead of showing the loading progress.
     */
    private boolean closeAfterSend = false;
    /**
     * From the "isThrowBall" extra. It allows a missing user in readIntentExtras, and a gift
     * chosen without a user jid is returned as the result instead of being sent.
     */
    private boolean throwBall = false;
    /**
     * Backing list for giftAdapter; updateGiftList and updateGiftListWithSend clear and refill
     * this same instance rather than replacing it.
     */
    private ArrayList<Gifts> gifts = new ArrayList<Gifts>();
    List<Fragment> fragments = new ArrayList<Fragment>();
    private View moneyBannerView;
    /**
     * Category list read by position in GiftCategoryActivityCategoryClickListener, which ignores
     * taps past its end.
     */
    ArrayList<GiftCategory> categories = new ArrayList<GiftCategory>();
    /**
     * Replaced with a new list by loadCategoryGifts in LoadCategoryGiftsTask.doInBackground, then
     * read in its onPostExecute to refill the shown list.
     */
    private ArrayList<Gifts> categoryGifts = new ArrayList<Gifts>();
    /**
     * True while the title bar notice popup is open: onShow sets it and onDismiss clears it.
     * toggleTitleBarNotice2 and onActivityEnterBlur choose their action from it.
     */
    private boolean popupShowing = false;

    /**
     * Shared by the title bar buttons: only the left, right and right-more ids finish the screen,
     * and any other view id is ignored.
     */
    private View.OnClickListener finishClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            final int vid = v.getId();
            if (vid == R.id.title_bar_left_btn
                    || vid == R.id.title_bar_right_btn || vid == R.id.title_bar_right_btn_more_btn) {
                finish();
            }
        }
    };

    /**
     * Tapping a gift row opens nothing here; it only closes the title bar notice.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
                                long id) {
            dismissTitleBarNotice();
        }
    };

    /**
     * Sort modes passed to applySortMode: hot order, sales order and price. PRICE_UD flips
     * direction on each repeat.
     */
    private static final int NOR_UP = 0;
    private static final int SELL_UP = 1;
    private static final int PRICE_UD = 2;
    /**
     * Starts at NOR_UP, so a first applySortMode(NOR_UP) returns early. selectCategory sets it to
     * 3, which matches no mode, so the next applySortMode call of any mode reloads.
     */
    private int sortMode = NOR_UP;

    /**
     * Direction the next price tap loads, true meaning ascending. applySortMode and the price
     * listener flip it after each price load, and hot or sell selection resets it to true.
     */
    boolean priceAscending = true;
    private final String colorWhite = "#ffffff";
    private final String colorOrange = "#ff9a17";
    /**
     * Gold balance from the last recharge package reply. It is -1 until a reply arrives, and
     * showMoneyCounts shows it as 0 while it is below 1.
     */
    private long goldCount = -1;

    /**
     * Yuanbao balance from the same reply, with the same -1 start value and the same display rule.
     */
    private long yuanbaoCount = -1;


    @Override
    public void loadBitmapDrawable() {
        super.loadBitmapDrawable();
    }

    @Override
    public void destroyBitmapDrawable() {
        super.destroyBitmapDrawable();
    }

    /**
     * Registers giftReceiver and hands the list view to the base class scroll handling; it needs
     * giftListView, so onCreate calls it after initView.
     */
    private void initData() {
        registerGiftReceiver();
        setAbsListViewOnScrollListener2(giftListView);
    }

    /**
     * Builds the custom title bar from an inflated layout and wires its close and mask views. It
     * then finds the balance labels and the gift list, and installs the list listeners and the
     * wallet button.
     */
    private void initView() {
        setSligConfig(SligConfig.NON);
        hideRightButton(true);
        // The title, mask and close views are looked up in this detached view; it is attached to
        // the screen later through setCustomTitleBar.
        View v = App.layoutinflater.inflate(2131428271, null);
        goldView = (TextView) findViewById(R.id.bar_gold_tv);
        yuanbaoView = (TextView) findViewById(R.id.bar_yuanbao_tv);
        titleView = (TextView) v.findViewById(R.id.title);
        maskView = v.findViewById(R.id.title_bar_center_mask_view);
        closeView = v.findViewById(R.id.title_bar_right_btn_more_btn);
        setViewOnclickListener(closeView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setViewOnclickListener(maskView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        setCustomTitleBar(v);

        setCenterTextViewMessage(2131625583);
        setCenterMsgDrawable(2131232598, 2);

        leftUseImageButton(false);
        setLeftButtonImageSrc(2131235065);
        setLeftButtonClickListener(finishClickListener);
        newMessageHintImage = (ImageView) findViewById(R.id.title_bar_hint_image_view);

        giftListView = (ListView) findViewById(R.id.listview_for_gifts);
        // A zero cache color hint keeps the list background transparent while scrolling.
        giftListView.setCacheColorHint(0);

        giftListView.setOnItemClickListener(itemClickListener);
        giftListView.setVisibility(View.VISIBLE);
        // Returning false lets the list still handle the touch for scrolling and item clicks after
        // the notice is dismissed.
        giftListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismissTitleBarNotice();
                return false;
            }
        });
        setListScrollListener();

        initWalletButton();
        // After each layout pass, stores in App.giftGuildMarginTop half the height left over
        // around the mask view. For example, a 120 px bar with an 80 px mask gives (120 - 80) / 2
        // = 20, using integer division.
        v.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        App.giftGuildMarginTop = (v.getMeasuredHeight() - maskView
                                .getMeasuredHeight()) / 2;
                    }
                });
    }

    /**
     * Clears instance and unregisters giftReceiver as soon as the screen is closed. onDestroy
     * unregisters again, and the second unregisterReceiver throws; the catch only logs that
     * exception.
     */
    @Override
    public void finish() {
        super.finish();
        instance = null;
        try {
            unregisterReceiver(giftReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleShowNewMessageAnimation(ALXmppEvent event) {
        super.handleShowNewMessageAnimation(event);
        // Only the SHOW_NEW_MESSAGE_HINT event starts the hint animation on the title bar image;
        // other event types get only the base handling.
        if (event.getType() == ALXmppEventType.SHOW_NEW_MESSAGE_HINT) {
            DataUtils.setNewMessageHintAnim(this, newMessageHintImage);
        }
    }

    @Override
    public void handleUpdateLocalMoneyEvent() {
        super.handleUpdateLocalMoneyEvent();
        // The banner may be absent from the layout, so the update is skipped when findViewById
        // returned null.
        if (moneyBannerView != null) {
            ((MoneyBannerView) moneyBannerView).updateMoney();
        }
    }

    @Override
    protected void onActivityEnterBlur() {
        super.onActivityEnterBlur();
        // Only closes the notice when popupShowing says it is open.
        if (popupShowing) {
            dismissTitleBarNotice();
        }
    }

    /**
     * 发送自定义礼物
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the EditGiftAcitivty launch for custom gifts in
        // onSendGiftButtonClickCallback. Only RESULT_OK goes on to sendCustomGift, so a cancelled
        // edit sends nothing.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            sendCustomGift(data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. readIntentExtras runs first and throws when neither a user nor
        // throw-ball mode is given. initAnimations and initView find the views that initData
        // needs, and the fragments are added before the pager adapter reads them.
        super.onCreate(savedInstanceState);
        App.registerActivity(this, "GiftCategoryActivity");
        setTitleBarActivityContentView(2131427737);
        enableSlidFinish(false);
        instance = this;
        readIntentExtras();
        initAnimations();
        loadBitmapDrawable();
        initView();
        initData();
        // Creates one page fragment for each tab index 0 to 4, matching the five tab titles in
        // MyAdapter; getFragmentForPage indexes this list, so the two counts must stay equal.
        fragments.add(GiftPageFragment.getFragment(getIntent(), 0));
        fragments.add(GiftPageFragment.getFragment(getIntent(), 1));
        fragments.add(GiftPageFragment.getFragment(getIntent(), 2));
        fragments.add(GiftPageFragment.getFragment(getIntent(), 3));
        fragments.add(GiftPageFragment.getFragment(getIntent(), 4));
        indicatorView = (ScrollIndicatorView) findViewById(R.id.indicator);
        viewPager = (ViewPager) findViewById(R.id.pager);
        final int selectColor = 0xffffa607;
        final int unSelectColor = 0xff303030;
        // Tab titles switch between the select and unselect colours as the pager moves, and a
        // ColorBar in the select colour marks the current tab.
        indicatorView.setOnTransitionListener(new ViewpagerIndexTrans().setColor(selectColor, unSelectColor).setSize(15, 14));
        ColorBar colorBar = new ColorBar(this, 0xffffa607, 4);
        indicatorView.setScrollBar(colorBar);
        indicatorViewPager = new IndicatorViewPager(indicatorView, viewPager);
        // An offscreen limit of 4 with five pages keeps every page alive once created, so
        // switching tabs does not rebuild fragments.
        indicatorViewPager.setPageOffscreenLimit(4);
        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                // Records the new page and refreshes the tab views so their styling follows the
                // selection.
                currentPage = currentItem;
                indicatorView.getIndicatorAdapter().notifyDataSetChanged();
            }
        });
        // Set last, after the fragments list is filled, because MyAdapter reads that list when
        // pages are created.
        indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
    }

    @Override
    protected void onDestroy() {
        // Unregisters giftReceiver here too, for an activity destroyed without finish being
        // called, such as on a configuration change; the catch absorbs the error when finish
        // already unregistered it.
        super.onDestroy();
        try {
            unregisterReceiver(giftReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        destroyBitmapDrawable();
        if (giftAdapter != null) {
            // Releases the adapter's data if one was set, then trims the shared bitmap cache with
            // true, where onStop passes false.
            giftAdapter.clear();
            giftAdapter = null;
        }
        App.getApplication(this).getBitmapCache()
                .trimMemory(true, "GiftCategoryActivity");
    }

    @Override
    public void onDismiss() {
        popupShowing = false;
        // Popup closed: clears popupShowing and restores the background of the title bar center
        // mask.
        setBackgroundRes(R.id.title_bar_center_mask_view,
                2131235012);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen asks for the recharge package list; the
        // NOTIFY_UI_GET_RECHARGE_PACKAGE_LIST reply refreshes goldCount, yuanbaoCount and the
        // balance labels.
        sendBroadcast(new Intent(Events.ACTION_REQUEST_RECHARGE_PACKAGE_LIST));
    }

    /**
     * Because super is not called, the view hierarchy and fragment state are not saved either.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The state is intentionally not saved.
    }

    @Override
    public void onSendGiftButtonClickCallback(Gifts giftObj, boolean notice,
                                              boolean allSiteNotice) {
        // A null gift is ignored before anything is logged.
        if (giftObj == null) {
            return;
        }
        // Logs an analytics event with the gift id, whether its type is "free" and the notice
        // flag. This happens before the send-enabled check, so the event is recorded even when
        // sending is then blocked.
        String[] keys = new String[]{"礼物ID", "是否免费", "是否全站通告"};
        String free = "free".equals(giftObj.getType()) ? "是" : "否";
        String[] values = new String[]{giftObj.getId(), free, notice ? "是" : "否"};
        UmengUtils.markEvent(GiftCategoryActivity.this, "SEND_GIFT", keys,
                values);
        // When App.isSendDataEnable() is false, the click does nothing further and no message is
        // shown.
        if (!App.isSendDataEnable()) {
            return;
        }
        try {
            // A user with a jid takes the send path; a missing user or an empty jid falls to the
            // throw-ball branch below.
            if (user != null && !TextUtils.isEmpty(user.getJid())) {
                if (user != null) {
                    // isBlackme is checked first, then isInblacklist. Each shows its own toast,
                    // closes the screens when closeAfterSend is set, and sends nothing.
                    if (user.isBlackme()) {
                        String tip = getString(2131623970);
                        MyToastUtil.getInstance().showToastOnCenter(tip);
                        if (closeAfterSend) {
                            this.finish();
                            if (GiftCategoryActivity.instance != null) {
                                GiftCategoryActivity.instance.finish();
                            }
                            if (NewFriendInfo.instance != null) {
                                NewFriendInfo.instance.finish();
                            }
                        }
                        return;
                    } else if (user.isInblacklist()) {
                        String tip = getString(2131623971);
                        MyToastUtil.getInstance().showToastOnCenter(tip);
                        if (closeAfterSend) {
                            this.finish();
                            if (GiftCategoryActivity.instance != null) {
                                GiftCategoryActivity.instance.finish();
                            }
                            if (NewFriendInfo.instance != null) {
                                NewFriendInfo.instance.finish();
                            }
                        }
                        return;
                    }
                }
                int goldPrice;
                try {
                    // Prefers the price for the current user's vcard and falls back to the list
                    // price if that is not a whole number. If the fallback also fails, the outer
                    // catch logs the NumberFormatException and nothing is sent.
                    goldPrice = Integer.parseInt(giftObj.getPriceOf(App.myVcard));
                } catch (NumberFormatException e) {
                    goldPrice = Integer.parseInt(giftObj.getPrice());
                }

                // Kept as text for getGoiddifference, which turns it into the shortfall shown in
                // the low balance dialogs.
                lastGiftPrice = goldPrice + "";
                // 821 is used for a gold shortfall and 602 for a yuanbao-priced gift;
                // showLowBalanceDialog uses the second message and the jindou difference only for
                // 602.
                int errorCode = 821;
                boolean goldEnough;
                if (giftObj.getMoneyType().equals(Gifts.MONEY_TYPE_YUANBAO)) {
                    errorCode = 602;
                    goldEnough = MyBalanceUtils.myJindouEnough(goldPrice);
                } else {
                    goldEnough = MyBalanceUtils.myGoldEnough(goldPrice);
                }
                // For example, a yuanbao gift priced 50 when myJindouEnough(50) is false ends in
                // showLowBalanceDialog(602), and no request is sent.
                if (goldEnough) {
                    // Custom gifts are not sent from here. The gift carries the jid and notice
                    // flag into EditGiftAcitivty, whose result comes back through onActivityResult
                    // with request code 100 and goes to sendCustomGift.
                    if (giftObj.isCustomGift()) {
                        Intent i_editgift = new Intent(this,
                                EditGiftAcitivty.class);
                        giftObj.setNotice(notice);
                        giftObj.setJid(user.getJid());
                        giftObj.setNotice(notice);
                        i_editgift.putExtra("gift",
                                giftObj);
                        startMyActivityForResult(i_editgift,
                                100);
                    } else {
                        // Ordinary gifts are requested by broadcast with id, jid and notice; the
                        // outcome arrives later in giftReceiver as a success or fail notification.
                        Intent intent = new Intent();
                        intent.setAction(Events.ACTION_REQUEST_GIVE_GIFT_TO_USER);
                        intent.putExtra("id", giftObj.getId());
                        intent.putExtra("jid", user.getJid());
                        intent.putExtra("notice", notice);
                        sendBroadcast(intent);
                        pendingGift = giftObj;
                        // Also asks for fresh balances so the labels update after the charge.
                        sendBroadcast(new Intent(
                                Events.ACTION_REQUEST_RECHARGE_PACKAGE_LIST));
                        // With closeAfterSend, result code 102 is set, this screen and
                        // NewFriendInfo close, and ChatMain.isGoToCateGoryAc is raised. Otherwise
                        // a loading progress stays up until giftReceiver gets any broadcast.
                        if (closeAfterSend) {
                            setResult(102);
                            this.finish();
                            if (GiftCategoryActivity.instance != null) {
                                GiftCategoryActivity.instance.finish();
                            }
                            if (NewFriendInfo.instance != null) {
                                NewFriendInfo.instance.finish();
                            }
                            ChatMain.isGoToCateGoryAc = true;
                        } else {
                            showLoadingProgress();
                        }
                    }
                } else {
                    showLowBalanceDialog(errorCode);
                }
            } else {
                // Without a user jid and outside throw-ball mode, only a toast is shown.
                if (!throwBall) {
                    Toast.makeText(GiftCategoryActivity.this,
                            2131624409, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // Throw-ball mode refuses custom gifts with a toast. Any other gift is
                    // returned with a GiftCategory holding only the gift's category id, and the
                    // screen closes.
                    if (giftObj.isCustomGift()) {
                        MyToastUtil.getInstance().showCenterToastOnCenter("不能抛出定制礼物");
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("gift", giftObj);
                    GiftCategory c = new GiftCategory();
                    c.setId(giftObj.getCategoryId());
                    intent.putExtra("category", c);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onShow() {
        // Records that the title bar notice popup is open.
        popupShowing = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Trims the shared bitmap cache with false each time the screen stops; both reload tasks
        // make the same call after each reload.
        App.getApplication(this).getBitmapCache()
                .trimMemory(false, "GiftCategoryActivity");
    }

    // Entry points used by the sort tab and category listeners.
    static void callHighlightSortTab(GiftCategoryActivity activity, String sort) {
        // The target methods are private, so the separate listener classes in this package reach
        // them only through these static wrappers.
        activity.highlightSortTab(sort);
    }

    static void callApplySortMode(GiftCategoryActivity activity, int mode) {
        activity.applySortMode(mode);
    }

    static void callSelectCategory(GiftCategoryActivity activity, GiftCategory category) {
        activity.selectCategory(category);
    }

    /**
     * sortByHot is the default key: both loaders take an empty or null key as hot order, while the
     * sell and price keys select the other queries.
     */
    private final String sortByHot = "";
    private final String sortBySell = "ORDER_BY_SELL";
    private final String sortByPriceUp = "ORDER_BY_PRICE_UP";
    private final String sortByPriceDown = "ORDER_BY_PRICE_DOWN";
    /**
     * Not a query key. The price listener stores it in currentSort to mark the price tab as
     * active, and neither loader has a query for it.
     */
    private final String sortByPrice = "ORDER_BY_PRICE";
    /**
     * Active sort key while a category is shown; the hot listener compares against it to skip
     * reloading when hot order is already current.
     */
    String currentSort = "";

    /**
     * Resets all three sort tabs to white text and their default backgrounds and hides the price
     * arrow; callers then highlight the active tab.
     */
    private void resetSortTabs() {
        setTextColor(R.id.hot_sort_tv, colorWhite);
        setTextColor(R.id.sell_sort_tv, colorWhite);
        setTextColor(R.id.price_sort_header_tv, colorWhite);
        setBackgroundRes(2131298239, 2131232667);
        setBackgroundRes(2131301681, 2131232668);
        setBackgroundRes(2131303216, 2131232663);
        inVisibleView(R.id.price_sort_arraw_iv);
    }

    private void initAnimations() {

        // Looks up the banner and top views that the hide listeners and
        // handleUpdateLocalMoneyEvent use, so this must run in onCreate before those can fire.
        moneyBannerView = findViewById(R.id.money_banner);
        topView = findViewById(R.id.top);

        hideBannerAnimation = AnimationUtils.loadAnimation(this,
                2130772120);
        Animation showBannerAnimation = AnimationUtils.loadAnimation(this,
                2130772121);
        Animation hideAnimation = AnimationUtils.loadAnimation(this,
                2130772123);
        hideTopAnimation = AnimationUtils.loadAnimation(this,
                2130772124);

        hideBannerAnimation.setAnimationListener(hideBannerListener);
        hideTopAnimation.setAnimationListener(hideTopListener);
    }

    /**
     * Anything below 1 is shown as 0, so the -1 start value appears as 0 until the first balance
     * reply; for example, goldCount 250 shows "250".
     */
    private void showMoneyCounts() {
        showText(goldView, (goldCount < 1 ? 0 : goldCount) + "");
        showText(yuanbaoView, (yuanbaoCount < 1 ? 0 : yuanbaoCount) + "");
    }

    private AnimationEndListener hideBannerListener = new AnimationEndListener() {

        @Override
        public void onAnimationEnd(Animation animation) {
            moneyBannerView.setVisibility(View.GONE);
        }
    };

    private AnimationEndListener hideTopListener = new AnimationEndListener() {

        @Override
        public void onAnimationEnd(Animation animation) {
            topView.setVisibility(View.GONE);
        }
    };

    private void initWalletButton() {
        // The wallet button opens MyWallet, the same screen the low balance dialogs open.
        setViewOnclickListener(R.id.mywallet_button, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GiftCategoryActivity.this,
                        MyWallet.class);
                startMyActivity(intent);
            }
        });
    }

    /**
     * Price of the last gift the user tried to send, held as text. It starts at "0" so the
     * difference methods parse a valid number before any send.
     */
    private String lastGiftPrice = "0";

    /**
     * Reloads the whole gift list in the requested sort. doInBackground queries through
     * loadGiftsBySort, and onPostExecute copies the result into gifts, clears the adapter sections
     * and scrolls to the top.
     */
    private class LoadSortedGiftsTask extends
            AsyncTask<String, String, ArrayList<Gifts>> {

        @Override
        protected ArrayList<Gifts> doInBackground(String... params) {
            return loadGiftsBySort(params[0]);
        }

        @Override
        protected void onPostExecute(ArrayList<Gifts> result) {
            super.onPostExecute(result);
            updateGiftList(result);
            // Clearing the result does not empty the shown list, because updateGiftList already
            // copied its elements into gifts.
            result.clear();
            giftAdapter.setSections(null);
            giftListView.setSelection(0);
            App.getApplication(GiftCategoryActivity.this).getBitmapCache()
                    .trimMemory(false, "GiftCategoryActivity");
        }
    }

    private void showBuyVipPropDialog() {
        // Dialog for fail code 844; its left button opens the purchase screen for the VIP2 prop
        // through buyVipProp.
        final AlertDialogCreator creator = AlertDialogCreator
                .createTwoButtonNormalDialog(this, false);
        creator.setTitle(getString(2131627886));
        creator.setMessage(getString(2131624131));
        creator.setLeftButtonName(getString(2131624022));
        creator.setLeftKeyListener(new AlOnClickListener() {

            @Override
            public void onClick() {
                buyVipProp();
            }
        });
        creator.showDialog();
    }

    /**
     * Gold shortfall dialog for fail code 405. App.isUseNewDialog selects between two dialog
     * styles; in both the left button opens MyWallet, and in the older style the right button only
     * dismisses.
     */
    private void showLowGoldDialog() {
        String message = getResources().getString(2131624407);

        // Fills the message with the int getGoiddifference(); for example, lastGiftPrice "300" and
        // goldCount 120 give 300 - 120 = 180.
        message = String.format(message, (getGoiddifference()));

        if (!App.isUseNewDialog) {
            final AlertDialogUtil dialog = new AlertDialogUtil(this, false,
                    false, getResources().getString(2131624410),
                    message, null);
            dialog.setRightButtonName(getString(2131624518));
            dialog.setRightKeySelector(2131231946);
            dialog.setRightKeyListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismissDialog();
                }
            });

            dialog.setLeftKeyListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismissDialog();

                    Intent intent = new Intent(GiftCategoryActivity.this,
                            MyWallet.class);
                    startMyActivity(intent);
                }
            });
            dialog.showDialog();
        } else {
            final AlertDialogCreator creator = AlertDialogCreator
                    .createTwoButtonNormalDialog(this, false);
            creator.setTitle(getString(2131624410));
            creator.setMessage(message);
            creator.setLeftKeyListener(new AlOnClickListener() {

                @Override
                public void onClick() {
                    creator.dismissDialog();

                    Intent intent = new Intent(GiftCategoryActivity.this,
                            MyWallet.class);
                    startMyActivity(intent);
                }
            });
            creator.showDialog();
        }
    }

    /**
     * Reads the recipient and mode flags from the launching intent. Outside throw-ball mode a
     * missing "user" throws IllegalArgumentException, which ends onCreate before any view is
     * built.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        user = (User) intent.getSerializableExtra("user");
        closeAfterSend = intent.getBooleanExtra("close", false);
        boolean showMenu = intent.getBooleanExtra("showMenu", true);
        throwBall = intent.getBooleanExtra("isThrowBall", false);
        boolean direct = intent.getBooleanExtra("direct", false);
        if (!throwBall) {
            if (user == null) {
                throw new IllegalArgumentException("user can't be empty");
            }
        }
    }

    /**
     * Maps a sort key to a query over all gifts: null or empty gives hot order, then sell order,
     * price up (true) and price down (false). Any other key yields null.
     */
    private ArrayList<Gifts> loadGiftsBySort(String sort) {
        return (sort == null || (sort != null && "".equals(sort)) ? App.dbUtil
                .loadCurGiftsList() : (sort.equals(sortBySell) ? App.dbUtil
                .loadCurGiftsListBySell() : (sort.equals(sortByPriceUp) ? App.dbUtil
                .loadCurGiftsListByValue(true) : (sort.equals(sortByPriceDown) ? App.dbUtil
                .loadCurGiftsListByValue(false) : null))));
    }

    /**
     * Shortfall for showLowBalanceDialog. lastGiftPrice is parsed only when it is non-empty and
     * all digits, then passed to the gold or jindou difference helper. The absolute value is
     * returned, or 0 when the price text is unusable; for example, a helper result of -50 is shown
     * as 50.
     */
    public long getGoiddifference(boolean jindou) {
        long giftprice = 0;
        if (lastGiftPrice != null && lastGiftPrice.length() > 0
                && lastGiftPrice.matches("\\d*")) {
            int price = Integer.parseInt(lastGiftPrice);
            if (!jindou) {
                giftprice = MyBalanceUtils.getDiference(price);
            } else {
                giftprice = MyBalanceUtils.myJindouDiference(price);
            }
        }
        return Math.abs(giftprice);
    }

    /**
     * Single receiver for the broadcasts registered in registerGiftReceiver. Every broadcast it
     * receives first dismisses the loading progress started by a send.
     */
    private BroadcastReceiver giftReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent i) {
            if (i != null) {
                String action = i.getAction();
                dismissLoadingProgress();
                if (action.equals(Events.NOTIFY_UI_GET_GIFTS_LIST)
                        || action.equals(Events.NOTIFY_UI_DOWNLOAD_GIFT_PICTURE_SUCCESS)
                        || action.equals(Events.NOTIFY_UI_DOWNLOAD_GIFT_PICTURE_FAIL)) {
                } else if (action
                        .equals(Events.NOTIFY_UI_GIVE_GIFTS_SUCCESS)) {
                    // Success: the toast joins the gift name, its cost and a currency word. The
                    // word is the yuanbao string when the "moneytype" extra is yuanbao and the
                    // gold string otherwise.
                    final Gifts gf = (Gifts) i
                            .getSerializableExtra("gift");
                    String moneyType = i.getStringExtra("moneytype");
                    String gold = GiftCategoryActivity.this
                            .getString(2131624633);
                    if (Gifts.MONEY_TYPE_YUANBAO.equals(moneyType)) {
                        gold = GiftCategoryActivity.this
                                .getString(2131628553);
                    }
                    if (gf != null) {
                        String userName = gf.getName();
                        String giftInfo = userName
                                + GiftCategoryActivity.this
                                .getString(2131625638)
                                + gf.getCost() + gold;
                        String tip = GiftCategoryActivity.this
                                .getString(2131627915)
                                + giftInfo;
                        MyToastUtil.getInstance().showCustomToastOnCenter(
                                tip);
                        // Throw-ball mode or a missing recipient: only the balances are refreshed,
                        // and no message is recorded.
                        if (user == null) {
                            sendBroadcast(new Intent(
                                    Events.ACTION_REQUEST_RECHARGE_PACKAGE_LIST));
                            return;
                        }
                        String jid = user.getJid();

                        // 约会中
                        if (App.getDatingRecordFromTaskList(jid) != null) {
                            // When the recipient has a dating record, the message is written here
                            // only while no ChatMain is open; with ChatMain open, nothing is saved
                            // from this branch.
                            if (ChatMain.instance == null) {
                                // 如果约会任务列表里有这个好友, 更新一下最后消息时间
                                DateRecords dateRecordFromTaskList = App
                                        .getDatingRecordFromTaskList(jid);
                                // Builds a type 14 message carrying the gift from the current user
                                // to the recipient. It saves the message, links the gift to it by
                                // message id, then moves the dating task by its new last message
                                // time.
                                Message msg = new Message();
                                msg.setType(14);
                                msg.setGifts(gf);
                                if (jid != null) {
                                    msg.setJid(jid);
                                    msg.setTo(jid);
                                    msg.setToNick(dateRecordFromTaskList
                                            .getNick());
                                }
                                msg.setFrom(App.myVcard.getJid());
                                msg.setFromNick(App.myVcard.getNick());
                                msg.setDate(new Date(System
                                        .currentTimeMillis()));
                                msg.setDisplayed(true);
                                App.reorderDatingTaskByLastMsg(
                                        App.getDatingRecordFromTaskList(jid),
                                        msg);
                                App.dbUtil.saveDateRecordMessage(msg);
                                gf.setMsgId(msg.getMsgId());
                                App.dbUtil.saveMyLikeGift(gf);
                                dateRecordFromTaskList
                                        .setLastMsgTime(msg.getTime()
                                                .getTime());
                                App.reorderDatingTaskByLastMsg(
                                        dateRecordFromTaskList, msg);
                            }
                        } else {
                            // No dating record yet: a recipient without a nick or sex returns
                            // here, which also skips the balance refresh at the end of the success
                            // branch.
                            if (user == null) {
                                return;
                            }
                            String nick = user.getNick();
                            String sex = user.getSex();
                            if (TextUtils.isEmpty(nick)
                                    || TextUtils.isEmpty(sex)) {
                                return;
                            }
                            // 创建记录
                            Message msg = new Message();
                            msg.setType(14);
                            msg.setGifts(gf);
                            if (jid != null) {
                                msg.setJid(jid);
                                msg.setTo(jid);
                                msg.setToNick(user.getNick());
                            }
                            msg.setFrom(App.myVcard.getJid());
                            msg.setFromNick(user.getNick());
                            msg.setDate(new Date(System.currentTimeMillis()));
                            msg.setDisplayed(true);
                            msg.setFromAvatar(user.getSmall_avatar());
                            // Saves the message and the gift, adds the message to the chat history
                            // as sent by the user, and marks the task read. If a dating record
                            // exists by then, the task is reordered too.
                            App.dbUtil.saveDateRecordMessage(msg);
                            gf.setMsgId(msg.getMsgId());
                            App.dbUtil.saveMyLikeGift(gf);
                            ChatHistoryManager.getChatHistoryManager().insertNewChatHistoryByMe(msg, 0);
                            App.setDatingTaskUnreadMsg(jid, false);
                            DateRecords dateRecordFromTaskList = App
                                    .getDatingRecordFromTaskList(jid);
                            if (dateRecordFromTaskList != null) {

                                dateRecordFromTaskList
                                        .setLastMsgTime(msg.getTime()
                                                .getTime());
                                App.reorderDatingTaskByLastMsg(
                                        dateRecordFromTaskList, msg);
                            }
                        }
                    }

                    // Refreshes balances after a successful send so the labels show the charge.
                    sendBroadcast(new Intent(
                            Events.ACTION_REQUEST_RECHARGE_PACKAGE_LIST));
                } else if (action
                        .equals(Events.NOTIFY_UI_GIVE_GIFTS_FAIL)) {
                    // Failure: a missing or zero code is ignored. Most codes toast a resource
                    // message with the code appended; for example, 607 shows that message followed
                    // by "607". 405 opens the gold dialog, 844 the VIP dialog, 620 to 622 toast
                    // without the code, and unknown codes a generic message plus the code.
                    int code = i.getIntExtra("code", 0);
                    if (code != 0) {
                        if (code == 404) {
                            MyToastUtil
                                    .getInstance()
                                    .showToastOnCenter(
                                            getString(2131624405)
                                                    + code);
                        } else if (code == 405) {
                            showLowGoldDialog();
                        } else if (code == 406) {
                            MyToastUtil
                                    .getInstance()
                                    .showToastOnCenter(
                                            getString(2131627888)
                                                    + code);
                        } else if (code == 407) {
                            MyToastUtil
                                    .getInstance()
                                    .showToastOnCenter(
                                            getString(2131627889)
                                                    + code);
                        } else if (code == 408) {
                            MyToastUtil
                                    .getInstance()
                                    .showToastOnCenter(
                                            getString(2131626256)
                                                    + code);
                        } else if (code == 600) {
                            MyToastUtil
                                    .getInstance()
                                    .showToastOnCenter(
                                            getString(2131626257)
                                                    + code);
                        } else if (code == 601) {
                            // 601 is not 602, so showLowBalanceDialog shows the gold message and
                            // the gold difference for it.
                            showLowBalanceDialog(code);
                        } else if (code == 606) {
                            MyToastUtil
                                    .getInstance()
                                    .showToastOnCenter(
                                            getString(2131626258)
                                                    + code);
                        } else if (code == 607) {
                            MyToastUtil
                                    .getInstance()
                                    .showToastOnCenter(
                                            getString(2131626259)
                                                    + code);
                        } else if (code == 608) {
                            MyToastUtil
                                    .getInstance()
                                    .showToastOnCenter(
                                            getString(2131626260)
                                                    + code);

                        } else if (code == 611) {
                            MyToastUtil
                                    .getInstance()
                                    .showCenterToastOnCenter(
                                            getString(2131627891)
                                                    + code);
                        } else if (code == 612) {
                            MyToastUtil
                                    .getInstance()
                                    .showCenterToastOnCenter(
                                            getString(2131627890)
                                                    + code);
                        } else if (code == 616) {
                            MyToastUtil
                                    .getInstance()
                                    .showToastOnCenter(
                                            getString(2131626261)
                                                    + code);
                        } else if (code == 617) {
                            MyToastUtil
                                    .getInstance()
                                    .showToastOnCenter(
                                            getString(2131626262)
                                                    + code);
                        } else if (code == 629) {
                            MyToastUtil
                                    .getInstance()
                                    .showToastOnCenter(
                                            getString(2131626263)
                                                    + code);
                        } else if (code == 821) {
                            MyToastUtil
                                    .getInstance()
                                    .showToastOnCenter(
                                            getString(2131626310)
                                                    + code);
                        } else if (code == 822) {
                            MyToastUtil
                                    .getInstance()
                                    .showToastOnCenter(
                                            getString(2131626266)
                                                    + code);
                        } else if (code == 830) {
                            MyToastUtil
                                    .getInstance()
                                    .showToastOnCenter(
                                            getString(2131626267)
                                                    + code);
                        } else if (code == 831) {
                            MyToastUtil
                                    .getInstance()
                                    .showToastOnCenter(
                                            getString(2131626268)
                                                    + code);
                        } else if (code == 840) {
                            MyToastUtil
                                    .getInstance()
                                    .showToastOnCenter(
                                            getString(2131626268)
                                                    + code);
                        } else if (code == 844) {
                            showBuyVipPropDialog();
                        } else if (code == 620) {
                            MyToastUtil.getInstance().showToastOnCenter(
                                    getResources().getString(
                                            2131624821));
                        } else if (code == 621) {
                            MyToastUtil.getInstance().showToastOnCenter(
                                    getResources().getString(
                                            2131624821));
                        } else if (code == 622) {
                            MyToastUtil.getInstance().showToastOnCenter(
                                    getResources().getString(
                                            2131624248));
                        } else {
                            MyToastUtil
                                    .getInstance()
                                    .showCenterToastOnCenter(
                                            getString(2131627886)
                                                    + code);
                        }
                    }
                } else if (action.equals(Events.NOTIFY_UI_GET_RECHARGE_PACKAGE_LIST)) {
                    // Balance reply: each value is applied only when it is non-empty and all
                    // digits, so a malformed value keeps the previous count. The labels are
                    // refreshed in every case.
                    String gold = i.getStringExtra("gold");
                    String yuanbao = i.getStringExtra("yuanbao");

                    if (!StringUtil.isEmpty(gold)
                            && isNumeric(gold)) {
                        goldCount = Integer.parseInt(gold);
                        String.format(
                                getString(2131626088),
                                goldCount);
                    }

                    if (!StringUtil.isEmpty(yuanbao)) {
                        if (isNumeric(yuanbao)) {
                            yuanbaoCount = Integer.parseInt(yuanbao);
                        }
                        String.format(
                                getString(2131626846),
                                goldCount, yuanbaoCount);
                    }

                    showMoneyCounts();
                } else if (action.equals(Events.NOTIFY_UI_SEND_TIME_GIFT_RESULT)) {


                } else if (action.equals(Events.ACTION_NOTIFY_GIFT_RECEIVE_ERROR)) {

                } else if (action.equals(Events.NOTIFY_UI_GET_LIMIT_GIFT_COUNT)) {

                    // Limit gift count: ignored without an id. It updates the open popup only when
                    // the popup's current gift has this id, and re-enables the send button only
                    // for a count above 0; it never disables the button here.
                    String giftId = i.getStringExtra("id");
                    int count = i.getIntExtra("count", 0);
                    if (TextUtils.isEmpty(giftId)) {
                        return;
                    }
                    if (GiftPopWindow.curSendGifts != null) {
                        if (!TextUtils.isEmpty(GiftPopWindow.curSendGifts.getId()) && GiftPopWindow.curSendGifts.getId().equals(giftId)) {
                            GiftPopWindow.updateLimitGiftsRemainder(count + "");
                            if (count > 0) {
                                GiftPopWindow.button_layout.setEnabled(true);
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Registers the six actions handled in onReceive; initData calls this once during onCreate.
     */
    private void registerGiftReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Events.NOTIFY_UI_GIVE_GIFTS_SUCCESS);
        filter.addAction(Events.NOTIFY_UI_GIVE_GIFTS_FAIL);
        filter.addAction(Events.NOTIFY_UI_GET_RECHARGE_PACKAGE_LIST);
        filter.addAction(Events.NOTIFY_UI_SEND_TIME_GIFT_RESULT);
        filter.addAction(Events.ACTION_NOTIFY_GIFT_RECEIVE_ERROR);
        filter.addAction(Events.NOTIFY_UI_GET_LIMIT_GIFT_COUNT);
        registerReceiver(giftReceiver, filter);
    }

    /**
     * Used by GiftCategoryActivityNoticeToggleListener: opens the title bar notice when
     * popupShowing is false and closes it when true.
     */
    final void toggleTitleBarNotice2() {
        if (popupShowing) {
            dismissTitleBarNotice();
        } else {
            showTitleBarNotice();
        }
    }

    /**
     * Gift of the last ordinary send request.
     */
    private Gifts pendingGift;

    /**
     * Gold shortfall for showLowGoldDialog: the parsed lastGiftPrice minus goldCount, with no
     * subtraction while goldCount is 0. Unlike the boolean overload, the result can be negative:
     * price 100 with goldCount 150 gives -50.
     */
    public int getGoiddifference() {
        int vcards_vip_or_money = 0;
        if (lastGiftPrice != null && lastGiftPrice.length() > 0
                && lastGiftPrice.matches("\\d*")) {
            vcards_vip_or_money = Integer.parseInt(lastGiftPrice);
            if (goldCount != 0) {
                vcards_vip_or_money = (int) (vcards_vip_or_money - goldCount);
            }
        }
        return vcards_vip_or_money;
    }

    /**
     * Used for shortfalls found before sending (821 or 602) and for fail code 601. Only 602
     * switches to the jindou message and the jindou difference, and both dialog styles open
     * MyWallet from the left button.
     */
    private void showLowBalanceDialog(int code) {
        String message = getResources().getString(2131624407);
        boolean isJinDou = false;
        if (code == 602) {
            message = getResources().getString(2131624403);
            isJinDou = true;
        }
        message = String.format(message, (getGoiddifference(isJinDou)));
        if (!App.isUseNewDialog) {
            final AlertDialogUtil dialog = new AlertDialogUtil(this, false,
                    false, getResources().getString(2131624410),
                    message, null);
            dialog.setRightButtonName(getString(2131624518));
            dialog.setRightKeySelector(2131231946);
            dialog.setRightKeyListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismissDialog();
                }
            });

            dialog.setLeftKeyListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismissDialog();

                    Intent intent = new Intent(GiftCategoryActivity.this,
                            MyWallet.class);
                    startMyActivity(intent);
                }
            });
            dialog.showDialog();
        } else {
            final AlertDialogCreator creator = AlertDialogCreator
                    .createTwoButtonNormalDialog(this, false);
            creator.setMessage(message);
            creator.setTitle(getString(2131624410));
            creator.setLeftKeyListener(new AlOnClickListener() {

                @Override
                public void onClick() {
                    creator.dismissDialog();

                    Intent intent = new Intent(GiftCategoryActivity.this,
                            MyWallet.class);
                    startMyActivity(intent);
                }
            });
            creator.showDialog();
        }
    }

    /**
     * Selecting the category already shown does nothing. A non-empty id highlights hot order,
     * resets currentSort and loads that category's hot list. An empty id clears the category and
     * returns to the full hot list.
     */
    private void selectCategory(GiftCategory giftCategory) {
        if (!TextUtils.isEmpty(this.categoryId)
                && this.categoryId.equals(giftCategory.getId())) {
            return;
        }
        this.categoryId = giftCategory.getId();
        setCenterTextViewMessage(giftCategory.getName());
        showText(titleView, giftCategory.getName());
        if (!TextUtils.isEmpty(this.categoryId)) {
            resetSortTabs();
            setTextColor(R.id.hot_sort_tv, colorOrange);
            setTextColor(R.id.sell_sort_tv, colorWhite);
            setTextColor(R.id.price_sort_header_tv, colorWhite);
            currentSort = "";
            new LoadCategoryGiftsTask().execute("");
            // 3 matches no sort constant, which defeats the same-mode early return in
            // applySortMode, so leaving the category reloads the full list.
            this.sortMode = 3;

        } else {
            categoryGifts.clear();
            this.categoryId = null;
            // Runs its reload only if sortMode is not already NOR_UP; after a category it is 3, so
            // the hot list reloads.
            applySortMode(NOR_UP);
            showView(R.id.top);
        }
    }

    /**
     * Reloads categoryGifts for the selected category in doInBackground and shows it in
     * onPostExecute; the returned string is not used.
     */
    class LoadCategoryGiftsTask
            extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            return loadCategoryGifts(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The same list is passed both as the shown gifts and as the adapter's send list.
            updateGiftListWithSend(categoryGifts, categoryGifts);
            giftAdapter.setSections(null);
            giftListView.setSelection(0);
            App.getApplication(GiftCategoryActivity.this).getBitmapCache()
                    .trimMemory(false, "GiftCategoryActivity");
        }

    }

    private void setListScrollListener() {
        giftListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {
            }
        });
    }

    /**
     * Queries the selected category by sort key into a new list: empty gives hot order, then sell,
     * price up and price down. Any other key leaves categoryGifts empty, and the method always
     * returns an empty string.
     */
    private String loadCategoryGifts(String sort) {
        categoryGifts = new ArrayList<Gifts>();
        if (TextUtils.isEmpty(sort)) {
            categoryGifts = App.dbUtil
                    .loadCurGiftsListByHotWithCategoryId(this.categoryId);
        } else if (sort.equals(sortBySell)) {
            categoryGifts = App.dbUtil
                    .loadCurGiftsListBySellWithCategoryId(this.categoryId);
        } else if (sort.equals(sortByPriceUp)) {
            categoryGifts = App.dbUtil
                    .loadCurGiftsListByValueWithCategoryId(this.categoryId,
                            true);
        } else if (sort.equals(sortByPriceDown)) {
            categoryGifts = App.dbUtil
                    .loadCurGiftsListByValueWithCategoryId(this.categoryId,
                            false);
        }

        return "";
    }

    /**
     * Returns true only if every char is an ASCII digit, '0' (48) to '9' (57), scanning from the
     * end. "123" is true, "-5" and "1.5" are false, and an empty string is true, which callers
     * rule out with their emptiness checks first.
     */
    private boolean isNumeric(String str) {
        for (int i = str.length(); --i >= 0; ) {
            int chr = str.charAt(i);
            if (chr < 48 || chr > 57)
                return false;
        }
        return true;
    }

    /**
     * Reloads the full gift list in the given mode and restyles the tabs. A repeated mode returns
     * early, except PRICE_UD, which alternates: with priceAscending true a tap loads ascending,
     * shows the up arrow and flips it to false, so the next tap loads descending. Hot and sell
     * reset priceAscending to true.
     */
    private void applySortMode(int newMode) {
        if (this.sortMode == newMode && newMode != PRICE_UD) {
            return;
        }
        int priceBackground = 0;
        switch (newMode) {
            case NOR_UP: {
                priceAscending = true;
                new LoadSortedGiftsTask().execute("");
                setTextColor(R.id.hot_sort_tv, colorOrange);
                setTextColor(R.id.sell_sort_tv, colorWhite);
                setTextColor(R.id.price_sort_header_tv, colorWhite);
                setBackgroundRes(2131298239, 2131232667);
                setBackgroundRes(2131301681,
                        2131232668);
                setBackgroundRes(2131303216,
                        2131232663);
                inVisibleView(R.id.price_sort_arraw_iv);
                break;
            }
            case SELL_UP: {
                priceAscending = true;
                new LoadSortedGiftsTask().execute(sortBySell);
                setTextColor(R.id.sell_sort_tv, colorOrange);
                setTextColor(R.id.hot_sort_tv, colorWhite);
                setTextColor(R.id.price_sort_header_tv, colorWhite);
                setBackgroundRes(2131298239, 2131232666);
                setBackgroundRes(2131301681, 2131232669);
                setBackgroundRes(2131303216,
                        2131232663);
                inVisibleView(R.id.price_sort_arraw_iv);
                break;
            }
            case PRICE_UD: {
                if (priceAscending) {
                    new LoadSortedGiftsTask().execute(sortByPriceUp);
                    priceBackground = 2131232660;
                } else {
                    new LoadSortedGiftsTask().execute(sortByPriceDown);
                    priceBackground = 2131232665;
                }
                setBackgroundRes(R.id.price_sort_arraw_iv, priceBackground);
                showView(R.id.price_sort_arraw_iv);
                setTextColor(R.id.price_sort_header_tv, colorOrange);
                setTextColor(R.id.hot_sort_tv, colorWhite);
                setTextColor(R.id.sell_sort_tv, colorWhite);
                setBackgroundRes(2131298239, 2131232666);
                setBackgroundRes(2131301681,
                        2131232668);
                setBackgroundRes(2131303216,
                        2131232664);
                priceAscending = !priceAscending;
                break;
            }
        }
        // Any mode, including one that matches no case, is stored, and the list is scrolled to the
        // top.
        this.sortMode = newMode;
        giftListView.setSelection(0);
    }

    /**
     * Replaces the contents of gifts with the given list and notifies giftAdapter; the argument
     * list itself is not kept.
     */
    private void updateGiftList(ArrayList<Gifts> notifyGift) {
        this.gifts.clear();
        this.gifts.addAll(notifyGift);
        giftAdapter.notifyDataSetChanged();
    }

    /**
     * Like updateGiftList, but also hands giftAdapter the list it uses as its send list.
     */
    private void updateGiftListWithSend(ArrayList<Gifts> notifyGift,
                                        ArrayList<Gifts> sendGift) {
        this.gifts.clear();
        this.gifts.addAll(notifyGift);
        giftAdapter.setSendList(sendGift);
        giftAdapter.notifyDataSetChanged();
    }

    /**
     * Styles the tabs for a sort key without loading anything. The price keys leave priceAscending
     * unchanged because the price listener flips it itself, and an unknown key leaves all tabs
     * reset.
     */
    private void highlightSortTab(String sort) {
        resetSortTabs();
        if (sortByHot.equals(sort)) {
            priceAscending = true;
            setTextColor(R.id.hot_sort_tv, colorOrange);
            setTextColor(R.id.sell_sort_tv, colorWhite);
            setTextColor(R.id.price_sort_header_tv, colorWhite);
            setBackgroundRes(2131298239, 2131232667);
            setBackgroundRes(2131301681, 2131232668);
            setBackgroundRes(2131303216,
                    2131232663);
            inVisibleView(R.id.price_sort_arraw_iv);
        } else if (sortBySell.equals(sort)) {
            priceAscending = true;
            setTextColor(R.id.sell_sort_tv, colorOrange);
            setTextColor(R.id.hot_sort_tv, colorWhite);
            setTextColor(R.id.price_sort_header_tv, colorWhite);
            setBackgroundRes(2131298239, 2131232666);
            setBackgroundRes(2131301681, 2131232669);
            setBackgroundRes(2131303216,
                    2131232663);
            inVisibleView(R.id.price_sort_arraw_iv);
        } else if (sortByPriceUp.equals(sort)) {
            setBackgroundRes(R.id.price_sort_arraw_iv, 2131232660);
            showView(R.id.price_sort_arraw_iv);
            setTextColor(R.id.price_sort_header_tv, colorOrange);
            setTextColor(R.id.hot_sort_tv, colorWhite);
            setTextColor(R.id.sell_sort_tv, colorWhite);
            setBackgroundRes(2131298239, 2131232666);
            setBackgroundRes(2131301681, 2131232668);
            setBackgroundRes(2131303216,
                    2131232664);
        } else if (sortByPriceDown.equals(sort)) {
            setBackgroundRes(R.id.price_sort_arraw_iv,
                    2131232665);
            showView(R.id.price_sort_arraw_iv);
            setTextColor(R.id.price_sort_header_tv, colorOrange);
            setTextColor(R.id.hot_sort_tv, colorWhite);
            setTextColor(R.id.sell_sort_tv, colorWhite);
            setBackgroundRes(2131298239, 2131232666);
            setBackgroundRes(2131301681, 2131232668);
            setBackgroundRes(2131303216,
                    2131232664);
        }
    }

    /**
     * Sends a custom gift edited in EditGiftAcitivty. The returned gift already carries the
     * recipient jid and notice flag set before launch, and the file id, text and voice length are
     * added to the give-gift broadcast. Nothing happens when sending is disabled.
     */
    private void sendCustomGift(Intent intent) {
        String fileId = intent.getStringExtra("fileid");
        String txt = intent.getStringExtra("txt");
        Gifts gift = (Gifts) intent.getSerializableExtra("gift");
        ALlog.e("fileid " + fileId);
        ALlog.e("txt " + txt);
        if (App.isSendDataEnable()) {
            Intent i = new Intent();
            i.setAction(Events.ACTION_REQUEST_GIVE_GIFT_TO_USER);
            i.putExtra("id", gift.getId());
            i.putExtra("jid", gift.getJid());
            i.putExtra("notice", gift.isNotice());
            i.putExtra("fileid", fileId);
            i.putExtra("txt", txt);
            i.putExtra("voclen", gift.getVoclen());
            sendBroadcast(i);
            // Closes like the ordinary send path when closeAfterSend is set, but without setting a
            // result code.
            if (closeAfterSend) {
                this.finish();
                if (GiftCategoryActivity.instance != null) {
                    GiftCategoryActivity.instance.finish();
                }
                if (NewFriendInfo.instance != null) {
                    NewFriendInfo.instance.finish();
                }
            } else {
                showLoadingProgress();
            }
        }
    }

    /**
     * Opens the prop purchase screen for the VIP2 prop; reached from the dialog for fail code 844.
     */
    private void buyVipProp() {
        Prop prop = new Prop();
        prop.setPropName("VIP2");
        prop.setProp("VIP_VIP2");
        prop.setPropFileId("8ff801a7-693b-4838-0097-733e2fdcaccb");
        Intent intent = new Intent(getBaseContext(), PropsBuyPropActivity.class);
        intent.putExtra("prop", prop);
        startMyActivity(intent);
    }

    /**
     * List adapter that shows one GiftCategoryItem per category and reuses convertView. The
     * category at position 0 has its file id cleared before display, which changes the category
     * object in the list itself.
     */
    private class NewGiftCategoryAdapter extends ViewAdapter {

        private ArrayList<GiftCategory> categories;
        private BaseActivity activity;

        public NewGiftCategoryAdapter(BaseActivity context,
                                      ArrayList<GiftCategory> categories) {
            this.activity = context;
            this.categories = categories;
            int itemWidth = App.screen_width;
        }

        @Override
        public int getCount() {
            return this.categories.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GiftCategoryItem categoryItem = convertView == null ? new GiftCategoryItem(
                    activity) : (GiftCategoryItem) convertView;

            // Positions past the end of the list show an empty item.
            if (position < categories.size()) {
                GiftCategory gc = categories.get(position);
                if (position == 0) {
                    gc.setFileid(null);
                }
                categoryItem.showGift(gc);
            } else {
                categoryItem.showGift(null);
            }
            return categoryItem;
        }

    }

    @Override
    public void onPopWindowClosed() {
    }

    @Override
    public void onTimeout() {
    }

    /**
     * Pager adapter for the five tabs: getCount follows tabTitles, while the pages come from the
     * fragments list filled in onCreate.
     */
    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        private String[] tabTitles = {"推荐", "道具", "勋章礼物", "金币礼物", "银币礼物"};

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            return fragments.get(position);
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                // The tab view is inflated once and reused; only its text is set on each call.
                convertView = getLayoutInflater().inflate(2131428355, container, false);
            }
            TextView textView = (TextView) convertView.findViewById(2131302998);
            textView.setText(tabTitles[position]);
            return convertView;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged
            // and recreate it.
            return PagerAdapter.POSITION_NONE;
        }
    }
}
