package net.calnovan;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.ChatHistoryManager;
import com.elvavan.cnmeach.common.util.FileUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.module.account.AccountManager;
import com.elvavan.cnmeach.module.chat.ChatMain;
import com.elvavan.cnmeach.module.personalinfo.User;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import net.dalrira.BaseScene;
import net.dalrira.ConsumePackage;
import net.dalrira.DateRecords;
import net.dalrira.DialogParam;
import net.dalrira.GetMissionAwardResult;
import net.dalrira.GetSystemAwardResult;
import net.dalrira.GiftCategory;
import net.dalrira.Gifts;
import net.dalrira.GoldAwardHttpRqWrap;
import net.dalrira.HttpResultWrap;
import net.dalrira.MissionAwardHttpRqWrap;
import net.dalrira.Prop;
import net.dalrira.RechargeInfo;

public class TalreraService extends Service implements XmppEventsListener {

	private final String appKey;
	private final String sessionToken;

	public static XmppAdapter adapter;
	Handler handler;

	private static boolean chatRoomEnterRequested = false;

	private GetMissionAwardResult missionAwardResult;

	private String giftVersionTag;

	private void saveDynamic(BaseScene baseScene, String what) {
		// Null or empty text stores nothing.
		if(TextUtils.isEmpty(what)){
			return ;
		}
		App.dbUtil.saveDynamicWithUser(baseScene, what);
	}

	private void onGiftsListLoaded(final ArrayList<GiftCategory> categoryList, final ArrayList<Gifts> giftsList, final String version) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_GIFTS_LIST);
		intent.putExtra("list", giftsList);
		// The broadcast goes out before the database write, so receivers cannot rely on the stored
		// list yet.
		sendBroadcast(intent);

		(new Thread(){
			public void run() {
				if(giftsList!=null){
					App.dbUtil.saveCurGiftsList(giftsList);
					// The version is persisted only after saveCurGiftsList returns, and only when
					// a list arrived. The tag is consumed once.
					if(giftVersionTag != null) {
						App.giftVersion = giftVersionTag;
						giftVersionTag = null;
						App.settings.edit().putString("giftVersion", App.giftVersion).commit();
					}
				}
				// An empty or null category list leaves the stored categories untouched.
				if(categoryList != null && categoryList.size() > 0){
					App.dbUtil.saveGiftCategory(categoryList);
				}
			};
		}).start();


	}

	private void onGiftExchangeRate(Gifts gifts) {
		// gifts and its type must be non-null here.
		String type = gifts.getType();

		Intent intent = new Intent(Events.NOTIFY_UI_GET_GIFTS_EXCHANGE_RATE);
		intent.putExtra("gift", gifts);
		sendBroadcast(intent);

		if (type.equals("use")) {

		} else if (type.equals("gold")) {

		} else if (type.equals("exchange")) {

		}
	}

	private void onGiftExchangeResult(int status, Gifts gifts) {

		// A null gifts value sends no broadcast at all.
		if(gifts == null)
			return;

		String type = gifts.getType();
		Intent intent = new Intent();

		switch (status) {
		case 0:
			if (type.equals("use")) {
				intent.setAction(Events.NOTIFY_UI_USE_GIFT_SUCCESS);

				// Using a gift for "use" marks the account VIP and persists the vcard before
				// receivers are told.
				App.myVcard.setIsVip(true);
				AccountManager.saveMyVcard(App.myVcard);
			} else if (type.equals("gold")) {
				intent.setAction(Events.NOTIFY_UI_GIFT_EXCHANGE_FOR_GOLD_SUCCESS);

			} else if (type.equals("exchange")) {
				intent.setAction(Events.NOTIFY_UI_GIFT_EXCHANGE_FOR_OBJECT_SUCCESS);

			}


			break;
		case 406:
			intent.setAction(Events.NOTIFY_UI_GIFT_EXCHANGE_FOR_OBJECT_FAIL);
			break;
		default:
			break;
		}

		sendBroadcast(intent);
	}

	private void onAddFavoriteResult(int status, String isMutualFavote, User user, int numberOfFavorite, String version) {
		switch (status) {
		case 0:
			// The count is stored as text, e.g. 12 becomes "12".
			App.dbUtil.insertFriendsSum(numberOfFavorite+"");
			// Only a mutual favorite is added to the local favorite table.
			if("true".equals(isMutualFavote)){
				App.dbUtil.insertFavoriteUser(user);
			}
			App.FAVORITE_FORMY_VERSION = version;
			App.settings.edit().putString("FAVORITE_FORMY_VERSION", App.FAVORITE_FORMY_VERSION).commit();
			break;

		default:
			break;
		}

		Intent intent = new Intent(Events.NOTIFY_UI_GET_ADD_FAVORITE_RESULT);
		intent.putExtra("code", status);
		// The isfriend extra is omitted when the value is empty, so receivers must handle its
		// absence.
		if(!StringUtil.isEmpty(isMutualFavote)){
			intent.putExtra("isfriend", isMutualFavote);
		}
		intent.putExtra("user", user);
		sendBroadcast(intent);
	}

	private void onDeleteFavoriteResult(int status, String to, String numberOfFavorite, String version) {
		switch (status) {
		case 0:
			App.dbUtil.deleteFavoriteListById(to);
			App.dbUtil.insertFriendsSum(numberOfFavorite);
			App.FAVORITE_FORMY_VERSION = version;
			App.settings.edit().putString("FAVORITE_FORMY_VERSION", App.FAVORITE_FORMY_VERSION).commit();
			break;

		default:
			break;
		}

		Intent intent = new Intent(Events.NOTIFY_UI_GET_DELETE_FAVORITE_RESULT);
		intent.putExtra("code", status);
		intent.putExtra("jid", to);
		sendBroadcast(intent);
	}

	private void onFavoriteListLoaded(final ArrayList<User> data, String mFavoriteVersion, final boolean more, final String numberOfFavorite) {
		// The sum is written on the calling thread. The list broadcast is sent from a new thread.
		App.dbUtil.insertFriendsSum(numberOfFavorite);
		(new Thread(){
			public void run() {
				Intent  intent = new Intent(Events.NOTIFY_UI_GET_MY_FAVORITE_LIST);

				intent.putExtra("data", data);
				intent.putExtra("more", more);
				sendBroadcast(intent);
			};
		}).start();

	}

	private void onSearchResult(ArrayList<User> list, ArrayList<String> matchZodiacList, String type, boolean more) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_SEARCH_RESULT);
		intent.putExtra("list", list);
		intent.putExtra("type", type);
		intent.putExtra("matchZodiacList", matchZodiacList);
		intent.putExtra("more", more);
		sendBroadcast(intent);
	}

	private void onUserStatusChanged(String jid, int status) {
		Intent intent = new Intent(Events.NOTIFY_UI_USER_STATUS_CHANGE);
		intent.putExtra("status", status);
		sendBroadcast(intent);

		// A null jid still broadcasts, but skips the dating-task update.
		if(jid != null)
			App.updateDatingTaskOnlineState(jid,status);
	}

	private void onRechargePackageListLoaded(ArrayList<ConsumePackage> packages, String gold, String yuanbao) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_RECHARGE_PACKAGE_LIST);
		intent.putExtra("list", packages);
		intent.putExtra("gold", gold);
		intent.putExtra("yuanbao", yuanbao);

		// Each non-empty value saves the vcard, so both present means two saves. Saves happen
		// before the broadcast so receivers read updated values.
		if(!TextUtils.isEmpty(yuanbao)){
			App.myVcard.setMyYuanbao(yuanbao);
			AccountManager.saveMyVcard(App.myVcard);
		}

		if(!StringUtil.isEmpty(gold)){
			App.myVcard.setMyGold(gold);
			AccountManager.saveMyVcard(App.myVcard);
		}
		sendBroadcast(intent);
	}

	private void onRechargeResult(RechargeInfo info) {
		Intent intent = new Intent();
		if(info != null) {
			intent.setAction(Events.NOTIFY_UI_RECHARGE_SUCCESS);
			// Success removes the pending recharge record for that order. A null info counts as
			// failure.
			App.dbUtil.deletRechargeRecordByOrderId(info.getOrderNumber());
		} else {
			intent.setAction(Events.NOTIFY_UI_RECHARGE_FAIL);
		}
		sendBroadcast(intent);
	}

	private void onKickoutPackageResult(int status, ConsumePackage pack) {
		Intent intent = new Intent();
		switch (status) {
		case 0:
			intent.setAction(Events.NOTIFY_UI_BUY_KICKOUT_PACKAGE_SUCCESS);
			intent.putExtra("detail", pack);
			break;
		case 405:
			intent.setAction(Events.NOTIFY_UI_BUY_KICKOUT_PACKAGE_FAIL);
			break;
		default:
			break;
		}
		sendBroadcast(intent);
	}

	private void onKickoutUserResult(int status, DateRecords date) {
		Intent intent = new Intent();
		switch (status) {
		case 0:
			intent.setAction(Events.NOTIFY_UI_KICKOUT_USER_SUCCESS);
			// Receivers are told before the dating task is removed.
			sendBroadcast(intent);
			App.removeDatingTask(date);

			break;
		case 404:
			intent.setAction(Events.NOTIFY_UI_KICKOUT_USER_FAIL);
			intent.putExtra("code", status);
			sendBroadcast(intent);
			break;
		case 405:
			intent.setAction(Events.NOTIFY_UI_KICKOUT_USER_FAIL);
			intent.putExtra("code", status);
			sendBroadcast(intent);
			break;

		default:

			break;
		}
	}

	private void onAdvertisePackageListLoaded(ArrayList<ConsumePackage> packages, ArrayList<ConsumePackage> myAdList, boolean isVip, String e) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_ADVERTISE_PACKAGE_LIST);
		intent.putExtra("list", packages);
		intent.putExtra("myAdList", myAdList);
		intent.putExtra("myVipState", isVip);
		intent.putExtra("opencount", e);
		sendBroadcast(intent);
	}

	private void onAdvertisePackageBought(ConsumePackage pack) {
		Intent intent = new Intent();
		if(pack != null) {
			intent.setAction(Events.NOTIFY_UI_BUY_ADVERTISE_PACKAGE_SUCCESS);
			intent.putExtra("detail", pack);
		} else {
			intent.setAction(Events.NOTIFY_UI_BUY_ADVERTISE_PACKAGE_FAIL);
		}
		sendBroadcast(intent);
	}

	private void onSubscriptionPackageListLoaded(ArrayList<ConsumePackage> list, String people, String exitredtime, ArrayList<ConsumePackage> mySubList, String e) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_SUBSCRIPTION_PACKAGE_LIST);
		intent.putExtra("list", list);
		intent.putExtra("exipredtime", exitredtime);
		intent.putExtra("people", people);
		intent.putExtra("mySubList", mySubList);
		intent.putExtra("opencount", e);
		sendBroadcast(intent);
	}

	private void onSubscribeUserResult(int status, String to, String people) {

		Intent intent = new Intent();
		switch (status) {
		case 0:
			// Both favorite tables are marked "to" for the subscribed user.
			App.dbUtil.updateFavoriteToMe_sub(to, "to");
			App.dbUtil.updateFavoriteToUser_sub(to, "to");
			intent.setAction(Events.NOTIFY_UI_SUBSCRIBE_USER_SUCCESS);
			intent.putExtra("jid", to);
			intent.putExtra("people", people);
			break;
		case 407:
		case 408:
		case 409:
			intent.setAction(Events.NOTIFY_UI_SUBSCRIBE_USER_FAIL);
			intent.putExtra("code", status);
			break;
		}
		sendBroadcast(intent);
	}

	private DateRecords pendingDateRecord;
	private DateRecords currentDateRecord;

	private boolean chatEnterInProgress;
	private boolean finishActivityPending;// 延迟执行关闭界面操作，
	private String pendingJid;

	private void onPresenceReceived(String from, String show, DateRecords date) {
		Intent intent = new Intent(Events.NOTIFY_UI_RECEIVE_PRESENCE);
		// show must be non-null. Only "online" raises the notification.
		if (show.equals("online")) {
			currentDateRecord = date;
			// The same notification id is used for every online presence.
			int currentId = -2073947342;

			DialogParam dialog = new DialogParam();
			dialog.setDialogStyle(6);
			dialog.setDateRecord(date);
			
			String message = buildDialogText(6, dialog);
			
			// Removing 8 first means the delayed 8 fires 2000 ms after the latest online presence,
			// not after each one.
			handler.removeMessages(8);
			showNotification(currentId,message,false, null);
			handler.sendEmptyMessageDelayed(8, 2000);
			intent.putExtra("state", true);
			intent.putExtra("jid", from);
		} else {
			intent.putExtra("state", false);
			intent.putExtra("jid", from);
		}
		sendBroadcast(intent);
	}

	/**
	 * Runs under the service lock, so chatEnterInProgress and pendingDateRecord are changed by one
	 * result at a time. The early returns below skip the reset of chatRoomEnterRequested at the
	 * end.
	 */
	private synchronized void onEnterChatroomResult(int deviceStatus, int status, DateRecords date) {
		Intent intent = new Intent();
		switch (status) {
		case 0:
			// Drops any queued 13 so at most one is pending.
			handler.removeMessages(13);
			handler.sendEmptyMessage(13);

			if(!StringUtil.isEmpty(date.getJid())){
				ChatHistoryManager.getChatHistoryManager().insertNewChatHistory(date);
				// 10*60*1000 = 600000 ms, ten minutes after entering.
				handler.sendEmptyMessageDelayed(10086, 10*60*1000);
				
				int successDateTime = AccountManager.getSuccessDateTime();
				// The count moves only from 0 to 1, so the first-date flag is set once and later
				// successes leave both values unchanged.
				if(successDateTime == 0){
					AccountManager.setFirstDateState(true);
					AccountManager.setSuccessDateTime(successDateTime + 1);
				}
			}

			intent.setAction(Events.NOTIFY_UI_ENTER_CHATROOM_SUCCESS);
			intent.putExtra("info", date);
			sendBroadcast(intent);
			// A UI cancel still gets the success broadcast, but stops here without opening or
			// finishing any screen. The flag is consumed.
			if(App.isUICancelEnterChatroomRequest) {
				App.isUICancelEnterChatroomRequest = false;
				return;
			}
			int size = App.myActivities.size();
			// No chat screen exists and none is being opened. An explicit request opens one
			// through message 22.
			if(!chatEnterInProgress && ChatMain.instance == null) {
				if(chatRoomEnterRequested) {
					// Set before posting 22, so a second success that arrives before ChatMain
					// exists is parked in pendingDateRecord instead of opening another screen.
					chatEnterInProgress = true;
					android.os.Message message = handler.obtainMessage(22);
					message.obj = date;
					handler.sendMessage(message);
				} else if (date.getJid() != null && date.getJid().length() > 0) {
					DialogParam dialogParam = new DialogParam();
					dialogParam.setDateRecord(date);
					dialogParam.setDialogStyle(10);
				}
			} else {
				// Keep the record while the chat screen is still being opened or not yet listening
				if(chatEnterInProgress || !ChatMain.instance.isReceiverRegister) {
					pendingDateRecord = date;
					// While the screen is still opening, only the newest record is kept; earlier
					// ones are overwritten.
					if(chatEnterInProgress) {
						return;
					}
				}

				// Requires myActivities to hold at least one entry, since size - 1 is read
				// directly.
				if(!App.myActivities.get(size - 1).name.equals("ChatMain")) {
					if(date.getJid() != null && date.getJid().length() > 0) {
						DialogParam dialogParam = new DialogParam();
						dialogParam.setDateRecord(date);
						dialogParam.setDialogStyle(10);
					}
				} else {
					// Removing any queued 25 first means results arriving within 200 ms collapse
					// into one delivery carrying the latest record.
					handler.removeMessages(25);
					android.os.Message message = handler.obtainMessage(25);
					message.obj = date;
					handler.sendMessageDelayed(message, 200);
				}
			}

			// One-shot flag. It is cleared even when nothing is finished. The top activity is
			// finished only if it is neither ChatMain nor HomeActivity and a ChatMain instance
			// exists.
			if(finishActivityPending) {
				finishActivityPending = false;
				if(size > 0){
				if(!App.myActivities.get(size - 1).name.equals("ChatMain")&&
					!App.myActivities.get(size - 1).name.equals("HomeActivity")) {
					if (ChatMain.instance!=null) {
							(App.myActivities.get(size - 1)).finish();
					}
				}
				}
			}
			break;

		case 402:
		case 403:
		case 404:
			intent.setAction(Events.NOTIFY_UI_ENTER_CHATROOM_FAIL);
			intent.putExtra("code", status);
			sendBroadcast(intent);
			// Failure clears the cancel flag so it cannot swallow a later success.
			App.isUICancelEnterChatroomRequest = false;
			if(status == 404) {
				handler.sendEmptyMessage(17);
			} else if(status == 403){
				android.os.Message message = handler.obtainMessage(6);
				message.arg1 = status;
				handler.sendMessage(message);
			}
			break;
		default:
			break;
		}	
		chatRoomEnterRequested = false;
	}

	private void onCommonTipsReceived(ArrayList<String> tips,boolean tag) {
		Intent intent = new Intent();
		if(tag){
			intent.setAction(Events.NOTIFY_UI_RECEIVE_THE_COMMON_TIPS);
		}else{
			intent.setAction(Events.NOTIFY_UI_RECEIVE_THE_STRIKE_TIPS);

		}
		intent.putExtra("list", tips);

		sendBroadcast(intent);
	}

	private void onCurrentBuyPropsInfo(ArrayList<Prop> propItem, Prop curProp, int count, boolean isEnough) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_CURRENT_BUY_PROPS_INFO);

		intent.putExtra("list", propItem);
		intent.putExtra("curprop", curProp);
		intent.putExtra("propBuyCount", count);
		intent.putExtra("canbuy", isEnough);
		sendBroadcast(intent);
	}

	private void onMyPropsListLoaded(ArrayList<Prop> propList, int currentCount) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_MY_PROPS_LIST);
		intent.putExtra("list", propList);
		intent.putExtra("propSubscribecount", currentCount);
		sendBroadcast(intent);
	}

	private GoldAwardHttpRqWrap goldAwardRequest;

	private GoldAwardHttpRqWrap buildGoldAwardRequest(String type) {
		GoldAwardHttpRqWrap rqWrap = new GoldAwardHttpRqWrap();
		rqWrap.setToken(App.myAccount.getToken());
		rqWrap.setUsername(App.myVcard.getJid());
		rqWrap.setType(type);
		if(type.equals("10002")){
			// For "10002" the index is the current photo count, e.g. 3 photos gives index 3.
			rqWrap.setIndex(App.myVcard.getPhotos().size());
		}

		return rqWrap;
	}

	private void requestGoldAward(final GoldAwardHttpRqWrap request) {

		HttpDataAsynHelper.requestGoldAward(request, new HttpDataAsynHelper.Callback() {

			@Override
			public void onSuccess(HttpResultWrap resultWrap) {
				GetSystemAwardResult result = (GetSystemAwardResult) resultWrap;
				onGoldAwardResult(result);
			}

			@Override
			public void onSuccess(Bundle bundle) {
			}

			@Override
			public void onError(Exception exception) {
			}
		});
	}

	private void onGoldAwardResult(GetSystemAwardResult result) {
		// Type "10002" with index 0, while a request is held, clears the held request and returns
		// without any message or broadcast.
		if(result.getRequestData().getType().equals("10002") && result.getIndex() == 0 && goldAwardRequest != null){
			goldAwardRequest = null;
			return ;
		}
		if (result.getRequestData() == null) {
				return;
		}
		try {
			int type = result.getRequestData().type2Int();
			android.os.Message message = handler.obtainMessage();
			message.what=1;
			message.arg1 = type;
		
			
			// A null or non-numeric gold value throws here. The catch then skips the message and
			// the gift popup, but the broadcast below is still sent.
			int goldNum = Integer.parseInt(result.getGold());
			// Only positive gold posts message 1, with arg1 set to the numeric request type.
			if(goldNum > 0){
				message.obj = result.getGold();
				handler.sendMessage(message);
			}
			
			if(result.getRequestData().getType().equals("10003")&&goldNum > 0){
				showSystemGiveGold(goldNum+"", null, 4);
			}
			// "10017" shows the popup whatever the gold amount, passing the prop id as well.
			if(result.getRequestData().getType().equals("10017")){
				if(StringUtil.isEmpty(result.getPropid())){
					result.getGold();
				}
				showSystemGiveGold(result.getGold(), result.getPropid(), 4);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	    
		sendBroadcast(new Intent(Events.NOTIFY_UI_RECEIVE_GOLD_AWARD));
	}

	private MissionAwardHttpRqWrap buildMissionAwardRequest(String type, String taskId) {
		MissionAwardHttpRqWrap rqWrap = new MissionAwardHttpRqWrap();
		rqWrap.setToken(App.myAccount.getToken());
		rqWrap.setUsername(App.myVcard.getJid());
		rqWrap.setId(taskId);
		rqWrap.setType(type);
		return rqWrap;
	}

	private MissionAwardHttpRqWrap buildNormalMissionAwardRequest(boolean normal, String id) {
		MissionAwardHttpRqWrap rqWrap = new MissionAwardHttpRqWrap();
		rqWrap.setToken(App.myAccount.getToken());
		rqWrap.setUsername(App.myVcard.getJid());
		rqWrap.setId(id);

		rqWrap.setNormal(normal);

		return rqWrap;
	}

	private void requestMissionAward(final MissionAwardHttpRqWrap request) {

		HttpDataAsynHelper.requestMissionAward(request, new HttpDataAsynHelper.Callback() {

			@Override
			public void onSuccess(HttpResultWrap resultWrap) {
				GetMissionAwardResult result = (GetMissionAwardResult) resultWrap;
				onMissionAwardResult(result);
			}

			@Override 
			public void onError(Exception exception) {
				// Writes the exception and every nested cause into one text, so the user log holds
				// the whole chain.
				StringWriter writer = new StringWriter();    
				PrintWriter printWriter = new PrintWriter(writer);    
				exception.printStackTrace(printWriter);  
				Throwable cause = exception.getCause();  
				while(cause!=null){  
					cause.printStackTrace(printWriter);  
					cause=cause.getCause();  
				}  
				printWriter.close();  

				FileUtil.saveUserLog("任务领取的HTTP请求失败###"+writer.toString());
			}

			@Override
			public void onSuccess(Bundle bundle) {
			}
		});
	}

	private void onMissionAwardResult(final GetMissionAwardResult result) {
		missionAwardResult = result;
		// Result codes map to handler messages. The reward check below runs regardless of the
		// code.
		if(result.getResultCode()==613) {
			handler.sendEmptyMessage(31);
		} else if(result.getResultCode() == 621 || result.getResultCode() == 622) {
			handler.sendEmptyMessage(77);
		} else if(result.getResultCode()==623) {
			handler.sendEmptyMessage(78);
		} else if(result.getResultCode()==624) {
			handler.sendEmptyMessage(79);
		}
		// No reward fields at all counts as a task completion. The counter is incremented and no
		// award broadcast is sent.
		if(result.getGold()==null &&
				result.getGlamour() == null &&result.getExp() == null&& result.getJindou() == null){
			sendBroadcast(new Intent(Events.NOTIFY_UI_GET_TASKCOMPLETE_RESULT));
			
			int taskcompletecount = App.settings.getInt("taskcompletecount", 0);
			taskcompletecount++;
			App.settings.edit().putInt("taskcompletecount", taskcompletecount).commit();
			return ;
		}

		try {
			result.getGold();
			result.getExp();
			result.getGlamour();
		} catch (Exception e) {
			e.printStackTrace();
		}

		Intent intent = new Intent(Events.NOTIFY_UI_RECEIVE_MISSION_AWARD);
		intent.putExtra("gold", result.getGold());
		intent.putExtra("jindou", result.getJindou());
		intent.putExtra("glamour", result.getGlamour());
		intent.putExtra("exp", result.getExp());
		sendBroadcast(intent);

		// A result carrying any reward decrements the same counter after broadcasting.
		int taskcompletecount = App.settings.getInt("taskcompletecount", 0);
		taskcompletecount--;
		App.settings.edit().putInt("taskcompletecount", taskcompletecount).commit();


		FileUtil.saveUserLog("任务领取的HTTP请求成功###" + result.getResultCode() + "--->" + result.toString());

	}




	private void requestVAuthentication(String jid, String token, String message, String signature) {
		adapter.xmppRequestVAuthetication(jid, token, message, signature);
	}

}
