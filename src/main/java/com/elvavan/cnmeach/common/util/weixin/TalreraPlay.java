/*
 * Runs in-app recharges through several payment channels for one hosting activity. An entry point
 * stores a static order number and the fee. For most channels it then broadcasts an upload request
 * tagged with a channel type, saves a local record, and shows a spinner with a 60-second timeout.
 * UnionPay instead broadcasts a request carrying a UPPayInfo. Replies reach chargeReceiver, which
 * clears the timeout and launches the Alipay SDK, the WeChat flow in WeixinUtil or the UnionPay
 * plugin. A reported payment success broadcasts a status-check request for the order under a
 * second timeout. initChargeBroadCast must run before any flow so that replies are heard, and
 * unregisterChargeBroadCast when the screen is done.
 */
package com.elvavan.cnmeach.common.util.weixin;

import alipay.Result;
import alipay.SignUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alipay.sdk.app.PayTask;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.module.browser.WebViewActivity;
import com.orhanobut.logger.Logger;
import com.unionpay.UPPayAssistEx;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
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

/**
 * 支付宝支付,银联,微信,可以支持好多呀
 */
public class TalreraPlay {
    /**
     * The hosting screen. Its context sends every broadcast and resolves strings, it shows and
     * hides the loading progress, and it is finished when a recharge succeeds.
     */
    private final BaseActivity activity;

    /**
     * Message codes for uiHandler. Codes 0 and 2 show the loading progress; codes 1 and 3 hide it
     * and toast the timeout text.
     */
    public static final int SHOW_START_RECHARGE = 0;
    public static final int SHOW_RECHARGE_TIMEOUT = 1;
    public static final int SHOW_CHECK_RECHARGE_STATUS = 2;
    public static final int SHOW_CHECK_RECHARGE_STATUS_TIMEOUT = 3;
    private WeixinUtil weixinUtil;

    /**
     * Delay in milliseconds (60 seconds) before a timeout message fires, unless a reply removes it
     * first.
     */
    public static final long RECHARGE_TIME_OUT = 60000;

    /**
     * Order number of the recharge in progress. Each entry point overwrites it, and every result
     * path reads it when broadcasting the status-check request. Because it is static, all
     * instances share it.
     */
    public static String mOrder = "";
    /**
     * Fee as entered, kept so the Alipay launch or the WeChat payment can use it after the upload
     * reply arrives.
     */
    public String mFee = "";

    /**
     * Product id sent with every upload and analytics event; the constructor replaces this default
     * with the resource value.
     */
    private String productId = "com.elvavan.cnmeach.pkg.gold1";
    private final String payChannel = "weixin";
    /**
     * When the server accepts an Alipay auth code, launches Alipay for the stored order and fee.
     * The error and Bundle callbacks do nothing.
     */
    private HttpDataAsynHelper.Callback authCodeCallback = new HttpDataAsynHelper.Callback() {
        public void onError(Exception e) {
        }

        public void onSuccess(Bundle data) {
        }

        public void onSuccess(HttpResultWrap rst) {
            launchAlipay(mOrder, mFee, activity);
        }
    };
    /**
     * Mode string handed to UPPayAssistEx.startPay on each UnionPay launch.
     */
    private String upPayMode = "00";

    /**
     * Creates the WeixinUtil here because every entry point except gotoHaiWaiCharge calls it to
     * generate order numbers.
     */
    public TalreraPlay(BaseActivity act) {
        super();
        this.activity = act;
        productId = act.getString(R.string.CONFIG_CURRENCY_PRODUCTID);
        initWeixinUtil();
    }

    /**
     * An empty fee shows a prompt and stops, as does a false checkInfo. Otherwise the order is
     * uploaded as channel 2. Alipay starts only later, when chargeReceiver gets the upload-success
     * broadcast with type 2.
     */
    public void doAliRecharge(String fee) {
        if (fee.length() < 1) {
            MyToastUtil.getInstance().showToastOnCenter(activity.getString(R.string.tips_input_money));
            return;
        } else if (!checkInfo()) {
            MyToastUtil.getInstance().showCustomToastOnCenter(activity.getString(R.string.CONFIG_CURRENCY_ALIPAY_INVALID));
            return;
        }
        mOrder = weixinUtil.getOutTradeNo();
        mFee = fee;
        UmengUtils.markEvent(activity, "RECHARGE_ALIPAY", new String[]{"产品ID", "金额"}, new String[]{productId, fee});
        uploadRechargeInfo(2, mOrder, productId);
    }

    public void doUPPayRequest(String fee) {
        if (fee.length() < 1) {
            MyToastUtil.getInstance().showToastOnCenter(activity.getString(R.string.tips_input_money));
            return;
        }
        mOrder = weixinUtil.getOutTradeNo();
        // Removes every hyphen from the order number, e.g. a-b-c becomes abc, before it is sent to
        // UnionPay. This path saves no local record, logs no analytics event and sets no timeout.
        if(mOrder.contains("-")){
            mOrder = mOrder.replaceAll("-","");
        }
        mFee = fee;

        UPPayInfo info = new UPPayInfo();
        info.setAmount(mFee);
        info.setOrderid(mOrder);
        // Type 4 marks this UPPayInfo request. The reply comes back as
        // NOTIFY_UI_UPPAY_UPLOAD_RECHARGE_INFO.
        info.setType(4);
        sendUPPayRequest(info);
    }

    public void doWeixinRecharge(String fee) {
        if (fee.length() < 1) {
            MyToastUtil.getInstance().showToastOnCenter(activity.getString(R.string.tips_input_money));
            return;
        }
        // A true result from weixinUtil.check aborts before any order number is generated.
        if (weixinUtil.check(activity)) {
            return;
        }
        mOrder = weixinUtil.getOutTradeNo();
        mFee = fee;
        UmengUtils.markEvent(activity, "RECHARGE_WEIXIN", new String[]{"产品ID", "金额"}, new String[]{productId, fee});
        // Channel 5. On upload success, chargeReceiver calls startWeixinPayment.
        uploadRechargeInfo(5, mOrder, productId);
    }

    /**
     * Builds the Alipay order string as key="value" pairs joined by ampersands, in a fixed order.
     * launchAlipay signs exactly this text, so any change to the keys, values or order changes
     * what is signed.
     */
    public String getOrderInfo(String subject, String body, String orderNo, String price) {
        String orderInfo = "partner=" + "\"" + "YOUR_ALIPAY_PARTNER_ID" + "\"";
        orderInfo += "&seller_id=" + "\"" + "YOUR_ALIPAY_PARTNER_ID" + "\"";
        orderInfo += "&out_trade_no=" + "\"" + orderNo + "\"";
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

    public void getUPPay(String responseCode) {
        // A return of 2 or -1 is treated as the plugin being unavailable. The dialog then offers
        // to install it through its left button.
        int ret = UPPayAssistEx.startPay(activity, null, null, responseCode, upPayMode);
        if (ret == 2 || ret == -1) {
            // 开始安装银联支付控件
            AlertDialogCreator alert = AlertDialogCreator.createTwoButtonNormalDialog(activity, false);
            alert.setTitle(activity.getString(R.string.on_warn));
            alert.setMessage(activity.getString(R.string.tips_unionpay_view_install_request));
            alert.setLeftKeyListener(new AlOnClickListener() {
                @Override
                public void onClick() {
                    UPPayAssistEx.installUPPayPlugin(activity);
                }
            });
            alert.showDialog();
        }
    }


    /**
     * Opens the overseas recharge web page instead of a payment SDK. Type 9 gives the PayPal title
     * and charge type paypal, and type 10 the Alipay ones. Any other type leaves both as empty
     * strings. The fee travels in a RechargeItem inside the WebPageConfig extra, along with
     * UrlGoToType 2.
     */
    public void gotoHaiWaiCharge(String fee, int type, BaseActivity act) {
        Intent i = new Intent();
        i.setClass(act, WebViewActivity.class);
        WebPageConfig configBean = new WebPageConfig();

        String title = "";
        String pt = "";
        switch (type) {
            case 9:
                title = act.getString(R.string.CONFIG_HAIWAI_PAY_TITLE_PAYPAL);
                pt = "paypal";
                break;
            case 10:
                title = act.getString(R.string.CONFIG_HAIWAI_PAY_TITLE_ALIPAY);
                pt = "alipay";
                break;
            default:
                break;
        }
        configBean.setTitle(title);
        configBean.setUrl(App.mVersionConfig.CHONGZHI_HAIWAI);
        RechargeItem item = new RechargeItem();
        item.setRmb(fee + "");
        item.chargeType = pt;

        configBean.data = item;
        i.putExtra("config", configBean);
        i.putExtra("UrlGoToType", 2);
        act.startMyActivity(i);
    }

    /**
     * Reads pay_result from the UnionPay result intent; a null intent returns at once. On success
     * it starts the status-check spinner and its timeout, and broadcasts the check request for
     * mOrder. On fail or cancel it picks a message. The final toast runs on every path, so success
     * or an unknown result shows an empty message.
     */
    public void handleYinLianResult(Intent data) {
        if (data == null) {
            return;
        }

        activity.dismissLoadingProgress();
        String msg = "";
        String str = data.getExtras().getString("pay_result");
        if (str.equalsIgnoreCase("success")) {
            Logger.t("pay").i("success-银联");
            uiHandler.sendEmptyMessage(SHOW_CHECK_RECHARGE_STATUS);
            uiHandler.sendEmptyMessageDelayed(SHOW_CHECK_RECHARGE_STATUS_TIMEOUT, RECHARGE_TIME_OUT);
            Intent intent = new Intent(Events.ACTION_REQUEST_CHECK_RECHARGE_STATUS);
            intent.putExtra("order", TalreraPlay.mOrder);
            activity.sendBroadcast(intent);
        } else if (str.equalsIgnoreCase("fail")) {
            activity.dismissLoadingProgress();
            msg = activity.getString(R.string.CONFIG_CURRENCY_UNIONPAY_FAIL);
        } else if (str.equalsIgnoreCase("cancel")) {
            activity.dismissLoadingProgress();
            msg = activity.getString(R.string.CONFIG_CURRENCY_UNIONPAY_CANCEL);
        }
        MyToastUtil.getInstance().showToastOnCenter(msg);
    }

    public void initChargeBroadCast(BaseActivity act) {
        // Unregisters first so a repeated call does not register twice. This also clears pending
        // uiHandler messages. The unregister uses the hosting activity, while the registration
        // below uses act.
        unregisterChargeBroadCast(activity);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Events.NOTIFY_UI_SUBMIT_RECHARGE_ORDER_SUCCESS);
        intentFilter.addAction(Events.NOTIFY_UI_SUBMIT_RECHARGE_ORDER_FAIL);
        intentFilter.addAction(Events.NOTIFY_UI_UPLOAD_RECHARGE_INFO_SUCCESS);
        intentFilter.addAction(Events.NOTIFY_UI_RECHARGE_SUCCESS);
        intentFilter.addAction(Events.NOTIFY_UI_RECHARGE_FAIL);
        intentFilter.addAction(Events.ACTION_PAGE_OPENED);
        intentFilter.addAction(Events.NOTIFY_UI_UPPAY_UPLOAD_RECHARGE_INFO);
        // The WeChat success action is a literal string. It has to match the one compared at the
        // end of chargeReceiver.
        intentFilter.addAction("talrera_molove_cn_action_notify_ui_weixin_pay_success");

        EventBus.getDefault().register(this);
        act.registerReceiver(chargeReceiver, intentFilter);
    }

    /**
     * Follows the Alipay sequence as channel 7, without checking the fee. On upload success the
     * receiver only clears the timeout and the spinner.
     */
    public void invokeChinaMobileRecharge(String Money) {
        mOrder = weixinUtil.getOutTradeNo();
        mFee = Money + "";
        UmengUtils.markEvent(activity, "RECHARGE_CHINA_MOBILE", new String[]{"产品ID", "金额"}, new String[]{productId, Money + ""});
        uploadRechargeInfo(7, mOrder, productId);
    }

    public void invokeChinaUnicomRecharge(String Money) {
        Random random = new Random();
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        String nan = "";
        // Builds a string of ten random decimal digits.
        for (int i = 0; i < 10; i++) {
            nan = nan + random.nextInt(10);
        }

        //生成流水号订单号
        mOrder = df.format(new Date());
        mOrder = nan;
        // The order number ends up as DM followed by the ten digits, e.g. DM4820193756. It does
        // not come from WeixinUtil.
        mOrder = "DM" + mOrder;
        mFee = Money + "";
        UmengUtils.markEvent(activity, "RECHARGE_CHINA_UNICOM", new String[]{"产品ID", "金额"}, new String[]{productId, Money + ""});
        uploadRechargeInfo(6, mOrder, productId);
    }

    /**
     * Signs the order string, URL-encodes the signature as UTF-8, and appends it and the sign
     * type. PayTask.pay is run on a new thread. Its result string returns as message 1 to
     * payResultHandler, which handles it on the main thread.
     */
    public void launchAlipay(String orderNo, String price, Context act) {
        String orderInfo = getOrderInfo(act.getString(R.string.CONFIG_CURRENCY_ALIPAY_SUBJECT), act.getString(R.string.CONFIG_CURRENCY_ALIPAY_BODY), orderNo, price);
        String sign = sign(orderInfo);
        try {
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                payResultHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Called by EventBus on the main thread while this object is registered. An Alipay auth-code
     * event with a non-empty code sends that code to the server for the current mOrder.
     */
    public void onEventMainThread(ALXmppEvent event) {
        switch (event.getType()) {
            case RECHARGE_ALIPAY_AUTHCODE:
                String authCode = event.getStrData1();
                if (!TextUtils.isEmpty(authCode)) {
                    checkAlipayAuthCode(mOrder, authCode);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Dispatches the broadcast replies. Order-submit results and recharge results hide the
     * progress and toast; a recharge success also finishes the activity. Only the submit results
     * cancel the first timeout.
     */
    private BroadcastReceiver chargeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (Events.NOTIFY_UI_SUBMIT_RECHARGE_ORDER_SUCCESS.equals(action)) {
                    activity.dismissLoadingProgress();
                    String msg;
                    msg = activity.getString(R.string.CONFIG_CURRENCY_SEND_SUCCESS);
                    MyToastUtil.getInstance().showToastOnCenter(msg);
                    uiHandler.removeMessages(SHOW_RECHARGE_TIMEOUT);
                } else if (Events.NOTIFY_UI_SUBMIT_RECHARGE_ORDER_FAIL.equals(action)) {
                    activity.dismissLoadingProgress();
                    String msg;
                    msg = activity.getString(R.string.CONFIG_CURRENCY_SEND_FAIL);
                    MyToastUtil.getInstance().showToastOnCenter(msg);
                    uiHandler.removeMessages(SHOW_RECHARGE_TIMEOUT);
                } else if (action.equals(Events.NOTIFY_UI_RECHARGE_SUCCESS)) {
                    activity.dismissLoadingProgress();
                    MyToastUtil.getInstance().showToastOnCenter(activity.getString(R.string.CONFIG_CURRENCY_SEND_SUCCESS));
                    Logger.t("pay").i("成功支付");
                    activity.finish();
                } else if (action.equals(Events.NOTIFY_UI_RECHARGE_FAIL)) {
                    activity.dismissLoadingProgress();
                    String error = intent.getStringExtra("error");
                    MyToastUtil.getInstance().showToastOnCenter(activity.getString(R.string.CONFIG_CURRENCY_SEND_FAIL) + error);
                } else if (action.equals(Events.NOTIFY_UI_UPLOAD_RECHARGE_INFO_SUCCESS)) {
                    // The channel type decides the next step. It is -1 when absent, which matches
                    // no branch and leaves the spinner and timeout running.
                    int type = intent.getIntExtra("type", -1);
                    if (type == 7) {
                        uiHandler.removeMessages(SHOW_RECHARGE_TIMEOUT);
                        activity.dismissLoadingProgress();
                    } else if (type == 5) {
                        uiHandler.removeMessages(SHOW_RECHARGE_TIMEOUT);
                        startWeixinPayment();
                    } else if (type == 2) {
                        uiHandler.removeMessages(SHOW_RECHARGE_TIMEOUT);
                        activity.dismissLoadingProgress();
                        launchAlipay(mOrder, mFee, activity);

                    }
                } else if (action.equals(Events.ACTION_PAGE_OPENED)) {
                    // Hides the soft keyboard when a page opens. getCurrentFocus can return null
                    // when nothing has focus, and the catch absorbs the resulting exception.
                    try {
                        App.imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (action.equals(Events.NOTIFY_UI_UPPAY_UPLOAD_RECHARGE_INFO)) {
                    activity.dismissLoadingProgress();
                    // Goes on to the UnionPay plugin only for result code 200 with a non-empty
                    // transaction number. A null info only hides the progress.
                    UPPayInfo info = (UPPayInfo) intent.getSerializableExtra("uppinfo");
                    if (info != null) {
                        if (info.getResultCode() == 200) {
                            if (!StringUtil.isEmpty(info.getTn())) {
                                // start uppay
                                getUPPay(info.getTn());
                            }
                        } else {
                            // handle error
                            MyToastUtil.getInstance().showToastOnCenter(TalreraPlay.this.activity.getString(R.string.tips_failed_to_init_uppay));
                        }
                    }
                } else if (action.equals("talrera_molove_cn_action_notify_ui_weixin_pay_success")) {
                    // WeChat success uses the same status-check sequence as Alipay and UnionPay:
                    // spinner, 60-second timeout, and a broadcast carrying mOrder.
                    uiHandler.sendEmptyMessage(SHOW_CHECK_RECHARGE_STATUS);
                    uiHandler.sendEmptyMessageDelayed(SHOW_CHECK_RECHARGE_STATUS_TIMEOUT, RECHARGE_TIME_OUT);
                    Intent weixinIntent = new Intent(Events.ACTION_REQUEST_CHECK_RECHARGE_STATUS);
                    weixinIntent.putExtra("order", TalreraPlay.mOrder);
                    activity.sendBroadcast(weixinIntent);
                }
            }
        }
    };

    /**
     * Main-thread handler that drives the spinner and timeout toasts. Removing its queued messages
     * is how a reply cancels a pending timeout.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TalreraPlay.SHOW_START_RECHARGE:
                    activity.showLoadingProgress();
                    break;
                case TalreraPlay.SHOW_RECHARGE_TIMEOUT:
                    activity.dismissLoadingProgress();
                    MyToastUtil.getInstance().showToastOnCenter(App.ctx.getResources().getString(R.string.tips_recharging_timouout));
                    break;
                case TalreraPlay.SHOW_CHECK_RECHARGE_STATUS:
                    activity.showLoadingProgress();
                    break;
                case TalreraPlay.SHOW_CHECK_RECHARGE_STATUS_TIMEOUT:
                    activity.dismissLoadingProgress();
                    MyToastUtil.getInstance().showToastOnCenter(App.ctx.getResources().getString(R.string.tips_recharging_timouout));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Receives the raw Alipay result from the pay thread and parses it into a Result. Message 2
     * only toasts its object.
     */
    private Handler payResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String resultStr = (String) msg.obj;
                    Result payResult = new Result(resultStr);
                    String resultStatus = payResult.resultStatus;

                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        uiHandler.sendEmptyMessage(SHOW_CHECK_RECHARGE_STATUS);
                        uiHandler.sendEmptyMessageDelayed(SHOW_CHECK_RECHARGE_STATUS_TIMEOUT, RECHARGE_TIME_OUT);
                        Intent intent = new Intent(Events.ACTION_REQUEST_CHECK_RECHARGE_STATUS);
                        intent.putExtra("order", TalreraPlay.mOrder);
                        activity.sendBroadcast(intent);
                    } else {
                        // Any status other than success is turned into a user message by
                        // getAlipayResultMessage.
                        String resultStr_msg = getAlipayResultMessage(resultStatus, activity);
                        MyToastUtil.getInstance().showToastOnCenter(resultStr_msg);
                    }
                    break;
                case 2: {
                    MyToastUtil.getInstance().showToastOnCenter("检查结果为：" + msg.obj);
                }
                break;
                default:
                    break;
            }
        }
    };
    /**
     * Cancelling an Alipay dialog acts as a back-key press on the hosting activity.
     */
    public DialogInterface.OnCancelListener onAlipayCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialogInterface) {
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        }
    };

    /**
     * RSA-signs the content through SignUtils. getSignType returns the matching sign_type pair
     * that launchAlipay appends after the signature.
     */
    public String sign(String content) {
        return SignUtils.sign(content, "YOUR_RSA_PRIVATE_KEY");
    }

    public String getSignType() {
        return "sign_type=\"RSA\"";
    }

    /**
     * Undoes initChargeBroadCast and removes all four uiHandler message codes, so no spinner or
     * timeout toast fires later. An exception, such as unregistering a receiver that was never
     * registered, is printed and swallowed. When that happens, the removals after the failing call
     * are skipped.
     */
    public void unregisterChargeBroadCast(ContextWrapper cw) {
        try {
            EventBus.getDefault().unregister(this);
            cw.unregisterReceiver(chargeReceiver);
            uiHandler.removeMessages(SHOW_START_RECHARGE);
            uiHandler.removeMessages(SHOW_RECHARGE_TIMEOUT);
            uiHandler.removeMessages(SHOW_CHECK_RECHARGE_STATUS);
            uiHandler.removeMessages(SHOW_CHECK_RECHARGE_STATUS_TIMEOUT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads WeixinUtil with the callback URL, order, price and product name, then starts the
     * payment. The price is mFee passed through NumericUtils.parseInt with 0 as its second
     * argument.
     */
    private void startWeixinPayment() {
        if (weixinUtil != null) {
            weixinUtil.setCallbackUrl(App.serverInfo.getWeixinUrl());
            weixinUtil.setOutTradeOrder(mOrder);
            weixinUtil.setProductPrice(NumericUtils.parseInt(mFee, 0));
            weixinUtil.setProductName(activity.getString(R.string.CONFIG_WEIXIN_PRODUCT_NAME));

            weixinUtil.startWeixinPay();
        }
    }

    /**
     * Runs only while App.isSendDataEnable is true. It sends the account token, user jid, product,
     * order and code, and authCodeCallback launches Alipay when the server accepts the code.
     */
    private void checkAlipayAuthCode(String order, String code) {
        if (App.isSendDataEnable()) {
            GoogleChargeHttpRqWrap wrap = new GoogleChargeHttpRqWrap();
            wrap.setToken(App.myAccount.getToken());
            wrap.setUsername(App.myVcard.getJid());
            wrap.setProductId(productId);
            wrap.setOrderId(order);
            wrap.setAuthCode(code);

            HttpDataAsynHelper.requestCheckAlipayAuthCode(wrap, authCodeCallback);
        }
    }

    /**
     * UnionPay info goes out by broadcast. The reply is handled by chargeReceiver, not by a
     * callback.
     */
    private void sendUPPayRequest(UPPayInfo upPayInfo) {
        Intent intent = new Intent(Events.ACTION_REQUEST_UPPAY_UPLOAD_RECHARGE_INFO);
        intent.putExtra("upPayInfo", upPayInfo);
        activity.sendBroadcast(intent);
    }

    /**
     * Creates WeixinUtil at most once and connects weixinCallback to it.
     */
    private void initWeixinUtil() {
        if (weixinUtil == null) {
            weixinUtil = new WeixinUtil(activity);
            weixinUtil.setRechargeCallback(weixinCallback);
        }
    }

    /**
     * Maps WeixinUtil progress to the spinner. It shows the spinner when the access-token request
     * starts. It hides it when payment starts or any step fails, and failures also get a toast.
     */
    private WeixinUtil.WeixinRechargeCallback weixinCallback = new WeixinUtil.WeixinRechargeCallback() {
        @Override
        public void onStartRequestAccessToken() {
            activity.showLoadingProgress();
        }

        @Override
        public void onStartRequestPrepareId() {
        }

        @Override
        public void onStartPay() {
            activity.dismissLoadingProgress();
        }

        @Override
        public void onArgError() {
            activity.dismissLoadingProgress();
            MyToastUtil.getInstance().showCenterToastOnCenter(activity.getString(R.string.tips_data_error));
        }

        @Override
        public void onRequestAccessTokenFail() {
            activity.dismissLoadingProgress();
            MyToastUtil.getInstance().showCenterToastOnCenter(activity.getString(R.string.tips_recharge_request_failed));
        }

        @Override
        public void onRequestPrepareIdFail() {
            activity.dismissLoadingProgress();
            MyToastUtil.getInstance().showCenterToastOnCenter(activity.getString(R.string.tips_recharge_request_failed));
        }
    };

    /**
     * Shared tail of the channel entry points. It broadcasts the upload request, saves a local
     * record, shows the spinner and schedules the timeout. chargeReceiver removes the timeout when
     * a matching reply arrives.
     */
    private void uploadRechargeInfo(int channel, String order, String product) {
        Intent intent = new Intent(Events.ACTION_REQUEST_UPLOAD_RECHARGE_INFO);
        intent.putExtra("type", channel);
        intent.putExtra("order", order);
        intent.putExtra("productid", product);
        activity.sendBroadcast(intent);

        saveRechargeInfo(channel, order, product);

        uiHandler.sendEmptyMessage(SHOW_START_RECHARGE);
        uiHandler.sendEmptyMessageDelayed(SHOW_RECHARGE_TIMEOUT, RECHARGE_TIME_OUT);
    }

    /**
     * Stores the pending order's channel, number and product through App.dbUtil, apart from the
     * upload broadcast.
     */
    public void saveRechargeInfo(int channel, String order, String product) {
        RechargeInfo info = new RechargeInfo();
        info.setType(channel);
        info.setOrderNumber(order);
        info.setProductId(product);

        App.dbUtil.saveRechargeRecord(info);
    }

    /**
     * Matches by substring in the order listed, so the first code found wins. 6001 reuses the
     * UnionPay cancel text, and any other status gets the generic request-failed text.
     */
    private String getAlipayResultMessage(String resultStatus, Context ctx) {
        String resultStr = "";
        if (resultStatus.contains("4000")) {
            resultStr = ctx.getString(R.string.TIPS_ALIPAY_FAIL);
        } else if (resultStatus.contains("8000")) {
            resultStr = ctx.getString(R.string.TIPS_ALIPAY_HANDOVER_CONFIRM_ING);
        } else if (resultStatus.contains("6001")) {
            resultStr = ctx.getString(R.string.CONFIG_CURRENCY_UNIONPAY_CANCEL);
        } else if (resultStatus.contains("6002")) {
            resultStr = ctx.getString(R.string.TIPS_ALIPAY_NETWORK_ERROR);
        } else {
            resultStr = ctx.getString(R.string.tips_recharge_request_failed);
        }

        return resultStr;
    }

    /**
     * Gate checked by doAliRecharge; a false result shows the Alipay-invalid toast and stops the
     * recharge.
     */
    public boolean checkInfo() {
        return true;
    }
}
