/*
 * Shows the user's reward missions in a horizontal gallery, with a dot indicator, a badge for the
 * count the server reports, and the selected mission's title and description above it. onCreate
 * sets up the HTTP manager and the refresh receiver, loads the icon bitmaps and binds the views.
 * onResume requests the list, and onGetTaskList copies the result into the shared missions list
 * and posts message 0 so UiHandler rebuilds the adapter, dots and badge. Selecting an item updates
 * the text and currentIndex, while tapping an item or either button goes through openMission,
 * which blocks locked missions with a toast.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltenor.view.library.ALGallery;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.util.BitmapUtil;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.RecycleBitmapUtils;
import com.elvavan.cnmeach.module.task.MissionListActivity;
import com.elvavan.cnmeach.module.task.NewMissionDetailActivity;
import com.elvavan.cnmeach.module.task.XmissionActivity;
import net.jalvovia.get.parser.base.BaseHttpManager;
import net.dalrira.BroadcastActions;
import net.dalrira.MissionInfo;
import net.dalrira.VersionConfig;
import net.calnovan.ALMissionManager;

import java.util.ArrayList;
import java.util.Iterator;

public class NewRewardMissionActivity extends TitleBarActivity {
	private final String logTag = "NewRewardMissionActivity";
	private TextView titleView;
	private TextView subtitleView;
	private LinearLayout headerLayout;
	private LinearLayout indicatorLayout;
	private TextView countBadge;
	ImageView emptyView;
	private ALGallery missionGallery;
	private BaseHttpManager missionApi;
	private BitmapDrawable titleButtonDrawable;
	private MissionPagerAdapter missionAdapter;
	/**
	 * Raw list shared by reference with MissionPagerAdapter, so replacing its contents in
	 * onGetTaskList is what the gallery shows after notifyDataSetChanged.
	 */
	ArrayList missions = new ArrayList();
	/**
	 * Count from the last onGetTaskList; the badge shows it only when it is above zero.
	 */
	private int pendingCount = 0;
	/**
	 * Gallery position last selected; the add_friend button opens the mission at this index and
	 * updateIndicator highlights its dot.
	 */
	int currentIndex = 0;
	/**
	 * Icons built in loadResources, one per entry of iconResIds; the adapter picks from them by
	 * position modulo their size.
	 */
	ArrayList bitmaps = new ArrayList();
	private int[] iconResIds = { R.drawable.reward_mission_icon1, R.drawable.reward_mission_icon2, R.drawable.reward_mission_icon3,
			R.drawable.reward_mission_icon4, R.drawable.reward_mission_icon5 };
	private BroadcastReceiver refreshReceiver;
	private OnItemSelectedListener itemSelectedListener;
	private OnItemClickListener itemClickListener;
	private final int stateNormal;
	private final int stateXmission;
	/**
	 * Makes selectUnfinishedItems act once per load; message 1 clears it so a broadcast-triggered
	 * reload selects again.
	 */
	private boolean selectionDone;
	/**
	 * Built with the no-argument Handler constructor, so its messages run on the looper of the
	 * thread that constructed the activity.
	 */
	private Handler uiHandler;

	public NewRewardMissionActivity() {
		this.refreshReceiver = new RefreshReceiver(this);
		this.itemSelectedListener = new ItemSelectedListener(this);
		this.itemClickListener = new ItemClickListener(this);
		this.stateNormal = 0;
		this.stateXmission = 1;
		this.uiHandler = new UiHandler(this);
	}

	/**
	 * Fills the two text views from the mission at the given gallery position: its title goes in
	 * subtitleView and its description in titleView.
	 */
	private void showMission(int position) {
		if (this.missions.size() > 0 && this.missions.size() >= position) {
			MissionInfo mission = (MissionInfo) this.missions.get(position);
			this.subtitleView.setText(mission.getTitle());
			this.titleView.setText(mission.getDesc());
		}
	}

	/**
	 * Opens the detail screen for the id-5 mission once ALMissionManager reports it as got, with
	 * step id "60000" and the flags isNormal false and isXmission true.
	 */
	private void openMissionDetail(MissionInfo mission) {
		Intent intent = new Intent(this, NewMissionDetailActivity.class);
		mission.setTask_step_id("60000");
		intent.putExtra("info", mission);
		intent.putExtra("isNormal", false);
		intent.putExtra("isXmission", true);
		startMyActivity(intent);
	}

	/**
	 * Picks where a mission leads. A locked mission never opens: it shows a toast naming the last
	 * unlocked mission, or a generic toast if none is unlocked. Mission id 5 goes to its detail
	 * screen when already got, else to XmissionActivity. Any other mission goes to
	 * MissionListActivity with position, info and isNormal extras.
	 */
	private void openMission(MissionInfo mission, boolean isGeneralMission,
			int index) {
		Intent detailIntent;
		if ((mission != null)
				&& (mission.getId() == 5)) {
			if ((mission != null) && (mission.isLocked())) {
				String pendingName = getPendingMissionName();
				if (TextUtils.isEmpty(pendingName)) {
					MyToastUtil.getInstance().showToastOnCenter(
							getString(R.string.mission_no_open_detail));
					return;
				} else {
					String message = String.format(getString(R.string.mission_open_detail),
							new Object[] { pendingName, mission.getTitle() });
					MyToastUtil.getInstance().showToastOnCenter(message);
					return;
				}
			}
			if (ALMissionManager.isXmissionGot()) {
				openMissionDetail(mission);
				return;
			}
			detailIntent = new Intent(this, XmissionActivity.class);
		} else {
			if ((mission != null) && (mission.isLocked())) {
				String pendingName = getPendingMissionName();
				if (TextUtils.isEmpty(pendingName)) {
					MyToastUtil.getInstance().showToastOnCenter(
							getString(R.string.mission_no_open_detail));
					return;
				}
				String message = String.format(getString(R.string.mission_open_detail),
						new Object[] { pendingName, mission.getTitle() });
				MyToastUtil.getInstance().showToastOnCenter(message);
				return;
			}
			// A null mission from the day button skips the locked check and lands here, so the
			// list screen receives a null info extra.
			detailIntent = new Intent(this, MissionListActivity.class);
		}

		detailIntent.putExtra("position", index);
		detailIntent.putExtra("info", mission);
		detailIntent.putExtra("isNormal", isGeneralMission);
		startMyActivity(detailIntent);
	}

	/**
	 * Must run after setTitleBarActivityContentView, since every lookup here reads the newly set
	 * layout.
	 */
	private void initViews() {
		this.titleView = ((TextView) findViewById(R.id.mission_person_recived));
		this.subtitleView = ((TextView) findViewById(R.id.tv_info));
		this.headerLayout = ((LinearLayout) findViewById(R.id.mission));
		this.indicatorLayout = ((LinearLayout) findViewById(R.id.mission_divider));
		this.countBadge = ((TextView) findViewById(R.id.mission_unread));
		registerActions();
	}

	private void applyConfig() {
		setCenterTextViewMessage(R.string.reward_mission_title);
	}

	private void registerActions() {
		this.missionGallery = ((ALGallery) findViewById(R.id.gallery));
		this.emptyView = ((ImageView) findViewById(R.id.tv_empty_freq_info));
		this.missionGallery.setOnItemClickListener(this.itemClickListener);
	}

	/**
	 * Clears the old dots and adds one per adapter item, so updateIndicator can index children 0
	 * to count-1. For example, three missions give three dots, and a currentIndex of 1 lights the
	 * second.
	 */
	private void buildIndicators() {
		this.indicatorLayout.removeAllViews();
		for (int i = 0; i < this.missionGallery.getAdapter().getCount(); i++) {
			ImageView indicator = new ImageView(this);
			indicator.setPadding(5, 0, 5, 0);
			indicator.setImageResource(R.drawable.reward_mission_dot);
			this.indicatorLayout.addView(indicator);
		}
		updateIndicator(this.currentIndex);
	}

	/**
	 * Creates the adapter on the first load only; later loads reuse it because it holds the same
	 * missions list.
	 */
	final void showMissions() {
		if (this.missionAdapter == null) {
			this.missionAdapter = new MissionPagerAdapter(this, this,
					this.missions);
			this.missionGallery.setAdapter(this.missionAdapter);
		}
		refreshAll();
	}

	/**
	 * Dots are rebuilt before the adapter is notified; both read the count from the shared list,
	 * which onGetTaskList has already replaced.
	 */
	private void refreshAll() {
		buildIndicators();
		this.missionAdapter.notifyDataSetChanged();
		updatePendingCount();
		selectUnfinishedItems();
	}

	/**
	 * Calls setSelection for each unlocked, non-null mission in order, so the last call wins. With
	 * missions [unlocked, locked, unlocked, locked], the gallery ends on index 2.
	 */
	private void selectUnfinishedItems() {
		if (!this.selectionDone) {
			this.selectionDone = true;
			if (this.missions.size() > 0) {
				for (int i = 0; i < this.missions.size(); i++) {
					MissionInfo mission = (MissionInfo) this.missions.get(i);
					if ((mission == null) || (mission.isLocked()))
						continue;
					this.missionGallery.setSelection(i, true);
				}
			}
		}
	}

	private void updatePendingCount() {
		if (this.pendingCount > 0) {
			showView(this.countBadge);
			this.countBadge.setText(this.pendingCount + "");
		} else {
			hideView(this.countBadge);
		}
	}

	/**
	 * Returns the title of the last unlocked mission in list order, or null when every mission is
	 * locked or the list is empty; openMission puts it in its toast.
	 */
	private String getPendingMissionName() {
		String pendingName = null;
		Iterator iterator = this.missions.iterator();
		while (iterator.hasNext()) {
			MissionInfo mission = (MissionInfo) iterator.next();
			if (!mission.isLocked()) {
				pendingName = mission.getTitle();
			}
		}
		return pendingName;
	}

	/**
	 * Precondition: buildIndicators has already added at least as many children as the adapter
	 * count.
	 */
	private void updateIndicator(int position) {
		for (int i = 0; i < this.missionGallery.getAdapter().getCount(); i++) {
			ImageView indicator = (ImageView) this.indicatorLayout
					.getChildAt(i);
			indicator.setImageResource(position == i ? R.drawable.reward_mission_dot_current
					: R.drawable.reward_mission_dot);
		}
	}

	public void onRefresh() {
		dismissLoadingProgress();
	}

	protected void initViews(View view) {
		setTitleBarActivityContentView(R.layout.new_reward_mission);

		applyConfig();
		initViews();
		bindClickListeners();
	}

	@Override
	public void onGetTaskList(ArrayList<MissionInfo> data, int highestPriority, int count) {
		super.onGetTaskList(data, highestPriority, count);
		// its onRefresh, which ends the loading, was a hook of the older base that nothing current calls
		dismissLoadingProgress();

		// Stored even when data is empty, but the badge only changes when message 0 leads to
		// refreshAll.
		this.pendingCount = count;
		// A null or empty result keeps the previous missions on screen.
		if ((data != null) && (data.size() > 0)) {
			this.missions.clear();
			this.missions.addAll(data);
			// Posted rather than called directly, so the view updates run on the handler's thread.
			this.uiHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Decodes the title button drawable and one drawable per icon id; releaseResources recycles
	 * all of them in onDestroy.
	 */
	public void loadResources() {
		this.titleButtonDrawable = BitmapUtil
				.createBitmapDrawable(R.drawable.reward_mission_title_btn);
		for (int i = 0; i < this.iconResIds.length; i++) {
			BitmapDrawable icon = BitmapUtil.createBitmapDrawable(this.iconResIds[i]);
			this.bitmaps.add(icon);
		}
	}

	public void releaseResources() {
		RecycleBitmapUtils.recycleBitmap(this.titleButtonDrawable);
		for (BitmapDrawable bitmapDrawable : (ArrayList<BitmapDrawable>) this.bitmaps) {
			RecycleBitmapUtils.recycleBitmap(bitmapDrawable);
		}
	}

	protected void initApi() {
		this.missionApi = new BaseHttpManager(this);
		registerRefreshReceiver();
	}

	/**
	 * Listens for the mission refresh broadcast until unregisterRefreshReceiver runs from finish
	 * or onDestroy.
	 */
	protected void registerRefreshReceiver() {
		IntentFilter filter = new IntentFilter(BroadcastActions.ACTION_MISSION_REFRESH);
		registerReceiver(this.refreshReceiver, filter);
	}

	@Override
	public void finish() {
		super.finish();
		unregisterRefreshReceiver();
	}

	protected void unregisterRefreshReceiver() {
		// Both finish() and onDestroy() unregister, so a second call would throw for an already
		// removed receiver. That exception is swallowed here.
		try {
			unregisterReceiver(this.refreshReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the GET only while App.isSendDataEnable() holds; otherwise no request is made and no
	 * progress is shown. The progress is dismissed in onGetTaskList or on a reload.
	 */
	protected void loadMissionList() {

		if (App.isSendDataEnable()) {
			this.missionApi.doGetMethod(VersionConfig.MISSION_API + "/task/main");
			showLoadingProgress();
		}
	}

	protected void bindClickListeners() {
		findViewById(R.id.day).setOnClickListener(this);
		findViewById(R.id.add_friend).setOnClickListener(this);
	}

	/**
	 * add_friend opens the currently selected mission as a non-general one, and does nothing with
	 * an empty list. day opens the mission list as general, with no mission.
	 */
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.add_friend:
			if (this.missions.size() > 0)
				openMission((MissionInfo) this.missions.get(this.currentIndex),
						false, 0);
			break;
		case R.id.day:
			openMission(null, true, 0);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, logTag);
		initApi();
		loadResources();
		initViews((View) null);
	}

	@Override
	protected void onDestroy() {
		releaseResources();
		unregisterRefreshReceiver();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Re-attaches the selection listener and fetches the list on every resume, so returning from a
	 * mission screen shows fresh state.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		this.missionGallery.setOnItemSelectedListener(this.itemSelectedListener);
		loadMissionList();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Opens the tapped mission as a non-general one with index 0, ignoring taps while the list is
	 * empty.
	 */
	class ItemClickListener implements OnItemClickListener {
		ItemClickListener(NewRewardMissionActivity activity) {
		}

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (NewRewardMissionActivity.this.missions.size() > 0)
				NewRewardMissionActivity.this.openMission(
						(MissionInfo) NewRewardMissionActivity.this.missions
								.get(position), false, 0);
		}
	}

	/**
	 * Keeps the text, currentIndex and dots in step with the gallery's selection.
	 */
	class ItemSelectedListener implements OnItemSelectedListener {
		ItemSelectedListener(
				NewRewardMissionActivity activity) {
		}

		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			NewRewardMissionActivity.this.showMission(position);
			NewRewardMissionActivity.this.currentIndex = position;
			NewRewardMissionActivity.this.updateIndicator(position);
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	class RefreshReceiver extends BroadcastReceiver {
		RefreshReceiver(NewRewardMissionActivity activity) {
		}

		/**
		 * Any non-null intent on the registered action triggers a reload.
		 */
		public void onReceive(Context context, Intent intent) {
			if (intent != null)
				NewRewardMissionActivity.this.onReload();
		}
	}

	/**
	 * Posts message 1, so the selection reset, progress dismissal and new request run on the
	 * handler's thread.
	 */
	public void onReload() {

		this.uiHandler.sendEmptyMessage(1);
	}

	// 0 shows the loaded missions, 1 resets the selection after a reload
	class UiHandler extends Handler {
		UiHandler(NewRewardMissionActivity activity) {
			super();
		}

		public void handleMessage(Message message) {
			switch (message.what) {
			case 0:
				NewRewardMissionActivity.this.showMissions();
				break;
			case 1:
				NewRewardMissionActivity.this.selectionDone = false;
				NewRewardMissionActivity.this.dismissLoadingProgress();
				NewRewardMissionActivity.this.loadMissionList();
				break;
			}
		}
	}

	/** The missions in the gallery: each one's title over an icon of the screen's. */
	class MissionPagerAdapter extends BaseAdapter {
		private final Context context;
		private final ArrayList items;

		MissionPagerAdapter(Context context, NewRewardMissionActivity activity, ArrayList items) {
			this.context = context;
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView when given, taking it to be a TextView from this adapter. The icon
		 * cycles over the five bitmaps, so position 7 uses bitmaps index 2.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView item = convertView == null ? new TextView(context) : (TextView) convertView;
			MissionInfo mission = (MissionInfo) items.get(position);
			item.setText(mission.getTitle());
			BitmapDrawable icon = (BitmapDrawable) bitmaps.get(position % bitmaps.size());
			item.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
			return item;
		}
	}

}
