/*
 * Hosts the contact list view and keeps it in step with outside signals. A broadcast switches the
 * list between newest and hottest order. An RxBus stream of coin-gift results updates the
 * database, reloads the list and saves a gift message. An EventBus event fills in the group count.
 * onCreateView must run first, because it inflates the root view, stores the activity and runs
 * init then initUI, which set the fields every other callback uses. The coin-gift subscription is
 * kept only while the fragment is visible to the user, and each loadFriends call here is made
 * while holding the friend layout's monitor.
 */
package com.elvavan.cnmeach.module.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseFragment;
import com.elvavan.cnmeach.common.base.EventType;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.util.ChatHistoryManager;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.module.chat.view.ChatFriendItemLayout;
import com.talrera.lib.utils.RxBus;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Date;

import net.dalrira.DateRecords;
import net.dalrira.GiveCoinsEvent;
import net.dalrira.Message;
import net.calnovan.IQSender;

/**
 * 联系人列表页
 *
 */
public class FriendFragment extends BaseFragment {
	private ChatFriendItemLayout friendLayout;
	private View rootView2;
	private Disposable giveCoinsSubscription;
	
	/**
	 * Both subscribing and observing on the main thread means loadCoinsState runs on the UI
	 * thread, where it can show toasts and touch the layout. Each call overwrites the stored
	 * Disposable, and setUserVisibleHint calls this every time the fragment becomes visible.
	 */
	private void subscribeGiveCoinsEvent() {
		giveCoinsSubscription = RxBus.getPublishData(GiveCoinsEvent.class)
				.subscribeOn(AndroidSchedulers.mainThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(giveCoins -> loadCoinsState((GiveCoinsEvent)giveCoins));
	}

	private void registerMenuReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.elvavan.cnmeach.FRIEND_FRAGMENT_MENU_ACTION");
		getActivity().registerReceiver(menuReceiver, filter);
	}

	/**
	 * The order flips only when the requested order differs from the current one. For example,
	 * type 2 while isOrderByHot is false sets it true, reloads and hides the index bar, while a
	 * second type 2 returns at once. A missing extra counts as type 1 (newest).
	 */
	private BroadcastReceiver menuReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.elvavan.cnmeach.FRIEND_FRAGMENT_MENU_ACTION")) {
				// Holding the layout's monitor keeps the flag change and reload from interleaving
				// with the other loadFriends calls in this class.
				synchronized (friendLayout) {
					//type=1 最新 type=2 最热
					int type = intent.getIntExtra("type", 1);
					if(type == 2) {//最热
						if(friendLayout.isOrderByHot) return;
					} else {//最新
						if(!friendLayout.isOrderByHot) return;
					}
					friendLayout.isOrderByHot = !friendLayout.isOrderByHot;
					friendLayout.isGotoFirstRequest = true;
					// 加载联系人
					friendLayout.loadFriends();
					// 刷新导航按钮
					if (friendLayout.isOrderByHot) {
						friendLayout.indexBar.setVisibility(View.GONE);
					} else {
						friendLayout.indexBar.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	};

	@Override
	public void init() {
		registerMenuReceiver();
	}

	@Override
	public void initUI() {
		// rootView2 comes from onCreateView, and mActivity is handed to the layout before
		// initDialog is called.
		friendLayout = (ChatFriendItemLayout) rootView2.findViewById(R.id.chatfriendlayoutintaball);
		friendLayout.mActivity = mActivity;
		friendLayout.initDialog();
	}

	@Override
	public void setListener() {

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 赠送银币成功后保存一条赠送消息
	 *
	 */
	private void sendGiveCoinsMessage(String jid,String jindou) {
		// There are two paths. If the jid has a dating record, a type-53 message naming that
		// record's nick is saved, but only while ChatMain.instance is null. Otherwise the layout's
		// stored giveCoinsUser is used, and the message is saved, added to chat history and the
		// unread flag cleared. With jindou "10" the body reads "你已经成功赠送10银币给" followed by the
		// nick.
		String body = "";
		if (App.getDatingRecordFromTaskList(jid) != null) {
			// When ChatMain.instance is set, this path writes nothing at all.
			if (ChatMain.instance == null) {
				DateRecords records = App.getDatingRecordFromTaskList(jid);
				Message chatEntity = new Message();
				chatEntity.setType(53);
				body = "你已经成功赠送" +jindou+"银币给"+ records.getNick();
				chatEntity.setBody(body);
				chatEntity.setGivecoins_state("0");
				if (jid != null) {
					chatEntity.setJid(jid);
					chatEntity.setTo(jid);
					chatEntity.setToNick(records.getNick());
				}
				chatEntity.setFrom(App.myVcard.getJid());
				chatEntity.setFromNick(records.getNick());
				chatEntity.setDate(new Date(System.currentTimeMillis()));
				chatEntity.setDisplayed(true);
				App.reorderDatingTaskByLastMsg(
						App.getDatingRecordFromTaskList(jid), chatEntity);
				App.dbUtil.saveDateRecordMessage(chatEntity);

				// The record's last-message time is taken from the saved message, and the task
				// order is rebuilt again with it.
				records.setLastMsgTime(chatEntity.getTime().getTime());
				App.reorderDatingTaskByLastMsg(records, chatEntity);
			}
		} else {
			// Without a stored gift target in the layout, nothing is saved for a jid that has no
			// dating record.
			if (friendLayout.giveCoinsUser == null) {
				return;
			}
			String nick = friendLayout.giveCoinsUser.getNick();
			friendLayout.giveCoinsUser.getSex();
			Message message = new Message();
			message.setType(53);
			body = "你已经成功赠送" +jindou+"银币给"+ friendLayout.giveCoinsUser.getNick();
			message.setBody(body);
			message.setGivecoins_state("0");
			if (jid != null) {
				message.setJid(jid);
				message.setTo(jid);
				message.setToNick(nick);
			}
			message.setFrom(App.myVcard.getJid());
			message.setFromNick(nick);
			message.setDate(new Date(System.currentTimeMillis()));
			message.setDisplayed(true);
			message.setFromAvatar(friendLayout.giveCoinsUser.getImageFileId());

			App.dbUtil.saveDateRecordMessage(message);
			// Only this path also inserts the message into the chat history.
			ChatHistoryManager.getChatHistoryManager()
					.insertNewChatHistoryByMe(message, 0);
			App.setDatingTaskUnreadMsg(jid, false);
			DateRecords records = App.getDatingRecordFromTaskList(jid);
			if(records!=null){
				records.setLastMsgTime(message.getTime().getTime());
				App.reorderDatingTaskByLastMsg(records, message);
			}
		}
	}

	public void loadCoinsState(GiveCoinsEvent event) {
		// Code 0 is success; any other code only shows codeDesc as a toast.
		if (event.code == 0) {
			MyToastUtil.getInstance().showToastOnCenter("赠送成功");

			String sayHiPartJid = event.destuser;
			
			
			// destuser is normalized to a jid: "12345" becomes "12345@mk", "12345@mk" stays as is,
			// and an empty or null value passes through unchanged.
			if(!TextUtils.isEmpty(sayHiPartJid)) {
				if(!event.destuser.contains("@mk")) {
					sayHiPartJid = (event.destuser+"@mk");
				}
			}
			
			// The current time is written as the coin state before the list reload and before the
			// gift message is saved.
			App.dbUtil.updateFavoriteForCoinsState(sayHiPartJid,
					String.valueOf(System.currentTimeMillis()));
			if (friendLayout != null) {
				synchronized (friendLayout) {
					friendLayout
							.loadFriends();
				}
			}
			
			sendGiveCoinsMessage(sayHiPartJid,event.jindou);
			
		} else {
			MyToastUtil.getInstance().showToastOnCenter(
					event.codeDesc);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView2 = inflater.inflate(R.layout.friend_fragment, null);
		mActivity = (TitleBarActivity) getActivity();
		// The guard avoids a second registration when the view is recreated while the same
		// fragment instance survives.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		init();
		initUI();

		return rootView2;
	}

	@Override
	public void destroy() {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// menuReceiver is set at declaration and never reassigned. It is unregistered through
		// mActivity, the same activity it was registered on in onCreateView.
		if (menuReceiver != null) {
			mActivity.unregisterReceiver(menuReceiver);
		}
		EventBus.getDefault().unregister(this);
		// This releases the subscription when the fragment is destroyed while still visible.
		if (giveCoinsSubscription != null) {
			RxBus.unSubscibe(GiveCoinsEvent.class, giveCoinsSubscription);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	public void onEventMainThread(EventType.GetGroupNumsEvent event) {
		// For groupNum 3 the title becomes "群组(3)".
		if (friendLayout.tv_group_title != null) {
			String groups = "群组";
			groups += "(" + event.groupNum + ")";
			friendLayout.tv_group_title.setText(groups);
		}
	}

	@Override
	public String getFragmentTag() {
		return null;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The group count is requested again on every resume.
		IQSender.requestGroupNum();
		friendLayout.onFriendSelected();
	}

	@Override
	public void onStart() {
		super.onStart();
		if (friendLayout != null) {
			friendLayout.refreshNumbers();
		}
	}

	@Override
	public void onUpdateRequest() {
		if (friendLayout != null) {
			synchronized (friendLayout) {
				this.friendLayout
						.loadFriends();
			}
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// setUserVisibleHint can be called before onCreateView, so the post to friendLayout sits
		// inside a try, and any exception is only printed.
		if (isVisibleToUser) {
			// subscribe
			subscribeGiveCoinsEvent();
			try {
				friendLayout.post(() -> friendLayout.redpacket());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// unsubscribe
			if (giveCoinsSubscription != null) {
				RxBus.unSubscibe(GiveCoinsEvent.class, giveCoinsSubscription);
			}
		}

	}

}
