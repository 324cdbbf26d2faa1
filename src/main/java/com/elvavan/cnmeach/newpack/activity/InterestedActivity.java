/*
 * Pages through users of the opposite gender to the current user in a pull-to-load list; tapping a
 * row opens that user's profile. onCreate picks the gender, builds the title bar and list, then
 * reloadData calls applyConfig to request the first page through the service. The page's start
 * index comes from the list view and its size is 20. Each onDataLoaded appends the returned users
 * to the items list shared with the adapter and resets the list's loading state. onLoadMore
 * repeats the request for the next page.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.NewFriendInfo;
import com.elvavan.cnmeach.activity.SourceActivity;
import com.elvavan.cnmeach.branch.view.listview.PullLoadStateListener;
import com.elvavan.cnmeach.branch.view.listview.PullRefreshAndLoadMoreView;
import com.elvavan.cnmeach.newpack.activity.titlebar.TitleBarMode;
import com.elvavan.cnmeach.newpack.util.NewMessageHint;
import com.elvavan.cnmeach.newpack.util.ParseUtil;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.util.StringUtils;

import java.util.ArrayList;

import net.dalrira.InterestedUser;
import net.dalrira.UserInfo;
import net.calnovan.EventType;
import net.calnovan.TalreraService;
import net.calnovan.NetResponse;

public class InterestedActivity extends TitleBarActivity implements SourceActivity, PullLoadStateListener {

	private final String logTag = "InterestedActivity";
	private PullRefreshAndLoadMoreView listView;
	/**
	 * Sent as the page size of every request, next to the list view's startIndex.
	 */
	private final int pageSize = 20;
	ArrayList items = new ArrayList();

	private ImageView newMessageHint;

	private InterestedAdapter adapter;
	
	private String gender = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, logTag);

		// Only an exact "female" selects male users; any other value, including an empty one,
		// selects female users.
		if (App.currentUser.getGender().equals("female")) {

			gender = "male";
		} else {
			gender = "female";
		}

		initContent(null);

		reloadData();
	}

	@Override
	protected void initContent(View view) {
		super.initContent(view);
		setAttachment(TitleBarMode.NON);

		setTitleText(getResources().getString(R.string.interested));
		setContentLayout(R.layout.activity_interested_head_view);
		setLeftHidden(true);
		setRightButtonVisible(false);

		initListView();
	}

	// Row binding helpers used by the list adapter.
	private void bindText(TextView text, InterestedUser info) {
		String txt = info.name;
		// The badge is reset to 0 before anything else, even when the name is empty.
		NewMessageHint.setBadge(text, 0);
		if (!TextUtils.isEmpty(txt)) {
			text.setText(txt);
			// onlineState is parsed with default 0. A value of "2" or higher colours the name red,
			// while "0", "1" or a non-numeric value colours it black. With an empty name, neither
			// the text nor the colour is touched.
			int online = ParseUtil.parseInt(info.onlineState, 0);
			if(online > 1){
				text.setTextColor(Color.RED);
			}else{
				text.setTextColor(Color.BLACK);
			}
		}
	}

	private void bindImage(NetworkedCacheableImageView imageView, InterestedUser info) {
		// The previous bitmap is cleared first, so the view shows nothing until the avatar loads
		// or the default background is applied.
		imageView.setImageBitmap(null);
		if (!StringUtils.isEmpty(info.avatar)) {
			imageView.loadImage(info.avatar, false, 100.0f, "");
		} else {
			imageView.setBackgroundResource(R.drawable.default_userlcon);
		}
	}

	private void openUserInfo(InterestedUser user) {
		Intent intent = new Intent();
		// Tapping one's own row does nothing; for anyone else NewFriendInfo receives a UserInfo
		// that carries only the jid.
		if (!user.jid.equals(App.currentUser.getJid())) {
			UserInfo info = new UserInfo();
			info.setJid(user.jid);
			intent.setClass(InterestedActivity.this, NewFriendInfo.class);
			intent.putExtra("user", info);
			startMyActivity(intent);
		}

	}

	private void initListView() {

		newMessageHint = (ImageView) findViewById(R.id.new_people_bottom_nearby_gallery_bar_bt_enterance_hint);

		listView = (PullRefreshAndLoadMoreView) findViewById(R.id.interestedListView);
		listView.setDividerHeight(1);
		listView.setDivider(getResources().getDrawable(R.drawable.line_bg));
		adapter = new InterestedAdapter(this, items);
		listView.setAdapter(adapter);
		listView.setLoadStateListener(this);
		listView.setItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parent, View view, int location, long id) {
				InterestedUser user = (InterestedUser) items.get(location);
				openUserInfo(user);
			}
		});

	}

	@Override
	public void onLoadStart() {

	}

	private void applyConfig() {
		if(App.isConnected()){
			showProgress();
			if(TalreraService.instance != null){
				// Both numbers go as strings. For example, startIndex 40 with pageSize 20 sends
				// "40" and "20". Without a running service instance, no request is made.
				TalreraService.instance.requestInterestedUsers(gender, listView.startIndex + "", pageSize + "");
			}
		}
		
	}

	@Override
	public void onLoadFinish() {

	}

	@Override
	public void onLoadMore(PullRefreshAndLoadMoreView loadmoreView) {
		if(App.isConnected()){
			applyConfig();
		}else{
			// Offline, reset ends the load-more state without issuing a request.
			listView.reset();
		}
		
	}

	@Override
	public void onDataLoaded(NetResponse resp) {
		super.onUserListResult(resp);

		dismissProgress();
		boolean isEnd = resp.isEnd();
		listView.reset();
		ArrayList users = (ArrayList) resp.getData();
		// Pages are appended rather than replacing the list, so two full pages leave 40 users in
		// arrival order.
		items.addAll(users);

		if (adapter != null) {
			adapter.notifyDataSetChanged();

		}

		// The response's isEnd flag is passed straight to the list's scroll listener switch.
		listView.setScrollListenerEnabled(isEnd);
	}

	@Override
	public void onMessageEvent(NetResponse resp) {
		super.onMessageEvent(resp);
		// Only SHOW_NEW_MESSAGE_HINT events show the hint; any other type is handled by the
		// superclass alone.
		if (resp.getType() == EventType.SHOW_NEW_MESSAGE_HINT) {
			NewMessageHint.show(this, newMessageHint);
		}

	}

	@Override
	protected void reloadData() {
		super.reloadData();
		applyConfig();
	}

}
