/*
 * Drives one recharge screen whose payment channel comes from the launching intent's type extra:
 * card, Alipay, Weixin or UnionPay. Each submit validates input, makes an order number and
 * broadcasts a request; other components answer with broadcasts that resultReceiver turns into the
 * next step, such as sending card details, starting the Alipay SDK on a worker thread, starting
 * Weixin pay or opening the UnionPay plugin. uiHandler shows progress and runs 60-second timeouts
 * that incoming answers cancel. Card fields and the chosen card type live in static fields, so
 * they refill the next instance until a recharge succeeds.
 */
package com.elvavan.cnmeach.module.wallet;

import alipay.SignUtils;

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
import com.elvavan.cnmeach.common.util.weixin.WeixinUtil;
import com.unionpay.UPPayAssistEx;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import net.dalrira.BaseTitleActivityConfig;
import net.dalrira.RechargeInfo;
import net.dalrira.RechargeItem;
import net.dalrira.UPPayInfo;

public class NewRechageActivity extends TitleBarActivity {

   private EditText cardAmountEdit;
   private FrameLayout amountLayout;

   /**
    * Index into R.array.recharge_card_types chosen for card payment; written by the list listeners
    * and showItemDialog, read by sendCardRechargeInfo through getBankCode, where -1 yields an
    * empty code.
    */
   int selectedIndex = -1;
   /**
    * Static so the chosen card type outlives this activity instance; onCreate restores it and a
    * recharge success broadcast resets it to -1.
    */
   static int savedItemIndex = -1;
   /**
    * Card number, password and amount as last typed, updated by the text watchers and restored in
    * onCreate; all three are cleared only on recharge success.
    */
   private static String savedCardNo = "";
   private static String savedCardPwd = "";
   private static String savedCardAmount = "";
   /**
    * List currently offered by the item dialogs; onClick fills it with card types, and the amount
    * listeners index into it.
    */
   String[] optionItems;
   private String pendingText = "";
   public static final int TENPAY_RECHARGE = 2;
   private EditText cardNumberEdit;
   private EditText cardPwdEdit;
   EditText productEdit;
   /**
    * Order number and amount of the payment in progress; each submit overwrites them, and later
    * steps such as status checks, Alipay order info and Weixin pay read them back.
    */
   private String orderNumber = "";
   private String orderAmount = "";
   /**
    * onCreate replaces this default with a string resource before any request is sent.
    */
   private String productId = "com.elvavan.cnmeach.pkg.gold1";

   private RechargeItem rechargeItem;
   EditText moneyEdit;
   /**
    * Accepts digits and a decimal point but no sign, as DigitsKeyListener(sign false, decimal
    * true).
    */
   private DigitsKeyListener digitsKeyListener = new DigitsKeyListener(false, true);
   /**
    * While true the back key is swallowed without finishing; set when a card recharge starts,
    * cleared on failure, timeout or success.
    */
   private boolean paying = false;
   /**
    * Read from the intent in initLastIntentData, defaulting to ALIPAY_RECHARGE; it picks the
    * title, which input layout is shown and which submit path onClick takes.
    */
   private int rechargeType = 1; // one of the *_RECHARGE types
   public static final int ALIPAY_RECHARGE = 1;

   public static final int CARDPAY_RECHARGE = 3;

   public static final int IPAY_RECHARGE = 4;

   public static final int UPPPAY_RECHARGE = 5;

   public static final int WEIXIN_RECHARGE = 6;

   public static final int CHINA_MOBILE_RECHARGE = 7;
   public static final int CHINA_UNICOM_RECHARGE = 8;
   public static final int PAYPAL_RECHARGE = 9;
   public static final int HAIWAI_ALIPAY_RECHARGE = 10;

   private FrameLayout productLayout;

   private String channelName = "nduoa";
   private final String yeepayName = "yeepay";
   private final String alipayName = "alipay";
   /**
    * Set to the yeepay name when an order submit succeeds and to the alipay name when Alipay
    * reports 9000.
    */
   private String paymentChannel = "";

   private TextView leftTipView;
   private TextView rightTipView;

   private ImageView leftIconView;
   private ImageView rightIconView;

   private final String weixinName = "weixin";
   private WeixinUtil weixinUtil;
   /**
    * Index of the chosen amount option, written by the amount list listeners.
    */
   int moneyIndex;
   /**
    * Option that showSelectedItem puts in the detail field.
    */
   int selectedItemIndex = 0;

   /**
    * Starts the UnionPay plugin with the transaction number from the server; when startPay returns
    * 2 or -1, a dialog offers to install the plugin through its left button.
    */
   public void getUPPay(String tn) {
      int result = UPPayAssistEx.startPay(this, null, null, tn, payMode);
      if (result == 2 || result == -1) {
         AlertDialogCreator createTwoButtonNormalDialog = AlertDialogCreator.createTwoButtonNormalDialog(this, false);
         createTwoButtonNormalDialog.setTitle(getString(R.string.DIALOG_ID_INSTALL_UNION_PAY_PLUGIN));

         createTwoButtonNormalDialog.setMessage(getString(R.string.DIALOG_MSG_INSTALL_UNION_PAY));
         createTwoButtonNormalDialog.setLeftKeyListener(new AlOnClickListener() {
            @Override
            public void onClick() {
               UPPayAssistEx.installUPPayPlugin(NewRechageActivity.this);
            }
         });
         createTwoButtonNormalDialog.showDialog();
      }
   }

   /**
    * Progress and timeout messages: 0 shows progress; 1 is the 60-second timeout for a recharge
    * request and 3 the 60-second timeout for a status check, both hiding progress, toasting
    * failure and clearing paying; 2 shows progress while the result is confirmed. Broadcasts
    * cancel 1 or 3 with removeMessages when an answer arrives in time.
    */
   private Handler uiHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
         switch (msg.what) {
            case 0:
               showLoadingProgress();
               break;
            case 1:
               dismissLoadingProgress();
               MyToastUtil.getInstance().showToastOnCenter(App.ctx.getResources().getString(R.string.RECHARGE_RESULE_FAILED));
               setPaying(false);
               break;
            case 2:
               //支付成功， 等待其它渠道认证
               showLoadingProgress();
               break;
            case 3:
               dismissLoadingProgress();
               MyToastUtil.getInstance().showToastOnCenter(App.ctx.getResources().getString(R.string.RECHARGE_RESULE_FAILED));
               setPaying(false);
               break;
         }
      }
   };
   /**
    * Turns answers from other components into the next payment step; it hears exactly the actions
    * added to the filter in onCreate.
    */
   private BroadcastReceiver resultReceiver = new BroadcastReceiver() {

      @Override
      public void onReceive(Context context, Intent intent) {
         if (intent != null) {
            String action = intent.getAction();
            // The order was accepted: cancel the request timeout but keep progress showing until a
            // recharge success or fail broadcast arrives.
            if (Events.NOTIFY_UI_SUBMIT_RECHARGE_ORDER_SUCCESS.equals(action)) {
               uiHandler.removeMessages(1);
               paymentChannel = yeepayName;

            } else if (Events.NOTIFY_UI_SUBMIT_RECHARGE_ORDER_FAIL.equals(action)) { //多巴接口调取失败
               dismissLoadingProgress();
               MyToastUtil.getInstance().showToastOnCenter(getString(R.string.RECHARGE_NOTICE_RECHARGE_FAIL));
               uiHandler.removeMessages(1);
               setPaying(false);
            } else if (action.equals(Events.NOTIFY_UI_RECHARGE_SUCCESS)) {
               dismissLoadingProgress();
               MyToastUtil.getInstance().showToastOnCenter(getString(R.string.RECHARGE_NOTICE_RECHARGE_SUCCESS));
               // Wipe the static card data so the next screen starts empty, then leave; finish()
               // also drops pending timeouts.
               savedItemIndex = -1;
               savedCardNo = "";
               savedCardPwd = "";
               savedCardAmount = "";
               setPaying(false);
               finish();
            } else if (action.equals(Events.NOTIFY_UI_RECHARGE_FAIL)) {
               dismissLoadingProgress();
               String error = intent.getStringExtra("error");
               MyToastUtil.getInstance().showToastOnCenter(getString(R.string.RECHARGE_NOTICE_RECHARGE_FAIL) + error);
               // Only the status-check timeout is cancelled here; the error extra is appended to
               // the toast text.
               uiHandler.removeMessages(3);
               setPaying(false);
            } else if (action.equals(Events.NOTIFY_UI_UPLOAD_RECHARGE_INFO_SUCCESS)) {
               // The type extra is matched against the codes passed to sendRechargeRequest: 1 from
               // rechargeByCard continues with sendCardRechargeInfo, 2 from rechargeByAlipay with
               // payWithAlipay, 5 from rechargeByWeixin with startWeixinPayment. For 1 the request
               // timeout stays armed until the order submit broadcast cancels it.
               int type = intent.getIntExtra("type", -1);

               switch (type) {
                  case ALIPAY_RECHARGE:
                     sendCardRechargeInfo();
                     break;
                  case TENPAY_RECHARGE:
                     uiHandler.removeMessages(1);
                     dismissLoadingProgress();
                     payWithAlipay();
                     break;
                  case UPPPAY_RECHARGE:
                     uiHandler.removeMessages(1);
                     startWeixinPayment();
                     break;
               }
            } else if (action.equals(Events.ACTION_PAGE_OPENED)) {
               // getCurrentFocus() returns null when no view has focus; the catch absorbs the
               // exception that follows.
               try {
                  App.imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
               } catch (Exception e) {
                  e.printStackTrace();
               }
            } else if (action.equals(Events.NOTIFY_UI_UPPAY_UPLOAD_RECHARGE_INFO)) {
               dismissLoadingProgress();
               UPPayInfo uppinfo = (UPPayInfo) intent.getSerializableExtra("uppinfo");
               if (uppinfo != null) {
                  // Only result code 200 with a non-empty transaction number opens the UnionPay
                  // plugin; other codes show a data error, and a missing extra does nothing.
                  if (uppinfo.getResultCode() == 200) {
                     if (!StringUtil.isEmpty(uppinfo.getTn())) {
                        getUPPay(uppinfo.getTn());
                     }
                  } else {
                     MyToastUtil.getInstance().showToastOnCenter(getString(R.string.data_error_warn));
                  }
               }
            } else if (action.equals("talrera_molove_cn_action_notify_ui_weixin_pay_success")) { //微信充值成功返回
               // Weixin reported success: show progress, arm the 60-second status timeout and ask
               // about the current order, the same sequence used after Alipay and UnionPay
               // success.
               uiHandler.sendEmptyMessage(2);
               uiHandler.sendEmptyMessageDelayed(3, 60 * 1000);
               Intent request = new Intent(Events.ACTION_REQUEST_CHECK_RECHARGE_STATUS);
               request.putExtra("order", orderNumber);
               sendBroadcast(request);
            }
         }
      }
   };

   /**
    * Drops every pending uiHandler message so a delayed timeout cannot toast after the screen
    * closes, then unregisters the receiver. onDestroy unregisters again, and Android throws
    * IllegalArgumentException for a receiver no longer registered, so both calls are wrapped.
    */
   @Override
   public void finish() {
      uiHandler.removeMessages(0);
      uiHandler.removeMessages(1);
      uiHandler.removeMessages(2);
      uiHandler.removeMessages(3);
      try {
         unregisterReceiver(resultReceiver);
      } catch (Exception e) {
         e.printStackTrace();
      }
      super.finish();
   }

   /**
    * Binds the card-payment fields and their click targets, and installs watchers that copy each
    * field into the static saved values on every change.
    */
   private void initCardViews(LayoutInflater layoutInflater) {
      productLayout = (FrameLayout) findViewById(R.id.product_layout);
      productEdit = (EditText) findViewById(R.id.product_field);
      cardAmountEdit = (EditText) findViewById(R.id.card_amount_field);
      cardNumberEdit = (EditText) findViewById(R.id.card_no_field);
      cardPwdEdit = (EditText) findViewById(R.id.card_password_field);
      cardAmountEdit.setKeyListener(digitsKeyListener);
      productLayout.setOnClickListener(this);
      productEdit.setOnClickListener(this);
      findViewById(R.id.recharge_submit_button).setOnClickListener(this);

      // Formats the card number into groups of four separated by spaces. Example: typing 123456789
      // strips spaces, inserts at index 4 then 9 and shows 1234 5678 9; inserts fall at 4, 9, 14
      // and so on up to 99 because each inserted space shifts later groups by one.
      cardNumberEdit.addTextChangedListener(new TextWatcher() {
         // Holds the text after the change; beforeTextChanged clears it and onTextChanged refills
         // it.
         private StringBuffer newstr = new StringBuffer();
         int selectPos = 0;
         int position = 0;
         private char[] tempchar;
         int spacenum = 0;
         int bef = 0;
         boolean flag = false;

         @Override
         public void onTextChanged(CharSequence s, int start, int before,
                                   int count) {
            // flag turns on when the length changed and exceeds 3, but only if it was off; the
            // setText in afterTextChanged re-enters this watcher while flag is still on, so the
            // nested pass clears it and skips reformatting, which stops endless recursion.
            bef = s.length();
            newstr.append(s.toString());
            if (position != bef && bef > 3 && !flag) {
               flag = true;
            } else {
               flag = false;
            }

         }

         @Override
         public void beforeTextChanged(CharSequence s, int start, int count,
                                       int after) {
            // Records length and space count before the edit, used to detect a change and to shift
            // the caret when spaces are added.
            position = s.length();
            if (newstr.length() > 0)
               newstr.delete(0, newstr.length());
            spacenum = 0;
            for (int i = 0; i < s.length(); i++) {
               if (s.charAt(i) == (' '))
                  spacenum++;
            }
         }

         @Override
         public void afterTextChanged(Editable s) {

            // Saved on every change, including the formatted text set during the nested pass.
            savedCardNo = s.toString();
            if (flag) {
               // changedStr is the same buffer as newstr, so the edits below also change newstr
               // and therefore str.
               StringBuffer changedStr = newstr;
               selectPos = cardNumberEdit.getSelectionEnd();
               int i = 0;
               while (i < changedStr.length()) {
                  if (changedStr.charAt(i) == ' ') {
                     changedStr.deleteCharAt(i);
                  } else {
                     i++;
                  }
               }
               // When more spaces exist now than before, as after a paste, the caret moves right
               // by the difference and is then clamped to 0..length.
               int newspacenum = 0;
               for (i = 0; i < changedStr.length(); i++) {
                  if (i == 4 || i == 9 || i == 14 || i == 19 || i == 24
                     || i == 29 || i == 34 || i == 39 || i == 44 || i == 49 || i == 54 || i == 59 || i == 64 || i == 69 || i == 74 || i == 79 || i == 84 || i == 89 || i == 94 || i == 99) {
                     changedStr.insert(i, ' ');
                     newspacenum++;
                  }
               }
               //粘贴之后的情况
               if (newspacenum > spacenum) {

                  selectPos = selectPos + (newspacenum - spacenum);

               }
               tempchar = new char[changedStr.length()];
               changedStr.getChars(0, changedStr.length(), tempchar, 0);
               String str = newstr.toString();
               if (selectPos > str.length()) {
                  selectPos = str.length();
               } else if (selectPos < 0) {
                  selectPos = 0;
               }

               // setText re-enters this watcher; see the flag handling in onTextChanged.
               cardNumberEdit.setText(str);
               Editable etable = cardNumberEdit.getText();
               Selection.setSelection(etable, selectPos);
               flag = false;
            }
         }
      });

      cardPwdEdit.addTextChangedListener(new TextWatcher() {

         @Override
         public void onTextChanged(CharSequence s, int start, int before,
                                   int count) {

         }

         @Override
         public void beforeTextChanged(CharSequence s, int start, int count,
                                       int after) {

         }

         @Override
         public void afterTextChanged(Editable s) {
            savedCardPwd = s.toString();
         }
      });
      cardAmountEdit.addTextChangedListener(new TextWatcher() {

         @Override
         public void onTextChanged(CharSequence s, int start, int before,
                                   int count) {

         }

         @Override
         public void beforeTextChanged(CharSequence s, int start, int count,
                                       int after) {

         }

         @Override
         public void afterTextChanged(Editable s) {
            savedCardAmount = s.toString();
         }
      });
   }

   /**
    * Builds the Alipay order string as key="value" pairs joined by &; payWithAlipay signs exactly
    * this text, so any change here changes the signed content.
    */
   public String getOrderInfo(String subject, String body, String orderNum, String price) {
      // 签约合作者身份ID
      String orderInfo = "partner=" + "\"" + "YOUR_ALIPAY_PARTNER_ID" + "\"";

      // 签约卖家支付宝账号
      orderInfo += "&seller_id=" + "\"" + "YOUR_ALIPAY_PARTNER_ID" + "\"";

      // 商户网站唯一订单号
      orderInfo += "&out_trade_no=" + "\"" + orderNum + "\"";

      // 商品名称
      orderInfo += "&subject=" + "\"" + subject + "\"";

      // 商品详情
      orderInfo += "&body=" + "\"" + body + "\"";

      // 商品金额
      orderInfo += "&total_fee=" + "\"" + price + "\"";

      // 服务器异步通知页面路径
      orderInfo += "&notify_url=" + "\"" + App.serverInfo.getAlipayUrl() + "\"";

      // 服务接口名称， 固定值
      orderInfo += "&service=\"mobile.securitypay.pay\"";

      // 支付类型， 固定值
      orderInfo += "&payment_type=\"1\"";

      // 参数编码， 固定值
      orderInfo += "&_input_charset=\"utf-8\"";

      // 设置未付款交易的超时时间
      // 默认30分钟， 一旦超时， 该笔交易就会自动被关闭。
      // 取值范围： 1m～15d。
      // m-分钟， h-小时， d-天， 1c-当天（无论交易何时创建， 都在0点关闭）。
      // 该参数数值不接受小数点， 如1.5h， 可转换为90m。
      orderInfo += "&it_b_pay=\"30m\"";

      // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径， 可空
      orderInfo += "&return_url=\"m.alipay.com\"";

      return orderInfo;
   }

   /**
    * Falls back to ALIPAY_RECHARGE when the intent has no type extra; onCreate calls this before
    * initView, which reads rechargeType.
    */
   @Override
   protected void initLastIntentData() {
      super.initLastIntentData();
      rechargeType = getIntent().getIntExtra("type", ALIPAY_RECHARGE);
   }

   /**
    * Handles the payment plugin result: success starts the status-check wait with a 60-second
    * timeout, fail and cancel show a toast. A null intent returns before progress is dismissed.
    */
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      if (data == null)
         return;
      dismissLoadingProgress();
      String msg = "";
      /***
       * 接收支付插件返回的数据
       */
      String str = data.getExtras().getString("pay_result");
      // Comparison ignores case; any other value leaves msg empty, so no toast appears.
      if (str.equalsIgnoreCase("success")) {
         // 结果result_data为成功时， 去商户后台查询一下再展示成功
         msg = "";
         //底层根据后台通知执行充值请求
         uiHandler.sendEmptyMessage(2);
         uiHandler.sendEmptyMessageDelayed(3, 60 * 1000);
         Intent request = new Intent(Events.ACTION_REQUEST_CHECK_RECHARGE_STATUS);
         request.putExtra("order", orderNumber);
         sendBroadcast(request);
      } else if (str.equalsIgnoreCase("fail")) {
         msg = getString(R.string.recharge_payment_failed);
         dismissLoadingProgress();
      } else if (str.equalsIgnoreCase("cancel")) {
         msg = getString(R.string.recharge_payment_cancelled);
         dismissLoadingProgress();
      }
      if (!TextUtils.isEmpty(msg)) {
         MyToastUtil.getInstance().showToastOnCenter(msg);
      }
   }

   /**
    * Submits only when App.isSendDataEnable() allows it, hiding the keyboard first. The amount
    * submit button routes by rechargeType: UPPPAY to UnionPay, WEIXIN to Weixin and every other
    * type to Alipay.
    */
   @Override
   public void onClick(View v) {
      super.onClick(v);
      switch (v.getId()) {
         case R.id.submit_btn:
            if (App.isSendDataEnable()) {
               ALKeyBoardManager.dismissKeyBoard(this);
               if (rechargeType == UPPPAY_RECHARGE) {
                  rechargeByUnionPay();
               } else if (rechargeType == WEIXIN_RECHARGE) {
                  rechargeByWeixin();
               } else {
                  rechargeByAlipay();
               }
            }
            break;
         // Loads the card types into optionItems before showing the chooser, since the dialog and
         // its listener read that array.
         case R.id.product_field:
            optionItems = getResources().getStringArray(R.array.recharge_card_types);
            showItemDialog(getResources().getString(R.string.please_choose_card_type));
            break;
         case R.id.recharge_submit_button:
            if (App.isSendDataEnable()) {
               ALKeyBoardManager.dismissKeyBoard(this);
               rechargeByCard();
            }
            break;
      }
   }

   /**
    * Order matters: initLastIntentData must set rechargeType before initView builds the layout,
    * and initView reads the item extra's amount, so the launching intent must carry it. Static
    * saved values then refill the card fields, each setText firing the watchers that save them
    * again.
    */
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      App.registerActivity(this, "NewRechageActivity");
      this.setTitleBarActivityContentView(R.layout.activity_new_recharge);

      productId = getString(R.string.test);
      pendingText = getIntent().getStringExtra("id");
      rechargeItem = (RechargeItem) getIntent().getSerializableExtra("item");
      initLastIntentData();
      initView();

      // The saved index indexes recharge_card_types directly, so it must stay within that array.
      if (savedItemIndex != -1) {
         String[] items = getResources().getStringArray(R.array.recharge_card_types);
         selectedIndex = savedItemIndex;
         productEdit.setText(items[selectedIndex]);
      }
      if (!TextUtils.isEmpty(savedCardNo)) {
         cardNumberEdit.setText(savedCardNo);
      }
      if (!TextUtils.isEmpty(savedCardPwd)) {
         cardPwdEdit.setText(savedCardPwd);
      }
      if (!TextUtils.isEmpty(savedCardAmount)) {
         cardAmountEdit.setText(savedCardAmount);
      }


      // The receiver listens until finish() or onDestroy unregisters it.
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
    * Consumes the back key and finishes only when no card payment is in progress; other keys
    * return false without reaching the superclass. The event is never read, which lets
    * onAlipayCancelListener pass null.
    */
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      if (keyCode == KeyEvent.KEYCODE_BACK) {
         if (!paying) {
            finish();
         }
         return true;
      }
      return false;
   }

   @Override
   protected void onResume() {
      setupView(findViewById(R.id.card_no_field));
      super.onResume();
   }

   /**
    * Checks fields in order (product, amount, card number without spaces, password); the first
    * empty one gets a toast and focus. It then marks paying, makes a new order and sends request
    * type 1; the card details go out later in sendCardRechargeInfo once the upload succeeds.
    */
   private void rechargeByCard() {
      String product = productEdit.getText().toString().trim();
      String cardNum = cardNumberEdit.getText().toString().trim();
      String cardPwd = cardPwdEdit.getText().toString().trim();
      String newString = cardNum.replaceAll(" ", "");
      String amount = cardAmountEdit.getText().toString().trim();

      if (product.length() == 0) {
         MyToastUtil.getInstance().showToastOnCenter(getString(R.string.please_choose_card_type));
         productLayout.requestFocus();
         return;
      }

      if (amount.length() == 0) {
         MyToastUtil.getInstance().showToastOnCenter(getString(R.string.please_input_card_amount));
         cardAmountEdit.requestFocus();
         return;
      }

      if (newString.length() == 0) {
         MyToastUtil.getInstance().showToastOnCenter(getString(R.string.please_input_recharge_card_no));
         cardNumberEdit.requestFocus();
         return;
      }

      if (cardPwd.length() == 0) {
         MyToastUtil.getInstance().showToastOnCenter(getString(R.string.please_input_recharge_card_pwd));
         cardPwdEdit.requestFocus();
         return;
      }

      setPaying(true);
      orderNumber = generateOrderNumber();
      orderAmount = amount;
      UmengUtils.markEvent(this, "RECHARGE_YEEPAY", new String[]{"产品ID", "充值卡类型", "金额"}, new String[]{productId, product, amount});
      sendRechargeRequest(ALIPAY_RECHARGE, orderNumber, productId);
   }

   /**
    * Lists optionItems; a pick stores the index in selectedIndex and the static savedItemIndex and
    * shows the name in the product field.
    */
   private void showItemDialog(String title) {
      final AlertDialogCreator dialog = AlertDialogCreator.createNoButtonWithListItemDialog(NewRechageActivity.this, false, optionItems);
      dialog.setCancelable(true);
      dialog.setTitle(title);

      dialog.setItemClickListener(new AlItemOnClickListener() {

         @Override
         public void OnClick(int which) {
            selectedIndex = which;
            productEdit.setText(optionItems[selectedIndex]);
            savedItemIndex = which;
            productEdit.setText(optionItems[selectedIndex]);

         }

      });
      dialog.showDialog();
   }

   private String payMode = "00";

   /**
    * Maps an Alipay result status to a message by substring, testing 4000, 8000, 6001 and 6002 in
    * that order; the first match wins, 6001 reuses the cancel text and anything else gets the
    * no-response text.
    */
   private String getAlipayErrorMessage(String errorMsg) {
      if (errorMsg.contains("4000")) {
         return getString(R.string.recharge_alipay_error_4000);
      } else if (errorMsg.contains("8000")) {
         return getString(R.string.recharge_alipay_error_8000);
      } else if (errorMsg.contains("6001")) {
         return getString(R.string.recharge_payment_cancelled);
      } else if (errorMsg.contains("6002")) {
         return getString(R.string.recharge_alipay_error_6002);
      } else {
         return getString(R.string.recharge_notice_recharge_weixin_error_no_response);
      }
   }

   private boolean canUseAlipay() {
      return true;
   }

   /**
    * Needs a non-empty amount and an installed Weixin that supports payment, otherwise it prompts
    * to install. It sends request type 5; payment starts only when the upload-success broadcast
    * for that type arrives.
    */
   private void rechargeByWeixin() {
      String price = moneyEdit.getText().toString();
      if (price.length() < 1) {
         MyToastUtil.getInstance().showToastOnCenter(getString(R.string.please_input_recharge_amount));
         amountLayout.requestFocus();
         return;
      }

      // Creates the helper once and attaches weixinCallback; startWeixinPayment depends on it
      // existing.
      initWeixinUtil();
      if (!weixinUtil.isWeixinInstall()) {
         weixinUtil.showInstallWeixin(this);
         return;
      }

      if (!weixinUtil.isWeixinPayEnable()) {
         weixinUtil.showInstallWeixin(this);
         return;
      }

      orderNumber = generateOrderNumber();
      orderAmount = price;
      UmengUtils.markEvent(this, "RECHARGE_WEIXIN", new String[]{"产品ID", "金额"}, new String[]{productId, price});
      sendRechargeRequest(5, orderNumber, productId);
   }

   /**
    * Keeps the progress indicator in step with the Weixin flow: shown when the access-token
    * request starts, hidden when payment starts or any step fails.
    */
   private WeixinUtil.WeixinRechargeCallback weixinCallback = new WeixinUtil.WeixinRechargeCallback() {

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
      public void onRequestPrepareIdFail() {
         dismissLoadingProgress();
         MyToastUtil.getInstance().showCenterToastOnCenter(getString(R.string.recharge_notice_recharge_weixin_error_no_response));
      }

      @Override
      public void onRequestAccessTokenFail() {
         dismissLoadingProgress();
         MyToastUtil.getInstance().showCenterToastOnCenter(getString(R.string.recharge_notice_recharge_weixin_error_no_response));
      }

      @Override
      public void onArgError() {
         dismissLoadingProgress();
         MyToastUtil.getInstance().showCenterToastOnCenter(getString(R.string.recharge_notice_recharge_weixin_error_unknown));
      }
   };

   /**
    * Treats cancelling an Alipay dialog like pressing back, so the screen stays while paying is
    * true.
    */
   public DialogInterface.OnCancelListener onAlipayCancelListener = new DialogInterface.OnCancelListener() {

      @Override
      public void onCancel(DialogInterface dialog) {
         onKeyDown(KeyEvent.KEYCODE_BACK, null);
      }
   };

   private void initWeixinUtil() {
      if (weixinUtil == null) {
         weixinUtil = new WeixinUtil(getApplicationContext());
         weixinUtil.setRechargeCallback(weixinCallback);
      }
   }

   /**
    * Signs the order info, URL-encodes the signature and appends it with the sign type.
    * PayTask.pay must not run on the main thread, so it runs on a new thread and its result is
    * posted to payResultHandler as message 1 for the main thread.
    */
   private void payWithAlipay() {

      String orderInfo = getOrderInfo(getString(R.string.recharge_alipay_test_info_subject), getString(R.string.recharge_alipay_test_info_body), orderNumber, orderAmount);
      String sign = signOrderInfo(orderInfo);

      try {
         // Java always supports UTF-8, so this catch only covers the checked exception.
         sign = URLEncoder.encode(sign, "UTF-8");
      } catch (UnsupportedEncodingException e) {
         e.printStackTrace();
      }

      final String payInfo = orderInfo + "&sign=" + "\"" + sign + "\"" + "&" + getSignType();

      Runnable payRunnable = new Runnable() {

         @Override
         public void run() {
            // 构造PayTask 对象
            PayTask alipay = new PayTask(NewRechageActivity.this);
            // 调用支付接口，获取支付结果
            String result = alipay.pay(payInfo, true);

            Message msg = new Message();
            msg.what = 1;
            msg.obj = result;
            payResultHandler.sendMessage(msg);
         }
      };

      // 必须异步调用
      Thread payThread = new Thread(payRunnable);
      payThread.start();
   }

   /**
    * Does nothing unless rechargeByWeixin created weixinUtil; the amount is parsed as an int with
    * 0 as the fallback, so 10 is passed as 10.
    */
   private void startWeixinPayment() {
      if (weixinUtil != null) {
         weixinUtil.setCallbackUrl(App.serverInfo.getWeixinUrl());

         weixinUtil.setOutTradeOrder(orderNumber);
         weixinUtil.setProductPrice(NumericUtils.parseInt(orderAmount, 0));
         weixinUtil.setProductName(getString(R.string.recharge_weixin_product_name));
         weixinUtil.startWeixinPay();
      }
   }

   /**
    * 发送本地充值卡信息到服务器
    */
   private void sendCardRechargeInfo() {
      // Without an order number from a card submit there is nothing to attach the details to.
      if (TextUtils.isEmpty(orderNumber)) {
         return;
      }
      Intent request = new Intent(Events.ACTION_REQUEST_SUBMIT_RECHARGE_ORDER);
      String cardNum = cardNumberEdit.getText().toString().trim();
      // 去除空格
      String cardNum1 = cardNum.replaceAll(" ", "");
      String cardPwd = cardPwdEdit.getText().toString().trim();
      // The amount is not trimmed and serves as both card amount and money.
      String cardAmount = cardAmountEdit.getText().toString();
      RechargeInfo info = new RechargeInfo();
      info.setCardAmt(cardAmount);
      info.setCardNo(cardNum1);
      info.setCardPwd(cardPwd);
      // getBankCode maps index 0 to SZX, 1 to UNICOM and anything else, including -1, to an empty
      // code; UNICOM also asks for amount verification.
      info.setFrpId(getBankCode(selectedIndex));
      if ("UNICOM".equals(info.getFrpId())) {
         info.setVerifyAmt("true");
         ALlog.d("联通卡充值，校验金额");
      }
      info.setMoney(cardAmount);
      info.setOrderNumber(orderNumber);
      request.putExtra("info", info);

      sendBroadcast(request);
   }

   /**
    * selectedItemIndex must be set and within optionItems before this runs.
    */
   final void showSelectedItem() {
      showText(R.id.recharge_option_detail_field, optionItems[selectedItemIndex]);
   }

   /**
    * Requires a non-empty amount, then sends request type 2; the upload-success broadcast for that
    * type calls payWithAlipay, which reads the orderNumber and orderAmount set here.
    */
   private void rechargeByAlipay() {
      String price = moneyEdit.getText().toString();
      if (price.length() < 1) {
         MyToastUtil.getInstance().showToastOnCenter(getString(R.string.please_input_recharge_amount));
         amountLayout.requestFocus();
         return;
      }

      boolean useAlipay = canUseAlipay();
      if (!useAlipay) {
         MyToastUtil.getInstance().showCustomToastOnCenter(getString(R.string.recharge_use_alipay_not_enable));
         return;
      }

      orderNumber = generateOrderNumber();
      orderAmount = price;
      UmengUtils.markEvent(this, "RECHARGE_ALIPAY", new String[]{"产品ID", "金额"}, new String[]{productId, price});
      sendRechargeRequest(2, orderNumber, productId);
   }

   /**
    * Takes ten month-day-hour-minute-second digits, appends a random int, keeps the first 15
    * characters and prefixes DM. A negative int brings its minus sign: ten digits plus -123456 is
    * cut to ten digits plus -1234, giving DM and 15 characters; rechargeByUnionPay strips that
    * minus.
    */
   String generateOrderNumber() {
      SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss");
      Date date = new Date();
      String number = format.format(date);
      Random r = new Random();
      int i = r.nextInt();
      number += i;
      number = number.substring(0, 15);
      number = "DM" + number;
      return number;
   }

   /**
    * 银联充值
    */
   private void rechargeByUnionPay() {
      String price = moneyEdit.getText().toString();
      if (price.length() < 1) {
         MyToastUtil.getInstance().showToastOnCenter(getString(R.string.please_input_recharge_amount));
         amountLayout.requestFocus();
         return;
      }

      orderNumber = generateOrderNumber();
      if (orderNumber.contains("-")) {
         orderNumber = orderNumber.replaceAll("-", "");
      }
      orderAmount = price;
      UPPayInfo info = new UPPayInfo();
      info.setAmount(orderAmount);
      info.setOrderid(orderNumber);
      info.setType(4);
      sendUPPayRequest(info);
   }

   /**
    * RSA signature through SignUtils; getSignType must name the same algorithm.
    */
   String signOrderInfo(String orderInfo) {
      return SignUtils.sign(orderInfo, "YOUR_RSA_PRIVATE_KEY");
   }

   String getSignType() {
      return "sign_type=" + "\"" + "RSA" + "\"";
   }

   /**
    * Message 1 carries the raw Alipay result: status 9000 starts the same status-check wait used
    * for other channels and records the alipay channel; any other status shows the mapped error
    * toast. Message 2 shows a check result as text.
    */
   private Handler payResultHandler = new Handler() {
      public void handleMessage(Message msg) {
         switch (msg.what) {
            case 1: {
               alipay.Result payResult = new alipay.Result((String) msg.obj);
               // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
               String resultStatus = payResult.resultStatus;
               if (TextUtils.equals(resultStatus, "9000")) {
                  uiHandler.sendEmptyMessage(2);
                  uiHandler.sendEmptyMessageDelayed(3, 60 * 1000);
                  Intent request = new Intent(Events.ACTION_REQUEST_CHECK_RECHARGE_STATUS);
                  request.putExtra("order", orderNumber);
                  sendBroadcast(request);
                  paymentChannel = alipayName;
               } else {
                  String message = getAlipayErrorMessage(resultStatus);
                  MyToastUtil.getInstance().showToastOnCenter(message);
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
      }
   };

   /**
    * Sets the title for types 1 to 6; other codes get no title here. Card payment shows the amount
    * layout and hides the fee layout, every other type the reverse. Both amount fields start from
    * the item's RMB value and the card amount field is locked.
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
            config.setTitle(getString(R.string.recharge_card));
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

      }
      setConfig(config);
      leftUseImageButton(false);
      setSligConfig(SligConfig.NON);
      hideRightButton(true);

      if (rechargeType != CARDPAY_RECHARGE) {
         findViewById(R.id.recharge_fee_layout).setVisibility(View.VISIBLE);
         findViewById(R.id.recharge_amount_layout).setVisibility(View.GONE);
      } else {
         findViewById(R.id.recharge_amount_layout).setVisibility(View.VISIBLE);
         findViewById(R.id.recharge_fee_layout).setVisibility(View.GONE);
      }

      leftTipView = (TextView) findViewById(R.id.recharge_left_tip_msg);
      rightTipView = (TextView) findViewById(R.id.recharge_right_tip_msg);

      leftIconView = (ImageView) findViewById(R.id.recharge_left_tip_icon);
      rightIconView = (ImageView) findViewById(R.id.recharge_right_tip_icon);

      LayoutInflater layoutInflater = LayoutInflater.from(this);
      initCardViews(layoutInflater);
      initAmountViews(layoutInflater);
      moneyEdit.setText(rechargeItem.getRmb());
      cardAmountEdit.setText(rechargeItem.getRmb());
      cardAmountEdit.setEnabled(false);
   }

   /**
    * Binds the amount field and the submit button that onClick routes by rechargeType.
    */
   private void initAmountViews(LayoutInflater layoutInflater) {
      amountLayout = (FrameLayout) findViewById(R.id.recharge_money_layout); // amount
      moneyEdit = (EditText) findViewById(R.id.recharge_money_field);

      amountLayout.setOnClickListener(this);
      moneyEdit.setOnClickListener(this);
      findViewById(R.id.submit_btn).setOnClickListener(this);
   }

   private void sendUPPayRequest(UPPayInfo info) {
      Intent upPayIntent = new Intent(Events.ACTION_REQUEST_UPPAY_UPLOAD_RECHARGE_INFO);
      upPayIntent.putExtra("upPayInfo", info);
      sendBroadcast(upPayIntent);
   }

   /**
    * 发送充值请求
    */
   private void sendRechargeRequest(int type, String orderNumber, String productId) {
      Intent request = new Intent(Events.ACTION_REQUEST_UPLOAD_RECHARGE_INFO);
      request.putExtra("type", type);
      request.putExtra("order", orderNumber);
      request.putExtra("productid", productId);
      sendBroadcast(request);
      saveRechargeRecord(type, orderNumber, productId);

      uiHandler.sendEmptyMessage(0);
      uiHandler.sendEmptyMessageDelayed(1, 60 * 1000);
   }

   /**
    * Keeps a local record of type, order number and product id through App.dbUtil.
    */
   private void saveRechargeRecord(int type, String orderNumber, String productId) {
      RechargeInfo info = new RechargeInfo();
      info.setType(type);
      info.setOrderNumber(orderNumber);
      info.setProductId(productId);
      App.dbUtil.saveRechargeRecord(info);
   }

   private void setPaying(boolean wip) {
      this.paying = wip;
   }

   /**
    * Codes follow the order of R.array.recharge_card_types as shown by showItemDialog.
    */
   private String getBankCode(int index) {
      switch (index) {
         case 0:
            return "SZX";
         case 1:
            return "UNICOM";
         default:
            return "";
      }
   }

}
