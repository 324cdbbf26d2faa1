/*
 * Shows a wedding venue screen for one marriage id, which start() passes in as an intent extra.
 * onCreate binds the views, reads the id, builds a WeddingVenuePresenter with this activity as its
 * view, and asks it to load the venue data behind a loading indicator. setWeddingVenueTitle then
 * dismisses that indicator, and the other IWeddingVenueView methods fill in the screen. The
 * marriage record stored by setMarryInfo is read when gifts are given, the gift list is opened or
 * the wedding is entered. Gift sends go out as a broadcast, and giftResultReceiver turns the
 * success or failure broadcasts that come back into toasts or a recharge dialog.
 */
package com.elvavan.cnmeach.module.newmarry.weddingvenue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.AppUtils;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.ShowGiftPopWindowsUtil;
import com.elvavan.cnmeach.common.util.StringUtils;
import com.elvavan.cnmeach.common.util.image.ActivityManager;
import com.elvavan.cnmeach.common.util.popwindow.ALPopWindowUtils;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.common.view.gift.GiftPopWindow;
import com.elvavan.cnmeach.module.newmarry.OurMarryHomeActivity;
import com.elvavan.cnmeach.module.newmarry.giftlist.WeddingGiftListActivity;
import com.elvavan.cnmeach.module.newmarry.weddingscene.WeddingSceneActivity;
import com.elvavan.cnmeach.module.newmarry.weddingscene.weddinganimation.WeddingAnimationActivity;
import com.elvavan.cnmeach.module.wallet.MyWallet;

import java.util.ArrayList;
import java.util.Collections;

import net.dalrira.Gifts;
import net.dalrira.MarryInfo;
import net.dalrira.MarrySendGiftInfo;

public class WeddingVenueActivity extends TitleBarActivity
    implements IWeddingVenueView, ALPopWindowUtils.NewPopWindowCallback, GiftPopWindow.OnSendGiftButtonClickCallback {

    /**
     * Intent extra key under which start() stores the marriage id and initLastIntentData reads it
     * back.
     */
    public static final String MARRY_ID = "marry_id";
    public static final String WEDDING_STATE = "wedding_state";
    public static final String WEDDING_HALL_INFO = "wedding_hall_info";

    /**
     * Values accepted by showEnterButton. Any other value leaves the button's current look
     * unchanged.
     */
    public static final int TYPE_ENTER_BUTTON_UNABLE = 0;
    public static final int TYPE_ENTER_BUTTON_ENABLE = 1;
    public static final int TYPE_ENTER_BUTTON_HOME = 2;

    /**
     * The only type showToastHint reacts to.
     */
    public static int TYPE_TOAST_CANNOT_ENTER_WEDDING = 0;

    @BindView(R.id.iv_back) ImageView ivBack;
    @BindView(R.id.iv_wedding_venue_bg) ImageView ivWeddingVenueBg;
    @BindView(R.id.iv_wedding_venue_ring) NetworkedCacheableImageView ivWeddingVenueRing;
    @BindView(R.id.nv_wedding_venue_bridegroom_avatar) NetworkedCacheableImageView nivWeddingVenueBridegroomAvatar;
    @BindView(R.id.nv_wedding_venue_bride_avatar) NetworkedCacheableImageView nivWeddingVenueBrideAvatar;
    @BindView(R.id.nv_wedding_venue_groomsman_avatar) NetworkedCacheableImageView nivWeddingVenueGroomsmanAvatar;
    @BindView(R.id.nv_wedding_venue_bridesmaid_avatar) NetworkedCacheableImageView nivWeddingVenueBridesmaidAvatar;
    @BindView(R.id.iv_wedding_venue_groomsman_widget) ImageView ivWeddingVenueGroomsmanWidget;
    @BindView(R.id.iv_wedding_venue_bridesmaid_widget) ImageView ivWeddingVenueBridesmaidWidget;
    @BindView(R.id.iv_wedding_venue_brideprice) NetworkedCacheableImageView ivWeddingVenueBrideprice;
    @BindView(R.id.iv_wedding_venue_person) ImageView ivWeddingVenuePerson;
    @BindView(R.id.tv_wedding_venue_title) TextView tvWeddingVenueTitle;
    @BindView(R.id.tv_wedding_time) TextView tvWeddingTime;
    @BindView(R.id.tv_wedding_venue_gift_list) TextView tvWeddingVenueGiftList;
    @BindView(R.id.tv_wedding_venue_rank) TextView tvWeddingVenueRank;
    @BindView(R.id.tv_wedding_venue_enter) TextView tvWeddingVenueEnter;
    @BindView(R.id.tv_wedding_venue_send_gift) TextView tvWeddingVenueSendGift;
    @BindView(R.id.main_layout) ConstraintLayout mainLayout;

    /**
     * Created in onCreate and released through onDestory in onDestroy.
     */
    private WeddingVenuePresenter presenter;
    private Unbinder unbinder;
    /**
     * Null if the launching intent had no MARRY_ID extra.
     */
    private String marryId;
    /**
     * Stays null until setMarryInfo is called. showGiftPopWindow, goListOfGiftPage and
     * enterTheWedding read it, so a click before the data arrives finds it null.
     */
    private MarryInfo marryInfo;

    public static final int STATE_IN_PROGRESS = 4;
    public static final int STATE_THE_END = 5;
    public static final int STATE_COMING_SOON = 6;

    /**
     * Registered in onCreate and unregistered in onDestroy, so results are only shown while this
     * activity exists.
     */
    BroadcastReceiver giftResultReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Events.NOTIFY_UI_GIVE_GIFTS_SUCCESS.equals(action)) {
                Gifts gift = (Gifts) intent
                    .getSerializableExtra("gift");
                String moneytype = intent.getStringExtra("moneytype");
                String unites = getString(R.string.unit_gold);
                // The unit defaults to gold and switches to yuanbao only when moneytype matches
                // MONEY_TYPE_YUANBAO. A missing moneytype keeps gold.
                if (Gifts.MONEY_TYPE_YUANBAO.equals(moneytype)) {
                    unites = getString(R.string.unit_yuanbao2);
                }

                // The toast reads first text, gift name, second text, cost and unit. For a gift
                // costing 10 paid in gold, it ends with "10" followed by the gold unit.
                if (null != gift) {
                    String msg = getString(R.string.send_gift_msg_first)
                        + gift.getName()
                        + getString(R.string.send_gift_msg_second)
                        + gift.getCost() + unites;
                    MyToastUtil.getInstance().showCustomToastOnCenter(msg);
                }
                // The recharge package list request is sent after every success broadcast, even
                // when no gift object came with it.
                sendBroadcast(new Intent(
                    Events.ACTION_REQUEST_RECHARGE_PACKAGE_LIST));
            } else if (Events.NOTIFY_UI_GIVE_GIFTS_FAIL
                .equals(action)) {
                // A missing code defaults to 0, and 0 falls through with no feedback at all.
                int code = intent
                    .getIntExtra("code", 0);

                if (code != 0) {
                    if (code == 404) {
                        MyToastUtil
                            .getInstance()
                            .showToastOnCenter(
                                getString(R.string.give_gift_msg_error_code_404)
                                    + code);
                    } else if (code == 405 || code == 601
                        || code == 602 || code == 822) {
                        showRechargeDialog();
                    } else if (code == 406) {
                        MyToastUtil
                            .getInstance()
                            .showToastOnCenter(
                                getString(R.string.give_gift_msg_error_code_406)
                                    + code);
                    } else if (code == 407) {
                        MyToastUtil
                            .getInstance()
                            .showToastOnCenter(
                                getString(R.string.give_gift_msg_error_code_407)
                                    + code);
                    } else if (code == 816) {
                        MyToastUtil
                            .getInstance()
                            .showCenterToastOnCenter(
                                getString(R.string.show_msg_reach_buy_gift_max));
                    } else if (code == 620) {
                        MyToastUtil
                            .getInstance()
                            .showToastOnCenter(
                                getResources()
                                    .getString(
                                        R.string.give_gift_failed_no_gold_coin));
                    } else if (code == 621) {
                        MyToastUtil
                            .getInstance()
                            .showToastOnCenter(
                                getResources()
                                    .getString(
                                        R.string.give_gift_failed_no_gold_coin));
                    } else if (code == 622) {
                        MyToastUtil
                            .getInstance()
                            .showToastOnCenter(
                                getResources()
                                    .getString(
                                        R.string.all_nearby_filter_error_please_retry));
                    } else {
                        MyToastUtil
                            .getInstance()
                            .showCenterToastOnCenter(
                                getString(R.string.give_gift_msg_error)
                                    + code);
                    }
                }
            }
        }
    };

    private void hideTitle() {
        hideTitleBar();
    }

    /**
     * Opens the gift picker over mainLayout with the marriage's gift list, loaded by App.dbUtil
     * and reversed in place. It offers two recipients, husband first and wife second, both built
     * from marryInfo, which must already be set.
     */
    private void showGiftPopWindow() {
        ArrayList<Gifts> giftsList = App.dbUtil
            .loadCurGiftsListByMarry();
        Collections.reverse(giftsList);
        ArrayList<MarrySendGiftInfo> props_UserInfo = new ArrayList<>();
        MarrySendGiftInfo user1 = new MarrySendGiftInfo();
        user1.setUserAvatar(marryInfo.getHusbandAvatar());
        user1.setUserJid(marryInfo.getHusbandJid());
        user1.setUserNick(marryInfo.getHusbandNick());
        MarrySendGiftInfo user2 = new MarrySendGiftInfo();
        user2.setUserAvatar(marryInfo.getWifeAvatar());
        user2.setUserJid(marryInfo.getWifeJid());
        user2.setUserNick(marryInfo.getWifeNick());

        props_UserInfo.clear();
        props_UserInfo.add(user1);
        props_UserInfo.add(user2);

        String defaultMsg = getString(R.string.defult_msg);
        ShowGiftPopWindowsUtil
            .getInstance()
            .sendMarryGift(App.ctx, mainLayout,
                giftsList, 0, this,
                "WeddingVenueActivity", this, false,
                props_UserInfo, defaultMsg);
    }

    @Override
    public void onPopWindowClosed() {

    }

    /**
     * Only shows anything while ActivityManager reports this activity on top, so a failure that
     * arrives while the screen is covered is dropped. App.isUseNewDialog chooses between two
     * dialog classes. In both, the left button dismisses the dialog and opens MyWallet.
     */
    private void showRechargeDialog() {
        if (ActivityManager.getActivityManager().isActivityOnTop(
            this)) {
            String message = getResources().getString(
                R.string.give_gift_failed_no_coin_or_yuanbao);
            if (!App.isUseNewDialog) {
                // Old style dialog: the right button only dismisses it.
                final AlertDialogUtil dialog = new AlertDialogUtil(
                    this, false, false,
                    getResources().getString(R.string.msg_title), message,
                    null);
                dialog.setRightButtonName(getString(R.string.alert_ok));
                dialog.setRightKeySelector(R.drawable.dialog_button_selector_other);
                dialog.setRightKeyListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dialog.dismissDialog();
                    }
                });
                dialog.setLeftButtonName(getString(R.string.give_gift_failed_to_recharge));
                dialog.setLeftKeyListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismissDialog();
                        Intent intent = new Intent(
                            WeddingVenueActivity.this,
                            MyWallet.class);
                        startMyActivity(intent);
                    }
                });

                dialog.showDialog();

            } else {
                // New style dialog: only the left button gets a listener here.
                final AlertDialogCreator alertDialog = AlertDialogCreator
                    .createTwoButtonNormalDialog(this, false);
                alertDialog.setTitle(getString(R.string.msg_title));
                alertDialog
                    .setLeftButtonName(getString(R.string.give_gift_failed_to_recharge));

                alertDialog.setMessage(message);

                alertDialog.setLeftKeyListener(new AlOnClickListener() {
                    @Override
                    public void onClick() {
                        alertDialog.dismissDialog();
                        Intent intent = new Intent(
                            WeddingVenueActivity.this,
                            MyWallet.class);
                        startMyActivity(intent);
                    }
                });

                alertDialog.showDialog();
            }
        }
    }

    /**
     * The loading indicator shown here is dismissed in setWeddingVenueTitle, so it stays up until
     * the presenter delivers the title.
     */
    private void initData() {
        showLoadingProgress();
        presenter.requestWeddingVenueData(marryId);
    }

    /**
     * Entry point for callers: launches this screen with the marriage id as the MARRY_ID extra.
     */
    public static void start(Context context, String marryId) {
        Intent starter = new Intent(context, WeddingVenueActivity.class);
        starter.putExtra(MARRY_ID, marryId);
        context.startActivity(starter);
    }

    @Override
    public void enterOurFamily(boolean isPreview) {
        OurMarryHomeActivity.start(this, marryId, isPreview);
    }

    @Override
    public void enterTheWedding() {
        WeddingSceneActivity.start(this, marryInfo);
    }

    @Override
    public void enterWeddingAnimation() {
        // Passes the marriage id on, along with 0 as the last argument.
        WeddingAnimationActivity.start(this, marryId, 0);
    }

    @Override
    public void giveGifts() {
        showGiftPopWindow();
    }

    @Override
    public void goListOfGiftPage() {
        WeddingGiftListActivity.start(this, marryId,marryInfo.getHusbandNick(),marryInfo.getWifeNick());
    }

    /**
     * Copies the marriage id from the launching intent into marryId.
     */
    @Override
    protected void initLastIntentData() {
        super.initLastIntentData();
        Intent intent = getIntent();
        marryId = intent.getStringExtra(MARRY_ID);
    }

    /**
     * The order matters. The content view must be set before ButterKnife binds the views, marryId
     * must be read before initData uses it, and the presenter must exist before initData calls it.
     * The receiver is registered last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, "WeddingVenueActivity");
        setTitleBarActivityContentView(R.layout.activity_wedding_venue);

        unbinder = ButterKnife.bind(this);
        initLastIntentData();
        presenter = new WeddingVenuePresenter(this);
        hideTitle();
        initData();
        registerGiftReceiver();
    }

    /**
     * Undoes onCreate: unbinds the views, releases the presenter and unregisters the receiver that
     * registerGiftReceiver added.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        presenter.onDestory();
        unregisterReceiver(giftResultReceiver);
    }

    /**
     * Called by the gift popup when the user sends. It does nothing unless App.isSendDataEnable()
     * is true. Otherwise it broadcasts a marry gift request with the gift id, the recipient jid
     * from App.marryGiftReceiverJid, the notice flag, a fixed intimate value of "-1" and the
     * marriage id. The outcome comes back to giftResultReceiver.
     */
    @Override
    public void onSendGiftButtonClickCallback(
        Gifts gifts, boolean ischecked, boolean checkedIntimate) {
        if (!App.isSendDataEnable())
            return;
        Intent intent_sendgift = new Intent();
        intent_sendgift
            .setAction(Events.ACTION_REQUEST_GIVE_MARRY_GIFT_TO_USER);
        intent_sendgift.putExtra("id", gifts.getId());
        intent_sendgift
            .putExtra("jid", App.marryGiftReceiverJid);
        intent_sendgift.putExtra("notice", ischecked);
        intent_sendgift.putExtra("intimate", "-1");
        intent_sendgift.putExtra("marryId", marryId);
        sendBroadcast(intent_sendgift);
        // Cleared after each send request.
        App.isChooiceMarryGiftTo = false;
    }

    /**
     * The enter button is handled by presenter.handleEnter, which picks what happens, so a button
     * styled as unable still forwards the click.
     */
    @OnClick({R.id.tv_wedding_venue_send_gift,R.id.tv_wedding_venue_gift_list, R.id.tv_wedding_venue_enter ,R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_wedding_venue_send_gift:
                giveGifts();
                break;
            case R.id.tv_wedding_venue_gift_list:
                goListOfGiftPage();
                break;
            case R.id.tv_wedding_venue_enter:
                presenter.handleEnter();
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void setMarryInfo(MarryInfo marryInfo) {
        this.marryInfo = marryInfo;
    }

    /**
     * Receiving the title is what ends the loading state started in initData. Each name is passed
     * through StringUtils.handleStringTooLong with 5 before both go into the wedding_venue_title
     * format.
     */
    @Override
    public void setWeddingVenueTitle(String boymname, String girlname) {
        dismissLoadingProgress();
        String title = getString(R.string.wedding_venue_title,
            StringUtils.handleStringTooLong(boymname, 5, null),
            StringUtils.handleStringTooLong(girlname, 5, null));
        tvWeddingVenueTitle.setText(title);
    }

    /**
     * The couple's avatars are always loaded. The groomsman and bridesmaid are shown only when
     * their id is non-empty. When an id is empty, that avatar and its widget are set to GONE, and
     * nothing here makes them visible again.
     */
    @Override
    public void showAvatars(String bridegroomAvatar, String brideAvatar,
                            String groomsmanAvatar, String bridesmaidAvatar,
                            String groomsmanId, String bridesmaidId) {
        // Avatar values go through App.getBareFileId before loading.
        nivWeddingVenueBridegroomAvatar.loadImage(App.getBareFileId(bridegroomAvatar), false, 100, null);
        nivWeddingVenueBrideAvatar.loadImage(App.getBareFileId(brideAvatar), false, 100, null);
        if (!TextUtils.isEmpty(groomsmanId)) {
            nivWeddingVenueGroomsmanAvatar.loadImage(App.getBareFileId(groomsmanAvatar), false, 100, null);
        } else {
            nivWeddingVenueGroomsmanAvatar.setVisibility(View.GONE);
            ivWeddingVenueGroomsmanWidget.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bridesmaidId)) {
            nivWeddingVenueBridesmaidAvatar.loadImage(App.getBareFileId(bridesmaidAvatar), false, 100, null);
        } else {
            nivWeddingVenueBridesmaidAvatar.setVisibility(View.GONE);
            ivWeddingVenueBridesmaidWidget.setVisibility(View.GONE);
        }
    }

    @Override
    public void showBridePrice(String bridePrice) {
        // Uses the same getBareFileId conversion and loader arguments as showWeddingRing.
        ivWeddingVenueBrideprice.loadImage(App.getBareFileId(bridePrice),
                false,
                10,
                null,
                false,
                true,
                true);
    }

    @Override
    public void showDateAndTime(String date, String time) {
        // Text changes only when both parts are non-empty, and they are joined with one space. If
        // either is empty, the previous text stays.
        if (!TextUtils.isEmpty(date)&&!TextUtils.isEmpty(time)) {
            tvWeddingTime.setText(date + " " + time);
        }
    }

    /**
     * UNABLE and ENABLE both show the enter label with different background and text colours. HOME
     * uses the enabled colours with the home page label. Only the look changes; the button keeps
     * receiving clicks.
     */
    @Override
    public void showEnterButton(int type) {
        switch (type) {
            case TYPE_ENTER_BUTTON_UNABLE:
                tvWeddingVenueEnter.setBackgroundResource(R.drawable.wedding_corner_cdbfbf_120);
                tvWeddingVenueEnter.setTextColor(ContextCompat.getColor(this, R.color.grey_444344));
                tvWeddingVenueEnter.setText(R.string.enter);
                break;
            case TYPE_ENTER_BUTTON_ENABLE:
                tvWeddingVenueEnter.setBackgroundResource(R.drawable.wedding_corner_a418a9_120);
                tvWeddingVenueEnter.setTextColor(ContextCompat.getColor(this, R.color.btn_text_color));
                tvWeddingVenueEnter.setText(R.string.enter);
                break;
            case TYPE_ENTER_BUTTON_HOME:
                tvWeddingVenueEnter.setBackgroundResource(R.drawable.wedding_corner_a418a9_120);
                tvWeddingVenueEnter.setTextColor(ContextCompat.getColor(this, R.color.btn_text_color));
                tvWeddingVenueEnter.setText(R.string.home_page);
                break;
        }
    }

    @Override
    public void showFullDress(int scene) {
        AppUtils.setWeddingDressBg(scene,ivWeddingVenuePerson);
    }

    /**
     * Shows its fixed hint only for TYPE_TOAST_CANNOT_ENTER_WEDDING (0). Other types show nothing.
     */
    @Override
    public void showToastHint(int type) {
        if (type == TYPE_TOAST_CANNOT_ENTER_WEDDING) {
            MyToastUtil.getInstance().showToastOnCenter("婚礼还没开始，请稍后再来");
        }
    }

    /**
     * AppUtils.setWeddingBg applies the resource to the background view.
     */
    @Override
    public void showVenueBackground(int venueResId) {
        AppUtils.setWeddingBg(venueResId,ivWeddingVenueBg);
    }

    /**
     * A null or empty count leaves the current rank text as it is. Otherwise the count fills the
     * wedding_venue_rank format.
     */
    @Override
    public void showWeddingRanking(String nums) {
        if (TextUtils.isEmpty(nums)){
            return;
        }
        tvWeddingVenueRank.setText(getString(R.string.wedding_venue_rank, nums));
    }

    @Override
    public void showWeddingRing(String weddingRing) {
        ivWeddingVenueRing.loadImage(App.getBareFileId(weddingRing),
                false,
                10,
                null,
                false,
                true,
                true);
    }

    /**
     * Listens only for the success and failure results that giftResultReceiver handles. It must be
     * paired with the unregisterReceiver call in onDestroy.
     */
    private void registerGiftReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Events.NOTIFY_UI_GIVE_GIFTS_SUCCESS);
        filter.addAction(Events.NOTIFY_UI_GIVE_GIFTS_FAIL);
        registerReceiver(giftResultReceiver, filter);
    }
}
