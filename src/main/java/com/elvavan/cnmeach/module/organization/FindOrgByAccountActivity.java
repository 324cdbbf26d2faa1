/*
 * Lets the user search organizations by keyword and page through the matches in a list, opening a
 * detail screen for a tapped entry. A search is sent as a broadcast carrying start and end
 * offsets. Results come back either through handleSearchOrgResult or through the registered
 * broadcast receiver, and both apply the same update logic. That logic replaces or appends to the
 * shared results list and the paging fields nextStart, pageEnd and loadingMore. The receiver is
 * registered in onCreate and unregistered in both finish and onDestroy.
 */
package com.elvavan.cnmeach.module.organization;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.view.ALEditText2;

import java.util.ArrayList;

import net.dalrira.SearchOrgResultInfo;
import net.calnovan.ALXmppEvent;

public class FindOrgByAccountActivity extends TitleBarActivity {

	private String tag = "FindOrgByAccountActivity";
	private ALEditText2 searchEditText;
	private LinearLayout refreshLayout;

	private ListView resultListView;
	private RelativeLayout resultContainer;
	private ArrayList<SearchOrgResultInfo> results = new ArrayList<SearchOrgResultInfo>();

	private SearchOrgResultAdapter adapter = null;

	/**
	 * Offsets sent with the next request. After a reply they become results.size()+1 and that plus
	 * 20, and a new search resets them to 0 and 20.
	 */
	private int nextStart = 0;
	private int pageEnd = 20;
	/**
	 * True while a "load more" request is pending. In that case a reply appends to results instead
	 * of replacing them, and an empty reply shows the no-more text instead of the no-results hint.
	 */
	private boolean loadingMore = false;
	/**
	 * When set, onStart skips one automatic focus of the search box and clears the flag.
	 */
	private boolean skipNextLoad = false;

	private Button loadMoreButton;
	private TextView noMoreText;
	View footerView = null;

	/**
	 * Returns true only when the key is non-null and non-empty, so searchOrg proceeds on a true
	 * result.
	 */
	public boolean checkKeyIsNull(String titleKey) {
		if (titleKey != null && titleKey.length() > 0) {
			return true;
		}
		return false;
	}

	public void finish() {
		try {
			unregisterReceiver(resultReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.finish();
	}

	@Override
	public void handleSearchOrgResult(ALXmppEvent event) {
		super.handleSearchOrgResult(event);
		// Any non-zero response code only dismisses the progress indicator and leaves the list and
		// footer as they were.
		if (event.getResponseCode() == 0) {
			ArrayList<SearchOrgResultInfo> searchOrgResultInfoList = (ArrayList<SearchOrgResultInfo>) event
					.getData();
			FindOrgByAccountActivity.this.dismissLoadingProgress();
			if (searchOrgResultInfoList.size() > 0) {

				resultContainer.setVisibility(View.VISIBLE);
				hideView(R.id.no_players_hint_layout);

				// A page of fewer than 20 items is taken as the last one, so the load-more button
				// is hidden and detached. A full page of 20 or more keeps it available.
				if (searchOrgResultInfoList.size() < 20) {
					noMoreText.setVisibility(View.GONE);
					loadMoreButton.setVisibility(View.GONE);
					loadMoreButton.setOnClickListener(null);
				} else {
					noMoreText.setVisibility(View.GONE);
					loadMoreButton.setVisibility(View.VISIBLE);
					loadMoreButton.setOnClickListener(clickListener);
				}
				if (loadingMore == false) {
					results.clear();
				}
				results.addAll(searchOrgResultInfoList);
				// For example, a first page of 20 items gives nextStart 21 and pageEnd 41 for the
				// following load-more request.
				nextStart = results.size() + 1;
				pageEnd = nextStart + 20;
				resultListView.setVisibility(View.VISIBLE);
				findViewById(R.id.listheader).setVisibility(View.VISIBLE);
				if (loadingMore == false) {
					resultListView.setSelection(0);
				}
			} else {
				// An empty reply to a load-more request keeps the existing list and shows the
				// no-more footer text. An empty reply to a fresh search clears the list and shows
				// the no-results hint.
				if (loadingMore) {
					resultListView.setVisibility(View.VISIBLE);
					findViewById(R.id.listheader).setVisibility(View.VISIBLE);
					resultContainer.setVisibility(View.VISIBLE);

					noMoreText.setVisibility(View.VISIBLE);
					loadMoreButton.setVisibility(View.GONE);
					loadMoreButton.setOnClickListener(null);
				} else {
					results.clear();
					findViewById(R.id.listheader).setVisibility(View.GONE);
					showView(R.id.no_players_hint_layout);
				}
			}
			try {
				App.imm.hideSoftInputFromWindow(
						searchEditText.getWindowToken(), 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			adapter.notifyDataSetChanged();
		} else {
			FindOrgByAccountActivity.this.dismissLoadingProgress();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, tag);
		setTitleBarActivityContentView(R.layout.activity_find_org);
		setFinishActivityRequest(true);
		initViews();
		registerResultReceiver();
	}

	@Override
	protected void onDestroy() {
		// finish may already have unregistered the receiver; a second unregister throws and is caught.
		try {
			unregisterReceiver(resultReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
		App.getApplication(FindOrgByAccountActivity.this).getBitmapCache()
				.trimMemory(true, tag);

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		View v = (View) findViewById(R.id.btn_go_back);
		setupView(v);
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Only an empty result list triggers the delayed keyboard. Returning to a filled list
		// leaves focus alone.
		if (results.size() == 0) {
			if (skipNextLoad == false) {
				focusHandler.sendEmptyMessageDelayed(0, 200);
			} else {
				skipNextLoad = false;
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		App.getApplication(FindOrgByAccountActivity.this).getBitmapCache()
				.trimMemory(false, tag);
	}

	/**
	 * Runs 200 ms after onStart, once the window can take focus. It focuses the search box and
	 * toggles the soft keyboard.
	 */
	private Handler focusHandler = new Handler() {
		public void handleMessage(Message msg) {
			searchEditText.requestFocus();
			App.imm.toggleSoftInputFromWindow(searchEditText.getWindowToken(),
					InputMethodManager.SHOW_IMPLICIT,
					InputMethodManager.HIDE_IMPLICIT_ONLY);
		};
	};

	/**
	 * The footer holds the load-more button, the no-more text and resultContainer. It must be
	 * built before any search reply arrives, because both reply paths touch those fields.
	 */
	private View createFooterView() {
		footerView = LayoutInflater.from(this).inflate(
				R.layout.people_list_footer, null);
		loadMoreButton = (Button) footerView.findViewById(R.id.load_more_button);
		noMoreText = (TextView) footerView.findViewById(R.id.no_more_text);
		resultContainer = (RelativeLayout) footerView
				.findViewById(R.id.loading_container);
		loadMoreButton.setOnClickListener(clickListener);
		return footerView;
	}

	private void initViews() {
		setCenterTextViewMessage(R.string.search_organization);
		leftUseImageButton(false);
		setSligConfig(SligConfig.NON);
		hideRightButton(true);
		findViewById(R.id.btn_go_back).setOnClickListener(clickListener);
		searchEditText = (ALEditText2) findViewById(R.id.search_key_edit);
		searchEditText
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// The keyboard's search action starts a fresh search from offset 0. An
						// empty or blank key shows a toast and returns false, and any other action
						// also returns false, so the system handles it.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							if (!TextUtils.isEmpty(searchEditText.getText()
									.toString().trim())) {
								loadingMore = false;
								nextStart = 0;
								pageEnd = 20;
								searchOrg();
							} else {
								FindOrgByAccountActivity.this.dismissLoadingProgress();
								Toast.makeText(FindOrgByAccountActivity.this,
										R.string.var_is_null, Toast.LENGTH_LONG)
										.show();
								return false;
							}
							return true;
						}
						return false;
					}
				});

		refreshLayout = (LinearLayout) findViewById(R.id.layout_search_btn);
		refreshLayout.setOnClickListener(clickListener);

		resultListView = (ListView) findViewById(R.id.result_list_view);
		adapter = new SearchOrgResultAdapter(this);
		adapter.setItems(results);
		adapter.setRecyleTag(tag);
		resultListView.addFooterView(createFooterView());
		resultListView.setAdapter(adapter);
		resultListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The footer is also a list row, so taps on it are ignored. No header view
						// is added, so other positions index results directly.
						if (footerView == view) {
							return;
						}

						Intent intent = new Intent(
								FindOrgByAccountActivity.this,
								OrganizationDetailActivity.class);
						intent.putExtra("id", results.get(position).getOrgId());
						intent.putExtra("isCreate", false);
						startMyActivityForResult(intent, 0);
					}
				});
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_go_back:
				finish();
				break;
			case R.id.layout_search_btn:
				// The search button resets paging to the first page, as the keyboard search action
				// does.
				loadingMore = false;
				nextStart = 0;
				pageEnd = 20;
				searchOrg();
				break;
			case R.id.load_more_button:
				// Load more keeps the nextStart and pageEnd left by the previous reply, so the
				// next page is requested.
				loadingMore = true;
				searchOrg();
				break;
			default:
				break;
			}
		}
	};

	private void searchOrg() {
		String searchKey = searchEditText.getText().toString().trim();
		// When sending is disabled, nothing happens: no request, no progress indicator and no
		// toast.
		if (!App.isSendDataEnable()) {
			return;
		}
		if (checkKeyIsNull(searchKey)) {
			App.imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
			// The progress indicator shown here is dismissed when a response arrives through
			// handleSearchOrgResult, or when a broadcast result with code 0 arrives.
			sendSearchRequest(searchKey, nextStart, pageEnd);
			showLoadingProgress();
			loadActivityData();
		} else {
			dismissLoadingProgress();
			Toast.makeText(this, R.string.var_is_null, Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * Search replies and page-opened events are handled in resultReceiver. The icon-download
	 * action is also registered, but no branch of onReceive matches it.
	 */
	private void registerResultReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Events.NOTIFY_UI_DOWNLOAD_ICON_SUCCESS);
		intentFilter.addAction(Events.ACTION_PAGE_OPENED);
		intentFilter.addAction(Events.NOTIFY_UI_SEARCH_ORG_RESULT);
		registerReceiver(resultReceiver, intentFilter);
	}

	private BroadcastReceiver resultReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Events.NOTIFY_UI_SEARCH_ORG_RESULT)) {
				// A missing "code" extra defaults to 0 and is treated as success. A non-zero code
				// does nothing here and does not dismiss the progress indicator.
				int responseCode = intent.getIntExtra("code", 0);
				if (responseCode == 0) {
					ArrayList<SearchOrgResultInfo> searchOrgResultInfoList = (ArrayList<SearchOrgResultInfo>) intent
							.getSerializableExtra("searchOrgResultInfoList");
					FindOrgByAccountActivity.this.dismissLoadingProgress();
					if (searchOrgResultInfoList.size() > 0) {

						resultContainer.setVisibility(View.VISIBLE);
						hideView(R.id.no_players_hint_layout);

						if (searchOrgResultInfoList.size() < 20) {
							noMoreText.setVisibility(View.GONE);
							loadMoreButton.setVisibility(View.GONE);
							loadMoreButton.setOnClickListener(null);
						} else {
							noMoreText.setVisibility(View.GONE);
							loadMoreButton.setVisibility(View.VISIBLE);
							loadMoreButton.setOnClickListener(clickListener);
						}
						if (loadingMore == false) {
							results.clear();
						}
						results.addAll(searchOrgResultInfoList);
						nextStart = results.size() + 1;
						pageEnd = nextStart + 20;
						resultListView.setVisibility(View.VISIBLE);
						findViewById(R.id.listheader).setVisibility(
								View.VISIBLE);
						if (loadingMore == false) {
							resultListView.setSelection(0);
						}
					} else {
						if (loadingMore) {
							resultListView.setVisibility(View.VISIBLE);
							findViewById(R.id.listheader).setVisibility(
									View.VISIBLE);
							resultContainer.setVisibility(View.VISIBLE);

							noMoreText.setVisibility(View.VISIBLE);
							loadMoreButton.setVisibility(View.GONE);
							loadMoreButton.setOnClickListener(null);
						} else {
							results.clear();
							findViewById(R.id.listheader).setVisibility(
									View.GONE);
							showView(R.id.no_players_hint_layout);
						}
					}
					try {
						App.imm.hideSoftInputFromWindow(
								searchEditText.getWindowToken(), 0);
					} catch (Exception e) {
						e.printStackTrace();
					}
					adapter.notifyDataSetChanged();
				}
			} else if (action.equals(Events.ACTION_PAGE_OPENED)) {
				// If nothing has focus, getCurrentFocus returns null, and the exception that
				// follows is caught and printed.
				try {
					App.imm.hideSoftInputFromWindow(
							FindOrgByAccountActivity.this.getCurrentFocus()
									.getWindowToken(), 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	private void sendSearchRequest(String searchKey, int start, int pageEnd) {
		if (App.isSendDataEnable()) {
			Intent intent = new Intent();
			intent.setAction(Events.ACTION_REQUEST_SEARCH_ORG);
			intent.putExtra("keyword", searchKey);
			// The offsets are sent as strings, for example start "21" and end "41".
			intent.putExtra("start", "" + start);
			intent.putExtra("end", "" + pageEnd);
			sendBroadcast(intent);
		}
	}

}
