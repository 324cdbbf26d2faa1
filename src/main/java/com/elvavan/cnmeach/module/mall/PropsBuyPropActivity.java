/*
 * Shows one shop prop with its purchase options and runs the buy flow. onCreate reads the prop
 * from the intent, checks it against the local table App.dbUtil, finds the views, registers
 * receiver and broadcasts requests for the prop's purchase info and the user's balance; the
 * replies fill propList, currentProp, buyCount and canBuy, and refreshView rebuilds the option
 * rows. Car ownership arrives in onEventMainThread and is kept in carCheckResult for
 * refreshBuyState. A buy tap becomes a message to handler, which picks a replace, detail or
 * confirm dialog; confirming calls requestBuy, whose callback only posts result messages back to
 * handler.
 */
package com.elvavan.cnmeach.module.mall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.DataUtils;
import com.elvavan.cnmeach.common.util.MyBalanceUtils;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.common.util.animation.AnimationUtils;
import com.elvavan.cnmeach.common.util.animation.AnimationUtils.AnimationType;
import com.elvavan.cnmeach.common.view.MoneyBannerView;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.account.AccountManager;
import com.elvavan.cnmeach.module.backpack.MyPackageActivity;
import com.elvavan.cnmeach.module.browser.WebViewActivity;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.piazza.PlazaSelectUserActivity;
import com.elvavan.cnmeach.module.wallet.MyWallet;
import com.elvavan.cnmeach.module.weiboshare.ShareContentParam;
import com.elvavan.cnmeach.module.weiboshare.WeiboShareUtil;
import com.bun.miitmdid.R;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import net.dalrira.BuyPrivilegeResult;
import net.dalrira.ConsumePackage;
import net.dalrira.HttpResultWrap;
import net.dalrira.Prop;
import net.dalrira.WebPageConfig;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.CheckIsBuy;
import net.calnovan.HttpDataAsynHelper;
import net.calnovan.IQSender;
import net.calnovan.TalreraService;

public class PropsBuyPropActivity extends TitleBarActivity {
    private final String TAG = "PropsBuyPropActivity";

    /**
     * Collects the three actions the receiver answers to; registerReceivers adds them to this same
     * object on every call before registering.
     */
    private IntentFilter propsFilter = new IntentFilter();

    private NetworkedCacheableImageView giftIcon;
    private TextView countText;
    private LinearLayout propListLayout;
    private LayoutInflater inflater = null;
    /**
     * Purchase options from the last NOTIFY_UI_GET_CURRENT_BUY_PROPS_INFO reply that carried a
     * non-empty list; it is cleared and refilled, never merged. refreshView makes one row per
     * entry and preselects the first.
     */
    private ArrayList<Prop> propList = new ArrayList<Prop>();
    private TextView descText;
    /**
     * Prop passed in the intent as "prop"; swapped for the local table copy when data_from_db is
     * true. It can be null, and most methods check for that before reading it.
     */
    private Prop prop = null;
    /**
     * Prop the server reports as the user's current one in the "curprop" extra. A reply without it
     * leaves the previous value, and a successful buy marks it bought in place.
     */
    private Prop currentProp = null;
    /**
     * Option waiting in the detail or confirm dialog; the detail dialog's buttons clear it once
     * pressed, while the confirm dialog leaves it set.
     */
    private Prop pendingProp = null;
    /**
     * Local table entry for prop's id, looked up once in onCreate. When it is missing the activity
     * finishes right there, so later code reaches it as non-null whenever prop had an id.
     */
    private Prop dbProp = null;
    /**
     * Number from the "propBuyCount" extra, formatted into the count text by refreshView and
     * refreshBuyState.
     */
    private int buyCount = 0;
    private TextView actionText;
    private ArrayList<ConsumePackage> subscriptionList = new ArrayList<ConsumePackage>();
    /**
     * Durations are seconds: a day is 86,400 and a month is fixed at 30 days, 2,592,000. Integer
     * division then gives whole months, so 7,776,000 seconds counts as 3 and anything below 30
     * days counts as 0.
     */
    private long daySeconds = 24 * 3600;
    private long monthSeconds = 30 * daySeconds;
    /**
     * Package-visible so click listener classes in the same package can dismiss it;
     * dismissAllDialogs dismisses it and sets it back to null.
     */
    AlertDialogUtil shareDialog = null;
    private ImageView boughtIcon;
    private MoneyBannerView moneyBanner;
    /**
     * Last ownership answer received by onEventMainThread; null until one arrives, and
     * refreshBuyState does nothing while it is null.
     */
    private CheckIsBuy.CheckBuyCar carCheckResult;
    private AlertDialogUtil walletDialog = null;
    private AlertDialogUtil famousDialog = null;
    private LinearLayout extraLayout;
    private RelativeLayout bottomBar;
    private TextView priceText;
    private ImageView famLevelIcon;
    /**
     * Option whose row is highlighted. refreshView sets it to the first row and row clicks change
     * it; the buy button sends it to handler, or shows a toast when it is null.
     */
    Prop selectedProp;
    private TextView buyButton;
    private LinearLayout propsLayout;
    /**
     * Value of the "data_from_db" extra, default false.
     */
    private boolean dataFromDb;

    /**
     * Asks for the share menu by broadcasting Events.ACTION_REQUEST_SHOW_SHARE_DIALOG with the
     * default menu items and a ShareContentParam of type 6 carrying the user's nickname; the
     * dialog is shown by whatever receives that broadcast.
     */
    final void share() {
            ShareContentParam param = new ShareContentParam();
            param.mShareType = 6;
            param.mNick = App.myVcard.getNick();
            ArrayList<WeiboShareUtil.WeiboShareMenuItem> menus = WeiboShareUtil
                    .getDefaultShareMenuItem(this);
            Intent intent = new Intent(
                    Events.ACTION_REQUEST_SHOW_SHARE_DIALOG);
            intent.putExtra("menus", menus);
            intent.putExtra("content", param);
            this.sendBroadcast(intent);
    }

    /**
     * Kept so confirmReplace and dismissAllDialogs can close an earlier replace dialog before or
     * instead of showing another.
     */
    private AlertDialogUtil replaceDialog = null;

    /**
     * True while an animation started by playHomepageAnimation runs, which turns the next action
     * tap into a stop.
     */
    private boolean effectsPlaying = false;
    /**
     * Set only in onCreate, from dbProp: isFontProp when the type is ZITI and isNvshen for the
     * ZITI_NVSHEN id. handler reads them on a buy click just to choose which event name to mark.
     */
    private boolean isFontProp = false;
    private final String FONT_ZITI = "ZITI";
    private final String FONT_NVSHEN = "ZITI_NVSHEN";
    private final String FONT_DASHEN = "ZITI_DASHEN";
    private boolean isNvshen = false;
    /**
     * Set to true by refreshView or refreshBuyState once ownership is seen, and never set back to
     * false; while true, buy clicks go through confirmReplace.
     */
    private boolean hasBought = false;
    /**
     * From the "canbuy" extra, default true. When false the count text replaces the price, and the
     * option list and the option layouts are hidden.
     */
    private boolean canBuy = true;
    /**
     * Forwarded to App.buyPrivilege; onCreate turns a null or empty extra into "" so that call
     * always gets a string.
     */
    private String copilotId = "";
    /**
     * When non-empty it is used instead of prop's id for the info request and the ownership check,
     * the first option's image and text can replace prop's, and a successful buy finishes the
     * page.
     */
    private String propsId = "";
    /**
     * Filled from the buy result on DOUBLECAR pages and sent, with the user picked afterwards, in
     * onActivityResult.
     */
    private String doubleCarId = "";

    /**
     * The flag is cleared together with the stop so that the next playHomepageAnimation call
     * starts an effect rather than stopping one.
     */
    private void stopEffects() {
        effectsPlaying = false;
        com.elvavan.cnmeach.common.util.animation.AnimationUtils
                .stopAnimation();
    }

    /**
     * Closes dialogs, removes receiver and hides the spinner before the activity closes.
     * registerReceivers runs just before unregisterReceiver, so a registration is always there to
     * remove, and any exception is printed so super.finish is still reached.
     */
    @Override
    public void finish() {
        try {
            dismissAllDialogs();
            registerReceivers();
            unregisterReceiver(receiver);
            dismissLoadingProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.finish();
    }

    /**
     * Builds a per-unit price line from the jindou price: for SUBSCRIBE props it is divided by
     * propPeople, for others by whole months, and a zero divisor leaves the average at 0. Example:
     * jindou "300" over 7,776,000 seconds gives months 3 and avg 100. The type comes from the
     * local table entry for prop's id, so that entry must exist.
     */
    public String getAvgText(Prop prop) {
        Prop mProp = App.dbUtil.getPropByProp(prop.getProp());
        int avg = 0, months = 0;;
        if (prop != null) {
            if (prop.getPropDuration() != 0) {
                months = (int) (prop.getPropDuration() / monthSeconds);
            }
            // Only non-empty all-digit strings reach parseInt, so a missing or textual price keeps
            // avg at 0.
            if (prop.getJindou() != null && prop.getJindou().length() > 0
                    && prop.getJindou().matches("\\d*")) {
                int jindou = Integer.parseInt(prop.getJindou());

                if (jindou != 0) {
                    if (mProp.getPropType().equals("SUBSCRIBE")) {
                        if (prop.getPropPeople() != null
                                && prop.getPropPeople().length() > 0
                                && prop.getPropPeople().matches("\\d*")) {
                            int peoples = Integer.parseInt(prop.getPropPeople());
                            if (peoples != 0) {
                                avg = jindou / peoples;
                            }
                        }
                    } else if (months != 0) {
                        avg = jindou / months;
                    }
                }
            }
        }

        // More than one month adds a leading string before the figure; one month or less shows the
        // figure with only the unit string, which differs for SUBSCRIBE.
        if (months > 1) {
            if (mProp.getPropType().equals("SUBSCRIBE")) {
                return getString(2131627602)
                        + avg
                        + getString(2131627606);
            }
            return getString(2131627602)
                    + avg
                    + getString(2131627605);
        } else {
            if (mProp.getPropType().equals("SUBSCRIBE")) {
                return avg + getString(2131627606);
            }
            return avg + getString(2131627605);
        }

    }

    /**
     * Requests the balance by broadcasting ACTION_REQUEST_RECHARGE_PACKAGE_LIST; receiver handles
     * NOTIFY_UI_GET_RECHARGE_PACKAGE_LIST replies and hides the spinner shown here. Nothing
     * happens while App.isSendDataEnable is false.
     */
    public void getMymoney() {
        if (App.isSendDataEnable()) {
            showLoadingProgress();
            Intent intent = new Intent();
            intent.setAction(Events.ACTION_REQUEST_RECHARGE_PACKAGE_LIST);
            sendBroadcast(intent);
        }
    }

    /**
     * Price line for one option, used for priceText and for each row. The figure is propGold when
     * moneyType is "gold" and jindou otherwise, staying 0 unless that string is non-empty and all
     * digits. Example: a jindou option with jindou "90" and 5,184,000 seconds yields price 90 and
     * months 2, joined with the currency and month strings.
     */
    public String getPriceText(Prop prop) {
        Prop mProp = App.dbUtil.getPropByProp(prop.getProp());
        int price = 0, months = 0;;
        if (prop != null) {
            if (prop.getPropDuration() != 0) {
                months = (int) (prop.getPropDuration() / monthSeconds);
            }
            if (("gold").equals(prop.getMoneyType())) {
                if (prop.getPropGold() != null && prop.getPropGold().length() > 0
                        && prop.getPropGold().matches("\\d*")) {
                    price = Integer.parseInt(prop.getPropGold());
                }
            } else {
                if (prop.getJindou() != null && prop.getJindou().length() > 0
                        && prop.getJindou().matches("\\d*")) {
                    price = Integer.parseInt(prop.getJindou());
                }
            }

        }
            // The layout is chosen from the local table entry, so the option's id must be in
            // App.dbUtil; SUBSCRIBE options show the people count instead of a duration.
            if ("SUBSCRIBE".equals(mProp.getPropType())) {
                if (("gold").equals(prop.getMoneyType())) {
                    return price
                            + getString(2131624633)
                            + getString(2131625190)
                            + prop.getPropPeople()
                            + getString(2131625113);
                } else {
                    return price
                            + getString(2131628553)
                            + getString(2131625190)
                            + prop.getPropPeople()
                            + getString(2131625113);
                }
            } else {
                // These fifteen ids show a fixed label after the price instead of a month count;
                // getPropText checks the same fifteen ids.
                if (!("bydf0".equals(prop.getProp()))
                        && !("qr_qq".equals(prop.getProp()))
                        && !("xiali".equals(prop.getProp()))
                        && !("xmao".equals(prop.getProp()))
                        && !("benben".equals(prop.getProp()))
                        && !("enzo".equals(prop.getProp()))
                        && !("kone".equals(prop.getProp()))
                        && !("lp700".equals(prop.getProp()))
                        && !("bsj911".equals(prop.getProp()))
                        && !("weihang".equals(prop.getProp()))
                        && !("regal_gs".equals(prop.getProp()))
                        && !("cc".equals(prop.getProp()))
                        && !("camry".equals(prop.getProp()))
                        && !("mondeo".equals(prop.getProp()))
                        && !("malibu".equals(prop.getProp()))) {

                    if (("gold").equals(prop.getMoneyType())) {
                        // forevereffect "1" drops the duration part, leaving only the price and
                        // currency.
                        if(!TextUtils.isEmpty(prop.getForevereffect()) && prop.getForevereffect().equals("1")){
                            return  price + getString(2131624633);
                        }else {
                            return  price + getString(2131624633)
                                    + getString(2131625190) + months
                                    + getString(2131627608);
                        }
                    } else {
                        if(!TextUtils.isEmpty(prop.getForevereffect()) && prop.getForevereffect().equals("1")){
                            return  price + getString(2131628553);
                        }else {
                            return  price + getString(2131628553)
                                    + getString(2131625190) + months
                                    + getString(2131627608);
                        }
                    }
                } else {
                    if (("gold").equals(prop.getMoneyType())) {
                        return price + getString(2131624633)
                                + getString(2131625190)
                                + getString(2131625492);
                    } else {
                        return price + getString(2131628553)
                                + getString(2131625190)
                                + getString(2131625492);
                    }

                }
            }

    }

    /**
     * Puts the propSave value into the save format string; a null prop or a zero save puts 0 in.
     */
    public String getSaveText(Prop prop) {
        int off = 0;
        if (prop != null) {
            if (prop.getPropSave() != 0) {
                off = prop.getPropSave();
            }
        }
        return String.format(getString(2131627612), off + "")
                + getString(2131625622);
    }

    /**
     * For ADD_COPILOT events, response code 0 gets a success toast and any other code a failure
     * toast; other event types only reach the superclass.
     */
    @Override
    public void handleAddCopilot(ALXmppEvent event) {
        super.handleAddCopilot(event);
        if (event.getType() == ALXmppEventType.ADD_COPILOT) {
            if (event.getResponseCode() == 0) {
                MyToastUtil.getInstance().showToastOnCenter("添加成功");
            } else {
                MyToastUtil.getInstance().showToastOnCenter("添加失败");
            }
        }
    }

    /**
     * moneyBanner is null until initViews has run, hence the check before updating it.
     */
    @Override
    public void handleUpdateLocalMoneyEvent() {
        super.handleUpdateLocalMoneyEvent();
        if (moneyBanner != null) {
            moneyBanner.updateMoney();
        }
    }

    /**
     * Request code 50 is the user picker opened by showDoubleCarDialog. The picked user's id is
     * sent with doubleCarId, which requestBuy set from the DOUBLECAR buy result; a cancelled pick
     * or a missing user sends nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 50) {
            if (data != null) {
                User selectedVcard = (User) data
                        .getSerializableExtra("user");
                if (selectedVcard != null) {
                    IQSender.addCopilot(doubleCarId, selectedVcard.getIdFromJid());
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, "PropsBuyPropActivity");
        setTitleBarActivityContentView(2131428173);
        // Extras read here: the prop, the copilot id for App.buyPrivilege, the propsid alternative
        // id, and the data_from_db switch.
        prop = (Prop) getIntent().getSerializableExtra("prop");
        copilotId = getIntent().getStringExtra("copilot_id");
        propsId = getIntent().getStringExtra("propsid");
        dataFromDb = getIntent().getBooleanExtra("data_from_db", false);
        if(TextUtils.isEmpty(copilotId)){
            copilotId = "";
        }

        // A prop whose id is absent from the local table gets a not-for-sale toast and the
        // activity finishes before the views are looked up.
        if (prop != null && prop.getProp() != null) {
            dbProp = App.dbUtil.getPropByProp(prop.getProp());
            if (dbProp == null) {
                android.widget.Toast
                        .makeText(PropsBuyPropActivity.this, "这个主页动态已经不卖了哦！", Toast.LENGTH_SHORT)
                        .show();
                finish();
                return;
            }
            // With data_from_db the table copy replaces the intent's prop, so prices and texts
            // come from the local table.
            if (dataFromDb) {
                prop = dbProp;
            }
            // Font props are flagged here, and each of the two named font ids marks its own click
            // event.
            if (dbProp.getPropType() != null) {
                if (FONT_ZITI.equals(dbProp.getPropType())) {
                    isFontProp = true;

                    if (FONT_NVSHEN.equals(dbProp.getProp())) {
                        UmengUtils.markEvent(this,
                                "CLICK_NVSHEN_FONT", null, null);
                        isNvshen = true;
                    } else if (FONT_DASHEN.equals(dbProp.getProp())) {
                        UmengUtils.markEvent(this,
                                "CLICK_DASHEN_FONT", null, null);
                    }
                }
            }
        }
        // initViews comes first because loadPropDetail and later refreshes write into the views it
        // finds; registerReceivers precedes the two request broadcasts so their replies can reach
        // receiver.
        initViews();
        registerReceivers();
        loadPropDetail();
        requestCurrentProp();
        getMymoney();
    }

    /**
     * Trims the shared bitmap cache for this activity's tag and recycles the header image, then
     * repeats finish's register-then-unregister pair inside a try, so a failure there cannot stop
     * super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        App.getApplication(this).getBitmapCache()
                .trimMemory(true, "PropsBuyPropActivity");
        recycleBitmap(giftIcon);
        try {
            registerReceivers();
            unregisterReceiver(receiver);
            dismissLoadingProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Stores each ownership event so every later refreshView and subscription reply reapplies it,
     * and applies it straight away.
     */
    public void onEventMainThread(CheckIsBuy.CheckBuyCar event) {
        carCheckResult = event;
        refreshBuyState(carCheckResult);
    }

    /**
     * Any key, Back included, first closes the tracked dialogs, then default handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        dismissAllDialogs();
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Leaving the screen stops any homepage animation.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopEffects();
    }

    @Override
    protected void onResume() {
        if (dbProp != null) {
            "SUBSCRIBE".equals(dbProp.getPropType());
        }
        // Stopping here too means the action button starts from the not-playing state after a
        // return.
        stopEffects();
        super.onResume();
    }

    /**
     * Trims the bitmap cache with false, where onDestroy passes true.
     */
    @Override
    protected void onStop() {
        super.onStop();
        App.getApplication(this).getBitmapCache()
                .trimMemory(false, "PropsBuyPropActivity");
    }

    /**
     * Handles the three actions added in registerReceivers. Every reply hides the loading spinner
     * first, whatever its action.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            dismissLoadingProgress();
            if (action.equals(com.elvavan.cnmeach.common.entity.Events.NOTIFY_UI_GET_CURRENT_BUY_PROPS_INFO)) {
                Prop curProp = (Prop) intent.getSerializableExtra("curprop");
                // A reply without "curprop" keeps the earlier currentProp.
                if (curProp != null) {
                    currentProp = curProp;
                }
                ArrayList<Prop> list = (ArrayList<Prop>) intent
                        .getSerializableExtra("list");
                // An empty or missing list leaves propList and the title as they were, but
                // buyCount, canBuy and the refresh below still run.
                if (list != null && list.size() > 0) {
                    propList.clear();
                    propList.addAll(list);
                    String propName = propList.get(0).getPropName();
                    if ((propName != null) && (!TextUtils.isEmpty(propName))) {
                        setCenterTextViewMessage(propName);
                    }

                    // The fame-level icon follows the first option: famlevlimit "1", "2" or "3"
                    // shows it, empty or any other value hides it.
                    String famLevel = list.get(0).getFamlevlimit();
                    if(TextUtils.isEmpty(famLevel)){
                        famLevelIcon.setVisibility(View.GONE);
                    }else {
                        if("1".equals(famLevel) || "2".equals(famLevel) || "3".equals(famLevel)){
                            famLevelIcon.setVisibility(View.VISIBLE);
                        }else {
                            famLevelIcon.setVisibility(View.GONE);
                        }
                    }

                    if (propList != null) {
                        // Only with more than one option on a page opened by propsId do the header
                        // image and description switch to the first option's; otherwise those set
                        // by loadPropDetail from prop remain. The image is stretched with FIT_XY
                        // here against FIT_CENTER there.
                        if (propList.size() > 1 && !TextUtils.isEmpty(propsId)) {
                            if (!StringUtil.isEmpty(propList.get(0).getPropFileId())) {
                                Logger.i("======H5=====>" + propList.get(0).getPropFileId());
                                giftIcon.loadImage(propList.get(0)
                                                .getPropFileId(), 0, true,
                                        App.giftImageIconDisplayOption,
                                        ImageView.ScaleType.FIT_XY);
                            }
                            showDesc(propList.get(0));
                        }

                    }
                }
                // The "propBuyCount" extra must be present: a missing extra casts to null, and
                // unboxing it into the int field throws NullPointerException.
                buyCount = (Integer) intent.getSerializableExtra("propBuyCount");
                canBuy = intent.getBooleanExtra("canbuy", true);
                refreshView();
                // Ownership is requested by propsId when set, otherwise only for CAR and DOUBLECAR
                // props by prop's id.
                if (!TextUtils.isEmpty(propsId)) {
                    IQSender.getCarIsBuy(propsId);
                } else {
                    if (prop != null && prop.getPropType() != null) {
                        if (prop.getPropType().equals("CAR") || prop.getPropType().equals("DOUBLECAR")) {
                            IQSender.getCarIsBuy(prop.getProp());
                        }
                    }
                }
            } else if (action
                    .equals(com.elvavan.cnmeach.common.entity.Events.NOTIFY_UI_GET_SUBSCRIPTION_PACKAGE_LIST)) {
                // A missing list leaves subscriptionList unchanged; in both cases
                // onSubscriptionListLoaded reapplies the stored car answer.
                if (intent.getSerializableExtra("mySubList") != null) {
                    ArrayList<ConsumePackage> list = (ArrayList<ConsumePackage>) intent
                            .getSerializableExtra("mySubList");
                    if (list != null) {
                        subscriptionList.clear();
                        subscriptionList.addAll(list);
                    }
                }
                onSubscriptionListLoaded();
            } else if (intent
                    .getAction()
                    .equals(Events.NOTIFY_UI_GET_RECHARGE_PACKAGE_LIST)) {
                // The balance is stored only when the string is non-empty and all ASCII digits;
                // the banner is updated either way.
                String gold = intent.getStringExtra("gold");

                if (!StringUtil.isEmpty(gold)) {
                    if (isNumeric(gold)) {
                        goldBalance = Integer.parseInt(gold);
                    }
                }
                moneyBanner.updateMoney();
            }
        }
    };

    /**
     * Gold balance from the last recharge reply; 0 until one arrives.
     */
    private int goldBalance;

    /**
     * 挂件道具打开自己的资料页，其他道具切换主页特效
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the action text, wired in initViews, is handled. For APENDANT and ACT_APENDANT
            // types the user's own profile opens with currentProp; any other type, or an exception
            // while reading the parent type, falls through to toggling the homepage animation.
            if (v.getId() == 2131300941) {
                try {
                    if (prop.getParentProps().getPropsType().equals("APENDANT") ||
                            prop.getParentProps().getPropsType().equals("ACT_APENDANT")) {
                        Intent intent = new Intent(PropsBuyPropActivity.this,
                                NewFriendInfo.class);
                        intent.putExtra("user", App.myVcard);
                        intent.putExtra("prop", currentProp);
                        startMyActivity(intent);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                playHomepageAnimation();
                return;
            }
        }
    };

    /**
     * Called after a subscription list reply; hides the spinner again and reapplies
     * carCheckResult.
     */
    private void onSubscriptionListLoaded() {
        dismissLoadingProgress();
        refreshBuyState(carCheckResult);
    }

    /**
     * Shows prop's image and description from the intent data before any server reply; the
     * receiver may later replace both with the first option's.
     */
    private void loadPropDetail() {
        if (prop != null) {
            if (!StringUtil.isEmpty(prop.getPropFileId())) {
                ALlog.i("===========>" + prop.getPropFileId());
                giftIcon.loadImage(prop.getPropFileId(), 0, true,
                        App.giftImageIconDisplayOption,
                        ImageView.ScaleType.FIT_CENTER);
            }

            showDesc(prop);
        }
    }

    private void initViews() {
        leftUseImageButton(false);
        setSligConfig(SligConfig.NON);
        hideRightButton(true);
        setCenterTextViewMessage(getString(2131626753));
        setTitleBackgroundColor(getResources().getColor(
                2131099795));
        inflater = LayoutInflater.from(this);
        moneyBanner = (MoneyBannerView) findViewById(2131300121);
        giftIcon = (NetworkedCacheableImageView) findViewById(2131300929);
        countText = (TextView) findViewById(2131300939);
        propListLayout = (LinearLayout) findViewById(2131300928);
        descText = (TextView) findViewById(2131300926);
        propsLayout = (LinearLayout) findViewById(2131300975);
        extraLayout = (LinearLayout) findViewById(2131300925);
        bottomBar = (RelativeLayout) findViewById(2131300942);
        boughtIcon = (ImageView) findViewById(2131298425);
        famLevelIcon = (ImageView) findViewById(2131298859);
        actionText = (TextView) findViewById(2131300941);
        actionText.setOnClickListener(clickListener);
        // The action text appears only when isHomepageProp is true, matching the two cases
        // clickListener handles.
        if(isHomepageProp()){
            actionText.setVisibility(View.VISIBLE);
        }else{
            actionText.setVisibility(View.GONE);
        }
        priceText = (TextView) findViewById(2131302692);
        buyButton = (TextView) findViewById(2131302691);
        // The click is routed through handler as message 111 with the selected option, so the
        // whole buy flow runs in handleMessage; with nothing selected a toast asks the user to
        // choose a type.
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message buyMessage = handler.obtainMessage();
                buyMessage.arg1 = 111;
                buyMessage.obj = selectedProp;
                if (selectedProp != null)
                    handler.sendMessage(buyMessage);
                else Toast.makeText(PropsBuyPropActivity.this, "请选择类型", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * True when prop's id contains "HOMEPAGE", which covers every HOMEPAGE_ id listed by name, or
     * when its parent props type is APENDANT or ACT_APENDANT. Since || stops at the first true,
     * the parent type is read only for other ids; a null parent or any other exception is caught
     * and yields false.
     */
    private boolean isHomepageProp() {
        try {
            if (prop != null && prop.getProp() != null) {
                return prop.getProp().equals("HOMEPAGE_FLOWER") || prop.getProp().equals("HOMEPAGE_DEFOLIATION")
                        || prop.getProp().equals("HOMEPAGE_SNOW") || prop.getProp().equals("HOMEPAGE_ROSE")
                        || prop.getProp().equals("HOMEPAGE_HUDIEPIANPIAN") || prop.getProp().equals("HOMEPAGE_XINGGUANG")
                        || prop.getProp().equals("HOMEPAGE_LIUXINGYUYE") || prop.getProp().equals("HOMEPAGE_BIANFU")
                        || prop.getProp().equals("HOMEPAGE_LIGHTING") || prop.getProp().equals("HOMEPAGE_LANSEYAOJI")
                        ||prop.getProp().contains("HOMEPAGE") || prop.getProp().equals("HOMEPAGE_YIHUOCHONG")
                        ||prop.getProp().equals("HOMEPAGE_PEIQI")||prop.getProp().equals("HOMEPAGE_QIAOZHI")
                        ||prop.getParentProps().getPropsType().equals("APENDANT")||
                        prop.getParentProps().getPropsType().equals("ACT_APENDANT");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
            return false;
    }

    /**
     * Adds the three actions and registers receiver. Called in onCreate and again right before
     * each unregisterReceiver in finish and onDestroy.
     */
    private void registerReceivers() {
        propsFilter
                .addAction(com.elvavan.cnmeach.common.entity.Events.NOTIFY_UI_GET_CURRENT_BUY_PROPS_INFO);
        propsFilter
                .addAction(com.elvavan.cnmeach.common.entity.Events.NOTIFY_UI_GET_SUBSCRIPTION_PACKAGE_LIST);
        propsFilter.addAction(Events.NOTIFY_UI_GET_RECHARGE_PACKAGE_LIST);
        registerReceiver(receiver, propsFilter);
    }

    /**
     * Asks for the prop's current purchase info by broadcasting
     * ACTION_REQUEST_GET_CURRENT_BUY_PROPS_INFO with propsId when set, else prop's id. If neither
     * id exists no request goes out, and the spinner shown here stays until another reply hides
     * it.
     */
    private void requestCurrentProp() {
        if (App.isSendDataEnable()) {
            showLoadingProgress();
            if (!TextUtils.isEmpty(propsId)) {
                Intent intent = new Intent();
                intent.setAction(com.elvavan.cnmeach.common.entity.Events.ACTION_REQUEST_GET_CURRENT_BUY_PROPS_INFO);
                intent.putExtra("props", propsId);
                sendBroadcast(intent);
            } else {
                if (prop != null) {
                    Intent intent = new Intent();
                    intent.setAction(com.elvavan.cnmeach.common.entity.Events.ACTION_REQUEST_GET_CURRENT_BUY_PROPS_INFO);
                    intent.putExtra("props", prop.getProp());
                    sendBroadcast(intent);
                }
            }
        }
    }

    /**
     * One-button notice shown by handler after a successful buy of one of the fifteen ids checked
     * in its success step.
     */
    private void showPurchaseHintDialog() {
        AlertDialogCreator dialog = AlertDialogCreator
                .createOneButtonNormalDialog(this, false);
        dialog.setTitle(getString(2131625452));
        dialog.setMessage(getString(2131625420));
        dialog.setCentralButtonName(getString(2131626495));
        dialog.showDialog();
    }

    /**
     * Shown for buy result codes 609, 641 and 642, with a message that only famous users can buy
     * this pendant. The right button only closes; the left one opens WebViewActivity on
     * App.mVersionConfig.MINGRENTANG_H5_URL.
     */
    private void showFamousDialog() {
            famousDialog = new AlertDialogUtil(this, false, false, null,"   该挂件名人才能购买，您暂购买不了   ",null);
            famousDialog.setRightButtonName(getString(2131624518));
            famousDialog.setLeftButtonName("查看名人");
            famousDialog.setRightKeySelector(2131231946);
            famousDialog.setRightKeyListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    famousDialog.dismissDialog();
                }
            });
            famousDialog.setLeftKeyListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    famousDialog.dismissDialog();
                    WebPageConfig config = new WebPageConfig();
                    config.setTitle(getString(2131628640));
                    config.setUrl(App.mVersionConfig.MINGRENTANG_H5_URL);
                    Intent intent = new Intent();
                    intent.setClass(PropsBuyPropActivity.this,WebViewActivity.class);
                    intent.putExtra("config", config);
                    startMyActivity(intent);
                }
            });
            famousDialog.showDialog();


    }

    /**
     * Rebuilds the count text and option rows from currentProp, propList, buyCount and canBuy. The
     * count text uses an owned format when currentProp is bought, a not-owned format otherwise,
     * and a buyCount-only format whenever canBuy is false.
     */
    private void refreshView() {
        dismissLoadingProgress();
        propListLayout.removeAllViews();
        String countstr = "";
        if (currentProp != null) {
            if (currentProp.getIsBuy()) {
                String author = getString(2131627613);
                if (!canBuy) {
                    countstr = String.format(
                            getString(2131624080), buyCount);
                } else {
                    countstr = String.format(author, currentProp.getPropName(), buyCount);
                }
                hasBought = true;
            } else {
                String name = "";
                if (prop != null) {
                    name = prop.getPropName();
                }
                String author = getString(2131627616);

                if (!canBuy) {
                    countstr = String.format(
                            getString(2131624080), buyCount);
                } else {
                    countstr = String.format(author, name, buyCount);
                }
            }
            // The owned badge shows only when the server's current prop has the same id as the
            // page's prop.
            if (currentProp != null && currentProp.getProp() != null && prop != null
                    && currentProp.getProp().equals(prop.getProp())) {
                boughtIcon.setVisibility(View.VISIBLE);
            } else {
                boughtIcon.setVisibility(View.GONE);
            }

        } else {
            String name = "";
            if (prop != null) {
                name = prop.getPropName();
            }
            String author = getString(2131627616);

            if (!canBuy) {
                countstr = String.format(
                        getString(2131624080), buyCount);
            } else {
                countstr = String.format(author, name, buyCount);
            }
        }
        countText.setText(countstr);
        // refreshBuyState runs before and after the rows are built; whenever carCheckResult is set
        // it overwrites the count text, the badge and the layout visibility chosen here.
        refreshBuyState(carCheckResult);
        if (propList != null && propList.size() > 0) {
            // PET_EGG options hide propsLayout, unless refreshBuyState shows it again below; the
            // rows themselves are still built.
            if ("PET_EGG".equals(propList.get(0).getPropType())) {
                propsLayout.setVisibility(View.GONE);
            } else {
                propsLayout.setVisibility(View.VISIBLE);
            }
            propListLayout.setVisibility(View.VISIBLE);

            int index = 0;
            // Holds each row's title so a click can reset all titles to the unselected style
            // before marking its own.
            ArrayList<TextView> nameViews = new ArrayList<TextView>();
            nameViews.clear();
            // The loop variable shadows the field prop, so inside the loop prop is the current
            // option, not the page's prop.
            for (Prop prop : propList) {
                index++;
                final View itemView = inflater.inflate(
                        2131428171, null);
                TextView title = (TextView) itemView
                        .findViewById(2131300931);
                TextView proaverage = (TextView) itemView.findViewById(2131300938);
                TextView proprice = (TextView) itemView.findViewById(2131300934);
                itemView.setTag(prop);
                nameViews.add(title);
                proprice.setVisibility(View.GONE);
                // index is raised before this check, so 1 means the first row: it gets the
                // selected style, sets priceText and becomes selectedProp, which gives a default
                // choice before any tap.
                if (index == 1) {
                    title.setBackgroundResource(2131235202);
                    title.setTextColor(getResources().getColor(2131099815));
                    proaverage.setVisibility(View.GONE);
                    priceText.setText(getPriceText(prop));
                    selectedProp = prop;
                } else {
                    title.setBackgroundResource(2131235201);
                    title.setTextColor(getResources().getColor(2131099734));
                    proaverage.setVisibility(View.GONE);
                }
                if(prop != null) {
                    title.setText(getPropText(prop));
                    proprice.setText(getPriceText(prop));

                }

                if (index == propList.size()) {
                    if (dbProp != null && dbProp.getPropType().equals("SUBSCRIBE")) {
                        proaverage.setVisibility(View.GONE);
                    } else {
                        proaverage.setVisibility(View.GONE);
                        proprice.setVisibility(View.GONE);
                    }
                }
                ;

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i = 0; i < nameViews.size(); i++) {
                            TextView title1 = (TextView) nameViews.get(i).findViewById(2131300931);
                            title1.setBackgroundResource(2131235201);
                            title1.setTextColor(getResources().getColor(2131099734));
                        }
                        TextView text = (TextView) v.findViewById(2131300931);
                        text.setBackgroundResource(2131235202);
                        text.setTextColor(getResources().getColor(2131099815));
                        // The tag set while building the row returns its option, which becomes
                        // selectedProp and refreshes priceText.
                        Prop prop = (Prop) itemView.getTag();
                        selectedProp = prop;
                        priceText.setText(getPriceText(prop));

                    }
                });

                propListLayout.addView(itemView);
            }
        } else {
            propListLayout.setVisibility(View.GONE);
        }
        // When canBuy is false the list is hidden even if options arrived.
        if (!canBuy) {
            propListLayout.setVisibility(View.GONE);
        }
        refreshBuyState(carCheckResult);
        // For an owned PET_EGG the list is hidden. Nothing is hidden while no current prop is
        // known.
        if(prop != null && !TextUtils.isEmpty(prop.getPropType()) && prop.getPropType().equals("PET_EGG") && currentProp != null && currentProp.getIsBuy()){
            propListLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Row title for one option: the people count for SUBSCRIBE, a fixed label for the fifteen ids,
     * only the currency string when forevereffect is "1", otherwise whole months and the month
     * string. Example: 2,592,000 seconds gives 1 plus the month string. Gold and non-gold differ
     * only in the currency string.
     */
    private String getPropText(Prop prop) {
        int months = 0;
        Prop mProp = App.dbUtil.getPropByProp(prop.getProp());
        if (prop != null) {
            if (prop.getPropDuration() != 0) {
                months = (int) (prop.getPropDuration() / monthSeconds);
            }
        }
        // As in getPriceText, the option's id must exist in the local table, because its type
        // decides the branch.
        if ("SUBSCRIBE".equals(mProp.getPropType())) {
            if (("gold").equals(prop.getMoneyType())) {
                return prop.getPropPeople() + getString(2131625113);
            } else {
                return prop.getPropPeople() + getString(2131625113);
            }
        } else {
            if (!("bydf0".equals(prop.getProp()))
                    && !("qr_qq".equals(prop.getProp()))
                    && !("xiali".equals(prop.getProp()))
                    && !("xmao".equals(prop.getProp()))
                    && !("benben".equals(prop.getProp()))
                    && !("enzo".equals(prop.getProp()))
                    && !("kone".equals(prop.getProp()))
                    && !("lp700".equals(prop.getProp()))
                    && !("bsj911".equals(prop.getProp()))
                    && !("weihang".equals(prop.getProp()))
                    && !("regal_gs".equals(prop.getProp()))
                    && !("cc".equals(prop.getProp()))
                    && !("camry".equals(prop.getProp()))
                    && !("mondeo".equals(prop.getProp()))
                    && !("malibu".equals(prop.getProp()))) {

                if (("gold").equals(prop.getMoneyType())) {
                    if(!TextUtils.isEmpty(prop.getForevereffect()) && prop.getForevereffect().equals("1")){
                        return getString(2131624633);
                    }else {
                        return months + getString(2131627608);
                    }
                } else {
                    if(!TextUtils.isEmpty(prop.getForevereffect()) && prop.getForevereffect().equals("1")){
                        return getString(2131628553);
                    }else {
                        return months + getString(2131627608);
                    }
                }
            } else {
                if (("gold").equals(prop.getMoneyType())) {

                    return getString(2131624633) + getString(2131625190)
                            + getString(2131625492);
                } else {

                    return getString(2131628553) + getString(2131625190)
                            + getString(2131625492);
                }

            }
        }
    }

    /**
     * Applies an ownership answer: isBuy "true" sets hasBought and shows the badge, anything else
     * hides it; then canBuy chooses between the price view with both option layouts and the count
     * text alone. Nothing happens until bc is set and prop or currentProp exists.
     */
    private void refreshBuyState(CheckIsBuy.CheckBuyCar bc) {
        if (bc != null && (prop != null || currentProp != null)) {
            String countstr = "";
            if (!TextUtils.isEmpty(bc.isBuy) && bc.isBuy.equals("true")) {
                String author = getString(2131627613);
                if (!canBuy) {
                    countstr = String.format(
                            getString(2131624080), buyCount);
                } else {
                    // The name falls back to the first option's when prop has none, so propList
                    // must then hold at least one entry.
                    if (prop != null && !TextUtils.isEmpty(prop.getPropName())) {
                        countstr = String.format(author, prop.getPropName(),
                                buyCount);
                    } else {
                        countstr = String.format(author, propList.get(0).getPropName(),
                                buyCount);
                    }

                }
                hasBought = true;
                boughtIcon.setVisibility(View.VISIBLE);
            } else {
                String name = "";
                if (prop != null && !TextUtils.isEmpty(prop.getPropName())) {
                    name = prop.getPropName();
                } else if(propList.get(0) != null){
                    name = propList.get(0).getPropName();
                }
                String author = getString(2131627616);

                if (!canBuy) {
                    countstr = String.format(
                            getString(2131624080), buyCount);
                } else {
                    countstr = String.format(author, name, buyCount);
                }
                boughtIcon.setVisibility(View.GONE);
            }
            countText.setText(countstr);
            // canBuy decides which display is visible: priceText with propsLayout and extraLayout,
            // or countText alone.
            if (canBuy) {
                showView(priceText);
                goneView(countText);
                showView(propsLayout);
                showView(extraLayout);

            } else {
                showView(countText);
                goneView(priceText);
                goneView(propsLayout);
                goneView(extraLayout);
            }

        }
    }

    /**
     * Main confirmation for an option. An earlier detail dialog is closed, the option becomes
     * pendingProp, and the message joins the name with its duration and price: people count on
     * SUBSCRIBE pages, no duration when forevereffect is "1", otherwise whole months. Example:
     * 5,184,000 seconds gives 2 months. The figure is propGold for gold options and jindou
     * otherwise.
     */
    private void showBuyDetailDialog(Prop prop) {
        if (buyDetailDialog != null) {
            buyDetailDialog.dismissDialog();
            buyDetailDialog = null;
        }
        pendingProp = prop;
        int months = 0;
        if (pendingProp.getPropDuration() != 0) {
            months = (int) (pendingProp.getPropDuration() / monthSeconds);
        }

        String prompt = getString(2131628082);
        String detail = prompt;
        if (dbProp != null && "SUBSCRIBE".equals(dbProp.getPropType())) {
            detail += String.format(
                    getString(2131625128),
                    pendingProp.getPropPeople()) + pendingProp.getPropName();
        } else {
            if (!TextUtils.isEmpty(pendingProp.getForevereffect()) && "1".equals(pendingProp.getForevereffect())) {
                detail += pendingProp.getPropName();
            } else {
                detail += pendingProp.getPropName() + " " + months + getString(2131627608);
            }
        }
        detail += getString(2131625646);
        if(("gold").equals(prop.getMoneyType())){
            detail += pendingProp.getPropGold();
            detail += getString(2131626339);
        }else{

            detail += pendingProp.getJindou();
            detail += getString(2131628553);
        }
        // When jindou is non-empty and not "0" a second price clause is appended, showing the same
        // figure chosen by moneyType.
        if (pendingProp.getJindou() != null
                && pendingProp.getJindou().length() > 0
                && !"0".equals(pendingProp.getJindou())) {
            detail += getString(2131626628);
            detail += getString(2131624401);
            if(("gold").equals(prop.getMoneyType())){
                detail += pendingProp.getPropGold();
                detail += getString(2131626339);
            }else{
                detail += pendingProp.getJindou();
                detail += getString(2131628553);
            }
            detail += getString(2131627801);
        }
        View v = inflater.inflate(2131427579, null);
        NetworkedCacheableImageView icon = (NetworkedCacheableImageView) v
                .findViewById(R.id.icon);
        TextView hint = (TextView) v.findViewById(2131300137);
        CheckBox cbx = (CheckBox) v.findViewById(R.id.checkbox);
        LinearLayout line = (LinearLayout) v.findViewById(2131297273);
        // The icon comes from the local table entry; if the id is missing there the icon stays
        // empty.
        Prop p = App.dbUtil.getPropByProp(pendingProp.getProp());
        if (p != null) {
            if (!StringUtil.isEmpty(p.getPropFileId())) {
                icon.loadImage(p.getPropFileId(), false, 0, "PropsBuyPropActivity", false, true);
            }
        }
        hint.setText(detail);
        buyDetailDialog = new AlertDialogUtil(this, false, true,
                pendingProp.getPropName(), detail, v);
        buyDetailDialog.setMessage(detail);
        buyDetailDialog.setLeftButtonName(getString(2131624510));
        buyDetailDialog.setRightButtonName(getString(2131624518));
        buyDetailDialog.setRightKeySelector(2131231946);

        // The left button buys: it marks the event (errors ignored), calls requestBuy, shows the
        // spinner, and posts 666, which shows it once more from handler; the callback's 777 later
        // hides it. requestBuy keeps its own reference to the option, so clearing pendingProp
        // afterwards does not touch the request.
        buyDetailDialog.setLeftKeyListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyDetailDialog.dismissDialog();
                try {
                    UmengUtils.markEvent(PropsBuyPropActivity.this,
                            "VIEW_PROPS_BUY_DETAIL_INFO", new String[]{"道具prop", "道具名称", "道具类别"},
                            new String[]{pendingProp.getProp(), pendingProp.getPropName(), pendingProp.getPropTypeName()});
                } catch (Exception e) {
                    e.printStackTrace();
                }
                requestBuy(pendingProp);
                showLoadingProgress();
                Message min = handler.obtainMessage();
                min.arg1 = 666;
                handler.sendMessage(min);
                pendingProp = null;
            }
        });
        // The right button cancels with no request sent.
        buyDetailDialog.setRightKeyListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyDetailDialog.dismissDialog();
                pendingProp = null;
            }
        });
        buyDetailDialog.showDialog();
    }

    /**
     * Mirrors a successful buy into the cached user card: VIP types set the VIP flag and level,
     * HOMEPAGE types set the effect parsed from the id, and both save the card through
     * AccountManager. Other types, or ids missing from the local table, change nothing.
     */
    private void updateVipState(Prop prop) {
        Prop mProp = App.dbUtil.getPropByProp(prop.getProp());
        if (mProp != null) {
            if (mProp.getPropType().equals("VIP")) {
                App.myVcard.setIsVip(true);
                App.myVcard.setViplevel(mProp.getPropLevel());
                AccountManager.saveMyVcard(App.myVcard);
            } else if (mProp.getPropType().equals("HOMEPAGE")) {
                AnimationUtils.AnimationType at = DataUtils
                        .parseHomeEffects(prop.getProp());
                App.myVcard.setHomeEffects(at);
                AccountManager.saveMyVcard(App.myVcard);
            }
        }
    }

    /**
     * Asks before replacing the owned prop when the local entry for currentProp differs in level
     * from the page's prop, or currentProp is a different id from the chosen option; otherwise, or
     * when currentProp's id is not in the local table, it goes straight to the detail dialog.
     * currentProp must be non-null here.
     */
    private void confirmReplace(final Prop prop) {
        if (replaceDialog != null) {
            replaceDialog.dismissDialog();
            replaceDialog = null;
        }
        String name = prop.getPropName();
        Prop p = App.dbUtil.getPropByProp(currentProp.getProp());
        if (p != null) {
            if (((this.prop != null && p.getPropLevel() != this.prop
                    .getPropLevel())) || !currentProp.getProp().equals(prop.getProp())) {
                String replace = getString(2131627591);
                int days = 0;
                // Remaining whole days from now to currentProp's end time, both in seconds:
                // 172,800 seconds left gives 2, a past end time gives 0 or a negative count, and a
                // zero start or end time keeps 0.
                if (currentProp.getPropEndTime() != 0
                        && currentProp.getPropStartTime() != 0) {
                    long seconds = ((currentProp.getPropEndTime() - System
                            .currentTimeMillis() / 1000));
                    if (seconds != 0) {
                        days = (int) (seconds / (daySeconds));
                    }
                }
                // Format arguments in order: current prop name, days, new option name, current
                // name twice, new option name.
                replace = String.format(replace, p.getPropName(), days + "",
                        prop.getPropName(), p.getPropName(), p.getPropName(),
                        prop.getPropName());
                replaceDialog = new AlertDialogUtil(this, false, false, name, replace);
                replaceDialog.setRightButtonName(getString(2131625473));
                replaceDialog.setRightKeySelector(2131231946);
                replaceDialog.setRightKeyListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        replaceDialog.dismissDialog();
                    }
                });
                replaceDialog.setLeftButtonName(getString(2131625418));
                // The left button continues to the detail dialog, which is shown before this one
                // is dismissed.
                replaceDialog.setLeftKeyListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showBuyDetailDialog(prop);
                        replaceDialog.dismissDialog();
                    }
                });
                replaceDialog.showDialog();
            } else {
                showBuyDetailDialog(prop);
            }
        } else {
            showBuyDetailDialog(prop);
        }

    }

    /**
     * Shown for result code 822 on most props and offers a jump to MyWallet. The figure starts
     * from the price, propGold for gold and jindou otherwise, and when MyBalanceUtils reports a
     * balance above 0 it becomes MyBalanceUtils' difference for that price. An empty price string
     * leaves the format string empty, so the message is empty.
     */
    private void showWalletDialog(Prop prop) {
        if (walletDialog != null) {
            walletDialog.dismissDialog();
            walletDialog = null;
        }
        String s = "";
        int left = 0;
        if (App.myVcard.getMyGold() != null
                && App.myVcard.getMyGold().length() > 0) {
            left = Integer.parseInt(App.myVcard.getMyGold());
        }
        long result = 1;
        if (("gold").equals(prop.getMoneyType())) {
            if (prop.getPropGold() != null && prop.getPropGold().length() > 0) {
                s = getResources().getString(2131624404);
                result = Integer.parseInt(prop.getPropGold());
                if (MyBalanceUtils.getMyGold() > 0) {
                    result = MyBalanceUtils.myGoldDiference((int) result);
                }
            }
        } else {
            if (prop.getJindou() != null && prop.getJindou().length() > 0) {
                s = getResources().getString(2131624408);
                result = Integer.parseInt(prop.getJindou());
                if (MyBalanceUtils.getMyJindou() > 0) {
                    result = MyBalanceUtils.myJindouDiference((int) result);
                }

            }
        }

        String message = String.format(s, result);
        walletDialog = new AlertDialogUtil(this, false, false,
                getString(2131627028), message, null);
        walletDialog.setRightButtonName(getString(2131624518));
        walletDialog.setRightKeySelector(2131231946);
        walletDialog.setRightKeyListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                walletDialog.dismissDialog();
            }
        });
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing MyWallet in the task forward with the
        // activities above it closed, instead of starting a new copy.
        walletDialog.setLeftKeyListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                walletDialog.dismissDialog();
                Intent intent = new Intent();
                intent.setClass(PropsBuyPropActivity.this, MyWallet.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startMyActivity(intent);
            }
        });
        walletDialog.showDialog();
    }

    /**
     * Variant of showWalletDialog for the first ten ids of handler's list under code 822: always
     * uses the jindou price with its own message and left button label. The figure stays 1 when
     * jindou is empty.
     */
    private void showCarWalletDialog(Prop prop) {
        if (walletDialog != null) {
            walletDialog.dismissDialog();
            walletDialog = null;
        }
        String s = "";
        int left = 0;
        if (App.myVcard.getMyGold() != null
                && App.myVcard.getMyGold().length() > 0) {
            left = Integer.parseInt(App.myVcard.getMyGold());
        }
        long result = 1;
        s = getResources().getString(2131625419);
        if (prop.getJindou() != null && prop.getJindou().length() > 0) {
            result = Integer.parseInt(prop.getJindou());
            if (MyBalanceUtils.getMyJindou() > 0) {
                result = MyBalanceUtils.myJindouDiference((int) result);
            }
        }

        String message = String.format(s, result);
        walletDialog = new AlertDialogUtil(this, false, false,
                getString(2131627028), message, null);
        walletDialog.setRightButtonName(getString(2131624518));
        walletDialog.setLeftButtonName(getString(2131627704));
        walletDialog.setRightKeySelector(2131231946);
        walletDialog.setRightKeyListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                walletDialog.dismissDialog();
            }
        });

        walletDialog.setLeftKeyListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                walletDialog.dismissDialog();
                Intent intent = new Intent();
                intent.setClass(PropsBuyPropActivity.this, MyWallet.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startMyActivity(intent);
            }
        });
        walletDialog.showDialog();
    }

    private AlertDialogUtil buyDetailDialog;

    /**
     * Short two-button confirmation for the ids listed in handler's buy step, showing the price
     * with its currency. Confirming calls requestBuy with pendingProp and shows the spinner;
     * nothing clears pendingProp on this path.
     */
    private void showConfirmDialog(Prop prop) {
        pendingProp = prop;
        final AlertDialogCreator dialog = AlertDialogCreator
                .createTwoButtonNormalDialog(PropsBuyPropActivity.this, false);
        dialog.setTitle(getString(2131627764));
        if (("gold").equals(prop.getMoneyType())) {
            dialog.setMessage(getString(2131625986,
                    pendingProp.getPropGold() + getString(2131624633)));
        } else {
            dialog.setMessage(getString(2131625986,
                    pendingProp.getJindou() + getString(2131628553)));
        }
        dialog.setLeftKeyListener(new AlOnClickListener() {
            @Override
            public void onClick() {
                dialog.dismissDialog();
                requestBuy(pendingProp);
                showLoadingProgress();
            }
        });
        dialog.showDialog();
    }

    /**
     * Sends the purchase through App.buyPrivilege with the option's id, type "props" and
     * copilotId. The callback changes no views itself; it posts to handler: 333 with the option on
     * code 200, 444 with the server code in arg2 otherwise, 555 on an exception, and after each a
     * 777 to hide the spinner.
     */
    private void requestBuy(final Prop prop) {
        HttpDataAsynHelper.Callback cb = new HttpDataAsynHelper.Callback() {

            @Override
            public void onSuccess(HttpResultWrap result) {
                Message m = handler.obtainMessage();
                m.obj = prop;
                // The result must be a BuyPrivilegeResult; the cast happens before the code is
                // checked.
                BuyPrivilegeResult r = (BuyPrivilegeResult) result;
                if (result.getResultCode() == 200) {
                    // currentProp is marked bought at once, so later refreshes show ownership
                    // without a new info reply.
                    if (currentProp != null) {
                        currentProp.setIsBuy(true);
                    }
                    m.arg1 = 333;
                    // On DOUBLECAR pages the new doubleCarId is kept for the copilot pick in
                    // onActivityResult.
                    if (PropsBuyPropActivity.this.prop != null
                            && !TextUtils.isEmpty(PropsBuyPropActivity.this.prop.getPropType())) {
                        if (PropsBuyPropActivity.this.prop.getPropType().equals("DOUBLECAR")) {
                            doubleCarId = r.getPackage().getDoubleCarId();
                        }
                    }
                } else {
                    m.arg1 = 444;
                    m.arg2 = r.getResultCode();
                }
                handler.sendMessage(m);

                Message min = handler.obtainMessage();
                min.arg1 = 777;
                handler.sendMessage(min);
            }

            @Override
            public void onError(Exception e) {
                Message m = handler.obtainMessage();
                m.obj = prop;
                // 555 shows the generic failure toast; 777 then dismisses the spinner.
                m.arg1 = 555;
                handler.sendMessage(m);

                Message min = handler.obtainMessage();
                min.arg1 = 777;
                handler.sendMessage(min);
            }

            @Override
            public void onSuccess(Bundle data) {

            }
        };
        App.buyPrivilege(prop.getId(), "props",copilotId, cb);
    }

    /**
     * Closes and nulls buyDetailDialog, walletDialog, replaceDialog and shareDialog; the show
     * methods check these fields before creating new ones.
     */
    private void dismissAllDialogs() {
        if (buyDetailDialog != null) {
            buyDetailDialog.dismissDialog();
            buyDetailDialog = null;
        }
        if (walletDialog != null) {
            walletDialog.dismissDialog();
            walletDialog = null;
        }
        if (replaceDialog != null) {
            replaceDialog.dismissDialog();
            replaceDialog = null;
        }
        if (shareDialog != null) {
            shareDialog.dismissDialog();
            shareDialog = null;
        }
    }

    /**
     * True only when every character is an ASCII digit, 48 to 57, scanned from the end; an empty
     * string returns true, and receiver checks emptiness before calling.
     */
    private boolean isNumeric(String str) {
        for (int i = str.length(); --i >= 0; ) {
            int chr = str.charAt(i);
            if (chr < 48 || chr > 57) {
                return false;
            }
        }
        return true;
    }

    /**
     * Runs each step of the buy flow on the thread that created the activity; arg1 picks the step:
     * 111 buy tap, 333 buy succeeded, 444 buy refused with the server code in arg2, 555 request
     * error, 666 show and 777 hide the spinner.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int op = msg.arg1;
            if (op == 111) {
                Prop prop = (Prop) msg.obj;
                dismissAllDialogs();
                // Dialogs are closed even when sending is disabled, and then the tap does nothing
                // more.
                if (!App.isSendDataEnable()) {
                    return;
                }
                showLoadingProgress();
                // Font props only choose the event name; jindou is the recorded value.
                if (isFontProp) {
                    if (isNvshen) {
                        UmengUtils.markEvent(PropsBuyPropActivity.this,
                                "CLICK_NVSHEN_PRICE",
                                new String[] { "字体" },
                                new String[] { prop.getJindou() });
                    } else {
                        UmengUtils.markEvent(PropsBuyPropActivity.this,
                                "CLICK_DASHEN_PRICE",
                                new String[] { "字体" },
                                new String[] { prop.getJindou() });
                    }
                }
                // The balance is requested again on each buy tap; its reply updates the banner.
                getMymoney();
                // This list of fifteen ids skips the replace check and uses the short confirm
                // dialog.
                if (("bydf0".equals(prop.getProp()))
                        || ("qr_qq".equals(prop.getProp()))
                        || ("xiali".equals(prop.getProp()))
                        || ("xmao".equals(prop.getProp()))
                        || ("benben".equals(prop.getProp()))
                        || ("enzo".equals(prop.getProp()))
                        || ("kone".equals(prop.getProp()))
                        || ("lp700-4".equals(prop.getProp()))
                        || ("bsj911".equals(prop.getProp()))
                        || ("weihang".equals(prop.getProp()))
                        || ("regal_gs".equals(prop.getProp()))
                        || ("cc".equals(prop.getProp()))
                        || ("camry".equals(prop.getProp()))
                        || ("mondeo".equals(prop.getProp()))
                        || ("malibu".equals(prop.getProp()))) {
                    showConfirmDialog(prop);
                    return;
                }
                // Once ownership has been seen the replace check runs first; otherwise the detail
                // dialog opens directly.
                if (hasBought) {
                    confirmReplace(prop);
                } else {
                    showBuyDetailDialog(prop);
                }
            } else if (op == 333) {
                // After success the outcome depends on the page: ids in this list get the hint
                // dialog; pages opened by propsId finish with a toast; the three VIP_VIP ids
                // toast, refresh and set RESULT_OK; CAR pages finish; DOUBLECAR pages finish if
                // already owned, else ask for a copilot; other typed pages toast and refresh. All
                // paths then update the cached card and ask TalreraService.instance for the price
                // list.
                Prop prop = (Prop) msg.obj;
                if (("bydf0".equals(prop.getProp()))
                        || ("qr_qq".equals(prop.getProp()))
                        || ("xiali".equals(prop.getProp()))
                        || ("xmao".equals(prop.getProp()))
                        || ("benben".equals(prop.getProp()))
                        || ("enzo".equals(prop.getProp()))
                        || ("kone".equals(prop.getProp()))
                        || ("lp700-4".equals(prop.getProp()))
                        || ("bsj911".equals(prop.getProp()))
                        || ("weihang".equals(prop.getProp()))
                        || ("regal_gs".equals(prop.getProp()))
                        || ("cc".equals(prop.getProp()))
                        || ("camry".equals(prop.getProp()))
                        || ("mondeo".equals(prop.getProp()))
                        || ("malibu".equals(prop.getProp()))) {
                    showPurchaseHintDialog();
                } else if (!TextUtils.isEmpty(propsId)) {
                    finish();
                    MyToastUtil.getInstance().showToastOnCenter(
                            getString(2131624326));
                } else if("VIP_VIP1".equals(prop.getProp())||"VIP_VIP2".equals(prop.getProp())||"VIP_VIP3".equals(prop.getProp())){
                    MyToastUtil.getInstance().showToastOnCenter(
                            getString(2131624326));
                    refreshView();
                    setResult(RESULT_OK);
                } else if(PropsBuyPropActivity.this.prop != null && PropsBuyPropActivity.this.prop.getPropType() != null) {
                    if (PropsBuyPropActivity.this.prop.getPropType().equals("CAR")) {
                        finish();
                        MyToastUtil.getInstance().showToastOnCenter(
                                getString(2131624326));
                    } else if (PropsBuyPropActivity.this.prop.getPropType().equals("DOUBLECAR")) {
                        // Uses the last stored ownership answer; when it is missing or not "true"
                        // the copilot dialog follows instead of finishing.
                        if(carCheckResult != null && !TextUtils.isEmpty(carCheckResult.isBuy) && carCheckResult.isBuy.equals("true")) {
                            finish();
                            MyToastUtil.getInstance().showToastOnCenter(
                                    getString(2131624326));
                        }else {
                            showDoubleCarDialog();
                        }
                    }else{
                        MyToastUtil.getInstance().showToastOnCenter(
                                getString(2131624326));
                        refreshView();
                    }
                }
                updateVipState(prop);
                TalreraService.instance.requestPricelist();
            } else if (op == 444) {
                Prop prop = (Prop) msg.obj;
                int code = msg.arg2;
                System.out.println("----------resultCode" + code);
                // Server codes route as follows: 609, 641 and 642 open the famous-users dialog;
                // 822 opens a wallet dialog, showCarWalletDialog for the first ten ids of the list
                // below; 804 offers MyPackageActivity; 833, 702, 620 or 621, and 622 show their
                // own toasts; any other code gets the same toast as a request error.
                if (code == 609) {
                    showFamousDialog();
                }else if(code == 641){
                    showFamousDialog();
                } else if(code == 642){
                    showFamousDialog();
                } else if (code == 822) {
                    if (("bydf0".equals(prop.getProp()))
                            || ("qr_qq".equals(prop.getProp()))
                            || ("xiali".equals(prop.getProp()))
                            || ("xmao".equals(prop.getProp()))
                            || ("benben".equals(prop.getProp()))
                            || ("enzo".equals(prop.getProp()))
                            || ("kone".equals(prop.getProp()))
                            || ("lp700-4".equals(prop.getProp()))
                            || ("bsj911".equals(prop.getProp()))
                            || ("weihang".equals(prop.getProp()))) {
                        showCarWalletDialog(prop);
                    } else {
                        showWalletDialog(prop);
                    }
                } else if (code == 804) {
                    // Two-button dialog whose left button closes it and opens MyPackageActivity.
                    String str = getResources().getString(
                            2131627369);
                    final AlertDialogUtil dialog = new AlertDialogUtil(
                            PropsBuyPropActivity.this, false, false,
                            getResources().getString(2131624660), str, null);
                    dialog.setRightButtonName(getString(2131624518));
                    dialog.setRightKeySelector(2131231946);
                    dialog.setRightKeyListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismissDialog();
                        }
                    });
                    dialog.setLeftButtonName(PropsBuyPropActivity.this.getString(2131626673));
                    dialog.setLeftKeySelector(2131231949);
                    dialog.setLeftKeyListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismissDialog();
                            Intent intent = new Intent(
                                    PropsBuyPropActivity.this,
                                    MyPackageActivity.class);
                            PropsBuyPropActivity.this.startMyActivity(intent);
                        }
                    });
                    dialog.showDialog();
                } else if (code == 833) {
                    MyToastUtil.getInstance().showCenterToastOnCenter(
                            getString(2131625439));
                } else if(code == 702){
                    MyToastUtil.getInstance().showCenterToastOnCenter(
                            getString(2131625438));
                } else if (code == 620 || code == 621) {
                    MyToastUtil.getInstance().showToastOnCenter(
                            getResources().getString(2131624821));
                } else if (code == 622) {
                    MyToastUtil.getInstance().showToastOnCenter(
                            getResources().getString(2131624248));
                } else {
                    MyToastUtil.getInstance().showCenterToastOnCenter(
                            getString(2131625428));
                }
            }else if(op == 555){
                MyToastUtil.getInstance().showCenterToastOnCenter(
                        getString(2131625428));
            }else if(op == 666){
                // 666 comes from the detail dialog right after it showed the spinner; 777 comes
                // from the buy callback.
                showLoadingProgress();
            }else if(op == 777){
                dismissLoadingProgress();
            }
        }
    };

    /**
     * The description always comes from the local table entry, rendered as HTML; a missing entry
     * or empty text keeps the previous description.
     */
    private void showDesc(Prop prop) {
        if (prop != null && prop.getProp() != null) {
            Prop p = App.dbUtil.getPropByProp(prop.getProp());
            if (p != null) {
                if (!StringUtil.isEmpty(p.getPropDesc())) {
                    descText.setText(Html.fromHtml(p.getPropDesc()));
                }
            }
        }
    }

    /**
     * Shown after a DOUBLECAR buy when no ownership was known. The left button opens
     * PlazaSelectUserActivity with request code 50 and flags set for car selection;
     * onActivityResult then sends the picked user with doubleCarId.
     */
    private void showDoubleCarDialog() {
        final AlertDialogUtil dialog = new AlertDialogUtil(PropsBuyPropActivity.this, false, false, "购买双人跑车", "购买成功，请选择您的副驾驶");
        dialog.setLeftButtonName("选择副驾驶");
        dialog.setLeftKeyListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(PropsBuyPropActivity.this, PlazaSelectUserActivity.class);
                i.putExtra("isfromMagic", false);
                i.putExtra("isformSelectCar", true);
                startMyActivityForResult(i, 50);
                dialog.dismissDialog();
            }
        });
        dialog.setRightButtonName("取消");
        dialog.setRightKeyListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
            }
        });
        dialog.showDialog();

    }

    /**
     * Toggles: while an effect plays it is stopped; otherwise prop's id is mapped to an animation
     * type and shown over this activity. An id with no mapping keeps TYPE_NULL, so nothing plays
     * and effectsPlaying stays false. prop must be non-null.
     */
    private void playHomepageAnimation() {
        if (!effectsPlaying) {
            if (prop.getProp() != null) {
                AnimationType at = AnimationType.TYPE_NULL;
                if (prop.getProp().equals("HOMEPAGE_FLOWER")) {
                    at = AnimationType.TYPE_SAKURA;
                } else if (prop.getProp().equals("HOMEPAGE_DEFOLIATION")) {
                    at = AnimationType.TYPE_MAPLE;
                } else if (prop.getProp().equals("HOMEPAGE_SNOW")) {
                    at = AnimationType.TYPE_SNOW;
                } else if (prop.getProp().equals("HOMEPAGE_ROSE")) {
                    at = AnimationType.TYPE_ROSE;
                } else if (prop.getProp().equals("HOMEPAGE_YIHUOCHONG")) {
                    at = AnimationType.TYPE_FIREFLY;
                } else if (prop.getProp().equals("HOMEPAGE_QIPAO")) {
                    at = AnimationType.TYPE_BUBBLE;
                } else if (prop.getProp().equals("HOMEPAGE_PUGONGYING")) {
                    at = AnimationType.TYPE_PUGONGYING;
                } else if (prop.getProp().equals("HOMEPAGE_TIANSHI")) {
                    at = AnimationType.TYPE_TIANSHI;
                } else if (prop.getProp().equals("HOMEPAGE_LANSEYAOJI")) {
                    at = AnimationType.TYPE_LANSEYAOJI;
                } else if (prop.getProp().equals("HOMEPAGE_LIGHTING")) {
                    at = AnimationType.TYPE_FLASH;
                } else if (prop.getProp().equals("HOMEPAGE_BIANFU")) {
                    at = AnimationType.TYPE_BAT;
                }else if (prop.getProp().equals("HOMEPAGE_LIUXINGYUYE")) {
                    at = AnimationType.TYPE_METEOR;
                }else if (prop.getProp().equals("HOMEPAGE_XINGGUANG")) {
                    at = AnimationType.TYPE_STAR;
                }else if (prop.getProp().equals("HOMEPAGE_HUDIEPIANPIAN")) {
                    at = AnimationType.TYPE_BUTTERFLY;
                }else if (prop.getProp().equals("HOMEPAGE_SHUIMU")) {
                    at = AnimationType.TYPE_SHUIMU;
                }else if (prop.getProp().equals("HOMEPAGE_QIQIU")) {
                    at = AnimationType.TYPE_BALLOON;
                }else if (prop.getProp().equals("HOMEPAGE_PEIQI")) {
                    at = AnimationType.TYPE_PIGGY_PAGE_PINK;
                }else if (prop.getProp().equals("HOMEPAGE_QIAOZHI")) {
                    at = AnimationType.TYPE_PIGGY_GEORGE_BLUE;
                }
                if (at != AnimationType.TYPE_NULL) {
                    com.elvavan.cnmeach.common.util.animation.AnimationUtils
                            .showAnimationBackground(this,
                                    at);
                    effectsPlaying = true;
                }
            }
        } else {
            stopEffects();
        }
    }
}
