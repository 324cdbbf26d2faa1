/*
 * Runs a recharge screen whose payment channel comes from the "type" intent extra (1 to 6).
 * onCreate reads the charge item, sets rechargeType, then builds the title bar and binds both the
 * card form and the amount form, and registers a receiver for order and payment broadcasts. A
 * confirm click sends type 5 to the UnionPay path, type 6 to the weixin path and any other type to
 * the Alipay path, while the card button runs the yeepay card path. Each submit step checks its
 * inputs, generates an order id and stores orderId, payAmount and payType in fields. The later
 * entry points (sendRechargeInfo, startWeixinPay, payWithAlipay, fileNameOf) read those fields, so
 * a submit must run before them.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import alipay.RsaSigner;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.titlebar.TitleBarMode;
import com.elvavan.cnmeach.newpack.base.tools.debug.log.Logger;
import com.elvavan.cnmeach.newpack.util.ParseUtil;
import com.elvavan.cnmeach.newpack.util.ui.input.ActivityNavigator;
import com.elvavan.cnmeach.newpack.view.dialog.ConfirmDialog;
import com.elvavan.cnmeach.pay.weixin.PayResultListener;
import com.elvavan.cnmeach.pay.weixin.SmsVerifier;
import com.elvavan.cnmeach.util.Analytics;
import com.elvavan.cnmeach.util.ToastManager;
import com.unionpay.UPPayAssistEx;
import net.dalrira.BarConfig;
import net.dalrira.BroadcastActions;
import net.dalrira.ChargeItem;
import net.dalrira.RechargeInfo;
import net.dalrira.UpPayInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class NewRechageActivity extends TitleBarActivity {
    /**
     * Static preset values outlive any one instance and are copied into the card form by each
     * onCreate; presetIndex of -1 and empty strings mean no preset.
     */
    static int presetIndex = -1;
    static String presetCardNumber = "";
    static String presetCode = "";
    static String presetAmount = "";
    private TextView statusText;
    private FrameLayout optionContainer;
    EditText phoneEdit;
    private ImageView statusIcon;
    private EditText cardAmountEdit;
    private EditText passwordEdit;
    private TextView titleText12;
    private ImageView titleIcon;
    EditText optionEdit;
    /**
     * Index into R.array.array_options2 for the chosen card option; sendRechargeInfo maps it to a
     * card type.
     */
    int selectedOption = -1;
    private int unusedOption = -1;
    private ChargeItem recharge_item;
    /**
     * orderId, payAmount and payType are written by the submit methods and read later by the
     * payment, broadcast and result code.
     */
    String statusMessage = "";
    String orderId = "";
    private String payAmount = "";
    private int payType = 0;
    private String productId = "com.elvavan.cnmeach.pkg.gold1";
    private FrameLayout amountContainer;
    private EditText amountInput;
    /**
     * Accepts digits and a decimal point but no sign, so the card amount field can take values
     * such as 10.5 but not -10.
     */
    private DigitsKeyListener digitsKeyListener = new DigitsKeyListener(false,
            true);
    /**
     * Set to true by submitYeepay; while true, onKeyDown swallows Back instead of finishing.
     */
    private boolean processing = false;
    /**
     * Channel selector from the "type" extra, defaulting to 1; it picks the title, which bar
     * layout is shown and which submit path the confirm button takes.
     */
    private int rechargeType = 1;
    private String pendingStatus = "";
    private final String yeepayChannel = "yeepay";
    private final String alipayChannel = "alipay";
    private final String weixinChannel = "weixin";

    /**
     * The broadcast type is a channel code (1 card, 2 Alipay, 5 weixin) that differs from payType.
     * After the broadcast the order is also stored locally. Message 0 goes to resultHandler at
     * once and message 1 after 60000 ms (one minute); finish removes both.
     */
    private void startPayment(int type, String order, String productid) {
        Intent intent = new Intent(BroadcastActions.ACTION_CREATE_ORDER);
        intent.putExtra("type", type);
        intent.putExtra("order", order);
        intent.putExtra("productid", productid);
        sendBroadcast(intent);
        saveOrder(type, order, productid);
        resultHandler.sendEmptyMessage(0);
        resultHandler.sendEmptyMessageDelayed(1, 60000L);
    }

    /**
     * The card amount field gets the digits listener before registerActions fills it, and a text
     * watcher is attached to each of the three card inputs.
     */
    private void bindViews(LayoutInflater inflater) {
        this.optionContainer = (FrameLayout) findViewById(R.id.layout_yeepay_card_option);
        this.optionEdit = (EditText) findViewById(R.id.input_yeepay_card_option);
        this.cardAmountEdit = (EditText) findViewById(R.id.input_yeepay_card_amount);
        this.phoneEdit = (EditText) findViewById(R.id.layout_yeepay_card_phone_bar);
        this.passwordEdit = (EditText) findViewById(R.id.layout_yeepay_card_pwd_bar);
        this.cardAmountEdit.setKeyListener(this.digitsKeyListener);
        this.optionContainer.setOnClickListener(this);
        this.optionEdit.setOnClickListener(this);
        findViewById(R.id.btn_yeepay_card_go).setOnClickListener(this);
        this.phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));

        this.passwordEdit.addTextChangedListener(new PasswordTextWatcher(this));

        this.cardAmountEdit.addTextChangedListener(new CardAmountTextWatcher(this));
    }

    /**
     * UnionPay does not go through startPayment; it only broadcasts the UpPayInfo, so no order is
     * stored locally and no handler messages are queued at this step.
     */
    private void sendUpPayInfo(UpPayInfo info) {
        Intent intent = new Intent(BroadcastActions.ACTION_REQUEST_UPPAY_TN);
        intent.putExtra("upPayInfo", info);
        sendBroadcast(intent);
    }

    /**
     * Needs rechargeType and recharge_item set first: the title follows the type, and the item
     * amount fills both amount fields, which NPEs if the "item" extra was missing. Type 3 shows
     * weixin_barlayout and hides barlayout; every other type does the reverse (0 is VISIBLE, 8 is
     * GONE). The card amount field is then disabled, so it keeps the item amount.
     */
    private void registerActions() {
        BarConfig config = new BarConfig();
        switch (this.rechargeType) {
            case 1:
                config.setTitle(getString(R.string.titlebar_charege_yeepay_card));
                break;
            case 2:
                config.setTitle(getString(R.string.titlebar_charege_alipay));
                break;
            case 3:
                config.setTitle(getString(R.string.titlebar_charege_weixin));
                break;
            case 4:
                config.setTitle(getString(R.string.titlebar_charege_jingdong));
                break;
            case 5:
                config.setTitle(getString(R.string.titlebar_charege_unionpay));
                break;
            case 6:
                config.setTitle(getString(R.string.recharge_weixin));
        }
        setBarConfig(config);
        setLeftImageMode(false);
        setAttachment(TitleBarMode.NON);
        setLeftHidden(true);
        if (this.rechargeType != 3) {
            findViewById(R.id.barlayout).setVisibility(0);
            findViewById(R.id.weixin_barlayout).setVisibility(8);
        } else {
            findViewById(R.id.weixin_barlayout).setVisibility(0);
            findViewById(R.id.barlayout).setVisibility(8);
        }
        this.titleText12 = ((TextView) findViewById(R.id.p_title_text));
        this.statusText = ((TextView) findViewById(R.id.txt_status));
        this.titleIcon = ((ImageView) findViewById(R.id.p_title_icon));
        this.statusIcon = ((ImageView) findViewById(R.id.txt_status_icon));
        LayoutInflater inflater = LayoutInflater.from(this);
        bindViews(inflater);
        bindAmountViews(inflater);
        this.amountInput.setText(this.recharge_item.getAmount());
        this.cardAmountEdit.setText(this.recharge_item.getAmount());
        this.cardAmountEdit.setEnabled(false);
    }

    /**
     * The first empty field in the order option, amount, number, password gets a toast and focus,
     * and nothing is submitted. Spaces are removed from the number, so "1234 5678" becomes
     * "12345678".
     */
    private void submitYeepay() {
        String option = this.optionEdit.getText().toString().trim();
        String phone = this.phoneEdit.getText().toString().trim();
        String password = this.passwordEdit.getText().toString().trim();
        String number = phone.replaceAll(" ", "");
        String amount = this.cardAmountEdit.getText().toString().trim();
        if (option.length() == 0) {
            ToastManager.getInstance().show(getString(R.string.prompt_charge_option));
            this.optionContainer.requestFocus();
        } else if (amount.length() == 0) {
            ToastManager.getInstance().show(getString(R.string.prompt_charge_card_amount));
            this.cardAmountEdit.requestFocus();
        } else if (number.length() == 0) {
            ToastManager.getInstance().show(getString(R.string.prompt_charge_bar));
            this.phoneEdit.requestFocus();
        } else if (password.length() == 0) {
            ToastManager.getInstance().show(getString(R.string.prompt_charge_pwd));
            this.passwordEdit.requestFocus();
        } else {
            // From here Back is swallowed (see onKeyDown).
            setProcessing(true);
            this.orderId = initViews();
            this.payAmount = amount;
            this.payType = 1;
            Analytics.logEvent(this, "RECHARGE_YEEPAY", new String[]{"", "", ""},
                    new String[]{this.productId, option, this.payAmount});
            startPayment(1, this.orderId, this.productId);
        }
    }

    /**
     * Does nothing until a submit has set orderId. It rebuilds the card details from the current
     * inputs; unlike submitYeepay it sends the amount text untrimmed. The unicom flag is set only
     * when the card type for selectedOption equals "UNICOM".
     */
    final void sendRechargeInfo() {
        if (!TextUtils.isEmpty(this.orderId)) {
            Intent intent = new Intent(BroadcastActions.ACTION_SUBMIT_CARD_INFO);
            String phone = this.phoneEdit.getText().toString().trim();
            String number = phone.replaceAll(" ", "");
            String password = this.passwordEdit.getText().toString().trim();
            String amount = this.cardAmountEdit.getText().toString();
            RechargeInfo info = new RechargeInfo();
            info.setCardMoney(amount);
            info.setCardNumber(number);
            info.setCardPassword(password);
            info.setCardType(getProductName(this.selectedOption));
            if ("UNICOM".equals(info.getCardType())) {
                info.setUnicomFlag("true");
                Logger.log("");
            }
            info.setAmount(amount);
            info.setOrderId(this.orderId);
            intent.putExtra("info", info);
            sendBroadcast(intent);
        }
    }

    private SmsVerifier weixinPayHelper;

    /**
     * Creates the helper once, using the application context rather than the activity.
     * weixinCallback is already set here because field initializers run before any method is
     * called.
     */
    private void initWeixinHelper() {
        if (weixinPayHelper == null) {
            weixinPayHelper = new SmsVerifier(getApplicationContext());
            weixinPayHelper.setPayResultListener(this.weixinCallback);
        }
    }

    private PayResultListener weixinCallback = new WeixinPayCallback(this);

    /**
     * A missing weixin app and missing pay support both lead to the install prompt, and no order
     * is created in either case.
     */
    private void submitWeixin() {
        String amount = this.amountInput.getText().toString();
        if (amount.length() < 1) {
            ToastManager.getInstance().show(getString(R.string.prompt_charge_amount));
            this.amountContainer.requestFocus();
        } else {
            initWeixinHelper();
            if (!weixinPayHelper.isAppInstalled()) {
                weixinPayHelper.promptInstall(this);
            } else if (!weixinPayHelper.isPaySupported()) {
                weixinPayHelper.promptInstall(this);
            } else {
                orderId = initViews();
                payAmount = amount;
                payType = 3;
                Analytics.logEvent(this, "RECHARGE_WEIXIN", new String[]{"", ""},
                        new String[]{productId, payAmount});
                // The weixin path uses broadcast type 5, while payType is 3.
                startPayment(5, orderId, productId);
            }
        }
    }

    /**
     * Has no effect unless submitWeixin has created the helper. The total fee is payAmount parsed
     * as an int, with 0 passed as the fallback.
     */
    final void startWeixinPay() {
        if (weixinPayHelper != null) {
            weixinPayHelper.setAppId(App.settings.getWeixinAppId());
            weixinPayHelper.setOrderId(orderId);
            weixinPayHelper.setTotalFee(ParseUtil.parseInt(payAmount, 0));
            weixinPayHelper.setBody(getString(R.string.recharge_apptitle));
            weixinPayHelper.pay();
        }
    }

    /**
     * The order id and amount are stored before startPayment, because payWithAlipay later reads
     * orderId and payAmount from the fields.
     */
    private void submitAlipay() {
        String amount = this.amountInput.getText().toString();
        if (amount.length() < 1) {
            ToastManager.getInstance().show(getString(R.string.prompt_charge_amount));
            this.amountContainer.requestFocus();
        } else if (!isAlipayAvailable()) {
            ToastManager.getInstance().showError(getString(R.string.prompt_charge_alipay_failure));
        } else {
            this.orderId = initViews();
            this.payAmount = amount;
            this.payType = 0;
            Analytics
                    .logEvent(this, "RECHARGE_ALIPAY", new String[]{"", ""},
                            new String[]{this.productId, this.payAmount});
            startPayment(2, this.orderId, this.productId);
        }
    }

    /**
     * Hyphens are stripped from the order id, e.g. "12-345" becomes "12345". A minus sign can come
     * from the negative random part in initViews.
     */
    private void submitUpPay() {
        String amount = this.amountInput.getText().toString();
        if (amount.length() < 1) {
            ToastManager.getInstance().show(getString(R.string.prompt_charge_amount));
            this.amountContainer.requestFocus();
        } else {
            this.orderId = initViews();
            if (this.orderId.contains("-")) {
                this.orderId = this.orderId.replaceAll("-", "");
            }
            this.payAmount = amount;
            this.payType = 1;
            UpPayInfo upPayInfo = new UpPayInfo();
            upPayInfo.setAmount(this.payAmount);
            upPayInfo.setOrderId(this.orderId);
            upPayInfo.setPayType(4);
            sendUpPayInfo(upPayInfo);
        }
    }

    /**
     * Builds the order string, signs it, URL-encodes the signature as UTF-8 and appends it. The
     * result has the form <order>&sign="<encoded>"&sign_type="RSA". If encoding throws, the
     * unencoded signature is used. The pay task runs on a new thread instead of the UI thread.
     */
    final void payWithAlipay() {
        String subject = getString(R.string.charge_by_alipay_portal_subject);
        String body = getString(R.string.charge_by_alipay_portal_body);
        String amount = this.payAmount;
        String orderInfo = buildAlipayParams(subject, body, orderId, amount);
        String signedInfo = signWithRsa(orderInfo);
        try {
            signedInfo = URLEncoder.encode(signedInfo, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String payInfo = orderInfo + "&sign=\"" + signedInfo + "\"&"
                + applyConfig();
        Runnable task = new AlipayPayTask(this, payInfo);
        new Thread(task).start();
    }

    private boolean isAlipayAvailable() {
        return "" != null && "".length() > 0 && "" != null && "".length() > 0;
    }

    /**
     * Records the channel code, order id and product id in App.orderManager.
     */
    private void saveOrder(int alixpayid, String out_trade_no,
                           String production_num) {
        RechargeInfo info = new RechargeInfo();
        info.setPayType(alixpayid);
        info.setOrderId(out_trade_no);
        info.setProductId(production_num);
        App.orderManager.addOrder(info);
    }

    /**
     * The confirm button and both amount views route clicks to onClick.
     */
    private void bindAmountViews(LayoutInflater inflater) {
        this.amountContainer = ((FrameLayout) findViewById(R.id.layout_charge_amount));
        this.amountInput = ((EditText) findViewById(R.id.input_charge_amount));
        this.amountContainer.setOnClickListener(this);
        this.amountInput.setOnClickListener(this);
        findViewById(R.id.button_confirm_charge).setOnClickListener(this);
    }

    private void setProcessing(boolean processing) {
        this.processing = processing;
    }

    private String getProductName(int index) {
        String option = "";
        switch (index) {
            case 0:
                option = "";
                break;
            case 1:
                option = "";
                break;
        }

        return option;
    }

    /**
     * Reads this.options, which onClick loads from R.array.array_options2 just before calling.
     */
    private void showOptionDialog(String title) {
        ConfirmDialog dialog = ConfirmDialog.createListDialog(this, false, this.options);
        dialog.setCancelable(true);
        dialog.setTitle(title);
        dialog.setListener(new OptionSelectListener(this));
        dialog.show();
    }

    // Maps an Alipay result status to the message shown to the user.
    private String getErrorMessage(String resultStatus) {
        // The first status code found wins, checked in the order 4000, 8000, 6001, 6002. For
        // example "resultStatus={6001}" gives the cancel message, and a status with none of the
        // codes gives the generic failure text.
        String tip = getString(R.string.prompt_charge_failure);
        if (resultStatus.contains("4000")) {
            tip = getString(R.string.prompt_charge_alipay_system_error);
        } else if (resultStatus.contains("8000")) {
            tip = getString(R.string.prompt_charge_alipay_processing);
        } else if (resultStatus.contains("6001")) {
            tip = getString(R.string.prompt_charge_alipay_cancel);
        } else if (resultStatus.contains("6002")) {
            tip = getString(R.string.prompt_charge_alipay_network_error);
        }
        return tip;
    }

    private int unusedFlag = 0;

    @Override
    protected void parseIntent() {
        super.parseIntent();
        // Must run before registerActions, which reads rechargeType.
        rechargeType = getIntent().getIntExtra("type", 1);
    }

    private String unionPayMode = "";

    /**
     * Starts the UnionPay plugin with the transaction number tn. A return of 2 or -1 shows an
     * error dialog. For any other return the outcome comes back through onActivityResult.
     */
    public void fileNameOf(String tn) {
        int ret = UPPayAssistEx.startPay(this, null, null, tn, unionPayMode);
        if ((ret == 2) || (ret == -1)) {
            ConfirmDialog dialog = ConfirmDialog.createDialog(this, false);
            dialog.setTitle(getString(R.string.chargetype_unionpay_error));
            dialog.setButtonText(getString(R.string.actionsheet_ok));
            dialog.setListener(new UnionPayErrorListener(this));
            dialog.show();
        }
    }

    /**
     * Receives messages 0 and 1 from startPayment and 2 and 3 from onActivityResult; finish
     * removes all four so the delayed ones do not fire after the screen closes.
     */
    Handler resultHandler = new RechargeHandler(this);
    /**
     * Registered in onCreate for eight broadcast actions and unregistered in finish.
     */
    private BroadcastReceiver payResultReceiver = new RechargeResultReceiver(this);

    public DialogInterface.OnCancelListener cancelListener = new RechargeCancelListener(this);

    @Override
    public void finish() {
        resultHandler.removeMessages(0);
        resultHandler.removeMessages(1);
        resultHandler.removeMessages(2);
        resultHandler.removeMessages(3);
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so a second finish is tolerated.
        try {
            unregisterReceiver(this.payResultReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finish();
    }

    String signWithRsa(String content) {
        return RsaSigner.sign(content,
                "");
    }

    // Builds the order string passed to the Alipay secure pay service.
    public String buildAlipayParams(String subject, String body, String orderId,
                                    String amount) {
        // Values are inserted unescaped between double quotes. For example, orderId "A1" and
        // amount "0.01" give ...&out_trade_no="A1"...&total_fee="0.01"... The it_b_pay value sets
        // a 30-minute payment window.
        String result = "partner=\"ALIPAY_PARTNER_ID\"";
        result = result + "&seller_id=\"ALIPAY_PARTNER_ID\"";
        result = result + "&out_trade_no=\"" + orderId + "\"";
        result = result + "&subject=\"" + subject + "\"";
        result = result + "&body=\"" + body + "\"";
        result = result + "&total_fee=\"" + amount + "\"";
        result = result + "&notify_url=\"" + App.settings.getAlipayNotifyUrl() + "\"";
        result = result + "&service=\"mobile.securitypay.pay\"";
        result = result + "&payment_type=\"1\"";
        result = result + "&_input_charset=\"utf-8\"";
        result = result + "&it_b_pay=\"30m\"";
        result = result + "&return_url=\"m.alipay.com\"";
        return result;
    }

    // Order number: formatted current time followed by a random number, cut to 15 characters.
    String initViews() {
        // Random.nextInt may be negative, so the number part can begin with a minus sign.
        // substring throws StringIndexOutOfBoundsException if the combined text is shorter than 15
        // characters.
        SimpleDateFormat format = new SimpleDateFormat("");
        Date date = new Date();
        Random rand = new Random();
        int num = rand.nextInt();
        String tradeNo = format.format(date) + num;
        tradeNo = tradeNo.substring(0, 15);
        return tradeNo;
    }

    /**
     * Appended after the sign field by payWithAlipay.
     */
    String applyConfig() {
        String signType = "sign_type=\"RSA\"";
        return signType;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // A null data intent is ignored, and the request code is not checked. On "success",
        // message 2 is sent at once and message 3 after one minute, and a broadcast asks for the
        // UnionPay result of orderId. "fail" and "cancel" pick a message. The toast is shown on
        // every branch, with an empty message after success.
        if (data != null) {
            String message = "";
            dismissLoadingDialog();
            String result = data.getExtras().getString("pay_result");
            if (result.equalsIgnoreCase("success")) {
                resultHandler.sendEmptyMessage(2);
                resultHandler.sendEmptyMessageDelayed(3, 60000L);
                Intent intent = new Intent(BroadcastActions.ACTION_CHECK_UNIONPAY_RESULT);
                intent.putExtra("order", orderId);
                sendBroadcast(intent);
            } else if (result.equalsIgnoreCase("fail")) {
                dismissLoadingDialog();
                message = getString(R.string.prompt_charge_pay_failure);
            } else if (result.equalsIgnoreCase("cancel")) {
                dismissLoadingDialog();
                message = getString(R.string.prompt_charge_alipay_cancel);
            }
            ToastManager.getInstance().show(message);
        }
    }

    String[] options;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // If no network is connected, a click does nothing.
            case R.id.button_confirm_charge:
                if (App.isNetworkConnected()) {
                    ActivityNavigator.hideKeyboard(this);
                    if (this.rechargeType == 5) {
                        submitUpPay();
                    } else if (this.rechargeType == 6) {
                        submitWeixin();
                    } else {
                        submitAlipay();
                    }
                }
                break;
            case R.id.input_yeepay_card_option:
                this.options = getResources().getStringArray(R.array.array_options2);
                showOptionDialog(getResources().getString(R.string.prompt_charge_option));
                break;
            case R.id.btn_yeepay_card_go:
                if (App.isNetworkConnected()) {
                    ActivityNavigator.hideKeyboard(this);
                    submitYeepay();
                }
                break;
        }
    }

    private String extraKey = "";

    @Override
    protected void onCreate(Bundle arg0) {
        // recharge_item must be read before registerActions, which uses its amount. The productId
        // default is replaced by a string resource.
        super.onCreate(arg0);
        App.registerActivity(this, "NewRechageActivity");
        inflateCustomView(R.layout.new_activity_recharge);
        this.productId = getString(R.string.bdpush_pkg_gold1);
        this.extraKey = getIntent().getStringExtra("");
        this.recharge_item = ((ChargeItem) getIntent().getSerializableExtra(
                "item"));
        parseIntent();
        registerActions();

        // presetIndex indexes R.array.array_options2, so a value outside the array throws.
        if (presetIndex != -1) {
            String[] _options = getResources().getStringArray(
                    R.array.array_options2);
            this.selectedOption = presetIndex;
            this.optionEdit.setText(_options[presetIndex]);
        }
        if (!TextUtils.isEmpty(presetCardNumber)) {
            this.phoneEdit.setText(presetCardNumber);
        }
        if (!TextUtils.isEmpty(presetCode)) {
            this.passwordEdit.setText(presetCode);
        }
        if (!TextUtils.isEmpty(presetAmount)) {
            this.cardAmountEdit.setText(presetAmount);
        }
        // The receiver is registered after the views exist.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.ACTION_ORDER_FAILED);
        filter.addAction(BroadcastActions.ACTION_CARD_PAY_SUCCESS);
        filter.addAction(BroadcastActions.ACTION_ORDER_CREATED);
        filter.addAction(BroadcastActions.ACTION_CARD_PAY_FAILED);
        filter.addAction(BroadcastActions.ACTION_RECHARGE_RESULT);
        filter.addAction(BroadcastActions.ACTION_UNIONPAY_RESULT);
        filter.addAction(BroadcastActions.ACTION_UPPAY_TN_RECEIVED);
        filter.addAction(BroadcastActions.ACTION_WEIXIN_PAY_RESULT);
        registerReceiver(this.payResultReceiver, filter);
        setAttachment(TitleBarMode.NON);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // Back is swallowed while a card payment is being submitted.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // 4 is KeyEvent.KEYCODE_BACK; other keys return false and are not consumed.
        if (keyCode == 4) {
            if (!this.processing) {
                finish();
            }
            result = true;
        }
        return result;
    }

    Handler timeoutHandler3 = new RechargeTimeoutHandler(this);

    @Override
    protected void onResume() {
        // Hides the keyboard for the phone field before the activity resumes.
        hideSoftInput(this.phoneEdit);
        super.onResume();
    }

    public NewRechageActivity() {
    }
}
