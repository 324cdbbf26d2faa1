/*
 * Lists V-certified members page by page in a pull-to-load list, asking the service for pageSize
 * members starting at the list's own startIndex. Each result is appended to the list shared with
 * the adapter. Further scroll loading is switched on only while the server reports more. Helpers
 * format a member's name and avatar and open a member's profile, except for the signed-in user.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.ListCallback;
import com.elvavan.cnmeach.activity.NewFriendInfo;
import com.elvavan.cnmeach.branch.view.listview.PullLoadStateListener;
import com.elvavan.cnmeach.branch.view.listview.PullRefreshAndLoadMoreView;
import com.elvavan.cnmeach.newpack.activity.titlebar.TitleBarMode;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.util.StringUtils;
import net.dalrira.UserInfo;
import net.dalrira.VauthMember;
import net.calnovan.NetResponse;

import java.util.ArrayList;

import net.calnovan.TalreraService;

public class VauthActivity extends TitleBarActivity implements
		ListCallback, PullLoadStateListener {

	private final String pageName = VauthActivity.class.getSimpleName();

	private PullRefreshAndLoadMoreView listView;
	private final int pageSize = 20;
	/**
	 * The adapter is given this same list, so rows appended in onVauthListResult appear after
	 * notifyDataSetChanged.
	 */
	ArrayList items = new ArrayList();
	private VauthAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.addActivity(this, pageName);
		initView((View) null);
		requestData();
	}

	@Override
	protected void initView(View convertView) {
		super.initView(convertView);
		setAttachment(TitleBarMode.NON);
		setTitleLabel("V认证会员");

		inflateCustomView(R.layout.pay_member_vauth_list_item);
		setLeftHidden(true);
		setLeftImageMode(false);

		this.initViews();

	}

	private void initViews() {
		listView = (PullRefreshAndLoadMoreView) findViewById(R.id.prepared_listview);
		listView.setDividerHeight(1);
		listView.setDivider(getResources().getDrawable(R.drawable.dark_cell_bg));
		adapter = new VauthAdapter(this, items);

		listView.setAdapter(adapter);
		// Registering this activity as listener routes end-of-list loads to onLoadMore.
		listView.setLoadStateListener(this);
		listView.setItemClickListener(new VauthItemClickListener(this));
	}

	/**
	 * 显示会员名称, 过长时截断; 等级大于1时显示为红色
	 */
	private void showName(TextView view, VauthMember member) {
		String name = member.name;
		// Names of 6 or more characters keep their first 5 and gain "..."; "ABCDEFG" becomes
		// "ABCDE...", while a 5-character name is shown whole.
		view.setText(name.length() < 6 ? member.name : name.substring(0, 5)
				+ "...");
		// level is parsed as an integer, so "2" turns the name red and "1" or "0" keeps it black.
		if (Integer.parseInt(member.level) > 1) {
			view.setTextColor(Color.RED);
		} else {
			view.setTextColor(Color.BLACK);
		}
	}

	private void showAvatar(NetworkedCacheableImageView view, VauthMember member) {
		// The bitmap is cleared first so a reused view does not keep a previous member's image.
		view.setImageBitmap(null);
		if (!StringUtils.isBlank(member.avatar)) {
			view.loadImage(member.avatar, false, 100.0F, "");
		} else {
			view.setBackgroundResource(2130841999);
		}
	}

	/**
	 * 打开会员资料页, 自己除外
	 */
	private void openUserInfo(VauthMember member) {
		Intent intent = new Intent();
		// When the member is the signed-in user, no activity is opened.
		if (!member.jid.equals(App.currentUser.getJid())) {
			UserInfo user = new UserInfo();
			user.setJid(member.jid);
			intent.setClass(this, NewFriendInfo.class);
			intent.putExtra("user", user);
			openActivity(intent);
		}
	}

	@Override
	protected void requestData() {
		super.requestData();
		applyConfig();
	}

	private void applyConfig() {
		if (App.isOnline()) {
			showLoading();
			if (TalreraService.instance != null) {
				// The offset comes from listView.startIndex, and the request goes out only while a
				// service instance exists.
				TalreraService.instance.requestVauthMembers("", listView.startIndex + "", pageSize
						+ "");
			}
		}
	}

	/**
	 * 查询V认证会员回调
	 */
	@Override
	public void onVauthListResult(NetResponse response) {
		super.onListResult(response);
		hideLoading();
		boolean hasMore = response.hasMore();
		listView.reset();
		ArrayList list = (ArrayList) response.getData();
		// Rows are appended and never cleared here, so each page extends the existing list.
		items.addAll(list);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		// Scroll-triggered loading stays on only while the response reports more rows.
		listView.setScrollListenerEnabled(hasMore);
	}

	@Override
	public void onLoadMore(PullRefreshAndLoadMoreView view) {
		if (App.isOnline()) {
			applyConfig();
		} else {
			// When offline the view is reset, so it stops waiting for a load that will never
			// arrive.
			listView.reset();
		}
	}

	@Override
	public void onRefreshStart() {

	}

	@Override
	public void onRefreshEnd() {

	}
}
