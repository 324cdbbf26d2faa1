package net.calnovan;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.datingmatches.business.DatingMatches;
import com.elvavan.cnmeach.common.util.datingmatches.pojo.DatingProfile;
import com.elvavan.cnmeach.common.util.image.AsyncTask;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.piazza.Tweet;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import net.dalrira.ALCelebrity;
import net.dalrira.AttentionSetting;
import net.dalrira.ConsumePackage;
import net.dalrira.ConsumptionRecords;
import net.dalrira.DateRecords;
import net.dalrira.Gifts;
import net.dalrira.Intimate;
import net.dalrira.Job;
import net.dalrira.JoinWeddingInfo;
import net.dalrira.LookUser;
import net.dalrira.LoveHomeInfo;
import net.dalrira.MarryInfo;
import net.dalrira.MasterAndApprenticeInformation;
import net.dalrira.MyIntimateFriend;
import net.dalrira.MyMasterAndApprenticeStatus;
import net.dalrira.MyUpdatedInfo;
import net.dalrira.Organization;
import net.dalrira.OrganizationMember;
import net.dalrira.PlazaSendFlowerInfo;
import net.dalrira.Prop;
import net.dalrira.mulUserInfo;

public class TalreraService extends Service implements XmppEventsListener {

	public static XmppAdapter adapter;

	public static Vector<Tweet> tweets = new Vector<Tweet>();
	public ArrayList<Tweet> hotVoiceTweets;
	public ArrayList<Tweet> org_HotVoiceTweets;
	public ArrayList<Tweet> view_Org_HotVoiceTweets;
	public static Vector<Tweet> org_tweets = new Vector<Tweet>();
	public static Vector<Tweet> view_org_tweets = new Vector<Tweet>();
	public static Tweet org_userTopTweet;
	public static Tweet view_org_userTopTweet;
	public static Tweet userTopTweet;
	public Organization myOrganization;

	Handler handler;

	private Vector<PlazaCallBack> plazaCallBacks;

	private String pendingJid;

	class BackgroundTask extends AsyncTask<Void, Void, Void> {
		TalreraService service;

		@Override
		protected Void doInBackground(Void... params) {
			throw new AbstractMethodError();
		}

	}

	@Override
	public void onGetHotVoiceMessage(int fromType, int type, int orgId,
			ArrayList<Tweet> tweets) {
		// Only fromType 0 is handled. Any other value stores nothing and notifies no callback.
		if (fromType == 0) {
			switch (type) {
			case 0:
			// Types 0 and -1 both fill the plaza hot-voice list.
			case -1:
				hotVoiceTweets = tweets;
				break;
			case 1:
				boolean isMyOrg = false;
				if (myOrganization != null && myOrganization.isMyOrgAvalidate())
					isMyOrg = true;
				// tweets of an organization other than my own go to the viewed-organization list
				boolean isOtherOrg = false;
				// orgId is compared as a string against myOrganization.getId(). When there is no
				// valid own organization, the list always counts as another organization's.
				if (!isMyOrg
						|| (isMyOrg
								&& !TextUtils.isEmpty("" + orgId) && !("" + orgId)
									.equals(myOrganization.getId())))
					isOtherOrg = true;
				if (!isOtherOrg)
					org_HotVoiceTweets = tweets;
				else
					view_Org_HotVoiceTweets = tweets;
				break;
			}
			// This runs for every type when fromType is 0, even types that stored nothing.
			if (this.plazaCallBacks.size() > 0) {
				this.plazaCallBacks.get(plazaCallBacks.size() - 1)
						.onGetHotVoiceMessageToPlaza(fromType, type, orgId);
			}
		}
	}

	@Override
	public void onGetInterestedList(ArrayList<LookUser> interestedList) {
		broadcastInterestedList(interestedList);
	}

	@Override
	public void onGetInvateUserToOrg(int code, String jid) {
		Intent updateIntent = new Intent(
				Events.NOTIFY_UI_INVATE_USER_TO_ORGANIZATION_RESULT);
		updateIntent.putExtra("code", code);
		updateIntent.putExtra("jid", jid);
		sendBroadcast(updateIntent);
	}

	@Override
	public void onGetInviteResult(String toId, int code, User userInfo) {
		handleSendInvitationResult(toId, code, userInfo);
	}

	@Override
	public void onGetJinLanPu(Intimate intimate) {
		// The payload is nested in a Bundle under "data". Receivers must unwrap that Bundle rather
		// than read "intimate" from the intent directly.
		Intent intent = new Intent(Events.NOTIFY_UI_GET_JINLANPU);
		Bundle data = new Bundle();
		data.putSerializable("intimate", intimate);
		intent.putExtra("data", data);
		sendBroadcast(intent);
	}

	@Override
	public void onGetJobListEvent(ArrayList<Job> jobList) {
		sendJobList(jobList);
	}

	@Override
	public void onGetJoinWeddingResult(JoinWeddingInfo info, int code) {
		Intent intent = new Intent(Events.NOTIFY_UI_JOIN_WEDDING_RESULT);
		intent.putExtra("code", code);
		intent.putExtra("joinWeddingInfo", info);
		sendBroadcast(intent);
	}

	@Override
	public void onGetKickPriceResultEvent(
			ArrayList<ConsumePackage> packageList, String currency,
			String errorCode) {
		notifyKickoutPackageList(packageList, currency, errorCode);

	}

	@Override
	public void onGetKickUsersResultEvent(int code, DateRecords datingRecord) {
		onKickoutUserResult(code, datingRecord);

	}

	@Override
	public void onGetLikePeopleOfLook(ArrayList<User> userList) {
		Intent intent = new Intent(
				Events.NOTIFY_UI_LIKE_PEOPLE_OF_LOOK_RESULT);
		intent.putExtra("likePeopleList", userList);
		sendBroadcast(intent);
	}

	@Override
	public void onGetLimitGiftRemainderCount(String giftId, int count) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_LIMIT_GIFT_COUNT);
		intent.putExtra("id", giftId);
		intent.putExtra("count", count);
		sendBroadcast(intent);
	}

	@Override
	public void onGetLockLoveBallResult(int code, String ballid, String jid) {
		Intent updateIntent = new Intent(
				Events.NOTIFY_UI_GET_LOCK_LOVE_BALL_RESULT);
		updateIntent.putExtra("code", code);
		updateIntent.putExtra("ballid", ballid);
		updateIntent.putExtra("jid", jid);
		sendBroadcast(updateIntent);
	}

	@Override
	public void onGetLoginprocessDoneEvent(String favorites,
			String format, String cutcurrency, String encodedRefreshTime,
			ArrayList<DateRecords> rooms, String string, String blacklist,
			int follow_request_num, int follow_status, String browserBgm,
			int lockBallCount, int memberGrade) {
		finishLoginProcess(favorites, format, cutcurrency,
				encodedRefreshTime, rooms, string, blacklist,
				follow_request_num, follow_status, browserBgm, lockBallCount,
				memberGrade);
	}

	@Override
	public void onGetLotteryChanceEvent(String type) {
		requestLotteryDraw(type);
	}

	@Override
	public void onGetLotteryEntryNotice(String title, String desc) {
		Intent intent = new Intent(Events.NOTIFY_UI_LOTTERY_SUCCESS);
		intent.putExtra("title", title);
		intent.putExtra("desc", desc);
		sendBroadcast(intent);
	}

	@Override
	public void onGetLotteryResultEvent(String code, String prizeTitle,
			String desc) {
		handleGetLotteryResultEvent(code, prizeTitle, desc);
	}

	@Override
	public void onGetLoveHomeInfoResult(LoveHomeInfo info, int code) {
		Intent intent = new Intent(Events.NOTIFY_UI_LOVE_HOME_INFO_RESULT);
		intent.putExtra("code", code);
		intent.putExtra("homeInfo", info);
		sendBroadcast(intent);
	}

	@Override
	public void onGetMarryInfoResult(MarryInfo info, int code) {
		Intent intent = new Intent(Events.NOTIFY_UI_MARRY_INFO_RESULT);
		intent.putExtra("code", code);
		intent.putExtra("marryInfo", info);
		sendBroadcast(intent);
	}

	@Override
	public void onGetMasterAndApprenticeStatus(
			MyMasterAndApprenticeStatus status, boolean show) {
		// A null status is dropped with no broadcast, so the cached status keeps its old value.
		if (status == null)
			return;
		// The shared App state is updated before broadcasting, so receivers that read
		// App.myMasterAndApprenticeStatus see the new value.
		App.myMasterAndApprenticeStatus = status;
		App.myVcard.setApprenticeStatus(status.getMyApprenticeStatus());
		Intent intent = new Intent(Events.NOTIFY_UI_GET_MASTER_AND_APPRENTICE_STATUS);
		intent.putExtra("status", status);
		intent.putExtra("graduateNotice", show);
		sendBroadcast(intent);
	}

	@Override
	public void onGetMemberOfFame(ArrayList<ALCelebrity> hallOfFamelists,
			int total, boolean hasMore) {
		// The total count is not put in the intent. Receivers get only the list and "hasMore".
		Intent intent = new Intent(Events.NOTIFY_UI_GET_HALL_OF_FAME_LIST);
		intent.putExtra("list", hallOfFamelists);
		intent.putExtra("hasMore", hasMore);
		sendBroadcast(intent);
	}

	@Override
	public void onGetMemberOfFameForGroup(
			ArrayList<ALCelebrity> hallOfFamelist,
			ArrayList<Integer> sectionList, ArrayList<ALCelebrity> topList,
			boolean hasMore, int medalNum) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_HALL_OF_FAME_FOR_GROUP_LIST);
		intent.putExtra("list", hallOfFamelist);
		intent.putExtra("section", sectionList);
		intent.putExtra("topList", topList);
		intent.putExtra("hasMore", hasMore);
		intent.putExtra("medalNum", medalNum);
		sendBroadcast(intent);
	}

	@Override
	public void onGetMessageBackEvent(String from, String to, String packetId) {
		broadcastMessageReceipt(from, to, packetId);
	}

	@Override
	public void onGetMulUserInfoResultEvent(ArrayList<mulUserInfo> userInfoList) {
		broadcastMulUserInfo(userInfoList);
	}

	@Override
	public void onGetMyAccountEvent(String jid, String status,
			String serverTime, int responseCount,
			ArrayList<User> invitationList) {
		handleRegisterResult(jid, status, serverTime, responseCount,
				invitationList);
	}

	@Override
	public void onGetMyApprenticeInformation(boolean success,
			MasterAndApprenticeInformation information, String errorCode) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_MY_APPRENTICE_INFORMATION);
		intent.putExtra("success", success);
		// Exactly one of "apprentice" or "errorCode" is present, chosen by "success".
		if (success) {
			intent.putExtra("apprentice", information);
		} else {
			intent.putExtra("errorCode", errorCode);
		}
		sendBroadcast(intent);
	}

	@Override
	public void onGetMyApprenticeList(int page, int totalPage,
			boolean isGraduested,
			ArrayList<MasterAndApprenticeInformation> informations) {
		// Every entry is stamped with the page-level graduate flag before it is sent. A null list
		// is still broadcast.
		if (informations != null) {
			for (int i = 0; i < informations.size(); i++) {
				informations.get(i).setGraduate(isGraduested);
			}
		}
		Intent intent = new Intent(Events.NOTIFY_UI_GET_MY_APPRENTICE_LIST);
		// The "start" and "end" keys carry the page number and the total page count.
		intent.putExtra("start", page);
		intent.putExtra("end", totalPage);
		intent.putExtra("graduate", isGraduested);
		intent.putExtra("apprentice_list", informations);
		sendBroadcast(intent);
	}

	@Override
	public void onGetMyAttentionSetting(AttentionSetting setting) {
		Intent settingMyAttentionIntent = new Intent(Events.NOTIFY_UI_REQUEST_MY_ATTENTION_RESULT);
		settingMyAttentionIntent.putExtra("myAttention", setting);
		sendBroadcast(settingMyAttentionIntent);
	}

	@Override
	public void onGetMyConsumptionRecordListEvent(
			ArrayList<ConsumptionRecords> list) {
		sendConsumptionRecords(list);
	}

	@Override
	public void onGetMyDatingProfile(DatingProfile profile) {
		// The profile is stored in the DatingMatches singleton before the broadcast, so receivers
		// can read it from there.
		DatingMatches datingMatches = DatingMatches.getInstance();
		datingMatches.setMyDatingProfile(profile);
		// This action is a literal string rather than an Events constant, so receivers must
		// register with exactly this text.
		Intent intent = new Intent(
				"talrera_molove_cn_notify_ui_get_dating_profile");
		intent.putExtra("profile", profile);
		sendBroadcast(intent);
	}

	@Override
	public void onGetMyFavoritesListEvent(ArrayList<User> list,
			String format, boolean hasMore, String errorCode) {
		onFavoriteListLoaded(list, format, hasMore, errorCode);

	}

	@Override
	public void onGetMyGiftsListEvent(ArrayList<Gifts> giftList) {
		saveGiftsAndBroadcast(giftList);
	}

	@Override
	public void onGetMyIntimateFriendList(int code, MyIntimateFriend friend) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_MY_INTICATE_FRIENDS_LIST_SUCCESS);
		intent.putExtra("code", code);
		intent.putExtra("friend", friend);
		sendBroadcast(intent);
	}

	@Override
	public void onGetMyMasterInformation(boolean success,
			MasterAndApprenticeInformation information, String errorCode) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_MY_MASTER_INFORMATION);
		intent.putExtra("success", success);
		if (success) {
			// The master fields of my vcard relation are copied before the broadcast, so receivers
			// see them already set.
			App.myVcard.getRelation().setMasterJid(information.getJid());
			App.myVcard.getRelation().setMasterNickname(
					information.getNickname());
			App.myVcard.getRelation().setMasterAvatar(information.getAvatar());
			intent.putExtra("master", information);
		} else {
			intent.putExtra("errorCode", errorCode);
			// An error code of "1" while my apprentice status is 1 resets that status to 0.
			if ("1".equals(errorCode)
					&& App.myMasterAndApprenticeStatus.getMyApprenticeStatus()
							.getStatus() == 1) {
				updateApprenticeStatus(0);
			}
		}
		sendBroadcast(intent);
	}

	@Override
	public void onGetMyPointsEvent(String balance) {
		broadcastMyPoints(balance);
	}

	@Override
	public void onGetMyPointsHistoryEvent(ArrayList<Gifts> pointsList) {
		broadcastMyPointsList(pointsList);

	}

	@Override
	public void onGetMyPrivilegeStateEvent(
			ArrayList<ConsumePackage> packageList) {
		broadcastPrivilegeState(packageList);

	}

	@Override
	public void onGetMyPropsResult(ArrayList<Prop> props, int code) {
		onMyPropsListLoaded(props, code);
	}

	@Override
	public void onGetMySubscribeListEvent(ArrayList<User> subscribeList,
			String errorCode) {
		handleUserList(subscribeList, errorCode);

	}

	@Override
	public void onGetMyUpdatedInfo(MyUpdatedInfo myUpdatedInfo) {
		handleGetMyUpdatedInfo(myUpdatedInfo);

	}

	@Override
	public void onGetNearByList(ArrayList<DateRecords> dateRecords) {
		broadcastLocalPeople(dateRecords);
	}

	@Override
	public void onGetNearbyUsers(ArrayList<DateRecords> nearbyUsers, boolean more) {
		// The list and "more" flag travel inside the "data" Bundle, not as top-level extras.
		Intent intent = new Intent(Events.NOTIFY_UI_GET_NEARBY_USERS);
		Bundle data = new Bundle();
		data.putSerializable("user_list", nearbyUsers);
		data.putBoolean("more", more);
		intent.putExtra("data", data);
		sendBroadcast(intent);
	}

	@Override
	public void onGetNewInvitationEvent(DateRecords datingRecord) {
		broadcastDateInvitation(datingRecord);
	}

	@Override
	public void onGetNewPeople(ArrayList<User> peopleList) {
		Intent updateIntent = new Intent(Events.NOTIFY_UI_NEW_PEOPLE_RESULT);
		updateIntent.putExtra("newPeopleList", peopleList);
		sendBroadcast(updateIntent);
	}

	@Override
	public void onGetNewPraiseEvent(String tweetId, String praiseUserId,
			String jid, String praiseCount) {
		handleGetNewPraiseEvent(tweetId, praiseUserId, jid, praiseCount);
	}

	@Override
	public void onGetOptionalPraiseEvent(ArrayList<String> userIds) {
		handleGetOptionalPraiseEvent(userIds);
	}

	@Override
	public void onGetOrganizationBlackList(int code, boolean more,
			ArrayList<User> blackList) {
		Intent updateIntent = new Intent(Events.NOTIFY_UI_GET_ORGANIZATION_BLACK_LIST_RESULT);
		updateIntent.putExtra("code", code);
		updateIntent.putExtra("more", more);
		updateIntent.putExtra("blackList", blackList);
		sendBroadcast(updateIntent);
	}

	@Override
	public void onGetOrganizationFundList(
			int code,
			ArrayList<net.dalrira.OrganizationMember> fundList,
			boolean more) {

		// The outer list holds one inner list per day, in the order the days first appear.
		ArrayList<ArrayList<net.dalrira.OrganizationMember>> resultArray = new ArrayList<ArrayList<net.dalrira.OrganizationMember>>();

		// Groups fund entries into runs of consecutive entries that share a calendar day, in local
		// time. Only neighbours are compared, so the list must arrive sorted by time. Days A,A,B,A
		// give [[A,A],[B],[A]]. An empty list sends an empty outer list, and fundList must not be
		// null.
		if (fundList.size() > 0) {
			ArrayList<net.dalrira.OrganizationMember> array = new ArrayList<net.dalrira.OrganizationMember>();
			array.add(fundList.get(0));

			for (int i = 0; i < fundList.size() - 1; i++) {
				Date date1 = fundList.get(i).getTime();
				Date date2 = fundList.get(i + 1).getTime();
				// The deprecated Date getters compare in the device's default time zone. getYear
				// is years since 1900, which does not matter for an equality check.
				if (date1.getYear() == date2.getYear()
						&& date1.getMonth() == date2.getMonth()
						&& date1.getDate() == date2.getDate()) {
					array.add(fundList.get(i + 1));
				} else {
					resultArray.add(array);
					array = new ArrayList<net.dalrira.OrganizationMember>();
					array.add(fundList.get(i + 1));
				}
			}
			if (array.size() > 0) {
				resultArray.add(array);
			}
		}

		Intent updateIntent = new Intent(
				Events.NOTIFY_UI_GET_ORGANIZATION_FUNDS_LIST_RESULT);
		updateIntent.putExtra("code", code);
		updateIntent.putExtra("fundList", resultArray);
		updateIntent.putExtra("more", more);
		sendBroadcast(updateIntent);
	}

	@Override
	public void onGetOrganizationPlazaShutUpResult(int result,
			String errorCode) {
		// As with the other plaza events, only the last registered callback receives the result.
		if (this.plazaCallBacks.size() > 0) {
			this.plazaCallBacks.get(plazaCallBacks.size() - 1)
					.onOrganizationShutUp(result, errorCode);
		}
	}

	@Override
	public void onGetOrgnizationVip(int code,
			ArrayList<OrganizationMember> list) {
		Intent updateIntent = new Intent(Events.NOTIFY_UI_RESULT_ORGNIZATION_VIPS);
		updateIntent.putExtra("code", code);
		updateIntent.putExtra("vips", list);
		sendBroadcast(updateIntent);
	}

	@Override
	public void onGetPingPackageEvent(boolean isResponseNull) {
		// Pending messages with what == 16 are removed only when the ping response was null.
		// Otherwise the handler queue is left untouched.
		if (isResponseNull) {
			handler.removeMessages(16);
		}
	}

	@Override
	public void onGetPlazaAnimtionState(String groupId, String organizationId,
			int result) {
		Intent notify = new Intent(
				Events.NOTIFY_UI_GET_CHECK_PLAZA_ANIMTION_STATE);
		notify.putExtra("group", groupId);
		notify.putExtra("orgid", organizationId);
		notify.putExtra("ani", result);
		sendBroadcast(notify);
	}

	@Override
	public void onGetPlazaBackEndNotice(ArrayList<String> groups,
			ArrayList<String> animations) {
		startDownloads(groups, animations);
	}

	@Override
	public void onGetPlazaSendFlowerSuccess(int code, Tweet tweet,
			String errorDesc) {
		// A null tweet is dropped with no broadcast and no callback.
		if (tweet == null) {
			return;
		}
		// This broadcast goes out before the cached flower counts below are updated. Receivers
		// that read the static lists at once may still see the old count.
		Intent notify = new Intent(
				Events.NOTIFY_UI_PLAZA_SEND_FLOWER_SUCCESS);
		notify.putExtra("code", code);
		notify.putExtra("tweet", tweet);
		notify.putExtra("errorDesc", errorDesc);
		sendBroadcast(notify);

		// An orgId that parses to 0 marks a plaza tweet. Any other value, including one that does
		// not parse, and a null orgId go to the organization lists below.
		if (tweet.getOrgId() != null
				&& NumericUtils.parseInt(tweet.getOrgId(), 0) == 0) {
			// contains and indexOf depend on Tweet.equals, so the cached copy is the one updated,
			// not the incoming object. Its flowers value is added to the cached count. For
			// example, a cached "12" plus an incoming "3" stores "15", and unparsable counts are
			// read as 0.
			if (tweets.contains(tweet)) {
				int index = tweets.indexOf(tweet);
				Tweet tweetTemp = tweets.get(index);
				int sum = NumericUtils.parseInt(tweetTemp.getFlowers(), 0)
						+ NumericUtils.parseInt(tweet.getFlowers(), 0);
				tweetTemp.setFlowers(sum + "");
			} else {
				// A tweet missing from the plaza list may be the pinned top tweet instead.
				if (userTopTweet.equals(tweet)) {
					int sum = NumericUtils.parseInt(userTopTweet.getFlowers(),
							0) + NumericUtils.parseInt(tweet.getFlowers(), 0);
					userTopTweet.setFlowers(sum + "");
				}
			}
		} else {
			// Lookup order is my organization's list, then the viewed organization's list, then
			// each top tweet. Only the first match is incremented.
			if (org_tweets != null && org_tweets.contains(tweet)) {
				int index = org_tweets.indexOf(tweet);
				Tweet tweetTemp = org_tweets.get(index);
				int sum = NumericUtils.parseInt(tweetTemp.getFlowers(), 0)
						+ NumericUtils.parseInt(tweet.getFlowers(), 0);
				tweetTemp.setFlowers(sum + "");
			} else {
				if (view_org_tweets != null && view_org_tweets.contains(tweet)) {
					int index = view_org_tweets.indexOf(tweet);
					Tweet tweetTemp = view_org_tweets.get(index);
					int sum = NumericUtils.parseInt(tweetTemp.getFlowers(), 0)
							+ NumericUtils.parseInt(tweet.getFlowers(), 0);
					tweetTemp.setFlowers(sum + "");
				} else {
					if (org_userTopTweet != null && org_userTopTweet.equals(tweet)) {
						int sum = NumericUtils.parseInt(org_userTopTweet.getFlowers(),
								0) + NumericUtils.parseInt(tweet.getFlowers(), 0);
						org_userTopTweet.setFlowers(sum + "");
					} else {
						if(view_org_userTopTweet != null && view_org_userTopTweet.equals(tweet)){
							int sum = NumericUtils.parseInt(view_org_userTopTweet.getFlowers(),
									0) + NumericUtils.parseInt(tweet.getFlowers(), 0);
							view_org_userTopTweet.setFlowers(sum + "");
						}
					}
				}
			}
		}

		// Only the most recently added plaza callback is notified. Earlier ones in the vector
		// never get this event.
		if (this.plazaCallBacks.size() > 0) {
			this.plazaCallBacks.get(plazaCallBacks.size() - 1)
					.onSendFlowerSuccess(code, errorDesc, tweet);
		}
		// A zero code means the send succeeded, so the flower price info is requested again.
		if (code == 0) {
			adapter.xmppRequestGetFlowerPriceInfo();
		}
	}

	@Override
	public void onGetPlazaSenderList(int code, PlazaSendFlowerInfo info) {
		// A null info is dropped, so no broadcast is sent.
		if (info == null) {
			return;
		}
		Intent notify = new Intent(
				Events.NOTIFY_UI_GET_PLAZA_SENDER_LIST_SUCCESS);
		Bundle data = new Bundle();
		data.putSerializable("info", info);
		notify.putExtra("data", data);
		sendBroadcast(notify);
	}

}
