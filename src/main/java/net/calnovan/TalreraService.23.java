package net.calnovan;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.FileObserver;
import android.os.IBinder;
import android.util.Log;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.alutils.downloader.AlDownLoadManager;
import com.elvavan.cnmeach.common.util.image.AsyncTask;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.piazza.Tweet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;
import net.dalrira.ALMedal;
import net.dalrira.Ball;
import net.dalrira.DateRecords;
import net.dalrira.DialogParam;
import net.dalrira.Gifts;
import net.dalrira.GoldEgg;
import net.dalrira.Praise;
import net.dalrira.Stone;

public class TalreraService extends Service implements XmppEventsListener {
	/**
	 * Shared plaza feed. Pinned tweets stay outside it, in userTopTweet and systemTopTweet, until
	 * a newer pin replaces them.
	 */
	public static Vector<Tweet> tweets = new Vector<Tweet>();
	public static Tweet userTopTweet;
	public static Tweet systemTopTweet;
	private Runnable fastDatingTickTask;
	private Vector<PlazaCallBack> plazaCallBacks;

	private ClickPointThread clickPointThread;
	private String sessionToken;
	private final String appKey;
	private final String c2sPingJid;
	public static XmppAdapter adapter;

	/**
	 * Compared against getAvailaleSize() each time a file is created under the observed path.
	 */
	public static int MIN_CACHE_COUNT = 1;

	public interface PlazaCallBack {
		public void onPlazaJxaTweetlist(ArrayList<Tweet> tweetList,
				int currentPage, boolean refresh, boolean forward);

		public void onPlazaJxaTweetlistForOrg(ArrayList<Tweet> tweetList,
				int currentPage, boolean refresh, boolean forward);
		
		public void onPlazaJxaViewTweetlistForOrg(ArrayList<Tweet> tweetList,
				int currentPage, boolean refresh, boolean forward);

		public void onOrganizationIsNull();

		public void onOrganizationJoinSuccess();

		public void onOrganizationViewIsNull();

		public void onPlazaJxaGetTweetlistFail(final String jsonstr);

		public void onPlazaJxaNewmessageForOrg(Tweet tweet, final boolean forward);
		
		public void onPlazaJxaPublishForOrg(boolean result, String tmporgtid);

        public void onPlazaJxaNewmessage(Tweet tweet, final boolean forward);

		public void onPlazaJxaPublish(boolean result, String tmptid);

        public void onPlazaJxaHide(int tweetId);

		public void onPlazaJxaHideForOrg(int tweetId);

		public void onPlazaJxaExitForOrg();

		public void onPlazaJxaExit();

        public void onPlazaPraiseVoiceResult(int result, String voiceid, String desc);

		public void onRedPacket(GoldEgg egg);

		public void onAddOrganizationBlackList(int seqid, final String jsonstr);

		public void onOrganizationShutUp(int seqid, final String jsonstr);

		public void onOtherNewMessage();

		public void onOtherNewMessageForOrg();

		public void onOtherNewViewMessageForOrg();

		public void onTopMessageChange();

		public void onTopMessageChangeForOrg();

		public void onTopMessageChangeForViewOrg();
		
		public void onSendFlowerSuccess(int code, String toId, Tweet tweet);

		public void onPlazaJxaViewExitForOrg();

		public void onPlazaJxaViewNewmessageForOrg(Tweet model,
				boolean display_newmessage_indicator);

		public void onPlazaJxaViewPublishForOrg(boolean result, String tmptid);

		public void onPlazaJxaViewHideForOrg(int tweetid);
		
		public void onGetInvicationResult(final int result);
		
		public void onGoldEgg(GoldEgg egg);
		
		public void plazaMagicsAnimationEnd();

        public void onGetHotVoiceMessageToPlaza(int maxid, int seconds, int voiceid);
	}

	public static interface LeftMenuCallBack {
		public void NOTIFY_UI_LOGIN_SUCCESS();

		public void NOTIFY_UI_GET_MY_INFOMATION();

		public void NOTIFY_UI_RECEIVE_NEW_MESSAGE();

		public void NOTIFY_UI_RECEIVE_SYSTEM_MESSAGE();

		public void NOTIFY_UI_NEW_INVITING_REQUEST_REMOVED();

		public void NOTIFY_UI_NEW_INVITING_REQUEST_ARRIVED();

		public void NOTIFY_UI_RECEIVE_HYDRANGEA_BALL();
		
		public void NOTIFY_UI_RECEIVE_HYDRANGEA_BALL_MSG();

		public void NOTIFY_UI_REFUSH_ACTIVITY_INFO();

		public void NOTIFY_UI_SHOW_LEFT_MENU_AD_BANNER();

		public void NOTIFY_UI_THE_APPRENTICE_BEG_COUNT_RECEIVED();

		public void NOTIFY_UI_GET_TASKCOMPLETE_RESULT();

		public void NOTIFY_UI_RECEIVE_LEAVE_MESSAGE();

		public void NOTIFY_UI_RECEIVE_FAVOTITE_MESSAGE();

		public void NOTIFY_UI_RECEIVE_SECRETARY_NEW_MESSAGE();

		public void NOTIFY_UI_LOVE_BALL_BOOM();

		public void ACTION_REQUEST_UPLOAD_MY_INFOMATION();

		public void ACTION_TAKEOFF_GOLD();

		public void ACTION_PAGE_OPENED(int pagenum);
		
		public void NOTIFY_UI_ORGANIZATION_INFOR();
		
		public void NOTIFY_UI_HYDRANGEA_BALL_IS_PICK_UP_MSG();

		public void notifyUiNewLightHonor();
	}

	public static interface ActivityCallBack {
		public void versionUpdate();
	}

	/**
	 * 登录奖励的回调
	 */
	public static interface LoginAwardCallBack {
		public void showLoginAward();
	}

	private void handleUserList(ArrayList<User> arrayList, String key) {
	}

	private void handleGiftResult(int result,Gifts gift){
		
	}
	
    private void handleCountUpdate(String type, int value) {

	}

    private void handleValueUpdate(String type, int value) {

	}

	private void setSomeFlag(boolean screenLocked) {

	}

	/**
	 * 将tweet放到合适的位置
	 */
	private int placeTweet(Tweet tweet, boolean fast) {
		// Returns 1 when the tweet became a pinned tweet, 0 when it was added to the feed, and -1
		// when it is null or already in the feed.
		if (tweet != null) {
			// Only a topmost value of exactly "1" counts as pinned; null or any other value sends
			// the tweet down the normal feed path.
			boolean hasTopTweetInTweets = !StringUtil.isNull(tweet.getTopmost()) && tweet.getTopmost().equals("1");
				if (hasTopTweetInTweets) {
					if (!StringUtil.isNull(tweet.getType())) {
						// Type "0" is the user pin slot. Any other type, and a missing type (the
						// branch at 253), goes to the system pin slot.
						if (tweet.getType().equals("0")) {
							// 插入用户置顶
							if (userTopTweet != null) {
								// The replaced user pin is demoted: topmost goes back to "0" and
								// it rejoins the feed, unless the feed already holds it.
								if (!tweets.contains(userTopTweet)) {
									userTopTweet.setTopmost("0");
									tweets.add(userTopTweet);
									
									// The feed is sorted on a copy, then cleared and refilled from
									// it, so the demoted tweet ends up in id order instead of at
									// the tail.
									Vector<Tweet> tmpTweets = new Vector<Tweet>();
									addAllTweets(tmpTweets, tweets);
									sortTweetsById(tmpTweets);
									tweets.clear();
									addAllTweets(tweets, tmpTweets);
									// Only the most recently registered callback, the last in the
									// list, is told. Nobody is told when the list is empty.
									if (plazaCallBacks.size() > 0) {
										plazaCallBacks.get(
												plazaCallBacks.size() - 1)
												.onTopMessageChange();
									}
									tmpTweets.clear();
								}
								// The new pinned tweet is held only in this field and is never
								// added to the feed.
								userTopTweet = null;
							}
							userTopTweet = tweet;
						} else {
							// 插入系统置顶
							if (systemTopTweet != null) {
								// The same demotion and re-sort as for the user pin, here for the
								// system slot.
								if (!tweets.contains(systemTopTweet)) {
									systemTopTweet.setTopmost("0");
									tweets.add(systemTopTweet);
									
									Vector<Tweet> tmpTweets = new Vector<Tweet>();
									addAllTweets(tmpTweets, tweets);
									sortTweetsById(tmpTweets);
									tweets.clear();
									addAllTweets(tweets, tmpTweets);
									if (plazaCallBacks.size() > 0) {
										plazaCallBacks.get(
												plazaCallBacks.size() - 1)
												.onTopMessageChange();
									}
									tmpTweets.clear();
								}
								systemTopTweet = null;
							}
							systemTopTweet = tweet;
						}

					} else {
						// 插入系统置顶
						if (systemTopTweet != null) {
							if (!tweets.contains(systemTopTweet)) {
								systemTopTweet.setTopmost("0");
								tweets.add(systemTopTweet);
								
								Vector<Tweet> tmpTweets = new Vector<Tweet>();
								addAllTweets(tmpTweets, tweets);
								sortTweetsById(tmpTweets);
								tweets.clear();
								addAllTweets(tweets, tmpTweets);
								if (plazaCallBacks.size() > 0) {
									plazaCallBacks.get(
											plazaCallBacks.size() - 1)
											.onTopMessageChange();
								}
								tmpTweets.clear();
							}
							systemTopTweet = null;
						}
						systemTopTweet = tweet;
					}
					return 1;
				} else {
					// Duplicates, judged by contains(), are dropped and fall through to -1. fast
					// appends to the end; otherwise the tweet goes to the front.
					if (!tweets.contains(tweet)) {
						if (fast) {
							tweets.add(tweet);
						} else {
							tweets.add(0, tweet);
						}
						return 0;
					}
				}
		}
		return -1;
	}
	
	private void notifySystemTweet(Tweet tweet){
		if(tweet == null){
			return;
		}
		String notify = tweet.getNotify();
		// Broadcasts only when notify is exactly "1"; null or any other value does nothing.
		if(notify != null && notify.equals("1")){
			sendBroadcast(new Intent(Events.ACTION_PLAZA_RECEIVE_SYSTEM_TWEET));
		}
	}



	/**
	 * States 0 and 3 count as dating; every other value does not.
	 */
	private boolean isDatingStatus(int stateValue) {
		return stateValue == 0
				|| stateValue == 3;
	}

	private void refreshContent() {
	}

	private void onFlagChanged(boolean somethingVisible) {
	}

	private void queryHydrangeaBall(Ball request) {
		adapter.xmppRequestQueryHydrangeaBall(request);
	}

	private void setUserNoteName(User user) {
		// No request is sent for a null user.
		if (user != null) {
			adapter.xmppSetNoteName(user);
		}
	}


	private void requestSetTitles(String titlesjsonstring, final boolean b) {
		adapter.xmppRequestSetTitles(titlesjsonstring, b);
	}

	/**
	 * 师父发出请求要求举行出师仪式
	 */
	private void requestApprenticeToGraduate(Intent intent) {
		// getStringExtra returns null when the intent has no "jid" extra, and that null is passed
		// on unchanged.
		final String jid = intent.getStringExtra("jid");
		adapter.xmppRequestApprenticeToGraduate(jid);
	}

	private void releaseResources() {
	}

	/**
	 * Orders tweets by ascending id. Any exception from the sort is swallowed, so the caller gets
	 * no sign that it failed.
	 */
	private void sortTweetsById(Vector<Tweet> mTweets) {
		try {
			Collections.sort(mTweets, new Comparator<Tweet>() {
				@Override
				public int compare(Tweet tweet1, Tweet tweet2) {
					if (tweet1.getId() > tweet2.getId()) {
						return 1;
					} else {
						return -1;
					}
				}
			});
		} catch (Exception e) {
		}
	}

	/**
	 * 复制Vector数据
	 */
	private void addAllTweets(@SuppressWarnings("rawtypes") Vector to_items,
			@SuppressWarnings("rawtypes") Vector from_items) {
		// A null or empty source leaves the target unchanged.
		if (from_items == null || from_items.size() == 0) {

		} else {
			if (to_items == null) {
				to_items = new Vector<Tweet>();
			}
			try {
				for (int i = 0; i < from_items.size(); i++) {
					to_items.add(from_items.get(i));
				}
			} catch (ArrayIndexOutOfBoundsException e) {
				Log.e("addAllToVector", "数组越界了");
			}
		}
	}

	
	private void startDownloads(final ArrayList<String> highPriorityQueue,
			final ArrayList<String> lowPriorityQueue) {
		// Runs on its own thread so the caller is not blocked. Every high-priority id is submitted
		// before any low-priority one.
		new Thread() {
			@Override
			public void run() {
				for (final String item : highPriorityQueue) {
					String fileId = App.getBareFileId(item);
					AlDownLoadManager.getDownloadManager().startDownload(
							TalreraService.this, fileId, true);
				}

				for (final String item : lowPriorityQueue) {
					String fileId = App.getBareFileId(item);
					AlDownLoadManager.getDownloadManager().startDownload(
							TalreraService.this, fileId, false);
				}
			}
		}.start();

	}

	private void removeItems(ArrayList<String> lowPriorityQueue) {
	}


	class BackgroundTask extends AsyncTask<Void, Void, Void> {
		TalreraService service;

		protected Void doInBackground(Void... params) {
			throw new AbstractMethodError();
		}
	}

	/**
	 * Returning null means clients cannot bind, so the service runs only when started.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}


	@Override
	public void onConnStateChange(int state) {

	}


	@Override
	public void onErrorOccurEvent(int errorCode, String message) {

	}

	@Override
	public void onGetCheckDatingStateEvent(ArrayList<DateRecords> records) {
	}

	@Override
	public void onGetEnterIntroductorStateEvent(boolean isIntroducing) {
	}

	@Override
	public void onGetExitChatRoomResultEvent(DateRecords records) {
	}

	@Override
	public void onGetKickoutByUserEvent(DateRecords records) {
	}


	@Override
	public void onGetMyAppointmentSumEvent(String jsonArrayString) {
	}

	@Override
	public void onGetMyDateRecordListEvent(ArrayList<DateRecords> list,
			ArrayList<DateRecords> list1, ArrayList<DateRecords> completedList) {

	}

	@Override
	public void onGetNewMedalActivieNoticeEvent(ALMedal medal) {
	}

	@Override
	public void onGetPeopleExitChatRoomEvent(DateRecords records) {
	}


	@Override
	public void onJxaGetMadeSincerityStone(int seqId, Stone stone) {

	}

	@Override
	public void onPresentVipResultEvent(int seqid, String tojid, String desc) {
	}

	public static String getUsbPort() {
		return "s@x$cp.j";
	}



	public String getLac() {
		return "";
	}

	public String getCellid() {
		return "";
	}

	public String getCdmaLat() {
		return "";
	}

	public String getCdmaLng() {
		return "";
	}



	private void showDialog(DialogParam dialog) {
	}

	class SDCardListener extends FileObserver {
		private String path;

		public SDCardListener(String path, int mask) {
			super(path, mask);
		}

		public SDCardListener(String path) {
			super(path);
			this.path = path;
		}

		@Override
		public void onEvent(int event, String path) {
			// Masking with ALL_EVENTS removes flag bits such as IN_ISDIR, so the switch can match
			// the plain event codes.
			event = event & FileObserver.ALL_EVENTS;
			switch (event) {
			case FileObserver.CREATE: {
				// Free space is checked only when a file is created.
				if (TalreraService.this.getAvailaleSize() < MIN_CACHE_COUNT) {
					// 存储空间不足的提示
					MyToastUtil
							.getInstance()
							.showToastOnCenter(
									TalreraService.this
											.getString(2131628056));
				}
			}
			}
		}
	}

	private void prepareSession() {

	}

	private void setSoundEnabled(boolean enabled) {
	}

	private void resetState2() {
	}

	private void recordEvent(String eventName, String eventLabel) {
	}

	public void handleGetUserGivePraiseEvent(Praise p, String json_string) {
	}

	private class DatingMatchesBroadcastReceiver extends BroadcastReceiver {

		/**
		 * Must list the same actions that onReceive tests for. An action missing here never
		 * reaches the receiver.
		 */
		public IntentFilter createIntentFilter() {
			final IntentFilter filter = new IntentFilter();
			filter.addAction("talrera_molove_cn_action_request_dating_profile");
			filter.addAction("talrera_molove_cn_action_request_save_dating_profile");
			return filter;
		}

		@Override
		public void onReceive(final Context context, final Intent intent) {
			final String action = intent.getAction();
			// A null action, or any action other than the two below, is ignored.
			if (action != null) {
				if (action.equals("talrera_molove_cn_action_request_dating_profile")) {
					TalreraService.this.requestDatingProfile(intent);
				}
				else if(action.equals("talrera_molove_cn_action_request_save_dating_profile")){
					TalreraService.this.saveDatingProfile(intent);
				}
			}
		}
	}
}
