/*
 * Shows one mission's details in one of two modes. Daily mode is used when the "isNormal" extra is
 * true or missing; level mode uses the level getters, ids and URL. initData reads the MissionInfo
 * from the "info" extra, picks the mission id, registers the task broadcast receiver and creates
 * the TaskLoader. setupViews then inflates and binds the layout, and every onResume requests fresh
 * mission data. The loader callbacks replace taskInfo and post a message to resultHandler, while
 * refreshAll redraws reward, stars, condition rows and the action button. Sharing waits for
 * verification info requested by broadcast, and onClose or finish detach the loader, clear
 * App.isMissionSharing and unregister receivers.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.ActionCallback;
import com.elvavan.cnmeach.share.MenuBuilder;
import com.elvavan.cnmeach.share.MenuContent;
import com.elvavan.cnmeach.share.ShareSender;
import com.elvavan.cnmeach.share.TaskItem;
import com.elvavan.cnmeach.newpack.activity.titlebar.TitleBarMode;
import com.elvavan.cnmeach.newpack.util.UrlJumpHelper;
import com.elvavan.cnmeach.newpack.util.share.ShareDialogs;
import com.elvavan.cnmeach.newpack.util.alutils.iapjumper.ALIapJumpUtils;
import com.elvavan.cnmeach.newpack.view.dialog.ConfirmDialog;
import com.elvavan.cnmeach.newpack.view.listener.DialogListener;
import com.elvavan.cnmeach.util.StringUtils;
import com.elvavan.cnmeach.util.ToastManager;
import net.task.api.http.loader.RequestCallback;
import net.task.api.http.loader.TaskLoader;
import net.dalrira.BroadcastActions;
import net.dalrira.MissionInfo;
import net.dalrira.ServerConfig;
import net.dalrira.ShareResult;
import net.calnovan.NetResponse;

import java.util.ArrayList;

public class NewMissionDetailActivity extends TitleBarActivity implements
		ActionCallback, DialogListener, RequestCallback {
	
	private final String TAG = "NewMissionDetailActivity";
	
	/**
	 * File path from onFileSelected, kept so onVerifyInfo can resume promptAction with the same
	 * file after verification arrives.
	 */
	private String pendingTarget;
	/**
	 * Passed to ShareSender.send when forwarding, and used as the share name for the third tab
	 * code in submitTab.
	 */
	String pendingName;
	int selectedIndex;

	private Button actionButton;
	private TextView titleText11;
	private TextView rewardText;
	private TextView tipText,locationText,countText,bonusText, rankText;
	private TextView extraText, descText;
	private LinearLayout starLayout;
	private Button submitButton;
	private TaskLoader requestHelper;
	MissionInfo taskInfo;
	String taskId;
	ALIapJumpUtils startJumpHelper;
	private ALIapJumpUtils jumpHelper;
	String rawTitle = "", rawSubtitle = "", rawDesc = "", rawExtra = "";
	String fallbackId;

	/**
	 * Chooses daily ids, getters and URL when true, and level ones when false; initData defaults
	 * it to true when the extra is absent.
	 */
	boolean isNormal = false;
	/**
	 * Set by initViews when the mission state is 1; switches doPrimaryAction from opening the jump
	 * URL to broadcasting SUBMIT_TASK.
	 */
	private boolean isReady = false;

	boolean isTransmission = false;
	/**
	 * Flag carried in the TASK_TXT broadcast; the submit button sets it false, and onClose and
	 * finish set it back to true.
	 */
	boolean isTaskTxtShown=true;

	/**
	 * Codes that submitTab maps to share-menu entries: 11 to entry 0, 12 to entry 1, 13 to entry
	 * 3.
	 */
	private final int tabCodeFirst = 11;
	private final int tabCodeSecond = 12;
	private final int tabCodeThird = 13;

	/**
	 * Guard for beginRequest so overlapping calls do not stack loading dialogs and posted
	 * requests.
	 */
	boolean isRequesting = false;

	private final int typeOne = 1;
	private final int typeTwo = 2;

	Handler mainHandler = new MainHandler(this);
	private Handler callbackHandler = new TaskHandler(this);
	
	private BroadcastReceiver taskReceiver = new TaskReceiver(this);
	private Html.ImageGetter imageGetter = new ImageGetterImpl(this);

	/**
	 * Proceeds only when no request is in flight: broadcasts TASK_TXT with false, shows the
	 * loading dialog, then defers the work to TaskRequestRunnable through postLater.
	 */
	private void beginRequest(int type) {
		if (!isRequesting) {
			isRequesting = true;
			sendTaskTxtBroadcast(false);
			showLoadingDialog();
			postLater(type);
		}
	}
	
	// 没有实名信息时先请求，收到后在onVerifyInfo中继续分享
	private void promptAction(String mTarget, boolean toSender){
		// pendingAgree records whether the deferred share goes to ShareSender (true) or to the
		// share dialog (false), so onVerifyInfo can take the same branch.
		if (!isVerifyComplete()) {
			awaitingLogin = true;
			if (toSender) {
				pendingAgree = true;
			} else {
				pendingAgree = false;
			}
			ToastManager.getInstance().show(getString(R.string.info_cardno_verify_after_login));
			registerActions();
		} else {
			// App.shareMessage is used as-is when non-empty; otherwise the congratulation template
			// is formatted with the verified name and number.
			String shareStr = null;
			if (TextUtils.isEmpty(App.shareMessage)) {
				shareStr = String.format(getString(R.string.info_share_home_congratulate), verifyName, verifyNumber);
			} else {
				shareStr = App.shareMessage;
			}
			if (!toSender) {
				ShareDialogs.show(this, mTarget, shareStr);
			} else {
				ShareSender.send(this, shareStr, pendingName);
			}
			// Clearing the verified values means the next share asks for verification info again.
			verifyName = "";
			verifyNumber = "";
		}
	}

	@Override
	public void onLoadComplete() {
		dismissLoadingDialog();
	}

	/**
	 * Rebuilds the share menu from MenuBuilder and shows it for the current taskId under the
	 * mission tab label.
	 */
	final void reloadList() {
		super.showShareMenu(MenuBuilder.build(this),
				new MenuContent(), true, true, taskId,
				getString(R.string.info_tab_mission));
	}
	
	/**
	 * Only acts when online. The loading dialog it shows is dismissed in onVerifyInfo; offline,
	 * nothing is requested and awaitingLogin stays set.
	 */
	private void registerActions(){
		if (App.isOnline()) {
			showLoadingDialog();
			Intent i = new Intent(BroadcastActions.REQUEST_VERIFY_INFO);
			sendBroadcast(i);
		}
	}

	@Override
	protected void setupViews(View parent) {
		super.setupViews(parent);

		setAttachment(TitleBarMode.NON);
		setLeftHidden(true);
		setLeftImageMode(false);
		inflateCustomView(R.layout.new_mission_detail);
		bindViews();
		
		// Transmission mode swaps the header background and title block and insets the scroll area
		// by 55 px horizontally and 80 px vertically, because setMargins takes pixels.
		if (isTransmission) {
			ScrollView tran = ((ScrollView) findViewById(R.id.ll_contentArea));
			tran.setBackgroundColor(Color.parseColor(""));
			findViewById(R.id.rl_newheader).setBackgroundResource(R.drawable.tablebg);
			findViewById(R.id.ll_diwen11).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_diwen).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_taskTitle).setVisibility(View.GONE);
			titleText11.setText(taskInfo.getName());
			RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
						lParams.setMargins(55, 80, 55, 80);
			tran.setLayoutParams(lParams);
		}

		// Reads taskInfo, so initData must have run first, as onCreate ensures.
		loadInfoAndRefresh();
		jumpHelper = new ALIapJumpUtils(this);
	}

	private void loadInfoAndRefresh() {
		setTitleLabel(taskInfo.getTitle());
		refreshTitle();
	}

	private void initPlaceholder() {
	}

	@Override
	protected void initData() {
		super.initData();
		// Later code dereferences taskInfo without null checks, so the "info" extra must hold a
		// MissionInfo.
		taskInfo = (MissionInfo) getIntent().getSerializableExtra("info");

		isNormal = getIntent().getBooleanExtra("isNormal", true);
		isTransmission = getIntent().getBooleanExtra("isXmission", false);

		if (isNormal) {
			taskId = taskInfo.getDailyId();
		} else {
			taskId = taskInfo.getLevelId();
		}

		registerReceivers();
		requestHelper = new TaskLoader(this);
		// Only daily mode announces the task text as shown at startup.
		if(isNormal){
			sendTaskTxtBroadcast(isTaskTxtShown);
		}
	}

	@Override
	protected void registerReceivers() {
		super.registerReceivers();
		// One receiver covers task state changes, submit results and task text results;
		// unregisterReceivers removes it.
		IntentFilter filter = new IntentFilter(BroadcastActions.TASK_STATE_CHANGED);
		filter.addAction(BroadcastActions.SUBMIT_TASK_RESULT);
		filter.addAction(BroadcastActions.TASK_TXT_RESULT);
		registerReceiver(taskReceiver, filter);
	}
	
	/**
	 * In daily mode the right title button appears only when the mission has a description, which
	 * is then shown in descText.
	 */
	private void refreshTitle(){
		if (!isNormal) {
			titleText11.setText(taskInfo.getName());
		} else{
			titleText11.setText(taskInfo.getDailyName());
			
			if (StringUtils.isEmpty(taskInfo.getDescription())){
				hideView(R.id.btn_right);
			} else {
				showView(R.id.btn_right);
				descText.setText(taskInfo.getDescription());
			}
		}
	}

	/**
	 * Recomputes taskId because a loader callback may have replaced taskInfo. Then it rebuilds
	 * reward text, stars, reward-list visibility, condition rows, the button and the title, in
	 * that order.
	 */
	final void refreshAll() {
		if (isNormal) {
			taskId = taskInfo.getDailyId();
		} else {
			taskId = taskInfo.getLevelId();
		}
		if (!isNormal) {
			setHtmlText(rewardText, getString(R.string.info_task_reward) + taskInfo.getReward());
		} else {
			setHtmlText(rewardText, getString(R.string.info_task_reward) + taskInfo.getDailyReward());
		}

		fillStars();
		
		updateLayoutVisibility();
		
		applyConfig();
		
		initViews();
		
		refreshTitle();
	}

	/**
	 * Always adds exactly five views, clearing old ones so repeated refreshes do not pile up. The
	 * first starCount views are filled stars and the rest empty. For example, 3 gives three
	 * star_2017 and two star_west; 0 or less gives all empty, and more than 5 gives all filled.
	 */
	private void fillStars() {
		starLayout.removeAllViews();
		int starCount = taskInfo.getStarCount();
		for (int i = 0; i < 5; i++) {
			if (starCount > 0) {
				ImageView starView = new ImageView(NewMissionDetailActivity.this);
				starView.setPadding(5, 0, 5, 0);
				starView.setImageResource(R.drawable.star_2017);
				starLayout.addView(starView);
				starCount--;
			} else {
				ImageView starView = new ImageView(NewMissionDetailActivity.this);
				starView.setPadding(5, 0, 5, 0);
				starView.setImageResource(R.drawable.star_west);
				starLayout.addView(starView);
			}
		}
	}

	private void updateLayoutVisibility() {
		// A non-empty reward list replaces the star row and tip text with tv_reward_2 and shows
		// the submit button. An empty or null list only hides tv_reward_2 and leaves the other
		// views as they were.
		if (taskInfo.getRewardList() != null && taskInfo.getRewardList().size()>0) {
			findViewById(R.id.tv_reward_2).setVisibility(View.VISIBLE);
			starLayout.setVisibility(View.GONE);
			findViewById(R.id.xiuT).setVisibility(View.GONE);
			findViewById(R.id.btn_submit).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.tv_reward_2).setVisibility(View.GONE);
		}
	}

	@Override
	public void onClose() {
		super.onClose();
		// Detaching the callback keeps late responses from reaching this closed activity.
		if (requestHelper != null) {
			requestHelper.setCallback((RequestCallback) null);
			requestHelper = null;
		}
		App.isMissionSharing = false;
		unregisterReceivers();
		releaseResources();
		isTaskTxtShown=true;
	}

	@Override
	public void finish() {
		super.finish();
		if (requestHelper != null) {
			requestHelper.setCallback((RequestCallback) null);
			requestHelper = null;
		}
		App.isMissionSharing = false;
		unregisterReceivers();
		releaseResources();
		isTaskTxtShown=true;
	}

	@Override
	public void onShareCancel() {
	}

	@Override
	public void clearShareContent() {
		// Drops the share text fields to null, not back to the empty strings they start with.
		rawTitle = null;
		rawSubtitle = null;
		rawExtra = null;
		rawDesc = null;
	}

	public void initViews() {
		// In level mode, states 2 and 3 or an unavailable mission make the button unclickable. A
		// non-empty buttonLabel overrides the button text in both modes.
		if (!isNormal) {
			if (taskInfo.getState() == 1) {
				isReady = true;
			}
			if (taskInfo.getState() == 3 || !taskInfo.isAvailable() || taskInfo.getState() == 2) {
				actionButton.setClickable(false);
			}
			actionButton.setText(taskInfo.getButtonText());
			actionButton.setTextColor(Color.parseColor(taskInfo.getButtonColor()));
			actionButton.setBackgroundResource(taskInfo.getButtonBackground());
			if (!TextUtils.isEmpty(taskInfo.buttonLabel)) {
				actionButton.setText(taskInfo.buttonLabel);
			}
			
		} else {
			if (taskInfo.parseState(taskInfo.getDailyState()) == 1) {
				isReady = true;
			}
			// The trimmed daily id is compared against a fixed id list; those ids keep the button
			// clickable even in states 2 and 3.
			String s = taskInfo.getDailyId().toString().trim();
			if (taskInfo.parseState(taskInfo.getDailyState()) == 3 || taskInfo.parseState(taskInfo.getDailyState()) == 2) {
				if ("60014".equals(s) || "60015".equals(s) || "60016".equals(s) || "60017".equals(s) || "60019".equals(s) 
						|| "60021".equals(s)) {
					actionButton.setClickable(true);
				} else {
					actionButton.setClickable(false);
				}
			}
			actionButton.setText(taskInfo.getDailyButtonText());
			actionButton.setTextColor(Color.parseColor(taskInfo.getDailyButtonColor()));
			actionButton.setBackgroundResource(taskInfo.getDailyButtonBackground());
			if (!TextUtils.isEmpty(taskInfo.buttonLabel)) {
				actionButton.setText(taskInfo.buttonLabel);
			}
		}	
	}

	/**
	 * Each condition row is made visible only when its value passes isValid. Rows are never hidden
	 * here, so a row shown once stays shown across refreshes.
	 */
	public void applyConfig() {
		if (taskInfo.isValid(taskInfo.getTimeLimit())) {
			findViewById(R.id.ll_countdown).setVisibility(View.VISIBLE);
			String txt = String.format(getString(R.string.info_modify_face_condition_time), 
					taskInfo.getTimeLimit());
			countText.setText(txt);
		}
		if (taskInfo.isValid(taskInfo.getCurrent())) {
			findViewById(R.id.ll_now).setVisibility(View.VISIBLE);
			String txt = String.format(getString(R.string.task_now), 
					taskInfo.getCurrent());
			locationText.setText(txt);
		} 
		
		if (taskInfo.isValid(taskInfo.getChance())) {
			findViewById(R.id.ll_bonus).setVisibility(View.VISIBLE);
			String txt = String.format(getString(R.string.info_modify_face_condition_chance), 
					taskInfo.getChance());
			bonusText.setText(txt);
		}
		if (taskInfo.isValid(taskInfo.getRankNum())) {
			findViewById(R.id.ll_ranking).setVisibility(View.VISIBLE);
			String txt = String.format(getString(R.string.task_num4), 
					taskInfo.getRankNum());
			rankText.setText(txt);
		}
		if (taskInfo.isValid(taskInfo.getArea())) {
			findViewById(R.id.ll_godarea).setVisibility(View.VISIBLE);
			String txt = String.format(getString(R.string.info_modify_face_condition_area), 
					taskInfo.getArea());
			extraText.setText(txt);
		} 
	}

	private void setHtmlText(TextView item, String text) {
		// Removes every literal 'white' (quotes included) before parsing, so markup such as
		// color='white' loses that value. Images load through imageGetter.
		item.setText(Html.fromHtml(!TextUtils.isEmpty(text) && text.contains("'white'") ? text.replace("'white'", "") : text, this.imageGetter, null));
		item.setMovementMethod(LinkMovementMethod.getInstance());
		CharSequence text1 = item.getText();
		// Rebuilds the spans on a copy: every URLSpan becomes a LinkClickSpan over the same range,
		// and ImageSpans are re-added. Every other span from the HTML, such as styling, is dropped
		// by clearSpans.
		if (text1 instanceof Spannable) {
			int end = text1.length();
			Spannable sp = (Spannable) item.getText();
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			ImageSpan[] images = sp.getSpans(0, end, ImageSpan.class);
			SpannableStringBuilder style = new SpannableStringBuilder(text1);
			style.clearSpans();

			for (URLSpan urlSpan : urls) {
				LinkClickSpan myURLSpan = new LinkClickSpan(this, urlSpan.getURL());
				// 33 equals Spannable.SPAN_EXCLUSIVE_EXCLUSIVE.
				style.setSpan(myURLSpan, sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan), 33);
			}

			for (ImageSpan imageSpan : images) {
				style.setSpan(imageSpan, sp.getSpanStart(imageSpan),
						sp.getSpanEnd(imageSpan),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}

			item.setMaxWidth(getResources().getDimensionPixelSize(
					R.dimen.info_view_width));
			item.setText(style);
		}
	}

	@Override
	protected void unregisterReceivers() {
		super.unregisterReceivers();
		
		// Both onClose and finish reach this, and unregistering a receiver that is not registered
		// throws IllegalArgumentException, so the exception is caught.
		try{
			unregisterReceiver(taskReceiver);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void requestData() {
		super.requestData();
		
		// Runs on every onResume. It is skipped offline, or once onClose or finish have nulled
		// requestHelper.
		if (App.isOnline() && requestHelper != null) {
			if (!isNormal) {
				requestHelper.request(ServerConfig.BASE_URL + "/task/level_info/index/" + taskId);
			} else {
				requestHelper.request(ServerConfig.BASE_URL + "/task/daily_info/index/" + taskId);
			}
			showLoadingDialog();
		}
	}

	@Override
	protected void bindListeners() {
		super.bindListeners();
		findViewById(R.id.btn_action).setOnClickListener(this);
		findViewById(R.id.iv_upload).setOnClickListener(this);
		findViewById(R.id.iv_forward).setOnClickListener(this);
		findViewById(R.id.iv_share).setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_upload:
			pickContact();
			break;

		case R.id.btn_action:
			doPrimaryAction();
			break;
			
		case R.id.iv_forward:
			promptAction((String) null,true);
			break;
			
		case R.id.iv_share:
			InviteUserActivity.start(this, 2);
			break;
			
		case R.id.btn_submit:
			// Marks the task text as not shown and broadcasts that before opening the share-type
			// dialog.
			isTaskTxtShown=false;
			sendTaskTxtBroadcast(isTaskTxtShown);
			showActionDialog();
			break;
		}
	}

	private void showActionDialog() {
		// Items come from the share_type array with no colors; ActionDialogListener handles the
		// choice.
		String[] arr = getResources().getStringArray(R.array.share_type);
		int[] colors = {};
		ConfirmDialog dialog = ConfirmDialog.create(this,
				false,
				arr, colors, new ActionDialogListener(this));
		dialog.show();
	}
	
	private void doPrimaryAction() {
		if (taskInfo != null) {
			// A ready mission is submitted by broadcast only when online; otherwise the click does
			// nothing. The button is disabled first so repeated taps do not send duplicates.
			if (isReady) {
				if (App.isOnline()) {
					actionButton.setEnabled(false);
					Intent intent = new Intent(BroadcastActions.SUBMIT_TASK);
					intent.putExtra("", taskId);
					intent.putExtra("isNew", true);
					intent.putExtra("isNormal", isNormal);
					intent.putExtra("isXmission", isTransmission);
					sendBroadcast(intent);
				}
			} else {
				// A mission that is not ready and has a jump URL opens it through UrlJumpHelper,
				// with callbackHandler receiving results.
				if (!(taskInfo.getJumpUrl() == null)) {
					String url = taskInfo.getJumpUrl();
					
					UrlJumpHelper.getInstance().open(
							NewMissionDetailActivity.this, callbackHandler, url, 
							"app", false);
					
					return;
				}
				if ("60014".equals(taskInfo.getDailyId()) || "60015".equals(taskInfo.getDailyId()) || "60016".equals(taskInfo.getDailyId())) {
					
					String url = taskInfo.getJumpUrl();
					
					UrlJumpHelper.getInstance().open(
							NewMissionDetailActivity.this, callbackHandler, url, 
							"app", false);
					
					return;
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters: initData loads taskInfo and the mode flags that setupViews needs.
		App.registerActivity(NewMissionDetailActivity.this, "NewMissionDetailActivity");
		startJumpHelper = new ALIapJumpUtils(this);
		initData();
		setupViews(null);
		// Sets the global share message after setup, so promptAction uses this text unformatted
		// unless it later becomes empty.
		App.shareMessage = getString(R.string.info_share_home_congratulate);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the mission every time the activity returns to the foreground.
		requestData();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	/**
	 * Set by promptAction when verification info is missing; onVerifyInfo consumes both to resume
	 * the share.
	 */
	private boolean awaitingLogin = false;
	private boolean pendingAgree = false;
	private final int stateLoading = 0;
	private final int stateSuccess = 1;
	private final int stateError = 2;
	
	/**
	 * Must run before any refresh, since every refresh method uses these views. bindListeners
	 * comes last because it needs submitButton assigned.
	 */
	private void bindViews() {

		titleText11=((TextView)findViewById(R.id.tv_taskTitle));
		rewardText = ((TextView) findViewById(R.id.xiuW));
		tipText = ((TextView) findViewById(R.id.xiuT));
		locationText = ((TextView) findViewById(R.id.tv_location));
		countText = ((TextView) findViewById(R.id.tv_countdown));
		bonusText = ((TextView) findViewById(R.id.tv_bonus));
		rankText = ((TextView) findViewById(R.id.tv_ranking));
		extraText = ((TextView) findViewById(R.id.tv_now));
		actionButton=((Button)findViewById(R.id.btn_action));
		starLayout = ((LinearLayout) findViewById(R.id.llStar));
		descText = ((TextView) findViewById(R.id.tv_desc));
		submitButton = ((Button)findViewById(R.id.btn_submit));
		initPlaceholder();
		bindListeners();
	}
	
	private Handler resultHandler = new ResultHandler(this);
	
	private String verifyName = "", verifyNumber = "";
	/**
	 * Verification counts as complete only when both name and number are non-empty.
	 */
	private boolean isVerifyComplete() {
		return !TextUtils.isEmpty(verifyName) && !TextUtils.isEmpty(verifyNumber);
	}

	@Override
	protected void onFileSelected(String ext, String filePath) {
		// Empty paths are ignored, and a selected file goes straight to the share flow as the
		// dialog target.
		if (!TextUtils.isEmpty(filePath)) {
			this.pendingTarget = filePath;
			promptAction(pendingTarget, false);
		}
	}

	@Override
	public void onTaskInfoLoaded(MissionInfo taskInfo, int type) {
		super.onTaskInfoLoaded(taskInfo, type);
		// Only type 200 replaces taskInfo and posts message 0; any other type posts message 1 and
		// keeps the old data.
		if(type==200){
			this.taskInfo=taskInfo;
			resultHandler.sendEmptyMessage(0);
		}else{
			resultHandler.sendEmptyMessage(1);
		}
	}

	@Override
	protected void onNetworkError() {
		super.onNetworkError();
		resultHandler.sendEmptyMessage(2);
	}

	@Override
	public void onRequestFailed() {
		super.onRequestFailed();
		resultHandler.sendEmptyMessage(1);
	}

	@Override
	public void onVerifyInfo(NetResponse response) {
		super.onVerifyInfo(response);
		// Stores the verified name and number, then resumes a pending share with the target and
		// branch saved by promptAction.
		dismissLoadingDialog();
		String name = response.getName();
		String number = response.getNumber();
		verifyName = name;
		verifyNumber = number;
		
		if (awaitingLogin) {
			awaitingLogin = false;
			promptAction(pendingTarget, pendingAgree);
		}
	}


	@Override
	public void onShareResult(ShareResult wechat, ShareResult weibo, ShareResult renren, ShareResult xiaomi, int id) {
	}

	@Override
	public void onDailyTaskInfoLoaded(MissionInfo taskInfo, int type) {
		super.onDailyTaskInfoLoaded(taskInfo, type);
		if(type==200){
			this.taskInfo=taskInfo;
			resultHandler.sendEmptyMessage(0);
		}else{
			resultHandler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onListLoaded(ArrayList items, int currentCursor) {
		
	}

	@Override
	public void onMoreListLoaded(ArrayList items, int currentCursor) {
		
	}
	
	/**
	 * Broadcasts TASK_TXT with the shown/not-shown flag under the "isTaskTxt" extra.
	 */
	private void sendTaskTxtBroadcast(boolean istaskRequest){
		Intent test=new Intent(BroadcastActions.TASK_TXT);
		test.putExtra("isTaskTxt", istaskRequest);
		sendBroadcast(test);
	}
	private void postLater(final int type) {
		// A new Handler binds to the calling thread's looper, so the request runs after the
		// current message finishes.
		new Handler().post(new TaskRequestRunnable(this, type));
	}
	private void submitTab(int c) {
		// Marks a mission share in progress; onClose and finish clear it. The content is the
		// mission's shareContent, or fallbackId when that is empty.
		App.isMissionSharing = true;
		ArrayList<TaskItem> tabs = MenuBuilder.build(this);
		MenuContent tabMenu = new MenuContent();

		int tab = 0;
		String name = "";
		tabMenu.type = 11;
		if (!TextUtils.isEmpty(taskInfo.shareContent)) {
			tabMenu.content = taskInfo.shareContent;
		} else {
			tabMenu.content = fallbackId;

		}

		// An unknown code leaves tab at 0 and the name empty, but shareToPlatform is still called.
		switch (c) {
		case tabCodeFirst:
			tab = tabs.get(0).id;
			name = "";
			break;

		case tabCodeSecond:
			tab = tabs.get(1).id;
			name = "";
			break;

		case tabCodeThird:
			tab = tabs.get(3).id;
			name = pendingName;
			break;

		default:
			break;
		}
		
		shareToPlatform(tab, tabMenu, false,
				false, taskId, name);
	}
	
}
