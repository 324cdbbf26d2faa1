/*
 * Hosts the chat history list and refreshes it from two broadcasts, from onUpdateRequest and from
 * onResume. onCreateView inflates the layout, registers the receiver and binds the list in that
 * order, so chatList exists before any broadcast is handled. The receiver is unregistered in
 * onDestroy through the same activity.
 */
package com.elvavan.cnmeach.module.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseFragment;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.module.chat.view.ChatListView;

/**
 * 聊天记录列表页
 * 
 */
public class MsgFragment extends BaseFragment {
	private ChatListView chatList;
	private View rootView3;
	/**
	 * onResume refreshes the list only when this is false.
	 */
	boolean initialized=true;

	private void registerActionReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.elvavan.cnmeach.MSG_FRAGMENT_SHAKE_ACTION");
		filter.addAction("com.elvavan.cnmeach.MSG_FRAGMENT_NOCHAT_ACTION");
		getActivity().registerReceiver(actionReceiver, filter);
	}

	private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The "bool" extra, false if absent, is passed to refreshAdapter as undisplayedOnly.
			if (action.equals("com.elvavan.cnmeach.MSG_FRAGMENT_SHAKE_ACTION")) {
				boolean undisplayedOnly = intent.getBooleanExtra("bool", false);
				chatList.refreshAdapter(undisplayedOnly);
			} else if (action
					.equals("com.elvavan.cnmeach.MSG_FRAGMENT_NOCHAT_ACTION")) {
				// The no-chat action passes true to noChatHistory.
				chatList.noChatHistory(true);
			}
		}
	};

	@Override
	public void init() {
		registerActionReceiver();
	}

	@Override
	public void initUI() {
		chatList = (ChatListView) rootView3.findViewById(R.id.chatlistlayout);
		// mActivity must be set on the list before initChatHistory runs.
		chatList.mActivity = mActivity;
		chatList.initChatHistory();
	}

	@Override
	public void onUpdateRequest() {
		if (chatList != null) {
			// Only this refresh holds the list's monitor, while the broadcast and onResume
			// refreshes do not.
			synchronized (chatList) {
				chatList.refreshAdapter(false);
			}
		}
	}

	@Override
	public void setListener() {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView3 = inflater.inflate(R.layout.msg_fragment, null);
		mActivity = (TitleBarActivity) getActivity();
		init();
		initUI();
		return rootView3;
	}

	@Override
	public void destroy() {

	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (actionReceiver != null) {
			// actionReceiver is never reassigned, so it is always unregistered here.
			mActivity.unregisterReceiver(actionReceiver);
		}
	}

	@Override
	public String getFragmentTag() {
		return null;
	}
	@Override
	public void onResume() {
		super.onResume();
		if(chatList != null&&!initialized){
			chatList.refreshAdapter(false);
		}
	}
}
