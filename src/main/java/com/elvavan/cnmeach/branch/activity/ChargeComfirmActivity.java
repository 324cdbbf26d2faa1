/*
 * Shows a recharge confirmation page for one ChargeItem taken from the intent and lets the user
 * pick a payment channel from a table. onCreate sets the package and channel flags, reads the
 * item, then fills the info rows and the channel list. handleItemChoice passes a choice to
 * dispatchPayType, which registers the pay receiver and then starts an in-app payment, broadcasts
 * the order to another component, or opens another page. The payment paths write a fresh order
 * number to the static orderNo, which startWeixinPay, onChargeOrderResponse and onActivityResult
 * later read back. onPageDestroy clears the handler messages and the receiver.
 */
package com.elvavan.cnmeach.branch.activity;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.alipay.sdk.auth.APAuthInfo;
import com.alipay.sdk.auth.AlipaySDK;
import com.caltenor.view.tableview.ALBasicListItem;
import com.caltenor.view.tableview.ALTableView;
import com.caltenor.view.tableview.TableItemCell;
import com.caltenor.view.tableview.TableItemClickListener;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.plugin.pay.SmsVerifier;
import com.elvavan.cnmeach.plugin.pay.SmsVerifierListener;
import com.elvavan.cnmeach.newpack.activity.NewRechageActivity;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.WebViewActivity;
import com.elvavan.cnmeach.newpack.activity.titlebar.TitleBarMode;
import com.elvavan.cnmeach.newpack.util.BlogLauncher;
import com.elvavan.cnmeach.newpack.util.ParseUtil;
import com.elvavan.cnmeach.newpack.view.dialog.ConfirmDialog;
import com.elvavan.cnmeach.util.Analytics;
import com.elvavan.cnmeach.util.ToastManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import net.dalrira.BroadcastActions;
import net.dalrira.ChargeItem;
import net.dalrira.ChargeOrder;
import net.dalrira.ChargeOrderInfo;
import net.dalrira.CostDialogConfirmListener;
import net.dalrira.ServerConfig;
import net.dalrira.WebConfig;
import net.calnovan.NetResponse;
import net.calnovan.RequestCallback;
import net.calnovan.Requests;

public class ChargeComfirmActivity extends TitleBarActivity {
    /**
     * Static, so it is shared by every instance of this page; each payment path overwrites it
     * before starting a session.
     */
    static String orderNo = "";
    private ALTableView tableView;
    private ChargeItem item;
    private SmsVerifier payHelper;

    /**
     * Holds the type code of each channel row, in the order buildItemList adds the rows. Codes are
     * only appended, never cleared.
     */
    ArrayList itemTypes = new ArrayList();

    private boolean isMainPackage = false;

    /**
     * Price of the item parsed to an int in readIntentExtras; it stays 0 when there is no item.
     */
    int amount = 0;

    Format dateFormat = new SimpleDateFormat("");
    private boolean isWostore = false;

    private TableItemClickListener itemClickListener = new ChargeTypeClickListener(this);

    private String amountText = "";
    private int payType = 0;
    /**
     * Overwritten in onCreate from the coupon_product1 string resource.
     */
    private String productId = "com.elvavan.cnmeach.pkg.gold1";
    private final String payChannel = "weixin";

    Handler handler = new ChargeTimeoutHandler(this);

    private BroadcastReceiver payReceiver = new ChargeResultReceiver(this);

    private String unionPayMode = "";

    private SmsVerifierListener payCallback = new WeixinPayListener(this);
    private RequestCallback requestCallback = new ChargeOrderCallback(this);

    /**
     * 处理选择支付方式的选择提示框
     *
     * @param position
     */
    private void handleItemChoice(int position) {
        // -1 is the code that buildItemList stores for the "more" row. That choice drops the pay
        // receiver and launches the blog page instead of paying.
        if(position != -1){
            dispatchPayType(position);
        }else{
            unregisterPayReceiver();
            BlogLauncher.getInstance().launch(this);
        }
    }
    /**
     * The type passed here is a session code, not the row code. Weixin row 6 starts session 5,
     * Alipay row 1 starts session 2, and Unicom row 8 starts session 6.
     */
    private void startPaySession(int type,String orderNumber,String productId){
        Intent intent = new Intent(BroadcastActions.IQ_PAY_WITH_OTHER);
        intent.putExtra("type", type);
        intent.putExtra("order",orderNumber);
        intent.putExtra("productid",productId);
        sendBroadcast(intent);
        // The order is saved locally before any server response, so it exists even if the page is
        // closed.
        recordOrder(type,orderNumber,productId);

        // Message 0 is sent at once and message 1 after 60000 ms (1000*60). onPageDestroy removes
        // both so they cannot fire after the page is gone.
        handler.sendEmptyMessage(0);
        handler.sendEmptyMessageDelayed(1,1000*60);
    }
    private void sendUpPayInfo(CostDialogConfirmListener info){
        Intent intent = new Intent(BroadcastActions.IQ_UPPAY_INFO);
        intent.putExtra("upPayInfo", info);
        sendBroadcast(intent);
    }

    private void showChargeInfo() {
        // Without an item there is nothing to confirm, so the page closes.
        if (item == null) {
            finish();
            return;
        }

        setRowText(R.id.row_balance, App.myAccount.getBalance()); // 账户余额
        setRowText(R.id.row_phone, App.deviceInfo.getPhoneNumber()); // 电话号码

        if (TextUtils.isEmpty(item.getDescription())) {
            hideRow(R.id.row_description);
        } else {
            // 充值描述
            setRowText(R.id.charge_description, item.getDescription());
            showRow(R.id.row_description);
        }


        // Each value is joined with a unit string, e.g. price "30" shows as "30" followed by the
        // yuan string.
        setRowText(R.id.row_money, item.getGold() + getString(R.string.account_money)); // 获得点卷
        setRowText(R.id.row_cost, item.getPrice() + getString(R.string.yuan)); // 充值金额
        // 初始化充值方式选择列表
        buildItemList();
    }

    private void buildItemList() {
        tableView.setClickListener(itemClickListener);
        ALBasicListItem alBasicListItem;

        // Both blocks test the same flag, so a Wostore build adds no rows but still commits the
        // empty table. In the main package the codes become [1,6,5,3,-1,10]; in other packages
        // Weixin is left out, giving [1,5,3,-1,10].
        if (!isWostore) {
            alBasicListItem = new ALBasicListItem(this);
            alBasicListItem.setDrawable(R.drawable.channel_zhifubao);
            alBasicListItem.titleText.setText(R.string.wo_by_alipay);
            itemTypes.add(1);
            TableItemCell alBasicTableItemCell = new TableItemCell(alBasicListItem);
            tableView.addItem(alBasicTableItemCell);

            if (isMainPackage) {
                alBasicListItem = new ALBasicListItem(this);
                alBasicListItem.setDrawable(R.drawable.channel_weixin);
                alBasicListItem.titleText.setText(R.string.wo_by_weixin);
                itemTypes.add(6);
                alBasicTableItemCell = new TableItemCell(alBasicListItem);
                tableView.addItem(alBasicTableItemCell);
            }

            alBasicListItem = new ALBasicListItem(this);
            alBasicListItem.setDrawable(R.drawable.channel_unionpay);
            alBasicListItem.titleText.setText(R.string.wo_by_unionpay);
            itemTypes.add(5);
            alBasicTableItemCell = new TableItemCell(alBasicListItem);
            tableView.addItem(alBasicTableItemCell);

            alBasicListItem = new ALBasicListItem(this);
            alBasicListItem.setDrawable(R.drawable.channel_card);
            alBasicListItem.titleText.setText(R.string.wo_by_card);
            itemTypes.add(3);
            alBasicTableItemCell = new TableItemCell(alBasicListItem);
            tableView.addItem(alBasicTableItemCell);
        }


        if (!isWostore) {
            alBasicListItem = new ALBasicListItem(this);
            alBasicListItem.setDrawable(R.drawable.channel_more);
            alBasicListItem.titleText.setText(R.string.wo_by_more);
            itemTypes.add(-1);
            TableItemCell alBasicTableItemCell = new TableItemCell(alBasicListItem);
            tableView.addItem(alBasicTableItemCell);

            alBasicListItem = new ALBasicListItem(this);
            alBasicListItem.setDrawable(R.drawable.channel_wallet);
            alBasicListItem.titleText.setText(R.string.wo_by_window_wallet);
            itemTypes.add(10);
            alBasicTableItemCell = new TableItemCell(alBasicListItem);
            tableView.addItem(alBasicTableItemCell);
        }

        tableView.commit();
    }

    /**
     * Builds a number from the date prefix plus ten random digits, each 0–9. Unlike
     * generateOrderNo, it is not cut to 15 characters.
     */
    private void payWithUnicom() {
        Random random = new Random();
        Format dateFormat = new SimpleDateFormat("");
        String r = "";
        for (int i = 0; i < 10; i++) {
            r += random.nextInt(10);
        }
        orderNo = dateFormat.format(new Date());
        orderNo += r;
        amountText = amount + "";
        Analytics.onEvent(this, "RECHARGE_CHINA_UNICOM", new String[] { "", "" },
                new String[] { productId, amountText });
        startPaySession(6, orderNo, productId);
    }

    private void payWithMobile() {
        orderNo = generateOrderNo();
        amountText = amount + "";
        Analytics.onEvent(this, "RECHARGE_CHINA_MOBILE", new String[] { "", "" },
                new String[] { productId, amountText });
        startPaySession(7, orderNo, productId);
    }
    /**
     * 注册微信支付接收器
     */
    private void registerPayReceiver() {
        // Unregistering first keeps the receiver from being registered twice when the user picks
        // channels again.
        unregisterPayReceiver();

        IntentFilter weixinFilter = new IntentFilter();
        weixinFilter.addAction(BroadcastActions.PAY_FAILED);
        weixinFilter.addAction(BroadcastActions.PAY_CANCELED);
        weixinFilter.addAction(BroadcastActions.PAY_SUCCESS);
        weixinFilter.addAction(BroadcastActions.PAY_ERROR);
        weixinFilter.addAction(BroadcastActions.PAY_TIMEOUT);
        weixinFilter.addAction(BroadcastActions.CLOSE_CHARGE_PAGE);
        weixinFilter.addAction(BroadcastActions.IQ_UPPAY_TN);
        weixinFilter.addAction(BroadcastActions.IQ_CHARGE_ORDER_CREATED);

        registerReceiver(payReceiver, weixinFilter);
    }

    private void unregisterPayReceiver() {
        try {
            // This throws when the receiver is not registered, e.g. on a first call or after
            // onPageDestroy; the catch makes repeated calls harmless.
            unregisterReceiver(payReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void ensurePayHelper() {
        // Created lazily and only once, bound to the application context so it does not hold this
        // page.
        if (payHelper == null) {
            payHelper = new SmsVerifier(this.getApplicationContext());
            payHelper.setListener(payCallback);
        }
    }

    final void startWeixinPay() {
        // The helper only exists once payWeixin has gone through ensurePayHelper; otherwise this
        // does nothing.
        if (payHelper == null)
            return;
        payHelper.setAppId(App.appConfig.getWeixinAppId());
        payHelper.setOrderNo(orderNo);
        // amountText is a string such as "30", parsed to an int with 0 passed as the fallback.
        payHelper.setAmount(ParseUtil.parseInt(amountText, 0));
        payHelper.setProductName(getString(R.string.wo_dmdx_product));
        payHelper.startPay();
    }

    // 支付宝钱包支付业务
    final void alipayAuth() {
        AlipaySDK.auth(this, new APAuthInfo("","WAP_FAST_LOGIN","authresult://com.android.auth.callback.AuthCallbackActivity:88",""));
    }

    final void startAlipayPay(){
        // Uses the orderNo and amountText set by payAlipay, so that must have run first.
        String info = buildAlipayParams(getString(R.string.wo_dmdx_alipay), getString(R.string.wo_dmdx_product), orderNo, amountText);

         String sign = signWithRsa(info);
        try {
            // UTF-8 is a charset every Java platform must support, so the catch does not run in
            // practice.
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The signature and sign type are added after the signed content, giving
        // ...&sign="<encoded>"&sign_type="RSA".
        final String payInfo = info + "&sign=\"" + sign + "\"&" + signType();
        Runnable payRunnable = new AlipayPayTask(this,payInfo);

        Thread payThread = new Thread(payRunnable);
        // The payment task runs on its own thread rather than the UI thread.
        payThread.start();
    }

    private boolean isAlipayAvailable() {
        // 两项配置均为空字符串，因此始终不可用
        return "" != null && "".length() > 0 && "" != null
                && "".length() > 0;
    }

    /**
     * 记录充值订单
     */
    private void recordOrder(int type,String orderNumber,String productId) {
        ChargeOrder fmorder = new ChargeOrder();
        fmorder.setType(type);
        fmorder.setOrderNo(orderNumber);
        fmorder.setProductId(productId);
        App.dbHelper.saveChargeOrder(fmorder);
    }

    private void reportOrder(String orderNumber, String virtualOrderId) {
        // Nothing is sent while offline, and the report is not retried later.
        if(App.isOnline()){
            ChargeOrderInfo orderInfo = new ChargeOrderInfo();
            orderInfo.setJid(App.myAccount.getJid());
            orderInfo.setDeviceId(App.deviceInfo.getDeviceId());
            // Uses the productId field, not the id stored with the order by recordOrder.
            orderInfo.setProductId(productId);
            orderInfo.setOrderNo(orderNumber);
            orderInfo.setVirtualOrderId(virtualOrderId);
            Requests.sendChargeOrder(orderInfo, requestCallback);
        }
    }

    private void setWaiting(boolean waiting) {
    }


    private void payWeixin(String amount) {
        // An empty price string stops the payment with a toast before any order number is made.
        if (amount.length() < 1) {
            ToastManager.getInstance().showToast(getString(R.string.wo_invalid_amount));
            return;
        }

        ensurePayHelper();

        // Missing and unsupported clients get the same install prompt, and no order is started.
        if (!payHelper.isInstalled()) {
            payHelper.promptInstall(ChargeComfirmActivity.this);
        } else if (!payHelper.isSupported()) {
            payHelper.promptInstall(ChargeComfirmActivity.this);
        } else {
            orderNo = generateOrderNo();
            amountText = amount;
            // payType uses its own codes: 0 Alipay, 1 UnionPay, 3 Weixin.
            payType = 3;
            Analytics.onEvent(this, "RECHARGE_WEIXIN", new String[] { "", "" },
                    new String[] { productId, amountText });
            startPaySession(5,orderNo,productId);
        }
    }

    private void payAlipay(String amount) {
        if (amount.length() < 1) {
            ToastManager.getInstance().showToast(getString(R.string.wo_invalid_amount));
            return;
        }

        if (!isAlipayAvailable()) {
            ToastManager.getInstance().showErrorToast(getString(R.string.wo_alipay_not_available));
            return;
        }

        orderNo = generateOrderNo();
        amountText = amount;
        payType = 0;
        Analytics.onEvent(this, "RECHARGE_ALIPAY", new String[] { "", "" },
                new String[] { productId, amountText });

        startPaySession(2, orderNo, productId);
    }

    private void dispatchPayType(int type) {
        // 注册支付业务接收通道
        registerPayReceiver();
        switch (type) {
            case 1:
                // Each branch passes the item's price string, not the parsed amount field.
                payAlipay(item.getPrice());
                break;
            case 3:
                unregisterPayReceiver();
                Intent intent = new Intent();
                intent.setClass(ChargeComfirmActivity.this, NewRechageActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("item",item);
                openPage(intent);
                break;
            case 5:
                payUpPay(item.getPrice());
                break;
            case 6:
                payWeixin(item.getPrice());
                break;
            case 7:
                payWithMobile();
                break;
            case 8:
                payWithUnicom();
                break;
            case 9:
                openWebPay(9);
                break;
            case 10:
                openWebPay(10);
                break;
            default:
                break;
        }
    }

    private void payUpPay(String amount) {
        if (amount.length() < 1) {
            ToastManager.getInstance().showToast(getString(R.string.wo_invalid_amount));
            return;
        }
        orderNo = generateOrderNo();
        // generateOrderNo appends Random.nextInt(), which can be negative. A prefix plus "-1234"
        // becomes prefix plus "1234", so this number can be one character shorter than 15.
        if(orderNo.contains("-")){
            orderNo = orderNo.replaceAll("-","");
        }
        amountText = amount;
        payType = 1;
        // No payment is started here; the amount and order are broadcast with pay type 4 for
        // another component to handle.
        CostDialogConfirmListener info = new CostDialogConfirmListener();
        info.setAmount(amountText);
        info.setOrderNo(orderNo);
        info.setPayType(4);
        sendUpPayInfo(info);
    }

    private String errorMessageFor(String result) {
        String error = null;
        // 根据错误编码显示错误信息
        if (result.contains("4000")) {
            error = getString(R.string.wo_pay_failed);
        } else if (result.contains("8000")) {
            error = getString(R.string.wo_pay_authority_error);
        } else if (result.contains("6001")) {
            error = getString(R.string.wo_pay_canceled);
        } else if (result.contains("6002")) {
            error = getString(R.string.wo_pay_network_error);
        } else {
            error = getString(R.string.wo_pay_unknown_error);
        }

        return error;
    }

    private void openWebPay(int i) {
        Intent intent = new Intent();
        intent.setClass(ChargeComfirmActivity.this, WebViewActivity.class);
        WebConfig c = new WebConfig();
        String payName = "";
        String title = "";
        // Only 9 (PayPal) and 10 (Alipay) set a channel and title; any other value leaves both
        // empty.
        switch(i){
            case 9:
                payName= "paypal";
                title = getString(R.string.pay_with_creditcard);
                break;
            case 10:
                payName= "alipay";
                title = getString(R.string.pay_with_alipay);
                break;
            default:
                break;
        }
        c.setTitle(title);
        c.setUrl(ServerConfig.WEB_PAY_URL);
        ChargeItem it = new ChargeItem();
        // Uses the parsed int amount, so a non-numeric item price is sent as "0".
        it.setPrice(""+amount);
        it.payChannel = payName;
        c.chargeItem = it;
        intent.putExtra("config",c);
        intent.putExtra("UrlGoToType",2);
        openPage(intent);
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();

        handler.removeMessages(0);
        handler.removeMessages(1);
        handler.removeMessages(2);
        handler.removeMessages(3);
        unregisterPayReceiver();
    }

    /**
     * create the order info. 创建订单信息
     */
    public String buildAlipayParams(String subject, String body, String out_trade_no, String total_fee) {
        // 签约合作者身份ID
        String orderInfo = "partner=" + "\"" + "YOUR_ALIPAY_PARTNER_ID" + "\"";
        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + "YOUR_ALIPAY_PARTNER_ID" + "\"";
        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + out_trade_no + "\"";
        // 商品名称
        orderInfo += "&subject=" + "\"" + subject + "\"";
        // 商品详情
        orderInfo += "&body=" + "\"" + body + "\"";
        // 商品金额
        orderInfo += "&total_fee=" + "\"" + total_fee + "\"";
        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + App.appConfig.getAlipayNotifyUrl() + "\"";

        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";
        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";
        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";
        // 设置未付款交易的超时时间
        orderInfo += "&it_b_pay=\"30m\"";
        // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
        orderInfo += "&return_url=\"m.alipay.com\"";

        return orderInfo;
    }

    @Override
    protected void setupView(View root) {
        super.setupView(root);
        // The layout has to be inflated before findViewById can return the table.
        inflateCustomView(R.layout.activity_confirm_charge);
        setTitleRes(R.string.wo_recharge);
        tableView = (ALTableView) findViewById(R.id.table_types);
        setAttachment(TitleBarMode.NON);
        setLeftHidden(true);
        setLeftImageMode(false);
    }

    @Override
    public void onChargeOrderResponse(NetResponse resp) {
        super.onChargeOrderResponse(resp);
        String response = resp.getResult();
        // A non-empty result is taken as the server's virtual order id and reported along with the
        // current static orderNo.
        if(!TextUtils.isEmpty(response)){
            reportOrder(orderNo,response);
        }
    }

    //create the order number. 创建订单号
    String generateOrderNo() {
        String no = "";
        Format dateFormat = new SimpleDateFormat("");

        // The date prefix is followed by a signed random int, e.g. "-1234567890", and the whole
        // string is then cut to at most 15 characters.
        no = dateFormat.format(new Date());

        Random random = new Random();
        no += random.nextInt();
        if (no.length() > 15)
            no = no.substring(0, 15);

        return no;
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        // May leave item null; showChargeInfo then closes the page.
        item = (ChargeItem) getIntent().getSerializableExtra("item");
        if (item != null) {
            amount = ParseUtil.parseInt(item.getPrice(), 0);
        }
    }

    public void payUnionPay(String tn) {
        int response = com.unionpay.UPPayAssistEx.startPay(this,null,null,tn,unionPayMode);
        // When startPay returns 2 or -1, the user sees a dialog asking to install the UnionPay
        // plugin, with UnionPayInstallListener on the confirm button.
        if(response == 2||response == -1){
            ConfirmDialog confirmDialog = ConfirmDialog.create(this,false);
            confirmDialog.setTitle(getString(R.string.wo_warm_tips));
            confirmDialog.setMessage(getString(R.string.UNIONPAY_NEED_INSTALL));
            confirmDialog.setPositiveListener(new UnionPayInstallListener(ChargeComfirmActivity.this));
            confirmDialog.show();
        }
    }
    /**
     * get the sign type we use. 获取签名方式
     */
    String signType() {
        return "sign_type=\"RSA\"";
    }

    /**
     * sign the order info. 对订单信息进行签名
     */
    String signWithRsa(String content) {
        return alipay.SignUtils.sign(content, "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode and resultCode are ignored; only the "pay_result" extra, compared
        // case-insensitively, picks the outcome.
        if (data != null) {
            String alipayResult = "";
            dismissProgress();
            String tradeStatus = data.getExtras().getString("pay_result");

            if (tradeStatus.equalsIgnoreCase("success")) {
                // On success, message 2 is sent at once and message 3 after 60 seconds, and the
                // order number is broadcast as paid. alipayResult stays empty, so the toast below
                // gets empty text.
                handler.sendEmptyMessage(2);
                handler.sendEmptyMessageDelayed(3, 1000*60);
                
                Intent intent2 = new Intent(BroadcastActions.IQ_PAY_SUCCESSED_WITH_OTHER);
                intent2.putExtra("order", orderNo);
                sendBroadcast(intent2);
            } else if (tradeStatus.equalsIgnoreCase("fail")) {
                dismissProgress();
                
                alipayResult = getString(R.string.wo_pay_error);
            } else if (tradeStatus.equalsIgnoreCase("cancel")) {
                dismissProgress();
                alipayResult = getString(R.string.wo_pay_canceled);
            }
            // Runs for every status; an unrecognised status leaves the text empty.
            ToastManager.getInstance().showToast(alipayResult);

        }
    }
    
    public DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

        @Override
        public void onCancel(DialogInterface dialog) {
            setWaiting(false);
        }
    };

    Handler timeoutHandler2 = new ChargeFailHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, getClass().getSimpleName());
        setupView(null);
        // Replaces the default productId before any payment can use it.
        productId = getString(R.string.coupon_product1);
        // Weixin is only offered when the package name is one of these two.
        if ("com.elvavan.cnmeach".equals(this.getPackageName())||"com.elvavan.duimian".equals(getPackageName())) {
            isMainPackage = true;
        }
        if("wostore.com".equalsIgnoreCase(App.channel)){
            isWostore = true;
        }

        // setupView has to run before showChargeInfo, since buildItemList uses tableView;
        // readIntentExtras has to run before it too, so that item and amount are set.
        readIntentExtras();
        showChargeInfo();
    }
}
