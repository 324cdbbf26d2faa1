/*
 * Shows the chosen recharge package with the account header, lists payment rows, and carries a
 * chosen payment from order creation to a status check. A tap maps a table position through
 * itemActions to an action code. Several codes register rechargeReceiver, put a new order number
 * in the static orderNumber, and then either broadcast an upload request through
 * submitRechargeOrder or send UnionPay info. Replies arrive as broadcasts on rechargeReceiver,
 * which hands off to the Alipay SDK on a worker thread, to the Weixin helper, or to the UnionPay
 * plugin. Each payment result then broadcasts a status check for orderNumber, while messageHandler
 * shows progress and raises 60-second timeouts that some reply broadcasts cancel.
 */
package com.elvavan.cnmeach.module.wallet;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import alipay.Result;

import com.alipay.sdk.app.PayTask;
import com.caltenor.view.tableview.ALBasicListItem;
import com.caltenor.view.tableview.ALTableView;
import com.caltenor.view.tableview.ViewItem;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.FileUtil;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.common.util.WebViewManager;
import com.elvavan.cnmeach.common.util.weixin.GoogleWeixinUtil;
import com.elvavan.cnmeach.module.browser.WebViewActivity;
import com.unionpay.UPPayAssistEx;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import net.dalrira.GoogleChargeHttpRqWrap;
import net.dalrira.HttpResultWrap;
import net.dalrira.RechargeInfo;
import net.dalrira.RechargeItem;
import net.dalrira.UPPayInfo;
import net.dalrira.WebPageConfig;
import net.calnovan.ALXmppEvent;
import net.calnovan.HttpDataAsynHelper;

public class ChargeGoogleConfirmActivity extends TitleBarActivity {
    private RechargeItem rechargeItem;
    private ALTableView paymentTable;

    /**
     * Action code for each payment row, added in the same order as the rows in paymentTable, so a
     * click position indexes straight into it; -1 marks the remittance row.
     */
    private ArrayList<Integer> itemActions = new ArrayList<>();
    private boolean canPay = true;
    /**
     * Package price parsed from RechargeItem.getRmb(), 0 when that text is missing or not a
     * number; openOverseasRecharge, startChinaMobileRecharge and startChinaUnicomRecharge read it.
     */
    int rmbAmount = 0;
    /**
     * startChinaUnicomRecharge replaces this with a new formatter of the same pattern before each
     * use.
     */
    SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * Handed unchanged to UPPayAssistEx.startPay in getUPPay.
     */
    private String uppayMode = "00";
    /**
     * Set in onCreate when App.downLoadUrl matches one store host, ignoring case; when true,
     * buildPaymentItems adds no rows.
     */
    private boolean isWostore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, ChargeGoogleConfirmActivity.class.getSimpleName());

        setupView(null);
        // Replaces the field's initial product id before any order exists; every order, Umeng
        // event and auth-code check sends productId.
        productId = getString(R.string.pkgGoogle);

        if ("wostore.com".equalsIgnoreCase(App.downLoadUrl)) {
            isWostore = true;
        }

        // Must run before initView, which finishes the activity when the intent brought no
        // RechargeItem.
        initLastIntentData();
        initView();
    }

    private void initView() {
        // An intent without the "item" extra leaves rechargeItem null; finishing here keeps the
        // later getRmb() calls from running on null.
        if (rechargeItem == null) {
            finish();
            return;
        }

        showText(R.id.textview_topup_info_header_account, App.myAccount.getUsername());
        showText(R.id.textview_topup_info_header_nick, App.myVcard.getNick());
        // The award row is shown only when the package has a non-empty award description.
        if (!TextUtils.isEmpty(rechargeItem.getAwarddesc())){
            showText(R.id.textview_header_topup_award, rechargeItem.getAwarddesc());
            showView(R.id.layout_header_topup_award);
        }else {
            goneView(R.id.layout_header_topup_award);
        }
        showText(R.id.textview_header_topup_value, rechargeItem.getGold() + getString(R.string.rmb_hebi));
        showText(R.id.textview_header_topup_rmb, rechargeItem.getRmb() + getString(R.string.yuan_str));

        // buildPaymentItems appends to itemActions and to the table, so each call adds another
        // full set of rows and codes.
        buildPaymentItems();
    }

    @Override
    protected void setupView(View view) {
        super.setupView(view);

        // The content layout must be set before findViewById can find the payment table.
        setTitleBarActivityContentView(R.layout.activity_topup_google_confirm);
        setCenterTextViewMessage(R.string.str_almeach_confirm_payment);
        paymentTable = (ALTableView) findViewById(R.id.table_payment_item);
        setSligConfig(SligConfig.NON);
        hideRightButton(true);
        leftUseImageButton(false);
    }

    @Override
    protected void initLastIntentData() {
        super.initLastIntentData();

        // The caller passes the chosen package as a Serializable under "item".
        rechargeItem = (RechargeItem) getIntent().getSerializableExtra("item");
        if (rechargeItem != null) {
            // Example: getRmb() "30" gives 30; an empty or non-numeric text gives the default 0.
            rmbAmount = NumericUtils.parseInt(rechargeItem.getRmb(), 0);
        }
    }

    @Override
    public void onActivityFinished() {
        super.onActivityFinished();

        // Removes all four codes this handler is sent, so a pending timeout cannot toast after the
        // screen is finished; the receiver is dropped for the same reason.
        messageHandler.removeMessages(MESSAGE_START_SUBMIT);
        messageHandler.removeMessages(MESSAGE_SUBMIT_TIMEOUT);
        messageHandler.removeMessages(MESSAGE_START_PAY);
        messageHandler.removeMessages(MESSAGE_CHECK_TIMEOUT);
        unregisterRechargeReceiver();
    }

    private void registerRechargeReceiver() {
        // dispatchItemAction calls this on every tap, so unregistering first keeps the receiver
        // from being registered twice.
        unregisterRechargeReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Events.NOTIFY_UI_SUBMIT_RECHARGE_ORDER_SUCCESS);
        filter.addAction(Events.NOTIFY_UI_SUBMIT_RECHARGE_ORDER_FAIL);
        filter.addAction(Events.NOTIFY_UI_UPLOAD_RECHARGE_INFO_SUCCESS);
        filter.addAction(Events.NOTIFY_UI_RECHARGE_SUCCESS);
        filter.addAction(Events.NOTIFY_UI_RECHARGE_FAIL);
        filter.addAction(Events.ACTION_PAGE_OPENED);
        filter.addAction(Events.NOTIFY_UI_UPPAY_UPLOAD_RECHARGE_INFO);
        filter.addAction("talrera_molove_cn_action_notify_ui_weixin_pay_success");
        // From API 33 the not-exported flag limits the receiver to broadcasts from this app and
        // the system; older releases use the two-argument form.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(rechargeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(rechargeReceiver, filter);
        }
    }

    private void unregisterRechargeReceiver() {

        try {
            // unregisterReceiver throws when the receiver is not registered; the catch lets this
            // run at any time, including before the first registration.
            unregisterReceiver(rechargeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private BroadcastReceiver rechargeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            // A submit acknowledgement cancels only the submit timeout; the flow then waits for
            // the upload-info or payment broadcasts.
            if (Events.NOTIFY_UI_SUBMIT_RECHARGE_ORDER_SUCCESS
                    .equals(action)) {
                dismissLoadingProgress();
                MyToastUtil.getInstance().showToastOnCenter(
                        getString(R.string.str_recharge_upload_success));

                messageHandler.removeMessages(MESSAGE_SUBMIT_TIMEOUT);
            } else if (Events.NOTIFY_UI_SUBMIT_RECHARGE_ORDER_FAIL
                    .equals(action)) {
                dismissLoadingProgress();
                MyToastUtil.getInstance().showToastOnCenter(
                        getString(R.string.str_recharge_upload_failed));

                messageHandler.removeMessages(MESSAGE_SUBMIT_TIMEOUT);
                setPaying(false);
            } else if (action.equals(Events.NOTIFY_UI_RECHARGE_SUCCESS)) {
                dismissLoadingProgress();
                MyToastUtil.getInstance().showToastOnCenter(
                        getString(R.string.str_recharge_upload_success));

                setPaying(false);
                finish();
            } else if (action.equals(Events.NOTIFY_UI_RECHARGE_FAIL)) {
                dismissLoadingProgress();
                // The "error" extra is appended as is; when it is missing, string concatenation
                // appends "null".
                String error = intent.getStringExtra("error");
                MyToastUtil.getInstance().showToastOnCenter(
                        getString(R.string.str_recharge_upload_failed) + error);
                messageHandler.removeMessages(MESSAGE_CHECK_TIMEOUT);
                setPaying(false);
            } else if (action.equals(Events.NOTIFY_UI_UPLOAD_RECHARGE_INFO_SUCCESS)) {
                // type echoes the value given to submitRechargeOrder: 2 goes on to Alipay, 5 to
                // Weixin, 7 only ends the wait; 6 and any other value reach default and leave the
                // submit timeout armed.
                int type = intent.getIntExtra("type", -1);
                FileUtil.saveUserLog("上传充值订单成功，开始调起支付###" + type);
                switch (type) {
                    case 2:

                        messageHandler.removeMessages(MESSAGE_SUBMIT_TIMEOUT);
                        dismissLoadingProgress();
                        // Kept in a field so the auth-code callback can start Alipay again with
                        // the same order string.
                        alipayOrderInfo = intent.getStringExtra("data");
                        payWithAlipay(alipayOrderInfo);
                        break;

                    case 5:
                        messageHandler.removeMessages(MESSAGE_SUBMIT_TIMEOUT);
                        // startWeixinPay does nothing unless startWeixinRecharge has already
                        // created weixinUtil.
                        startWeixinPay();
                        break;

                    case 7:

                        messageHandler.removeMessages(MESSAGE_SUBMIT_TIMEOUT);
                        dismissLoadingProgress();
                        break;

                    default:
                        break;
                }
            } else if (action.equals(Events.ACTION_PAGE_OPENED)) {
                try {
                    // getCurrentFocus() returns null when no view has focus; the catch covers that
                    // as well as any other failure.
                    App.imm.hideSoftInputFromWindow(
                            getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (action.equals(Events.NOTIFY_UI_UPPAY_UPLOAD_RECHARGE_INFO)) {
                dismissLoadingProgress();

                UPPayInfo payInfo = (UPPayInfo) intent
                        .getSerializableExtra("uppinfo");
                // Only result code 200 with a non-empty transaction number opens the UnionPay
                // plugin; 200 with an empty number shows nothing.
                if (payInfo != null) {
                    if (payInfo.getResultCode() == 200) {
                        if (!StringUtil.isEmpty(payInfo.getTn())) {
                            getUPPay(payInfo.getTn());
                        }
                    } else {
                        MyToastUtil.getInstance().showToastOnCenter(
                                  getString(R.string.err_charge));
                    }
                }

            } else if (action.equals("talrera_molove_cn_action_notify_ui_weixin_pay_success")) {
                // Same follow-up as a successful Alipay or UnionPay result: show progress, arm a
                // 60-second check timeout, and ask for the status of orderNumber.
                messageHandler.sendEmptyMessage(MESSAGE_START_PAY);
                messageHandler.sendEmptyMessageDelayed(MESSAGE_CHECK_TIMEOUT, 60000);
                Intent queryIntent = new Intent(Events.ACTION_REQUEST_CHECK_RECHARGE_STATUS);
                queryIntent.putExtra("order", orderNumber);
                sendBroadcast(queryIntent);
            }
        }
    };

    /**
     * Null until the first Weixin recharge, then created by ensureWeixinUtil and reused.
     */
    private GoogleWeixinUtil weixinUtil;

    /**
     * Creates the helper once with the application context and wires weixinCallback before any
     * Weixin call can start.
     */
    private void ensureWeixinUtil() {
        if (weixinUtil == null) {
            weixinUtil = new GoogleWeixinUtil(getApplicationContext());
            weixinUtil.setRechargeCallback(weixinCallback);
        }
    }

    /**
     * Progress appears when the helper starts requesting an access token and is dismissed when it
     * starts paying or reports a failure; onStartRequestPrepareId leaves it unchanged.
     */
    private GoogleWeixinUtil.WeixinRechargeCallback weixinCallback = new GoogleWeixinUtil.WeixinRechargeCallback() {

        @Override
        public void onStartRequestPrepareId() {

        }

        @Override
        public void onStartRequestAccessToken() {
            showLoadingProgress();
        }

        @Override
        public void onStartPay() {
            dismissLoadingProgress();
        }

        @Override
        public void onRequestAccessTokenFail() {
            dismissLoadingProgress();
            MyToastUtil.getInstance().showCenterToastOnCenter(
                      getString(R.string.err_pay_failed));
        }

        @Override
        public void onRequestPrepareIdFail() {
            dismissLoadingProgress();
            MyToastUtil.getInstance().showCenterToastOnCenter(
                      getString(R.string.err_pay_failed));
        }

        @Override
        public void onArgError() {
            dismissLoadingProgress();
            MyToastUtil.getInstance().showCenterToastOnCenter(
                      getString(R.string.err_pay_param_error));
        }
    };

    /**
     * Submits type 7 with an empty fee; the receiver's type 7 branch only ends the wait, so no
     * payment SDK is started here.
     */
    private void startChinaMobileRecharge() {
        orderNumber = "";
        orderNumber = generateOrderNumber();
        amount = "" + rmbAmount;

        UmengUtils.markEvent(ChargeGoogleConfirmActivity.this, "RECHARGE_CHINA_MOBILE", new String[]{"产品ID", "金额"},
                new String[]{productId, amount});

        submitRechargeOrder(7, orderNumber, productId, "");
    }

    /**
     * Returns "DM" plus 15 characters: ten MMddHHmmss digits followed by the start of a random
     * int. Example: with ten time digits T and int -123456789, the joined text T + "-123456789" is
     * cut to T + "-1234" and "DM" + T + "-1234" is returned. A negative int leaves a '-' in the
     * number, which startUnionPayRecharge strips.
     */
    String generateOrderNumber() {
        String orderPrefix = "";

        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss");
        Date date = new Date();
        String start = format.format(date);

        int end = new Random().nextInt();
        start = start + end;
        start = start.substring(0, 15);

        orderPrefix += start;
        FileUtil.saveUserLog("充值点击生成了订单号--->>" + orderPrefix);
        return "DM" + orderPrefix;
    }

    private void startChinaUnicomRecharge() {
        String order = "";
        Random r = new Random();
        //充值流水号 = "DM" + 日期(年月日时分秒) + 10位随机数(0-9)
        for (int i = 0; i < 10; i++) {
            int a = r.nextInt(10);
            order = order + a;
        }
        // The finished number is "DM", 14 date-time digits and the 10 random digits, 26 characters
        // in all.
        orderNumber = "";
        df = new SimpleDateFormat("yyyyMMddHHmmss");
        orderNumber = df.format(new Date());
        orderNumber += order;
        orderNumber = "DM" + orderNumber;
        amount = "" + rmbAmount;

        UmengUtils.markEvent(ChargeGoogleConfirmActivity.this, "RECHARGE_CHINA_UNICOM", new String[]{"产品ID", "金额"},
                new String[]{productId, amount});

        // Type 6 has no case in the receiver's upload-success switch, so only a submit success or
        // fail broadcast or the 60-second timeout ends the wait.
        submitRechargeOrder(6, orderNumber, productId, "");
    }

    /**
     * Runs after the server acknowledges a type 5 order; the price is amount parsed as an int with
     * 0 as fallback, and orderNumber becomes the trade order.
     */
    private void startWeixinPay() {
        if (weixinUtil != null) {
            weixinUtil.setCallbackUrl(App.serverInfo.getWeixinUrl());
            weixinUtil.setOutTradeOrder(orderNumber);
            weixinUtil.setProductPrice(NumericUtils.parseInt(amount, 0));
            weixinUtil.setProductName(getString(R.string.str_recharge_online_product));

            weixinUtil.startWeixinPay();
        }
    }

    /**
     * position is the row index in paymentTable; itemActions holds the matching code at the same
     * index.
     */
    private ALTableView.ALTableViewClickListener itemClickListener = new ALTableView.ALTableViewClickListener() {
        @Override
        public void onClick(int position) {
            int action = itemActions.get(position);
            onPaymentItemClicked(action);
        }
    };

    /**
     * Example outside the store build, with the package name equal to R.string.defaultTopUp:
     * itemActions becomes [1, 3, -1, 10], so position 2 opens the remittance page and position 3
     * opens the overseas page with code 10. In the store build the table is committed with no
     * rows.
     */
    private void buildPaymentItems() {
        paymentTable.setClickListener(itemClickListener);

        ALBasicListItem googleItem = new ALBasicListItem(this);
        if (!isWostore) {
            googleItem.setDrawable(R.drawable.topup_payment_google);
            googleItem.title.setText(R.string.str_topupgoogle_google_choose);
            googleItem.setRecommendTips(true);

            // Each itemActions.add must stay paired with its addViewItem so indexes keep matching
            // rows; code 1 runs startAlipayRecharge.
            itemActions.add(1);
            ViewItem googleViewItem = new ViewItem(googleItem);
            paymentTable.addViewItem(googleViewItem);

            ALBasicListItem forignItem = new ALBasicListItem(this);
            forignItem.setDrawable(R.drawable.topup_payment_forign);
            forignItem.title.setText(R.string.fragment_topupiap_forign_item_title);

            // Code 3 hands the package to NewRechargeGoogleActivity.
            itemActions.add(3);
            ViewItem forignViewItem = new ViewItem(forignItem);
            paymentTable.addViewItem(forignViewItem);
        }


        if (!isWostore) {


            ALBasicListItem offLineTopup = new ALBasicListItem(this);
            offLineTopup.setDrawable(R.drawable.topup_payment_tips);
            offLineTopup.title.setText(R.string.str_topupiap_remotetopup);
            itemActions.add(-1);
            ViewItem offLineTopupViewItem = new ViewItem(offLineTopup);
            paymentTable.addViewItem(offLineTopupViewItem);
            // The local row appears only when the app's package name equals the defaultTopUp
            // resource string.
            if (getResources().getString(R.string.defaultTopUp).equals(getPackageName())) {
                ALBasicListItem localStoreTopup = new ALBasicListItem(this);
                localStoreTopup.setDrawable(R.drawable.topup_payment_local);
                localStoreTopup.title.setText(R.string.str_almeach_local_top_up);
                itemActions.add(10);
                ViewItem localStoreTopupViewItem = new ViewItem(localStoreTopup);
                paymentTable.addViewItem(localStoreTopupViewItem);
            }
        }
        paymentTable.commit();
    }

    private void onPaymentItemClicked(int action) {

        // -1 是线下汇款，打开汇款说明页面
        if (action != -1) {
            dispatchItemAction(action);
        } else {

            // No order is made on this path, so the receiver is dropped before leaving for the
            // remittance page.
            unregisterRechargeReceiver();

            WebViewManager.getInstance().gotoRemitInfoWeb(this);
        }
    }

    /**
     * Opens WebViewActivity on the overseas recharge URL with a new RechargeItem that carries only
     * the rmb amount and channel; 9 selects the "paypal" channel and its title, 10 the "alipay"
     * ones, and any other code leaves both empty.
     */
    private void openOverseasRecharge(int action) {
        Intent intent = new Intent();
        intent.setClass(this, WebViewActivity.class);
        WebPageConfig config = new WebPageConfig();
        String title = "";
        String payChannel = "";
        if (action == 9) {
            payChannel = "paypal";
            title = getString(R.string.str_paypal_title);
        } else if (action == 10) {
            title = getString(R.string.str_alipay_title);
            payChannel = "alipay";
        }
        config.setTitle(title);
        config.setUrl(App.mVersionConfig.CHONGZHI_HAIWAI);
        RechargeItem orderInfo = new RechargeItem();
        orderInfo.setRmb(rmbAmount + "");
        orderInfo.chargeType = payChannel;
        config.data = orderInfo;
        intent.putExtra("config", config);
        intent.putExtra("UrlGoToType", 2);
        startMyActivity(intent);
    }

    /**
     * Registers before the switch so no upload reply is missed; case 3 leaves for another screen
     * and unregisters again, and codes without a case leave the receiver registered.
     */
    private void dispatchItemAction(int action) {
        registerRechargeReceiver();
        switch (action) {
            case 3:
                unregisterRechargeReceiver();
                Intent intent = new Intent();
                intent.setClass(this, NewRechargeGoogleActivity.class);
                intent.putExtra("type", action);
                intent.putExtra("item", rechargeItem);
                startMyActivity(intent);
                break;
            case 1:
                startAlipayRecharge(rechargeItem.getRmb());
                break;
            case 7:
                startChinaMobileRecharge();
                break;
            case 8:
                startChinaUnicomRecharge();
                break;

            case 6:
                startWeixinRecharge(rechargeItem.getRmb());
                break;
            case 5:
                startUnionPayRecharge(rechargeItem.getRmb());
                break;
            case 9:
                openOverseasRecharge(9);
                break;
            case 10:
                openOverseasRecharge(10);
                break;
        }
    }

    /**
     * Amount of the current attempt as text; startWeixinPay later parses it for the price.
     */
    private String amount = "";

    /**
     * onCreate overwrites this with R.string.pkgGoogle.
     */
    private String productId = "com.elvavan.cnmeach.pkg.gold1";
    private final String weixinChannel = "weixin";

    /**
     * Broadcasts the upload request, writes the order to the local database, shows progress, and
     * arms a 60-second submit timeout. The receiver cancels that timeout on submit success or fail
     * and on upload-success types 2, 5 and 7. The "fee" extra is data, which is the amount for
     * Alipay and empty otherwise.
     */
    private void submitRechargeOrder(int type, String order, String productId, String data) {
        Intent intent = new Intent(Events.ACTION_REQUEST_UPLOAD_RECHARGE_INFO);
        intent.putExtra("type", type);
        intent.putExtra("order", order);
        intent.putExtra("productid", productId);
        intent.putExtra("fee", data);
        sendBroadcast(intent);

        saveRechargeRecord(type, order, productId);

        messageHandler.sendEmptyMessage(MESSAGE_START_SUBMIT);
        messageHandler.sendEmptyMessageDelayed(MESSAGE_SUBMIT_TIMEOUT, 60000);
    }

    /**
     * Matches by substring in this order: "4000", "8000", "6001", "6002", anything else giving the
     * generic failure text. Example: "6001" gives err_pay_cancel; "9000" never reaches here
     * because alipayHandler handles it first.
     */
    private String mapAlipayResultMessage(String resultStatus) {
        String message;
        if (resultStatus.contains("4000")) {
            message = getString(R.string.str_err_alipay_bankfault);
        } else if (resultStatus.contains("8000")) {
            message = getString(R.string.str_err_alipay_waitting);
        } else if (resultStatus.contains("6001")) {
            message = getString(R.string.err_pay_cancel);
        } else if (resultStatus.contains("6002")) {
            message = getString(R.string.str_err_alipay_network);
        } else {
            message = getString(R.string.err_pay_failed);
        }
        return message;
    }

    /**
     * Static, so every instance of this activity shares it; status checks and the auth-code check
     * read whichever order was generated last.
     */
    private static String orderNumber = "";

    /**
     * Writes a RechargeInfo with the order's type, number and product id to App.dbUtil before any
     * server reply arrives.
     */
    private void saveRechargeRecord(int type, String orderNumber2, String productId) {
        RechargeInfo info = new RechargeInfo();
        info.setType(type);
        info.setOrderNumber(orderNumber2);
        info.setProductId(productId);
        App.dbUtil.saveRechargeRecord(info);
    }

    /**
     * Rejects an empty amount, then requires Weixin to be installed and able to pay, showing the
     * same install prompt for both checks; only then is an order created and submitted as type 5.
     */
    private void startWeixinRecharge(String amount) {
        if (amount.length() < 1) {
            MyToastUtil.getInstance().showToastOnCenter(
                    getString(R.string.input_amount_empty));
            return;
        }
        ensureWeixinUtil();
        if (!weixinUtil.isWeixinInstall()) {
            weixinUtil.showInstallWeixin(this);
            return;
        }

        if (!weixinUtil.isWeixinPayEnable()) {
            weixinUtil.showInstallWeixin(this);
            return;
        }

        orderNumber = generateOrderNumber();
        // startWeixinPay reads this field later, not the parameter.
        this.amount = amount;

        UmengUtils.markEvent(ChargeGoogleConfirmActivity.this, "RECHARGE_WEIXIN", new String[]{"产品ID", "金额"},
                new String[]{productId, amount});

        submitRechargeOrder(5, orderNumber, productId, "");
    }

    /**
     * UnionPay uses its own broadcast with UPPayInfo type 4 instead of submitRechargeOrder, so no
     * local record, progress or submit timeout is set here; the reply arrives as
     * NOTIFY_UI_UPPAY_UPLOAD_RECHARGE_INFO.
     */
    private void startUnionPayRecharge(String amount) {
        if (amount.length() < 1) {
            MyToastUtil.getInstance().showToastOnCenter(
                    getString(R.string.input_amount_empty));
            return;
        }
        orderNumber = "";
        orderNumber = generateOrderNumber();
        // Strips the '-' that a negative random int can leave, turning "DM" + T + "-1234" into
        // "DM" + T + "1234".
        if (orderNumber.contains("-")) {
            orderNumber = orderNumber.replaceAll("-", "");
        }
        this.amount = amount;

        UPPayInfo payInfo = new UPPayInfo();
        payInfo.setAmount(this.amount);
        payInfo.setOrderid(orderNumber);
        payInfo.setType(4);
        sendUnionPayInfo(payInfo);
    }

    /**
     * Only this path passes the amount as the "fee" extra; the type 2 reply carries the order
     * string for payWithAlipay in its "data" extra.
     */
    private void startAlipayRecharge(String amount) {
        if (amount.length() < 1) {
            MyToastUtil.getInstance().showToastOnCenter(
                    getString(R.string.input_amount_empty));
            return;
        }

        if (!isAlipayAvailable()) {
            MyToastUtil.getInstance().showCustomToastOnCenter(
                    getString(R.string.no_alipay_notice));
            return;
        }

        orderNumber = "";
        orderNumber = generateOrderNumber();
        this.amount = amount;

        UmengUtils.markEvent(ChargeGoogleConfirmActivity.this, "RECHARGE_ALIPAY", new String[]{"产品ID", "金额"},
                new String[]{productId, amount});

        submitRechargeOrder(2, orderNumber, productId, amount);
    }

    private boolean isAlipayAvailable() {
        return true;
    }

    private String alipayOrderInfo = "";

    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread; the raw result
     * returns to the main thread through alipayHandler with what set to SDK_PAY_FLAG.
     */
    private void payWithAlipay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {

                PayTask alipay = new PayTask(ChargeGoogleConfirmActivity.this);

                String result = alipay.pay(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                alipayHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void setPaying(boolean ispay) {
    }

    private void sendUnionPayInfo(UPPayInfo payInfo) {
        Intent intent = new Intent(Events.ACTION_REQUEST_UPPAY_UPLOAD_RECHARGE_INFO);
        intent.putExtra("upPayInfo", payInfo);
        sendBroadcast(intent);
    }

    /**
     * Start codes show progress. Timeout codes dismiss it, toast a retry message and write a user
     * log line, so a missing server reply still ends the wait.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_START_SUBMIT:
                    showLoadingProgress();
                    break;

                case MESSAGE_SUBMIT_TIMEOUT:
                    dismissLoadingProgress();
                    MyToastUtil.getInstance().showToastOnCenter(
                            App.ctx.getResources().getString(
                                    R.string.str_submit_order_fail_retry));
                    FileUtil.saveUserLog("充值-00-->>"+App.ctx.getResources().getString(
                            R.string.str_submit_order_fail_retry));
                    setPaying(false);
                    break;

                case MESSAGE_START_PAY:
                    showLoadingProgress();
                    break;

                case MESSAGE_CHECK_TIMEOUT:
                    dismissLoadingProgress();
                    MyToastUtil.getInstance()
                            .showToastOnCenter(
                                    App.ctx.getResources().getString(
                                            R.string.str_submit_order_fail_retry));
                    setPaying(false);
                    FileUtil.saveUserLog("充值-11-->>"+App.ctx.getResources().getString(
                            R.string.str_submit_order_fail_retry));

                    break;

                default:

                    break;
            }
        }
    };

    /**
     * SDK_ codes go to alipayHandler and MESSAGE_ codes to messageHandler; the shared values 1 and
     * 2 do not clash because each message goes only to the handler it was sent to.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    private static final int MESSAGE_START_SUBMIT = 0;
    private static final int MESSAGE_SUBMIT_TIMEOUT = 1;
    private static final int MESSAGE_START_PAY = SDK_CHECK_FLAG;
    private static final int MESSAGE_CHECK_TIMEOUT = 3;
    @SuppressLint("HandlerLeak")
    private Handler alipayHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Result parses the raw SDK string; only resultStatus "9000" is treated as
                    // paid.
                    Result result = new Result((String) msg.obj);

                    String resultStatus = result.resultStatus;

                    // A 9000 status still waits for the server: progress and a 60-second check
                    // timeout start, and a status check for orderNumber is broadcast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        messageHandler.sendEmptyMessage(MESSAGE_START_PAY);
                        messageHandler.sendEmptyMessageDelayed(MESSAGE_CHECK_TIMEOUT, 60000);
                        Intent intent = new Intent(Events.ACTION_REQUEST_CHECK_RECHARGE_STATUS);
                        intent.putExtra("order", orderNumber);
                        sendBroadcast(intent);

                    } else {
                        String message = mapAlipayResultMessage(resultStatus);
                        MyToastUtil.getInstance().showToastOnCenter(
                                message);

                        FileUtil.saveUserLog("支付宝充值回调###" + message);
                    }
                    // Logged for every result, success included.
                    FileUtil.saveUserLog("支付宝充值回调9000代表成功，其他失败或者取消，状态码：" + "###" + resultStatus);
                }
                break;
                // Shows the check result carried in msg.obj as a toast.
                case SDK_CHECK_FLAG: {
                    MyToastUtil.getInstance()
                            .showToastOnCenter("检查结果为：" + msg.obj);
                }
                break;
                default:
                    break;
            }
        }
    };

    @Override
    public void handleGetAlipayAuthCode(ALXmppEvent event) {
        super.handleGetAlipayAuthCode(event);

        String authInfo = event.getStrData1();
        if (!TextUtils.isEmpty(authInfo)) {

            checkAlipayAuthCode(orderNumber, authInfo);
        }
    }

    /**
     * Sends nothing when App.isSendDataEnable() is false; otherwise it posts the token, JID,
     * product id, order id and auth code.
     */
    private void checkAlipayAuthCode(String orderId, String authCode) {
        if (App.isSendDataEnable()) {
            GoogleChargeHttpRqWrap data = new GoogleChargeHttpRqWrap();
            data.setToken(App.myAccount.getToken());
            data.setUsername(App.myVcard.getJid());
            data.setProductId(productId);

            data.setOrderId(orderId);
            data.setAuthCode(authCode);

            HttpDataAsynHelper.requestCheckAlipayAuthCode(
                    data, authCodeCallback);
        }
    }

    /**
     * Only the HttpResultWrap success acts, starting Alipay again with the stored alipayOrderInfo;
     * the Bundle success and errors are ignored.
     */
    private HttpDataAsynHelper.Callback authCodeCallback = new HttpDataAsynHelper.Callback() {

        @Override
        public void onSuccess(Bundle bundle) {
        }

        @Override
        public void onSuccess(HttpResultWrap data) {
            payWithAlipay(alipayOrderInfo);
        }

        @Override
        public void onError(Exception error) {
        }
    };

    /**
     * Builds key="value" pairs joined by '&', each value inserted as given inside double quotes.
     * Example: price "6" adds &total_fee="6". The last six pairs are fixed except notify_url,
     * which comes from App.serverInfo.
     */
    public String getOrderInfo(String subject, String body, String orderNumber, String price) {

        String partner = "YOUR_ALIPAY_PARTNER_ID";
        String seller = "YOUR_ALIPAY_PARTNER_ID";
        String orderInfo = "";

        orderInfo += "partner=" + "\"" + partner + "\"";

        orderInfo += "&seller_id=" + "\"" + seller + "\"";

        orderInfo += "&out_trade_no=" + "\"" + orderNumber + "\"";

        orderInfo += "&subject=" + "\"" + subject + "\"";

        orderInfo += "&body=" + "\"" + body + "\"";

        orderInfo += "&total_fee=" + "\"" + price + "\"";

        orderInfo += "&notify_url=" + "\"" + App.serverInfo.getAlipayUrl() + "\"";

        orderInfo += "&service=\"mobile.securitypay.pay\"";

        orderInfo += "&payment_type=\"1\"";

        orderInfo += "&_input_charset=\"utf-8\"";

        orderInfo += "&it_b_pay=\"30m\"";

        orderInfo += "&return_url=\"m.alipay.com\"";

        return orderInfo;
    }

    /**
     * Cancelling the dialog acts like the back key, passing a null KeyEvent to onKeyDown.
     */
    public DialogInterface.OnCancelListener onAlipayCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            onKeyDown(KeyEvent.KEYCODE_BACK, null);
        }
    };

    /**
     * Starts the UnionPay plugin with transaction number tn; its result comes back through
     * onActivityResult.
     */
    public void getUPPay(String tn) {
        String payTN = tn;

        int ret = UPPayAssistEx.startPay(this, null, null, payTN,
                uppayMode);
        // 插件需要更新或未安装时提示安装
        if (ret == 2
                || ret == -1) {
            // The left button starts the plugin install; other return codes do nothing further
            // here.
            AlertDialogCreator creator = AlertDialogCreator
                    .createTwoButtonNormalDialog(this, false);
            creator.setTitle(getString(R.string.str_dialog_hint));
            creator.setMessage(getString(R.string.str_uppay_install_hint));
            creator.setLeftKeyListener(new AlOnClickListener() {
                @Override
                public void onClick() {
                    UPPayAssistEx.installUPPayPlugin(ChargeGoogleConfirmActivity.this);
                }
            });
            creator.showDialog();
        }
    }

    /**
     * Reads "pay_result" from any returned intent regardless of request code; "success" starts the
     * same status check as Alipay's 9000, while "fail" and "cancel" set the toast text.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A null intent returns before the loading progress is dismissed.
        if (intent == null) {
            return;
        }

        dismissLoadingProgress();
        String str = "";
        Bundle bundle = intent.getExtras();
        String result = bundle.getString("pay_result");
        if (result.equalsIgnoreCase("success")) {

            messageHandler.sendEmptyMessage(MESSAGE_START_PAY);
            messageHandler.sendEmptyMessageDelayed(MESSAGE_CHECK_TIMEOUT, 60000);
            Intent queryIntent = new Intent(Events.ACTION_REQUEST_CHECK_RECHARGE_STATUS);
            queryIntent.putExtra("order", orderNumber);
            sendBroadcast(queryIntent);
        } else if (result.equalsIgnoreCase("fail")) {
            dismissLoadingProgress();
            str = getString(R.string.str_uppay_fail);
        } else if (result.equalsIgnoreCase("cancel")) {
            dismissLoadingProgress();
            str = getString(R.string.err_pay_cancel);
        }

        // str stays empty for "success" and for any unmatched value, so the toast is then shown
        // with empty text.
        MyToastUtil.getInstance().showToastOnCenter(str);
    }
}
