/*
 * Lists missions, either the daily list or the list for one mission's level, over a per-level
 * background. readArguments takes the "info" MissionInfo and the "isNormal" flag, registers a
 * TASK_CHANGED receiver and creates a TaskLoader that calls back into this activity. onResume
 * requests the matching server list each time. onTasksReceived and onTasksFiltered copy results
 * into the shared tasks list, drop status-3 entries and post handler messages 0 and 2, while
 * onRefresh posts 1. loadResources must run before initContent because the background is chosen
 * from the drawables it loads.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.ActionCallback;
import com.elvavan.cnmeach.newpack.activity.titlebar.TitleBarMode;
import com.elvavan.cnmeach.newpack.view.BitmapRecycler;
import com.elvavan.cnmeach.util.DrawableUtil;
import net.jalvovia.request.task.loader.RequestCallback;
import net.jalvovia.request.task.loader.TaskLoader;
import net.dalrira.BroadcastActions;
import net.dalrira.MissionInfo;
import net.dalrira.ServerConfig;
import net.dalrira.ShareResult;

import java.util.ArrayList;

public class MissionListActivity extends TitleBarActivity implements ActionCallback, RequestCallback {
	private TextView titleText;
	private MissionAdapter adapter;
	private TaskLoader taskLoader;
	MissionInfo task;
	private ImageView galleryBgView, bgView;
	private ListView listView;
	private final String tag = "MissionListActivity";
	/**
	 * Shared with MissionAdapter, so results are copied into this list rather than assigned.
	 */
	ArrayList tasks = new ArrayList();
	/**
	 * Read from "isNormal" with a default of true; when false, requestData needs task for its
	 * level.
	 */
	boolean isDaily = false;
	/**
	 * Holds one drawable per bgResIds entry in the same order; a mission of level L uses entry
	 * L-1, so only levels 1 to 5 have a background.
	 */
	private ArrayList bgDrawables = new ArrayList();
	private int[] bgResIds = { R.drawable.bg_task_img_0, R.drawable.bg_task_img_1, R.drawable.bg_task_img_2, R.drawable.bg_task_img_3, R.drawable.bg_task_img_4 };

	private BroadcastReceiver receiver = new MissionReceiver(this);

	private AdapterView.OnItemClickListener itemClickListener = new MissionItemClickListener(this);

	public MissionListActivity() {
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.title_text);
		bgView = (ImageView) findViewById(R.id.activity_root);
		galleryBgView = (ImageView) findViewById(R.id.image_resource_id);
		registerActions();
	}

	/**
	 * With no task, the title and description text are left unchanged.
	 */
	final void applyConfig() {
		if (task != null) {
			setTitleLabel(task.getTitle());
			showTaskName();
		}
	}

	private void registerActions() {
		listView = (ListView) findViewById(R.id.mission_listview);
		listView.setOnItemClickListener(itemClickListener);
		// A cache colour hint of 0 makes the list's scroll cache transparent over the background
		// image.
		listView.setCacheColorHint(0);
		initBackground();
	}

	private void showTaskName() {
		titleText.setText(task.getDescription());
	}

	/**
	 * The "gallery1BgImage" extra picks one of five gallery images for values 0 to 4; any other
	 * value leaves that view untouched. With no task, the first background is used and no gallery
	 * image is set. The adapter is created here, so refreshList works only after this has run.
	 */
	private void initBackground() {
		if (task != null) {
			int i = getIntent().getIntExtra("gallery1BgImage", 0);
			bgView.setBackgroundDrawable((Drawable) bgDrawables.get(task.getLevel() - 1));
			switch (i) {
			case 0:
				galleryBgView.setBackgroundResource(R.drawable.bg_task_img_00);
				break;
			case 1:
				galleryBgView.setBackgroundResource(R.drawable.bg_task_img_01);
				break;
			case 2:
				galleryBgView.setBackgroundResource(R.drawable.bg_task_img_02);
				break;
			case 3:
				galleryBgView.setBackgroundResource(R.drawable.bg_task_img_03);
				break;
			case 4:
				galleryBgView.setBackgroundResource(R.drawable.bg_task_img_04);
				break;
			}
		} else {
			bgView.setBackgroundDrawable((Drawable) bgDrawables.get(0));
		}
		adapter = new MissionAdapter(this, this, tasks);
		listView.setAdapter(adapter);
		refreshList();
	}

	final void refreshList() {
		adapter.notifyDataSetChanged();
	}

	private void fileNameOf(String response) {
		titleText.setText(response);
	}

	@Override
	public void onActionDone() {
		hideLoading();
	}

	@Override
	protected void initContent(View bodyView) {
		super.initContent(bodyView);
		setAttachment(TitleBarMode.NON);
		setLeftHidden(true);
		setLeftImageMode(false);
		// The layout is inflated before initViews because every findViewById there depends on it.
		inflateCustomView(R.layout.mission_list_activity);
		initViews();
		applyConfig();
		setBackgroundImage(R.id.task_parent, background);
	}

	/**
	 * Handler message codes: 0 after received tasks, 1 on refresh, 2 after filtered tasks.
	 */
	private final int msgFirst = 0;
	private final int msgSecond = 1;
	private final int msgThird = 2;

	private Handler handler = new MissionHandler(this);

	@Override
	public void onTasksReceived(ArrayList tasks, int level) {
		super.onTasksReceived(tasks, level);
		// A null or empty result changes nothing and posts no message.
		if (tasks != null && tasks.size() > 0) {
			this.tasks.clear();
			this.tasks.addAll(tasks);

			ArrayList ignores = new ArrayList();
			for (int i = 0; i < this.tasks.size(); i++) {
				MissionInfo info = (MissionInfo) this.tasks.get(i);
				// Only accepted missions with status 3 are removed; for example, if 2 of 6 entries
				// are accepted with status 3, 4 entries remain.
				if (info != null && info.isAccepted()) {
					if (info.getStatus() == 3) {
						ignores.add(info);
					}
				}
			}
			if (ignores != null && ignores.size() > 0)
				this.tasks.removeAll(ignores);

			handler.sendEmptyMessage(msgFirst);
		}
	}

	@Override
	public void onShareResult(ShareResult renren, ShareResult sina, ShareResult qq, ShareResult qzone, int type) {
	}

	@Override
	public void loadResources() {
		super.loadResources();
		background = DrawableUtil.loadDrawable(2130841625);
		// Loaded in bgResIds order so that the level index in initBackground lines up.
		for (int i = 0; i < bgResIds.length; i++) {
			bgDrawables.add(DrawableUtil.loadDrawable(bgResIds[i]));
		}
	}

	@Override
	public void releaseResources() {
		super.releaseResources();
		BitmapRecycler.recycle(background);
		for (BitmapDrawable bd : (ArrayList<BitmapDrawable>) bgDrawables) {
			BitmapRecycler.recycle(bd);
		}
	}

	@Override
	public void onTasksFiltered(ArrayList tasks, int level) {
		super.onTasksFiltered(tasks, level);
		if (tasks != null && tasks.size() > 0) {
			this.tasks.clear();
			this.tasks.addAll(tasks);

			ArrayList cancels = new ArrayList();
			for (int i = 0; i < this.tasks.size(); i++) {
				MissionInfo info = (MissionInfo) this.tasks.get(i);
				// Here the status is parsed from the status text, and any status-3 mission is
				// removed whether or not it was accepted.
				if (info.parseStatus(info.getStatusText()) == 3) {
					cancels.add(info);
				}
			}
			if (cancels != null && cancels.size() > 0)
				this.tasks.removeAll(cancels);

			handler.sendEmptyMessage(msgThird);
		}
	}

	@Override
	public void onSecondaryList(ArrayList taskList, int level) {
	}

	@Override
	public void onTertiaryList(ArrayList taskList, int level) {
	}

	@Override
	public void unregisterAll() {
		super.unregisterAll();
		unregisterReceivers();
		cleanUp();
	}

	@Override
	protected void readArguments() {
		super.readArguments();
		task = (MissionInfo) getIntent().getSerializableExtra("info");
		isDaily = getIntent().getBooleanExtra("isNormal", true);
		// The receiver is registered as part of reading the arguments, before any views exist.
		registerReceivers();
		taskLoader = new TaskLoader(this);
	}

	@Override
	protected void registerReceivers() {
		super.registerReceivers();
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.TASK_CHANGED);
		registerReceiver(receiver, filter);
	}

	@Override
	public void finish() {
		super.finish();
		// Clearing the callback keeps later loader results from reaching a finished activity.
		if (taskLoader != null)
			taskLoader.setCallback((RequestCallback) null);
		unregisterReceivers();
		cleanUp();
	}

	@Override
	protected void unregisterReceivers() {
		super.unregisterReceivers();
		// A second unregister throws IllegalArgumentException on Android, so it is caught here.
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void requestData() {
		super.requestData();
		// When offline, nothing loads and no loading indicator is shown; results arrive through
		// the RequestCallback methods.
		if (App.isOnline()) {
			if (isDaily)
				taskLoader.load(ServerConfig.serverUrl + "/task/daily_list");
			else
				taskLoader.load(ServerConfig.serverUrl + "/task/level_list/index/" + task.getLevel());
			showLoading();
		}
	}

	@Override
	public void onRefresh() {
		super.onRefresh();
		handler.sendEmptyMessage(msgSecond);
	}

	@Override
	protected void bindListeners() {
		super.bindListeners();
		findViewById(R.id.more).setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.trackActivity(this, tag);
		readArguments();
		loadResources();
		initContent(null);
	}

	@Override
	protected void onDestroy() {
		releaseResources();
		super.onDestroy();
		// The adapter is released after the superclass teardown and then cleared.
		adapter.release();
		adapter = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is requested again on every resume, not only on first creation.
		requestData();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
