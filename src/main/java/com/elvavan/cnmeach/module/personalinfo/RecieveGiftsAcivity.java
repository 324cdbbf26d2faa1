/*
 * Shows the gifts a user has received in a grid and, on a second tab, a paged ranking of the users
 * who sent them, and lets the viewer send a gift from that grid. onCreate reads the optional "jid"
 * extra, registers two broadcast receivers and broadcasts a gift-list request; the list comes back
 * through onEventMainThread and refills giftList, which giftAdapter shares. Tapping a gift opens a
 * send popup whose send button calls onSendGiftButtonClickCallback, which checks the price against
 * the matching balance and either broadcasts a give-gift request or shows a top-up dialog.
 * giveGiftReceiver then reports success or maps the failure code to a toast or dialog. The ranking
 * tab pages senders through TalreraService.adapter, and each page arrives in
 * handlerGetGiftSenderRank to be appended to senderList.
 */
package com.elvavan.cnmeach.module.personalinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.EventType;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.ALNewBieGuideManager;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.BitmapUtil;
import com.elvavan.cnmeach.common.util.ImageWorkerParams;
import com.elvavan.cnmeach.common.util.MyBalanceUtils;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.RecycleBitmapUtils;
import com.elvavan.cnmeach.common.util.ShowGiftPopWindowsUtil;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.common.util.alutils.iapjumper.ALIapJumpUtils;
import com.elvavan.cnmeach.common.util.popwindow.ALPopWindowUtils;
import com.elvavan.cnmeach.common.view.RadioTitleBar;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.common.view.gift.GiftPopWindow;
import com.elvavan.cnmeach.module.gift.GiftCategoryActivity;
import com.elvavan.cnmeach.module.gift.SettingNewGiftAdapter;
import com.elvavan.cnmeach.module.mall.PropsMallMainActivity;
import com.elvavan.cnmeach.module.wallet.MyWallet;
import com.bun.miitmdid.R;

import java.util.ArrayList;

import net.dalrira.Gifts;
import net.calnovan.ALXmppEvent;
import net.calnovan.TalreraService;

/**
 * Implements the popup-closed callback, the tab-change listener and the send-button callback, so
 * it can pass itself to the popup helper and the title bar in each of these roles.
 */
public class RecieveGiftsAcivity extends TitleBarActivity implements ALPopWindowUtils.NewPopWindowCallback, RadioTitleBar.RadioTitleTabChangeListener, GiftPopWindow.OnSendGiftButtonClickCallback {

    /**
     * Tag passed to App.registerActivity, the gift popup, the avatar image load and the
     * bitmap-cache trim in onDestroy, so those calls all refer to this screen.
     */
    private String                  activityTag                = "RecieveGiftsAcivity";

    private BitmapDrawable          normalBackground;
    private BitmapDrawable          pressedBackground;
    private RadioTitleBar           titleBar;

    private GridView                giftGridView;
    /**
     * Handed to giftAdapter by reference in initView, so it is cleared and refilled in place
     * rather than replaced; grid click positions index straight into it.
     */
    private ArrayList<Gifts>        giftList                   = new ArrayList<Gifts>();
    private SettingNewGiftAdapter   giftAdapter                = null;
    /**
     * Holds the last gift for which a give request was broadcast; it is set only after the balance
     * check passes.
     */
    private Gifts                   pendingGift;
    private BitmapDrawable          emptyBackground;
    private BitmapDrawable          headerBackground;
    /**
     * True when the starting intent carries no "jid" extra; the newbie gift tip is then skipped.
     */
    private boolean                 isSelf                     = false;
    /**
     * Replaced in onCreate by the "jid" extra, which may be null; used for the gift-list request,
     * the give-gift recipient, the rank request and the empty-ranking button.
     */
    private String                  targetJid                  = "";

    private View                    rankContainer;
    private ListView                rankListView;
    private RelativeLayout          footerLayout;
    private Button                  footerButton;
    private TextView                footerText;

    private GiftRankAdapter         rankAdapter;
    /**
     * Accumulates ranking pages. Its size is the offset of the next page request, and rankAdapter
     * reads it directly, so every change must be followed by notifyDataSetChanged.
     */
    private ArrayList<User>         senderList                 = new ArrayList<User>();
    /**
     * Load-more footer under the ranking list; hidden until a rank response says more entries
     * exist.
     */
    private View                    footerView;
    private NetworkedCacheableImageView avatarImage;
    private TextView                nickText;
    private TextView                countText;
    private TextView                rankText;

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Releases this screen's drawables after super.onDestroy, then trims the app bitmap cache for
     * activityTag.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyBitmapDrawable();
        App.getApplication(RecieveGiftsAcivity.this).getBitmapCache().trimMemory(true, activityTag);
    }

    /**
     * Opens the send-gift popup for the tapped gift, anchored to the grid. This activity is passed
     * as both the popup callback and the send-button callback, so a send tap comes back to
     * onSendGiftButtonClickCallback.
     */
    private AdapterView.OnItemClickListener giftItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position maps straight into giftList because the grid has no header or footer.
            Gifts gift = giftList.get(position);
            ShowGiftPopWindowsUtil.getInstance().showSendGiftViewInOtherGiftList(
                    RecieveGiftsAcivity.this, giftGridView, gift, RecieveGiftsAcivity.this,
                    activityTag, RecieveGiftsAcivity.this, true, true);
        }
    };

    /**
     * Builds the two selector backgrounds that destroyBitmapDrawable later recycles; onCreate
     * calls it before initView.
     */
    @Override
    public void loadBitmapDrawable() {
        super.loadBitmapDrawable();
        BitmapDrawable backgroundCompound = BitmapUtil.createBitmapDrawable(R.drawable.default_header);
        pressedBackground = BitmapUtil.createBitmapDrawable(R.drawable.newfriend1_selected);
        normalBackground = BitmapUtil.createBitmapDrawable(R.drawable.newfriend1_normal);
    }

    /**
     * Recycles the drawable fields. It runs from onDestroy, once no view should still draw these
     * bitmaps.
     */
    @Override
    public void destroyBitmapDrawable() {
        super.destroyBitmapDrawable();
        RecycleBitmapUtils.recycleBitmap(normalBackground);
        RecycleBitmapUtils.recycleBitmap(pressedBackground);
        RecycleBitmapUtils.recycleBitmap(normalBackground);
        RecycleBitmapUtils.recycleBitmap(emptyBackground);
        RecycleBitmapUtils.recycleBitmap(headerBackground);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Base title-bar setup runs before setTitleBarActivityContentView, and the content view
        // must be in place before initView looks up its views.
        super.onCreate(savedInstanceState);
        setSligConfig(SligConfig.NON);
        hideRightButton(true);
        ALIapJumpUtils jumpUtils = new ALIapJumpUtils(this);
        leftUseImageButton(false);
        setCenterTextViewMessage(R.string.str_receivegifttitle);
        App.registerActivity(RecieveGiftsAcivity.this, activityTag);
        setTitleBarActivityContentView(R.layout.recievegifts);

        // The receivers are registered before any request is broadcast, so no reply can arrive
        // while nothing is listening.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Events.NOTIFY_UI_DOWNLOAD_GIFT_PICTURE_SUCCESS);
        intentFilter.addAction(Events.NOTIFY_UI_DOWNLOAD_GIFT_PICTURE_FAIL);
        intentFilter.addAction(Events.NOTIFY_UI_GET_RECEVIE_GIFT_DETAIL_INFO);
        intentFilter.addAction(Events.NOTIFY_UI_GET_USER_GIFTS_LIST);

        registerReceiver(giftUpdateReceiver, intentFilter);
        registerGiveGiftReceiver();

        // Query received gifts
        targetJid = getIntent().getStringExtra("jid");
        // With no "jid" extra the screen shows the current user's own gifts, and the request below
        // carries a null jid.
        if (targetJid == null) {
            isSelf = true;
        }
        // The drawables are loaded before initView so the views set up there can use them.
        loadBitmapDrawable();
        initView();

        // When sending is disabled, no request goes out and no progress is shown, so the grid
        // stays empty. Otherwise onEventMainThread dismisses the progress.
        if (App.isSendDataEnable()) {
            Intent intent = new Intent(Events.ACTION_REQUEST_USER_GIFT_LIST);
            intent.putExtra("jid", targetJid);
            sendBroadcast(intent);
            showLoadingProgress();
        }
    }
    
    /**
     * Looks up and wires every view. It hides the base title bar in favour of the RadioTitleBar
     * from the layout, whose tab 0 is the gift grid and tab 1 the ranking.
     */
    private void initView() {
        this.hideTitleBar();
        
        giftGridView = (GridView) findViewById(R.id.userGiftGrid);
        giftAdapter = new SettingNewGiftAdapter(this, giftList);
        giftGridView.setAdapter(giftAdapter);
        setAbsListViewOnScrollListener2(giftGridView);
        
        titleBar = (RadioTitleBar) findViewById(R.id.titlebar);
        // The order of the tab names fixes the indices that onTabChanged switches on.
        titleBar.setTabNames(getString(R.string.str_radio_receivegifts), getString(R.string.str_radio_receiveranking));
        // Assigned directly to the bar's public field; tab taps then call onTabChanged.
        titleBar.mTabChangeListener = this;
        goneView(titleBar.square_button);
        titleBar.view_back.setImageResource(R.drawable.back1);
        titleBar.view_back.setOnClickListener(backClickListener);
        
        giftGridView.setOnItemClickListener(giftItemClickListener);
        
        rankContainer = findViewById(R.id.rankContainer);
        rankListView = (ListView) findViewById(R.id.rankList);
        rankListView.setOnItemClickListener(senderClickListener);
        // A cache colour hint of 0 makes the list's scrolling cache transparent, so the background
        // stays visible while scrolling.
        rankListView.setCacheColorHint(0);
        // The footer is added before setAdapter, which older ListView versions require for a
        // footer to show.
        rankListView.addFooterView(createFooterView());
        rankAdapter = new GiftRankAdapter(this, senderList);
        rankListView.setAdapter(rankAdapter);
        avatarImage = (NetworkedCacheableImageView) findViewById(R.id.image);
        nickText = (TextView) findViewById(R.id.title);
        countText = (TextView) findViewById(R.id.count);
        rankText = (TextView) findViewById(R.id.unranking);

        // The header row shows the signed-in user's avatar and nick from App.myVcard, not the
        // person whose gifts are listed.
        bindMyProfile();
    }

    /**
     * Text of the last price checked in onSendGiftButtonClickCallback; the shortfall methods parse
     * it back. It starts at "0".
     */
    private String               priceText     = "0";

    /**
     * Balance kinds for showBalanceDialog. They equal the failure codes 601 and 602, so
     * giveGiftReceiver passes those codes straight through.
     */
    private static final int     BALANCE_TYPE  = 601;
    private static final int     JINDOU_TYPE   = 602;
    /**
     * Compared with 0 in getGoiddifference() to choose between the MyBalanceUtils shortfall and
     * the full price; it starts at -1.
     */
    private long baseAmount = -1;

    /**
     * Receives the received-gift list, dismisses the progress shown in onCreate and replaces the
     * grid contents. An empty list leaves the previous contents and isDataReceive unchanged.
     */
    public void onEventMainThread(EventType.GetRecieveGiftsSuccessEvent event) {
        dismissLoadingProgress();
        ArrayList<Gifts> gifts = new ArrayList<Gifts>();
        gifts = event.list;
        if (gifts.size() > 0) {
            isDataReceive = true;

            giftList.clear();
            giftList.addAll(gifts);
            giftAdapter.notifyDataSetChanged();

            // Show guide tips
            if (!isSelf) {
                // The guide tip is shown only when viewing another user's gifts.
                ALNewBieGuideManager.getManager().showGiftTip(RecieveGiftsAcivity.this, giftList);
            }
        }
    }

    /**
     * Handles the four actions registered in onCreate. Whatever the action, the grid adapter is
     * refreshed at the end, so newly downloaded gift pictures get drawn.
     */
    private BroadcastReceiver giftUpdateReceiver     = new BroadcastReceiver() {

                                                         @Override
                                                         public void onReceive(Context context, Intent intent) {
                                                             if (intent != null) {
                                                                 String action = intent.getAction();
                                                                 if (action.equals(Events.NOTIFY_UI_GET_USER_GIFTS_LIST)) {

                                                                 } else if (action
                                                                         .equals(Events.NOTIFY_UI_GET_RECEVIE_GIFT_DETAIL_INFO)) {
                                                                     // A detail reply fills the description text of the
                                                                     // open gift popup through its static field; if that
                                                                     // view does not exist, nothing is set.
                                                                     Gifts gift = (Gifts) intent
                                                                             .getSerializableExtra("gift");
                                                                     if (gift != null) {
                                                                         if (GiftPopWindow.new_receiver_data != null) {
                                                                             GiftPopWindow.new_receiver_data.setText(gift.getDesc());
                                                                         }
                                                                     }
                                                                 } else if (action
                                                                         .equals(Events.NOTIFY_UI_DOWNLOAD_GIFT_PICTURE_SUCCESS)) {
                                                                     String path = intent.getStringExtra("path");
                                                                     String id = intent.getStringExtra("fileid");
                                                                 } else if (action
                                                                         .equals(Events.NOTIFY_UI_DOWNLOAD_GIFT_PICTURE_FAIL)) {
                                                                 }
                                                                 giftAdapter.notifyDataSetChanged();
                                                             }
                                                         }
                                                     };

    @Override
    public void onPopWindowClosed() {

    }

    @Override
    public void iwCallback(ImageWorkerParams params) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Unregisters both receivers registered in onCreate. Each call is in its own try, so an
     * exception on the first, such as a receiver that is no longer registered, does not stop the
     * second.
     */
    @Override
    public void onActivityFinished() {
        super.onActivityFinished();

        try {
            unregisterReceiver(giftUpdateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            unregisterReceiver(giveGiftReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles replies to give-gift requests and limited-gift counts. Every non-null intent first
     * dismisses the progress shown when sending; this includes the registered actions that have no
     * branch below.
     */
    private BroadcastReceiver giveGiftReceiver = new BroadcastReceiver() {

                                                   @Override
                                                   public void onReceive(Context context, Intent intent) {
                                                       if (intent != null) {
                                                           String action = intent.getAction();

                                                           dismissLoadingProgress();

                                                           if (action.equals(Events.NOTIFY_UI_GIVE_GIFTS_SUCCESS)) {
                                                               Gifts gift = (Gifts) intent.getSerializableExtra("gift");
                                                               // The currency label defaults to the balance string
                                                               // and switches to the jindou string when the reply's
                                                               // money type equals Gifts.MONEY_TYPE_YUANBAO. This
                                                               // matches the balance chosen in
                                                               // onSendGiftButtonClickCallback.
                                                               String moneyType = intent.getStringExtra("moneytype");
                                                               String goldStr = getString(R.string.str_call_chat_blance);
                                                               if (Gifts.MONEY_TYPE_YUANBAO.equals(moneyType)) {
                                                                   goldStr = getString(R.string.str_call_chat_jindou);
                                                               }
                                                               if (gift != null) {
                                                                   // The toast joins the success text, the gift name,
                                                                   // the cost text, the cost and the currency label;
                                                                   // with no gift in the reply, no toast is shown.
                                                                   String resultMsg = getString(R.string.str_gift_send_success)
                                                                           + gift.getName()
                                                                           + getString(R.string.str_gift_cost_item) + gift.getCost()
                                                                           + goldStr;
                                                                   MyToastUtil.getInstance().showCustomToastOnCenter(resultMsg);
                                                               }
                                                               // After a success the recharge package list is
                                                               // requested again, as it also is right after
                                                               // sending.
                                                               sendBroadcast(new Intent(Events.ACTION_REQUEST_RECHARGE_PACKAGE_LIST));
                                                           } else if (action.equals(Events.NOTIFY_UI_GIVE_GIFTS_FAIL)) {
                                                               // A missing code reads as 0, and a 0 code shows
                                                               // nothing.
                                                               int error_code = intent.getIntExtra("code", 0);
                                                               if (error_code != 0) {
                                                                   // Each listed code gets its own message, most with
                                                                   // the code appended. Code 405 opens the gold-short
                                                                   // dialog and 844 the recharge dialog, and any code
                                                                   // not listed gets a generic failure toast with the
                                                                   // code.
                                                                   if (error_code == 404) {
                                                                       MyToastUtil.getInstance().showToastOnCenter(getString(R.string.str_gift_not_found) + error_code);
                                                                   } else if (error_code == 405) {
                                                                       showGoldShortDialog();
                                                                   } else if (error_code == 406) {
                                                                       MyToastUtil.getInstance().showToastOnCenter(getString(R.string.str_gift_yourself) + error_code);
                                                                   } else if (error_code == 407) {
                                                                       MyToastUtil.getInstance().showToastOnCenter(getString(R.string.str_gift_illegal) + error_code);
                                                                   } else if (error_code == 821) {
                                                                       MyToastUtil.getInstance().showToastOnCenter(getString(R.string.str_send_rose_today) + error_code);
                                                                   } else if (error_code==601) {
                                                                       showBalanceDialog(error_code);
                                                                   } else if (error_code == 602){
                                                                       showBalanceDialog(error_code);
                                                                   } else if (error_code == 608) {
                                                                       MyToastUtil.getInstance().showCenterToastOnCenter(getString(R.string.str_rose_couple_error) + error_code);
                                                                   } else if (error_code == 611) {
                                                                       MyToastUtil.getInstance().showCenterToastOnCenter(getString(R.string.str_rose_couple_error_select_self) + error_code);
                                                                   } else if (error_code == 612) {
                                                                       MyToastUtil.getInstance().showCenterToastOnCenter(getString(R.string.str_rose_couple_error_select_other) + error_code);
                                                                   } else if (error_code == 844) {
                                                                       showRechargeDialog();
                                                                   } else if (error_code == 816) {
                                                                       MyToastUtil.getInstance().showCenterToastOnCenter(getString(R.string.str_gift_limit_checking));
                                                                   } else if (error_code == 620) {
                                                                       MyToastUtil.getInstance().showToastOnCenter(getResources().getString(R.string.str_gift_ended_checking));
                                                                   } else if (error_code == 621) {
                                                                       MyToastUtil.getInstance().showToastOnCenter(getResources().getString(R.string.str_gift_ended_checking));
                                                                   } else if (error_code == 622){
                                                                       MyToastUtil.getInstance().showToastOnCenter(getResources().getString(R.string.str_gift_not_im_with_receiver));
                                                                   } else {
                                                                       MyToastUtil.getInstance().showCenterToastOnCenter(getString(R.string.str_send_gift_failed)
                                                                               + error_code);
                                                                   }
                                                               }
                                                           } else if (action.equals(Events.NOTIFY_UI_GET_LIMIT_GIFT_COUNT)) {
                                                               // An empty id returns early. Otherwise the remainder
                                                               // is updated only when the open popup is showing the
                                                               // gift whose id came with the count.
                                                               String id = intent.getStringExtra("id");
                                                               int count = intent.getIntExtra("count", 0);
                                                               if (TextUtils.isEmpty(id)) {
                                                                   return;
                                                               }
                                                               if (GiftPopWindow.curSendGifts != null
                                                                       && !TextUtils.isEmpty(GiftPopWindow.curSendGifts.getId())) {
                                                                   if (GiftPopWindow.curSendGifts.getId().equals(id)) {
                                                                       GiftPopWindow.updateLimitGiftsRemainder("" + count);
                                                                       // A positive count re-enables the popup's send
                                                                       // button; a count of 0 leaves the button as it was.
                                                                       if(count > 0 ){
                                                                           GiftPopWindow.button_layout.setEnabled(true);
                                                                       }
                                                                   }
                                                               }
                                                           }
                                                       }
                                                   }
                                               };

    /**
     * Registers giveGiftReceiver for give results, recharge packages, timed-gift results, receive
     * errors and limit counts; onActivityFinished unregisters it.
     */
    private void registerGiveGiftReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Events.NOTIFY_UI_GIVE_GIFTS_SUCCESS);
        intentFilter.addAction(Events.NOTIFY_UI_GIVE_GIFTS_FAIL);
        intentFilter.addAction(Events.NOTIFY_UI_GET_RECHARGE_PACKAGE_LIST);
        intentFilter.addAction(Events.NOTIFY_UI_SEND_TIME_GIFT_RESULT);
        intentFilter.addAction(Events.ACTION_NOTIFY_GIFT_RECEIVE_ERROR);
        intentFilter.addAction(Events.NOTIFY_UI_GET_LIMIT_GIFT_COUNT);
        registerReceiver(giveGiftReceiver, intentFilter);
    }

    /**
     * Called by the gift popup's send button. It logs an analytics event, rejects custom gifts,
     * then works out the price and checks it against the balance of the gift's currency before
     * broadcasting the give request.
     */
    @Override
    public void onSendGiftButtonClickCallback(Gifts currentGiftData, boolean isSendRoomNotice,
            boolean isSendSameGift) {
        if (currentGiftData == null) {
            return;
        }
        
        // The analytics event records the gift id, whether the gift type is "free", and whether a
        // room notice was asked for, each flag as one of two fixed strings. It is logged before
        // the send-enabled check, so it fires even when nothing is sent.
        UmengUtils.markEvent(this, "SEND_GIFT", new String[]{"礼物ID", "是否免费", "是否全站通告"}, new String[]{currentGiftData.getId(), "free".equals(currentGiftData.getType()) ? "是" : "否", isSendRoomNotice ? "是" : "否"});
        
        if (!App.isSendDataEnable()) {
            return;
        }
        if (currentGiftData.isCustomGift()) {
            Toast.makeText(RecieveGiftsAcivity.this, R.string.str_cannot_send_custom_gift, Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        // The recipient is the user whose gifts are shown. When that user's jid is empty, the
        // custom-gift toast is shown instead of sending.
        User user = new User(targetJid);
        try {
            if (!TextUtils.isEmpty(user.getJid())) {
                int price = 0;
                // The price for the signed-in user is tried first and the plain price is the
                // fallback. If the fallback is not a number either, the outer catch logs the error
                // and nothing is sent.
                try {
                    price = Integer.parseInt(currentGiftData.getPriceOf(App.myVcard));
                } catch (NumberFormatException nfe) {
                    price = Integer.parseInt(currentGiftData.getPrice());
                }
                // Stored as text so the shortfall in showBalanceDialog, or in the 405 dialog, can
                // be computed later.
                priceText = "" + price;
                boolean balanceenough = false;
                int balanceType = BALANCE_TYPE;
                // Yuanbao gifts are checked against jindou and report JINDOU_TYPE; every other
                // money type uses the gold balance and BALANCE_TYPE.
                if (currentGiftData.getMoneyType().equals(Gifts.MONEY_TYPE_YUANBAO)) {
                    balanceenough = MyBalanceUtils.myJindouEnough(price);
                    balanceType = JINDOU_TYPE;
                } else {
                    balanceenough = MyBalanceUtils.myGoldEnough(price);
                    balanceType = BALANCE_TYPE;
                }
                if (balanceenough) {
                    // The request carries the gift id, the recipient jid and the notice flag. The
                    // result arrives in giveGiftReceiver, which also dismisses the progress shown
                    // here.
                    Intent intent = new Intent();
                    intent.setAction(Events.ACTION_REQUEST_GIVE_GIFT_TO_USER);
                    intent.putExtra("id", currentGiftData.getId());
                    intent.putExtra("jid", user.getJid());
                    intent.putExtra("notice", isSendRoomNotice);
                    sendBroadcast(intent);
                    pendingGift = currentGiftData;
                    sendBroadcast(new Intent(Events.ACTION_REQUEST_RECHARGE_PACKAGE_LIST));
                    showLoadingProgress();
                } else {
                    showBalanceDialog(balanceType);
                }

            } else {
                Toast.makeText(RecieveGiftsAcivity.this, R.string.str_cannot_send_custom_gift, Toast.LENGTH_SHORT)
                        .show();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shown for failure code 844. Its left button opens the props mall with "first" set to false;
     * no right-button action is set here.
     */
    private void showRechargeDialog() {
        final AlertDialogCreator creator = AlertDialogCreator
                .createTwoButtonNormalDialog(this, false);
        creator.setMessage(getString(R.string.str_gift_check_balance));
        creator.setLeftButtonName(getString(R.string.str_nolabel_charge));
        creator.setLeftKeyListener(new AlOnClickListener() {
            @Override
            public void onClick() {
                Intent mallIntent = new Intent();
                mallIntent.setClass(RecieveGiftsAcivity.this, PropsMallMainActivity.class);
                mallIntent.putExtra("first", false);
                startMyActivity(mallIntent);
            }
        });
        creator.showDialog();
    }

    /**
     * Shown for failure code 405, with the message formatted from the int shortfall of
     * getGoiddifference(). App.isUseNewDialog chooses between the older dialog, which has an
     * explicit cancel on the right, and the AlertDialogCreator one. In both, the left button
     * dismisses the dialog and opens MyWallet.
     */
    private void showGoldShortDialog() {
        String message = String.format(getResources().getString((R.string.str_gift_balance_uncertain)),
                getGoiddifference());
        if (!App.isUseNewDialog) {
            final AlertDialogUtil dialog = new AlertDialogUtil(this, false, false,
                    getResources().getString(R.string.str_gift_unalbe_title), message, null);
            dialog.setRightButtonName(getString(R.string.str_gift_cancel));
            dialog.setRightKeySelector(R.drawable.normalbutton_s);
            dialog.setRightKeyListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismissDialog();
                }
            });
            dialog.setLeftKeyListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismissDialog();
                    Intent intent = new Intent(RecieveGiftsAcivity.this, MyWallet.class);
                    startMyActivity(intent);
                }
            });
            dialog.showDialog();
        } else {
            final AlertDialogCreator creator = AlertDialogCreator.createTwoButtonNormalDialog(this,
                    false);
            creator.setTitle(getString(R.string.str_gift_unalbe_title));
            creator.setMessage(message);
            creator.setLeftKeyListener(new AlOnClickListener() {
                @Override
                public void onClick() {
                    creator.dismissDialog();
                    Intent intent = new Intent(RecieveGiftsAcivity.this, MyWallet.class);
                    startMyActivity(intent);
                }
            });
            creator.showDialog();
        }
    }

    /**
     * Any type other than JINDOU_TYPE gets the gold wording and the gold shortfall, while
     * JINDOU_TYPE gets the jinbi wording and the jindou shortfall. For example, 601 gives the gold
     * string formatted with getGoiddifference(false). The dialog choice and buttons are the same
     * as in showGoldShortDialog.
     */
    private void showBalanceDialog(int balanceType) {
        String info = null;
        if (balanceType != JINDOU_TYPE) {
            info = getResources().getString((R.string.str_gift_balance_uncertain));
        } else {
            info = getResources().getString((R.string.str_gift_jinbi_balance_uncertain));
        }
        long diff = 0;
        if (balanceType != JINDOU_TYPE) {
            diff = getGoiddifference(false);
        } else {
            diff = getGoiddifference(true);
        }

        String message = String.format(info, diff);
        if (!App.isUseNewDialog) {
            final AlertDialogUtil dialog = new AlertDialogUtil(this, false, false,
                    getResources().getString(R.string.str_gift_unalbe_title), message, null);
            dialog.setRightButtonName(getString(R.string.str_gift_cancel));
            dialog.setRightKeySelector(R.drawable.normalbutton_s);
            dialog.setRightKeyListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismissDialog();
                }
            });
            dialog.setLeftKeyListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismissDialog();
                    Intent intent = new Intent(RecieveGiftsAcivity.this, MyWallet.class);
                    startMyActivity(intent);
                }
            });
            dialog.showDialog();
        } else {
            final AlertDialogCreator creator = AlertDialogCreator.createTwoButtonNormalDialog(this,
                    false);
            creator.setMessage(message);
            creator.setTitle(getString(R.string.str_gift_unalbe_title));
            creator.setLeftKeyListener(new AlOnClickListener() {
                @Override
                public void onClick() {
                    creator.dismissDialog();
                    Intent intent = new Intent(RecieveGiftsAcivity.this, MyWallet.class);
                    startMyActivity(intent);
                }
            });
            creator.showDialog();
        }
    }

    /**
     * The shortfall is the gold amount MyBalanceUtils reports missing for the price, or the whole
     * price when baseAmount is 0. A price text that fails the digit check gives 0.
     */
    public int getGoiddifference() {
        int diff = 0;
        // The "\\d*" check rejects a sign, so a negative price such as "-5" yields 0. In this
        // class priceText is set only from "0" or an int's text, so the parse fits in an int.
        if (priceText != null && priceText.length() > 0 && priceText.matches("\\d*")) {
            int price = Integer.parseInt(priceText);
            if (baseAmount != 0) {
                diff = (int) Math.abs(MyBalanceUtils.getDiference(price));
            } else {
                diff = price;
            }
        }
        return diff;
    }

    /**
     * Returns the shortfall for either currency as a magnitude: whatever sign MyBalanceUtils
     * returns, the absolute value comes back, so -30 becomes 30. It returns 0 when priceText fails
     * the digit check.
     */
    public long getGoiddifference(boolean isJindou) {
        long diff = 0;
        if (priceText != null && priceText.length() > 0 && priceText.matches("\\d*")) {
            int price = Integer.parseInt(priceText);
            if (!isJindou) {
                diff = MyBalanceUtils.getDiference(price);
            } else {
                diff = MyBalanceUtils.myJindouDiference(price);
            }
        }
        return Math.abs(diff);
    }

    /**
     * Inserts the rank string into the formatted label. Counts of -1 or above 100 show as "100+":
     * 57 shows "57", 100 shows "100" and 101 shows "100+".
     */
    private void showRankInfo(String rank, int count) {
        rankText.setText(getString(R.string.str_rank_my_format, rank));

        if (count == -1 || count > 100) {
            countText.setText("100+");
        } else {
            countText.setText("" + count);
        }
    }
    
    /**
     * Paging window for the sender ranking, recomputed from senderList's size before each request.
     */
    private int rankOffset = 0;
    private int rankLimit = 9;
    
    /**
     * Set while a rank request is in flight; handlerGetGiftSenderRank clears it whatever the
     * response code.
     */
    private boolean isRankLoading = false;

    /**
     * Receives one page of the sender ranking. The loading flag and the progress are cleared
     * first, so the footer can retry after a failed response; a non-zero response code changes
     * nothing else.
     */
    @Override
    public void handlerGetGiftSenderRank(ALXmppEvent event) {
        isRankLoading = false;
        dismissLoadingProgress();
        if (event.getResponseCode() == 0) {
            ArrayList<User> users = (ArrayList<User>) event.getData();
            boolean showRepeat = event.getBoolean();
            if (users != null && users.size() > 0) {
                // Pages are appended rather than replaced, so the list grows by one page per
                // footer tap.
                senderList.addAll(users);
                if (senderList.size() != 0) {
                    if (rankListView.getVisibility() == View.GONE) {
                        showView(rankListView);
                    }
                    rankAdapter.notifyDataSetChanged();
                }
            }
            // With no senders at all, the list is hidden and the empty-result tips show a button.
            // That button opens the gift category screen for targetJid and closes this screen.
            if (senderList.size() == 0) {
                goneView(rankListView);
                findViewById(R.id.emptyResultTipsContainer).setVisibility(View.VISIBLE);
                showText(R.id.emptyResultInfo, R.string.str_gift_ranksendernull);
                hideView(R.id.btnEmptyFollow);
                showView(R.id.btnGotGifts);
                setViewOnclickListener(R.id.btnGotGifts, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(RecieveGiftsAcivity.this, GiftCategoryActivity.class);
                        User user = new User();
                        user.setJid(targetJid);
                        i.putExtra("user", user);
                        startMyActivity(i);

                        finish();
                    }
                });
            } 
            // The response flag decides whether the load-more footer is shown.
            if (showRepeat) {
                showView(footerView);
            } else {
                goneView(footerView);
            }
            
            // The rank text and count from the response update the header below the tabs, even
            // when the page was empty.
            showRankInfo(event.getStrData1(), event.getIntData());
        }
    }

    /**
     * Inflates the load-more footer, whose button requests the next ranking page. The footer
     * starts hidden until a response asks for it.
     */
    private View createFooterView() {
        footerView = LayoutInflater.from(this).inflate(R.layout.userstate_footer, null);
        footerButton = (Button) footerView.findViewById(R.id.footerbar_btn);
        footerLayout = (RelativeLayout) footerView.findViewById(R.id.footerbar_layout);
        footerText = (TextView) footerView.findViewById(R.id.footerbar_text);

        footerButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                requestSenderRank();
            }
        });

        goneView(footerView);
        return footerView;
    }
    
    /**
     * Guarded by isRankLoading so a second tap on the footer cannot start an overlapping page
     * request. The flag is set only when a request is actually sent; if sending is disabled or
     * TalreraService.adapter is null, nothing happens and the flag stays false.
     */
    private void requestSenderRank() {
        if (isRankLoading) {
            return;
        }
        if (App.isSendDataEnable() && TalreraService.adapter != null) {
            isRankLoading = true;
            showLoadingProgress();
            // The first request uses offset 0 and limit 9; with 10 senders loaded, the next asks
            // for offset 10 and limit 19.
            rankOffset = senderList.size();
            rankLimit = senderList.size() + 9;
            TalreraService.adapter.xmppRequestGiftSendersRank(targetJid, rankOffset, rankLimit);
        }
    }

    /**
     * Tab 0 shows the gift grid and hides the view with the fixed id; tab 1 does the opposite. Tab
     * 1 fetches the first ranking page only when no senders are loaded yet, so returning to that
     * tab reuses the loaded pages.
     */
    @Override
    public void onTabChanged(int index) {
        switch (index) {
        case 0:
            goneView(2131301089);
            showView(giftGridView);
            break;

        case 1:
            showView(2131301089);
            goneView(giftGridView);
            
            if (senderList.size() == 0) {
                requestSenderRank();
            }
            break;
        }
    }

    /**
     * The back arrow on the RadioTitleBar simply finishes this screen, because the base title bar
     * is hidden.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };
    
    /**
     * Tapping one's own entry does nothing. Otherwise, if a NewFriendInfo screen exists, it is
     * switched to the tapped user and this activity finishes to return to it; with no such screen,
     * nothing happens.
     */
    private AdapterView.OnItemClickListener senderClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            User user = senderList.get(position);
            if (user.getJid().equals(App.myVcard.getJid())) {
                return;
            }
            
            if (NewFriendInfo.instance != null) {
                NewFriendInfo.instance.reSetUser(user);
                
                finish();
            } 
        }

    };

    /**
     * Loads the signed-in user's avatar tagged with activityTag, the same tag passed to the cache
     * trim in onDestroy, and shows that user's nick.
     */
    private void bindMyProfile() {
        String urlString = App.getBareFileId(App.myVcard.getAvatar());
        avatarImage.loadImage(urlString,  false, 10.0F, activityTag);
        nickText.setText(App.myVcard.getNick());
    }
}
