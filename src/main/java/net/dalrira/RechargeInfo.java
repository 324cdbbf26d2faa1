/*
 * Serializable holder for one recharge request. The caller picks a channel with setType from the
 * int constants, then fills the order and card fields and reads them back through getters. merId,
 * md and needResponse are final and have getters only, so they hold the same value in every
 * instance. The string constants name card kinds, and no method in this class refers to them.
 */
package net.dalrira;

import java.io.Serializable;

public class RechargeInfo implements Serializable {

  private static final long serialVersionUID = -6689866635769759896L;
  private final String merId = "YOUR_MERCHANT_ID";// 商户号
  /**
   * Integer channel codes. setType accepts any int, so nothing here checks that type holds one of
   * these.
   */
  public static final int YEEPAY = 1; // 易宝充值
  public static final int ALIPAY = 2; // 支付宝充值
  public static final int GOOGLE_PAY = 3; // google支付
  public static final int UPPPAY = 4; // 银联支付
  public static final int WEIXINPAY = 5; // 微信支付
  public static final int CHINA_UNICOM = 6; // 中国联通
  public static final int CHINA_MOBILE = 7; // 中国移动
  
  public static final String SNDACARD = "SNDACARD";
  
  public static final String UNICOM = "UNICOM"; //联通
  public static final String TELECOM = "TELECOM"; //电信
  
  public static final String ZHENGTU = "ZHENGTU"; //征途
  public static final String JUNNET = "JUNNET"; //骏网
  public static final String QQCARD = "QQCARD"; //QQ卡
  public static final String WANMEI = "WANMEI"; //完美卡
  public static final String SZX = "SZX";
  public static final String NETEASE = "NETEASE"; //网易卡
  public static final String ZONGYOU = "ZONGYOU"; //纵游卡
  public static final String TIANXIA = "TIANXIA";
  public static final String JIUYOU = "JIUYOU"; //久游卡
  public static final String YPCARD = "YPCARD"; //一卡通
  public static final String TIANHONG = "TIANHONG"; //天宏卡
  public static final String SOHU = "SOHU"; //搜狐卡

  private final String md = "ChargeCardDirect";// 请求命令字, 表示是卡充值

  /* ************************* 下列字段是变化的 **************************** */
  private int type = 0; // 充值类型

  /**
   * Each variable string field starts as an empty string rather than null, so its getter returns
   * "" until a setter runs. The setters store whatever they are given, including null.
   */
  private String orderNumber = ""; // 商户订单号

  private String productid = "";

  private String money = ""; // 订单金额

  private String frpId = "";

  private String cbURL = ""; // 商户提供的接收成功支付信息的页面

  private String cardAmt = ""; // 充值卡面值

  private String cardNo = "";

  private String cardPwd = "";

  private String verifyAmt = "false"; // 提交的订单金额是否要与银行签约协议中的金额保持一致

  private final String needResponse = "1"; // 给0时，只返回1 或 0，给1时返回完整的 HTML

  /**
   * The callback URL is kept in cbURL, so the getter and setter names differ from the field name.
   */
  public String getCallbackURL() {
    return cbURL;
  }

  public String getCardAmt() {
    return cardAmt;
  }

  public String getCardNo() {
    return cardNo;
  }

  public String getCardPwd() {
    return cardPwd;
  }

  public String getFrpId() {
    return frpId;
  }

  /**
   * Returns the fixed command word held in md. No setter exists, so it cannot be changed on an
   * object.
   */
  public String getMD() {
    return md;
  }

  public String getMerId() {
    return merId;
  }

  public String getMoney() {
    return money;
  }

  public String getOrderNumber() {
    return orderNumber;
  }

  public String getProductId() {
    return productid;
  }

  /**
   * Returns the fixed needResponse value, which has no setter.
   */
  public String getResponseState() {
    return needResponse;
  }

  public int getType() {
    return type;
  }

  public String getVerifyAmt() {
    return verifyAmt;
  }

  public void setCallbackURL(String callbackURL) {
    cbURL = callbackURL;
  }

  public void setCardAmt(String cardAmt) {
    this.cardAmt = cardAmt;
  }

  public void setCardNo(String cardNo) {
    this.cardNo = cardNo;
  }

  public void setCardPwd(String cardPwd) {
    this.cardPwd = cardPwd;
  }

  public void setFrpId(String frpId) {
    this.frpId = frpId;
  }

  public void setMoney(String money) {
    this.money = money;
  }

  public void setOrderNumber(String orderNumber) {
    this.orderNumber = orderNumber;
  }

  /**
   * The parameter is named goodDesc, but it is stored as the product id that getProductId returns.
   */
  public void setProductId(String goodDesc) {
    this.productid = goodDesc;
  }

  public void setType(int type) {
    this.type = type;
  }

  public void setVerifyAmt(String verifyAmt) {

  }

}
