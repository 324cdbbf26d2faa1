/*
 * Shows two paged lists for a user: the users protecting them and the users they protect, each
 * with an optional info panel of days, rank and gap. onCreate reads the target user from the
 * intent, inflates both pages, wires the tabs and registers a broadcast receiver. onResume and the
 * tab handlers send request broadcasts from an AsyncTask, and the matching result broadcasts come
 * back to protectReceiver. The receiver refills the shared lists and panels. Page 0 is always the
 * protector page and page 1 the protected page, and the tab handlers, the page listener and
 * onCreate all rely on that order.
 */
package com.elvavan.cnmeach.module.protect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.adapter.RankAdapter;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.WebViewManager;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.bun.miitmdid.R;

import java.util.ArrayList;
import java.util.List;

import net.dalrira.ProtectInfo;

public class MyProtectActivity extends BaseActivity implements View.OnClickListener{
	private ImageButton backButton;
	private TextView titleView;
	private ViewPager viewPager;
	private RankAdapter pagerAdapter;

	/**
	 * Pager pages in pager order: index 0 from createProtectorPage, index 1 from
	 * createProtectedPage.
	 */
	private List<View> pageViews = new ArrayList<View>();

	/**
	 * Backing list handed to protectorAdapter; the receiver clears and refills it in place.
	 */
	private ArrayList<User> protectors = new ArrayList<User>();
	private ArrayList<User> protectedUsers = new ArrayList<User>();
	private ListView protectorListView, protectedListView;
	private ProtectAdapter protectorAdapter, protectedAdapter;

	private RelativeLayout protectorTab, protectedTab;
	private TextView protectorTabText, protectedTabText;
	private ImageView protectorTabIndicator, protectedTabIndicator;

	/**
	 * Set from the "isShowProtectOther" intent extra; when true, onCreate opens on page 1 whatever
	 * the user's relation flags say.
	 */
	private boolean showProtectOther = false;
	private TextView protectorDaysText, protectedDaysText,
			protectorRankText, protectedRankText,
			protectorGapText, protectedGapText,
			protectorEmptyText, protectedEmptyText,
			resistSummaryView, resistDetailView;
	private User user;
	/**
	 * Jid of the viewed user; onResume requests the protector list only when it is non-empty.
	 */
	private String userJid;
	private FrameLayout protectorInfoPanel, protectedInfoPanel;
	private LinearLayout protectorEmptyView, protectedEmptyView;
	private ImageButton helpButton;

	/**
	 * Listens only for the two result actions; the request actions are sent elsewhere by
	 * requestProtectorList and requestProtectedUserList.
	 */
	private void initReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Events.NOTIFY_UI_REQUEST_GET_PROTECTOR_LIST_RESULT);
		filter.addAction(Events.NOTIFY_UI_REQUEST_GET_MY_PROTECT_USER_LIST_RESULT);

		registerReceiver(protectReceiver, filter);
	}

	@Override
	public void finish() {
		// The receiver is registered in onCreate and released here as well as in onDestroy, so
		// results arriving after finish() never touch the views.
		unregisterProtectReceiver();
		App.unregisterActivity(this);
		super.finish();
	}

	private  BroadcastReceiver protectReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action == null) {
				return;
			}
			// Runs before the result code is checked, so the spinner is hidden even when a request
			// failed.
			dismissLoadingProgress();

			if (action.equals(Events.NOTIFY_UI_REQUEST_GET_PROTECTOR_LIST_RESULT)) {
				// A missing "code" extra defaults to 0 and is treated as success; any other value
				// leaves the lists and panels as they were.
				int code = intent.getIntExtra("code", 0);
				if (code != 0) {
					return;
				}

				ArrayList<User> list = (ArrayList<User>) intent.getSerializableExtra("proList");
				ProtectInfo protectInfo = (ProtectInfo) intent.getSerializableExtra("info");

				// The list is cleared before the copy, so a repeated result replaces the entries
				// rather than appending duplicates.
				protectors.clear();

				if (list.size() > 0) {
					protectors.addAll(list);
				}

				// The resist lines are shown in both branches; only the empty view depends on the
				// list size.
				if (protectors.size() == 0) {
					showView(protectorEmptyView);
					showView(resistSummaryView);
					showView(resistDetailView);
				} else {
					goneView(protectorEmptyView);
					showView(resistSummaryView);
					showView(resistDetailView);
				}

				protectorAdapter.notifyDataSetChanged();

				// The info panel is optional: a result without "info" hides it, even if an earlier
				// result filled it.
				if (protectInfo == null) {
					goneView(protectorInfoPanel);
				} else {
					showView(protectorInfoPanel);

					// Days and gap are the number followed by the same appended string resource,
					// for example 12 becomes "12" plus that suffix.
					protectorDaysText.setText(protectInfo.getDays() + getString(2131624499));

					String format = getString(2131627620);
					protectorRankText.setText(String.format(format, protectInfo.getRank()));

					protectorGapText.setText(protectInfo.getGap() + getString(2131624499));
				}

				//守护抗性
				if (protectInfo != null) {
					String resistLv1 = protectInfo.getResistLv1();
					String resistLv2 = protectInfo.getResistLv2();
					String resistLv3 = protectInfo.getResistLv3();
					String total = protectInfo.getResistTotal();

					// The resist texts are replaced only when all four values are non-empty;
					// otherwise they keep their earlier text. Each value gets "%" appended, and
					// the levels go into the detail string in the order 3, 2, 1.
					if(!TextUtils.isEmpty(total)
							&& !TextUtils.isEmpty(resistLv1)
							&& !TextUtils.isEmpty(resistLv2)
							&& !TextUtils.isEmpty(resistLv3)){
						resistSummaryView.setVisibility(View.VISIBLE);
						resistDetailView.setVisibility(View.VISIBLE);
						resistSummaryView.setText(Html.fromHtml(getString(2131624827,total+ "%")));
						resistDetailView.setText(getString(2131624828,resistLv3 + "%",resistLv2 + "%",resistLv1 + "%"));
					}
				}

			} else if (action.equals(Events.NOTIFY_UI_REQUEST_GET_MY_PROTECT_USER_LIST_RESULT)) {
				int code = intent.getIntExtra("code", 0);
				if (code != 0) {
					return;
				}

				ArrayList<User> list = (ArrayList<User>) intent.getSerializableExtra("proList");
				ProtectInfo protectInfo = (ProtectInfo) intent.getSerializableExtra("info");

				protectedUsers.clear();
				if (list.size() > 0) {
					protectedUsers.addAll(list);
				}

				// An empty protected list also clears the mine-protect flag on the app-wide vcard,
				// so other screens reading App.myVcard see the change.
				if (protectedUsers.size() == 0) {
					showView(protectedEmptyView);
					//检测到受保护的人列表为空，则设置本人受保护的信息为false
					App.myVcard.getRelation().setMineProtect(false);

				} else {
					goneView(protectedEmptyView);
				}

				protectedAdapter.notifyDataSetChanged();
				if (protectInfo == null) {
					goneView(protectedInfoPanel);
				} else {
					showView(protectedInfoPanel);

					protectedDaysText.setText(protectInfo.getDays() + getString(2131624499));

					String format = getString(2131627620);
					protectedRankText.setText(String.format(format, protectInfo.getRank()));

					protectedGapText.setText(protectInfo.getGap() + getString(2131624499));
				}

			}
		}
	};


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rank_back_btn:
				finish();
				break;
			case R.id.help_btn:
				openRenownValue(getString(2131627624));
				break;
			// Selecting a tab gives its text and indicator the same color, gives the other tab two
			// different colors, moves the pager and re-requests that page's list. The other tab's
			// case mirrors this for page 1.
			case R.id.rank_tab_director:
				protectorTabText.setTextColor(getResources().getColor(2131100154));
				protectorTabIndicator.setBackgroundColor(getResources().getColor(2131100154));
				protectedTabText.setTextColor(getResources().getColor(2131100156));
				protectedTabIndicator.setBackgroundColor(getResources().getColor(2131100155));
				viewPager.setCurrentItem(0);
				requestProtectorList(userJid);
				break;
			case R.id.rank_tab_charm:
				protectedTabText.setTextColor(getResources().getColor(2131100154));
				protectedTabIndicator.setBackgroundColor(getResources().getColor(2131100154));
				protectorTabText.setTextColor(getResources().getColor(2131100156));
				protectorTabIndicator.setBackgroundColor(getResources().getColor(2131100155));
				viewPager.setCurrentItem(1);
				requestProtectedUserList();
				break;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "MyProtectActivity");

		// initViews must run before bindClickListeners and the tab coloring below, because it
		// reads the intent extras and assigns every view field they use.
		setContentRes(2131427967);
		initViews();
		enableSldFinish(false);

		bindClickListeners();

		initReceiver();

		if (showProtectOther) {
			viewPager.setCurrentItem(1);
			protectedTabText.setTextColor(getResources().getColor(2131100154));
			protectedTabIndicator.setBackgroundColor(getResources().getColor(2131100154));
			protectorTabText.setTextColor(getResources().getColor(2131100156));
			protectorTabIndicator.setBackgroundColor(getResources().getColor(2131100155));
		} else {
			// Without the explicit extra, page 1 is chosen only when the user has mine-protect set
			// and other-protect clear. For example, mine=true and other=false gives page 1, while
			// mine=true and other=true gives page 0.
			if (user.getRelation().isMineProtect() && !user.getRelation().isOtherProtect()) {
				viewPager.setCurrentItem(1);
				protectedTabText.setTextColor(getResources().getColor(2131100154));
				protectedTabIndicator.setBackgroundColor(getResources().getColor(2131100154));
				protectorTabText.setTextColor(getResources().getColor(2131100156));
				protectorTabIndicator.setBackgroundColor(getResources().getColor(2131100155));
			} else {
				viewPager.setCurrentItem(0);
				protectorTabText.setTextColor(getResources().getColor(2131100154));
				protectorTabIndicator.setBackgroundColor(getResources().getColor(2131100154));
				protectedTabText.setTextColor(getResources().getColor(2131100156));
				protectedTabIndicator.setBackgroundColor(getResources().getColor(2131100155));
			}
		}
	}

	/**
	 * Both adapters are cleared, then the receiver is released. The helper tolerates the receiver
	 * already having been released by finish().
	 */
	@Override
	protected void onDestroy() {
		if (protectorAdapter != null) {
			protectorAdapter.clear();
		}

		if (protectedAdapter != null) {
			protectedAdapter.clear();
		}

		unregisterProtectReceiver();
		super.onDestroy();
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		/**
		 * Swiping a page clicks the matching tab, which recolors the tabs and sends a fresh list
		 * request. Because the tab calls setCurrentItem on the page already showing, this does not
		 * loop.
		 */
		@Override
		public void onPageSelected(int position) {
			if (position == 0) {
				protectorTab.performClick();
			} else if (position == 1) {
				protectedTab.performClick();
			}
		}

	}

	@Override
	protected void onResume() {
		// The listener is attached here, after onCreate has already set the first page, so that
		// first selection does not trigger a tab click. A new listener replaces the old one on
		// every resume.
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		// Both lists are refreshed on each resume, each adding its own loading progress call and
		// result broadcast.
		if(!StringUtil.isEmpty(userJid)){
			requestProtectorList(userJid);
		}
		requestProtectedUserList();
		super.onResume();
	}


	/**
	 * Assigns the resist views that the protector branch of the receiver writes to. Only the
	 * protector list gets this header.
	 */
	private View createProtectorHeader(Context mContext) {
		View protectorHeader = LayoutInflater.from(mContext)
				.inflate(2131427889,null);
		//定义守护抗性提示
		resistSummaryView = (TextView) protectorHeader.findViewById(R.id.resist_summary);
		resistDetailView =  (TextView) protectorHeader.findViewById(R.id.resist_detail);
		resistDetailView.setVisibility(View.VISIBLE);
		resistSummaryView.setVisibility(View.VISIBLE);

		return protectorHeader;
	}

	/**
	 * Both pages inflate the same layout, so views are found through the page's own root; the
	 * activity's findViewById could not tell the two copies apart.
	 */
	private View createProtectorPage() {
		View view = App.layoutinflater.inflate(2131427966, null);
		protectorListView = (ListView) view.findViewById(R.id.listview);
		// The protector adapter gets false as its last argument and the protected adapter gets
		// true. Both get the current user's jid from App.myVcard.
		protectorAdapter = new ProtectAdapter(MyProtectActivity.this, protectors,
				App.myVcard.getJid(), false);
		// The header is added before setAdapter, which older ListView versions require for
		// headers.
		protectorListView.addHeaderView(createProtectorHeader(this));
		protectorListView.setAdapter(protectorAdapter);

		protectorDaysText = (TextView) view.findViewById(R.id.days_text);
		protectorRankText = (TextView) view.findViewById(R.id.rank_on_me_text);
		protectorGapText = (TextView) view.findViewById(R.id.gap_text);
		protectorInfoPanel = (FrameLayout) view.findViewById(R.id.bottom_panel);
		protectorEmptyView = (LinearLayout) view.findViewById(R.id.no_data_view);
		protectorEmptyText = (TextView) view.findViewById(R.id.no_data_text);

		showText(protectorEmptyText, getString(2131627038));
		return view;
	}

	private View createProtectedPage() {
		View view = App.layoutinflater.inflate(2131427966, null);
		protectedListView = (ListView) view.findViewById(R.id.listview);
		protectedAdapter = new ProtectAdapter(MyProtectActivity.this, protectedUsers,
				App.myVcard.getJid(), true);
		protectedListView.setAdapter(protectedAdapter);

		protectedDaysText = (TextView) view.findViewById(R.id.days_text);
		protectedRankText = (TextView) view.findViewById(R.id.rank_on_me_text);
		protectedGapText = (TextView) view.findViewById(R.id.gap_text);
		protectedInfoPanel = (FrameLayout) view.findViewById(R.id.bottom_panel);
		protectedEmptyView = (LinearLayout) view.findViewById(R.id.no_data_view);
		protectedEmptyText = (TextView) view.findViewById(R.id.no_data_text);

		showText(protectedEmptyText, getString(2131625663));
		return view;
	}

	private void initViews(){
		// Reads the "u" extra and takes its jid right away. onCreate and onResume depend on user
		// and userJid being set here.
		user = (User) getIntent().getSerializableExtra("u");
		showProtectOther = getIntent().getBooleanExtra("isShowProtectOther", false);
		userJid = user.getJid();

		backButton = (ImageButton) findViewById(R.id.rank_back_btn);
		helpButton = (ImageButton) findViewById(R.id.help_btn);

		titleView = (TextView) findViewById(R.id.title);
		showText(titleView,getString(2131626870));
		showView(helpButton);
		helpButton.setImageResource(2131233371);

		protectorTab = (RelativeLayout) findViewById(R.id.rank_tab_director);
		protectorTabText = (TextView) findViewById(R.id.rank_tab_director_text);
		protectorTabIndicator = (ImageView) findViewById(R.id.rank_tab_director_indicator);

		protectedTab = (RelativeLayout) findViewById(R.id.rank_tab_charm);
		protectedTabText = (TextView) findViewById(R.id.rank_tab_charm_text);
		protectedTabIndicator = (ImageView) findViewById(R.id.rank_tab_charm_indicator);

		viewPager = (ViewPager) findViewById(R.id.view_pager);

		// The order of these two calls fixes the page indexes used by onClick, onPageSelected and
		// onCreate.
		pageViews.add(createProtectorPage());
		pageViews.add(createProtectedPage());

		pagerAdapter = new RankAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
	}

	private void requestProtectedUserList(){
		// Without a network this returns silently: no spinner and no broadcast, so the list keeps
		// its old contents.
		if (!App.isNetAviable()) {
			return;
		}

		showLoadingProgress();

		AsyncTask<String, String, String> asyncTask = new AsyncTask<String, String, String>() {

			@Override
			protected String doInBackground(String... params) {
				// The request goes out as a broadcast with no extras; the reply arrives later as
				// NOTIFY_UI_REQUEST_GET_MY_PROTECT_USER_LIST_RESULT in protectReceiver.
				Intent intent = new Intent(Events.ACTION_REQUEST_GET_MY_PROTECT_USER_LIST);
				sendBroadcast(intent);
				return null;
			}

		};
		asyncTask.execute("");
	}

	private void bindClickListeners(){
		backButton.setOnClickListener(this);
		helpButton.setOnClickListener(this);
		protectorTab.setOnClickListener(this);
		protectedTab.setOnClickListener(this);
	}

	/**
	 * Opens the help page in the web view screen, using a URL taken from a string resource.
	 */
	private void openRenownValue(String url) {
		WebViewManager.getInstance().gotoRenownValueActivity(this, url);
	}

	/**
	 * unregisterReceiver throws IllegalArgumentException when the receiver is not registered, so a
	 * repeated call, such as finish() followed by onDestroy, is caught here instead of crashing.
	 */
	private void unregisterProtectReceiver() {
		try {
			unregisterReceiver(protectReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same flow as requestProtectedUserList, but the request carries the target jid as the "jid"
	 * extra. Its reply is NOTIFY_UI_REQUEST_GET_PROTECTOR_LIST_RESULT.
	 */
	private void requestProtectorList(final String jid){
		if (!App.isNetAviable()) {
			return;
		}
		showLoadingProgress();
		AsyncTask<String, String, String> asyncTask = new AsyncTask<String, String, String>() {

			@Override
			protected String doInBackground(String... params) {
				Intent intent = new Intent(Events.ACTION_REQUEST_GET_PROTECTOR_LIST);
				intent.putExtra("jid", jid);
				sendBroadcast(intent);

				return null;
			}

		};
		asyncTask.execute("");
	}
}
