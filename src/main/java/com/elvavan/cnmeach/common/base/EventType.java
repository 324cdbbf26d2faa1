/*
 * Groups the event classes sent through EventBus, where subscribers are chosen by the posted class
 * alone. The empty classes are pure signals; the others carry result codes, error text or payloads
 * such as messages, gift lists or call requests. None declares a constructor, so each has an
 * implicit public no-argument one, which lets AlarmManager create them through Class.newInstance.
 */
package com.elvavan.cnmeach.common.base;

import com.elvavan.cnmeach.module.groupchat.GroupChatMemberInfoBean;
import com.elvavan.cnmeach.voip.TelRequest;

import java.util.ArrayList;

import net.dalrira.Gifts;
import net.dalrira.GroupChatMessage;
import net.dalrira.MiYouMessage;

public class EventType {

	public static class Forbid {
	}

	public static class UpdateMessageList {

	}

	public static class InitLooper {
		/**
		 * Defaults to "" so readers get a non-null string. An empty value handed to
		 * AlarmManager.init as registerTime fails parsing, and isNewUser then returns false.
		 */
		public String create_time = "";
	}

	public static class ShowPlaza {

	}

	public static class OrgRecommend {

	}

	public static class PointRecommendSystemMsg {

	}

	public static class ChatMyReplyByMessage {

	}

	public static class ChatTwoMinNoReplyByMessage {

	}

	public static class FirsetRecommendUserByMessage {

	}

	public static class TwoRecommendUserByMessage {

	}

	public static class ThreeRecommendUserByMessage {

	}

	public static class PlazaGift {

	}

	public static class TimerOnTick {
		public int curCountTime;
	}

	public static class TimerOnFinish {

	}

	/**
	 * 新用户进行推荐完成后之类信息
	 */
	public static class NewUserSendRecommend {

	}

	/**
	 * 安装语音聊天完成后
	 */
	public static class InstallVoiceLiveSucessEvent {

	}

	public static class GoRechargeEvent {

	}

	public static class OpenVoiceLiveEvent {

	}

	public static class GoActivityEvent {
	}

	/**
	 * 音视频通话超时
	 */
	public static class ImTimeout {
		public int time;
		public boolean isSucceed;
	}

	/**
	 * 语音聊天请求出错
	 */
	public static class TelRequestError {
		public TelRequest event;
	}

	/**
	 * 语音聊天对方离线
	 */
	public static class TelRequestOfflinePhone {
		public TelRequest event;
	}

	public static class ReceiveNewMiYouMessageEvent {

		public MiYouMessage message;
	}

	public static class ReceiveNewGroupChatMessageEvent {

		public GroupChatMessage message;
	}

	public static class PlzazPaoMaEvent {

	}

	/** A plaza animation screen has ended. */
	public static class PlazaAnimationEnd {
	}

	/** The answer to grabbing a bonus rain: code 0 is success; rewardType "gold" or another coin. */
	public static class GrabBonusRainResult {
		public int code;
		public String rewardType;
		public String rewardValue;
	}

	public static class ModifyGroupHeadSuccessEvent {
		public String headId;
	}

	public static class GetGroupNumsEvent {
		/**
		 * code starts at 0 unless the poster sets another value; errorDesc stays null when not
		 * set.
		 */
		public int code = 0;
		public String groupNum;
		public String errorDesc;
	}

	public static class GetGroupMembersEvent {
		public int code = 0;
		public String errorDesc;
		/**
		 * Created up front so subscribers can read bean without a null check, even if the poster
		 * never assigns one.
		 */
		public GroupChatMemberInfoBean bean = new GroupChatMemberInfoBean();
	}

	public static class InviteInGroupEvent {
		/**
		 * As in the other result events, code starts at 0 and the text fields stay null unless the
		 * poster fills them.
		 */
		public int code = 0;
		public String errorDesc;
		public String state;
		public String jid;
	}

	public static class JoinInGroupEvent {
		public int code = 0;
		public String errorDesc;
	}

	public static class RemoveGroupEvent {
		public String groupId;
		public String type;
	}

	public static class RegisterBindPhoneSuccess {
		public String yzmStr;
		public String phone;
	}

	public static class OpenLittleGameUrlEvent {
		public String url;
		public String gameid;
	}

	public static class RequestUploadLocationEvent {

	}

    /** IMEI 事件*/
    public static class ImeiEvent {

	}
    /** @category 没有可操作权限*/
    public static class AllowNeedPermissionEvent {

	}

    /** @category 没有可操作存储权限*/
    public static class AllowStorgePermissionEvent {

	}

    /** @category 没有可操作存位置权限*/
    public static class AllowLocationPermissionEvent {

	}

    /** 获取收到的礼物成功*/
    public static class GetRecieveGiftsSuccessEvent {
	/**
	 * Null until the poster assigns a list.
	 */
	public ArrayList<Gifts> list;
    }

}
