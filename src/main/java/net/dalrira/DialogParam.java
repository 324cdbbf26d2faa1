/*
 * Carries the parameters of one dialog as a single Serializable object. dialogStyle selects one of
 * the STYLE_ constants or the PUSH_MESSAGE and PET_MESSAGE values, which share the same numbering.
 * The other fields are filled through setters as needed, and any field not set keeps its default:
 * empty strings for most text, null for mPriaser and the three object references, and false or
 * true for the flags. The class holds no logic beyond the null check in setPraiseContent, so
 * keeping the style and the fields consistent is up to the callers.
 */
package net.dalrira;

import java.io.Serializable;

public class DialogParam implements Serializable{
	/**
	 * Fixed so that serialized instances stay readable while the field layout stays compatible;
	 * changing it makes stored or passed instances fail to deserialize.
	 */
	private static final long serialVersionUID = 256108648987623225L;

	//赠送礼物样式
	public static final int STYLE_RECEIVE_GIFT = 0;
	//收到约会好友，样式
	public static final int STYLE_RECEIVE_NEW_INVITATION = 1;
	//收到好友赞赏，样式
	public static final int STYLE_RECEIVE_NEW_PRIASE = 2;
	//新的抽奖机会
	public static final int STYLE_NEW_LOTTERY_CHANCE = 3;
	//抽奖结果
	public static final int STYLE_RECEIVE_LOTTERY_RESULT = 4;
	//邀请好友约会，等待反馈
	public static final int STYLE_WAITING_INVITATION_RESPONSE = 5;
	//订阅的用户上线
	public static final int STYLE_RECEIVE_USER_ONLINE_NOTICE = 6;
	//被踢下线
	public static final int STYLE_KICK_OUT_BY_USER = 7;
	//系统通知
	public static final int STYLE_SYSTEM_NOTICE = 8;
	//新消息推送
	public static final int STYLE_NEW_MESSAGE_NOTICE = 9;
	//新的约会任务通知
	public static final int STYLE_NEW_DATING_TASK_NOTICE = 10;
	//赠送礼物和赞赏时的提示
	public static final int STYLE_NEW_GIFT_AND_PRAISE_NOTICE = 11;
	//说明字段
	private String timeLeft = "";
	//赞赏  	
	private String mPraiseContent = "";
	//赞赏者昵称
	private String mPriaser;
	//寿命改变数量
	private String mPraiseCount = "";
	//魅力值改变的数量
	private String mPraiseGold = "";
	//系统通知内容
	private String mSystemNotice = "";
	//新消息类型
	private String newMessage = "";
	//是否是抽奖赠送的礼物
	private boolean mLotteryStyle = false;
	//赠送礼物id
	private String mGiftId = "";
	//赠送礼物数量
	private String mCount = "";
	//赠送礼物的场景
	private String mScene = "";
	//约会记录
	private DateRecords mDate;
	//礼物
	private Gifts mGifts;
	//通知字段
	private Message msg;
	//被邀请者jid
	private String inviteJid = "";
	//样式
	private int dialogStyle = -1;
	
	//按钮被按下（左或者右）
	private int which = 0;
	//是否显示右按钮
	private boolean showRightBtn = true;
	
	private boolean toChatMain = false;
	
	//下载的apk路径
	private String apkPath = "";
	public String getApkPath() {
		return apkPath;
	}
	public void setApkPath(String apkPath) {
		this.apkPath = apkPath;
	}
	public String getCount() {
		return mCount;
	}
	public DateRecords getDateRecord() {
		return mDate;
	}
	/**
	 * Returns -1 until setDialogStyle is called; no style or message constant uses -1, so callers
	 * can tell that no style has been set.
	 */
	public int getDialogStyle() {
		return dialogStyle;
	}
	public Gifts getGift() {
		return mGifts;
	}
	public String getGiftId() {
		return mGiftId;
	}
	public String getInviteJid() {
		return inviteJid;
	}
	/**
	 * Returns 0 until setKeyPressed runs. 0 is none of the key constants 101 to 103, and those sit
	 * above every style value (the highest is 27), so the two ranges cannot be confused.
	 */
	public int getKeyPressed(){
		return which;
	}
	public boolean getLotteryStyle() {
		return mLotteryStyle;
	}
	/**
	 * Because the class is Serializable, a non-null Message, DateRecords or Gifts stored here must
	 * itself be serializable, or writing the whole object throws NotSerializableException.
	 */
	public Message getMessage() {
		return msg;
	}
	public String getNewMessageBody() {
		return newMessage;
	}
	public String getPraiseContent() {
		return mPraiseContent;
	}
	public String getPraiseCount() {
		return mPraiseCount;
	}
	public String getPraiseGold() {
		return mPraiseGold;
	}
	/**
	 * Unlike the other text fields, mPriaser has no initializer, so this returns null until
	 * setPriaser is called.
	 */
	public String getPriaser() {
		return mPriaser;
	}
	public String getScene() {
		return mScene;
	}
	public String getTimeLeft() {
		return timeLeft;
	}
	public String getmSystemNotice() {
		return mSystemNotice;
	}
	public boolean isShowRightBtn() {
		return showRightBtn;
	}
	public boolean isToChatMain() {
		return toChatMain;
	}
	public void setCount(String count) {
		mCount = count;
	}
	public void setDateRecord(DateRecords dateRecord) {
		mDate = dateRecord;
	}
	public void setDialogStyle(int dialogStyle) {
		this.dialogStyle = dialogStyle;
	}
	public void setGift(Gifts gift) {
		mGifts = gift;
	}
	public void setGiftId(String giftId) {
		mGiftId = giftId;
	}
	public void setInviteJid(String inviteJid) {
		this.inviteJid = inviteJid;
	}
	public void setKeyPressed(int which){
		this.which = which;
	}
	public void setLotteryStyle(boolean lotteryStyle) {
		mLotteryStyle = lotteryStyle;
	}
	public void setMessage(Message msg) {
		this.msg = msg;
	}
	public void setNewMessageBody(String newMessageBody) {
		newMessage = newMessageBody;
	}
	public void setPraiseContent(String praiseContent) {
		// Null is ignored rather than stored, so the previous content stays; starting from the
		// empty default, setPraiseContent(null) leaves getPraiseContent returning an empty string.
		if(praiseContent != null) {
			mPraiseContent = praiseContent;			
		}
	}
	public void setPraiseCount(String praiseCount) {
		mPraiseCount = praiseCount;
	}
	public void setPraiseGold(String praiseGold) {
		mPraiseGold = praiseGold;
	}
	public void setPriaser(String priaser) {
		mPriaser = priaser;
	}
	public void setScene(String scene) {
		mScene = scene;
	}
	public void setShowRightBtn(boolean showRightBtn) {
		this.showRightBtn = showRightBtn;
	}
	public void setTimeLeft(String timeLeft) {
		this.timeLeft = timeLeft;
	}
	public void setToChatMain(boolean toChatMain) {
		this.toChatMain = toChatMain;
	}
	public void setmSystemNotice(String mSystemNotice) {
		this.mSystemNotice = mSystemNotice;
	}
	
	//约会信
	public static final int STYLE_RECEIVE_AT_NOTICE = 19;
	//收到赞赏时通知
	public static final int STYLE_RECEIVE_PRAISE_NOTICE = 20;
	//秘书通知
	public static final int STYLE_NEW_SECRETARY_NOTICE = 21;
	//tips在顶部
	public static final int STYLE_TIPS_NOTICE = 22;
	//完成约会任务
	public static final int STYLE_TASK_COMPLETE_NOTICE = 23;
	//大厅的通知
	public static final int STYLE_HALL_NOTICE = 24;
	//收到组织的通知
	public static final int STYLE_RECEIVE_ORG_NOTICE = 25;
	//收到推送
	public static final int PUSH_MESSAGE = 26;
	//收到宠物的信
	public static final int PET_MESSAGE = 27;
	//下载安装包完成
	public static final int STYLE_DOWNLOAD_NEW_APK_COMPLETED = 13;
	//蓝牙通讯消息通知 
	public static final int STYLE_RECEIVE_BALL_MESSAGE_NOTICE = 14;
	//蓝牙通讯被捡通知
	public static final int STYLE_RECEIVE_BALL_IS_PICK_UP_MESSAGE_NOTICE = 15;
	//收到游戏邀请通知
	public static final int STYLE_RECEIVE_GAME_INVITE_NOTICE = 16;

	//收到守护通知
	public static final int STYLE_RECEIVE_PROTECTER_NOTICE = 17;
	//收到闯一闯，通知
	public static final int STYLE_RECEIVE_VISIT_NOTICE = 18;

	
	

	
	//按钮分别代表的含义
	public static final int LEFT_KEY_PRESSED = 101;
	/**
	 * setKeyPressed stores any int as given, so these constants are the only link between the
	 * value written and the one read back through getKeyPressed.
	 */
	public static final int RIGHT_KEY_PRESSED = 102;
	public static final int CENTER_KEY_PRESSED = 103;
}
