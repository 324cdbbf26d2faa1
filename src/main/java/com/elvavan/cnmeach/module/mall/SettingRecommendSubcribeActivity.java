/*
 * Shows recommended users to subscribe to, fetched over broadcasts: onCreate registers a receiver,
 * then sends a request broadcast with a loading indicator when App.isSendDataEnable allows it. The
 * reply carries the users as a serializable "list" extra, which replaces userList and builds a
 * SearchResultAdapter; tapping a row opens that user in NewFriendInfo. The receiver is
 * unregistered in finish and again in onDestroy with the exception caught, and the bitmap cache
 * under this activity's tag is trimmed on stop and destroy.
 */
package com.elvavan.cnmeach.module.mall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.common.view.MyListView;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.searchuser.SearchResultAdapter;

import java.util.ArrayList;

public class SettingRecommendSubcribeActivity extends TitleBarActivity {

	private ImageButton backButton;
	private MyListView listView;
	private ArrayList<User> userList = null;

	private RelativeLayout emptyLayout;
	
	private SearchResultAdapter adapter = null;

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The loading indicator is hidden on any received broadcast, before its action is
			// checked.
			dismissLoadingProgress();

			if (action.equals(Events.NOTIFY_UI_GET_RECOMMENT_SUBSCRIBE_LIST)) {

				// A reply without a list leaves the current list and adapter untouched.
				if (intent.getSerializableExtra("list") != null) {
					clearUserList();
					userList = (ArrayList<User>) intent
							.getSerializableExtra("list");
					
					// Lets onStart redraw the adapter when the activity becomes visible again.
					isDataReceive = true;
					setupListAdapter();
				}
			} else if (action.equals(Events.NOTIFY_UI_DOWNLOAD_ICON_SUCCESS)) {
				String path = intent.getStringExtra("path");
				String type = intent.getStringExtra("type");
				String viewId = intent.getStringExtra("viewid");

				refreshIcon(path, type, viewId);

			} else if (action.equals(Events.NOTIFY_UI_DOWNLOAD_ICON_FAIL)) {

			}

		}
	};

	/**
	 * list item click listener
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			UmengUtils.markEvent(SettingRecommendSubcribeActivity.this,
					"VIEW_HOME_PAGE",
					new String[] { "\u754c\u9762" }, new String[] { "\u63a8\u8350\u8ba2\u9605\u754c\u9762" });

			// The position indexes userList directly, the same list the adapter was built from.
			User user = userList.get(position);

			Intent intent = new Intent(SettingRecommendSubcribeActivity.this,
					NewFriendInfo.class);
			// With CLEAR_TOP, an instance of NewFriendInfo already in the task is brought forward
			// and the activities above it are closed.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("user", user);
			startMyActivity(intent);
		}
	};


	private View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.base_title_left_btn:
				finish();
				break;
			default:
				break;
			}
		}
	};

	private String cacheKey = "ckf33";

	@Override
	public void finish() {
		try {
			// Unregistering here stops broadcasts as soon as the activity finishes; the exception
			// is printed rather than thrown, so a receiver that is already removed does not break
			// finish.
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.finish();
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		App.registerActivity(this, "SettingRecommendSubcribeActivity");
		setTitleBarActivityContentView(R.layout.activity_recommend_subscribe_layout);

		initView();
		initReceiver();

		// Starts empty so clearUserList and refreshIcon have a list before any reply arrives.
		userList = new ArrayList<User>();
		initData();

	}

	private void initData() {
		// When sending is disabled, no request goes out, no indicator shows, and the list stays
		// empty.
		if (App.isSendDataEnable()) {

			showLoadingProgress();
			Intent intent = new Intent();
			intent.setAction(Events.ACTION_REQUEST_RECOMMEND_SUBSCRIBE_LIST);
			sendBroadcast(intent);

		}
	}

	protected void onDestroy() {
		super.onDestroy();
		// Covers a destroy that did not go through finish; after finish the receiver is already gone.
		try {
			unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {
		}
		App.getApplication(this).getBitmapCache().trimMemory(true, "SettingRecommendSubcribeActivity");
	}

	protected void onResume() {
		setupView(findViewById(R.id.listView));
		super.onResume();
	}

	protected void onStart() {
		super.onStart();

		// Only once a reply has built the adapter; the rows are then redrawn on each return to the
		// foreground.
		if (isDataReceive && adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	protected void onStop() {
		super.onStop();
		// Stop trims with false and destroy with true, both under the same tag that
		// setupListAdapter gives the adapter as its recycle tag.
		App.getApplication(this).getBitmapCache().trimMemory(false, "SettingRecommendSubcribeActivity");
	}

	private void initReceiver() {

		IntentFilter filter = new IntentFilter();
		filter.addAction(Events.NOTIFY_UI_GET_RECOMMENT_SUBSCRIBE_LIST);
		registerReceiver(receiver, filter);
	}

	private void initView() {

		leftUseImageButton(false);
		setSligConfig(SligConfig.NON);
		hideRightButton(true);
		setCenterTextViewMessage(R.string.exchange_recommend_title);

		backButton = (ImageButton) findViewById(R.id.base_title_left_btn);
		listView = (MyListView) findViewById(R.id.listView);
		emptyLayout = (RelativeLayout) findViewById(R.id.no_empty_view);
		// A cache color hint of 0, which is transparent, keeps the list from painting a solid
		// color behind rows while it scrolls.
		listView.setCacheColorHint(0);
		listView.setOnItemClickListener(itemClickListener);
		backButton.setOnClickListener(backClickListener);
		setupView(findViewById(R.id.listView));

	}

	private void setupListAdapter() {
		// With no users no adapter is created here; only emptyLayout's visibility changes.
		if (userList != null && userList.size() > 0) {
			emptyLayout.setVisibility(View.VISIBLE);
			adapter = new SearchResultAdapter(userList, this);
			// This recycle tag matches the name passed to trimMemory in onStop and onDestroy.
			adapter.setRecyleTag("SettingRecommendSubcribeActivity");
			setAbsListViewOnScrollListener(listView);
			listView.setAdapter(adapter);

		} else {
			emptyLayout.setVisibility(View.INVISIBLE);
		}
	}

	private void refreshIcon(String path, String fileId, String iconId) {

		if (userList != null && userList.size() > 0) {

			for (int i = 0; i < userList.size(); i++) {

				String iconid = userList.get(i).getJid();
				if (iconid.equals(iconId)) {
				}
			}
			// All rows are redrawn after the scan, whichever one matched.
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * 清空用户表
	 */
	private void clearUserList() {
		if (userList != null && userList.size() > 0) {
			userList.clear();
		}
	}

}
