/*
 * Shows a user's apprentice list in pages of 20. onCreate reads the target user and a "view my
 * mates" flag from the intent, builds the list with a load-more footer, and broadcasts a request
 * for the first range. Replies arrive in handleGetOtherTudiList, which appends them, and the
 * footer button requests the next range. When viewing one's own mates, the current account's card
 * is dropped from the results and that drop is counted, so the next start offset still lines up
 * with the requested ranges. Tapping a row opens a profile, or, when not viewing own mates, hands
 * the user to an open profile screen and finishes.
 */
package com.elvavan.cnmeach.module.xazu;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.module.chat.CollectAdapter;
import com.elvavan.cnmeach.module.personalinfo.FriendInfo;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;

import java.util.ArrayList;

import net.calnovan.ALXmppEvent;

public class UserApprenticeActivity extends TitleBarActivity implements BaseActivity.TimeOutListener{
	/**
	 * Used both to register this activity and to scope bitmap-cache trimming to its images.
	 */
	private final String activityTag = "UserApprenticeActivity";
	private User targetUser;
	private ArrayList<User> userList = new ArrayList<User>();
	private CollectAdapter adapter = null;
	private ListView listView;
	private Button loadMoreButton;
	private View footerView;
	/**
	 * Comes from the "isViewMyMates" extra and switches the title, the removal of the own card and
	 * the row-click behaviour.
	 */
	private boolean viewMyMates = false;
	/**
	 * Set once the own card has been removed from userList. It adds 1 to the next start offset to
	 * account for that removed entry.
	 */
	private boolean myCardRemoved = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initLastIntentData();
		setupView(null);
		requestActivityData();
	}

	@Override
	protected void initLastIntentData() {
		super.initLastIntentData();
		Intent intent = getIntent();
		targetUser = (User) intent.getSerializableExtra("user");
		viewMyMates = intent.getBooleanExtra("isViewMyMates", false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Trims this tag's bitmaps with true here, while onStop passes false.
		App.getApplication(this).getBitmapCache().trimMemory(true,
				activityTag);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		App.getApplication(this).getBitmapCache().trimMemory(false,
				activityTag);
	}

	@Override
	public void onTimeout() {
		// On timeout, hides the progress and re-enables load more so the user can retry.
		dismissLoadingAndCancelTimeout();
		loadMoreButton.setEnabled(true);
	}

	@Override
	protected void registerBroadcaset() {
		super.registerBroadcaset();
	}

	@Override
	protected void requestActivityData() {
		super.requestActivityData();
		// When sending is disabled, nothing is requested and no progress is shown.
		if (App.isSendDataEnable()) {
			showLoadingProgress();

			Intent intent = new Intent(Events.ACTIONI_REQUEST_USER_APPRENTICE_LIST);
			intent.putExtra("jid", targetUser.getJid());
			// Example: with 20 users shown and the own card removed, start = 21 and end = 40. The
			// range is inclusive, so each request asks for 20 entries.
			int size = userList.size() + (myCardRemoved ? 1 : 0);
			intent.putExtra("start", size);
			intent.putExtra("end", size + 20 - 1);
			sendBroadcast(intent);
		}
	}

	@Override
	protected void setupView(View savedInstanceState) {
		super.setupView(savedInstanceState);
		App.registerActivity(this, activityTag);
		setTitleBarActivityContentView(R.layout.user_apprentice_list);
		this.leftUseImageButton(false);
		setSligConfig(SligConfig.NON);
		this.hideRightButton(true);
		
		refreshCenterTitle();

		registerBroadcaset();
		setupListView();
	}

	@Override
	protected void unRegisterBroadcaset() {
		super.unRegisterBroadcaset();
	}

	@Override
	public void finish() {
		super.finish();
		cancelTimeoutEvent();
		unRegisterBroadcaset();
	}

	private boolean itemClicked = false;

	@Override
	public void handleGetOtherTudiList(ALXmppEvent event) {
		super.handleGetOtherTudiList(event);
		dismissLoadingProgress();
		// The echoed request range is used to detect a fresh first page and the last page.
		int requestStart = event.getIntData();
		int requestEnd = event.getIntData1();

		if (listView.getVisibility() == View.GONE) {
			listView.setVisibility(View.VISIBLE);
		}

		loadMoreButton.setEnabled(true);

		// A start of 0 is a fresh first page, so the list is replaced rather than appended to.
		if (requestStart == 0) {
			userList.clear();
			myCardRemoved = false;
		}

		ArrayList<User> datas = (ArrayList<User>) event.getData();

		if (datas != null && datas.size() > 0) {
			userList.addAll(datas);
			// contains and remove rely on User equality and drop a single matching entry.
			if(viewMyMates && userList.contains(App.myVcard)){
				userList.remove(App.myVcard);
				myCardRemoved = true;
			}
			adapter.notifyDataSetChanged();
			isDataReceive = true;
		}

		// The empty-state text is shown only when the list is still empty after a reply.
		if (userList.size() == 0) {
			findViewById(R.id.noItemDecription).setVisibility(View.VISIBLE);
		} 

		// Example: start 0 and end 19 expect 20 entries. A null reply or fewer than 20 means there
		// are no more pages, so the footer is removed. A full page adds the footer back if it had
		// been removed.
		int returnSize = requestEnd - requestStart + 1;
		if (datas == null || returnSize > datas.size()) {
			listView.removeFooterView(footerView);
		} else if (listView.getFooterViewsCount() < 1) {
			listView.addFooterView(footerView);
		}
	}

	private void dismissLoadingAndCancelTimeout() {
		dismissLoadingProgress();
		cancelTimeoutEvent();
	}

	private void setupListView() {
		listView = ((ListView) findViewById(R.id.listView));
		adapter = new CollectAdapter(userList, this);
		adapter.showHot = false;
		adapter.setRecyleTag(activityTag);
		setAbsListViewOnScrollListener(listView);
		setupLoadMoreButton();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				User userItem = userList.get(position);
				itemClicked = true;
				// Tapping one's own card requests that the activity stack be finished, then opens
				// the own profile.
				if (userItem.equals(App.myVcard)) {
					setFinishAllActivityStackRequest();
					Intent intent = new Intent(UserApprenticeActivity.this,
							NewFriendInfo.class);
					intent.putExtra("user", userItem);
					startMyActivity(intent);
				} else {
					// Outside the own-mates view, the open profile screen is switched to this
					// user, any open FriendInfo is closed, and this screen finishes.
					if(!viewMyMates){
						if (NewFriendInfo.instance != null) {
							NewFriendInfo.instance.reSetUser(userItem);
						}
						if (FriendInfo.instance != null) {
							FriendInfo.instance.finish();
						}
						finish();
					}else{
						Intent intent = new Intent(UserApprenticeActivity.this,
								NewFriendInfo.class);
						intent.putExtra("user", userItem);
						// In the own-mates view, a profile screen is opened through
						// startActivityNoClearTop.
						startActivityNoClearTop(intent);
					}
				}
			}
		});
	}

	private void setupLoadMoreButton() {
		footerView = LayoutInflater.from(this).inflate(
				R.layout.listview_load_more_button, null);
		loadMoreButton = (Button) footerView.findViewById(R.id.loadMoreButton);
		// The footer is added before setAdapter is called in setupListView, because older ListView
		// versions require footers to be added before an adapter is set.
		listView.addFooterView(footerView);
		loadMoreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!App.isSendDataEnable()) {
					return;
				}
				showLoadingProgress();
				// The button stays disabled until a reply or a timeout re-enables it, which
				// prevents a second request for the same range.
				loadMoreButton.setEnabled(false);
				requestActivityData();
			}
		});
	}
	
	/**
	 * The title is formatted with the target user's nickname, or uses a fixed string when viewing
	 * one's own mates.
	 */
	private void refreshCenterTitle(){
		if(!viewMyMates){
			this.setCenterTextViewMessage(String.format(getString(R.string.apprentice_ta), targetUser.getNick()));
		}else{
			this.setCenterTextViewMessage(R.string.slide_apprentice);
		}
	}
}
