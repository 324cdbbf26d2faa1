/*
 * Searches users by typed keyword and pages through the results. doSearch broadcasts a request
 * carrying the key, type "uid" and a start/end range. resultReceiver handles the reply: it
 * replaces the list for a fresh search, or appends when loadingMore was set by the more button,
 * then advances the range. A footer row holds the more button and a hint shown when a load-more
 * returns nothing. The receiver also redraws rows when a shown user's icon finishes downloading
 * and hides the keyboard when a page opens.
 */
package com.elvavan.cnmeach.module.searchuser;

import com.elvavan.cnmeach.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;

import java.io.Serializable;
import java.util.ArrayList;

public class FindByAccountActivity extends TitleBarActivity {
	private String pageName = "FindByAccountActivity";
	private EditText keywordInput;
	private ArrayList<User> users = new ArrayList<User>();
	private SearchResultAdapter resultAdapter = null;
	private ListView resultList;
	private LinearLayout refreshLayout;
	private TextView footerHint;
	private RelativeLayout footerContainer;
	private Button moreButton;
	/**
	 * Range sent as strings with each request; refresh resets it to 0 and 20, and every non-empty
	 * reply moves it forward.
	 */
	private int startIndex = 0;
	private int endIndex = 20;
	/**
	 * Chooses between appending to users and replacing them; it is set by whichever button
	 * triggered doSearch.
	 */
	private boolean loadingMore = false;
	/**
	 * When true, the next onStart skips its delayed focus request and clears the flag.
	 */
	private boolean skipFocusRequest = false;

	View footerView = null;

	/**
	 * Runs when the delayed message from onStart arrives: focuses the keyword box and toggles the
	 * soft keyboard for its window.
	 */
	private Handler focusHandler = new Handler() {
		public void handleMessage(Message msg) {
			keywordInput.requestFocus();
			App.imm.toggleSoftInputFromWindow(keywordInput.getWindowToken(), InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
		}

	};

	/**
	 * Returns true only for a non-null, non-empty key, so true here means the keyword is usable.
	 */
	public boolean checkKeyIsNull(String key) {
		boolean result = false;
		if (key != null && key.length() > 0) {
			result = true;
		}
		return result;
	};

	private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if (action.equals(Events.NOTIFY_UI_GET_SEARCH_RESULT)) {
				ArrayList<User> list = (ArrayList<User>) intent.getSerializableExtra("list");
				dismissLoadingProgress();
				if (list.size() > 0) {
					footerContainer.setVisibility(View.VISIBLE);
					hideView(R.id.no_result);
					// Fewer than 20 results marks the last page, so the more button is hidden and
					// its listener removed; 20 or more keeps it active.
					if (list.size() < 20) {
						footerHint.setVisibility(View.GONE);
						moreButton.setVisibility(View.GONE);
						moreButton.setOnClickListener(null);
					} else {
						footerHint.setVisibility(View.GONE);
						moreButton.setVisibility(View.VISIBLE);
						moreButton.setOnClickListener(clickListener);
					}

					if (!loadingMore) {
						users.clear();
					}
					users.addAll(list);

					// Example: a first page of 20 gives start 21 and end 41; a second page of 20
					// brings users to 40, giving start 41 and end 61.
					startIndex = users.size() + 1;
					endIndex = startIndex + 20;

					resultList.setVisibility(View.VISIBLE);
					findViewById(R.id.listcontainer).setVisibility(View.VISIBLE);

					// Only a fresh search scrolls to the top; appended pages keep the current
					// scroll position.
					if (!loadingMore) {
						resultList.setSelection(0);
					}

				} else if (loadingMore) {
					resultList.setVisibility(View.VISIBLE);
					findViewById(R.id.listcontainer).setVisibility(View.VISIBLE);

					footerContainer.setVisibility(View.VISIBLE);
					footerHint.setVisibility(View.VISIBLE);
					moreButton.setVisibility(View.GONE);
					moreButton.setOnClickListener(null);
				} else {
					// An empty fresh search clears the old results, hides the list container and
					// shows no_result.
					users.clear();

					findViewById(R.id.listcontainer).setVisibility(View.GONE);

					showView(R.id.no_result);
				}

				try {
					App.imm.hideSoftInputFromWindow(keywordInput.getWindowToken(), 0);
				} catch (Exception e) {
					e.printStackTrace();
				}

				resultAdapter.notifyDataSetChanged();
			} else if (action.equals(Events.NOTIFY_UI_DOWNLOAD_ICON_SUCCESS)) {
				String iconViewId = intent.getStringExtra("viewid");

				// Redraws once on the first user whose image file id matches the downloaded icon's
				// view id, then stops.
				for (int i = 0; i < users.size(); i++) {
					User user = users.get(i);
					if (iconViewId != null && user != null) {
						if (iconViewId.equals(user.getImageFileId())) {
							if (resultAdapter != null) {
								resultAdapter.notifyDataSetChanged();
							}
							break;
						}
					}
				}
			} else if (action.equals(Events.ACTION_PAGE_OPENED)) {
				try {
					App.imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		};
	};

	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.right_btn:
				finish();
				break;
			case R.id.refresh:
				// Refresh restarts paging from the first range and replaces the results.
				loadingMore = false;
				startIndex = 0;
				endIndex = 20;
				doSearch();
				break;
			case R.id.more_button:
				// More reuses the range computed from the previous reply, and the reply is
				// appended.
				loadingMore = true;
				doSearch();
				break;
			default:
				break;
			}
		}
	};

	public void finish() {
		try {
			unregisterReceiver(resultReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.finish();
		// Called after super.finish so the closing transition has no animation.
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, pageName);
		setTitleBarActivityContentView(R.layout.find_by_account);
		setFinishActivityRequest(true);
		initViews();
		registerReceivers();
	}

	@Override
	protected void onDestroy() {
		// finish may already have unregistered the receiver; a second unregister throws and is caught.
		try {
			// finish may already have unregistered the receiver; a second unregister throws and is
			// caught.
			unregisterReceiver(resultReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
		// Trims the bitmap cache entries tagged with pageName, passing true here and false in
		// onStop.
		App.getApplication(FindByAccountActivity.this).getBitmapCache().trimMemory(true, pageName);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		// setupView runs on every resume, before super.onResume, with the right button view.
		setupView(findViewById(R.id.right_btn));
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The keyboard is raised only while there are no results, 200 ms after start.
		if (users.size() == 0) {
			if(!skipFocusRequest){
				focusHandler.sendEmptyMessageDelayed(0, 200);
			}else{
				skipFocusRequest = false;
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		App.getApplication(FindByAccountActivity.this).getBitmapCache().trimMemory(false, pageName);
	}

	private View createFooterView() {
		footerView = LayoutInflater.from(this).inflate(R.layout.search_list_footer, null);
		moreButton = (Button) footerView.findViewById(R.id.more_button);
		footerHint = (TextView) footerView.findViewById(R.id.footer_hint);
		footerContainer = (RelativeLayout) footerView.findViewById(R.id.ll_footer);
		moreButton.setOnClickListener(clickListener);
		return footerView;
	}

	private void initViews() {
		setCenterTextViewMessage("\u641c\u7d22\u7528\u6237");
		leftUseImageButton(false);
		setSligConfig(SligConfig.NON);
		hideRightButton(true);
		findViewById(R.id.right_btn).setOnClickListener(clickListener);
		keywordInput = (EditText) findViewById(R.id.key_id);
		refreshLayout = (LinearLayout) findViewById(R.id.refresh);
		refreshLayout.setOnClickListener(clickListener);
		resultList = (ListView) findViewById(R.id.co_list);
		resultAdapter = new SearchResultAdapter(users, 5, this);
		resultAdapter.setRecyleTag(pageName);
		// The footer is added before setAdapter, which older Android list views require for
		// footers to appear.
		resultList.addFooterView(createFooterView());
		resultList.setAdapter(resultAdapter);
		resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Taps on the footer row are ignored; any other position indexes users directly,
				// since the list has no header.
				if (footerView == v)
					return;

				UmengUtils.markEvent(FindByAccountActivity.this, "VIEW_HOME_PAGE", new String[] { "\u754c\u9762" }, new String[] { "\u6309ID/\u6635\u79f0\u627e\u4eba\u754c\u9762" });

				Intent intent = new Intent(FindByAccountActivity.this, NewFriendInfo.class);
				intent.putExtra("user", (Serializable) users.get(position));
				startMyActivity(intent);
			}
		});
	}

	private void doSearch() {
		Intent intent = new Intent();
		String keywordString = keywordInput.getText().toString().trim();
		// With sending disabled, it returns silently with no toast or progress.
		if (!App.isSendDataEnable()) {
			return;
		}

		if (checkKeyIsNull(keywordString)) {
			intent.setAction(Events.ACTION_REQUEST_SEARCH_USER);
			intent.putExtra("key", keywordString);
			intent.putExtra("type", "uid");
			intent.putExtra("start", "" + startIndex);
			intent.putExtra("end", "" + endIndex);
			App.imm.hideSoftInputFromWindow(keywordInput.getWindowToken(), 0);
			sendBroadcast(intent);
			showLoadingProgress();
			loadActivityData();
		} else {
			dismissLoadingProgress();
			// An empty keyword sends nothing and shows a hint toast.
			Toast.makeText(this, R.string.str_enter_account_hint, Toast.LENGTH_LONG).show();
		}

	}

	private void registerReceivers() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Events.NOTIFY_UI_GET_SEARCH_RESULT);
		filter.addAction(Events.NOTIFY_UI_DOWNLOAD_ICON_SUCCESS);
		filter.addAction(Events.ACTION_PAGE_OPENED);
		registerReceiver(resultReceiver, filter);
	}

}
