/*
 * Shows paged user search results. oneReqiestSearch resets the page window and broadcasts a search
 * request. resultReceiver takes the reply, replaces or appends users, advances the window and sets
 * up the footer's load-more button, whose click requests the next page with the same keyword.
 * Icon-download broadcasts refresh the list when a shown user's image matches. The receiver is
 * registered in onActivityCreated after initViews has built the footer, and finish unregisters it
 * from onDestroy.
 */
package com.elvavan.cnmeach.module.searchuser;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;

import java.io.Serializable;
import java.util.ArrayList;

public class SeachResultFragment extends Fragment {
	private String tag = "FindByAccountActivity";
	private EditText keywordInput;
	private ListView resultList;
	private ArrayList<User> users = new ArrayList<User>();
	private SearchResultAdapter resultAdapter = null;
	/**
	 * The window sent with each request. It starts at 0 and 20, and each non-empty reply advances
	 * it.
	 */
	private int startIndex = 0;
	private int endIndex = 20;
	private String keyword;
	/**
	 * True while a further page is being fetched, so its reply is appended to users instead of
	 * replacing them.
	 */
	private boolean loadingMore = false;
	private boolean skipNextLoad = false;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

		}
	};

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.activity_seach_result, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		registerResultReceiver();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stop and destroy both trim the shared bitmap cache under the same tag the adapter
		// received through setRecyleTag.
		App.getApplication(getActivity()).getBitmapCache().trimMemory(false, tag);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		finish();
		App.getApplication(getActivity()).getBitmapCache().trimMemory(true, tag);
	}

	/**
	 * Returns true only for a non-null, non-empty key; searchUser sends the request only in that
	 * case.
	 */
	public boolean checkKeyIsNull(String key) {
		if (key != null && key.length() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Delegates to the fragment's root view, so it works only after onCreateView has returned a
	 * view.
	 */
	public View findViewById(int id){
		return getView().findViewById(id);
	}

	public void finish() {
		try {
			getActivity().unregisterReceiver(resultReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onResume(){
		super.onResume();
	}

	public void onStart(){
		super.onStart();
		// With no results yet, it posts message 0 with a 200 ms delay. If skipNextLoad is set, it
		// only clears that flag instead.
		if (users.size() == 0) {
			if (!skipNextLoad) {
				handler.sendEmptyMessageDelayed(0, 200);
			} else {
				skipNextLoad = false;
			}
		}
	}

	/**
	 * Clearing loadingMore makes the reply replace the list, and the window goes back to 0 and 20.
	 */
	public void oneReqiestSearch(String key) {
		loadingMore = false;
		startIndex = 0;
		endIndex = 20;
		keyword = key;
		SeachResultFragment.this.searchUser(key);
	}

	private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
		@SuppressWarnings("unchecked")
		@Override
		public void onReceive(Context context, Intent data) {
			String action = data.getAction();
			if (action.equals(Events.NOTIFY_UI_GET_SEARCH_RESULT)) {
				ArrayList<User> results = (ArrayList<User>) data.getSerializableExtra("list");
				((BaseActivity)getActivity()).dismissLoadingProgress();
				if (results.size() > 0) {
					footerLayout.setVisibility(View.VISIBLE);
					hideView(R.id.tv_search_tip);
					// A page shorter than 20 counts as the last one, so the load-more button is
					// hidden and loses its listener. A full page of 20 shows the button again.
					if (results.size() < 20) {
						footerText.setVisibility(View.GONE);
						loadMoreButton.setVisibility(View.GONE);
						loadMoreButton.setOnClickListener(null);
					} else {
						footerText.setVisibility(View.GONE);
						loadMoreButton.setVisibility(View.VISIBLE);
						loadMoreButton.setOnClickListener(loadMoreClickListener);
					}

					if (!loadingMore) {
						users.clear();
					}
					users.addAll(results);
					// Example: a first reply of 20 users gives startIndex 21 and endIndex 41 for
					// the next load-more request.
					startIndex = users.size() + 1;
					endIndex = startIndex + 20;
					resultList.setVisibility(View.VISIBLE);
					findViewById(R.id.find_by_acount_logo).setVisibility(View.VISIBLE);

					// Only a fresh search scrolls back to the top; appended pages keep the current
					// scroll position.
					if (!loadingMore) {
						resultList.setSelection(0);
					}
				} else {
					// An empty page during load-more keeps the existing rows and shows the footer
					// text instead of the button. An empty fresh search clears the rows and shows
					// the search tip.
					if (loadingMore) {
						resultList.setVisibility(View.VISIBLE);
						findViewById(R.id.find_by_acount_logo).setVisibility(View.VISIBLE);
						footerLayout.setVisibility(View.VISIBLE);
						footerText.setVisibility(View.VISIBLE);
						loadMoreButton.setVisibility(View.GONE);
						loadMoreButton.setOnClickListener(null);
					} else {
						users.clear();
						findViewById(R.id.find_by_acount_logo).setVisibility(View.GONE);
						showView(R.id.tv_search_tip);
					}

				}
				resultAdapter.notifyDataSetChanged();
			} else if (action.equals(Events.NOTIFY_UI_DOWNLOAD_ICON_SUCCESS)) {
				String fileid = data.getStringExtra("viewid");
				// Refreshes the list once if any shown user's image file id matches the downloaded
				// one, then stops scanning.
				for (int i = 0; i < users.size(); i++) {
					User user = users.get(i);
					if (fileid != null && user != null && fileid.equals(user.getImageFileId())) {
						if (resultAdapter != null) {
							resultAdapter.notifyDataSetChanged();
						}
						break;
					}
				}
			} else if (action.equals(Events.ACTION_PAGE_OPENED)) {
				// page-opened events need no handling here
			}
		}
	};


	private TextView footerText;

	private Button loadMoreButton;
	private RelativeLayout footerLayout;

	View footerView = null;

	/**
	 * Keeps the footer's button, text and layout in fields that resultReceiver toggles, so it must
	 * run before any reply arrives.
	 */
	private View createFooterView() {
		footerView = LayoutInflater.from(getActivity()).inflate(R.layout.loading_more_button, null);
		loadMoreButton = (Button) footerView.findViewById(R.id.load_more_button);
		footerText = (TextView) footerView.findViewById(R.id.footer_text);
		footerLayout = (RelativeLayout) footerView.findViewById(R.id.load_more_layout);
		loadMoreButton.setOnClickListener(loadMoreClickListener);
		return footerView;
	}

	private View.OnClickListener loadMoreClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_button_back:
				SeachResultFragment.this.finish();
				break;
			case R.id.load_more_button:
				loadingMore = true;
				SeachResultFragment.this.searchUser(keyword);
				break;
			default:
				break;
			}
		}
	};

	private void initViews() {

		keywordInput = (EditText) findViewById(R.id.seach_result_keyword_input);
		resultList = (ListView) findViewById(R.id.result_list);

		resultAdapter = new SearchResultAdapter(users, 5, getActivity());
		resultAdapter.setRecyleTag(tag);
		// The footer is added before setAdapter, which older ListView versions require.
		resultList.addFooterView(createFooterView());
		resultList.setAdapter(resultAdapter);

		resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The footer is also a list row, so taps on it are ignored. Other positions index
				// users directly because the list has no header.
				if (footerView == view) {
					return;
				}
				UmengUtils.markEvent(getActivity(), "VIEW_HOME_PAGE", new String[]{"界面"}, new String[]{"按ID/昵称找人界面"});
				Intent intent = new Intent(getActivity(), NewFriendInfo.class);
				intent.putExtra("user", (Serializable) users.get(position));
				((BaseActivity)getActivity()).startMyActivity(intent);
			}
		});
	}

	private void registerResultReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Events.NOTIFY_UI_GET_SEARCH_RESULT);
		filter.addAction(Events.NOTIFY_UI_DOWNLOAD_ICON_SUCCESS);
		filter.addAction(Events.ACTION_PAGE_OPENED);
		((BaseActivity)getActivity()).registerReceiver(resultReceiver, filter);
	}

	private void showView(int id) {
		findViewById(id).setVisibility(View.VISIBLE);
	}

	private void hideView(int id) {
		findViewById(id).setVisibility(View.GONE);
	}

	/**
	 * Does nothing when sending is disabled. An empty key only hides progress and shows a toast.
	 * Otherwise it broadcasts the key, type "uid" and the window bounds as strings, then shows
	 * progress.
	 */
	private void searchUser(String strKey) {
		Intent intent = new Intent();
		if (!App.isSendDataEnable()) {
			return;
		}
		if (checkKeyIsNull(strKey)) {
			intent.setAction(Events.ACTION_REQUEST_SEARCH_USER);
			intent.putExtra("key", strKey);
			intent.putExtra("type", "uid");
			intent.putExtra("start", startIndex + "");
			intent.putExtra("end", endIndex + "");
			getActivity().sendBroadcast(intent);
			((BaseActivity)getActivity()).showLoadingProgress();
		} else {
			((BaseActivity)getActivity()).dismissLoadingProgress();
			Toast.makeText(getActivity(), R.string.please_input_keyword, Toast.LENGTH_LONG).show();
		}
	}

}
