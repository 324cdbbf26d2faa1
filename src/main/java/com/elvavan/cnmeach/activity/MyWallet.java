/*
 * Runs the wallet screen: a recharge-amount table, two tabbed panels of gift tiles, a VIP badge
 * and banner, and entry points to recharge, bill, points, task, props and web pages. onCreate
 * reads intent flags, builds the views, fills the amount table from a resource array and starts
 * two gift-list loads. onStart asks again for balance, points, VIP info and charge items while the
 * user is logged in. Server results arrive through the overridden callbacks, which replace
 * chargeItems or vipInfo and rebuild the table, badge and banner. Gift lists are copied into
 * topItems and bottomItems and bound through updateHandler, while a broadcast receiver refreshes
 * the data or closes the screen.
 */
package com.elvavan.cnmeach.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltenor.view.tableview.ALTableView;
import com.caltenor.view.tableview.ChargeItemView;
import com.caltenor.view.tableview.TableItemCell;
import com.caltenor.view.tableview.TableItemClickListener;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.activity.ChargeComfirmActivity;
import com.elvavan.cnmeach.newpack.activity.NewRechageActivity;
import com.elvavan.cnmeach.newpack.activity.PointsTransferActivity;
import com.elvavan.cnmeach.newpack.activity.PropsMallMainActivity;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.WebViewActivity;
import com.elvavan.cnmeach.newpack.activity.titlebar.TitleBarMode;
import com.elvavan.cnmeach.newpack.log.debug.output.util.Logger;
import com.elvavan.cnmeach.newpack.util.BlogLauncher;
import com.elvavan.cnmeach.newpack.util.NewMessageHint;
import com.elvavan.cnmeach.newpack.util.NumberFormatter;
import com.elvavan.cnmeach.newpack.util.ParseUtil;
import com.elvavan.cnmeach.newpack.util.alutils.color.ColorUtil;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.newpack.view.dialog.ConfirmDialog;
import com.elvavan.cnmeach.util.Analytics;
import com.elvavan.cnmeach.util.StringUtils;
import com.elvavan.cnmeach.view.MyChargeBannerView;

import java.util.ArrayList;

import event.dispatch.core.EventDispatcher;
import net.api.gift.list.loader.RequestCallback;
import net.api.gift.list.loader.TaskLoader;
import net.data.callback.DataCallback;
import net.dalrira.BroadcastActions;
import net.dalrira.ChargeItem;
import net.dalrira.ChargeItemList;
import net.dalrira.RechargeCard;
import net.dalrira.ServerConfig;
import net.dalrira.ShareResult;
import net.dalrira.VipInfo;
import net.dalrira.WalletItem;
import net.dalrira.WebConfig;
import net.calnovan.EventType;
import net.calnovan.TalreraService;
import net.calnovan.NetResponse;

public class MyWallet extends TitleBarActivity implements TableItemClickListener, RequestCallback {
    /**
     * Used as the key when the activity is added to App and when the page view is tracked in
     * onStart.
     */
    private final String tag = "MyWallet";
    private final long timeoutMillis = 1000 * 20;
    private String currentKey = null;
    /**
     * Labels for the option dialog, loaded in onCreate; selectedIndex indexes into this array, so
     * it must stay within its length.
     */
    private String[] optionNames = null;
    private String[] unitNames = null;
    private RelativeLayout balanceLayout;
    TextView goldText;
    TextView promoText1;
    TextView promoText2;
    /**
     * Set from the option dialog's tapped position and read by updateOptionText.
     */
    int selectedIndex = 0;
    private ImageButton backButton;
    private ALTableView chargeTable;
    /**
     * Starts as the empty list from classVariableDefaulter and gets the defaults from the
     * charge_values resource. onChargeItemsResult then replaces it with the server's list.
     * buildAmountTable and the row-click handler both walk it in the same order.
     */
    private ArrayList chargeItems;
    /**
     * Filled from the first gift list; bindTopItems and the three top tile clicks read indexes 0
     * to 2.
     */
    private ArrayList topItems = new ArrayList();
    /**
     * Filled from the second gift list; bindBottomItems reads indexes 0 to 5, while each bottom
     * tile click checks the size first.
     */
    private ArrayList bottomItems = new ArrayList();
    /**
     * From the "toPoint" intent extra; when true, onCreate clicks the right tab so the second
     * panel opens.
     */
    private boolean openPointsTab = false;
    /**
     * Set once a non-empty first gift list has arrived; the three top tile clicks do nothing until
     * then.
     */
    private boolean itemsReady = false;

    /**
     * True only when the running package name matches one of the two names checked in onCreate;
     * bindViews uses it to show or hide the card layout.
     */
    private boolean isMainPackage = false;

    private ImageView newMessageIcon;
    private ImageView serviceIcon;

    private TextView headerLeftText;
    private TextView headerRightText;

    MyChargeBannerView chargeBanner;
    private TaskLoader taskLoader;

    private View firstPanel;
    private View secondPanel;

    private TextView topLabel0;
    private TextView topLabel1;
    private TextView topLabel2;
    private TextView topValue0;
    private TextView topValue1;
    private TextView topValue2;
    private TextView bottomValue0;
    private TextView bottomValue1;
    private TextView bottomValue2;
    private TextView bottomValue3;
    private TextView bottomValue4;
    private TextView bottomValue5;
    private TextView bottomLabel0;
    private TextView bottomLabel1;
    private TextView bottomLabel2;
    private TextView bottomLabel3;
    private TextView bottomLabel4;
    private TextView bottomLabel5;

    private NetworkedCacheableImageView topImage0;
    private NetworkedCacheableImageView topImage1;
    private NetworkedCacheableImageView topImage2;
    private NetworkedCacheableImageView bottomImage0;
    private NetworkedCacheableImageView bottomImage1;
    private NetworkedCacheableImageView bottomImage2;
    private NetworkedCacheableImageView bottomImage3;
    private NetworkedCacheableImageView bottomImage4;
    private NetworkedCacheableImageView bottomImage5;
    /**
     * Tracks which panel switchTab or the isReceiveGift path last showed; true means the first
     * panel.
     */
    private boolean firstTabSelected = true;

    private VipInfo vipInfo;

    private TextView exchangeText;

    // Not registered by this screen
    private BroadcastReceiver secondaryReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
        }

    };

    /**
     * Registered in bindViews and unregistered in both cleanUp and finish. Balance and points
     * actions refresh only when logged in, and a charge result refreshes whatever the login state.
     * The close action finishes the screen, and any other registered action falls through with no
     * effect.
     */
    private BroadcastReceiver walletReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(BroadcastActions.ACTION_WALLET_BALANCE)
                    || intent.getAction().equals(BroadcastActions.ACTION_WALLET_POINTS)) {
                if (App.isLoggedIn()) {

                    refreshWalletData();
                }
            } else if (intent.getAction().equals(BroadcastActions.ACTION_CHARGE_RESULT)) {
                refreshWalletData();
            } else if (intent.getAction().equals(BroadcastActions.ACTION_WALLET_CLOSE)) {
                finish();
            }

        }

    };
    /**
     * Time in milliseconds when the current free-gold window began, read from preferences in
     * onCreate; 0 means no stamp has been stored yet.
     */
    private long freeGoldStamp;
    /**
     * 1000 × 60 × 60 × 24 = 86,400,000 milliseconds.
     */
    private final long oneDayMillis = 1000 * 60 * 60 * 24;
    /**
     * Decided in onCreate and applied in onResume to show or hide the free-gold view.
     */
    private boolean canClaimFreeGold = true;
    /**
     * True when App.channel equals "wostore.com", ignoring case. The amount table and its row
     * lookup then keep only items priced "10".
     */
    private boolean isWostore = false;
    /**
     * openRecharge does nothing unless this list holds at least one RechargeCard.
     */
    ArrayList rechargeItems;
    private DataCallback dataCallback = new MyWalletDataCallback(this);
    /**
     * Values put in Message.arg1 so updateHandler knows which gift panel to bind: 2 selects the
     * top tiles and 3 the bottom tiles.
     */
    private final int giftMsgType = 2;
    private final int vipMsgType = 3;
    /**
     * Created without an explicit looper while the activity is constructed on the UI thread, so
     * posting here moves tile binding onto that thread whichever thread the loader callback ran
     * on. Messages with any other arg1 are dropped.
     */
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case giftMsgType:
                    bindTopItems();
                    break;
                case vipMsgType:
                    bindBottomItems();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Guards loadAmountOptions so the resource defaults are added only once per activity instance;
     * a second pass would append the same items again.
     */
    private boolean chargeItemsLoaded;

    /**
     * Allocates chargeItems. onCreate calls this before bindViews, because bindViews ends in
     * loadAmountOptions, which adds to the list.
     */
    @Override
    protected void classVariableDefaulter() {
        super.classVariableDefaulter();

        chargeItems = new ArrayList();
    }

    @Override
    public void onShareResult(ShareResult ucanShare, ShareResult weiboShare,
                              ShareResult txWeiboShare, ShareResult txQzoneShare, int type) {

    }

    /**
     * Formats the string resource with the item's value turned into text; a format of "%s" and a
     * value of 5 shows "5". The index must lie within itemList, since ArrayList.get throws
     * otherwise.
     */
    private void setItemValue(TextView label, int string, ArrayList itemList,
                              int index) {
        WalletItem item = (WalletItem) itemList.get(index);
        label.setText(String.format(getResources().getString(string),
                String.valueOf(item.getValue())));
    }

    /**
     * Every gift tile image is loaded through here, using the app-wide App.imageOptions.
     */
    private void loadItemImage(NetworkedCacheableImageView image, String url,
                               String defaultUrl) {
        image.setUseNormalUrl(true);
        image.loadImage(url, 0.0F, false, App.imageOptions);
    }

    /**
     * Called from onStart, so it runs on every start while logged in. It broadcasts balance and
     * points requests for other components to answer, then asks the service for VIP info and
     * charge items. Replies come back through walletReceiver and the result callbacks, which
     * dismiss the loading dialog.
     */
    final void initViews() {

        if (App.isLoggedIn()) {
            showLoadingDialog();
            sendBroadcast(new Intent(BroadcastActions.ACTION_REQUEST_BALANCE));

            if (App.isLoggedIn()) {
                showLoadingDialog();
                Intent intent = new Intent();
                intent.setAction(BroadcastActions.ACTION_REQUEST_POINTS);
                sendBroadcast(intent);
            }

            refreshWalletData();
        }

    }

    /**
     * After the base refresh, it asks the service for VIP info and the charge-item list, but only
     * when logged in and only if the service singleton exists. The answers reach onVipInfoResult
     * and onChargeItemsResult.
     */
    @Override
    protected void refreshWalletData() {
        super.refreshWalletData();

        if (App.isLoggedIn() && TalreraService.instance != null) {
            TalreraService.instance.requestVipInfo();
        }

        if (App.isLoggedIn()) {
            showLoadingDialog();
            if (TalreraService.instance != null) {
                TalreraService.instance.requestChargeItems();
            }
        }

    }

    /**
     * finish may already have removed the receiver, and unregisterReceiver throws
     * IllegalArgumentException for one that is not registered. The exception is caught and printed
     * so teardown continues.
     */
    @Override
    public void cleanUp() {
        super.cleanUp();
        try {
            unregisterReceiver(walletReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Unregisters here as well so broadcasts stop as soon as the screen is finishing; the catch
     * covers a receiver that cleanUp has already removed.
     */
    @Override
    public void finish() {
        super.finish();
        try {
            unregisterReceiver(walletReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only the new-message-hint event is handled here; it shows the hint on the top-bar icon bound
     * in bindViews.
     */
    @Override
    public void onEventReceived(NetResponse response) {
        super.onEventReceived(response);
        if (response.getEventType() == EventType.SHOW_NEW_MESSAGE_HINT) {
            NewMessageHint.show(this, newMessageIcon);
        }
    }

    /**
     * On result code 0 the server list replaces chargeItems, and the table and banner are rebuilt;
     * any other code leaves the current table in place. The banner reads vipInfo, so it shows only
     * if onVipInfoResult has already stored VIP data with at least one banner.
     */
    @Override
    public void onChargeItemsResult(NetResponse response) {
        super.onChargeItemsResult(response);
        dismissLoadingDialog();
        if (response.getResultCode() == 0) {
            // Empties the old list object before the field is pointed at the server's list.
            chargeItems.clear();
            chargeItems = ((ChargeItemList) response.getData()).getItems();
            buildAmountTable();
            setupBannerPager();
        }
    }

    /**
     * On code 0 it stores the VIP data and redraws the badge. The banner is not touched here; it
     * is set up only when charge items arrive.
     */
    @Override
    public void onVipInfoResult(NetResponse response) {
        super.onVipInfoResult(response);
        dismissLoadingDialog();
        if (response.getResultCode() == 0) {
            vipInfo = (VipInfo) response.getData();
            updateVipBadge();
        }
    }

    /**
     * Null or empty lists are ignored. The copy is bound through updateHandler with the top
     * message type, and itemsReady is set so the top tile clicks start working.
     */
    @Override
    public void onFirstGiftList(ArrayList items, int type) {
        if (items != null && items.size() > 0) {
            topItems.clear();
            topItems.addAll(items);

            Message msg = updateHandler.obtainMessage();
            msg.arg1 = giftMsgType;
            updateHandler.sendMessage(msg);
            itemsReady = true;
        }

    }

    /**
     * Works like the first list but fills bottomItems and uses the bottom message type. No ready
     * flag is set, because the bottom tile clicks check the list size instead.
     */
    @Override
    public void onSecondGiftList(ArrayList items, int type) {
        if (items != null && items.size() > 0) {
            bottomItems.clear();
            bottomItems.addAll(items);

            Message msg = updateHandler.obtainMessage();
            msg.arg1 = vipMsgType;
            updateHandler.sendMessage(msg);

        }
    }

    /**
     * Looks up and wires the views, then registers walletReceiver and fills the amount table. It
     * reads dismissOnResume, so onCreate must set that first. It must also run after
     * inflateCustomView, or the lookups find nothing.
     */
    @SuppressLint("NewApi")
    private void bindViews() {
        initBackView(findViewById(R.id.backButton));

        backButton = (ImageButton) findViewById(R.id.backButton);

        newMessageIcon = (ImageView) findViewById(R.id.topbar_new_message_btn_icon);
        balanceLayout = (RelativeLayout) findViewById(R.id.mywallet_toplayout);

        headerLeftText = (TextView) findViewById(R.id.leftText);
        headerRightText = (TextView) findViewById(R.id.rightText);

        // With the "first" extra the header side texts are shown. Otherwise they are cleared, and
        // the back button gets the back icon further down.
        if (dismissOnResume) {
            setSideTexts(headerLeftText, headerRightText);
        } else {
            setSideTexts(null, null);
        }

        hideViewById(R.id.right_button);

        findViewById(R.id.right_button).setOnClickListener(this);

        findViewById(R.id.left_3).setOnClickListener(this);
        findViewById(R.id.right_3).setOnClickListener(this);

        firstPanel = findViewById(R.id.mywallet_lists1);
        secondPanel = findViewById(R.id.mywallet_lists2);

        findViewById(R.id.go).setOnClickListener(this);

        goldText = (TextView) findViewById(R.id.gold);

        findViewById(R.id.mywallet_points_list).setOnClickListener(this);
        findViewById(R.id.points_transfer).setOnClickListener(this);

        topImage0 = (NetworkedCacheableImageView) findViewById(R.id.topImage0);
        topImage1 = (NetworkedCacheableImageView) findViewById(R.id.topImage1);
        topImage2 = (NetworkedCacheableImageView) findViewById(R.id.topImage2);
        topValue0 = (TextView) findViewById(R.id.topValue0);
        topValue1 = (TextView) findViewById(R.id.topValue1);
        topValue2 = (TextView) findViewById(R.id.topValue2);
        topLabel0 = (TextView) findViewById(R.id.topLabel0);
        topLabel1 = (TextView) findViewById(R.id.topLabel1);
        topLabel2 = (TextView) findViewById(R.id.topLabel2);
        findViewById(R.id.topImageLayout0).setOnClickListener(this);
        findViewById(R.id.topImageLayout1).setOnClickListener(this);
        findViewById(R.id.topImageLayout2).setOnClickListener(this);

        bottomImage0 = (NetworkedCacheableImageView) findViewById(R.id.bottomImage0);
        bottomImage1 = (NetworkedCacheableImageView) findViewById(R.id.bottomImage1);
        bottomImage2 = (NetworkedCacheableImageView) findViewById(R.id.bottomImage2);
        bottomImage3 = (NetworkedCacheableImageView) findViewById(R.id.bottomImage3);
        bottomImage4 = (NetworkedCacheableImageView) findViewById(R.id.bottomImage4);
        bottomImage5 = (NetworkedCacheableImageView) findViewById(R.id.bottomImage5);
        bottomValue0 = (TextView) findViewById(R.id.bottomValue0);
        bottomValue1 = (TextView) findViewById(R.id.bottomValue1);
        bottomValue2 = (TextView) findViewById(R.id.bottomValue2);
        bottomValue3 = (TextView) findViewById(R.id.bottomValue3);
        bottomValue4 = (TextView) findViewById(R.id.bottomValue4);
        bottomValue5 = (TextView) findViewById(R.id.bottomValue5);
        bottomLabel0 = (TextView) findViewById(R.id.bottomLabel0);
        bottomLabel1 = (TextView) findViewById(R.id.bottomLabel1);
        bottomLabel2 = (TextView) findViewById(R.id.bottomLabel2);
        bottomLabel3 = (TextView) findViewById(R.id.bottomLabel3);
        bottomLabel4 = (TextView) findViewById(R.id.bottomLabel4);
        bottomLabel5 = (TextView) findViewById(R.id.bottomLabel5);
        findViewById(R.id.bottomImageLayout0).setOnClickListener(this);
        findViewById(R.id.bottomImageLayout1).setOnClickListener(this);
        findViewById(R.id.bottomImageLayout2).setOnClickListener(this);
        findViewById(R.id.bottomImageLayout3).setOnClickListener(this);
        findViewById(R.id.bottomImageLayout4).setOnClickListener(this);
        findViewById(R.id.bottomImageLayout5).setOnClickListener(this);

        if (!dismissOnResume) {
            setLeftImageMode(false);
            backButton.setImageResource(R.drawable.mainsliding_bar_icon_back);
        }
        findViewById(R.id.titleLayout).setVisibility(View.GONE);
        hideTitleLayout();

        findViewById(R.id.backButton).setOnClickListener(this);
        exchangeText = (TextView) findViewById(R.id.left_1);
        exchangeText.setOnClickListener(this);
        findViewById(R.id.right_2).setOnClickListener(this);

        findViewById(R.id.right_text).setOnClickListener(this);
        findViewById(R.id.mywallet_bill).setOnClickListener(this);
        findViewById(R.id.titleLayout).setOnClickListener(this);
        findViewById(R.id.chongzhi).setOnClickListener(this);
        findViewById(R.id.mybill).setOnClickListener(this);
        findViewById(R.id.my_monthly_consumption_layout).setOnClickListener(
                this);
        findViewById(R.id.mywallet_event).setOnClickListener(this);
        findViewById(R.id.mywallet_card_layout).setOnClickListener(this);
        findViewById(R.id.gift_charter).setOnClickListener(this);
        findViewById(R.id.mywallet_tasklayout).setOnClickListener(this);
        findViewById(R.id.mywallet_extra_layout).setOnClickListener(this);
        findViewById(R.id.mywallet_help).setOnClickListener(this);

        promoText1 = (TextView) findViewById(R.id.promo_text1);
        promoText2 = (TextView) findViewById(R.id.promo_text2);

        setViewClickListener(R.id.mywallet_vip_layout, this);
        hideViewById(R.id.mywallet_vip_layout);
        setViewClickListener(R.id.points_charter, this);
        setViewClickListener(R.id.mywallet_propslayout, this);

        // Server type 1 hides the charge centre and shows the right wallet block, with its two
        // buttons wired. Every other type shows the charge centre and hides that block.
        switch (App.serverType) {
            case 1:
                findViewById(R.id.charge_center).setVisibility(View.GONE);
                findViewById(R.id.wallet_right).setVisibility(View.VISIBLE);
                findViewById(R.id.wallet_right_button).setOnClickListener(this);
                findViewById(R.id.charge_center_button).setOnClickListener(this);
                break;

            default:
                findViewById(R.id.charge_center).setVisibility(View.VISIBLE);
                findViewById(R.id.wallet_right).setVisibility(View.GONE);
                break;
        }

        serviceIcon = (ImageView) findViewById(R.id.rightIconButton1);
        serviceIcon.setOnClickListener(this);

        setLeftHidden(true);

        // Registered after all views exist, because a matching broadcast can trigger
        // refreshWalletData or finish as soon as the receiver is live.
        IntentFilter filter = new IntentFilter(BroadcastActions.ACTION_WALLET_BALANCE);
        filter.addAction(BroadcastActions.ACTION_WALLET_CLOSE);
        filter.addAction(BroadcastActions.ACTION_WALLET_POINTS);
        filter.addAction(BroadcastActions.ACTION_USER_STATE);
        filter.addAction(BroadcastActions.ACTION_CHARGE_RESULT);
        filter.addAction(BroadcastActions.ACTION_USER_STATE);

        this.registerReceiver(walletReceiver, filter);

        if (isMainPackage) {
            showViewById(R.id.mywallet_card_layout);
        } else {
            hideViewById(R.id.mywallet_card_layout);
        }

        ((TextView) findViewById(R.id.left_3)).setTextColor(ColorUtil.getColor(this, R.color.b10));
        ((TextView) findViewById(R.id.right_3)).setTextColor(ColorUtil.getColor(this, R.color.b11));

        // The table must be looked up before loadAmountOptions, because its buildAmountTable call
        // writes into it.
        chargeTable = (ALTableView) findViewById(R.id.mywallet_charge_table);
        loadAmountOptions();
    }

    /**
     * Builds one ChargeItem per entry in the charge_values array. The price is the entry itself
     * and the gold is its integer value times 100, so "10" gives price "10" and gold "1000"; 0 is
     * passed to ParseUtil as the fallback value.
     */
    private void loadAmountOptions() {
        if (!chargeItemsLoaded) {
            chargeItemsLoaded = true;

            final String[] chargeValueOptions = getResources().getStringArray(
                    R.array.charge_values);
            for (String item : chargeValueOptions) {
                ChargeItem i = new ChargeItem();
                i.setGold(ParseUtil.parseInt(item, 0)
                        * 100 + "");
                i.setPrice(item);
                chargeItems.add(i);
            }
            buildAmountTable();
        }
    }

    /**
     * Clears the table and adds one ChargeItemView per item, in chargeItems order, skipping items
     * not priced "10" on the wostore channel. The percent badge is hidden when the item has no
     * percent text. Each buy button carries its ChargeItem as a tag for buyClickListener, and the
     * row-click listener is set after commit.
     */
    private void buildAmountTable() {
        chargeTable.removeAllItems();
        chargeTable.setNoPaddingTopAndBottom(true);
        for (ChargeItem item : (ArrayList<ChargeItem>) chargeItems) {

            // The wostore channel only offers the 10 yuan item
            if (isWostore && !"10".equals(item.getPrice())) {
                continue;
            }

            ChargeItemView amountOption = new ChargeItemView(
                    this);
            amountOption.setGold(item.getGold()
                    + getString(R.string.button_gold));
            amountOption.setPrice("\uffe5" + item.getPrice());

            if (TextUtils.isEmpty(item.getPercent())) {
                amountOption.setPrecent("");
                amountOption.percentView.setVisibility(View.GONE);
            } else {
                amountOption.setPrecent(item.getPercent());
                amountOption.percentView.setVisibility(View.VISIBLE);
            }

            TableItemCell amountItem = new TableItemCell(
                    amountOption);
            amountOption.setBuyClickTag(item);
            amountOption.setBuyClickListener(buyClickListener);

            chargeTable.addViewItem(amountItem);

            Logger.debug(" 加入充值项 " + item.getGold());
        }
        chargeTable.commit();
        chargeTable.setClickListener(this);
    }

    /**
     * Reads the ChargeItem that buildAmountTable attached as the tag of the tapped buy button and
     * passes it to the confirm screen under the "item" extra.
     */
    private View.OnClickListener buyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ChargeItem item = (ChargeItem) v.getTag();
            Intent intent = new Intent(MyWallet.this, ChargeComfirmActivity.class);
            intent.putExtra("item", item);
            openActivity(intent);
        }
    };

    /**
     * An empty or null list ignores the tap. Otherwise the row position is matched against the
     * items that buildAmountTable shows, in chargeItems order.
     */
    @Override
    public void onTableItemCellContentClicked(int position) {
        if (chargeItems != null && chargeItems.size() > 0) {
            ChargeItem item = null;
            // Starts at -1 because row is incremented before the comparison, which makes the first
            // shown item row 0. With prices 10, 30 and 50 outside wostore, position 1 picks the 30
            // item; on wostore only the 10 item is counted, as row 0.
            int row = -1;
            for (ChargeItem candidate : (ArrayList<ChargeItem>) chargeItems) {
                // Must match the filter in buildAmountTable, or row positions would point at items
                // other than the ones on screen.
                if (isWostore && !"10".equals(candidate.getPrice())) {
                    continue;
                }
                if (++row == position) {
                    item = candidate;
                    break;
                }
            }
            Intent intent = new Intent(this, ChargeComfirmActivity.class);
            intent.putExtra("item", item);
            openActivity(intent);
            Analytics.onEvent(this, "SELECT_CHARGE_ITEM", new String[]{"\u52a8\u4f5c"},
                    new String[]{item.getGold()});
        }
    }

    /**
     * Routes every wired view by id. Tiles open their item's link in WebViewActivity, the two tab
     * texts call switchTab, and the recharge entries pass a type number to openRecharge.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

        // A fresh Intent and WebConfig are made for every click and filled only by the branch that
        // needs them.
        Intent intent = new Intent();
        WebConfig config = new WebConfig();
        switch (v.getId()) {

            // On a first entry the screen returns to the main view. Otherwise it dispatches the
            // SHOW_NEI_PAGER event to listeners before finishing.
            case R.id.backButton:
                if (dismissOnResume) {
                    returnToMain();
                } else {
                    NetResponse res = new NetResponse();
                    res.setEventType(EventType.SHOW_NEI_PAGER);
                    EventDispatcher.getInstance().dispatch(res);
                    finish();
                }
                break;
            case R.id.left_3:
                switchTab(R.id.left_3);
                break;
            case R.id.mywallet_help:
                showHelpDialog();
                break;
            // Each top tile maps to the same index in topItems, so tile 0 opens item 0's link,
            // tile 1 item 1's, and so on.
            case R.id.topImageLayout0:
                if (itemsReady) {
                    config.setTitle(null);
                    config.setUrl(((WalletItem) topItems.get(0)).getLinkUrl());
                    intent = new Intent();
                    intent.setClass(this, WebViewActivity.class);
                    intent.putExtra("config", config);
                    openActivity(intent);
                }
                break;
            case R.id.topImageLayout1:
                if (itemsReady) {
                    config.setTitle(null);
                    config.setUrl(((WalletItem) topItems.get(1)).getLinkUrl());
                    intent = new Intent();
                    intent.setClass(this, WebViewActivity.class);
                    intent.putExtra("config", config);
                    openActivity(intent);
                }
                break;
            case R.id.topImageLayout2:
                if (itemsReady) {
                    config.setTitle(null);
                    config.setUrl(((WalletItem) topItems.get(2)).getLinkUrl());
                    intent = new Intent();
                    intent.setClass(this, WebViewActivity.class);
                    intent.putExtra("config", config);
                    openActivity(intent);
                }
                break;
            // Each bottom tile first checks that bottomItems is long enough for its index; tile 3,
            // for example, needs at least four items.
            case R.id.bottomImageLayout0:
                if (bottomItems.size() > 0) {
                    config.setTitle(null);
                    config.setUrl(((WalletItem) bottomItems.get(0)).getLinkUrl());
                    intent = new Intent();
                    intent.setClass(this, WebViewActivity.class);
                    intent.putExtra("config", config);
                    openActivity(intent);
                }
                break;
            case R.id.bottomImageLayout1:
                if (bottomItems.size() > 1) {
                    config.setTitle(null);
                    config.setUrl(((WalletItem) bottomItems.get(1)).getLinkUrl());
                    intent = new Intent();
                    intent.setClass(this, WebViewActivity.class);
                    intent.putExtra("config", config);
                    openActivity(intent);
                }
                break;
            case R.id.bottomImageLayout2:
                if (bottomItems.size() > 2) {
                    config.setTitle(null);
                    config.setUrl(((WalletItem) bottomItems.get(2)).getLinkUrl());
                    intent = new Intent();
                    intent.setClass(this, WebViewActivity.class);
                    intent.putExtra("config", config);
                    openActivity(intent);
                }
                break;
            case R.id.bottomImageLayout3:
                if (bottomItems.size() > 3) {
                    config.setTitle(null);
                    config.setUrl(((WalletItem) bottomItems.get(3)).getLinkUrl());
                    intent = new Intent();
                    intent.setClass(this, WebViewActivity.class);
                    intent.putExtra("config", config);
                    openActivity(intent);
                }
                break;
            case R.id.bottomImageLayout4:
                if (bottomItems.size() > 4) {
                    config.setTitle(null);
                    config.setUrl(((WalletItem) bottomItems.get(4)).getLinkUrl());
                    intent = new Intent();
                    intent.setClass(this, WebViewActivity.class);
                    intent.putExtra("config", config);
                    openActivity(intent);
                }
                break;
            case R.id.bottomImageLayout5:
                if (bottomItems.size() > 5) {
                    config.setTitle(null);
                    config.setUrl(((WalletItem) bottomItems.get(5)).getLinkUrl());
                    intent = new Intent();
                    intent.setClass(this, WebViewActivity.class);
                    intent.putExtra("config", config);
                    openActivity(intent);
                }
                break;
            // The click is counted even when logged out. The page opens only for a logged-in user
            // whose exchange-gift URL is not empty.
            case R.id.go:
                Analytics.onEvent(this, "VIEW_EXCHANGE_GIFT", null, null);
                if (App.isLoggedIn()) {
                    showLoadingDialog();
                    if (!StringUtils.isEmpty(App.walletConfig.getExchangeGiftUrl())) {
                        // Strips the leading "V" so only the dotted number goes into the path.
                        String versionCode = "V5.2.8".replace("V", "");

                        // The path joins the base URL and "index/" with the URL-encoded user jid,
                        // the channel id, "android" and the version, separated by slashes.
                        Uri uri = Uri.parse(App.walletConfig.getExchangeGiftUrl() + "index/"
                                + StringUtils.encode(App.myUser.getJid()) + "/"
                                + App.clientInfo.getChannelId() + "/android/" + versionCode);
                        config.setTitle(getString(R.string.btn_exchange_giftxm));
                        config.setUrl(uri.toString());
                        Intent intent_gift = new Intent();
                        intent_gift.setClass(this, WebViewActivity.class);
                        intent_gift.putExtra("config", config);
                        openActivity(intent_gift);
                    }
                }
                break;
            case R.id.points_transfer:
                intent.setClass(this, PointsTransferActivity.class);
                openActivity(intent);
                break;
            case R.id.mywallet_points_list:
                Analytics.onEvent(this, "VIEW_POINT_LIST", null, null);
                intent.setClass(this, MyPointsListActivity.class);
                openActivity(intent);
                break;
            case R.id.right_3:
                switchTab(R.id.right_3);
                break;
            case R.id.rightIconButton1:
                openServiceWallet();
                break;

            // The numbers 1, 3, 5 and 6 are passed on unchanged as the "type" extra of the
            // recharge screen.
            case R.id.chongzhi:
                openRecharge(1);
                break;

            case R.id.my_monthly_consumption_layout:
                openRecharge(3);
                break;

            case R.id.mybill:
                openRecharge(5);
                break;

            case R.id.mywallet_card_layout:
                openRecharge(6);
                break;

            case R.id.mywallet_event:
                BlogLauncher.getInstance().open(this);
                break;
            case R.id.gift_charter:
                showOptionDialog(getResources().getString(R.string.wallet_gift_recharge));
                break;
            // The header text passes true and the bill row passes false; openBillRecords adds the
            // isYuanbao extra only for false.
            case R.id.right_text:
                openBillRecords(true);
                break;
            case R.id.mywallet_bill:
                openBillRecords(false);
                break;
            case R.id.points_charter:
                Analytics.onEvent(this, "VIEW_POINT_LIST", null, null);
                intent.setClass(this, MyPointsListActivity.class);
                openActivity(intent);
                break;
            case R.id.mywallet_tasklayout:
                intent = new Intent();
                intent.setClass(this, NewTaskActivity.class);
                openActivity(intent);
                Analytics.onEvent(this, "GOTO_NEW_MISSION_ACTIVITY", null, null);
                break;
            case R.id.mywallet_propslayout:
                intent = new Intent();
                intent.setClass(this, PropsMallMainActivity.class);
                intent.putExtra("first", false);
                openActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Works like setItemValue but fills the format with the item's label instead of its value.
     */
    private void setItemLabel(TextView label, int string,
                              ArrayList itemList, int index) {
        WalletItem item = (WalletItem) itemList.get(index);
        label.setText(String.format(getResources().getString(string),
                String.valueOf(item.getLabel())));
    }

    /**
     * Reads indexes 0 to 5 of bottomItems, so it relies on the second gift list holding at least
     * six items. It runs on updateHandler after onSecondGiftList has copied the list.
     */
    final void bindBottomItems() {
        loadItemImage(bottomImage0, ((WalletItem) bottomItems.get(0)).getImageUrl(), "MyWallet");
        loadItemImage(bottomImage1, ((WalletItem) bottomItems.get(1)).getImageUrl(), "MyWallet");
        loadItemImage(bottomImage2, ((WalletItem) bottomItems.get(2)).getImageUrl(), "MyWallet");
        loadItemImage(bottomImage3, ((WalletItem) bottomItems.get(3)).getImageUrl(), "MyWallet");
        loadItemImage(bottomImage4, ((WalletItem) bottomItems.get(4)).getImageUrl(), "MyWallet");
        loadItemImage(bottomImage5, ((WalletItem) bottomItems.get(5)).getImageUrl(), "MyWallet");
        setItemValue(bottomValue0, R.string.wallet_message_number, bottomItems,
                0);
        setItemValue(bottomValue1, R.string.wallet_message_number, bottomItems,
                1);
        setItemValue(bottomValue2, R.string.wallet_message_number, bottomItems,
                2);
        setItemValue(bottomValue3, R.string.wallet_message_number, bottomItems,
                3);
        setItemValue(bottomValue4, R.string.wallet_message_number, bottomItems,
                4);
        setItemValue(bottomValue5, R.string.wallet_message_number, bottomItems,
                5);
        setItemLabel(bottomLabel0, R.string.wallet_buy_label, bottomItems, 0);
        setItemLabel(bottomLabel1, R.string.wallet_buy_label, bottomItems, 1);
        setItemLabel(bottomLabel2, R.string.wallet_buy_label, bottomItems, 2);
        setItemLabel(bottomLabel3, R.string.wallet_buy_label, bottomItems, 3);
        setItemLabel(bottomLabel4, R.string.wallet_buy_label, bottomItems, 4);
        setItemLabel(bottomLabel5, R.string.wallet_buy_label, bottomItems, 5);

    }

    /**
     * Reads indexes 0 to 2 of topItems and runs on updateHandler after onFirstGiftList has copied
     * the list.
     */
    final void bindTopItems() {
        loadItemImage(topImage0, ((WalletItem) topItems.get(0)).getImageUrl(), "MyWallet");
        loadItemImage(topImage1, ((WalletItem) topItems.get(1)).getImageUrl(), "MyWallet");
        loadItemImage(topImage2, ((WalletItem) topItems.get(2)).getImageUrl(), "MyWallet");
        setItemValue(topValue0, R.string.wallet_message_number, topItems, 0);
        setItemValue(topValue1, R.string.wallet_message_number, topItems, 1);
        setItemValue(topValue2, R.string.wallet_message_number, topItems, 2);
        setItemLabel(topLabel0, R.string.wallet_buy_label, topItems, 0);
        setItemLabel(topLabel1, R.string.wallet_buy_label, topItems, 1);
        setItemLabel(topLabel2, R.string.wallet_buy_label, topItems, 2);

    }

    /**
     * Shows the option label at selectedIndex, which the option dialog has just set from the
     * tapped row.
     */
    final void updateOptionText() {
        setViewText(R.id.chip_money, optionNames[selectedIndex]);
    }

    /**
     * Back is handed to handleBack rather than the default Activity behaviour.
     */
    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * Shows the help HTML resource in a message dialog.
     */
    private void showHelpDialog() {
        String helpHTML = getResources().getString(R.string.html_wallet_help);
        ConfirmDialog dialog = ConfirmDialog.createMessageDialog(this, false, false);
        dialog.setMessage(helpHTML);
        dialog.show();
    }

    /**
     * Builds the service-page URL the same way as the exchange-gift page, but from
     * ServerConfig.walletServiceUrl. Nothing opens when logged out or when that URL is empty.
     */
    private void openServiceWallet() {
        WebConfig config = new WebConfig();
        if (App.isLoggedIn()) {
            showLoadingDialog();
            if (!StringUtils.isEmpty(ServerConfig.walletServiceUrl)) {
                String versionCode = "V5.2.8".replace("V", "");
                Uri uri = Uri.parse(ServerConfig.walletServiceUrl
                        + "index/"
                        + StringUtils.encode(App.myUser.getJid()) + "/"
                        + App.clientInfo.getChannelId() + "/android/"
                        + versionCode);

                config.setTitle(getString(R.string.mywallet_rightIcon));
                config.setUrl(uri.toString());
                Intent intent = new Intent();
                intent.setClass(this, WebViewActivity.class);
                intent.putExtra("config", config);
                openActivity(intent);
            }
        }
    }

    /**
     * Level 3, for example, shows "VIP3" in orange with the formatted expiry date. Level 0 or
     * below, or no VIP data at all, shows the no-VIP text in grey with an empty due line.
     */
    private void updateVipBadge() {
        if (vipInfo != null) {
            if (vipInfo.getVipLevel() > 0) {
                setViewText(R.id.mywallet_vip_badge, "VIP" + vipInfo.getVipLevel());

                setViewTextColor(R.id.mywallet_vip_badge, "#f99a0a");
                setViewText(R.id.mywallet_vip_due_info, getString(R.string.vip_days_due_info, NumberFormatter.formatDate(vipInfo.getExpireTime())));
            } else {
                setViewTextRes(R.id.mywallet_vip_badge, R.string.my_vip_no_vip);

                setViewTextColor(R.id.mywallet_vip_badge, "#454545");
                setViewText(R.id.mywallet_vip_due_info, "");
            }
        } else {

            setViewTextRes(R.id.mywallet_vip_badge, R.string.my_vip_no_vip);
            setViewTextColor(R.id.mywallet_vip_badge, "#454545");
            setViewText(R.id.mywallet_vip_due_info, "");
        }
    }

    /**
     * Looked up in onCreate before bindViews, so the banner exists when charge items arrive and
     * when onStop stops its scrolling.
     */
    private void bindChargeBanner() {
        chargeBanner = (MyChargeBannerView) findViewById(R.id.mywallet_charge_banner);
    }

    /**
     * The banner is hidden when there is no VIP data or its banner list is null or empty.
     * Otherwise it is shown and loaded with those banners, and the page-change listener set on its
     * pager reacts to no event.
     */
    private void setupBannerPager() {
        if (vipInfo == null) {
            hideView(chargeBanner);
        } else if (vipInfo.getBanners() == null
                || vipInfo.getBanners().size() <= 0) {
            hideView(chargeBanner);
        } else {
            showView(chargeBanner);
            chargeBanner.setupViewpager(vipInfo
                    .getBanners());
            chargeBanner.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int page) {
                }
            });
        }
    }

    /**
     * Lists optionNames; tapping a row stores its position and shows that label in the chip_money
     * view.
     */
    private void showOptionDialog(String title) {
        ConfirmDialog dialog = ConfirmDialog.createListDialog(this, false, optionNames);
        dialog.setTitle(title);
        dialog.setCancelable(true);
        dialog.setOnItemClickListener(new ConfirmDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                selectedIndex = position;
                updateOptionText();
            }
        });

        dialog.show();
    }

    /**
     * Logs the bill event and opens the consumption records; the isYuanbao extra, set to true, is
     * added only when the argument is false.
     */
    private void openBillRecords(boolean isYuanbao) {
        Analytics.onEvent(MyWallet.this, "ENTER_MY_BILL",
                null, null);
        Intent intent = new Intent();
        intent.setClass(MyWallet.this, MyConsumptionRecords.class);
        if (!isYuanbao) {
            intent.putExtra("isYuanbao", true);
        }
        openActivity(intent);
    }

    /**
     * Does nothing unless rechargeItems holds at least one card. The first card's id and the given
     * cardType go to the recharge screen as the "id" and "type" extras.
     */
    private void openRecharge(int cardType) {
        String id;
        if (rechargeItems != null && rechargeItems.size() >= 1) {
            RechargeCard item = (RechargeCard) rechargeItems.get(0);
            id = item.getId();
            Intent intent = new Intent();
            intent.setClass(MyWallet.this, NewRechageActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("type", cardType);
            openActivity(intent);
        }
    }

    /**
     * Shows one panel and hides the other, swaps the two tab backgrounds and text colours, and
     * records the choice in firstTabSelected. Ids other than the two tab texts are ignored.
     */
    private void switchTab(int id) {
        switch (id) {
            case R.id.right_3:
                firstTabSelected = false;
                setViewBackground(R.id.right_3,
                        R.drawable.lefttagbg_select);
                setViewBackground(R.id.left_3,
                        R.drawable.rigthtag);
                ((TextView) findViewById(R.id.right_3))
                        .setTextColor(ColorUtil
                                .getColor(this,
                                        R.color.b10));
                ((TextView) findViewById(R.id.left_3))
                        .setTextColor(ColorUtil
                                .getColor(this,
                                        R.color.b11));
                secondPanel.setVisibility(View.VISIBLE);
                firstPanel.setVisibility(View.GONE);
                break;
            case R.id.left_3:
                firstTabSelected = true;
                setViewBackground(R.id.left_3,
                        R.drawable.rigthtag_select);
                setViewBackground(R.id.right_3,
                        R.drawable.lefttagbg);
                ((TextView) findViewById(R.id.left_3))
                        .setTextColor(ColorUtil
                                .getColor(this,
                                        R.color.b10));
                ((TextView) findViewById(R.id.right_3))
                        .setTextColor(ColorUtil
                                .getColor(this,
                                        R.color.b11));
                secondPanel.setVisibility(View.GONE);
                firstPanel.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }

    /**
     * Order matters here. The layout is inflated before any lookup, flags come from the intent and
     * package name before bindViews uses them, and classVariableDefaulter allocates chargeItems
     * before bindViews fills it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When "isReceiveGift" is true, the second panel is shown directly further down. The
        // backgrounds are switched there without the text colour changes that switchTab makes.
        boolean toTally = this.getIntent().getBooleanExtra("isReceiveGift",
                false);
        App.addActivity(this, tag);

        inflateCustomView(R.layout.mywallet);
        bindChargeBanner();
        if ("wostore.com".equalsIgnoreCase(App.channel)) {
            isWostore = true;
        }
        if ("com.elvavan.cnmeach".equals(this.getPackageName())) {
            isMainPackage = true;
        } else if ("com.elvavan.duimian".equals(this.getPackageName())) {
            isMainPackage = true;
        }
        classVariableDefaulter();
        // The "first" extra marks an entry where back returns to the main view; setFinishOnBack
        // gets the opposite value.
        dismissOnResume = getIntent()
                .getBooleanExtra("first", false);
        if (dismissOnResume) {
            markFirstEntry();
        }
        openPointsTab = this.getIntent().getBooleanExtra(
                "toPoint", false);
        setFinishOnBack(!dismissOnResume);
        optionNames = getResources().getStringArray(
                R.array.happiness_points_option_label);
        unitNames = getResources().getStringArray(
                R.array.happiness_points_option_unit);

        taskLoader = new TaskLoader(this);
        bindViews();

        setAttachment(TitleBarMode.NON);

        if (toTally) {

            firstTabSelected = false;
            setViewBackground(R.id.right_3,
                    R.drawable.lefttagbg_select);
            setViewBackground(R.id.left_3,
                    R.drawable.rigthtag);
            secondPanel.setVisibility(View.VISIBLE);
            firstPanel.setVisibility(View.GONE);
        }

        // Every server type takes the default branch. The two gift lists load from the same base
        // URL, with index 1 for the top tiles and 2 for the bottom tiles, and the "viewwallet"
        // preference is set to true.
        switch (App.serverType) {
            default:
                taskLoader.loadFirstGiftList(ServerConfig.apiBaseUrl
                        + "/gift/lists/index/1");
                taskLoader.loadSecondGiftList(ServerConfig.apiBaseUrl
                        + "/gift/lists/index/2");
                if (openPointsTab) {
                    // performClick goes through onClick, so switchTab makes the full tab change,
                    // including text colours.
                    findViewById(R.id.right_3).performClick();
                }
                App.preferences.edit().putBoolean("viewwallet", true).commit();

                break;
        }
        setSlidable(false);


        if (App.extraEntryEnabled) {
            showViewById(R.id.mywallet_extra_layout);
        } else {
            hideViewById(R.id.mywallet_extra_layout);
        }



        // An absent stamp reads as 0, which counts as a first visit: now is stored and the free
        // gold is offered. Otherwise the offer shows only after at least 86,400,000 ms, and the
        // stamp then moves to now. A stamp from 10:00 checked at 09:59 the next day gives
        // 86,340,000 ms, so the view stays hidden.
        freeGoldStamp = App.preferences.getLong("wallet_free_gold_stamp", 0);

        if (freeGoldStamp == 0) {
            App.preferences
                    .edit()
                    .putLong("wallet_free_gold_stamp",
                            System.currentTimeMillis()).commit();
            canClaimFreeGold = true;
        } else {
            if (System.currentTimeMillis() - freeGoldStamp >= oneDayMillis) {
                App.preferences
                        .edit()
                        .putLong("wallet_free_gold_stamp",
                                System.currentTimeMillis()).commit();
                canClaimFreeGold = true;
            } else {
                canClaimFreeGold = false;
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * initBackView runs before super.onResume on every resume. The free-gold view then follows the
     * flag set in onCreate.
     */
    @Override
    protected void onResume() {
        initBackView(findViewById(R.id.backButton));
        super.onResume();

        if (canClaimFreeGold) {
            showViewById(R.id.mywallet_free_gold);
        } else {
            hideViewById(R.id.mywallet_free_gold);
        }

    }

    /**
     * initViews runs on every start, so balance, points, VIP and charge data are requested again
     * each time the screen becomes visible. A page view is then tracked under tag.
     */
    @Override
    protected void onStart() {
        super.onStart();

        initViews();

        App.getApp(this).getTracker().trackPage(
                false, tag);
    }

    /**
     * Stops the banner's automatic scrolling while the screen is not visible; the null check
     * covers a layout without the banner view.
     */
    @Override
    protected void onStop() {
        super.onStop();

        if (chargeBanner != null) {
            chargeBanner.stopAutoScroll();
        }
    }
}
