/*
 * Runs one recharge for the route given by the intent extra "type": prepaid card, Alipay, WeChat
 * or UnionPay. Card, Alipay and WeChat submits make an order number and broadcast an upload
 * request through uploadRechargeInfo, which also arms a 60-second failure timeout on
 * resultHandler; resultReceiver takes the reply and goes on to submitCardInfo, payWithAlipay or
 * startWeixinPay. UnionPay instead requests a trade number and opens its plugin through getUPPay.
 * A payment success starts a status check under a second 60-second timeout, and the final success
 * or failure broadcast ends the flow. orderNumber and amount carry state between these steps.
 */
package com.elvavan.cnmeach.module.wallet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlItemOnClickListener;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.common.util.android.keyboard.ALKeyBoardManager;
import com.elvavan.cnmeach.common.util.weixin.GoogleWeixinUtil;
import com.unionpay.UPPayAssistEx;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import alipay.Result;
import net.dalrira.BaseTitleActivityConfig;
import net.dalrira.RechargeInfo;
import net.dalrira.RechargeItem;
import net.dalrira.UPPayInfo;

public class NewRechargeGoogleActivity extends TitleBarActivity {

	/**
	 * Route codes read from the intent extra "type", defaulting to 1; initView sets titles only
	 * for 1 to 6, and the recharge button sends 5 to UnionPay, 6 to WeChat and every other value
	 * to Alipay, while card pay uses its own submit button.
	 */
	public static final int ALIPAY_RECHARGE = 1;
	public static final int TENPAY_RECHARGE = 2;
	public static final int CARDPAY_RECHARGE = 3;
	public static final int IPAY_RECHARGE = 4;
	public static final int UPPPAY_RECHARGE = 5;
	public static final int WEIXIN_RECHARGE = 6;
	public static final int CHINA_MOBILE_RECHARGE = 7;
	public static final int CHINA_UNICOM_RECHARGE = 8;
	public static final int PAYPAL_RECHARGE = 9;
	public static final int HAIWAI_ALIPAY_RECHARGE = 10;

	private TextView titleLeftText;

	private TextView titleRightText;

	private ImageView titleRightIcon;

	private ImageView titleLeftIcon;

	private FrameLayout cardTypeLayout;
	
	EditText cardTypeEdit;
	private EditText cardAmountEdit;
	private EditText cardNoEdit;
	private EditText cardPwdEdit;
	
	private FrameLayout amountLayout;
	EditText amountEdit;

	
	/**
	 * Index into cardTypes last applied to amountEdit by the amount pickers.
	 */
	int selectedCardTypeIndex;
	
	
	
	/**
	 * Copied from the intent extra "id" in onCreate.
	 */
	private String productIdExtra = "";
	private String orderNumber = "";
	private String amount = "";
	/**
	 * Replaced in onCreate by the R.string.gold_mapping resource before any submit reads it.
	 */
	private String productId = "com.elvavan.cnmeach.pkg.gold1";
	/**
	 * Accepts digits and a decimal point but no sign; installed on cardAmountEdit.
	 */
	private DigitsKeyListener digitsKeyListener = new DigitsKeyListener(false,true); 
	/**
	 * Set true only by a card submission and cleared by the timeouts or a result broadcast; while
	 * true the back key does nothing.
	 */
	private boolean submitting = false;
	private int rechargeType = ALIPAY_RECHARGE;
	private String channelName = "nduoa";
	private final String yeepayChannel = "yeepay";
	private final String alipayChannel = "alipay";
	/**
	 * Set to the card channel when the card order is accepted and to the Alipay channel when
	 * Alipay reports success.
	 */
	private String paidChannel = "";
	
	private GoogleWeixinUtil weixinUtil;
	
	private final String weixinChannel = "weixin";
	private RechargeItem rechargeItem;
	
	/**
	 * Messages 0 and 2 show the progress indicator at the start of an upload and of a status
	 * check; 1 and 3 are their 60-second timeouts, posted delayed and removed by resultReceiver
	 * when a matching reply arrives, and if they fire they hide progress, toast a failure and
	 * clear submitting.
	 */
	private Handler resultHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				showLoadingProgress();
				break;
			case 1:
				dismissLoadingProgress();
				MyToastUtil.getInstance().showToastOnCenter(App.ctx.getResources().getString(R.string.recharge_fail_please_report));
				setSubmitting(false);
				break;
			case 2:
				showLoadingProgress();
				break;
			case 3:
				dismissLoadingProgress(); 
				MyToastUtil.getInstance().showToastOnCenter(App.ctx.getResources().getString(R.string.recharge_fail_please_report));
				setSubmitting(false);
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Card-type list position, -1 while none is chosen; submitCardInfo turns it into the card code
	 * through getBankCode.
	 */
	int dialogIndex = -1;
	/**
	 * Static so the chosen card type and typed card details outlive this activity instance;
	 * onCreate refills the fields from them, and only NOTIFY_UI_RECHARGE_SUCCESS resets them.
	 */
	static int savedCardTypeIndex=-1;
	private static String savedCardNo="";
	private static String savedCardPwd="";
	private static String savedCardAmount="";
	/**
	 * Mode argument handed to UPPayAssistEx.startPay.
	 */
	private String unionPayMode = "00";
	
	
	/**
	 * cardTypes must be loaded and pendingCardTypeIndex set before this is called, since both are
	 * read here.
	 */
	final void showSelectedCardType() {
		showText(R.id.selected_card_type, cardTypes[pendingCardTypeIndex]);
	}
	String[] cardTypes;//哪几种卡，从资源里取出
	int pendingCardTypeIndex;//正在等待被确认的选项
	public NewRechargeGoogleActivity() {
		
	}
	
	/**
	 * Needs rechargeType from initLastIntentData and rechargeItem from the intent, so onCreate
	 * calls it after both; route codes without a case keep an untitled config.
	 */
	private void initView() {
		BaseTitleActivityConfig config = new BaseTitleActivityConfig();
		switch (rechargeType) {
		case ALIPAY_RECHARGE:
			config.setTitle(getString(R.string.recharge_alipay));
			break;
		case TENPAY_RECHARGE:
			config.setTitle(getString(R.string.recharge_tenpay));
			break;
		case CARDPAY_RECHARGE:
			config.setTitle(getString(R.string.recharge_cardpay));
			break;
		case IPAY_RECHARGE:
			config.setTitle(getString(R.string.recharge_ipay));
			break;
		case UPPPAY_RECHARGE:
			config.setTitle(getString(R.string.recharge_uppay));
			break;
		case WEIXIN_RECHARGE:
			config.setTitle(getString(R.string.recharge_weixin));
			break;
		default:
			break;
		}
		setConfig(config);
		leftUseImageButton(false);
		setSligConfig(SligConfig.NON);
		hideRightButton(true);
		
		// Card pay shows its own form; every other route shows the single amount field.
		if(this.rechargeType != CARDPAY_RECHARGE){
			findViewById(R.id.amount_container).setVisibility(View.VISIBLE);
			findViewById(R.id.cardpay_container).setVisibility(View.GONE);
		}else{
			findViewById(R.id.cardpay_container).setVisibility(View.VISIBLE);
			findViewById(R.id.amount_container).setVisibility(View.GONE);
		}
		initPublicViews();
		
		LayoutInflater inflater = LayoutInflater.from(this);
		bindCardViews(inflater);
		bindAmountViews(inflater);
		// Setting the card amount fires the watcher added in bindCardViews, so savedCardAmount
		// takes the item price; the field is then disabled so the price cannot be edited.
		amountEdit.setText(rechargeItem.getRmb());
		cardAmountEdit.setText(rechargeItem.getRmb());
		cardAmountEdit.setEnabled(false);
	}
	
	private void initPublicViews() {
		titleLeftText = (TextView) findViewById(R.id.left_button_text);
		titleRightText = (TextView) findViewById(R.id.right_button_text);
		titleLeftIcon = (ImageView) findViewById(R.id.left_button_icon);
		titleRightIcon = (ImageView) findViewById(R.id.right_button_icon);
	
	}

	/**
	 * Removes pending progress and timeout messages so no delayed toast fires after leaving, then
	 * unregisters the receiver; onDestroy unregisters again, and unregistering a receiver that is
	 * no longer registered throws IllegalArgumentException, which the try/catch absorbs.
	 */
	@Override
	public void finish() {
		resultHandler.removeMessages(0);
		resultHandler.removeMessages(1);
		resultHandler.removeMessages(2);
		resultHandler.removeMessages(3);
		try {
			unregisterReceiver(resultReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.finish();
	}
	
	/**
	 * Builds an Alipay order string of key="value" pairs joined by &; orderInfo becomes
	 * out_trade_no and price becomes total_fee, so a price of "6" adds &total_fee="6".
	 */
	public String getOrderInfo(String subject, String body, String orderInfo,
			String price) {
		// 签约合作者身份ID
		String orderInfo0 = "partner=" + "\"" + "YOUR_ALIPAY_PARTNER_ID" + "\"";

		// 签约卖家支付宝账号
		orderInfo0 += "&seller_id=" + "\"" + "YOUR_ALIPAY_PARTNER_ID" + "\"";

		// 商户网站唯一订单号
		orderInfo0 += "&out_trade_no=" + "\"" + orderInfo + "\"";

		// 商品名称
		orderInfo0 += "&subject=" + "\"" + subject + "\"";

		// 商品详情
		orderInfo0 += "&body=" + "\"" + body + "\"";

		// 商品金额
		orderInfo0 += "&total_fee=" + "\"" + price + "\"";

		// 服务器异步通知页面路径
		orderInfo0 += "&notify_url=" + "\"" + App.serverInfo.getAlipayUrl()
				+ "\"";

		// 服务接口名称， 固定值
		orderInfo0 += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo0 += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo0 += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间
		// 默认30分钟，一旦超时，该笔交易就会自动被关闭。
		// 取值范围：1m～15d。
		// m-分钟，h-小时，d-天，1c-当天（无论交易何时创建，都在0点关闭）。
		// 该参数数值不接受小数点，如1.5h，可转换为90m。
		orderInfo0 += "&it_b_pay=\"30m\"";

		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径，可空
		orderInfo0 += "&return_url=\"m.alipay.com\"";

		return orderInfo0;
	}
	/**
	 * Opens the UnionPay plugin for trade number tn; its result comes back through
	 * onActivityResult. Return codes 2 and -1 open a dialog whose left button launches the plugin
	 * installer.
	 */
	public void getUPPay(String tn){

		int ret = UPPayAssistEx.startPay(this, null, null, tn, unionPayMode);
		if (ret == 2 || ret == -1) {
			// 插件未安装或需要升级
			AlertDialogCreator createTwoButtonNormalDialog = AlertDialogCreator.createTwoButtonNormalDialog(this, false);
			createTwoButtonNormalDialog.setTitle(getString(R.string.alert));
			createTwoButtonNormalDialog.setMessage(getString(R.string.uppay_plugin_uninstall));
			createTwoButtonNormalDialog.setLeftKeyListener(new AlOnClickListener() {
				
				@Override
				public void onClick() {
					UPPayAssistEx.installUPPayPlugin(NewRechargeGoogleActivity.this);
				}
			});
			createTwoButtonNormalDialog.showDialog();
		}
		
	}
	
	/**
	 * A missing extra means ALIPAY_RECHARGE (1); initView depends on this value.
	 */
	@Override
	protected void initLastIntentData() {
		super.initLastIntentData();
		rechargeType = getIntent().getIntExtra("type", 1);
	}
	/**
	 * Handles the UnionPay plugin result in the pay_result extra. Success shows progress, arms the
	 * 60-second message 3 timeout and broadcasts a status check for orderNumber; fail and cancel
	 * toast a message, and any other string shows nothing. A null data intent returns before
	 * progress is hidden.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(data == null){
			return;
		}
		dismissLoadingProgress();
		String str = data.getExtras().getString("pay_result");
		String message = "";
		if (str.equalsIgnoreCase("success")) {
			resultHandler.sendEmptyMessage(2);
			resultHandler.sendEmptyMessageDelayed(3, 60000); // 超时机制，60s
																// 没有更新成功，就提示失败
			Intent i = new Intent(Events.ACTION_REQUEST_CHECK_RECHARGE_STATUS);
			i.putExtra("order", orderNumber);
			sendBroadcast(i);
		} else if (str.equalsIgnoreCase("fail")) {
			dismissLoadingProgress();
			message = getString(R.string.pay_fail);
		} else if (str.equalsIgnoreCase("cancel")) {
			dismissLoadingProgress();
			message = getString(R.string.recharge_cancel);
		}
		if (!TextUtils.isEmpty(message)) {
			MyToastUtil.getInstance().showToastOnCenter(message);
		}
	}
	
	/**
	 * Payment buttons act only when App.isSendDataEnable() is true. The card-type field reloads
	 * cardTypes from R.array.cardtype before each dialog so the list positions match the array the
	 * listeners index into.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.recharge_btn:
			if(App.isSendDataEnable()){
				ALKeyBoardManager.dismissKeyBoard(this);
				if(rechargeType == UPPPAY_RECHARGE){
					submitUnionPayRecharge();
				}else if(rechargeType == WEIXIN_RECHARGE){
					submitWeixinRecharge();
				}else{
					submitAlipayRecharge();
				}
			}
			break;
		case R.id.cardpay_submit:
			if(App.isSendDataEnable()){
				ALKeyBoardManager.dismissKeyBoard(this);
				submitYeepayRecharge();
			}
			break;
		case R.id.card_type_edittext:
			cardTypes = getResources().getStringArray(R.array.cardtype);
			
			showCardTypeDialog(getResources().getString(R.string.card_type_hint));
			break;
		}
	}

	/**
	 * Order matters: the content view must exist before initView looks up views, and
	 * initLastIntentData must set rechargeType before initView titles the screen.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "NewRechageActivity");
		setTitleBarActivityContentView(R.layout.fragment_recharge_proxy_google);
		productId = getString(R.string.gold_mapping);
		productIdExtra = getIntent().getStringExtra("id");
		rechargeItem = (RechargeItem) getIntent().getSerializableExtra("item");
		initLastIntentData();
		initView();
		// dialogIndex is restored along with the text because submitCardInfo derives the card code
		// from it, not from the shown text.
		if(savedCardTypeIndex!=-1){
			String[] strings = getResources().getStringArray(R.array.cardtype);
			dialogIndex = savedCardTypeIndex;
			cardTypeEdit.setText(strings[dialogIndex]);
			
		}
		if(!TextUtils.isEmpty(savedCardNo)){
			cardNoEdit.setText(savedCardNo);
		}
		if(!TextUtils.isEmpty(savedCardPwd)){
			cardPwdEdit.setText(savedCardPwd);
		}
		if(!TextUtils.isEmpty(savedCardAmount)){
			cardAmountEdit.setText(savedCardAmount);
		}
		
		// Registered after the views exist because replies update them; both finish and onDestroy
		// unregister it.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Events.NOTIFY_UI_SUBMIT_RECHARGE_ORDER_SUCCESS);
		filter.addAction(Events.NOTIFY_UI_SUBMIT_RECHARGE_ORDER_FAIL);
		filter.addAction(Events.NOTIFY_UI_UPLOAD_RECHARGE_INFO_SUCCESS);
		filter.addAction(Events.NOTIFY_UI_RECHARGE_SUCCESS);
		filter.addAction(Events.NOTIFY_UI_RECHARGE_FAIL);
		filter.addAction(Events.ACTION_PAGE_OPENED);
		filter.addAction(Events.NOTIFY_UI_UPPAY_UPLOAD_RECHARGE_INFO);
		filter.addAction("talrera_molove_cn_action_notify_ui_weixin_pay_success");
		registerReceiver(resultReceiver, filter);
		setSligConfig(SligConfig.NON);
	}
	




	@Override
	protected void onDestroy() {
		try {
			unregisterReceiver(resultReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	
	/**
	 * The back key is always consumed; it closes the screen only while no card submission is in
	 * progress. onAlipayCancelListener reuses this path with a null event, which is never read.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if( !submitting ){
				finish();
			}
			return true;
		} else {
			return false;
		}

	}

	@Override
	protected void onResume() {
		setupView(findViewById(R.id.card_no_edittext));
		super.onResume();
	}
	
	/**
	 * Checks the card fields in screen order and stops at the first empty one with a toast and
	 * focus. Spaces from the number formatter are removed first, so a number field of only spaces
	 * counts as empty.
	 */
	private void submitYeepayRecharge() {
		String cardType = cardTypeEdit.getText().toString().trim();
		String cardPwd = cardPwdEdit.getText().toString().trim();
		String cardNo = cardNoEdit.getText().toString().trim();
		String cardNoNoSpace = cardNo.replaceAll(" ", "");
		String cardAmount = cardAmountEdit.getText().toString().trim();
		
		
		if(cardType.length() == 0){
			MyToastUtil.getInstance().showToastOnCenter(getString(R.string.card_type_hint));
			cardTypeLayout.requestFocus();
			return;
		}
		if(cardAmount.length() == 0){
			MyToastUtil.getInstance().showToastOnCenter(getString(R.string.card_amount_hint));
			cardAmountEdit.requestFocus();
			return;
		}
		if(cardNoNoSpace.length() == 0){
			MyToastUtil.getInstance().showToastOnCenter(getString(R.string.card_number_hint));
			cardNoEdit.requestFocus();
			return;
		}
		if(cardPwd.length() == 0){
			MyToastUtil.getInstance().showToastOnCenter(getString(R.string.card_pwd_hint));
			cardPwdEdit.requestFocus();
			return;
		}
		setSubmitting(true); // 充值窗口不可以被user关闭
		
		// The card details are not sent here; upload type 1 makes resultReceiver call
		// submitCardInfo once the upload reply arrives.
		orderNumber = generateOrderNo();
		amount = cardAmount;
		UmengUtils.markEvent(this, "RECHARGE_YEEPAY", new String[]{"产品ID","充值卡类型","金额"}, new String[]{productId,cardType,cardAmount});
		this.uploadRechargeInfo(1, orderNumber, productId);
	}
	
	/**
	 * Unlike the other routes this skips uploadRechargeInfo, so no progress message or 60-second
	 * timeout is posted; the flow continues in resultReceiver on
	 * NOTIFY_UI_UPPAY_UPLOAD_RECHARGE_INFO.
	 */
	private void submitUnionPayRecharge(){
		String amountStr = amountEdit.getText().toString();
		if(amountStr.length() < 1){
			MyToastUtil.getInstance().showToastOnCenter(this.getString(R.string.please_input_amount));
			amountLayout.requestFocus();
			return;
		}
		orderNumber = this.generateOrderNo();
		// generateOrderNo appends Random.nextInt(), which can be negative, so its minus sign is
		// removed; for example a random part starting "-4821" becomes "4821".
		if(orderNumber.contains("-")){
			orderNumber = orderNumber.replaceAll("-", "");
		}
		amount = amountStr;
		UPPayInfo upPayInfo = new UPPayInfo();
		upPayInfo.setAmount(amount);
		upPayInfo.setOrderid(orderNumber);
		// Sent with IPAY_RECHARGE (4) as the type, not UPPPAY_RECHARGE.
		upPayInfo.setType(IPAY_RECHARGE);
		requestUnionPayInfo(upPayInfo);
	}
	
	/**
	 * The reply is expected as a NOTIFY_UI_UPPAY_UPLOAD_RECHARGE_INFO broadcast carrying a
	 * UPPayInfo in the "uppinfo" extra.
	 */
	private void requestUnionPayInfo(UPPayInfo upPayInfo){
		Intent i = new Intent(Events.ACTION_REQUEST_UPPAY_UPLOAD_RECHARGE_INFO);
		i.putExtra("upPayInfo", upPayInfo);
		sendBroadcast(i);
	}
	
	/**
	 * Lists cardTypes in a cancelable dialog; a tap stores the position in dialogIndex and the
	 * static savedCardTypeIndex and shows its text in cardTypeEdit.
	 */
	private void showCardTypeDialog(String title) {
		AlertDialogCreator alertDialogCreator = AlertDialogCreator.createNoButtonWithListItemDialog(this, false, cardTypes);
		alertDialogCreator.setCancelable(true);
		alertDialogCreator.setTitle(title);
		alertDialogCreator.setItemClickListener(new AlItemOnClickListener() {
			
			@Override
			public void OnClick(int position) {
				dialogIndex = position;
				cardTypeEdit.setText(cardTypes[dialogIndex]);
				savedCardTypeIndex = dialogIndex;
				cardTypeEdit.setText(cardTypes[position]);
			}
		});
		alertDialogCreator.showDialog();
		
	}
	
	/**
	 * Creates the helper once, with the application context, and attaches weixinCallback so
	 * progress and error toasts reach this screen.
	 */
	private void initWeixinUtil(){
		if(weixinUtil == null){
			weixinUtil = new GoogleWeixinUtil(getApplicationContext());
			weixinUtil.setRechargeCallback(weixinCallback);
		}
	}
	
	/**
	 * Drives the progress indicator for the WeChat flow: shown when the access-token request
	 * starts, hidden when payment starts or a request fails, with a toast on each failure. Payment
	 * success arrives as a broadcast, not through this callback.
	 */
	private GoogleWeixinUtil.WeixinRechargeCallback weixinCallback = new GoogleWeixinUtil.WeixinRechargeCallback() {
		
		@Override
		public void onStartRequestPrepareId() {
			
		}
		
		@Override
		public void onStartRequestAccessToken() {
			NewRechargeGoogleActivity.this.showLoadingProgress();
		}
		
		@Override
		public void onStartPay() {
			NewRechargeGoogleActivity.this.dismissLoadingProgress();
		}
		
		@Override
		public void onRequestPrepareIdFail() {
			NewRechargeGoogleActivity.this.dismissLoadingProgress();
			MyToastUtil.getInstance().showCenterToastOnCenter(getString(R.string.weixin_pay_requet_fail));
		}
		
		@Override
		public void onRequestAccessTokenFail() {
			NewRechargeGoogleActivity.this.dismissLoadingProgress();
			MyToastUtil.getInstance().showCenterToastOnCenter(getString(R.string.weixin_pay_requet_fail));
		}
		
		@Override
		public void onArgError() {
			NewRechargeGoogleActivity.this.dismissLoadingProgress();
			MyToastUtil.getInstance().showCenterToastOnCenter(getString(R.string.weixin_pay_error_args));
		}
	};
	
	
	
	/**
	 * Does nothing until initWeixinUtil has run; orderNumber and amount must already be set by
	 * submitWeixinRecharge, and the amount text is converted with NumericUtils.parseInt using 0 as
	 * the default.
	 */
	private void startWeixinPay(){
		if(weixinUtil != null){
			weixinUtil.setCallbackUrl(App.serverInfo.getWeixinUrl());
			weixinUtil.setOutTradeOrder(orderNumber);
			weixinUtil.setProductPrice(NumericUtils.parseInt(amount, 0));
			weixinUtil.setProductName(this.getString(R.string.recharge_money_to_zhihua));
			weixinUtil.startWeixinPay();
		}
	}
	
	/**
	 * Receives the replies for every step; most branches cancel the pending timeout so its failure
	 * toast cannot follow a real reply.
	 */
	private BroadcastReceiver resultReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent != null) {
					String action = intent.getAction();
					// Card order accepted: only the upload timeout is cancelled, and progress and
					// submitting stay until NOTIFY_UI_RECHARGE_SUCCESS or NOTIFY_UI_RECHARGE_FAIL.
					if (Events.NOTIFY_UI_SUBMIT_RECHARGE_ORDER_SUCCESS.equals(action)) {
						resultHandler.removeMessages(1);
						paidChannel = yeepayChannel;
						
					} else if (Events.NOTIFY_UI_SUBMIT_RECHARGE_ORDER_FAIL.equals(action)) {
						NewRechargeGoogleActivity.this.dismissLoadingProgress();
						MyToastUtil.getInstance().showToastOnCenter(NewRechargeGoogleActivity.this.getString(R.string.recharge_fail));
						resultHandler.removeMessages(1);
						setSubmitting(false);
					} else if (action.equals(Events.NOTIFY_UI_RECHARGE_SUCCESS)) {
						dismissLoadingProgress();
						MyToastUtil.getInstance().showToastOnCenter(getString(R.string.recharge_success));
						savedCardTypeIndex = -1;
						savedCardNo = "";
						savedCardPwd = "";
						savedCardAmount = "";
						setSubmitting(false); // 充值窗口可以被user关闭
						finish();
					} else if (action.equals(Events.NOTIFY_UI_RECHARGE_FAIL)) {
						dismissLoadingProgress();
						resultHandler.removeMessages(3);
						String errorcode = intent.getStringExtra("error");
						MyToastUtil.getInstance().showToastOnCenter(getString(R.string.recharge_fail) + errorcode);
						setSubmitting(false); // 充值窗口可以被user关闭
					}
					else if (action.equals(Events.NOTIFY_UI_UPLOAD_RECHARGE_INFO_SUCCESS)) {
						int type = intent.getIntExtra("type", -1);
						// upload types: 1 card, 2 alipay, 5 weixin
						switch (type) {
						// Card upload done: the card number, password and amount are sent now.
						case 1:
							submitCardInfo();
							break;
						// The "data" extra is handed unchanged to PayTask as the order string.
						case 2:
							resultHandler.removeMessages(1);
							dismissLoadingProgress();
							String data = intent.getStringExtra("data");
							payWithAlipay(data);
							break;
						// WeChat upload done: payment starts with the order number and amount set
						// at submit time.
						case 5:
							resultHandler.removeMessages(1);
							startWeixinPay();
							break;
						default:
							break;
						}
					} else if (action.equals(Events.ACTION_PAGE_OPENED)) {
						// getCurrentFocus() returns null when no view has focus; the catch absorbs
						// the resulting exception.
						try {
							App.imm.hideSoftInputFromWindow(getCurrentFocus()
									.getWindowToken(), 0);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (action.equals(Events.NOTIFY_UI_UPPAY_UPLOAD_RECHARGE_INFO)) {//处理银联支付
						dismissLoadingProgress();
						UPPayInfo serializableExtra = (UPPayInfo) intent.getSerializableExtra("uppinfo");
						// Only result code 200 with a non-empty tn opens the plugin; other codes
						// toast, and a missing extra or an empty tn only hides progress.
						if(serializableExtra != null){
							if(serializableExtra.getResultCode() == 200){
								if(!StringUtil.isEmpty(serializableExtra.getTn())){
									getUPPay(serializableExtra.getTn());
								}
							}else{
								MyToastUtil.getInstance().showToastOnCenter(getString(R.string.tip_submit_upp));
							}
						}
					} else if (action.equals("talrera_molove_cn_action_notify_ui_weixin_pay_success")) {
						// Same status check as after Alipay and UnionPay success: show progress,
						// arm the 60-second message 3 timeout and ask for this order's status.
						resultHandler.sendEmptyMessage(2);
						resultHandler.sendEmptyMessageDelayed(3, 60000L); // 超时机制，60s 没有更新成功，就提示失败
						
						Intent i = new Intent(Events.ACTION_REQUEST_CHECK_RECHARGE_STATUS);
						i.putExtra("order", orderNumber);
						sendBroadcast(i);
					}
					
				}
			}
		};
	
	/**
	 * Returns if no order number exists yet. Fields are re-read at send time, and the number loses
	 * its spaces, so "1234 5678" is sent as "12345678".
	 */
	private void submitCardInfo() {
		if(TextUtils.isEmpty(orderNumber)){
			return;
		}
		Intent intent = new Intent(Events.ACTION_REQUEST_SUBMIT_RECHARGE_ORDER);
		String cardNo = cardNoEdit.getText().toString().trim();
		String cardNoNoSpace = cardNo.replaceAll(" ", "");
		String cardPwd = cardPwdEdit.getText().toString().trim();
		String cardAmount = cardAmountEdit.getText().toString();
		RechargeInfo info = new RechargeInfo();
		info.setCardAmt(cardAmount);
		info.setCardNo(cardNoNoSpace);
		info.setCardPwd(cardPwd);
		info.setFrpId(getBankCode(dialogIndex));
		// The UNICOM card code also sets verifyAmt to "true".
		if("UNICOM".equals(info.getFrpId())){
			info.setVerifyAmt("true");
			ALlog.d("联通卡充值，校验金额");
		}
		// The same card amount text fills both cardAmt and money.
		info.setMoney(cardAmount);
		info.setOrderNumber(orderNumber);
		intent.putExtra("info", info);
		sendBroadcast(intent);
	}
	/**
	 * Keeps the ten MMddHHmmss digits plus up to five leading characters of Random.nextInt() after
	 * the "DM" prefix; for example a random value of -482137 contributes "-4821", giving at most
	 * 17 characters in all.
	 */
	String generateOrderNo() {
		SimpleDateFormat sd = new SimpleDateFormat("MMddHHmmss");
		String format = sd.format(new Date());
		String temp = format+new Random().nextInt();
		temp = temp.substring(0, Math.min(15, temp.length()));
		return "DM"+temp;
		
	}
	private void bindCardViews(LayoutInflater inflater) {
		cardTypeLayout = (FrameLayout) findViewById(R.id.card_type_layout);
		cardTypeEdit = (EditText) findViewById(R.id.card_type_edittext);
		cardAmountEdit = (EditText) findViewById(R.id.card_amount_edittext);
		cardNoEdit = (EditText) findViewById(R.id.card_no_edittext);
		cardPwdEdit = (EditText) findViewById(R.id.card_pwd_edittext);
		cardAmountEdit.setKeyListener(digitsKeyListener);
		cardTypeLayout.setOnClickListener(this);
		cardTypeEdit.setOnClickListener(this);
		
		findViewById(R.id.cardpay_submit).setOnClickListener(this);
		// Groups the card number into blocks of four separated by spaces. beforeTextChanged counts
		// the old spaces and clears the buffer, onTextChanged copies the new text and decides
		// whether to reformat, and afterTextChanged rebuilds the spaced string and places the
		// cursor.
		cardNoEdit.addTextChangedListener(new TextWatcher() {
			private char[] chars;
			int previousLength = 0;
			int currentLength = 0;
			boolean formatPending = false;
			int cursorPos = 0;	
			private StringBuffer digits = new StringBuffer();
			int spaceCount = 0;
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				currentLength = s.length();
				digits.append(s.toString());
				
				// Reformats only when the length changed and exceeds three characters. The
				// !formatPending test stops recursion: the setText inside afterTextChanged
				// re-enters this watcher while the flag is still true, so the nested pass clears
				// it and skips reformatting.
				if(currentLength != previousLength && 3 < currentLength && !formatPending){
					formatPending = true;
				}else{
					formatPending = false;
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				previousLength = s.length();
				if(digits.length() > 0){
					digits.delete(0, digits.length());
				}
				spaceCount = 0;
				// Old space count, compared after formatting to decide how far the cursor must
				// move.
				for (int i = 0; i < s.length(); i++) {
					if(s.charAt(i) == ' '){
						spaceCount ++;
					}
				}
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Saved on every change, including the nested pass after setText, so the static
				// copy ends up holding the spaced text.
				NewRechargeGoogleActivity.savedCardNo = s.toString();
				if(formatPending){
					cursorPos = cardNoEdit.getSelectionEnd();
					//去除所有的空格
					for (int i = 0; i < digits.length(); i++) {
						if(digits.charAt(i) == ' '){
							digits.deleteCharAt(i);
							i--;
						}
					}
					int spaceCountCurrent = 0;//当前文本内容中空格数量
					// Each inserted space shifts later characters, so positions 4, 9, 14 and so on
					// fall after every fourth digit: "123456789" becomes "1234 5678 9".
					for (int i = 0; i < digits.length(); i++) {
						switch (i) {
						case 4:
						case 9:
						case 14:
						case 19:
						case 24:
						case 29:
						case 34:
						case 39:
						case 44:
						case 49:
						case 54:
						case 59:
						case 64:
						case 69:
						case 74:
						case 79:
						case 84:
						case 89:
						case 94:
						case 99:
							digits.insert(i, ' ');
							spaceCountCurrent ++;
							break;

						default:
							break;
						}
					}
					// Typing a fifth digit into "1234" leaves the cursor at 5; one space is added
					// where there were none, so it moves to 6, after "1234 5". Deletions get no
					// shift, only the clamp below.
					if(spaceCountCurrent > spaceCount){
						cursorPos += spaceCountCurrent - spaceCount;
					}
					
					chars = new char[digits.length()];
					digits.getChars(0, digits.length(), chars, 0);
					String str = digits.toString();
					if (cursorPos > str.length()) {
						cursorPos = str.length();
					}else if (cursorPos < 0) {
						cursorPos = 0;
					}
					cardNoEdit.setText(str);
					Editable etext = cardNoEdit.getText();
					Selection.setSelection(etext, cursorPos);
					formatPending = false;
				}
			}
		});
		// Keeps the static password copy current so onCreate can restore it.
		cardPwdEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				NewRechargeGoogleActivity.savedCardPwd = s.toString();
			}
		});
		// Keeps the static card amount copy current so onCreate can restore it.
		cardAmountEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				NewRechargeGoogleActivity.savedCardAmount = s.toString();
			}
		});
	}
	private void bindAmountViews(LayoutInflater inflater) {
		amountLayout = (FrameLayout) findViewById(R.id.amount_layout);
		amountEdit = (EditText) findViewById(R.id.amount_edittext);
		amountLayout.setOnClickListener(this);
		amountEdit.setOnClickListener(this);
		findViewById(R.id.recharge_btn).setOnClickListener(this);
	}

	/**
	 * Checks the amount, then that WeChat is installed and supports payment, with the same install
	 * prompt for both failures, before making the order number and sending upload type 5;
	 * startWeixinPay follows when the upload reply arrives.
	 */
	private void submitWeixinRecharge(){
		String amountStr = amountEdit.getText().toString();
		if(amountStr.length() < 1){
			MyToastUtil.getInstance().showToastOnCenter(this.getString(R.string.please_input_amount));
			amountLayout.requestFocus();
			return;
		}
		initWeixinUtil();
		if(!weixinUtil.isWeixinInstall()){
			weixinUtil.showInstallWeixin(this);
			return;
		}
		
		if(!weixinUtil.isWeixinPayEnable()){
			weixinUtil.showInstallWeixin(this);
			return;
			
		}
		
		orderNumber = generateOrderNo();
		amount = amountStr;
		UmengUtils.markEvent(this, "RECHARGE_WEIXIN", new String[]{"产品ID","金额"}, new String[]{productId,amountStr});
		uploadRechargeInfo(5, orderNumber, productId);
	}
	
	private boolean isAlipayEnabled() {
		return true;
	}
	
	/**
	 * Upload type 2; the reply's "data" extra feeds payWithAlipay. Unlike card pay, submitting
	 * stays false, so the back key still closes the screen during the upload.
	 */
	private void submitAlipayRecharge() {
		String amountStr = amountEdit.getText().toString();
		if(amountStr.length() < 1){
			MyToastUtil.getInstance().showToastOnCenter(this.getString(R.string.please_input_amount));
			amountLayout.requestFocus();
			return;
		}
		
		if(!isAlipayEnabled()){
			MyToastUtil.getInstance().showCustomToastOnCenter(getString(R.string.alipay_disabled));
			return;
		}
		orderNumber = generateOrderNo();
		amount = amountStr;
		UmengUtils.markEvent(this, "RECHARGE_ALIPAY", new String[]{"产品ID","金额"}, new String[]{productId,amountStr});
		uploadRechargeInfo(2, orderNumber, productId);
	}
	
	/**
	 * Stores the order locally through App.dbUtil as soon as the upload is sent, before any reply.
	 */
	private void saveRechargeRecord(int type, String order, String productId){
		RechargeInfo info = new RechargeInfo();
		info.setType(type);
		info.setOrderNumber(order);
		info.setProductId(productId);
		App.dbUtil.saveRechargeRecord(info);
	}
	
	/**
	 * Sends the current amount field as "fee", so callers set amount first. Upload types are 1 for
	 * card, 2 for Alipay and 5 for WeChat. After recording the order it shows progress with
	 * message 0 and arms the 60-second failure message 1, which resultReceiver cancels when the
	 * reply arrives.
	 */
	private void uploadRechargeInfo(int type, String order, String productId){
		Intent i = new Intent(Events.ACTION_REQUEST_UPLOAD_RECHARGE_INFO);
		i.putExtra("type", type);
		i.putExtra("order", order);
		i.putExtra("productid", productId);
		i.putExtra("fee", amount);
		sendBroadcast(i);
		saveRechargeRecord(type, order, productId);
		resultHandler.sendEmptyMessage(0);
		resultHandler.sendEmptyMessageDelayed(1, 60000L);
	}
	
	private void setSubmitting(boolean flag){
		submitting = flag;
	}
	
	/**
	 * PayTask.pay blocks, so it runs on a new thread; the raw result returns to the main thread as
	 * alipayHandler message 1.
	 */
	private void payWithAlipay(String details){
		final String orderInfo = details;
		Runnable payRunnable = new Runnable() {
			
			@Override
			public void run() {
				PayTask alipay = new PayTask(NewRechargeGoogleActivity.this);
				String result = alipay.pay(orderInfo,true);
				
				Message msg = new Message();
				msg.what = 1;
				msg.obj = result;
				alipayHandler.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	
	/**
	 * Created with the activity on the main thread, so its messages, including those posted from
	 * the pay thread, run on the UI thread.
	 */
	private Handler alipayHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				// Result parses the raw string returned by PayTask.pay to expose resultStatus.
				Result payResult = new Result((String) msg.obj);
				String resultStatus = payResult.resultStatus;
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					resultHandler.sendEmptyMessage(2);
					resultHandler.sendEmptyMessageDelayed(3, 60000); // 超时机制，60s
																		// 没有更新成功，就提示失败
					
					Intent i = new Intent(Events.ACTION_REQUEST_CHECK_RECHARGE_STATUS);
					i.putExtra("order", orderNumber);
					sendBroadcast(i);
					
					paidChannel = alipayChannel;
				} else {
					String tip = getAlipayErrorMessage(resultStatus);
					MyToastUtil.getInstance().showToastOnCenter(tip);
				}
				break;
			}
			case 2: {
				MyToastUtil.getInstance().showToastOnCenter("检查结果为：" + msg.obj);
				break;
			}
			default:
				break;
			}
		};
	};
	

	/**
	 * Matches by contains in the order 4000, 8000, 6001, 6002; "6001" gives the cancel text, and
	 * an unmatched status falls back to the WeChat request-failure string.
	 */
	private String getAlipayErrorMessage(String resultStatus){
		if(resultStatus.contains("4000")){
			return getString(R.string.alipay_result_4000);
		}else if(resultStatus.contains("8000")){
			return getString(R.string.alipay_result_8000);
		}else if(resultStatus.contains("6001")){
			return getString(R.string.recharge_cancel);
		}else if(resultStatus.contains("6002")){
			return getString(R.string.alipay_result_6002);
		}else{
			return getString(R.string.weixin_pay_requet_fail);
		}
	}
	
	/**
	 * Treats cancelling the dialog like the back key, so the screen closes unless a card
	 * submission is in progress.
	 */
	public DialogInterface.OnCancelListener onAlipayCancelListener = new DialogInterface.OnCancelListener() {
		
		@Override
		public void onCancel(DialogInterface dialog) {
			onKeyDown(KeyEvent.KEYCODE_BACK, null);
		}
	};
	
	/**
	 * Maps the card-type list position to the code sent as frpId: positions 0 and 1 have codes,
	 * and anything else, including -1 when nothing was picked, yields an empty string.
	 */
	private String getBankCode(int index){
		String bank = "";
		switch (index) {
		case 0:
			bank = "SZX";
			break;
		case 1: 
			bank = "UNICOM";
			break;
		default:
			break;
		}
		return bank;
	};
	

}
