/*
 * Shows one sworn group's details: each member's avatar and seniority, the group's level name,
 * level icons, and progress toward the next level. All server work goes through broadcasts. The
 * request methods send an ACTION_REQUEST_* intent, and resultReceiver handles the matching
 * NOTIFY_UI_* replies. A successful details reply stores the members, the launcher's jid, the
 * server id and the name, then calls bindViews and refreshUi. The launcher's options, breaking the
 * group and the jinlanpu upgrade all act on that stored id. Gift sending records the gift's price,
 * so a later failure reply can show the recharge shortfall, using the gold balance learned from
 * the recharge package list reply.
 */
package com.elvavan.cnmeach.module.auditorium;

import com.elvavan.cnmeach.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlItemOnClickListener;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.DataUtils;
import com.elvavan.cnmeach.common.util.MyBalanceUtils;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.ShowGiftPopWindowsUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.WebViewManager;
import com.elvavan.cnmeach.common.util.popwindow.ALPopWindowUtils;
import com.elvavan.cnmeach.common.view.NewTitleView;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.common.view.gift.GiftPopWindow;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.wallet.MyWallet;

import java.util.ArrayList;

import net.dalrira.Bonus;
import net.dalrira.Fellow;
import net.dalrira.Gifts;
import net.dalrira.Intimate;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;

/**
 * The activity is its own click listener, pop-window callback and gift-send callback, so taps,
 * gift pop-window events and gift sends all come back to methods of this instance.
 */
public class SwornDetailsActivity extends TitleBarActivity implements View.OnClickListener, ALPopWindowUtils.NewPopWindowCallback, GiftPopWindow.OnSendGiftButtonClickCallback {

    private final String logTag = "SwornDetailsActivity";
    /**
     * Handed unchanged to the gift pop window as its dismiss listener; it holds whatever
     * setDismissCallback last stored.
     */
    private ALPopWindowUtils.NewPopWindowCallback dismissCallback;
    /**
     * Set to this activity just before the gift pop window opens, so the pop window calls
     * onSendGiftButtonClickCallback here.
     */
    private GiftPopWindow.OnSendGiftButtonClickCallback giftCallback;
    /**
     * Reloaded from the local database on every tap of the recharge-gift button, then filtered
     * down to the sworn gifts.
     */
    private ArrayList<Gifts> giftList;
    /**
     * Members from the last successful details reply. Index i matches avatar slot i, and the
     * profile and refresh code accept only lists of 2 to 5 entries.
     */
    private ArrayList<Fellow> fellows;
    /**
     * The whole last successful details reply; refreshUi reads the level, level name and progress
     * values from it.
     */
    private Intimate intimate;
    private ImageView messageHintView;
    private NewTitleView titleView;
    /**
     * Id taken from the launching intent and used only for the details request. Later requests use
     * intimateId from the reply instead.
     */
    private String swornId;
    /**
     * Defaults to true when the extra is absent. True shows the title-bar options button and hides
     * the edit and recharge-gift controls; false does the reverse.
     */
    private boolean isMyPage;

    /**
     * Five fixed slots; bindViews fills them, and refreshUi loads only as many as there are
     * members.
     */
    private NetworkedCacheableImageView avatarView0;
    private NetworkedCacheableImageView avatarView1;
    private NetworkedCacheableImageView avatarView2;
    private NetworkedCacheableImageView avatarView3;
    private NetworkedCacheableImageView avatarView4;
    private TextView seniorityView0;
    private TextView seniorityView1;
    private TextView seniorityView2;
    private TextView seniorityView3;
    private TextView seniorityView4;
    private TextView levelNameView;
    private TextView levelView;
    private LinearLayout starLayout;
    private ProgressBar progressBar;
    private TextView progressText;

    /**
     * The bottom bar, used as the anchor for the gift pop window; it stays null until the first
     * successful details reply reaches bindViews.
     */
    private View anchorView;
    /**
     * Server id from the details reply, sent with the break, jinlanpu and gift requests.
     */
    private String intimateId;
    /**
     * Jid of the member who launched the group. It decides which options are offered and which
     * toast follows a break.
     */
    private String launcherJid;
    private String swornName;

    /**
     * Handles every action added in registerReceivers, branching on the action string; each branch
     * reads its own extras.
     */
    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Runs for every action, so the loading indicator started by requestDetails,
            // requestBreakSworn or requestJinlanpu is cleared whatever the reply is.
            dismissLoadingProgress();
            if (Events.NOTIFY_UI_SWORN_DETAILS_RESULT.equals(action)) {
                Bundle bundle = intent.getBundleExtra("data");
                // Assumes the reply carries a "data" bundle holding an Intimate; the following
                // calls would throw if either were absent.
                intimate = (Intimate) bundle.getSerializable("intimate");
                fellows = intimate.getFellows();
                launcherJid = intimate.getLaunch();

                for (int i = 0; i < fellows.size(); i++) {
                }
                intimateId = intimate.getId();
                swornName = intimate.getName();
                // The error code comes as a string and is parsed with 0 as the supplied fallback.
                // Any code not listed below only hides the progress.
                int code = NumericUtils.parseInt(intimate.getErrorCode(), 0);
                switch (code) {
                    case 0:
                        // bindViews has to run first because refreshUi writes into the view fields
                        // it looks up.
                        bindViews();
                        refreshUi(isMyPage);
                        break;
                    case 101:
                        MyToastUtil.getInstance().showToastOnCenter(getString(R.string.INT_AUDITORIUM_STR_1));
                        break;
                    case 102:
                        MyToastUtil.getInstance().showToastOnCenter(getString(R.string.INT_NEARBY_RETRY_FAIL));
                        // For codes 102, 898 and 899, timeOutManage runs after the toast.
                        timeOutManage();
                        break;
                    case 898:
                        MyToastUtil.getInstance().showToastOnCenter(getString(R.string.INT_AUDITORIUM_STR_3));
                        timeOutManage();
                        break;
                    case 899:
                        MyToastUtil.getInstance().showToastOnCenter(getString(R.string.INT_AUDITORIUM_STR_5));
                        timeOutManage();
                        break;
                }
            } else if (Events.NOTIFY_UI_SWORN_BROKEN.equals(action)) {
                Bundle bundle = intent.getBundleExtra("data");
                // This local copy shadows the field, so a break reply leaves the stored details
                // untouched.
                Intimate intimate = (Intimate) bundle.getSerializable("intimate");
                int code = NumericUtils.parseInt(intimate.getErrorCode(), 0);
                String errorDesc = intimate.getErrorDesc();
                switch (code) {
                    case 0:
                        // launcherJid comes from the earlier details reply. The break option is
                        // only reachable through showOptionsDialog, which requires it to be
                        // non-empty first.
                        if (launcherJid.equals(App.myVcard.getJid())) {
                            MyToastUtil.getInstance().showToastOnCenter(getString(R.string.INT_AUDITORIUM_STR_4));
                        } else {
                            MyToastUtil.getInstance().showToastOnCenter(getString(R.string.INT_AUDITORIUM_STR_14));
                        }
                        // On success the page closes, since the group it shows no longer exists.
                        finish();
                        break;
                    case 101:
                        MyToastUtil.getInstance().showToastOnCenter(getString(R.string.INT_AUDITORIUM_STR_1));
                        break;
                    case 102:
                        MyToastUtil.getInstance().showToastOnCenter(getString(R.string.INT_AUDITORIUM_STR_2));
                        break;
                    // For codes 10001 to 10004, the server's own description wins when present;
                    // otherwise a local text for that code is shown.
                    case 10001:
                        if (TextUtils.isEmpty(errorDesc))
                            MyToastUtil.getInstance().showToastOnCenter(getResources().getString(R.string.INT_GIFT_ERROR_10001));
                        else
                            MyToastUtil.getInstance().showToastOnCenter(errorDesc);
                        break;
                    case 10002:
                        if (TextUtils.isEmpty(errorDesc))
                            MyToastUtil.getInstance().showToastOnCenter(getResources().getString(R.string.INT_GIFT_ERROR_10002));
                        else
                            MyToastUtil.getInstance().showToastOnCenter(errorDesc);
                        break;
                    case 10003:
                        if (TextUtils.isEmpty(errorDesc))
                            MyToastUtil.getInstance().showToastOnCenter(getResources().getString(R.string.INT_GIFT_ERROR_10003));
                        else
                            MyToastUtil.getInstance().showToastOnCenter(errorDesc);
                        break;
                    case 10004:
                        if (TextUtils.isEmpty(errorDesc))
                            MyToastUtil.getInstance().showToastOnCenter(getResources().getString(R.string.INT_GIFT_ERROR_10004));
                        else
                            MyToastUtil.getInstance().showToastOnCenter(errorDesc);
                        break;
                }
            } else if (Events.NOTIFY_UI_GET_JINLANPU.equals(action)) {
                Bundle bundle = intent.getBundleExtra("data");
                Intimate intimate = (Intimate) bundle.getSerializable("intimate");
                int code = NumericUtils.parseInt(intimate.getErrorCode(), 0);
                String errorDesc = intimate.getErrorDesc();
                switch (code) {
                    // Success hands off to the handler with what = 1, which opens the edit page;
                    // see handler below.
                    case 0:
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                        break;
                    case 101:
                        MyToastUtil.getInstance().showToastOnCenter(getString(R.string.INT_AUDITORIUM_STR_1));
                        break;
                    case 102:
                        MyToastUtil.getInstance().showToastOnCenter(getString(R.string.INT_AUDITORIUM_STR_2));
                        break;
                    case 898:
                        MyToastUtil.getInstance().showToastOnCenter(getString(R.string.INT_AUDITORIUM_STR_3));
                        timeOutManage();
                        break;
                    case 899:
                        MyToastUtil.getInstance().showToastOnCenter(getString(R.string.INT_AUDITORIUM_STR_5));
                        timeOutManage();
                        break;
                    case 10001:
                        if (TextUtils.isEmpty(errorDesc))
                            MyToastUtil.getInstance().showToastOnCenter(getResources().getString(R.string.INT_GIFT_ERROR_10001));
                        else
                            MyToastUtil.getInstance().showToastOnCenter(errorDesc);
                        break;
                    case 10002:
                        if (TextUtils.isEmpty(errorDesc))
                            MyToastUtil.getInstance().showToastOnCenter(getResources().getString(R.string.INT_GIFT_ERROR_10002));
                        else
                            MyToastUtil.getInstance().showToastOnCenter(errorDesc);
                        break;
                    case 10003:
                        if (TextUtils.isEmpty(errorDesc))
                            MyToastUtil.getInstance().showToastOnCenter(getResources().getString(R.string.INT_GIFT_ERROR_10003));
                        else
                            MyToastUtil.getInstance().showToastOnCenter(errorDesc);
                        break;
                    case 10004:
                        if (TextUtils.isEmpty(errorDesc))
                            MyToastUtil.getInstance().showToastOnCenter(getResources().getString(R.string.INT_GIFT_ERROR_10004));
                        else
                            MyToastUtil.getInstance().showToastOnCenter(errorDesc);
                        break;
                }
            } else if (Events.NOTIFY_UI_GIVE_GIFTS_SUCCESS.equals(action)) {
                Gifts gift = (Gifts) intent.getSerializableExtra("gift");
                String moneyType = intent.getStringExtra("moneytype");
                // The cost unit defaults to the gold label and switches to the yuanbao label only
                // for the yuanbao money type. For example, a gift costing 500 gold gives: success
                // text, gift name, use text, "500", gold label.
                String type = getString(R.string.str_shop_gold);

                if (Gifts.MONEY_TYPE_YUANBAO.equals(moneyType)) {
                    type = getString(R.string.str_my_wallet_yuanbao);
                }

                if (gift != null) {
                    String msg = getString(R.string.INT_GIFT_STR_SEND_GIFT_SUCCESS) +
                            gift.getName() + getString(R.string.INT_GIFT_STR_USE) + gift.getCost() + type;

                    MyToastUtil.getInstance().showCustomToastOnCenter(msg);
                }
                // Sent even when no gift extra arrived. The recharge package list reply then
                // refreshes goldAmount for later shortfall messages.
                sendBroadcast(new Intent(Events.ACTION_REQUEST_RECHARGE_PACKAGE_LIST));
            } else if (Events.NOTIFY_UI_GIVE_GIFTS_FAIL.equals(action)) {
                // A missing code extra reads as 0 and shows nothing.
                int errorCode = intent.getIntExtra("code", 0);
                if (errorCode != 0) {
                    if (errorCode == 404) {
                        MyToastUtil.getInstance().showToastOnCenter(getString(2131624405) + errorCode);
                    } else if (errorCode == 405) {
                        // 405 opens the recharge dialog, whose shortfall uses giftPrice stored by
                        // the last gift send.
                        showRechargeDialog();
                    } else if (errorCode == 406) {
                        MyToastUtil.getInstance().showToastOnCenter(getString(R.string.INT_GIFT_STR_GIVE_FAIL_4) + errorCode);
                    } else if (errorCode == 407) {
                        MyToastUtil.getInstance().showToastOnCenter(getString(R.string.INT_GIFT_STR_GIVE_FAIL_5) + errorCode);
                    } else if (errorCode == 601) {
                        // 601 and 602 both go to showGiftErrorDialog, which picks the gold or
                        // jindou wording from the code.
                        showGiftErrorDialog(errorCode);
                    } else if (errorCode == 602) {
                        showGiftErrorDialog(errorCode);
                    } else if (errorCode == 816) {
                        MyToastUtil.getInstance().showCenterToastOnCenter(getString(R.string.INT_AIBEI_CAOGAO));
                    } else if (errorCode == 620) {
                        // 620 and 621 share the same message text.
                        MyToastUtil.getInstance().showToastOnCenter(getResources().getString(R.string.str_gift_errcode_620));
                    } else if (errorCode == 621) {
                        MyToastUtil.getInstance().showToastOnCenter(getResources().getString(R.string.str_gift_errcode_620));
                    } else if (errorCode == 622) {
                        MyToastUtil.getInstance().showToastOnCenter(getResources().getString(R.string.str_gift_errcode_622));
                    } else {
                        // Any unlisted non-zero code shows the generic failure text with the code
                        // appended, for example the fail text followed by "999".
                        MyToastUtil.getInstance().showCenterToastOnCenter(getString(R.string.INT_GIFT_STR_GIVE_FAIL) + errorCode);
                    }
                }
            } else if (action.equals(Events.NOTIFY_UI_GET_RECHARGE_PACKAGE_LIST)) {
                String gold = intent.getStringExtra("gold");
                String yuanbao = intent.getStringExtra("yuanbao");

                // Only an all-digit value replaces goldAmount, for example "1200" sets it to 1200.
                // Otherwise the earlier value, or -1, stays.
                if (!StringUtil.isEmpty(gold) && isNumeric(gold)) {
                    SwornDetailsActivity.this.goldAmount = Integer.parseInt(gold);
                    String.format(getString(R.string.activity_my_wallet_gold_format), SwornDetailsActivity.this.goldAmount);
                }

                if (!StringUtil.isEmpty(yuanbao)) {
                    // yuanbaoAmount is only updated when the value is all digits.
                    if (isNumeric(yuanbao)) {
                        SwornDetailsActivity.this.yuanbaoAmount = Integer.parseInt(yuanbao);
                    }
                    String.format(getString(R.string.activity_my_wallet_gold_yuanbao_format), SwornDetailsActivity.this.goldAmount, SwornDetailsActivity.this.yuanbaoAmount);
                }
            } else if (Events.NOTIFY_UI_SWORN_RED_PACKET.equals(action)) {
                Bundle bundle = intent.getBundleExtra("data");
                Bonus bonus = (Bonus) bundle.getSerializable("bonus");
                // "jindou" is shown with the yuanbao label and "gold" with the gold label. Any
                // other type string is shown as it is.
                String type = bonus.getType();
                if ("jindou".equals(type)) {
                    type = getResources().getString(R.string.str_my_wallet_yuanbao);
                } else if ("gold".equals(type)) {
                    type = getResources().getString(R.string.str_shop_gold);
                }
                // A toast appears only when the bonus reports a reward; amount and unit fill the
                // two format slots.
                if (bonus.isHaveReward()) {
                    String amount = bonus.getAmount();
                    String str = String.format(getResources().getString(R.string.INT_FIGHT_STR_30), amount, type);
                    MyToastUtil.getInstance().showCenterToastOnCenter(str);
                }
            }
        }
    };
    /**
     * Price of the last gift sent, kept as a decimal string. It stays "0" until a gift is sent,
     * which makes both shortfall methods return 0.
     */
    private String giftPrice = "0";

    /**
     * Clears the layout before drawing, so repeated refreshes never stack icons. Level 0 draws a
     * single icon. A negative level draws none, because both the quotient loop and the re > 0 test
     * fail.
     */
    private void drawLevelStars(LinearLayout starLayout, int level) {
        showView(starLayout);
        starLayout.removeAllViews();
        if (level == 0) {
            ImageView gold = new ImageView(SwornDetailsActivity.this);
            gold.setPadding(5, 0, 5, 0);
            gold.setImageResource(R.drawable.jinlanpu_liang);
            starLayout.addView(gold);
        } else {
            // One large icon per 16 levels, one medium per 4 of the rest, one small per remaining level
            int large = level / 16;
            if (large > 0) {
                for (int i = 0; i < large; i++) {
                    ImageView gold = new ImageView(SwornDetailsActivity.this);
                    gold.setPadding(5, 0, 5, 0);
                    gold.setImageResource(R.drawable.jinlanpu_zhong);
                    starLayout.addView(gold);
                }
            }
            // Worked example: level 23 gives 23 / 16 = 1 large icon, and re = 7 gives 7 / 4 = 1
            // medium and 7 % 4 = 3 small, five icons in all.
            int re = level % 16;
            if (re > 0) {
                int medium = re / 4;
                if (medium > 0) {
                    for (int i = 0; i < medium; i++) {
                        ImageView gold = new ImageView(SwornDetailsActivity.this);
                        gold.setPadding(5, 0, 5, 0);
                        gold.setImageResource(R.drawable.jinlanpu_xiao);
                        starLayout.addView(gold);
                    }
                }
                int small = re % 4;
                if (small > 0) {
                    for (int i = 0; i < small; i++) {
                        ImageView gold = new ImageView(SwornDetailsActivity.this);
                        gold.setPadding(5, 0, 5, 0);
                        gold.setImageResource(R.drawable.jinlanpu_mie);
                        starLayout.addView(gold);
                    }
                }
            }
        }
    }

    /**
     * Does nothing unless the stored member list has 2 to 5 entries. It passes a User carrying
     * only the member's username as jid to the profile page.
     */
    private void openFellowProfile(int workIndex) {
        if (fellows != null && fellows.size() >= 2 && fellows.size() <= 5) {

            String username = fellows.get(workIndex).getUsername();
            User user = new User();
            user.setJid(username);
            Intent intent = new Intent(SwornDetailsActivity.this, NewFriendInfo.class);
            intent.putExtra("user", user);

            startMyActivity(intent);
        }

    }

    /**
     * -1 means the balance is not known yet; getGoiddifference ignores any value of 0 or below.
     */
    private long goldAmount = -1;

    private long yuanbaoAmount = -1;

    /**
     * Builds the give-gift request for the receiver held in App.swornGiftReceiverJid, tagged with
     * this group's intimateId.
     */
    @Override
    public void onSendGiftButtonClickCallback(Gifts gift, boolean notice, boolean toChatRoom) {

        Intent intent = new Intent();
        intent.setAction(Events.ACTION_REQUEST_GIVE_GIFT_TO_USER);
        intent.putExtra("id", gift.getId());
        intent.putExtra("jid", App.swornGiftReceiverJid);
        intent.putExtra("notice", notice);
        intent.putExtra("intimate", intimateId);
        try {
            // Tries the price for the current user first; a NumberFormatException falls back to
            // the gift's base price, and the result is kept as a string.
            int i = Integer.parseInt(gift.getPriceOf(App.myVcard));
            giftPrice = i+"";
        } catch (NumberFormatException e) {
            int i = Integer.parseInt(gift.getPrice());
            giftPrice = i+"";
        }

        // giftPrice is already set when the request goes out, so a failure reply sees the price of
        // this gift.
        sendBroadcast(intent);
        // Clears the shared choose-receiver flag once the request is sent.
        App.isChooiceSwornGiftTo = false;
    }

    @Override
    public void onPopWindowClosed() {

    }

    public void setCallback(GiftPopWindow.OnSendGiftButtonClickCallback giftCallback) {
        this.giftCallback = giftCallback;
    }

    public void setDismissCallback(ALPopWindowUtils.NewPopWindowCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    @Override
    public void onClick(View v) {
        // The five avatar ids map to member indexes 0 to 4, and openFellowProfile checks the list
        // size before using them.
        switch (v.getId()) {
            case R.id.arise_profile0:
                openFellowProfile(0);
                break;
            case R.id.arise_profile1:
                openFellowProfile(1);
                break;
            case R.id.arise_profile2:
                openFellowProfile(2);
                break;
            case R.id.arise_profile3:
                openFellowProfile(3);
                break;
            case R.id.arise_profile4:
                openFellowProfile(4);
                break;
            case R.id.tv_jinlanpu_prompt:
                WebViewManager.getInstance().gotoRenownValueActivity(SwornDetailsActivity.this, getString(R.string.INT_AUDITORIUM_STR_35));
                break;
            case R.id.title_bar_back:
                this.finish();
                break;
             case R.id.ll_recharge_gift:
                 giftList = App.dbUtil.loadCurGiftsListByCategory();
                 ArrayList<Gifts> gifts = new ArrayList<>();
                 // Keeps only the gifts with ids "482", "483" and "484", in database order, and
                 // stops once three are found.
                 for (int i = 0; i < giftList.size(); i++) {
                     if (giftList.get(i).getId().equals("482") || giftList.get(i).getId().equals("483")
                             || giftList.get(i).getId().equals("484")) {
                         gifts.add(giftList.get(i));
                         if (gifts.size() == 3) {
                             break;
                         }
                     }
                 }

                 String format = getResources().getString(R.string.str_sworn_charge_gift);

                 // Registers this activity so the pop window's send button comes back to
                 // onSendGiftButtonClickCallback.
                 setCallback(SwornDetailsActivity.this);
                 ShowGiftPopWindowsUtil.getInstance().sendSwornGift(App.ctx, anchorView, gifts, 0, giftCallback, "SwornDetailsActivity", dismissCallback, false, fellows, format);
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        requestDetails();
        App.swornNameData = null;
        App.swornIdData = null;
        App.fellowListData = null;
    }

    @Override
    public void handleShowNewMessageAnimation(ALXmppEvent event) {
        super.handleShowNewMessageAnimation(event);
        // Beyond the base handling, only the new-message-hint event is animated on this page's
        // hint icon.
        if (event.getType() == ALXmppEventType.SHOW_NEW_MESSAGE_HINT) {
            DataUtils.setNewMessageHintAnim(this, messageHintView);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, "SwornDetailsActivity");
        setTitleBarActivityContentView(R.layout.sworn_details_view);
        hideTitleBar();
        titleView = (NewTitleView) findViewById(R.id.titleView);
        titleView.setTitleBackground(R.color.title_select_bg);
        titleView.setBackOnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setRightTextButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptionsDialog();
            }
        });


        swornId = getIntent().getStringExtra("swornId");
        isMyPage = getIntent().getBooleanExtra("isMyPage", true);

        messageHintView = (ImageView) findViewById(R.id.iv_newmessage_hint);

        loadBitmapDrawable();
        // The receiver is registered before the first request is sent, so the reply can reach it.
        registerReceivers();
        requestDetails();
    }

    @Override
    public void loadBitmapDrawable() {
        super.loadBitmapDrawable();
    }

    @Override
    public void destroyBitmapDrawable() {
        super.destroyBitmapDrawable();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyBitmapDrawable();
        App.getApplication(SwornDetailsActivity.this).getBitmapCache().trimMemory(true, "SwornDetailsActivity");
        unregisterReceiver(resultReceiver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        App.getApplication(SwornDetailsActivity.this).getBitmapCache().trimMemory(false, "SwornDetailsActivity");
    }

    /**
     * Sends the group's server id. Nothing is sent, and no progress is shown, while
     * App.isSendDataEnable() is false.
     */
    private void requestBreakSworn() {
        if (App.isSendDataEnable()) {
            showLoadingProgress();
            Intent intent = new Intent();
            intent.setAction(Events.ACTION_REQUEST_SWORN_BROKEN);
            intent.putExtra("swornId", intimateId);
            sendBroadcast(intent);
        }
    }

    /**
     * Same pattern as requestBreakSworn; a successful reply arrives as NOTIFY_UI_GET_JINLANPU.
     */
    private void requestJinlanpu() {
        if (App.isSendDataEnable()) {
            showLoadingProgress();
            Intent intent = new Intent();
            intent.setAction(Events.ACTION_REQUEST_GET_JINLANPU);
            intent.putExtra("swornId", intimateId);
            sendBroadcast(intent);
        }
    }


    /**
     * Uses swornId from the launching intent, because intimateId is unknown before the first
     * reply.
     */
    private void requestDetails() {
        if (App.isSendDataEnable()) {
            showLoadingProgress();
            Intent intent = new Intent();
            intent.setAction(Events.ACTION_REQUEST_SWORN_DETAILS);
            intent.putExtra("swornId", swornId);
            sendBroadcast(intent);
        }
    }

    /**
     * Does nothing until a details reply has set launcherJid. The launcher gets [upgrade, break,
     * cancel]; others get [break, cancel]. Tapping cancel matches no branch and only dismisses the
     * dialog.
     */
    private void showOptionsDialog() {
        if (TextUtils.isEmpty(launcherJid)) {
            return;
        }
        String[] items = null;
        final boolean isLauncher;
        if (launcherJid.equals(App.myVcard.getJid())) {
            isLauncher = true;
            items = new String[]{getString(R.string.INT_AUDITORIUM_STR_32), getString(R.string.INT_AUDITORIUM_STR_23), getString(R.string.CANCEL)};
        } else {
            isLauncher = false;
            items = new String[]{getString(R.string.INT_AUDITORIUM_STR_21), getString(R.string.CANCEL)};
        }
        final AlertDialogCreator dialogCreator = AlertDialogCreator.createNoButtonWithListItemDialog(SwornDetailsActivity.this, false, items);
        dialogCreator.setTitle(getString(R.string.INT_AUDITORIUM_STR_33));
        dialogCreator.setItemClickListener(new AlItemOnClickListener() {
            @Override
            public void OnClick(int position) {
                dialogCreator.dismissDialog();
                if (isLauncher) {
                    if (position == 0) {
                        showJinlanpuDialog();
                    } else if (position == 1) {
                        showBreakDialog();
                    }
                } else {
                    if (position == 0) {
                        showBreakDialog();
                    }
                }
            }
        });
        dialogCreator.showDialog();
    }

    /**
     * Only the left button is given a listener; it sends the break request.
     */
    private void showBreakDialog() {
        final AlertDialogCreator dialogCreator = AlertDialogCreator.createTwoButtonNormalDialog(SwornDetailsActivity.this, false);
        dialogCreator.setMessage(String.format(getResources().getString(R.string.INT_AUDITORIUM_STR_16), "10000"));
        dialogCreator.setLeftKeyListener(new AlOnClickListener() {
            @Override
            public void onClick() {
                requestBreakSworn();
            }
        });
        dialogCreator.showDialog();
    }

    /**
     * The left button sends the jinlanpu request; its success reply leads to the edit page via
     * handler.
     */
    private void showJinlanpuDialog() {
        final AlertDialogCreator dialogCreator = AlertDialogCreator.createTwoButtonNormalDialog(SwornDetailsActivity.this, false);
        dialogCreator.setMessage(String.format(getResources().getString(R.string.update_gold), "100000"));
        dialogCreator.setLeftKeyListener(new AlOnClickListener() {
            @Override
            public void onClick() {
                requestJinlanpu();
            }
        });
        dialogCreator.showDialog();
    }

    /**
     * Both dialog styles carry the same message and send the left button to the wallet page. The
     * shortfall comes from giftPrice and goldAmount, so an unknown balance shows the full price.
     */
    private void showRechargeDialog() {
        String formatMessage = String.format(getResources().getString(R.string.int_gift_purchase), getGoiddifference());

        if (!App.isUseNewDialog) {
            final AlertDialogUtil alertDialogUtil = new AlertDialogUtil(SwornDetailsActivity.this, false, false, getResources().getString(R.string.activity_my_wallet_gold_recharge_gold), formatMessage, null);
            alertDialogUtil.setRightButtonName(getString(R.string.CANCEL));
            alertDialogUtil.setRightKeySelector(R.drawable.btn_cancel_selector);
            alertDialogUtil.setRightKeyListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialogUtil.dismissDialog();
                }
            });
            alertDialogUtil.setLeftKeyListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialogUtil.dismissDialog();

                    Intent intent = new Intent(SwornDetailsActivity.this, MyWallet.class);
                    startMyActivity(intent);
                }
            });
            alertDialogUtil.showDialog();
        } else {
            final AlertDialogCreator alertDialogCreator = AlertDialogCreator.createTwoButtonNormalDialog(SwornDetailsActivity.this, false);
            alertDialogCreator.setTitle(getString(R.string.activity_my_wallet_gold_recharge_gold));
            alertDialogCreator.setMessage(formatMessage);
            alertDialogCreator.setLeftKeyListener(new AlOnClickListener() {
                @Override
                public void onClick() {
                    alertDialogCreator.dismissDialog();
                    Intent intent = new Intent(SwornDetailsActivity.this, MyWallet.class);
                    startMyActivity(intent);
                }
            });
            alertDialogCreator.showDialog();
        }
    }

    /**
     * Runs on every successful details reply. It looks the views up again, sets visibility by
     * isMyPage, then attaches the click listeners.
     */
    private void bindViews() {
        showView(R.id.ll_sworn_details);
        avatarView0 = (NetworkedCacheableImageView) findViewById(R.id.arise_profile0);
        avatarView1 = (NetworkedCacheableImageView) findViewById(R.id.arise_profile1);
        avatarView2 = (NetworkedCacheableImageView) findViewById(R.id.arise_profile2);
        avatarView3 = (NetworkedCacheableImageView) findViewById(R.id.arise_profile3);
        avatarView4 = (NetworkedCacheableImageView) findViewById(R.id.arise_profile4);

        seniorityView0 = (TextView) findViewById(R.id.tv_seniority0);
        seniorityView1 = (TextView) findViewById(R.id.tv_seniority1);
        seniorityView2 = (TextView) findViewById(R.id.tv_seniority2);
        seniorityView3 = (TextView) findViewById(R.id.tv_seniority3);
        seniorityView4 = (TextView) findViewById(R.id.tv_seniority4);
        levelNameView = (TextView) findViewById(R.id.tv_jinlanpu_level_name);
        levelView = (TextView) findViewById(R.id.tv_jinlanpu_level_str);
        starLayout = (LinearLayout) findViewById(R.id.ll_jinlanpu_level_star);

        progressBar = (ProgressBar) findViewById(R.id.pb_jinlanpu);
        progressText = (TextView) findViewById(R.id.tv_progress);

        // Kept as the anchor for the gift pop window opened from onClick.
        anchorView = findViewById(R.id.ll_bottom);

        if (isMyPage) {
            titleView.getRightEditOrSaveTextView().setVisibility(View.VISIBLE);
            hideView(R.id.edit_sworn);
            hideView(R.id.ll_recharge_gift);
        } else {
            showView(R.id.edit_sworn);
            showView(R.id.ll_recharge_gift);
            titleView.getRightEditOrSaveTextView().setVisibility(View.GONE);
        }

        // Listeners are attached here, so avatar taps do nothing until the first successful
        // details reply.
        bindClickListeners();
    }

    private void bindClickListeners() {
        findViewById(R.id.ll_recharge_gift).setOnClickListener(this);
        findViewById(R.id.tv_jinlanpu_prompt).setOnClickListener(this);
        avatarView0.setOnClickListener(this);
        avatarView1.setOnClickListener(this);
        avatarView2.setOnClickListener(this);
        avatarView3.setOnClickListener(this);
        avatarView4.setOnClickListener(this);
    }

    /**
     * Shortfall in gold for the last gift: price minus goldAmount, for example 500 - 200 = 300.
     * When goldAmount is 0 or not yet known, the full price is returned. A price string that is empty or not all
     * digits gives 0.
     */
    public int getGoiddifference() {
        int i = 0;
        // The \d* test, together with the length check, rejects signs and decimals, so only plain
        // digit strings reach parseInt.
        if (giftPrice != null && giftPrice.length() > 0 && giftPrice.matches("\\d*")) {
            i = Integer.parseInt(giftPrice);
            if (goldAmount > 0) {
                i = (int) (i - goldAmount);
            }
        }
        return i;
    }

    /**
     * Asks MyBalanceUtils for the difference in gold, or in jindou when isJindou is true, and
     * returns its absolute value. A price that is empty or not all digits gives 0.
     */
    public long getGoiddifference(boolean isJindou) {
        final long balance;
        if (giftPrice != null && giftPrice.length() > 0 && giftPrice.matches("\\d*")) {
            int i = Integer.parseInt(giftPrice);
            if (!isJindou) {
                balance = MyBalanceUtils.getDiference(i);
            } else {
                balance = MyBalanceUtils.myJindouDiference(i);
            }
        } else {
            balance = 0;
        }
        return Math.abs(balance);
    }

    /**
     * Lists every action resultReceiver handles. From Android 13 on, the receiver is registered as
     * not exported, so other apps' broadcasts do not reach it.
     */
    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Events.NOTIFY_UI_SWORN_DETAILS_RESULT);
        filter.addAction(Events.NOTIFY_UI_SWORN_BROKEN);
        filter.addAction(Events.NOTIFY_UI_GET_JINLANPU);
        filter.addAction(Events.NOTIFY_UI_SWORN_RED_PACKET);
        filter.addAction(Events.NOTIFY_UI_GIVE_GIFTS_SUCCESS);
        filter.addAction(Events.NOTIFY_UI_GIVE_GIFTS_FAIL);
        filter.addAction(Events.NOTIFY_UI_GET_RECHARGE_PACKAGE_LIST);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(resultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(resultReceiver, filter);
        }
    }

    /**
     * Scans from the last character back and fails on any character outside '0' to '9'. "-5" and
     * "1.5" are rejected, while an empty string passes.
     */
    private boolean isNumeric(String str) {
        for (int i = str.length(); --i >= 0; ) {
            char c = str.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }

    /**
     * Code 602 switches to the jindou wording and the jindou difference; any other code uses the
     * gold wording and the gold difference.
     */
    private void showGiftErrorDialog(int errorCode) {
        String promptString = getResources().getString(R.string.int_gift_purchase);
        boolean isJindou;
        if (errorCode == 602) {
            promptString = getResources().getString(R.string.int_jindou_purchase);
            isJindou = true;
        } else {
            isJindou = false;
        }
        String formatMessage = String.format(promptString, getGoiddifference(isJindou));

        if (!App.isUseNewDialog) {
            final AlertDialogUtil alertDialogUtil = new AlertDialogUtil(SwornDetailsActivity.this, false, false, getResources().getString(R.string.activity_my_wallet_gold_recharge_gold), formatMessage, null);
            alertDialogUtil.setRightButtonName(getString(R.string.CANCEL));
            alertDialogUtil.setRightKeySelector(R.drawable.btn_cancel_selector);
            alertDialogUtil.setRightKeyListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialogUtil.dismissDialog();
                }
            });
            alertDialogUtil.setLeftKeyListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialogUtil.dismissDialog();

                    Intent intent = new Intent(SwornDetailsActivity.this, MyWallet.class);
                    startMyActivity(intent);
                }
            });
            alertDialogUtil.showDialog();
        } else {
            final AlertDialogCreator alertDialogCreator = AlertDialogCreator.createTwoButtonNormalDialog(SwornDetailsActivity.this, false);
            alertDialogCreator.setMessage(formatMessage);
            alertDialogCreator.setTitle(getString(R.string.activity_my_wallet_gold_recharge_gold));
            alertDialogCreator.setLeftKeyListener(new AlOnClickListener() {
                @Override
                public void onClick() {
                    alertDialogCreator.dismissDialog();
                    Intent intent = new Intent(SwornDetailsActivity.this, MyWallet.class);
                    startMyActivity(intent);
                }
            });
            alertDialogCreator.showDialog();
        }
    }


    private void refreshUi(boolean isMyPage) {
        // Returns early, leaving the views as they were, when there is no member list or it has
        // fewer than 2 or more than 5 entries.
        if (fellows == null) return;
        int fellowSize = fellows.size();

        if (fellowSize < 2 || fellowSize > 5) return;

        if (isMyPage) {
            titleView.getRightEditOrSaveTextView().setVisibility(View.VISIBLE);
            hideView(R.id.edit_sworn);
            hideView(R.id.ll_recharge_gift);
        } else {
            showView(R.id.edit_sworn);
            showView(R.id.ll_recharge_gift);
            titleView.getRightEditOrSaveTextView().setVisibility(View.GONE);
        }

        titleView.setTitleText(swornName);

        levelNameView.setText(intimate.getLevelName());
        String levelStr = String.format(getResources().getString(R.string.jinlanpu_level_str), intimate.getLevel());
        levelView.setText(levelStr);
        int level = NumericUtils.parseInt(intimate.getLevel(), 0);
        drawLevelStars(starLayout, level);

        int progress = 0;
        // Progress is a whole percentage, tache * 100 / upTache; for example, 30 and 120 give 25.
        // When either value is null, the bar stays at 0.
        if (!StringUtil.isNull(intimate.getTache()) && !StringUtil.isNull(intimate.getUpTache())) {
            progress = (int) (Long.parseLong(intimate.getTache()) * 100 / Long.parseLong(intimate.getUpTache()));
        }
        progressBar.setProgress(progress);
        progressBar.setMax(100);
        // The text shows both raw strings, for example "30/120".
        String text = intimate.getTache() + "/" + intimate.getUpTache();
        progressText.setText(text);

        showView(R.id.av_bg1);
        showView(R.id.av_bg2);
        // Slots 0 and 1 are always filled, since at least two members are guaranteed above. The
        // switch below fills or hides slots 3 to 5.
        avatarView0.loadImage(App.getBareFileId(fellows.get(0).getAvatar()), false, 100.0f, "SwornDetailsActivity");
        avatarView1.loadImage(App.getBareFileId(fellows.get(1).getAvatar()), false, 100.0f, "SwornDetailsActivity");
        seniorityView0.setText(fellows.get(0).getSeniority());
        seniorityView1.setText(fellows.get(1).getSeniority());

        switch (fellowSize) {
            case 2:
                hideView(R.id.av_bg3);
                hideView(R.id.av_bg4);
                hideView(R.id.av_bg5);
                break;
            case 3:
                avatarView2.loadImage(App.getBareFileId(fellows.get(2).getAvatar()), false, 100.0f, "SwornDetailsActivity");
                seniorityView2.setText(fellows.get(2).getSeniority());
                showView(R.id.av_bg3);
                hideView(R.id.av_bg4);
                hideView(R.id.av_bg5);
                break;
            case 4:
                avatarView2.loadImage(App.getBareFileId(fellows.get(2).getAvatar()), false, 100.0f, "SwornDetailsActivity");
                avatarView3.loadImage(App.getBareFileId(fellows.get(3).getAvatar()), false, 100.0f, "SwornDetailsActivity");
                seniorityView2.setText(fellows.get(2).getSeniority());
                seniorityView3.setText(fellows.get(3).getSeniority());
                showView(R.id.av_bg3);
                showView(R.id.av_bg4);
                hideView(R.id.av_bg5);
                break;
            case 5:
                avatarView2.loadImage(App.getBareFileId(fellows.get(2).getAvatar()), false, 100.0f, "SwornDetailsActivity");
                avatarView3.loadImage(App.getBareFileId(fellows.get(3).getAvatar()), false, 100.0f, "SwornDetailsActivity");
                avatarView4.loadImage(App.getBareFileId(fellows.get(4).getAvatar()), false, 100.0f, "SwornDetailsActivity");
                seniorityView2.setText(fellows.get(2).getSeniority());
                seniorityView3.setText(fellows.get(3).getSeniority());
                seniorityView4.setText(fellows.get(4).getSeniority());
                showView(R.id.av_bg3);
                showView(R.id.av_bg4);
                showView(R.id.av_bg5);
                break;
        }
    }

    /**
     * Created on the thread that builds the activity, so handleMessage runs there. Only what = 1,
     * sent after a successful jinlanpu reply, is handled.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                App.isFromNoAgainSworn = true;
                Intent intent = new Intent(SwornDetailsActivity.this, GuanGongMiaoActivity.class);
                intent.putExtra("intimateId", intimateId);
                intent.putExtra("isEditSworn", true);
                // These App fields carry the name, id and member list to the edit page; onRestart
                // clears them once this page comes back.
                App.swornNameData = swornName;
                App.swornIdData = intimateId;
                App.fellowListData = fellows;
                startMyActivity(intent);
            }
        }
    };

}
