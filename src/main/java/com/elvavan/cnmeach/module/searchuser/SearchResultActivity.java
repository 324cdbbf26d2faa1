/*
 * Shows a paged list of users found by a search and lets the user open one of them. The search is
 * sent as a broadcast that carries a type, a start/end range and an advanced condition. Results
 * come back through a broadcast receiver and are appended to userList, which SearchResultAdapter
 * renders because it holds the same list. Load-more advances the range, and picking interests
 * restarts the search in interest mode. The static instance lets the adapter read the current
 * search type while it draws rows.
 */
package com.elvavan.cnmeach.module.searchuser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.DataUtils;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.searchuser.entity.AdvanceSearchCondition;
import com.elvavan.cnmeach.module.searchuser.entity.Interest;

import java.util.ArrayList;
import java.util.Locale;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;

public class SearchResultActivity extends TitleBarActivity {

	/**
	 * Request code for the interest picker; onActivityResult only acts on results that carry this
	 * code.
	 */
	public static final int START_MYINTEREST_CODE = 1258;
	/**
	 * Set in onCreate and cleared in finish and onDestroy. SearchResultAdapter reads it while rendering rows to
	 * decide whether to show interests.
	 */
	public static SearchResultActivity instance;
	/**
	 * Holds one of the constants below, or -1 when the "type" extra is absent. requestSearch turns
	 * it into the request's type string, and onActivityResult forces it to INTERESTS.
	 */
	private int searchType;
	public static final int OLD_LAD = 1;
	public static final int SAME_OCCUPATION = 2;
	public static final int CONSTELLATION = 3;
	public static final int INTERESTS = 4;
	public static final int MEACH_ID = 5;
	private ListView resultListView;
	private View footerView;
	private RelativeLayout loadMoreLayout;
	private Button loadMoreButton;
	/**
	 * The adapter is built on this same list object, so any add or clear here shows up after
	 * notifyDataSetChanged.
	 */
	private ArrayList<User> userList = new ArrayList<User>();
	private SearchResultAdapter resultAdapter = null;
	private String searchTitle;
	private String searchHobby = "";
	private LinearLayout emptyHint;
	private TextView titleText;
	private TextView conditionText;
	/**
	 * The page range is sent as strings; the first page asks for "0" to "19".
	 */
	private String startIndex = "0";
	private String endIndex = "19";
	private String searchKey = "";
	private AdvanceSearchCondition advanceCondition;
	private TextView bottomText;
	private ImageView newMessageIcon;

	@Override
	public void finish() {

		// The receiver is unregistered both here and in onDestroy. The second call throws because
		// the receiver is already unregistered, and the catch absorbs that.
		try {
			unregisterReceiver(resultReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

		instance = null;
		super.finish();
	}

	public int getType() {
		return searchType;
	}

	@Override
	protected void onDestroy() {
		try {
			unregisterReceiver(resultReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The static is cleared only while it still points at this activity, so a newer instance
		// set in its own onCreate is not wiped.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
		App.getApplication(this).getBitmapCache().trimMemory(true, "SearchResultActivity");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "SearchResultActivity");
		setTitleBarActivityContentView(R.layout.search_result_main);
		// This is set before any row is drawn, because the adapter reads it in getView.
		instance = this;
		// Views and the adapter must exist before results arrive. The receiver must also be
		// registered before loadIntentParams sends the first request, or the reply would be
		// missed.
		initView();
		registerResultReceiver();
		loadIntentParams();
	}

	private void initView() {
		setSligConfig(SligConfig.NON);
		hideRightButton(true);
		hideTitleBar();
		newMessageIcon = (ImageView) findViewById(R.id.view_titlebar_new_message_icon);
		emptyHint = (LinearLayout) findViewById(R.id.empty_hint);
		findViewById(R.id.layout_back).setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.txt_title);
		conditionText = (TextView) findViewById(R.id.condition_message);
		findViewById(R.id.title_right).setOnClickListener(this);
		findViewById(R.id.root_layout).setOnClickListener(this);
		resultListView = ((ListView) findViewById(R.id.listview_result));
		setupLoadMoreFooter();
		resultAdapter = new SearchResultAdapter(userList,this);
		resultAdapter.setRecyleTag("SearchResultActivity");
		resultListView.setAdapter(resultAdapter);
		resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions at or beyond the list size belong to the load-more footer, which has
				// no user.
				if (position >= userList.size()) {
					return;
				}

				UmengUtils.markEvent(SearchResultActivity.this, "VIEW_HOME_PAGE", new String[]{"界面"}, new String[]{"找人结果界面"});
				Intent myIntent = new Intent(SearchResultActivity.this, NewFriendInfo.class);
				myIntent.putExtra("user", userList.get(position));
				startMyActivity(myIntent);
			}
		});
		setAbsListViewOnScrollListener(resultListView);
		bottomText = (TextView) findViewById(R.id.search_middle_data);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		App.getApplication(this).getBitmapCache().trimMemory(false, "SearchResultActivity");
	}

	@Override
	protected void onResume() {
		setupView(findViewById(R.id.layout_back));
		super.onResume();
	}

	private void registerResultReceiver() {
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction(Events.NOTIFY_UI_GET_SEARCH_RESULT);
		iFilter.addAction(Events.NOTIFY_UI_DOWNLOAD_ICON_SUCCESS);
		registerReceiver(resultReceiver, iFilter);
	}

	private void setupLoadMoreFooter() {
		footerView = App.layoutinflater.inflate(R.layout.more_loading_layout, null);
		loadMoreLayout = (RelativeLayout) footerView.findViewById(R.id.view_loading_more_layout);
		loadMoreButton = (Button) footerView.findViewById(R.id.btn_loadmore);
		resultListView.addFooterView(footerView);
		loadMoreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {		
				// Returning before the button is disabled leaves it pressable, so the user can try
				// again.
				if(!App.isSendDataEnable()) {
					return;
				}
				showLoadingProgress();
				// The button stays disabled until the receiver handles the next result, which
				// prevents overlapping page requests.
				loadMoreButton.setEnabled(false);

				// With 20 users loaded, the next request asks for "20" to "39". With an empty
				// list, the previous range is resent.
				if (userList.size() > 0) {
					startIndex = "" + userList.size();
					endIndex = "" + (userList.size() + 19);
				}

				requestSearch();
			}
		});
	}

	private void loadIntentParams() {
		searchTitle = getIntent().getStringExtra("title");
		titleText.setText(searchTitle);
		this.setCenterTextViewMessage(searchTitle);
		searchHobby = getIntent().getStringExtra("hobby");
		// A value of -1 matches no case in requestSearch, so the request then carries no type
		// extra.
		searchType = getIntent().getIntExtra("type", -1);
		this.searchKey = getIntent().getStringExtra("key");
		if (this.searchKey == null)
			this.searchKey = "";

		advanceCondition = (AdvanceSearchCondition) getIntent().getSerializableExtra("data");

		requestSearch();
	}

	private void requestSearch() {
		// When sending is disabled, nothing is sent and any visible loading spinner is dismissed.
		if(!App.isSendDataEnable()) {
			dismissLoadingProgress();
			return;
		}
		showLoadingProgress();
		Intent intent = new Intent();
		intent.setAction(Events.ACTION_REQUEST_SEARCH_USER);
		// Only interest and ID searches send a key. The other three rely on the type string and
		// the advanced condition.
		switch (searchType) {
			case OLD_LAD:
				intent.putExtra("type", "city");
				break;
			case SAME_OCCUPATION:
				intent.putExtra("type", "profession");
				break;
			case CONSTELLATION:
				intent.putExtra("type", "zodiac");
				break;
			case INTERESTS:
				intent.putExtra("key", this.searchKey);
				intent.putExtra("type", "interests");
				break;
			case MEACH_ID:
				intent.putExtra("key", this.searchKey);
				intent.putExtra("type", "uid");
				break;
		}

		intent.putExtra("start", startIndex);
		intent.putExtra("end", endIndex);
		intent.putExtra("condition", advanceCondition);
		sendBroadcast(intent);
	}

	private View.OnClickListener itemListener = new View.OnClickListener() {
		public void onClick(View v) {
			int id = v.getId();

			switch (id) {
				case R.id.title_right:
					Intent intent = new Intent(SearchResultActivity.this, MyInterestActivity.class);
					intent.putExtra("interest", 121920);
					startActivityForResult(intent, START_MYINTEREST_CODE);
					break;
				case R.id.layout_back:
					finish();
					break;
				default:
					break;
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == START_MYINTEREST_CODE) {
			if (data == null)
				return;
			// A null intent or a null list leaves the current results untouched.
			ArrayList<Interest> list = (ArrayList<Interest>) data.getSerializableExtra("list");
			if (list == null)
				return;
			String idString = null;
			String nameString = null;
			// Interests with ids "3" and "7" and names A and B give idString "3,7" and nameString
			// "A、B". An empty list leaves both null.
			for (Interest interest : list) {
				if (idString != null) {
					idString = idString + "," + interest.getInterest_id();
					nameString = nameString + "、" + interest.getInterest_name();
				} else {
					idString = interest.getInterest_id();
					nameString = interest.getInterest_name();
				}
			}

			// 4 is INTERESTS. Paging restarts at the first page for the new key.
			this.searchType = 4;
			this.searchKey = idString;
			this.searchHobby = nameString;
			this.startIndex = "0";
			this.endIndex = "19";
			// The receiver removes the footer when a search has no more pages, so it is re-added
			// here. It stays hidden until a reply reports more.
			if (resultListView.getFooterViewsCount() == 0)
				resultListView.addFooterView(footerView);
			loadMoreLayout.setVisibility(View.GONE);
			requestSearch();
			// The reply arrives later through the receiver on the main thread. Clearing after the
			// send therefore still empties the old rows before the new ones are appended.
			userList.clear();
			resultAdapter.notifyDataSetChanged();
			showLoadingProgress();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();

		switch (id) {
			case R.id.title_right:
				Intent intent = new Intent(SearchResultActivity.this, MyInterestActivity.class);
				intent.putExtra("interest", 121920);
				startActivityForResult(intent, START_MYINTEREST_CODE);
				break;
			case R.id.layout_back:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void handleShowNewMessageAnimation(ALXmppEvent event) {
		super.handleShowNewMessageAnimation(event);
		// Only this event type animates the new-message icon.
		if (event.getType() == ALXmppEventType.SHOW_NEW_MESSAGE_HINT) {
			DataUtils.setNewMessageHintAnim(this,newMessageIcon);
		}
	}

	private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String oper = intent.getAction();
					if (oper.equals(Events.NOTIFY_UI_GET_SEARCH_RESULT)) {
						dismissLoadingProgress();
						// The reply carries the page of users in "list" and the matching zodiac
						// names in "matchZodiacList".
						ArrayList<User> list = (ArrayList<User>) intent.getSerializableExtra("list");
						String zodiacString = "";
						ArrayList<String> matchZodiacList = (ArrayList<String>) intent.getSerializableExtra("matchZodiacList");
						// Zodiac names are joined with a trailing space each, so ["A","B"] becomes
						// "A B ".
						if (matchZodiacList.size() > 0) {
							for (String matchZodiac : matchZodiacList) {
								zodiacString = zodiacString + matchZodiac + " ";
							}
						}

						// When "more" is false there is no further page, and the footer is removed
						// so load-more cannot be pressed.
						boolean more = intent.getBooleanExtra("more", false);
						loadMoreButton.setEnabled(true);
						if(!more){
							resultListView.removeFooterView(footerView);
						}else{
							loadMoreLayout.setVisibility(View.VISIBLE);
						}

						// For an empty page, the empty hint appears only if nothing was loaded
						// earlier, so an empty later page keeps the existing rows.
						if (list.size() > 0) {
							isDataReceive = true;
							userList.addAll(list);
							resultListView.setVisibility(View.VISIBLE);
							emptyHint.setVisibility(View.GONE);

							if (searchType == CONSTELLATION){
								// On a Chinese locale, the label names the opposite sex to the sex
								// on the user's own vcard.
								if (Locale.getDefault().getLanguage().contains("zh")) {
									if (App.myVcard.getSex().equals("female")) {
										conditionText.setText(getString(R.string.find_people_message) + getString(R.string.find_people_gentleman) + ":" + zodiacString);
									} else {
										conditionText.setText(getString(R.string.find_people_message) + getString(R.string.find_people_lady) + ":" + zodiacString);
									}
								} else {
									conditionText.setText(getString(R.string.find_people_message) + ":" + zodiacString);
								}
								conditionText.setVisibility(View.VISIBLE);
							}
							
							// An interest search reveals the title-bar button that reopens the
							// interest picker.
							if(searchType == INTERESTS){
								conditionText.setText(getString(R.string.interest) + ":" + searchHobby );
								conditionText.setVisibility(View.VISIBLE);
								findViewById(R.id.title_right).setVisibility(View.VISIBLE);
								findViewById(R.id.root_layout).setBackgroundResource(R.drawable.title_bg);
							}
						} else {
							if (userList.size() == 0) {
								emptyHint.setVisibility(View.VISIBLE);
							}
						}
						resultAdapter.notifyDataSetChanged();
					} else if(oper.equals(Events.NOTIFY_UI_DOWNLOAD_ICON_SUCCESS)){
						// The "viewid" extra is compared with each row's image file id. One notify
						// redraws every row, so the loop stops after the first match.
						String fileid = intent.getStringExtra("viewid");
						for(int i=0;i<userList.size();i++){
							User user = userList.get(i);
							if(fileid != null && user != null && fileid.equals(user.getImageFileId())){
								if(resultAdapter != null){
									resultAdapter.notifyDataSetChanged();
								}
								return;
							}
						}
					}
				}
			};

}
