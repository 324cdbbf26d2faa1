/*
 * Runs a three-page props screen: a mall of prop groups read from the local database, the user's
 * own props, and a list of purchase records. Tab taps and pager swipes both end in selectTab.
 * selectTab sets currentTab, moves the ViewPager, recolours the tab headers and starts an
 * AsyncTask for that page. The mall task builds rows straight from the database result. The other
 * two tasks broadcast a request intent, and dataReceiver fills their lists when the matching
 * NOTIFY_UI broadcast comes back. Prop clicks pass through propActionHandler, which opens a buy
 * screen or a detail screen depending on which page sent them.
 */
package com.elvavan.cnmeach.module.mall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.ImageWorkerManager;
import com.elvavan.cnmeach.common.util.ImageWorkerParams;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.RecycleBitmapUtils;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.common.util.image.AsyncTask;
import com.elvavan.cnmeach.common.view.MyGridView;
import com.elvavan.cnmeach.common.view.MyListView;
import com.elvavan.cnmeach.common.view.NewPropItem;

import java.util.ArrayList;
import java.util.List;

import net.dalrira.Prop;
import net.dalrira.Props;

public class PropsMallMainActivity extends TitleBarActivity implements ImageWorkerManager.ImageWorkerCallBack  {

	private final String TAG = PropsMallMainActivity.class.getSimpleName();


	/**
	 * Static list read by dataReceiver on NOTIFY_UI_GET_PURCHASE_INFO_LIST: its entries are copied
	 * into purchaseRecords and then it is cleared. onCreate creates it; finish and
	 * myNoTranstionFinish clear it and set it to null.
	 */
	public static ArrayList<Prop> mConsumeRecord;
	
	private ImageView titleImage;
	private RelativeLayout mallContainer;
	private LinearLayout mallItemsLayout;

	private LinearLayout mallEmptyView;
	private RelativeLayout mallTab;
	private ImageView mallTabIndicator;
	private TextView mallTabText;

	private ListView myPropsListView;
	private RelativeLayout myPropsContainer;
	private LinearLayout myPropsEmptyView;

	private ProgressBar myPropsProgress;


	private RelativeLayout myPropsTab;

	private ImageView myPropsTabIndicator;

	private TextView myPropsTabText;

	private boolean myPropsLoading;
	private RelativeLayout purchaseTab;

	private ImageView purchaseTabIndicator;


	private TextView purchaseTabText;

	private RelativeLayout purchaseDetailsContainer;
	private LinearLayout purchaseDetailsEmptyView;

	private MyListView purchaseDetailsListView;

	private ProgressBar purchaseDetailsProgress;

	private ViewPager viewPager;
	private BitmapDrawable previewDrawable;

	private List<View> pageViews = new ArrayList<View>();
	private PropsMallMainViewAdapter pagerAdapter = null;

	private LayoutInflater layoutInflater;
	private IntentFilter intentFilter = new IntentFilter();
	private ArrayList<Props> propsGroups = new ArrayList<Props>();
	private ArrayList<PropsMallTypeItemGridAdapter> mallAdapters = new ArrayList<PropsMallTypeItemGridAdapter>();
	private ArrayList<Prop> myPropsList = new ArrayList<Prop>();
	private PropsMallTypeItemGridAdapter myPropsAdapter = null;

	private ArrayList<Prop> purchaseRecords = new ArrayList<Prop>();
	private PropsPurchaseDetailsContentListAdapter purchaseDetailsAdapter = null;

	/**
	 * These indices match the order pages are added in initViews (mall 0, my props 1, purchase 2)
	 * and the positions MyOnPageChangeListener maps back to tabs; currentTab stays -1 until
	 * initViews calls selectTab.
	 */
	private int mallTabIndex = 0;
	private int myPropsTabIndex = 1;
	private int purchaseTabIndex = 2;
	private int currentTab = -1;


	//页面控制
	private int mallMessageCode = 1;
	private int myPropsMessageCode = 2;
	private int purchaseMessageCode = 3;
	/**
	 * Each load task posts one message with what set to this code and arg2 set to its page code,
	 * delayed by timeoutDelayMillis (5000 ms); dataReceiver removes pending ones by what once a
	 * reply arrives.
	 */
	private int timeoutMessageCode = 12345;
	private int timeoutDelayMillis = 5000;
	/**
	 * Filled from the "propSubscribecount" extra of the my-props reply (0 when absent) and copied
	 * into each Prop opened from the My props page.
	 */
	private int mySubscribeCount = 0;
	protected boolean firstLaunch = false;



	/**
	 * Recycles the inherited mDrawable and this class's previewDrawable through RecycleBitmapUtils
	 * after the base class has released its own drawables.
	 */
	@Override
	public void destroyBitmapDrawable() {
		super.destroyBitmapDrawable();
		RecycleBitmapUtils.recycleBitmap(mDrawable);
		RecycleBitmapUtils.recycleBitmap(previewDrawable);
	}

	/**
	 * Cleanup runs before super.finish(): drop this activity from App's registry, empty and
	 * release the shared record list, then take the receiver off.
	 */
	@Override
	public void finish() {
		App.unregisterActivity(this);
		
		// Once the list is null, the receiver's null check skips copying if a late purchase notice
		// still arrives.
		if(mConsumeRecord != null){
			mConsumeRecord.clear();
			mConsumeRecord = null;
		}
		
		try {
			// register first so the unregister below always finds the receiver
			registerReceiver(dataReceiver, intentFilter);
			unregisterReceiver(dataReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.finish();
	}

	/**
	 * Shows the list or the empty view depending on myPropsList. The adapter is created once, the
	 * first time the list has entries; later calls reuse it and only call notifyDataSetChanged
	 * after the receiver has refilled myPropsList.
	 */
	public void fushMyPropsView() {
		if (myPropsList != null && myPropsList.size() > 0) {
			myPropsListView.setVisibility(View.VISIBLE);
			myPropsEmptyView.setVisibility(View.GONE);

			// 适配器为空，新建
			if (myPropsAdapter == null) {
				myPropsAdapter = new PropsMallTypeItemGridAdapter(this,myPropsList, myPropClickListener);
				myPropsAdapter.setRecyleTag(TAG);
				myPropsListView.setAdapter(myPropsAdapter);
			}

			myPropsAdapter.notifyDataSetChanged();
		} else {
			myPropsListView.setVisibility(View.GONE);
			myPropsEmptyView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Only appends rows to mallItemsLayout, so the caller must removeAllViews first, as
	 * PropsListLoadTask does; it also dismisses the loading progress that task showed.
	 */
	public void fushPropsMallItemView() {
		mallAdapters.clear();
		int imageCount = 0;
		for (Props propsGroup : propsGroups) {
			String groupName = propsGroup.getPropsName();
			ArrayList<Prop> propitems = propsGroup.getPropitems();
			// Groups with no items get no rows at all, so their name never appears as a title.
			if (propitems == null || propitems.isEmpty()) {
				continue;
			}
			
			int mOneRowItemCount = 3;
			// Ceiling division by three: 7 props give (7-1)/3+1 = 3 rows, and the third row holds
			// index 6 with p2 and p3 left null; 3 props give exactly 1 row.
			int mPropRowCount = (propitems.size() - 1) / mOneRowItemCount + 1;
			for (int i = 0; i < mPropRowCount; i++) {
				NewPropItem item = new NewPropItem(PropsMallMainActivity.this, 1);
				
				Prop p1 = (propitems.size() > i * mOneRowItemCount) ? propitems.get(i * mOneRowItemCount) : null;
				Prop p2 = (propitems.size() > i * mOneRowItemCount + 1) ? propitems.get(i * mOneRowItemCount + 1) : null;
				Prop p3 = (propitems.size() > i * mOneRowItemCount + 2) ? propitems.get(i * mOneRowItemCount + 2) : null;
				
				item.setProp(p1, p2, p3);
				item.setRecycleTag(TAG);
				item.setOnItemClickListener(buyPropClickListener);

				// Only the first row of each group carries the group name; the following rows of
				// that group pass null as the title.
				if(i == 0){
					item.setTitle(groupName);
				}else {
					item.setTitle(null);
				}
				mallItemsLayout.addView(item);
				// Counts rows across all groups, not props, so the padding loop below compares
				// rows.
				imageCount = imageCount + 1;
			}
		}

		//各种显示不全
		for (int i = imageCount ; i < 4; i++) {
			// Pads with empty rows until four rows exist: one group of 5 props gives 2 rows, then
			// 2 blank rows are added; with 4 or more rows nothing is added.
			NewPropItem item = new NewPropItem(PropsMallMainActivity.this, 1);
			item.setProp(null, null, null);
			mallItemsLayout.addView(item);
		}
		dismissLoadingProgress();
		mallItemsLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Same pattern as fushMyPropsView, applied to purchaseRecords: the adapter is created on first
	 * non-empty data and notified on every call.
	 */
	public void fushPurchaseDetailsView() {
		if (purchaseRecords != null && purchaseRecords.size() > 0) {
			purchaseDetailsListView.setVisibility(View.VISIBLE);
			purchaseDetailsEmptyView.setVisibility(View.GONE);

			// 适配器为空，新建
			if (purchaseDetailsAdapter == null) {

				purchaseDetailsAdapter = new PropsPurchaseDetailsContentListAdapter(this, purchaseRecords);
				purchaseDetailsListView.setAdapter(purchaseDetailsAdapter);

				purchaseDetailsAdapter.notifyDataSetChanged();

			} else {
				purchaseDetailsAdapter.notifyDataSetChanged();
			}
		} else {
			purchaseDetailsListView.setVisibility(View.GONE);
			purchaseDetailsEmptyView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hops onto the UI thread, shows the delivered image, then refreshes only the adapters of the
	 * visible tab; the purchase page is not refreshed here.
	 */
	@Override
	public void iwCallback(final ImageWorkerParams imageParams) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				if (imageParams != null) {
					ImageWorkerManager.getInstance().showImage(imageParams, imageParams.getFileId());
				}

				if(currentTab == mallTabIndex){

					if (mallAdapters.size() > 0) {
						for (PropsMallTypeItemGridAdapter mAdapter : mallAdapters) {
							mAdapter.notifyDataSetChanged();
						}
					}

				}else if(currentTab == myPropsTabIndex){
					if (myPropsAdapter != null) {
						myPropsAdapter.notifyDataSetChanged();
					}
				}
			}
		});
	}

	@Override
	public void loadBitmapDrawable() {
		super.loadBitmapDrawable();
	}

	/**
	 * Same cleanup as finish, but here the base call runs first and super.finish() is not called.
	 */
	@Override
	public void myNoTranstionFinish() {
		super.myNoTranstionFinish();
		App.unregisterActivity(this);
		
		
		if(mConsumeRecord != null){
			mConsumeRecord.clear();
			mConsumeRecord = null;
		}
		
		try {
			// register first so the unregister below always finds the receiver
			registerReceiver(dataReceiver, intentFilter);
			unregisterReceiver(dataReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * setTitleBarActivityContentView must run before initViews, because initViews looks up the tab
	 * views in that layout.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, TAG);
		setTitleBarActivityContentView(R.layout.act_props_mall_main);

		loadBitmapDrawable();
		// The "first" extra is read and then overwritten with false, so the else branch below
		// always runs and setFinishActivityRequest always receives true.
		firstLaunch = getIntent().getBooleanExtra("first", true);
		firstLaunch = false;
		if (false) {
			setFinishAllActivityStackRequest();
		} else {
			setSligConfig(SligConfig.NON);
			leftUseImageButton(false);
			hideRightButton(true);
		}
		setFinishActivityRequest(!firstLaunch);
		// Created before initViews and the receiver, so a purchase notice finds a list to copy
		// from.
		mConsumeRecord = new ArrayList<Prop>();
		// initViews ends in selectTab(mallTabIndex), which starts PropsListLoadTask; the mall path
		// does not go through the receiver registered next.
		initViews();
		registerDataReceiver();
		enableSlidFinish(false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 2 is the "clear" entry that onOptionsItemSelected checks for.
		menu.add(0, 2, 2, getResources().getString(R.string.clear));
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {

		destroyBitmapDrawable();
		App.getApplication(this).getBitmapCache().trimMemory(true, TAG);

		try {
			// register first so the unregister below always finds the receiver
			registerReceiver(dataReceiver, intentFilter);
			unregisterReceiver(dataReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The clear confirmation appears only on the purchase page; on other pages the selected
		// item is hidden instead.
		if (item.getItemId() == 2 && currentTab == purchaseTabIndex) {
			item.setVisible(true);
			showDeleteConfirmDialog();
		} else {
			item.setVisible(false);
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from showing on the mall and My props pages.
		if (currentTab == purchaseTabIndex) {
			return true;
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume installs a fresh page listener; from then on, swipes reach selectTab through
		// tab clicks.
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Trims this activity's entries from the shared bitmap cache with false; onDestroy makes
		// the same call with true.
		App.getApplication(this).getBitmapCache().trimMemory(false, TAG);
	}

	/**
	 * Inflates the My props page without a parent and stores its views in fields that
	 * fushMyPropsView later toggles; the list gets the base class's scroll listener.
	 */
	private View createMyPropsView() {
		View myPropsLayout = layoutInflater.inflate(R.layout.item_props_mall_my_props_layout, null);
		myPropsListView = (ListView) myPropsLayout.findViewById(R.id.props_mall_my_props_gird_view);
		myPropsContainer = (RelativeLayout) myPropsLayout.findViewById(R.id.my_props_container);
		myPropsEmptyView = (LinearLayout) myPropsLayout.findViewById(R.id.my_props_empty_view);

		myPropsProgress = (ProgressBar) myPropsLayout.findViewById(R.id.circleProgress);

		setAbsListViewOnScrollListener(myPropsListView);
		return myPropsLayout;
	}

	private View createMallView() {
		View mallLayout = layoutInflater.inflate(R.layout.item_props_mall_layout, null);
		mallContainer = (RelativeLayout) mallLayout.findViewById(R.id.mall_container);
		mallItemsLayout = (LinearLayout) mallLayout.findViewById(R.id.mall_items_layout);
		mallEmptyView = (LinearLayout) mallLayout.findViewById(R.id.mall_empty_view);
		return mallLayout;
	}

	private View createPurchaseDetailsView() {
		View purchaseDetailsLayout = layoutInflater.inflate(
				R.layout.item_props_purchase_details_layout, null);

		purchaseDetailsContainer = (RelativeLayout) purchaseDetailsLayout
				.findViewById(R.id.purchase_details_container);
		purchaseDetailsListView = (MyListView) purchaseDetailsLayout
				.findViewById(R.id.purchase_details_list_view);
		purchaseDetailsEmptyView = (LinearLayout) purchaseDetailsLayout
				.findViewById(R.id.purchase_details_empty_view);

		purchaseDetailsProgress = (ProgressBar) purchaseDetailsLayout
				.findViewById(R.id.purchase_details_circleProgress);

		return purchaseDetailsLayout;
	}

	/**
	 * Binds the three tab headers to TabClickListener and builds the pager pages.
	 */
	private void initViews() {
		layoutInflater = LayoutInflater.from(this);

		titleImage = (ImageView) findViewById(R.id.title_image);
		setupView(titleImage);
		
		setCenterTextViewMessage(R.string.props_title);

		mallTab = (RelativeLayout) findViewById(R.id.mall_tab);
		mallTabIndicator = (ImageView) findViewById(R.id.mall_tab_indicator);
		mallTabText = (TextView) findViewById(R.id.mall_titletextview);
		mallTab.setOnClickListener(new TabClickListener());

		myPropsTab = (RelativeLayout) findViewById(R.id.my_props_tab);
		myPropsTabIndicator = (ImageView) findViewById(R.id.my_props_tab_indicator);
		myPropsTabText = (TextView) findViewById(R.id.my_props_titletextview);
		myPropsTab.setOnClickListener(new TabClickListener());

		purchaseTab = (RelativeLayout) findViewById(R.id.purchase_details_tab);
		purchaseTabIndicator = (ImageView) findViewById(R.id.purchase_details_tab_indicator);
		purchaseTabText = (TextView) findViewById(R.id.purchase_details_titletextview);
		purchaseTab.setOnClickListener(new TabClickListener());
		viewPager = (ViewPager) findViewById(R.id.vPager);

		// Page order must match mallTabIndex, myPropsTabIndex and purchaseTabIndex, because
		// selectTab passes the tab index straight to setCurrentItem.
		pageViews.add(createMallView());
		pageViews.add(createMyPropsView());
		pageViews.add(createPurchaseDetailsView());
		pagerAdapter = new PropsMallMainViewAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		selectTab(mallTabIndex);
	}

	/**
	 * Listens for the three reply actions; the same filter is reused in the
	 * register-then-unregister steps during cleanup.
	 */
	private void registerDataReceiver() {
		intentFilter.addAction(Events.NOTIFY_UI_GET_MY_PROPS_LIST);
		intentFilter.addAction(Events.NOTIFY_UI_GET_PURCHASE_INFO_LIST);
		intentFilter.addAction(Events.NOTIFY_UI_DELETE_PURCHASE_INFO_RESULT);

		registerReceiver(dataReceiver, intentFilter);
	}

	/**
	 * Asks for the purchase records to be deleted; the result arrives as
	 * NOTIFY_UI_DELETE_PURCHASE_INFO_RESULT in dataReceiver.
	 */
	private void requestDeletePurchaseInfo() {

		if (!App.isSendDataEnable()) {
			return;
		}

		showLoadingProgress();

		Intent intent = new Intent(Events.ACTION_REQUEST_DELETE_PURCHASE_INFO);
		sendBroadcast(intent);

	}

	/**
	 * When App.isSendDataEnable() is false, it returns without showing progress or sending
	 * anything; otherwise the progress stays up until dataReceiver dismisses it on any reply.
	 */
	private void requestMyPropsList() {

		if (!App.isSendDataEnable()) {
			return;
		}

		showLoadingProgress();

		Intent intent = new Intent(Events.ACTION_REQUEST_GET_MY_PROPS_LIST);
		sendBroadcast(intent);
	}

	/**
	 * Sends the purchase-list request; dataReceiver handles the NOTIFY_UI_GET_PURCHASE_INFO_LIST
	 * reply by reading mConsumeRecord.
	 */
	private void requestPurchaseInfoList() {

		if (!App.isSendDataEnable()) {
			return;
		}

		showLoadingProgress();

		Intent intent = new Intent(Events.ACTION_REQUEST_GET_PURCHASE_INFO_LIST);
		sendBroadcast(intent);
	}

	/**
	 * App.isUseNewDialog picks one of two dialog styles; in both, confirming calls
	 * requestDeletePurchaseInfo. The older dialog is dismissed by hand in each button listener.
	 */
	private void showDeleteConfirmDialog() {
		if (!App.isUseNewDialog) {
			final AlertDialogUtil dialog = new AlertDialogUtil(this, true, false,
					getString(R.string.clean_confirm_title), getString(R.string.clean_confirm_content));
			dialog.setPostiveButtonListener(new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					dialog.dismissDialog();

					// 确认删除
					requestDeletePurchaseInfo();
				}

			});
			dialog.setPostiveButtonName(getString(R.string.confirm_clear));
	        dialog.setNegativeButtonName(getString(R.string.not_clear));
			dialog.setNegativeButtonListener(new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					dialog.dismissDialog();

				}
			});
			dialog.showDialog();

		}
		else{

			AlertDialogCreator creator = AlertDialogCreator.createTwoButtonNormalDialog(PropsMallMainActivity.this, false);
			creator.setTitle(getString(R.string.clean_confirm_title));
			creator.setMessage(getString(R.string.clean_confirm_content));

			creator.setLeftKeyListener(new AlOnClickListener() {
				@Override
				public void onClick() {

					requestDeletePurchaseInfo();
				}
			});

			creator.showDialog();
		}
	}

	/**
	 * Each call starts a new task for the current page, so every real tab change reloads that
	 * page's data.
	 */
	private void loadCurrentTab() {
		if (currentTab == mallTabIndex) {
			try {
				new PropsListLoadTask().execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (currentTab == myPropsTabIndex) {
			new MyPropsLoadTask().execute();
		} else if (currentTab == purchaseTabIndex) {
			new PurchaseDetailsLoadTask().execute();
		}
	}

	private void selectTab(int position) {
		// currentTab is set before setCurrentItem, so the onPageSelected callback that follows
		// performs a tab click that TabClickListener ignores, and selection does not loop.
		currentTab = position;

		if (viewPager != null) {
			viewPager.setCurrentItem(position);
		}

		updateTabSelection();
		loadCurrentTab();
	}

	/**
	 * Any index outside the three tabs falls back to highlighting the mall tab.
	 */
	private void updateTabSelection() {
		if (currentTab == mallTabIndex) {
			setTabHighlight(true, false, false);
		} else if (currentTab == myPropsTabIndex) {
			setTabHighlight(false, true, false);
		} else if (currentTab == purchaseTabIndex) {
			setTabHighlight(false, false, true);
		} else {
			setTabHighlight(true, false, false);
		}
	}

	/**
	 * Each flag switches one header between the highlight colour and the normal text and separator
	 * colours.
	 */
	private void setTabHighlight(boolean isMallTab, boolean isMyPropsTab, boolean isPurchaseTab) {
		if (isMallTab) {
			mallTabText.setTextColor(getResources().getColor(R.color.tab_text_highlight));
			mallTabIndicator.setBackgroundColor(getResources().getColor(R.color.tab_text_highlight));
		} else {
			mallTabText.setTextColor(getResources().getColor(R.color.tab_text_normal));

			mallTabIndicator.setBackgroundColor(getResources().getColor(R.color.tab_separator_color));
		}

		if (isMyPropsTab) {
			myPropsTabText.setTextColor(getResources().getColor(R.color.tab_text_highlight));
			myPropsTabIndicator.setBackgroundColor(getResources().getColor(R.color.tab_text_highlight));
		} else {
			myPropsTabText.setTextColor(getResources().getColor(R.color.tab_text_normal));
			myPropsTabIndicator.setBackgroundColor(getResources().getColor(R.color.tab_separator_color));
		}

		if (isPurchaseTab) {
			purchaseTabText.setTextColor(getResources().getColor(R.color.tab_text_highlight));
			purchaseTabIndicator.setBackgroundColor(Color.parseColor("#ff9c00"));
		} else {
			purchaseTabText.setTextColor(getResources().getColor(R.color.tab_text_normal));
			purchaseTabIndicator.setBackgroundColor(getResources().getColor(R.color.tab_separator_color));
		}
	}

	class propsmallcontentviewholder {
		public MyGridView props_mall_content_type_gridview;

		public TextView props_mall_content_type_view_title_tv;

		public RelativeLayout props_mall_content_type_view;

		public RelativeLayout props_mall_content_type_view_title_view;

	}

	/**
	 * Routes swipes through the same tab-click path as taps, so selection, highlighting and
	 * loading stay in one place.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(final int position) {
			// Posting runs the click after the pager's callback has returned, and the options menu
			// is closed before the page changes.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					closeOptionsMenu();
					if (position == 0) {
						mallTab.performClick();
					} else if (position == 1) {
						myPropsTab.performClick();
					} else if (position == 2) {
						purchaseTab.performClick();
					}
				}
			});

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
	}

	/**
	 * The background step only records a page-view event through UmengUtils; onPostExecute sends
	 * the request on the UI thread and queues a timeout message.
	 */
	private class MyPropsLoadTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			UmengUtils.markEvent(PropsMallMainActivity.this, "VIEW_MY_PROPS_PAGE", null, null);
			myPropsLoading = false;
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			myPropsLoading = false;

			requestMyPropsList();

			Message msg = timeoutHandler.obtainMessage();
			msg.arg2 = myPropsMessageCode;
			msg.what = timeoutMessageCode;

			timeoutHandler.sendMessageDelayed(msg, timeoutDelayMillis);

		}
	}

	/**
	 * Reads every prop group through App.dbUtil off the UI thread and records a page-view event.
	 */
	private class PropsListLoadTask extends AsyncTask<Void, Void, ArrayList<Props>> {

		@Override
		protected ArrayList<Props> doInBackground(Void... params) {
			ArrayList<Props> listData = App.dbUtil.getAllPropsList();
			UmengUtils.markEvent(PropsMallMainActivity.this, "VIEW_PROPS_MALL_PAGE", null, null);
			return listData;
		}

		@Override
		protected void onPostExecute(ArrayList<Props> result) {
			super.onPostExecute(result);

			showLoadingProgress();

			// Old groups and old rows are cleared before the new result is added, because
			// fushPropsMallItemView only appends.
			propsGroups.clear();
			mallItemsLayout.removeAllViews();
			propsGroups.addAll(result);

			if (propsGroups != null && propsGroups.size() > 0) {
				mallEmptyView.setVisibility(View.GONE);

				// A timeout message is queued before the rows are built; no reply broadcast
				// removes it for the mall page.
				Message msg = timeoutHandler.obtainMessage();
				msg.arg2 = mallMessageCode;
				msg.what = timeoutMessageCode;
				timeoutHandler.sendMessageDelayed(msg, timeoutDelayMillis);
				fushPropsMallItemView();
			} else {
				// An empty result hides the row layout and shows the mall empty view instead.
				dismissLoadingProgress();
				mallItemsLayout.setVisibility(View.GONE);
				mallEmptyView.setVisibility(View.VISIBLE);
			}
		}
	}	

	/**
	 * Records the purchase-list view event twice, once in the background and once in
	 * onPostExecute, before sending the request and queuing a timeout message.
	 */
	private class PurchaseDetailsLoadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			UmengUtils
					.markEvent(PropsMallMainActivity.this, "VIEW_PROPS_BUY_DETAIL_LIST", null, null);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			UmengUtils
					.markEvent(PropsMallMainActivity.this, "VIEW_PROPS_BUY_DETAIL_LIST", null, null);
			requestPurchaseInfoList();

			Message msg = timeoutHandler.obtainMessage();
			msg.arg2 = purchaseMessageCode;
			msg.what = timeoutMessageCode;
			timeoutHandler.sendMessageDelayed(msg, timeoutDelayMillis);

		}
	}

	

	/**
	 * arg1 carries the index of the page whose list was clicked: the mall opens
	 * PropsBuyPropActivity, My props opens PropsMyPropInfoDetailActivity; any other value is
	 * ignored.
	 */
	private Handler propActionHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.arg1 == mallTabIndex) {

				Prop p = (Prop) msg.obj;

				Intent intent = new Intent(PropsMallMainActivity.this, PropsBuyPropActivity.class);
				intent.putExtra("prop", p);

				startMyActivity(intent);
			} else if (msg.arg1 == myPropsTabIndex) {

				Prop p = (Prop) msg.obj;
				// Copies the subscribe count from the last my-props reply into the Prop before it
				// is passed to the detail screen.
				p.setPropsSubscribeCount(mySubscribeCount);

				Intent intent = new Intent(PropsMallMainActivity.this, PropsMyPropInfoDetailActivity.class);
				intent.putExtra("prop", p);

				startMyActivity(intent);
			}
		}
	};

	/**
	 * Delayed timeout messages are delivered here, and handleMessage takes no action on them.
	 */
	private Handler timeoutHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {

		}
	};

	/**
	 * Progress is dismissed first for every action, including replies that carry no usable data.
	 */
	private BroadcastReceiver dataReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			dismissLoadingProgress();
			if (action.equals(Events.NOTIFY_UI_GET_MY_PROPS_LIST)) {
				// Clearing first means a missing or empty "list" extra leaves the page showing its
				// empty view.
				myPropsList.clear();
				ArrayList<Prop> list = (ArrayList<Prop>) intent.getSerializableExtra("list");
				if (list != null && list.size() > 0) {
					myPropsList.addAll(list);
				}

				mySubscribeCount = intent.getIntExtra("propSubscribecount", 0);

				fushMyPropsView();

				timeoutHandler.removeMessages(timeoutMessageCode);
			} else if (action.equals(Events.NOTIFY_UI_GET_PURCHASE_INFO_LIST)) {

				// Only a non-empty shared list replaces purchaseRecords; when it is empty or null,
				// the previously shown records stay.
				if (mConsumeRecord != null && mConsumeRecord.size() > 0) {
					purchaseRecords.clear();
					purchaseRecords.addAll(mConsumeRecord);
					mConsumeRecord.clear();
				}
				fushPurchaseDetailsView();
				timeoutHandler.removeMessages(timeoutMessageCode);
			} else if (action.equals(Events.NOTIFY_UI_DELETE_PURCHASE_INFO_RESULT)) {
				// On success the local records are cleared and the empty view shown; on failure
				// only a toast appears and the records are kept.
				purchaseDetailsProgress.setVisibility(View.GONE);

				if (intent.getBooleanExtra("bool", false)) {
					MyToastUtil.getInstance().showToastOnCenter(
							getString(R.string.clear_purchase_details_success));
					
					purchaseRecords.clear();
					fushPurchaseDetailsView();
					
					timeoutHandler.removeMessages(timeoutMessageCode);
				} else {
					MyToastUtil.getInstance().showToastOnCenter(
							getString(R.string.clear_purchase_details_failed));
				}
			}
		}
	};
	
	/**
	 * Both item listeners tag the clicked Prop with their page index and send it to
	 * propActionHandler.
	 */
	private NewPropItem.OnItemClickListener myPropClickListener = new NewPropItem.OnItemClickListener() {
		
		@Override
		public void onItemClick(Prop p) {
			Message msg = propActionHandler.obtainMessage();
			msg.arg1 = myPropsTabIndex;
			msg.obj = p;
			propActionHandler.sendMessage(msg);
		}
	};
	
	
	private NewPropItem.OnItemClickListener buyPropClickListener = new NewPropItem.OnItemClickListener() {
		
		@Override
		public void onItemClick(Prop p) {
			Message msg = propActionHandler.obtainMessage();
			msg.arg1 = mallTabIndex;
			msg.obj = p;
			propActionHandler.sendMessage(msg);
		}
	};
	
	
	
	
	/**
	 * Clicking the tab that is already current does nothing, so repeated taps and the page-change
	 * echo from selectTab do not reload data.
	 */
	class TabClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.mall_tab:
				if (currentTab != mallTabIndex) {
					selectTab(mallTabIndex);
				}
				break;
			case R.id.my_props_tab:
				if (currentTab != myPropsTabIndex) {
					selectTab(myPropsTabIndex);
				}
				break;
			case R.id.purchase_details_tab:
				if (currentTab != purchaseTabIndex) {
					selectTab(purchaseTabIndex);
				}
				break;

			default:
				break;
			}
		}
	}

}
