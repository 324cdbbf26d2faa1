package com.elvavan.cnmeach.common.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.Handler;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.dialog.listener.AlItemOnClickListener;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.ImageWorkerManager;
import com.elvavan.cnmeach.common.util.ImageWorkerParams;
import com.elvavan.cnmeach.common.util.callback.TecentAuthorCallBack;
import com.elvavan.cnmeach.common.util.callback.WBAuthorCallBack;
import com.elvavan.cnmeach.common.util.image.ActivityManager;
import com.elvavan.cnmeach.common.view.ALProgressDialog;
import com.elvavan.cnmeach.common.view.SlidFinishLayout;
import com.elvavan.cnmeach.common.view.listener.ViewEventListener;
import com.elvavan.cnmeach.module.account.GetAccountActivity;
import com.elvavan.cnmeach.module.weiboshare.IWeiboShare;
import com.elvavan.cnmeach.module.weiboshare.ShareContentParam;
import com.elvavan.cnmeach.module.weiboshare.WeiboShareUtil;
import com.talrera.common.share.core.ShareManager;
import com.talrera.common.share.core.ShareParams;

import java.util.ArrayList;
import java.util.HashSet;

import de.greenrobot.event.EventBus;
import net.calnovan.ALXmppEvent;
import net.calnovan.HttpDataAsynHelper;
import net.calnovan.HttpDataHelper;
import net.dalrira.DateRecords;
import net.dalrira.HttpResultWrap;
import net.dalrira.Organization;
import net.dalrira.Photo;
import sina.MySinaShare;
import net.dalrira.Message;
import net.dalrira.MissionInfo;
import net.dalrira.PointsGood;
import net.dalrira.TaskMenuInfo;
import net.jalvovia.get.parser.base.BaseHttpInfoCallback;

/**
 * Base of every current screen (joined from the older activity.BaseActivity: loading dialog,
 * view helpers, lifecycle tracking and the fan-out of service events to overridable hooks).
 * Each instance is registered on the default EventBus between onCreate and onDestroy; every
 * ALXmppEvent that the service posts arrives in onEventMainThread and is handed to the handleXxx
 * hook of its type. Lifecycle changes are reported to ActivityManager, which tracks the screen on
 * top by {@link #name}.
 */
public class BaseActivity extends FragmentActivity implements BaseHttpInfoCallback, ImageWorkerManager.ImageWorkerCallBack {

	/**
	 * Show, dismiss and timeout of something a screen puts up over its content: the notice
	 * strip under the title bar, the loading dialog, a dialog.
	 */
	public interface NoticeAreaListener extends ViewEventListener {
	}

	public interface TitleBarNoticeAreaListener extends NoticeAreaListener {
	}

	public interface TitleBarNoticeListener extends NoticeAreaListener {
	}

	/**
	 * A screen that implements it hears when its loading dialog shows, is dismissed, or gives up
	 * after LOADING_TIMEOUT.
	 */
	public interface LoadingProgressListener extends NoticeAreaListener {
	}

	public interface DialogStateListener extends NoticeAreaListener {
	}

	/**
	 * Called when a request started with sendTimeoutEvent got no answer in time.
	 */
	public interface TimeOutListener {
		void onTimeout();
	}

	/** Milliseconds a request may take before the timeout listener runs. */
	private static final int REQUEST_TIMEOUT = 20000;
	/** Milliseconds the loading dialog stays up at most. */
	public static final int LOADING_TIMEOUT = 20000;
	/** A dialog the service put up over the top screen; the service forgets it at log-off. */
	public static Dialog mDialog;
	/** {@link #name} of the five-tab main screen, which holds the plaza. */
	private static final String MAIN_SCREEN = "MainActivity";
	/** The one-to-one chat screen. */
	private static final String CHAT_SCREEN = "com.elvavan.cnmeach.module.chat.ChatMain";

	/** The simple class name; ActivityManager compares it to find the screen on top. */
	public String name;
	public String activityTag;
	public AlertDialogCreator mDialogCreator;
	protected AlertDialogUtil dialog;
	protected BitmapDrawable mDrawable;
	protected boolean isDataReceive = false;
	protected boolean activityOff = false;
	public View sharePopWindowView;
	/** The task a screen is doing for the task list (e.g. rating the app). */
	public String mMissionId;
	/**
	 * Message 0: the task mMissionId is done in the app; the server is told (source "APP") and,
	 * once it agrees, the service is asked to hand out the task's awards.
	 */
	public Handler baseTaskCompleteHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0 && !TextUtils.isEmpty(mMissionId) && App.myAccount != null) {
				final String missionId = mMissionId;
				HttpDataAsynHelper.newFinishTaskRequest(App.myAccount.getUsername(), App.myAccount.getToken(),
						missionId, "APP", new HttpDataAsynHelper.Callback() {
							@Override
							public void onSuccess(HttpResultWrap result) {
								Intent intent = new Intent(Events.ACTION_REQUEST_SYSTEM_RECEIVE_AWARDS);
								intent.putExtra("isNew", true);
								intent.putExtra("type", "finishtask");
								intent.putExtra("id", missionId);
								sendBroadcast(intent);
							}

							@Override
							public void onSuccess(Bundle result) {
							}

							@Override
							public void onError(Exception exception) {
							}
						});
			}
		}
	};

	private ActivityManager.ActivityLifeCycleState activityState;
	private ALProgressDialog loadingProgress;
	private boolean loadingProgressCancelable = false;
	private final HashSet<String> loadedUrls = new HashSet<String>();
	private final Handler timeoutHandler = new Handler();
	/** Posts the delayed work of the screens (count-downs and the like) on the main thread. */
	protected final Handler mHandler = new Handler();
	private Runnable timeoutRunnable;
	private WBAuthorCallBack mWbAuthorCallBack;
	private TecentAuthorCallBack mTecentAuthorCallBack;
	private final Runnable loadingTimeout = new Runnable() {
		@Override
		public void run() {
			if (isLoadingProgressShowing()) {
				loadingProgress.dismiss();
				if (BaseActivity.this instanceof LoadingProgressListener) {
					((LoadingProgressListener) BaseActivity.this).onTimeout();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		name = getClass().getSimpleName();
		activityTag = name;
		ActivityManager.getActivityManager().addActivity(this);
		changeState(ActivityManager.ActivityLifeCycleState.CREATE);
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		changeState(ActivityManager.ActivityLifeCycleState.START);
	}

	@Override
	protected void onResume() {
		super.onResume();
		changeState(ActivityManager.ActivityLifeCycleState.RESUME);
	}

	@Override
	protected void onPause() {
		super.onPause();
		changeState(ActivityManager.ActivityLifeCycleState.PAUSE);
	}

	@Override
	protected void onStop() {
		super.onStop();
		changeState(ActivityManager.ActivityLifeCycleState.STOP);
	}

	@Override
	protected void onDestroy() {
		cancelTimeoutEvent();
		dismissLoadingProgress();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		if (ActivityManager.activityStack != null) {
			ActivityManager.activityStack.remove(this);
		}
		changeState(ActivityManager.ActivityLifeCycleState.DESTROY);
		super.onDestroy();
	}

	@Override
	public void finish() {
		onActivityFinished();
		changeState(ActivityManager.ActivityLifeCycleState.FINISH);
		super.finish();
	}

	private void changeState(ActivityManager.ActivityLifeCycleState state) {
		activityState = state;
		ActivityManager.getActivityManager().notifyLifeCycleStateChanged(state, this);
	}

	public ActivityManager.ActivityLifeCycleState getActivityState() {
		return activityState;
	}

	/**
	 * Closes the screen without the closing animation.
	 */
	public void myNoTranstionFinish() {
		finish();
		overridePendingTransition(0, 0);
	}

	/** Runs once, from finish(), before the screen goes away. */
	public void onActivityFinished() {
	}

	/**
	 * Quits the app: every tracked screen is closed.
	 */
	protected void quit() {
		if (ActivityManager.activityStack != null) {
			for (BaseActivity activity : new ArrayList<BaseActivity>(ActivityManager.activityStack)) {
				activity.finish();
			}
		}
	}

	// ---- loading dialog ----

	/** Callers on other threads (NewFriendInfo asks for a profile from its intent thread) are served on the UI thread. */
	public void showLoadingProgress() {
		if (isFinishing()) {
			return;
		}
		if (Looper.myLooper() != Looper.getMainLooper()) {
			runOnUiThread(this::showLoadingProgress);
			return;
		}
		if (loadingProgress == null) {
			loadingProgress = ALProgressDialog.createDialog(this, getString(R.string.view_loading));
		}
		loadingProgress.setCancelable(loadingProgressCancelable);
		timeoutHandler.removeCallbacks(loadingTimeout);
		timeoutHandler.postDelayed(loadingTimeout, LOADING_TIMEOUT);
		if (!loadingProgress.isShowing()) {
			loadingProgress.show();
			if (this instanceof LoadingProgressListener) {
				((LoadingProgressListener) this).onShow();
			}
		}
	}

	public void dismissLoadingProgress() {
		timeoutHandler.removeCallbacks(loadingTimeout);
		if (loadingProgress != null && loadingProgress.isShowing()) {
			loadingProgress.dismiss();
			if (this instanceof LoadingProgressListener) {
				((LoadingProgressListener) this).onDismiss();
			}
		}
	}

	public boolean isLoadingProgressShowing() {
		return loadingProgress != null && loadingProgress.isShowing();
	}

	/**
	 * Whether the back key may close the loading dialog; applies to the next show as well.
	 */
	public void setLoadingProgressCancelAble(boolean cancelable) {
		loadingProgressCancelable = cancelable;
		if (loadingProgress != null) {
			loadingProgress.setCancelable(cancelable);
		}
	}

	// ---- request timeout ----

	/**
	 * Starts the timer of one request; a later call replaces the earlier timer.
	 */
	public void sendTimeoutEvent(final TimeOutListener listener) {
		cancelTimeoutEvent();
		timeoutRunnable = new Runnable() {
			@Override
			public void run() {
				timeoutRunnable = null;
				if (listener != null) {
					listener.onTimeout();
				}
			}
		};
		timeoutHandler.postDelayed(timeoutRunnable, REQUEST_TIMEOUT);
	}

	public void cancelTimeoutEvent() {
		if (timeoutRunnable != null) {
			timeoutHandler.removeCallbacks(timeoutRunnable);
			timeoutRunnable = null;
		}
	}

	// ---- starting screens ----

	public void startMyActivity(Intent intent) {
		startActivity(intent);
	}

	public void startMyActivity(Intent intent, int enterAnim, int exitAnim) {
		startActivity(intent);
		overridePendingTransition(enterAnim, exitAnim);
	}

	public void startMyActivityForResult(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Starts the screen without bringing an earlier instance forward.
	 */
	public void startActivityNoClearTop(Intent intent) {
		intent.setFlags(intent.getFlags() & ~Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * Closes the screens above the main screen and shows the plaza there.
	 */
	public void gotoPlaza() {
		if (ActivityManager.activityStack == null) {
			return;
		}
		ArrayList<BaseActivity> activities = new ArrayList<BaseActivity>(ActivityManager.activityStack);
		for (BaseActivity activity : activities) {
			if (MAIN_SCREEN.equals(activity.name)) {
				activity.showPlaza();
			} else {
				activity.finish();
			}
		}
	}

	/**
	 * Closes every other tracked screen, so this one starts a fresh stack.
	 */
	public void setFinishAllActivityStackRequest() {
		if (ActivityManager.activityStack == null) {
			return;
		}
		ArrayList<BaseActivity> activities = new ArrayList<BaseActivity>(ActivityManager.activityStack);
		for (BaseActivity activity : activities) {
			if (activity != this) {
				activity.finish();
			}
		}
	}

	/**
	 * The server no longer takes this session (user invalid, password changed, account closed):
	 * closes every screen and opens the log-in screen.
	 */
	public void timeOutManage() {
		setFinishAllActivityStackRequest();
		Intent intent = new Intent(this, GetAccountActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

	// ---- answers of BaseHttpManager's requests: a screen overrides the ones it asked for ----

	public void onConnectFail() {
	}

	public void onGetNewGoodsList(ArrayList<PointsGood> pointsLis, int statusCode) {
	}

	public void onGetHotGoodsList(ArrayList<PointsGood> pointsLis, int statusCode) {
	}

	public void onGetTaskMenu(TaskMenuInfo item1, TaskMenuInfo item2, TaskMenuInfo item3, TaskMenuInfo item4, int statusCode) {
	}

	public void onGetNormalTaskList(ArrayList<MissionInfo> missionList, int pageID) {
	}

	public void onGetTaskLevelDetail(MissionInfo missionInfo, int statusCode) {
	}

	public void onGetNormalTaskDetail(MissionInfo missionInfo, int statusCode) {
	}

	public void onGetTaskLevelListFormNew(ArrayList<MissionInfo> missionInfoList, MissionInfo.TaskBox taskBox, int statusCode) {
	}

	public void onGetTaskLevelList(ArrayList<MissionInfo> missionInfoList, int statusCode) {
	}

	public void onGetTaskList(ArrayList<MissionInfo> missionInfoList, int numberPerPage, int pageID) {
	}

	public void onGetPushMsgList(ArrayList<Message> messageList, int statusCode) {
	}

	/** True when this screen is the top activity of the running task. */
	public boolean isRunningTasksTopActivity() {
		android.app.ActivityManager am = (android.app.ActivityManager) getSystemService(ACTIVITY_SERVICE);
		java.util.List<android.app.ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		return tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
				&& getClass().getName().equals(tasks.get(0).topActivity.getClassName());
	}

	// ---- hooks of the main screen and the slide layout ----

	public void showPlaza() {
	}

	public void showButtom() {
	}

	public void hideButtom() {
	}

	public void showLoginAward() {
	}

	public void clearPlazaOrgTrace() {
	}

	/**
	 * Forgets the organization plaza viewed last; the main screen holds it.
	 */
	public void clearRightViewOrgTrace() {
		if (ActivityManager.activityStack != null) {
			for (BaseActivity activity : ActivityManager.activityStack) {
				if (MAIN_SCREEN.equals(activity.name)) {
					activity.clearPlazaOrgTrace();
				}
			}
		}
	}

	public void refreshOrgPlaza(Organization org) {
	}

	public void showLeft() {
		showLeftView();
	}

	public void showAbove() {
		showAboveView();
	}

	/** The left side of a screen that has none is the screen below it. */
	public void showLeftView() {
		finish();
	}

	public void showAboveView() {
	}

	public void updateUiByUserGender() {
	}

	public void onGetUserGender() {
	}

	/** An image a screen asked ImageWorkerManager for is ready; the screens that ask override it. */
	public void iwCallback(ImageWorkerParams params) {
	}

	/**
	 * Turns swipe-to-close on or off for a screen built on the title-bar layout; other screens
	 * have nothing to slide.
	 */
	public void enableSldFinish(boolean enable) {
		View root = findViewById(R.id.titl_ebar_rootll);
		if (root instanceof SlidFinishLayout) {
			((SlidFinishLayout) root).setActivity(enable ? this : null);
		}
	}

	public void enterBlur() {
		onActivityEnterBlur();
	}

	public void exitBlur() {
		onActivityExitBlur();
	}

	protected void onActivityEnterBlur() {
	}

	protected void onActivityExitBlur() {
	}

	// ---- hooks that subclasses call from onCreate ----

	protected void setupView(View view) {
	}

	protected void initLastIntentData() {
	}

	protected void requestActivityData() {
	}

	protected void loadActivityData() {
	}

	protected void setViewClickListener() {
	}

	protected void registerBroadcaset() {
	}

	protected void unRegisterBroadcaset() {
	}

	public void loadBitmapDrawable() {
	}

	/** Releases mDrawable, the background a subclass loaded in loadBitmapDrawable. */
	public void destroyBitmapDrawable() {
		if (mDrawable != null) {
			recycleDrawable(mDrawable);
			mDrawable = null;
		}
	}

	protected void showProgressBar(ProgressBar progressBar) {
		showView(progressBar);
	}

	protected void dismissProgressBar(ProgressBar progressBar) {
		goneView(progressBar);
	}

	protected void onShareStart() {
	}

	protected void onShareSuccess() {
	}

	protected void onShareFail() {
	}

	// ---- view helpers ----

	public void setContentRes(int layoutId) {
		setContentView(layoutId);
	}

	public void showView(View view) {
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
	}

	public void showView(int id) {
		showView(findViewById(id));
	}

	public void goneView(View view) {
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}

	public void goneView(int id) {
		goneView(findViewById(id));
	}

	public void hideView(View view) {
		goneView(view);
	}

	public void hideView(int id) {
		goneView(findViewById(id));
	}

	public void inVisibleView(View view) {
		if (view != null) {
			view.setVisibility(View.INVISIBLE);
		}
	}

	public void inVisibleView(int id) {
		inVisibleView(findViewById(id));
	}

	public void showText(TextView view, String text) {
		if (view != null) {
			view.setText(text);
		}
	}

	public void showText(TextView view, int textId) {
		if (view != null) {
			view.setText(textId);
		}
	}

	public void showText(int id, String text) {
		View view = findViewById(id);
		if (view instanceof TextView) {
			((TextView) view).setText(text);
		}
	}

	public void showText(int id, int textId) {
		View view = findViewById(id);
		if (view instanceof TextView) {
			((TextView) view).setText(textId);
		}
	}

	/** color is a colour string such as "#ff0000". */
	public void setTextColor(int id, String color) {
		View view = findViewById(id);
		if (view instanceof TextView) {
			((TextView) view).setTextColor(Color.parseColor(color));
		}
	}

	public void setViewOnclickListener(View view, View.OnClickListener listener) {
		if (view != null) {
			view.setOnClickListener(listener);
		}
	}

	public void setViewOnclickListener(int id, View.OnClickListener listener) {
		setViewOnclickListener(findViewById(id), listener);
	}

	public void setBackgroundRes(View view, int resId) {
		if (view != null) {
			view.setBackgroundResource(resId);
		}
	}

	public void setBackgroundRes(int id, int resId) {
		setBackgroundRes(findViewById(id), resId);
	}

	public void setBackground(int id, Drawable background) {
		View view = findViewById(id);
		if (view != null) {
			view.setBackgroundDrawable(background);
		}
	}

	/**
	 * Stops list images from loading while the list is flung.
	 */
	public void setAbsListViewOnScrollListener(AbsListView listView) {
		if (listView != null) {
			listView.setOnScrollListener(new com.nostra13.universalimageloader.core.listener.PauseOnScrollListener(
					com.nostra13.universalimageloader.core.ImageLoader.getInstance(), false, true));
		}
	}

	/**
	 * Like setAbsListViewOnScrollListener, but loading also pauses while the finger scrolls.
	 */
	public void setAbsListViewOnScrollListener2(AbsListView listView) {
		if (listView != null) {
			listView.setOnScrollListener(new com.nostra13.universalimageloader.core.listener.PauseOnScrollListener(
					com.nostra13.universalimageloader.core.ImageLoader.getInstance(), true, true));
		}
	}

	/**
	 * Clears the image of the view and frees its bitmap.
	 */
	public void recycleBitmap(ImageView view) {
		if (view == null) {
			return;
		}
		Drawable drawable = view.getDrawable();
		view.setImageDrawable(null);
		recycleDrawable(drawable);
	}

	private void recycleDrawable(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}

	/**
	 * Detaches the drawables of a view tree so the bitmaps can be freed when the screen closes.
	 */
	public void unbindDrawables(View view) {
		if (view == null) {
			return;
		}
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup && !(view instanceof android.widget.AdapterView)) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				unbindDrawables(group.getChildAt(i));
			}
			group.removeAllViews();
		}
	}

	/**
	 * Memory is low: this screen gives up its share of the decoded images.
	 */
	public void trimMemory() {
		App.getApplication(this).getBitmapCache().trimMemory(false, activityTag);
	}

	public boolean isUrlLoaded(String url) {
		return loadedUrls.contains(url);
	}

	public void addLoadedUrl(String url) {
		loadedUrls.add(url);
	}

	public void clearLoadedUrl() {
		loadedUrls.clear();
	}

	/**
	 * Index of the identity-check photo in the list, or -1 when there is none.
	 */
	public int getVauthPhotoPosition(ArrayList<Photo> photos) {
		if (photos != null) {
			for (int i = 0; i < photos.size(); i++) {
				if (photos.get(i) != null && photos.get(i).isVauth()) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * The user part of a JID: "123@host/res" gives "123".
	 */
	public String getBareJid(String jid) {
		if (TextUtils.isEmpty(jid)) {
			return "";
		}
		int at = jid.indexOf("@");
		return at == -1 ? jid : jid.substring(0, at);
	}

	/** The address that photo (false) or prop (true) file ids are appended to. */
	public static String getDownloadUrl(boolean props) {
		return App.getPicDownloadUrl(props);
	}

	public void cleanNotificationRecord(int notificationId) {
		App.cancelNotification(notificationId);
	}

	/**
	 * Reports a step of the sign-up flow (type "email", "sina", "qq", "weixin"...) to the
	 * statistics server, off the main thread.
	 */
	public void updateRegisterStep(final String type, final String step) {
		final String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		new Thread() {
			@Override
			public void run() {
				HttpDataHelper.updateRegisterStep(type, deviceId == null ? "" : deviceId, "", step);
			}
		}.start();
	}

	// ---- dialogs ----

	/**
	 * A one-button notice; an empty body shows the title as the message.
	 */
	public void showOneButtonNoticeDialog(String title, String body) {
		final AlertDialogCreator dialog = AlertDialogCreator.createOneButtonNormalDialog(this, false);
		if (TextUtils.isEmpty(body)) {
			dialog.setMessage(title);
		} else {
			dialog.setTitle(title);
			dialog.setMessage(body);
		}
		dialog.setCenterKeyListener(new AlOnClickListener() {
			@Override
			public void onClick() {
				dialog.dismissDialog();
			}
		});
		dialog.showDialog();
		mDialogCreator = dialog;
	}

	/** Closes the dialog kept in {@link #dialog}. */
	public void dialogDismiss() {
		if (dialog != null) {
			dialog.dismissDialog();
		}
	}

	/**
	 * Tells the user a newer version (App.serverInfo's latest) is out; confirming opens the app's
	 * page in the store, when there is a store app.
	 */
	public void showVersionUpdateDialog() {
		final AlertDialogCreator creator = AlertDialogCreator.createTwoButtonNormalDialog(this, false);
		String version = App.serverInfo == null ? "" : App.serverInfo.getLatestVer();
		creator.setTitle(getString(R.string.view_new_version_title));
		creator.setMessage(getString(R.string.view_new_version_message, version));
		creator.setLeftKeyListener(new AlOnClickListener() {
			@Override
			public void onClick() {
				creator.dismissDialog();
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
				if (intent.resolveActivity(getPackageManager()) != null) {
					startActivity(intent);
				}
			}
		});
		creator.setRightKeyListener(new AlOnClickListener() {
			@Override
			public void onClick() {
				creator.dismissDialog();
			}
		});
		creator.showDialog();
		mDialogCreator = creator;
	}

	// ---- sharing and the other platforms ----

	public void setmWbAuthorCallBack(WBAuthorCallBack callBack) {
		mWbAuthorCallBack = callBack;
	}

	public void setmTecentAuthorCallBack(TecentAuthorCallBack callBack) {
		mTecentAuthorCallBack = callBack;
	}

	/**
	 * Results of the platforms' authorize screens go back to whoever waits for them.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mWbAuthorCallBack != null) {
			mWbAuthorCallBack.authorizeCallBack(requestCode, resultCode, data);
		}
		if (mTecentAuthorCallBack != null) {
			mTecentAuthorCallBack.onMyActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Lets the user pick one of the share targets, then shares to it as shareDirect(int ...).
	 */
	public void shareDirect(final ArrayList<WeiboShareUtil.WeiboShareMenuItem> items, final ShareContentParam param,
			final boolean showScoreImg, final boolean showScoreText, final String origin, final String store) {
		if (items == null || items.isEmpty() || param == null) {
			return;
		}
		String[] names = new String[items.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = items.get(i).menuText;
		}
		final AlertDialogCreator creator = AlertDialogCreator.createNoButtonWithListItemDialog(this, false, names);
		creator.setItemClickListener(new AlItemOnClickListener() {
			@Override
			public void OnClick(int position) {
				creator.dismissDialog();
				shareDirect(items.get(position).shareTo, param, showScoreImg, showScoreText, origin, store);
			}
		});
		creator.showDialog();
	}

	/**
	 * Shares param's text (and link) to one target (WeiboShareUtil.SHARE_TO_...); the outcome
	 * comes back as a ShareRespond on the EventBus.
	 */
	public void shareDirect(int shareTo, ShareContentParam param, boolean showScoreImg, boolean showScoreText,
			String origin, String store) {
		if (param == null) {
			return;
		}
		ShareParams params = new ShareParams();
		params.setTitle(getString(R.string.app_name));
		String text = TextUtils.isEmpty(param.shareContent) ? WeiboShareUtil.getShareTextWithParam(shareTo, param)
				: param.shareContent;
		params.setText(WeiboShareUtil.appendUrl(text, shareTo));
		params.setSiteUrl(TextUtils.isEmpty(param.shareUrl) ? WeiboShareUtil.getUrl(shareTo) : param.shareUrl);
		params.setImageUrl(WeiboShareUtil.getShareImageWithParam(this, shareTo, param));
		share(shareTo, params);
	}

	/**
	 * Shares an invitation with the image saved at imagePath.
	 */
	public void inviteShare(int shareTo, ShareContentParam param, String imagePath) {
		ShareParams params = new ShareParams();
		params.setTitle(getString(R.string.app_name));
		params.setText(WeiboShareUtil.getShareTextWithParam(shareTo, param));
		params.setSiteUrl(WeiboShareUtil.getUrl(shareTo));
		params.setImagePath(imagePath);
		share(shareTo, params);
	}

	private void share(int shareTo, ShareParams params) {
		ShareManager.SharePlatform platform;
		switch (shareTo) {
		case WeiboShareUtil.SHARE_TO_WEIXIN:
			platform = ShareManager.SharePlatform.wechat;
			break;
		case WeiboShareUtil.SHARE_TO_WEIXIN_PENGYOUQUAN:
			platform = ShareManager.SharePlatform.wechat_fri;
			params.setFlag(1);
			break;
		case WeiboShareUtil.SHARE_TO_TENCENT:
			platform = ShareManager.SharePlatform.qzone;
			break;
		case WeiboShareUtil.SHARE_TO_TENCENT_FRIEND:
			platform = ShareManager.SharePlatform.qq;
			break;
		default:
			platform = ShareManager.SharePlatform.sinaweibo;
			break;
		}
		ShareManager.getInstance().share(platform, this, params);
	}

	/**
	 * The user's mutual Weibo friends, handed to callback (as the Weibo share of the app gets
	 * them).
	 */
	public void getSinaWeiboFriends(Activity activity, IWeiboShare.Callback callback) {
		new MySinaShare(this).getFriends(activity, callback);
	}

	/**
	 * A Weibo share went through: the share task being done (App.mTaskingId) is reported done.
	 */
	public void updateWeiboShareSuccess() {
		if (TextUtils.isEmpty(App.mTaskingId) || App.myAccount == null) {
			return;
		}
		HttpDataAsynHelper.newFinishTaskRequest(App.myAccount.getUsername(), App.myAccount.getToken(), App.mTaskingId,
				"WEIBO", new HttpDataAsynHelper.Callback() {
					@Override
					public void onSuccess(Bundle result) {
					}

					@Override
					public void onSuccess(HttpResultWrap result) {
					}

					@Override
					public void onError(Exception exception) {
					}
				});
	}

	/**
	 * Opens the chat with the user of this dating record.
	 */
	public void gotoChatMain(DateRecords records) {
		Intent intent = new Intent();
		intent.setClassName(this, CHAT_SCREEN);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("info", records);
		startMyActivity(intent);
	}

	// ---- service events ----

	/**
	 * Every ALXmppEvent posted on the default EventBus reaches each open screen on the main
	 * thread; its type picks the hook. Types without a hook here are left to the screens and
	 * fragments that subscribe to them.
	 */
	public void onEventMainThread(ALXmppEvent event) {
		if (event == null || event.getType() == null) {
			return;
		}
		switch (event.getType()) {
		case XMPP_CONNECTION_ESTABLISHED_EVENT:
			handleXmppConnectionEstablished();
			break;
		case XMPP_CONNECTION_LOST_EVENT:
			handleXmppConnectionLost();
			break;
		case XMPP_UPDATE_LOCAL_MONEY_EVENT:
			handleUpdateLocalMoneyEvent();
			break;
		case XMPP_UI_REFRESH_XIANGHU:
			handleRefreshXianghu();
			break;
		case WEIBO_SHARE_CALLBACK:
			handleWeiboShareSuccess();
			break;
		case XMPP_HORSE_MATCH_STATE_CHANGED_EVENT:
			handleHorseMatchStateChanged(event);
			break;
		case XMPP_HORSE_MATCH_TAKE_STAKIN_EVENT:
			handleHorseMatchTakeStakenResult(event);
			break;
		case XMPP_HORSE_MATCH_MY_MATCH_RECORD_EVENT:
			handleHorseMatchGetMyRecord(event);
			break;
		case XMPP_HORSE_MATCH_RANK_DETAIL_EVENT:
			handleHorseMatchGetRank(event);
			break;
		case XMPP_GET_HORSE_STATUS:
			handleGetHorseMatchStatus(event);
			break;
		case XMPP_CHECK_RECHARGE_ITEMS:
			handleChargeItemsInfo(event);
			break;
		case XMPP_CHARGE_INDEX_INFO:
			handleChargeIndexInfo(event);
			break;
		case XMPP_GET_USER_CENTER:
			handleGetUserCenterInfo(event);
			break;
		case XMPP_GIFT_SENDER_RANK:
			handlerGetGiftSenderRank(event);
			break;
		case XMPP_REORDER_CHAT_HISTORY:
			handleRecordChatHistory(event);
			break;
		case XMPP_RENMING_ORG_BOSS:
			handleGetRenMingOrgBossResult(event);
			break;
		case XMPP_KGE_HISTORY_INFO:
			handleGetKgeHistoryInfo(event);
			break;
		case XMPP_NEW_XIEHOU_EVENT:
			handleGetNewXiehouEvent(event);
			break;
		case XMPP_ROBBER_STAT:
			handleGetRobberState(event);
			break;
		case XMPP_ROBBER_START:
			handleGetRobberResult(event);
			break;
		case XMPP_REQUEST_DATI:
			handleReuqestDaTi(event);
			break;
		case XMPP_DATI_RIGHT_REQUEST:
			handleDaTiRightReuquest(event);
			break;
		case XMPP_EXIT_DATI:
			handleExitDaTi(event);
			break;
		case XMPP_GET_ORG_BOX_INFO:
			handleGetOrgBoxInfoEvent(event);
			break;
		case XMPP_OPEN_ORG_BOX:
			handleOpenOrgBoxEvent(event);
			break;
		case XMPP_CHECK_ADS_WALL:
			handleCheckAdsWallEvent(event);
			break;
		case XMPP_CREATE_PHONE_REGISTER_VERIFY_CODE:
			handleCreatePhoneRegisterVerifyCode(event);
			break;
		case XMPP_CREATE_PHONE_RESET_PWD_VERIFY_CODE:
			handleCreatePhoneResetVerifyCode(event);
			break;
		case XMPP_PHONE_RESET_PWD_RESULT:
			handleResetPhonePwdResult(event);
			break;
		case XMPP_CHECK_PHONE_EXIST:
			handleCheckPhoneExistResult(event);
			break;
		case XMPP_CHECK_VERIFY_CODE:
			handleCheckVerifyCodeResult(event);
			break;
		case XMPP_RSP_ORG_INVITE:
			handleRepOrgInvite(event);
			break;
		case RECHARGE_ALIPAY_AUTHCODE:
			handleGetAlipayAuthCode(event);
			break;
		case ORGANIZATION_FILL_DATING:
			handleOrganizationFillDating(event);
			break;
		case REPORT_USER_RESULT:
			handleReportEvent(event);
			break;
		case GE_REN_K_GE_DETAILS:
			handleGetKGeDetails(event);
			break;
		case ZHI_ZUN_FORBIT_USER:
			handleZhiZunForbitUser(event);
			break;
		case ORG_K_GE_RANK:
			handleGetOrgKGe(event);
			break;
		case SEARCH_ORG:
			handleSearchOrgResult(event);
			break;
		case MEDAL_LIST:
			handleGetMedalList(event);
			break;
		case ACTIVE_MEDAL:
			handleActiveMedalResult(event);
			break;
		case OTHER_TUDI_LIST:
			handleGetOtherTudiList(event);
			break;
		case ALL_ORGS:
			handleGetAllOrgs(event);
			break;
		case CREATE_ORG:
			handleGreateOrg(event);
			break;
		case REQUEST_ORG:
			handleRequestOrg(event);
			break;
		case QUERY_SPECT_ORG:
			handleQuerySpectOrg(event);
			break;
		case ORG_MEMBER_LSIT:
			handleGetOrgMembersList(event);
			break;
		case REN_MING_FU_ORG_BOSS:
			handleRenMingFuOrgBoss(event);
			break;
		case XIE_REN_FU_ORG_BOSS:
			handleXieRenFuOrgBoss(event);
			break;
		case EDIT_ORG:
			handleEditOrg(event);
			break;
		case XIUQIU_RANK:
			handleXiuQiuRank(event);
			break;
		case QUICKLY_XUEHUI_COUNT:
			handleQuicklyYuehuiCount(event);
			break;
		case PICK_QUICKLY_XUEHUI_FREE_COUNT:
			handlePickQuicklyYuehuiCount(event);
			break;
		case BUY_YUEHUI_COUNT:
			handleBuyYuehuiCount(event);
			break;
		case ORG_SIGN:
			handleOrgSign(event);
			break;
		case ORG_XUNZHANG:
			handleOrgXunzhang(event);
			break;
		case CHOOICE_TRUE_WORD:
			handleChooiceTrueWord(event);
			break;
		case BIND_EMAIL:
			handleBindEmainStatus(event);
			break;
		case WEIBO_BIND:
			handleBindWeiboStatus(event);
			break;
		case REQUEST_INVITE_CODE:
			handleGetInviteCode(event);
			break;
		case SEND_BIND_EMAIL_AGAIN:
			handleSendBindEmainlAgain(event);
			break;
		case GET_CITY_IN_AREA:
			handleGetCityInArea(event);
			break;
		case WEDDING_GIFT_RANK:
			handleWeddingGiftRank(event);
			break;
		case RESPONSE_LIHUN:
			handleResponseLihun(event);
			break;
		case WEDDING_INFO:
			handleWeddingInfo(event);
			break;
		case INVITE_WEDDING_USER_RESULT:
			handleInviteWeddingUser(event);
			break;
		case COMMIT_WEDDING_BUZHI:
			handleCommitBuzhiWed(event);
			break;
		case BUY_QINGTIE:
			handleBuyQingtie(event);
			break;
		case QINGTIE_PRICE_INFO:
			handleQingtiePriceInfo(event);
			break;
		case REQUEST_WEDDING_BUZHI_INFO:
			handleRequestWedBuzhiInfo(event);
			break;
		case RESPONSE_QIUHUN:
			handleResponseQiuHun(event);
			break;
		case REQUEST_WEDDING_DETAILS_RESULT:
			handleReuqestWedDetailsInfo(event);
			break;
		case REUQEST_JIEHUN:
			handleReuqestJiehun(event);
			break;
		case ORG_ZHAOMU_INFO:
			handleReuqestOrgZhaoMuInfo(event);
			break;
		case ORG_ZHAOMU_LIST_INFO:
			handleReuqestOrgZhaoMuList(event);
			break;
		case ORG_SET_ZHAOMU:
			handleSetOrgZhaoMu(event);
			break;
		case GET_RANK_DATA:
			handleGetRankData(event);
			break;
		case GET_LITANG_WED_RANK_LIST:
			handleGetLiTangRankInfo(event);
			break;
		case GET_LITANG_JIEYI_RANK_LIST:
			handleGetLiTangJieYiRankInfo(event);
			break;
		case GET_LITANG_JIYYI_INFO:
			handleGetLiTangJieYiInfoData(event);
			break;
		case GET_USER_HOME_RELATIVE:
			handleUserHomeRelative(event);
			break;
		case GET_USER_HOME_ACHIEVEMENT:
			handleUserHomeAchievement(event);
			break;
		case GET_HOME_DATA:
			handleHomeData(event);
			break;
		case GET_KEY_ATTENTION_LIST:
			handleGetKeyAttentionList(event);
			break;
		case KEY_ATTENTION:
			handleKeyAttention(event);
			break;
		case GET_VAUTH_LIST:
			handleGetVauthList(event);
			break;
		case PERSION_TUIJIAN_BACKGROUND:
			handleGetPersionTuijianBg(event);
			break;
		case MY_ZUJI:
			onMeachLifeResult(event);
			break;
		case QINGTIE_DETAILS:
			onInvitationDetails(event);
			break;
		case QINGTIE_FAST_YAOQING:
			onInvitationFastInvite(event);
			break;
		case XMPP_WEDDING_GREET_PRICE:
			onWeddingGreetingInfo(event);
			break;
		case XMPP_MARRIAGE_HECI:
			onSendWeddingGreeting(event);
			break;
		case SHOW_ZONE_MAIN_HOME_PAGER:
			onZoneInfoResponse(event);
			break;
		case SHOW_ZONE_MAIN_THREE_RANK:
			onListResponse(event);
			break;
		case CREATE_SHOW_ROOM:
			onCreateResponse(event);
			break;
		case XMPP_SHARE_UNLOCK_RESULT:
			handleShareUnlock(event);
			break;
		case GET_INTERESTED_LIST:
			handleGetInterestedList(event);
			break;
		case GET_HELP_VIDEO:
			handleHelpVideo(event);
			break;
		case SHOW_NEW_BALL_MESSAGE:
			handleNewBallMessage(event);
			break;
		case GET_NEARBY_LIST:
			handleGetNearByList(event);
			break;
		case GOTO_MY_FRAGMENT:
			handleGotoMyFragment(event);
			break;
		case SHOW_NEW_MESSAGE_HINT:
			handleShowNewMessageAnimation(event);
			break;
		case GET_DUIMIAN_F1_DATA:
			handleGetDuimianF1Data(event);
			break;
		case GET_SPEED_PASSION_LIST:
			handleGetSpeedPassionList(event);
			break;
		case GET_LAST_WEEK_TOTAL_MILEAGE_LIST:
			handleGetlastWeekTotalMileageList(event);
			break;
		case UPGRADE_CAR:
			handleUpgradeCar(event);
			break;
		case SET_SUBSCRIBE_CAR_NOTICE:
			handleSetSubscribeCarNotice(event);
			break;
		case USER_CAR_CHANGE_NOTICE:
			handleUserCarChangeNotice(event);
			break;
		case BIND_PHONE:
			handleBindPhoneStatus(event);
			break;
		case GET_PACKAGE_LIST:
			handleGetPackageList(event);
			break;
		case GET_PACKAGE_PRICE:
			handleGetExpansionPackagePrice(event);
			break;
		case EXPANSION_PACKAGE:
			handleExpansionPackage(event);
			break;
		case SET_CAR_ADD_OIL:
			handleCarAddOil(event);
			break;
		case DELETE_PACKAGE_PROPS:
			handleDelPackageProps(event);
			break;
		case USE_PACKAGE_PROPS:
			handleUsePackageGoods(event);
			break;
		case SET_DEFAULT_SCENE:
			handleSetDefaultScene(event);
			break;
		case BUY_SCENE:
			handleBuyScene(event);
			break;
		case USE_SKILL:
			handleUseSkill(event);
			break;
		case PRAISE_APP:
			handlePraiseApp(event);
			break;
		case HALL_OF_FAME:
			handleGetHallofFame(event);
			break;
		case GET_MY_VCARD_2:
			handleMyVcard2(event);
			break;
		case GET_MY_INFO:
			handleGetNewMyInfo(event);
			break;
		case GET_HOT_ORG:
			handleHotOrg(event);
			break;
		case GET_ORG_FLAG_CONF:
			handleOrgFlagConf(event);
			break;
		case GET_ORG_LIST:
			handleOrgList(event);
			break;
		case GET_VIPCENTER_INFO:
			handleVipCenterInfo(event);
			break;
		case GET_LOOK_LIST:
			handleGetLookList(event);
			break;
		case QUIT_CHATBAR:
			handleQuitChatbar(event);
			break;
		case CREATE_LIAOBA:
			handleCreateLiaobaSuccessCallback(event);
			break;
		case ADD_COPILOT:
			handleAddCopilot(event);
			break;
		case REMOVE_COPILOT:
			handleRemoveCopilot(event);
			break;
		case GET_BAll_POP_LIST:
			handleBallPopList(event);
			break;
		case GET_BAll_RECORD_LIST:
			handleBallRecordList(event);
			break;
		case GET_THROWBALL:
			handleGetThrowBall(event);
			break;
		case THROWAWAYBALL:
			handleThrowAwayBall(event);
			break;
		case UPLOAD_AVATAR:
			handleUploadAvatar(event);
			break;
		default:
			break;
		}
	}

	public void handleXmppConnectionEstablished() {
	}

	public void handleXmppConnectionLost() {
	}

	public void handleUpdateLocalMoneyEvent() {
	}

	public void handleRefreshXianghu() {
	}

	public void handleWeiboShareSuccess() {
	}

	public void handleUiErrorEventForRecordAudio() {
	}

	public void handleActiveMedalResult(ALXmppEvent event) {
	}

	public void handleAddCopilot(ALXmppEvent event) {
	}

	public void handleBackToChatList(ALXmppEvent event) {
	}

	public void handleBallPopList(ALXmppEvent event) {
	}

	public void handleBallRecordList(ALXmppEvent event) {
	}

	public void handleBindEmainStatus(ALXmppEvent event) {
	}

	public void handleBindPhoneStatus(ALXmppEvent event) {
	}

	public void handleBindWeiboStatus(ALXmppEvent event) {
	}

	public void handleBuyQingtie(ALXmppEvent event) {
	}

	public void handleBuyScene(ALXmppEvent event) {
	}

	public void handleCarAddOil(ALXmppEvent event) {
	}

	public void handleChargeIndexInfo(ALXmppEvent event) {
	}

	public void handleChargeItemsInfo(ALXmppEvent event) {
	}

	public void handleChatbarHistoryList(ALXmppEvent event) {
	}

	public void handleChatbarInfoRefresh(ALXmppEvent event) {
	}

	public void handleChatbarReport(ALXmppEvent event) {
	}

	public void handleChatbarUserQuit(ALXmppEvent event) {
	}

	public void handleCheckAdsWallEvent(ALXmppEvent event) {
	}

	public void handleCheckPhoneExistResult(ALXmppEvent event) {
	}

	public void handleCheckVerifyCodeResult(ALXmppEvent event) {
	}

	public void handleChooiceTrueWord(ALXmppEvent event) {
	}

	public void handleClickEnterChatbar(ALXmppEvent event) {
	}

	public void handleCommitBuzhiWed(ALXmppEvent event) {
	}

	public void handleCreateLiaobaSuccessCallback(ALXmppEvent event) {
	}

	public void handleCreatePhoneRegisterVerifyCode(ALXmppEvent event) {
	}

	public void handleCreatePhoneResetVerifyCode(ALXmppEvent event) {
	}

	public void handleDaTiRightReuquest(ALXmppEvent event) {
	}

	public void handleDayLoginReward(ALXmppEvent event) {
	}

	public void handleDelPackageProps(ALXmppEvent event) {
	}

	public void handleEditOrg(ALXmppEvent event) {
	}

	public void handleExitDaTi(ALXmppEvent event) {
	}

	public void handleExpansionPackage(ALXmppEvent event) {
	}

	public void handleGetAlipayAuthCode(ALXmppEvent event) {
	}

	public void handleGetAllOrgs(ALXmppEvent event) {
	}

	public void handleGetChatbarAdInfo(ALXmppEvent event) {
	}

	public void handleGetChatbarList(ALXmppEvent event) {
	}

	public void handleGetCityInArea(ALXmppEvent event) {
	}

	public void handleGetDuimianF1Data(ALXmppEvent event) {
	}

	public void handleGetExpansionPackagePrice(ALXmppEvent event) {
	}

	public void handleGetHallofFame(ALXmppEvent event) {
	}

	public void handleGetHorseMatchStatus(ALXmppEvent event) {
	}

	public void handleGetInterestedList(ALXmppEvent event) {
	}

	public void handleGetInviteCode(ALXmppEvent event) {
	}

	public void handleGetKGeDetails(ALXmppEvent event) {
	}

	public void handleGetKgeHistoryInfo(ALXmppEvent event) {
	}

	public void handleGetLiTangJieYiInfoData(ALXmppEvent event) {
	}

	public void handleGetLiTangJieYiRankInfo(ALXmppEvent event) {
	}

	public void handleGetLiTangRankInfo(ALXmppEvent event) {
	}

	public void handleGetLiaobaTags(ALXmppEvent event) {
	}

	public void handleGetLookList(ALXmppEvent event) {
	}

	public void handleGetMedalList(ALXmppEvent event) {
	}

	public void handleGetMyChatbarInfo(ALXmppEvent event) {
	}

	public void handleGetNearByList(ALXmppEvent event) {
	}

	public void handleGetNewMyInfo(ALXmppEvent event) {
	}

	public void handleGetNewXiehouEvent(ALXmppEvent event) {
	}

	public void handleGetOrgBoxInfoEvent(ALXmppEvent event) {
	}

	public void handleGetOrgKGe(ALXmppEvent event) {
	}

	public void handleGetOrgMembersList(ALXmppEvent event) {
	}

	public void handleGetOtherTudiList(ALXmppEvent event) {
	}

	public void handleGetPackageList(ALXmppEvent event) {
	}

	public void handleGetPizzaSuperBroadcast(ALXmppEvent event) {
	}

	public void handleGetRankData(ALXmppEvent event) {
	}

	public void handleGetRecommendCharbar(ALXmppEvent event) {
	}

	public void handleGetRenMingOrgBossResult(ALXmppEvent event) {
	}

	public void handleGetRobberResult(ALXmppEvent event) {
	}

	public void handleGetRobberState(ALXmppEvent event) {
	}

	public void handleGetSpeedPassionList(ALXmppEvent event) {
	}

	public void handleGetThrowBall(ALXmppEvent event) {
	}

	public void handleGetUserCenterInfo(ALXmppEvent event) {
	}

	public void handleGetlastWeekTotalMileageList(ALXmppEvent event) {
	}

	public void handleGotoMeachFragment(ALXmppEvent event) {
	}

	public void handleGotoMyFragment(ALXmppEvent event) {
	}

	public void handleGreateOrg(ALXmppEvent event) {
	}

	public void handleHelpVideo(ALXmppEvent event) {
	}

	public void handleHomeData(ALXmppEvent event) {
	}

	/** The users suggested for one-key follow or greet (GetKeyAttentionIQParser). */
	public void handleGetKeyAttentionList(ALXmppEvent event) {
	}

	/** The answer to a one-key follow or greet (KeyAttentionIQParser). */
	public void handleKeyAttention(ALXmppEvent event) {
	}

	/** A page of the verified users, newest first (VauthUserParser). */
	public void handleGetVauthList(ALXmppEvent event) {
	}

	/** The recommended backgrounds of the personal page (PersonRecommedBackgroundIQParser). */
	public void handleGetPersionTuijianBg(ALXmppEvent event) {
	}

	/** The price of a wedding greeting, a MarryProps: price and moneytype (WeddingGreetPriceParser). */
	public void onWeddingGreetingInfo(ALXmppEvent event) {
	}

	/** A wedding greeting sent, a MarryProps: what it cost (spend) and moneytype (MarrageHeCiParser). */
	public void onSendWeddingGreeting(ALXmppEvent event) {
	}

	/** A wedding invitation: husband, wife (User) and the invitation (Invication) (ParseLookOverInvication). */
	public void onInvitationDetails(ALXmppEvent event) {
	}

	/** The wedding's guest groups to invite at once, a list of FastData: type and count (ParseFastInviteData). */
	public void onInvitationFastInvite(ALXmppEvent event) {
	}

	/** The records of a user's life in the app, a list of MeachLife (MyMeachLifeParser). */
	public void onMeachLifeResult(ALXmppEvent event) {
	}

	/** The show zone's home: one's room, what opening one takes (ShowMainZoneInfo; ShowZoneHomeInfoParser). */
	public void onZoneInfoResponse(ALXmppEvent event) {
	}

	/** A page of the show rooms' ranking (ShowMainZoneItemInfo), more, one's place (ShowZoneThreeRankParser). */
	public void onListResponse(ALXmppEvent event) {
	}

	/** One's show room opened (CreateShowRoomInfo; CreateShowRoomParser). */
	public void onCreateResponse(ALXmppEvent event) {
	}

	/** The answer to a share done for an unlock (NotifyShareDoneParser). */
	public void handleShareUnlock(ALXmppEvent event) {
	}

	/** A picture of the media server this screen wants on the device (the screens that show one download it). */
	public void downLoadPicRequire(String url) {
	}

	/** Tells the server that the share made for an unlock ("homepage", "appoint") is done. */
	public void notifyShareSuccess(String type) {
		java.util.List<net.calnovan.AlXmlTag> tags = new ArrayList<net.calnovan.AlXmlTag>();
		net.calnovan.AlXmlTag typeTag = new net.calnovan.AlXmlTag("type");
		typeTag.setText(type);
		tags.add(typeTag);
		net.calnovan.ALXmlCreator.sendXmppRequest(net.calnovan.ALXmlCreator.createSetIqXml(tags,
				net.calnovan.XmppDomainConfigure.getALXmppDomainConfig().getDomainByNameSpace("jabber:moblove:share:done"),
				"jabber:moblove:share:done"));
		App.settings.edit().putBoolean("notifyShareUnlockPersonalBgRequest", false).commit();
		App.settings.edit().putBoolean("notifyShareUnlockDatingSceneRequest", false).commit();
	}

	public void handleHorseMatchGetMyRecord(ALXmppEvent event) {
	}

	public void handleHorseMatchGetRank(ALXmppEvent event) {
	}

	public void handleHorseMatchStateChanged(ALXmppEvent event) {
	}

	public void handleHorseMatchTakeStakenResult(ALXmppEvent event) {
	}

	public void handleHotOrg(ALXmppEvent event) {
	}

	public void handleInviteWeddingUser(ALXmppEvent event) {
	}

	public void handleMyVcard2(ALXmppEvent event) {
	}

	public void handleNewBallMessage(ALXmppEvent event) {
	}

	public void handleOpenOrgBoxEvent(ALXmppEvent event) {
	}

	public void handleOrgFlagConf(ALXmppEvent event) {
	}

	public void handleOrgList(ALXmppEvent event) {
	}

	public void handleOrgSign(ALXmppEvent event) {
	}

	public void handleOrgXunzhang(ALXmppEvent event) {
	}

	public void handleOrganizationFillDating(ALXmppEvent event) {
	}

	public void handlePickQuicklyYuehuiCount(ALXmppEvent event) {
	}

	public void handlePraiseApp(ALXmppEvent event) {
	}

	public void handleQingtiePriceInfo(ALXmppEvent event) {
	}

	public void handleQuerySpectOrg(ALXmppEvent event) {
	}

	public void handleQuicklyYuehuiCount(ALXmppEvent event) {
	}

	public void handleQuitChatbar(ALXmppEvent event) {
	}

	public void handleRecordChatHistory(ALXmppEvent event) {
	}

	public void handleRemoveCopilot(ALXmppEvent event) {
	}

	public void handleRenMingFuOrgBoss(ALXmppEvent event) {
	}

	public void handleRepOrgInvite(ALXmppEvent event) {
	}

	public void handleReportEvent(ALXmppEvent event) {
	}

	public void handleRequestOrg(ALXmppEvent event) {
	}

	public void handleRequestWedBuzhiInfo(ALXmppEvent event) {
	}

	public void handleResetPhonePwdResult(ALXmppEvent event) {
	}

	public void handleResponseLihun(ALXmppEvent event) {
	}

	public void handleResponseQiuHun(ALXmppEvent event) {
	}

	public void handleReuqestDaTi(ALXmppEvent event) {
	}

	public void handleReuqestOrgZhaoMuInfo(ALXmppEvent event) {
	}

	public void handleReuqestOrgZhaoMuList(ALXmppEvent event) {
	}

	public void handleReuqestWedDetailsInfo(ALXmppEvent event) {
	}

	public void handleSearchOrgResult(ALXmppEvent event) {
	}

	public void handleSendBindEmainlAgain(ALXmppEvent event) {
	}

	public void handleSetDefaultScene(ALXmppEvent event) {
	}

	public void handleSetOrgZhaoMu(ALXmppEvent event) {
	}

	public void handleSetSubscribeCarNotice(ALXmppEvent event) {
	}

	public void handleShakeEnterChatbar(ALXmppEvent event) {
	}

	public void handleShowNewMessageAnimation(ALXmppEvent event) {
	}

	public void handleThrowAwayBall(ALXmppEvent event) {
	}

	public void handleUpgradeCar(ALXmppEvent event) {
	}

	public void handleUploadAvatar(ALXmppEvent event) {
	}

	public void handleUsePackageGoods(ALXmppEvent event) {
	}

	public void handleUseSkill(ALXmppEvent event) {
	}

	public void handleUserCarChangeNotice(ALXmppEvent event) {
	}

	public void handleUserHomeAchievement(ALXmppEvent event) {
	}

	public void handleUserHomeRelative(ALXmppEvent event) {
	}

	public void handleVipCenterInfo(ALXmppEvent event) {
	}

	public void handleWeddingGiftRank(ALXmppEvent event) {
	}

	public void handleWeddingInfo(ALXmppEvent event) {
	}

	public void handleXieRenFuOrgBoss(ALXmppEvent event) {
	}

	public void handleXiuQiuRank(ALXmppEvent event) {
	}

	public void handleZhiZunForbitUser(ALXmppEvent event) {
	}

	public void handlerGetGiftSenderRank(ALXmppEvent event) {
	}

	public void handleBuyYuehuiCount(ALXmppEvent event) {
	}

	public void handleReuqestJiehun(ALXmppEvent event) {
	}
}
