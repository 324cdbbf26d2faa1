/*
 * Hosts two pages, conversations and friends, in a pager with a pair of tab labels above it. Tab
 * clicks and page swipes both end in showTab, which keeps currentTab and the selected labels in
 * step; a tab click also asks the newly shown page to refresh. Update requests and XMPP events go
 * only to the page currentTab names. onCreateView fixes the order: init creates both child
 * fragments before initUI hands them to the adapter, and setListener needs the views initUI found.
 */
package com.elvavan.cnmeach.module.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import net.calnovan.ALXmppEvent;

/**
 * 消息页：会话（MsgFragment）和好友（FriendFragment）两个分页
 */
public class ChatFriendFragment extends BaseFragment {

	/** 0 会话, 1 好友 */
	public int currentTab = 0;
	private ViewPager pager;
	private TextView msgTab;
	private TextView friendTab;
	private MsgFragment msgFragment;
	private FriendFragment friendFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.chat_friend_fragment, container, false);
		init();
		initUI();
		setListener();
		return rootView;
	}

	@Override
	public void init() {
		msgFragment = new MsgFragment();
		friendFragment = new FriendFragment();
	}

	@Override
	public void initUI() {
		msgTab = (TextView) rootView.findViewById(R.id.chat_tab_msg);
		friendTab = (TextView) rootView.findViewById(R.id.chat_tab_friend);
		pager = (ViewPager) rootView.findViewById(R.id.chat_friend_pager);
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(msgFragment);
		fragments.add(friendFragment);
		// The child fragment manager ties the two pages' lifecycle to this fragment rather than to
		// the activity.
		pager.setAdapter(new ChatFragmentAdapter(getChildFragmentManager(), fragments));
		// currentTab may already hold a choice made through onTabChanged before the view existed;
		// it is applied here without scrolling.
		pager.setCurrentItem(currentTab, false);
		showTab(currentTab);
	}

	@Override
	public void setListener() {
		msgTab.setOnClickListener(this);
		friendTab.setOnClickListener(this);
		// A swipe only updates the labels and currentTab; unlike a tab click it does not call
		// onUpdateRequest.
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showTab(position);
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == msgTab) {
			onTabChanged(0);
		} else if (v == friendTab) {
			onTabChanged(1);
		}
	}

	private void showTab(int tab) {
		currentTab = tab;
		msgTab.setSelected(tab == 0);
		friendTab.setSelected(tab == 1);
	}

	/** 切换到会话(0)或好友(1)分页; the page chosen shows what is kept now */
	public void onTabChanged(int tab) {
		// Before onCreateView the pager is null, so the choice is only kept in currentTab and
		// initUI applies it later.
		if (pager == null) {
			currentTab = tab;
			return;
		}
		pager.setCurrentItem(tab, false);
		showTab(tab);
		onUpdateRequest();
	}

	/** 摇一摇：会话列表只显示未读（true）或全部（false） */
	public void isShake(boolean undisplayedOnly) {
		if (getActivity() == null) {
			return;
		}
		// The choice is broadcast under this action with the flag in the "bool" extra; nothing is
		// sent while the fragment is detached.
		Intent intent = new Intent("com.elvavan.cnmeach.MSG_FRAGMENT_SHAKE_ACTION");
		intent.putExtra("bool", undisplayedOnly);
		getActivity().sendBroadcast(intent);
	}

	@Override
	public void onUpdateRequest() {
		// Any value other than 0 routes to the friends page.
		if (currentTab == 0) {
			msgFragment.onUpdateRequest();
		} else {
			friendFragment.onUpdateRequest();
		}
	}

	@Override
	public void updateXmppEvent(ALXmppEvent event) {
		// The base handling runs first, then only the visible page gets the event; the hidden page
		// does not see it.
		super.updateXmppEvent(event);
		if (currentTab == 0) {
			msgFragment.updateXmppEvent(event);
		} else {
			friendFragment.updateXmppEvent(event);
		}
	}

	@Override
	public String getFragmentTag() {
		return "message";
	}

	@Override
	public void destroy() {
	}
}
