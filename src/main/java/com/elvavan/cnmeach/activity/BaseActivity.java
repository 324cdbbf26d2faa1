/*
 * Base activity for the app's screens. It sets up a slide-to-finish root layout and loading
 * dialogs, registers with EventBus, and reports each lifecycle stage to ActivityStack and the
 * activity tracker. NetResponse events from the bus pass through one switch in onEventMainThread
 * to overridable hooks. Most hooks are empty here; a few copy server data into App.currentUser or
 * hand skill lists to background tasks. Sharing starts in shareToPlatform, which resets a group of
 * share flags and picks a platform; checkShareResults and checkShareToast report the outcome once
 * those flags line up, and onActivityResult forwards results to the chosen platform. Static fields
 * carry state between activities, and onCreate must run before the dialog and view helpers are
 * used.
 */
package com.elvavan.cnmeach.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.activity.MainActivity;
import com.elvavan.cnmeach.branch.show.helper.ShowManager;
import com.elvavan.cnmeach.branch.view.SlidFinishLayout;
import com.elvavan.cnmeach.callback.ResultCallback;
import com.elvavan.cnmeach.callback.ResultListener;
import com.elvavan.cnmeach.newpack.base.common.log.util.Logger;
import com.elvavan.cnmeach.newpack.core.activity.ActivityStack;
import com.elvavan.cnmeach.newpack.core.activity.LifecycleStage;
import com.elvavan.cnmeach.newpack.download.PackageManager;
import com.elvavan.cnmeach.newpack.util.device.DeviceInfo;
import com.elvavan.cnmeach.newpack.util.device.ShareDialogs;
import com.elvavan.cnmeach.newpack.view.LoadingDialog;
import com.elvavan.cnmeach.newpack.view.alert.AlertDialogView;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.share.MenuBuilder;
import com.elvavan.cnmeach.share.MenuContent;
import com.elvavan.cnmeach.share.ShareListener;
import com.elvavan.cnmeach.share.SharePlatform;
import com.elvavan.cnmeach.share.SharePlatforms;
import com.elvavan.cnmeach.share.ShareSender;
import com.elvavan.cnmeach.share.TaskItem;
import com.elvavan.cnmeach.util.Analytics;
import com.elvavan.cnmeach.util.ConfirmDialog;
import com.elvavan.cnmeach.util.LogUtil;
import com.elvavan.cnmeach.util.NetworkCallback;
import com.elvavan.cnmeach.util.ToastManager;
import com.d.a.b.g_2;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;
import net.client.core.request.callback.RequestCallback;
import net.dalrira.BroadcastActions;
import net.dalrira.ChatInfo;
import net.dalrira.DialogInfo;
import net.dalrira.MissionInfo;
import net.dalrira.PhotoItem;
import net.dalrira.ShareResult;
import net.dalrira.UserInfo;
import net.dalrira.UserRelativeInfo;
import net.calnovan.DataCallback;
import net.calnovan.EventType;
import net.calnovan.TalreraService;
import net.calnovan.NetResponse;
import net.calnovan.PacketCallback;
import net.calnovan.PacketFactory;
import net.calnovan.PacketSender;
import net.calnovan.RequestParam;
import net.calnovan.Requests;
import weixin.ShareConfig;

public class BaseActivity extends FragmentActivity implements NetworkCallback, RequestCallback, DataCallback {

	/**
	 * Tag of the most recently finished activity, set in releaseOnFinish and shared by every
	 * instance. The next activity whose onStart or onResume sees a different non-empty tag marks
	 * that tag released in the tracker and clears it, so whichever of those two callbacks runs
	 * first consumes it. An activity with the same tag leaves it pending.
	 */
	private static String pendingTarget;
	public static DialogInfo dialogInfo;
	/**
	 * Shared request code that openChat passes to startActivityForResultAnimated; the result comes
	 * back through onActivityResult to whichever handlers are set.
	 */
	protected static int requestCode = 1;
	private static boolean pendingFlag = false;
	/**
	 * One-shot pair: applyPendingRelogin consumes needsRelogin, passes reloginFlag to App.relogin
	 * and then resets both, so a relogin requested anywhere runs in the next activity to start.
	 */
	public static boolean needsRelogin = false;
	public static boolean reloginFlag = false;

	protected LoadingDialog loadingDialog;
	protected LoadingDialog waitingDialog;
	public boolean hasTitle;
	protected BitmapDrawable backgroundDrawable;
	public View contentView;
	/**
	 * These three targets each receive every onActivityResult call while non-null. shareHandler is
	 * also the platform picked by the latest shareToPlatform or authorizeWeibo call.
	 */
	protected ResultCallback eventHandler;
	protected ResultListener resultHandler;
	protected SharePlatform shareHandler;
	protected ActionCallback actionCallback;

	private View rootView;
	private SlidFinishLayout slideLayout;
	LinearLayout animLayout;
	private Animation hideAnim;
	private View customView;
	private LifecycleStage lastStage;
	private View overlayView;

	/**
	 * Share state. shareToPlatform resets these flags before each share. checkShareResults and
	 * checkShareToast act only once sharePending, shareDone and shareCanShow are all true, and
	 * they then clear sharePending so a result is reported only once.
	 */
	boolean shareCanShow;
	boolean shareDone;
	boolean shareSuccess;
	boolean shareOk;
	private boolean sharePending;
	HideCallback sourceActivity;

	public ConfirmDialog confirmDialog;
	protected AlertDialogView viewConfirmDialog;

	/**
	 * hideAnimLayout clears this flag each time it runs. onBackPressed checks it so it can hide
	 * the animated layout without animation before the default back handling.
	 */
	boolean animating = false;
	boolean enabled = true;
	private long defaultTimeout = 5000L;
	/**
	 * Field initializers run in declaration order, so timeoutMs starts at the 5000 ms held in
	 * defaultTimeout. Moving this field above defaultTimeout would make it start at 0.
	 */
	long timeoutMs = defaultTimeout;
	/**
	 * -1 means no custom animation is set; hideAnimLayout then falls back to the default slide-out
	 * resource.
	 */
	private int showAnimRes = -1;
	private int hideAnimRes = -1;
	private final int hideWhat;
	public String activityTag;
	public int requestTimeout;
	public boolean useSlide;
	private final String thumbDir;
	protected boolean stopped;
	protected final String codeA;
	public final String codeB;
	protected final String codeC;
	protected final String codeD;
	/**
	 * Set in releaseOnFinish, before the framework calls onPause. onPause reads it so that a
	 * finishing activity is not marked as unreleased in the tracker.
	 */
	protected boolean finishing;
	public final int loadTimeout;
	Handler hideHandler;
	private Animation.AnimationListener hideAnimListener;
	public Handler handler;

	// 分享结果回调
	boolean shareActive;
	private boolean shareAsync;
	private boolean shareFollow;
	private int shareArg;
	String shareTag;
	private String shareExtra;
	int shareType;
	/**
	 * This one listener is passed to every platform share and to ShareSender. It is built with a
	 * reference to this activity, so share outcomes route back here.
	 */
	private ShareListener shareCallback;
	private Handler delayHandler;
	private Handler toastHandler;
	PacketCallback requestHelper;
	private final int shareDelay;
	private final int zeroDelay;
	private Handler timeoutHandler;
	private boolean visibleFlag;
	/**
	 * Holds the tags added through addIgnoredTag, with no duplicates. isIgnoredTag queries the
	 * list and releaseOnFinish empties it. It is a raw ArrayList, so contains compares entries
	 * with equals.
	 */
	private ArrayList ignoredTags;

	/**
	 * Creates every helper handler and listener up front with a reference to this activity, so
	 * they exist before any lifecycle callback. No view or window work happens here; that waits
	 * for onCreate.
	 */
	public BaseActivity() {
		super();
		hideWhat = 10010;
		activityTag = "";
		requestTimeout = 40000;
		useSlide = false;
		thumbDir = "thumbs/";
		stopped = true;
		codeA = "50108";
		codeB = "50203";
		codeC = "50304";
		codeD = "50402";
		finishing = false;
		loadTimeout = 20000;
		this.hideHandler = new HideMessageHandler(this);
		this.hideAnimListener = new HideAnimationListener(this);
		this.handler = new MainHandler(this);
		this.shareActive = false;
		this.shareAsync = false;
		this.shareFollow = false;
		this.shareArg = 0;
		this.shareTag = null;
		this.shareExtra = null;
		this.shareType = -1;
		this.shareCallback = new ShareResultListener(this);
		this.delayHandler = new ShareResultHandler(this);
		this.toastHandler = new ShareToastHandler(this);
		this.requestHelper = new BasePacketCallback(this);
		shareDelay = 20000;
		zeroDelay = 0;
		this.timeoutHandler = new TimeoutHandler(this);
		visibleFlag = false;
		this.ignoredTags = new ArrayList();
	}

	/**
	 * 初始化该BaseActivity的全局View对象
	 */
	private void initViews() {
		// 只有支持该控件的布局才拥有SlidFinishLayout，否则为null
		slideLayout = (SlidFinishLayout) rootView.findViewById(R.id.msm_slidefinish_layout);

		// 回退时播放隐藏动画的LinearLayout
		animLayout = (LinearLayout) rootView.findViewById(R.id.m1);
	}

	/**
	 * 通知回调动画布局已隐藏
	 */
	private void resetSource() {
		// sourceActivity is optional; when none is set, the hide completes without a callback.
		if (sourceActivity != null) {
			sourceActivity.onHidden();
		}
	}

	/**
	 * 获取指定Type所代表的平台名称：2-微博，3-QQ，4-微信
	 */
	private String platformName(int type) {
		// Example: platformName(4) returns "WEIXIN". Any type other than 2, 3 or 4 returns null,
		// so callers must handle null.
		String name = null;
		switch (type) {
		case 2:
			name = "WEIBO";
			break;
		case 3:
			name = "QQ";
			break;
		case 4:
			name = "WEIXIN";
			break;
		default:
			break;
		}
		return name;
	}

	/**
	 * Keeps lastStage in step with what ActivityStack was last told; both are updated together.
	 */
	private void setLastStage(LifecycleStage stage, BaseActivity activity) {
		lastStage = stage;
		ActivityStack.getInstance().onStage(stage, activity);
	}

	/**
	 * Copies each profile field from a fresh UserInfo onto the shared App.currentUser instead of
	 * replacing the object, so any code holding App.currentUser sees the new values. Album and
	 * guard fields are copied one by one into currentUser's existing objects. info.getAlbum() and
	 * info.getGuardInfo() must therefore be non-null, or this throws.
	 */
	private void applyUserInfo(UserInfo info) {
		App.currentUser.setNick(info.getNick());
		App.currentUser.setAvatar(info.getAvatar());
		App.currentUser.setSignature(info.getSignature());
		App.currentUser.setAge(info.getAge());
		App.currentUser.setBirthday(info.getBirthday());
		App.currentUser.setConstellation(info.getConstellation());
		App.currentUser.setHeight(info.getHeight());
		App.currentUser.setWeight(info.getWeight());
		App.currentUser.setVipInfo(info.getVipInfo());
		App.currentUser.setCity(info.getCity());
		App.currentUser.setProvince(info.getProvince());
		App.currentUser.setLevelInfo(info.getLevelInfo());
		App.currentUser.setJob(info.getJob());
		App.currentUser.setHobby(info.getHobby());
		App.currentUser.setGlamour(info.getGlamour());
		App.currentUser.setWealth(info.getWealth());
		App.currentUser.setPopularity(info.getPopularity());
		App.currentUser.setMedals(info.getMedals());
		App.currentUser.setOrganization(info.getOrganization());
		App.currentUser.setOrgTitle(info.getOrgTitle());
		App.currentUser.setExperience(info.getExperience());
		App.currentUser.setGender(info.getGender());
		App.currentUser.setStatus(info.getStatus());
		App.currentUser.setMood(info.getMood());
		App.currentUser.setEmail(info.getEmail());
		App.currentUser.setPhone(info.getPhone());
		App.currentUser.setMarriage(info.getMarriage());
		App.currentUser.setPhotos(info.getPhotos());
		App.currentUser.setPraiseCount(info.getPraiseCount());
		App.currentUser.setCar(info.getCar());
		App.currentUser.setAchievements(info.getAchievements());
		App.currentUser.setFansCount(info.getFansCount());
		App.currentUser.setFollowCount(info.getFollowCount());
		App.currentUser.setFriendCount(info.getFriendCount());
		App.currentUser.setVisitCount(info.getVisitCount());
		App.currentUser.setHonorTitle(info.getHonorTitle());
		App.currentUser.setDecoration(info.getDecoration());
		App.currentUser.setBadge(info.getBadge());

		// These members are assigned directly, so afterwards currentUser and info share the same
		// objects for them.
		App.currentUser.locationInfo = info.locationInfo;
		App.currentUser.distanceInfo = info.distanceInfo;
		App.currentUser.onlineInfo = info.onlineInfo;
		App.currentUser.loginInfo = info.loginInfo;
		App.currentUser.registerInfo = info.registerInfo;
		App.currentUser.signInfo = info.signInfo;
		App.currentUser.schoolInfo = info.schoolInfo;
		App.currentUser.companyInfo = info.companyInfo;
		App.currentUser.homeInfo = info.homeInfo;
		App.currentUser.loveInfo = info.loveInfo;
		App.currentUser.interestInfo = info.interestInfo;

		App.currentUser.getAlbum().setPhotoList(info.getAlbum().getPhotoList());
		App.currentUser.getAlbum().setPhotoCount(info.getAlbum().getPhotoCount());
		App.currentUser.getAlbum().setCoverUrl(info.getAlbum().getCoverUrl());

		App.currentUser.getGuardInfo().setGuardName(info.getGuardInfo().getGuardName());
		App.currentUser.getGuardInfo().setGuardLevel(info.getGuardInfo().getGuardLevel());
	}

	/**
	 * Works in two stages. First, when the share finished and succeeded, an unlock flag that
	 * shareToPlatform stored in preferences for content types 12 and 13 becomes one share-done
	 * packet; the personal background flag is checked before the dating scene flag. Second, once
	 * sharePending, shareDone and shareCanShow all hold, the follow and share outcomes are
	 * reported, and clearing sharePending inside this synchronized method keeps that report to
	 * one.
	 */
	private synchronized void checkShareResults() {
		int delay = 0;
		if (shareDone && shareOk) {
			if (App.preferences.getBoolean("notifyShareUnlockPersonalBgRequest", false)) {
				sendShareUnlockDone("homepage");
			} else if (App.preferences.getBoolean("notifyShareUnlockDatingSceneRequest", false)) {
				sendShareUnlockDone("appoint");
			}

		}
		if (sharePending && shareDone && shareCanShow) {
			sharePending = false;
			shareActive = false;
			// Async mode hands results to delayHandler: arg1 = 1 for a successful follow, arg1 = 2
			// for a successful share, and arg2 = shareArg. Example: if shareSuccess and shareOk
			// are both true, message 1 goes now and message 2 after 2000 ms. If shareSuccess is
			// false, the need-follow toast shows and message 2 goes with no delay.
			if (shareAsync) {
				if (shareSuccess) {
					Message m = new Message();
					m.arg1 = 1;
					m.arg2 = shareArg;
					delayHandler.sendMessage(m);
					delay = 2000;
				} else {
					ToastManager.getInstance().show(getString(R.string.ad_share_sina_need_follow));
				}
				if (shareOk) {
					Message m = new Message();
					m.arg1 = 2;
					m.arg2 = shareArg;
					delayHandler.sendMessageDelayed(m, delay);
				} else {
					ToastManager.getInstance().show(getString(R.string.ad_share_sina_fail));
				}
			} else {
				// Sync mode uses toasts only. Example: with shareFollow true, shareSuccess false
				// and shareOk true, the need-follow toast shows, then the all-success toast.
				// Without shareFollow, only the share outcome is shown.
				if (shareOk && shareSuccess) {
					ToastManager.getInstance().show(getString(R.string.ad_share_sina_all_success));
				} else {
					if (shareFollow) {
						if (shareSuccess) {
							ToastManager.getInstance().show(getString(R.string.ad_share_sina_follow_success));
						} else {
							ToastManager.getInstance().show(getString(R.string.ad_share_sina_need_follow));
						}
					}
					if (shareOk) {
						ToastManager.getInstance().show(getString(R.string.ad_share_sina_all_success));
					} else {
						ToastManager.getInstance().show(getString(R.string.ad_share_sina_fail));
					}
				}
			}
		}
	}

	/**
	 * Simpler reporter with the same three-flag gate and one-shot clearing as checkShareResults.
	 * On success it shows a success toast and sends an empty message 0 to toastHandler; otherwise
	 * it shows the failure toast.
	 */
	private synchronized void checkShareToast() {
		if (sharePending && shareDone && shareCanShow) {
			sharePending = false;
			shareActive = false;
			if (shareOk) {
				Toast.makeText(this, getString(R.string.ad_share_sina_all_success), Toast.LENGTH_SHORT).show();
				toastHandler.sendEmptyMessage(0);
			} else {
				ToastManager.getInstance().show(getString(R.string.ad_share_sina_fail));
			}
		}
	}

	/**
	 * Runs first in onStart, before super.onStart.
	 */
	private void applyPendingRelogin() {
		if (needsRelogin) {
			needsRelogin = false;
			App.relogin(this, reloginFlag);
			reloginFlag = false;
		}
	}

	/**
	 * Creates a new SkillHandleTask for each call and passes the list as its single execute
	 * argument.
	 */
	private void showSkillList(ArrayList arrayList) {
		new SkillHandleTask(this).execute(new ArrayList[] { arrayList });
	}

	/**
	 * Score and gift count are converted with String.valueOf, so currentUser stores them as text;
	 * for example, a score of 120 becomes "120".
	 */
	private void applyUserExtra(UserInfo info) {
		App.currentUser.setAchievementScore(String.valueOf(info.getAchievementScore()));
		App.currentUser.setAchievementLevel(info.getAchievementLevel());
		App.currentUser.setCharmRank(info.getCharmRank());
		App.currentUser.setWealthRank(info.getWealthRank());
		App.currentUser.setGiftCount(String.valueOf(info.getGiftCount()));
		App.currentUser.setGiftRank(info.getGiftRank());
	}

	/**
	 * 获取媒体服务器地址，props为true时返回道具地址，否则返回照片地址
	 */
	public static String getMediaServerUrl(boolean props) {
		String host;
		String port;
		// Without a loaded server config, falls back to a fixed host and port 8080; otherwise both
		// come from App.serverConfig. The result joins the scheme, host, a colon, the port and one
		// of two servlet paths, and it always ends with a slash.
		if (App.serverConfig == null) {
			host = "img1.app-site.example";
			port = "8080";
		} else {
			host = App.serverConfig.getHost();
			port = App.serverConfig.getPort();
		}
		return props ? "http://" + host + ":" + port + "/MediaServerMblove/servlet/Proxy/PropsServlet/"
				: "http://" + host + ":" + port + "/MediaServerMblove/servlet/Proxy/PhotoServlet/";
	}

	private void saveSkillList(ArrayList arrayList) {
		new SaveSkillHandleTask(this).execute(new ArrayList[] { arrayList });
	}

	/**
	 * Sends one share-done packet with a single "type" parameter, which checkShareResults sets to
	 * "homepage" or "appoint". It then schedules ShareDoneRunnable one second later on handler.
	 */
	private void sendShareUnlockDone(String type) {
		ArrayList<RequestParam> params = new ArrayList<RequestParam>();

		RequestParam param1 = new RequestParam("type");
		param1.setValue(type);
		params.add(param1);

		PacketSender.send(PacketSender.build(params,
				PacketFactory.getInstance().getPacketId("jabber:moblove:share:done"), "jabber:moblove:share:done"));

		this.handler.postDelayed(new ShareDoneRunnable(this), 1000L);
		// Both unlock flags are cleared even though only one triggered the send, so
		// checkShareResults cannot send this unlock a second time.
		App.preferences.edit().putBoolean("notifyShareUnlockPersonalBgRequest", false).commit();
		App.preferences.edit().putBoolean("notifyShareUnlockDatingSceneRequest", false).commit();
	}

	public void createWaitingDialog() {
		waitingDialog = new LoadingDialog(this);
	}

	/**
	 * Hooks taking a NetResponse are targets of the dispatch switch in onEventMainThread. Their
	 * empty defaults let subclasses override only what they need.
	 */
	public void onOrgBoxInfo(NetResponse msg) {
	}

	/**
	 * loadingDialog is built in onCreate through createLoadingDialog. Calling this,
	 * dismissLoadingDialog or setLoadingCancelable before that would use a null field.
	 */
	public void showLoadingDialog() {
		loadingDialog.showDialog();
	}

	public void onOpenOrgBox(NetResponse msg) {
	}

	public void dismissLoadingDialog() {
		loadingDialog.dismissDialog();
	}

	public void onCheckAdsWall(NetResponse msg) {
	}

	/**
	 * The first registration of this tag starts tracking it and calls the onActivityRegistered
	 * hook. If ActivityStack already holds the tag, the tag is only marked as not released, so the
	 * hook runs once while the tag stays on the stack.
	 */
	public void registerActivity() {
		if (!ActivityStack.getInstance().containsTag(activityTag)) {
			App.from(this).getActivityTracker().track(activityTag);
			onActivityRegistered();
		} else {
			App.from(this).getActivityTracker().setReleased(false, activityTag);
		}
	}

	public void onPhoneRegisterVerifyCode(NetResponse msg) {
	}

	public void onActivityRegistered() {

	}

	public void onPhoneResetPwdVerifyCode(NetResponse msg) {
	}

	public void refreshView() {

	}

	public void onPhoneResetPwdResult(NetResponse msg) {
	}

	public void removeSpecActivities() {
		// Keeps the first entry of App.activityList and finishes every other one; for example, [A,
		// B, C] finishes B and C and keeps A. The loop walks a copy because finish() here runs
		// releaseOnFinish, which calls App.removeActivity. Each entry must be a BaseActivity, or
		// the cast throws.
		if (App.activityList.size() > 1) {
			ArrayList activities = new ArrayList();
			activities.addAll(App.activityList);
			for (int i = 1; i < activities.size(); i++) {
				BaseActivity activity = (BaseActivity) activities.get(i);
				if (activity != null) {
					activity.finish();
					App.from(activity).getActivityTracker().setReleased(true, activity.activityTag);
					LogUtil.log("INFO", "BaseActivity", " removeSpecActivities 销毁  " + activity.activityTag);
				}
			}
			activities.clear();
		}

	}

	public void onCheckPhoneExist(NetResponse msg) {
	}

	public void clearIgnoredTags() {
		this.ignoredTags.clear();
	}

	public void onCheckVerifyCode(NetResponse msg) {
	}

	/**
	 * Both finish variants call this after super.finish(). After the EventBus unregister, no
	 * further String or NetResponse events reach this activity. finishing is set here so the later
	 * onPause skips marking the tag unreleased, and activityTag goes to pendingTarget for the next
	 * activity to release.
	 */
	public void releaseOnFinish() {
		App.removeActivity(this);
		EventBus.getDefault().unregister(this);

		clearIgnoredTags();
		dismissDialogs();

		finishing = true;
		pendingTarget = activityTag;
		ActivityStack.getInstance().onStage(LifecycleStage.FINISH, this);
		App.activityShowing = false;
		dismissLoadingDialog();

	}

	public void onOrgInviteResponse(NetResponse msg) {
	}

	public void onConnectionEstablished() {
	}

	public void onInBlacklistNotice(NetResponse msg) {
	}

	public void onConnectionLost() {

	}

	/**
	 * Code 0 means success; any other code leaves App.todayRewards as it was.
	 */
	public void onTodayReward(NetResponse msg) {
		if (msg.getCode() == 0) {
			App.todayRewards = (ArrayList) msg.getData();
		}
	}

	public void onRecordAudioError() {
	}

	public void onLoginSuccess(NetResponse msg) {
	}

	public void onLocalMoneyUpdated() {
	}

	public void onLoginFailed(NetResponse msg) {
	}

	public void onRefreshXianghu() {
	}

	public void onFollowResult(NetResponse msg) {
	}

	public void onPlazaAnimationEnd() {
	}

	public void onPraiseResult(NetResponse msg) {
	}

	/**
	 * Default reaction to GOTO_PLAZA events is to finish. When requestGotoPlaza posts that event,
	 * every registered activity that keeps this default finishes.
	 */
	public void gotoPlaza() {
		finish();
	}

	public void onZoneHomePager(NetResponse msg) {
	}

	/**
	 * If ActivityStack holds MainActivity's tag, this activity handles the navigation itself.
	 * Otherwise a GOTO_PLAZA event is posted, and onEventMainThread routes it to gotoPlaza in each
	 * registered activity. The other request methods below follow the same pattern with their own
	 * event types.
	 */
	public void requestGotoPlaza() {
		if (ActivityStack.getInstance().containsTag(MainActivity.class.getSimpleName())) {
			gotoPlaza();
		} else {
			NetResponse msg = new NetResponse(EventType.GOTO_PLAZA);
			EventBus.getDefault().post(msg);
		}
	}

	public void onZoneThreeRank(NetResponse msg) {
	}

	public void requestClearPlazaViewOrgTrace() {
		if (ActivityStack.getInstance().containsTag(MainActivity.class.getSimpleName())) {
			clearPlazaViewOrgTrace();
		} else {
			NetResponse msg = new NetResponse(EventType.CLEAR_PLAZA_VIEW_ORG_TRACE);
			EventBus.getDefault().post(msg);
		}
	}

	public void onZoneSearchRoom(NetResponse msg) {
	}

	public void clearPlazaViewOrgTrace() {

	}

	public void onZoneRecommend(NetResponse msg) {
	}

	/**
	 * Default reaction to SHOW_LEFT; like showCenter and gotoPlaza, it finishes unless a subclass
	 * overrides it.
	 */
	public void showLeft() {
		finish();
	}

	public void onSlipTip(NetResponse msg) {
	}

	public void requestShowLeft() {
		if (ActivityStack.getInstance().containsTag(MainActivity.class.getSimpleName())) {
			showLeft();
		} else {
			NetResponse msg = new NetResponse(EventType.SHOW_LEFT);
			EventBus.getDefault().post(msg);
		}
	}

	public void onSendMsg(NetResponse msg) {
	}

	public void requestShowCenter() {
		if (ActivityStack.getInstance().containsTag(MainActivity.class.getSimpleName())) {
			showCenter();
		} else {
			NetResponse msg = new NetResponse(EventType.SHOW_CENTER);
			EventBus.getDefault().post(msg);
		}
	}

	public void onApplyShower(NetResponse msg) {
	}

	public void showCenter() {
		finish();
	}

	public void onSetApplyShower(NetResponse msg) {
	}

	public void onSendShot(NetResponse msg) {
	}

	public void onSendBonusRain(NetResponse msg) {
	}

	public void onNewBonusRain(NetResponse msg) {
	}

	/**
	 * Returns the index of the first selected PhotoItem, or -1 when none is selected. Example:
	 * selections [false, true, true] give 1. Every element must be a PhotoItem.
	 */
	protected int findSelectedIndex(ArrayList photoList) {
		int selfIndex = -1;
		for (int i = 0; i < photoList.size(); i++) {
			PhotoItem photoItem = (PhotoItem) photoList.get(i);
			if (photoItem.isSelected()) {
				selfIndex = i;
				break;
			}
		}
		return selfIndex;
	}

	/**
	 * A missing view is skipped silently. setBackgroundById, hideById, showById, setGoneById and
	 * setInvisibleById use the same lookup-then-check pattern.
	 */
	public void setViewBackground(int resId, BitmapDrawable drawable) {
		View view = findViewById(resId);
		if (view != null)
			findViewById(resId).setBackgroundDrawable(drawable);
	}

	public void setViewClickListener(int res, View.OnClickListener listener) {
		View view = findViewById(res);
		if (view != null)
			view.setOnClickListener(listener);
	}

	/**
	 * Plain share with no async reporting, no follow and no tag.
	 */
	public void shareTo(int action, MenuContent item, String url) {
		shareToPlatform(action, item, false, false, null, url);
	}

	/**
	 * Maps action 0 to 5 to a platform from SharePlatforms and an analytics label; any other
	 * action leaves shareHandler null and sends nothing. Actions 4 and 5 both use platform 5 in
	 * weixin mode, which forces an image, may rewrite the URL and lets the result show at once.
	 * Only action 5 sends through ShareSender with a 150 by 150 size and returns early.
	 */
	public void shareToPlatform(int action, MenuContent data, boolean async, boolean follow, String tag, String url) {
		int weixinMode = 0;
		// When sharing is unavailable, nothing happens at all, including the flag resets.
		if (App.isShareAvailable()) {
			shareFollow = follow;
			shareAsync = async;
			shareTag = tag;
			String type;
			// Action to platform index: 0→2, 1→3, 2→4, 3→1, 4 and 5→5.
			switch (action) {
			case 0:
				type = "facebook";
				shareHandler = SharePlatforms.get(2);
				break;
			case 1:
				type = "twitter";
				shareHandler = SharePlatforms.get(3);
				break;
			case 2:
				type = "新浪微博";
				shareHandler = SharePlatforms.get(4);
				break;
			case 3:
				type = "QQ空间";
				shareHandler = SharePlatforms.get(1);
				break;
			case 4:
				type = "微信";
				shareHandler = SharePlatforms.get(5);
				weixinMode = 1;
				break;
			case 5:
				type = "微信";
				shareHandler = SharePlatforms.get(5);
				weixinMode = 1;
				break;
			default:
				type = "null";
				shareHandler = null;
				break;
			}
			if (shareHandler != null) {
				this.shareType = action;
				Analytics.onEvent(this, "WEIBO_SHARE", new String[] { "途径", "是否关注" }, new String[] { type, shareFollow ? "是" : "否" });
				// Text precedence: MenuBuilder's text for the action first, replaced by
				// data.shareText when that is non-empty. Content type 4 then gets the user suffix,
				// but only when an invite code exists.
				String text = MenuBuilder.build(action, data);
				if (!TextUtils.isEmpty(data.shareText)) {
					text = data.shareText;
				}
				if (data.type == 4 && App.currentUser.getInviteCode() != null) {
					text += MenuBuilder.getUserSuffix();
				}
				if (weixinMode != 0) {
					data.withImage = true;
					// For content types 9 and 1, the caller's url is replaced: it is built from
					// targetJid when one is set, and otherwise a fixed site address is used.
					if (data.type == 9 || data.type == 1) {
						if (!TextUtils.isEmpty(data.targetJid)) {
							url = MenuBuilder.buildUrl(data.targetJid);
						} else {
							url = "http://www.app-site.example";
						}
					}
				}
				// After these lines nothing is done or succeeded yet, sharePending and shareActive
				// are set, and shareCanShow is true only when no follow was requested. With a
				// follow, shareCanShow must be set elsewhere before checkShareResults reports
				// anything.
				shareCanShow = false;
				shareDone = false;
				shareSuccess = false;
				shareOk = false;
				sharePending = true;
				shareActive = true;
				shareCanShow = !shareFollow;
				shareDone = false;

				// These preference flags stay set until a successful share reaches
				// checkShareResults and sendShareUnlockDone clears them.
				if (data.type == 12) {
					App.preferences.edit().putBoolean("notifyShareUnlockDatingSceneRequest", true).commit();
				}
				if (data.type == 13) {
					App.preferences.edit().putBoolean("notifyShareUnlockPersonalBgRequest", true).commit();
				}

				String link;
				// In weixin mode with a web URL, the computed url goes to ShareConfig.pageUrl and
				// the web URL becomes the shared link; otherwise url itself is the link.
				if (weixinMode != 0 && !TextUtils.isEmpty(data.webUrl)) {
					ShareConfig.pageUrl = url;
					link = data.webUrl;
				} else {
					link = url;
				}

				if (weixinMode != 0) {
					shareCanShow = true;
					if (action == 5) {
						new ShareSender().setListener(shareCallback).send(text, link, 150, 150);
						return;
					}
				}
				// withImage may have been forced to true above in weixin mode.
				if (data.withImage) {
					shareHandler.shareWithImage(this, text, link, shareFollow, shareCallback);
				} else {
					shareHandler.share(this, text, link, shareFollow, shareCallback);
				}
			}
		}
	}

	/**
	 * A missing id (NullPointerException) or a view that is not a TextView (ClassCastException) is
	 * caught and printed, so these setters never throw. setTextResById and setTextColorById behave
	 * the same way, and the colour setter also catches an unparseable colour string.
	 */
	public void setTextById(int resId, String text) {
		try {
			((TextView) findViewById(resId)).setText(text);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Also stores platform 4 in shareHandler, so onActivityResult forwards the authorization
	 * result to it.
	 */
	public void authorizeWeibo(Activity activity, ShareListener listener) {
		if (App.isShareAvailable()) {
			shareHandler = SharePlatforms.get(4);
			if (shareHandler != null) {
				shareHandler.authorize(activity, listener);
			}
		}
	}

	/**
	 * setFlags overwrites any flags already on the intent with FLAG_ACTIVITY_CLEAR_TOP alone;
	 * openChat uses addFlags instead, which keeps the existing flags.
	 */
	protected void startActivityClearTop(Intent intent) {
		if (intent != null) {
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		startActivity(intent);
	}

	/**
	 * The transition is overridden right after the start call so that it applies to this switch;
	 * the enter animation is a raw resource id and the exit animation is R.anim.hold.
	 */
	public void startActivityForResultAnimated(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
		overridePendingTransition(2130968578, R.anim.hold);
	}

	public void startActivityWithAnimation(Intent intent, int animIn, int animOut) {
		startActivityClearTop(intent);
		overridePendingTransition(animIn, animOut);
	}

	protected void setCustomView(View view) {
		this.customView = view;
	}

	public void setBackgroundRes(View view, int resId) {
		if (view != null)
			view.setBackgroundResource(resId);
	}

	public void setClickListener(View v, View.OnClickListener listener) {
		if (v != null)
			v.setOnClickListener(listener);
	}

	public void initListView(AbsListView v) {
	}

	public void releaseImageView(ImageView view) {

	}

	protected void setTextRes(TextView tv, int resid) {
		try {
			tv.setText(resid);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setTextSafely(TextView tv, String tx) {
		try {
			tv.setText(tx);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setResultListener(ResultListener handler) {
		resultHandler = handler;
	}

	public void setResultCallback(ResultCallback handler) {
		eventHandler = handler;
	}

	public void releaseCacheableImage(NetworkedCacheableImageView c) {
	}

	public void sendInfoRequest(String infoType, String dest) {
		try {
			Requests.sendInfo(infoType, ShareDialogs.get(this), DeviceInfo.get(this), dest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onListResult(ArrayList list, int size) {
	}

	@Override
	public void onPagedListResult(ArrayList list, int size, int payType) {
	}

	/**
	 * Builds one button per TaskItem title plus a final close button; with 3 tasks the array has 4
	 * entries and index 3 closes. Returns without showing anything if the list is null or empty or
	 * any item is null. App.useViewDialogs chooses between ConfirmDialog and AlertDialogView, and
	 * the dialog is kept in a field so dismissDialogs can close it.
	 */
	public void showShareMenu(ArrayList taskList, MenuContent data, final boolean showBtn, final boolean showCheck, final String desc, final String tag) {
		if (taskList == null || taskList.size() < 1)
			return;
		int taskSize = taskList.size();
		String[] buttons = new String[taskSize + 1];
		for (int i = 0; i < taskSize; i++) {
			if (taskList.get(i) == null) {
				return;
			}
			buttons[i] = ((TaskItem) taskList.get(i)).title;
		}
		buttons[taskSize] = getString(R.string.ConfirmDialogOp_Close);

		if (!App.useViewDialogs) {
			confirmDialog = new ConfirmDialog(this, true, false, getString(R.string.ContactsHistoryOp_Bottom), buttons);
			confirmDialog.setCancelText(getString(R.string.AccountManageV2Op_LogoutSure));
			confirmDialog.setCancelClickListener(new DialogCancelListener(this));
			confirmDialog.setItemClickListener(new ShareItemClickListener(this, taskList, data, showBtn, showCheck, desc, tag));
			confirmDialog.showDialog();
		} else {
			viewConfirmDialog = AlertDialogView.createList(this, false, buttons);
			viewConfirmDialog.setTitleText(getString(R.string.ContactsHistoryOp_Bottom));
			viewConfirmDialog.setItemClickListener(new ShareListItemListener(this, taskList, data, showBtn, showCheck, desc, tag));
			viewConfirmDialog.showDialog();
		}

	}

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP means a ChatMain already in the task is brought forward with the
	 * activities above it closed, rather than a second one being stacked.
	 */
	public void openChat(ChatInfo info) {
		Intent intent = new Intent();
		intent.putExtra("info", info);
		intent.setClass(BaseActivity.this, ChatMain.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResultAnimated(intent, BaseActivity.requestCode);
	}

	@Override
	public void onMissionResult(MissionInfo mission, int size) {
	}

	@Override
	public void onBindingStates(ShareResult sina, ShareResult tencent, ShareResult qzone, ShareResult weixin, int payType) {
	}

	public void onLocalGiftUpdated(NetResponse msg) {
	}

	/**
	 * show and tip are passed straight to the LoadingDialog constructor; onCreate calls this with
	 * false and a request-in-progress string.
	 */
	public void createLoadingDialog(boolean show, String tip) {
		loadingDialog = new LoadingDialog(this, show, tip);
	}

	/**
	 * Drops any pending hideWhat message on hideHandler and clears animating before choosing a
	 * path. With animate, the custom hideAnimRes or the default slide-out plays, and
	 * hideAnimListener handles its end. Without animate, the layout becomes GONE at once, and
	 * resetSource runs only when notify is true. Nothing happens when the layout has no such view.
	 */
	protected void hideAnimLayout(boolean animate, boolean notify) {
		if (animLayout != null) {
			hideHandler.removeMessages(hideWhat);
			animating = false;
			if (animate) {
				if (hideAnimRes != -1) {
					hideAnim = AnimationUtils.loadAnimation(this, hideAnimRes);
				} else {
					hideAnim = AnimationUtils.loadAnimation(this, R.anim.ad_slide_out_to_bottom);
				}

				hideAnim.setAnimationListener(hideAnimListener);
				animLayout.startAnimation(hideAnim);
			} else {
				animLayout.setVisibility(View.GONE);
				if (notify) {
					resetSource();
				}
			}
		}
	}

	public void onShowPaoMaDeng(NetResponse msg) {
	}

	public void onAddRoseResult(NetResponse msg) {
	}

	public void onTaskCompletedUi(NetResponse msg) {
	}

	public void onOrgFillDating(NetResponse msg) {
	}

	public void onReportUserResult(NetResponse msg) {
	}

	public void onRenameRoom(NetResponse msg) {
	}

	public void onSystemMsg(NetResponse msg) {
	}

	public void onAlipayAuthCode(NetResponse msg) {
	}

	public void onDeleteMsg(NetResponse msg) {
	}

	public void onPersonalKGeDetails(NetResponse msg) {
	}

	public void onForbidUser(NetResponse msg) {
	}

	public void onOrgKGeRank(NetResponse msg) {
	}

	public void onSearchOrg(NetResponse msg) {
	}

	public void onMedalList(NetResponse msg) {
	}

	public void onActiveMedal(NetResponse msg) {
	}

	public void onCelebrityDetails(NetResponse msg) {
	}

	public void onMyFootprints(NetResponse msg) {
	}

	public void onOtherApprenticeList(NetResponse msg) {
	}

	public void onAllOrgs(NetResponse msg) {
	}

	public void onCreateOrg(NetResponse msg) {
	}

	public void onRequestOrg(NetResponse msg) {
	}

	public void onQueryOrg(NetResponse msg) {
	}

	public void onOrgMemberList(NetResponse msg) {
	}

	public void onAppointViceOrgBoss(NetResponse msg) {
	}

	public void onDismissViceOrgBoss(NetResponse msg) {
	}

	public void onEditOrg(NetResponse msg) {
	}

	public void onInit() {

	}

	/**
	 * 将指定布局加载到SlidFinishLayout中
	 */
	public void setSlideContentView(int resId) {
		// The view is inflated with no parent, so explicit MATCH_PARENT params are set before it
		// is added. Slide-to-finish is turned on only when the current layout has a
		// SlidFinishLayout.
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		overlayView = inflater.inflate(resId, null);
		if (overlayView != null) {
			overlayView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			if (this.slideLayout != null) {
				slideLayout.addView(overlayView);
				setSlideEnabled(true);
			}
		}
	}

	public void setBackgroundById(int resid, int resid2) {
		View v = findViewById(resid);
		if (v != null)
			findViewById(resid).setBackgroundResource(resid2);
	}

	public void onGrabBonusRain(NetResponse msg) {
	}

	public void onSendGift(NetResponse msg) {
	}

	public void onModifyRoom(NetResponse msg) {
	}

	public void onReportUser(NetResponse msg) {
	}

	public void onConfigValue(NetResponse msg) {
	}

	public void onUserJoin(NetResponse msg) {
	}

	public void onMsgHistory(NetResponse msg) {
	}

	public void onNewMsg(NetResponse msg) {
	}

	public void onApplyShowerList(NetResponse msg) {
	}

	public void onUpdateDetail(NetResponse msg) {
	}

	public void onNewShot(NetResponse msg) {
	}

	public void onGiftList(NetResponse msg) {
	}

	public void onDanmuHistory(NetResponse msg) {
	}

	public void onVigList(NetResponse msg) {
	}

	public void onOnlineUsers(NetResponse msg) {
	}

	public void onCreateShowRoom(NetResponse msg) {
	}

	public void onKickUser(NetResponse msg) {
	}

	public void onShowerSwitch(NetResponse msg) {
	}

	public void onOpenPhotos(NetResponse msg) {
	}

	public void onKickOutNotify(NetResponse msg) {
	}

	public void onUserJoinRoom(NetResponse msg) {
	}

	public void onUserQuitRoom(NetResponse msg) {
	}

	public void onShowGiftList(NetResponse msg) {
	}

	public void onRoomInfo(NetResponse msg) {
	}

	public void onFreeRedPacket(NetResponse msg) {
	}

	public void onReceiveShowGiftNotify(NetResponse msg) {
	}

	/**
	 * 去掉jid中@及其后面的部分
	 */
	public String stripDomain(String jid) {
		// Returns "" for null or empty input, and the input unchanged when it has no "@". Example:
		// "user@host/res" gives "user".
		String name = jid;
		if (TextUtils.isEmpty(jid))
			name = "";
		else if (jid.contains("@")) {
			name = jid != null && jid.length() > 0 ? jid.substring(0, jid.indexOf("@")) : "";
		}
		return name;
	}

	public void onRefresh() {

	}

	public void setTextResById(int resId, int text) {
		try {
			((TextView) findViewById(resId)).setText(text);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setTextColorById(int resId, String color) {
		try {
			((TextView) findViewById(resId)).setTextColor(Color.parseColor(color));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void startActivityAnimated(Intent intent) {
		startActivity(intent);
		overridePendingTransition(2130968578, R.anim.hold);
	}

	public void showView(View view) {
		if (view != null)
			view.setVisibility(View.VISIBLE);
	}

	/**
	 * Each call installs a new ListScrollListener, replacing the list's previous scroll listener.
	 */
	public void setScrollListener(AbsListView v) {
		v.setOnScrollListener(new ListScrollListener(this));
	}

	/**
	 * title goes into the notice dialog's content text and message into its hint text.
	 */
	public void showMessageDialog(String title, String message) {
		AlertDialogView dialog = AlertDialogView.createNotice(this, false);
		dialog.setContentText(title);
		dialog.setHintText(message);
		dialog.showDialog();
	}

	@Override
	public void onMoreListResult(ArrayList list, int size) {
	}

	@Override
	public void onMissionUpdated(MissionInfo mission, int size) {
	}

	public void onHorseMatchStateChanged(NetResponse msg) {
	}

	/**
	 * true binds this activity to the slide layout; false unbinds it by passing null.
	 */
	public void setSlideEnabled(boolean v) {
		if (v)
			slideLayout.setActivity(this);
		else
			slideLayout.setActivity(null);
	}

	public void onDivorceResponse(NetResponse msg) {
	}

	public void onSendLoveHomeGift(NetResponse msg) {
	}

	public void onWeddingInfo(NetResponse msg) {
	}

	public void onInvitationDetails(NetResponse msg) {
	}

	public void onInvitationFastInvite(NetResponse msg) {
	}

	public void onInviteWeddingUserResult(NetResponse msg) {
	}

	public void onCommitWeddingDecoration(NetResponse msg) {
	}

	public void onBuyInvitation(NetResponse msg) {
	}

	public void onInvitationPriceInfo(NetResponse msg) {
	}

	public void onWeddingDecorationInfo(NetResponse msg) {
	}

	public void onProposalResponse(NetResponse msg) {
	}

	public void onWeddingDetailsResult(NetResponse msg) {
	}

	public void onMarriageRequest(NetResponse msg) {
	}

	public void onOrgRecruitInfo(NetResponse msg) {
	}

	public void onOrgRecruitListInfo(NetResponse msg) {
	}

	public void onOrgSetRecruit(NetResponse msg) {
	}

	public void onRankData(NetResponse msg) {
	}

	public void onChapelWeddingInfo(NetResponse msg) {
	}

	public void onChapelWeddingRankList(NetResponse msg) {
	}

	public void onChapelBrotherhoodRankList(NetResponse msg) {
	}

	public void onChapelBrotherhoodInfo(NetResponse msg) {
	}

	/**
	 * Only a successful response (code 0) for the logged-in user's own jid updates currentUser;
	 * relative info about other users is ignored.
	 */
	public void onUserHomeRelative(NetResponse msg) {
		if (msg.getCode() == 0) {
			UserRelativeInfo info = (UserRelativeInfo) msg.getData();
			if (App.currentUser.getJid().equals(info.getJid())) {
				App.currentUser.setRelativeInfo(info);
			}
		}
	}

	/**
	 * isSameUser stops profile responses about other users from overwriting the shared
	 * App.currentUser.
	 */
	public void onUserBaseInfo(NetResponse msg) {
		if (msg.getCode() == 0) {
			UserInfo info = (UserInfo) msg.getData();
			if (App.currentUser.isSameUser(info)) {
				applyUserInfo(info);
			}
		}
	}

	public void onUserHomeAchievement(NetResponse msg) {
		if (msg.getCode() == 0) {
			UserInfo info = (UserInfo) msg.getData();
			if (App.currentUser.isSameUser(info)) {
				applyUserExtra(info);
			}
		}
	}

	public void onHomeData(NetResponse msg) {
	}

	public void onVauthList(NetResponse msg) {
	}

	public void onXiuqiuRank(NetResponse msg) {
	}

	public void onQuickDatingCount(NetResponse msg) {
	}

	public void onPickQuickDatingFreeCount(NetResponse msg) {
	}

	public void onBuyDatingCount(NetResponse msg) {
	}

	public void onRequestXiehou(NetResponse msg) {
	}

	public void onOrgSign(NetResponse msg) {
	}

	public void onOrgMedal(NetResponse msg) {
	}

	public void onChooseTrueWord(NetResponse msg) {
	}

	public void onBindEmail(NetResponse msg) {
	}

	public void onBindPhone(NetResponse msg) {
	}

	public void onWeiboUnbind(NetResponse msg) {
	}

	public void onWeiboBind(NetResponse msg) {
	}

	public void onInviteCode(NetResponse msg) {
	}

	public void onSendBindEmailAgain(NetResponse msg) {
	}

	public void onCityInArea(NetResponse msg) {
	}

	public void onRecommendBackground(NetResponse msg) {

	}

	public void onWeddingEffect(NetResponse msg) {
	}

	public void onWeddingMarqueeServer(NetResponse msg) {
	}

	public void onWeddingMarqueeJoin(NetResponse msg) {
	}

	public void onWeddingGiftRank(NetResponse msg) {
	}

	public void onWeddingVipComing(NetResponse msg) {
	}

	public void onWeddingSugarAndRedPacket(NetResponse msg) {
	}

	public void onWeddingGift(NetResponse msg) {
	}

	public void onCancelDivorce(NetResponse msg) {
	}

	public void onWeddingCd(NetResponse msg) {
	}

	public void onWeddingCharm(NetResponse msg) {
	}

	/**
	 * Same release as finish(), but keeps the default transition.
	 */
	public void finishWithoutAnimation() {
		super.finish();
		releaseOnFinish();
	}

	protected void cancelNotification(int id) {
		App.notificationManager.cancel(id);
	}

	public void startActivityClearTopAnimated(Intent intent) {
		startActivityClearTop(intent);
		overridePendingTransition(2130968578, R.anim.hold);
	}

	public void makeInvisible(View view) {
		if (view != null)
			view.setVisibility(View.INVISIBLE);
	}

	public void handleJid(String jid) {

	}

	/**
	 * An empty title keeps the dialog's own title, and an empty message shows a default string.
	 * ConfirmClickListener is built with this activity.
	 */
	public void showConfirmDialog(String message, String title) {
		AlertDialogView dialog = AlertDialogView.createConfirm(this, false);
		if (!TextUtils.isEmpty(title))
			dialog.setTitleText(title);
		if (TextUtils.isEmpty(message))
			dialog.setContentText(getString(R.string.USER_INFO_BBS_ZTDS_TWO));
		else
			dialog.setContentText(message);
		dialog.setConfirmListener(new ConfirmClickListener(this));
		dialog.showDialog();
	}

	@Override
	public void onRefreshListResult(ArrayList list, int size) {
	}

	public void onHorseMatchMyRecord(NetResponse msg) {
	}

	public void onBuyScene(NetResponse msg) {
	}

	public void onUseSkill(NetResponse msg) {
	}

	public void onPraiseApp(NetResponse msg) {
	}

	public void onHallOfFame(NetResponse msg) {
	}

	public void onInterestedList(NetResponse msg) {
	}

	public void onNearbyList(NetResponse msg) {
	}

	public void onGotoMeachFragment(NetResponse msg) {
	}

	public void onPiazzaSuperBroadcast(NetResponse msg) {
	}

	public void onNewMessageHint(NetResponse msg) {
	}

	public void onKeyAttentionList(NetResponse msg) {
	}

	public void onKeyAttention(NetResponse msg) {
	}

	public void onHelpVideo(NetResponse msg) {
	}

	public void onNewBallMessage(NetResponse msg) {
	}

	public void onReorderChatHistory(NetResponse msg) {
	}

	public void onGotoMyFragment(NetResponse msg) {
	}

	public void onF1Data(NetResponse msg) {
	}

	public void onSpeedPassionList(NetResponse msg) {
	}

	public void onLastWeekMileageList(NetResponse msg) {
	}

	public void onUpgradeCar(NetResponse msg) {
	}

	public void onSubscribeCarNotice(NetResponse msg) {
	}

	public void onUserCarChange(NetResponse msg) {
	}

	public void onPackageList(NetResponse msg) {
	}

	public void onCarAddOil(NetResponse msg) {
	}

	public void onPackagePrice(NetResponse msg) {
	}

	public void onExpandPackage(NetResponse msg) {
	}

	/**
	 * Only success code 0 starts SkillHandleTask.
	 */
	public void onChatSceneList(NetResponse msg) {
		if (msg.getCode() == 0) {
			showSkillList((ArrayList) msg.getData());
		}
	}

	/**
	 * A non-empty list replaces the stored skills: the database is cleared first, then
	 * SaveSkillHandleTask saves the list. A null or empty list leaves the old rows in place but is
	 * still handed to the task.
	 */
	public void onSkillList(NetResponse msg) {
		System.out.println("-------handleSaveSkillList--");
		if (msg.getCode() == 0) {
			ArrayList arrayList = (ArrayList) msg.getData();
			if (arrayList != null && !arrayList.isEmpty()) {
				App.database.clearSkills();
			}
			saveSkillList(arrayList);
		}

	}

	public void onDeletePackageProps(NetResponse msg) {
	}

	public void onUsePackageProps(NetResponse msg) {
	}

	public void onSetDefaultScene(NetResponse msg) {
	}

	public void hideById(int resId) {
		View view = findViewById(resId);
		if (view != null)
			findViewById(resId).setVisibility(View.GONE);
	}

	public void hideView(View view) {
		if (view != null)
			view.setVisibility(View.GONE);
	}

	/**
	 * Duplicates are ignored, so each tag appears at most once.
	 */
	public void addIgnoredTag(String tag) {
		if (!this.ignoredTags.contains(tag))
			this.ignoredTags.add(tag);
	}

	@Override
	public void onCachedListResult(ArrayList list, int size) {
	}

	public void onHorseMatchRankDetail(NetResponse msg) {
	}

	/**
	 * Both flags always get the same value.
	 */
	public void setLoadingCancelable(boolean flag) {
		loadingDialog.setCancelable(flag);
		loadingDialog.setCanceledOnBack(flag);
	}

	protected void setupViews() {

	}

	@Override
	public void onFilteredListResult(ArrayList list, int size) {
	}

	public void onHorseMatchTakeStake(NetResponse msg) {
	}

	public void setVisibleFlag(boolean flag) {
		visibleFlag = flag;
	}

	/**
	 * Returns false when the id is not found.
	 */
	public boolean isVisibleById(int resId) {
		return isViewVisible(findViewById(resId));
	}

	public boolean isViewVisible(View view) {
		return view != null && view.getVisibility() == View.VISIBLE;
	}

	public boolean isIgnoredTag(String tag) {
		return this.ignoredTags.contains(tag);
	}

	protected void setupListeners() {
	}

	public void showById(int resId) {
		View view = findViewById(resId);
		if (view != null)
			findViewById(resId).setVisibility(View.VISIBLE);
	}

	public void setInvisible(View view) {
		if (view != null)
			view.setVisibility(View.INVISIBLE);
	}

	public void onMarriageHeci(NetResponse msg) {
	}

	/**
	 * Order matters here. super.finish marks the activity as finishing, then releaseOnFinish
	 * unregisters it and records pendingTarget. The closing transition, which must follow finish,
	 * uses R.anim.hold for the screen coming back and a raw resource id for this one.
	 */
	@Override
	public void finish() {
		super.finish();
		releaseOnFinish();
		overridePendingTransition(R.anim.hold, 2130968577);
	}

	protected void loadData() {

	}

	public void setGoneById(int resId) {
		View view = findViewById(resId);
		if (view != null)
			findViewById(resId).setVisibility(View.GONE);
	}

	public void onMarriageHeciUpdate(NetResponse msg) {
	}

	protected void releaseResources() {

	}

	protected void setInvisibleById(int resId) {
		View view = findViewById(resId);
		if (view != null)
			findViewById(resId).setVisibility(View.INVISIBLE);
	}

	public void onWeddingGreetPrice(NetResponse msg) {
	}

	protected void afterCreate() {

	}

	/**
	 * 发送分享平台广播：1-QQ空间，2-朋友圈，3-微信好友，4-微博，5-微博路，6-通讯录
	 */
	public void sendSharePlatformBroadcast(int type) {
		// A type outside 1 to 6 still sends the broadcast, just without the "platapp" extra.
		Intent i = new Intent(BroadcastActions.SHARE_PLATFORM);
		switch (type) {
		case 1:
			i.putExtra("platapp", "qzone");
			break;
		case 2:
			i.putExtra("platapp", "weixinpyq");
			break;
		case 3:
			i.putExtra("platapp", "weixinhy");
			break;
		case 4:
			i.putExtra("platapp", "weibo");
			break;
		case 5:
			i.putExtra("platapp", "weibolu");
			break;
		case 6:
			i.putExtra("platapp", "phonebook");
			break;
		default:
			break;
		}
		sendBroadcast(i);
	}

	public void onChargeIndexInfo(NetResponse msg) {
	}

	protected void registerReceivers() {

	}

	public void onCheckRechargeItems(NetResponse msg) {
	}

	/**
	 * Dismisses whichever share dialogs exist, also when reached through finish() or
	 * finishWithoutAnimation() after super.finish() has already run.
	 */
	public void dismissDialogs() {
		if (confirmDialog != null) {
			confirmDialog.dismissDialog();
		}
		if (viewConfirmDialog != null) {
			viewConfirmDialog.dismissDialog();
		}
	}

	public void onDayLoginReward(NetResponse msg) {
	}

	public void refreshUi() {
	}

	public void onUserCenter(NetResponse msg) {
	}

	protected void downloadUpdate() {
		// App.isDownloadingUpdate is set before the download starts and is not reset here, so
		// later calls only show the toast. The file is named after the version name plus ".apk";
		// for example, version "3.1" saves "3.1.apk" in App.downloadDir.
		if (App.isDownloadingUpdate) {
			ToastManager.getInstance().show("正在后台下载更新");
		} else {
			App.isDownloadingUpdate = true;
			PackageManager.download(this, App.serverConfig.getDownloadUrl(), App.downloadDir,
					new StringBuilder(String.valueOf(App.serverConfig.getVersionName())).append(".apk").toString());
		}
	}

	public void onGiftSenderRank(NetResponse msg) {
	}

	/**
	 * Posting through runOnUiThread runs DataReadyRunnable on the UI thread, whichever thread
	 * called onDataReady.
	 */
	protected void runRefreshOnUiThread() {
		runOnUiThread(new DataReadyRunnable(this));
	}

	public void onMyHotRankInfo(NetResponse msg) {
	}

	public void onMoneyChanged() {

	}

	public void onRenmingOrgBoss(NetResponse msg) {
	}

	/**
	 * Forwards each result in turn to the share platform, eventHandler and resultHandler, skipping
	 * any that are null; all three see every request code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (this.shareHandler != null) {
			shareHandler.handleActivityResult(requestCode, resultCode, data);
		}
		if (this.eventHandler != null) {
			eventHandler.handleResult(requestCode, resultCode, data);
		}
		if (resultHandler != null)
			resultHandler.onResult(requestCode, resultCode, data);
	}

	/**
	 * When animating is set, the layout is hidden without animation and sourceActivity is notified
	 * before the default back handling runs.
	 */
	@Override
	public void onBackPressed() {
		if (animating) {
			hideAnimLayout(false, true);
		}
		super.onBackPressed();
	}

	/**
	 * Order: EventBus registration first so the hooks can receive events, then CREATE is reported,
	 * and the slide-finish layout is inflated and set as content. Next come the dialogs, then
	 * initViews looks up views in rootView. afterCreate runs last, so subclasses can rely on
	 * loadingDialog and those views existing.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);

		if (App.debugConfig.isEnabled()) {
			int sdkVersion = Build.VERSION.SDK_INT;
		}

		ActivityStack.getInstance().onStage(LifecycleStage.CREATE, this);
		setSlideContentView(R.layout.activity_slide_finish_layout);
		// initViews searches this rootView, so the view must be inflated and set before initViews
		// runs.
		rootView = LayoutInflater.from(this).inflate(R.layout.activity_slide_finish_layout, null);
		setContentView(rootView);

		this.setLastStage(LifecycleStage.CREATE, this);
		createLoadingDialog(false, getString(R.string.INFO_REQUEST_PROC));
		this.createWaitingDialog();
		this.initViews();
		this.afterCreate();
	}

	/**
	 * The unregister is conditional because the finish path has already unregistered in
	 * releaseOnFinish. Only message 0 is removed from handler, and the unbindDrawables hook gets
	 * rootView. The overlay's background drops its callback to the view before the reference is
	 * cleared.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		ActivityStack.getInstance().onStage(LifecycleStage.DESTROY, this);
		handler.removeMessages(0);
		unbindDrawables(rootView);
		if (overlayView != null) {
			if (overlayView.getBackground() != null) {
				overlayView.getBackground().setCallback(null);
			}
		}
		overlayView = null;
		System.gc();
	}

	/**
	 * Any String event acts as a check: an activity that ActivityStack no longer holds finishes
	 * itself.
	 */
	public void onEventMainThread(String message) {
		if (!ActivityStack.getInstance().containsActivity(this)) {
			finish();
		}
	}

	/**
	 * Dispatches each NetResponse to one overridable hook by its type; types not listed are
	 * dropped. Under the EventBus onEventMainThread convention this runs on the main thread, so
	 * hooks may touch views. The log line appears only when logging is enabled.
	 */
	public void onEventMainThread(NetResponse msg) {
		if (App.isLogEnabled()) {
			Logger.debug(activityTag + " receive xmpp event: " + msg.getType());
		}
		switch (msg.getType()) {
		case XMPP_CONNECTION_ESTABLISHED_EVENT:
			onConnectionEstablished();
			break;
		case XMPP_CONNECTION_LOST_EVENT:
			onConnectionLost();
			break;
		case XMPP_UPDATE_LOCAL_GIFT_EVENT:
			onLocalGiftUpdated(msg);
			break;
		case XMPP_UPDATE_LOCAL_MONEY_EVENT:
			onLocalMoneyUpdated();
			break;
		case XMPP_HORSE_MATCH_STATE_CHANGED_EVENT:
			onHorseMatchStateChanged(msg);
			break;
		case XMPP_HORSE_MATCH_TAKE_STAKIN_EVENT:
			onHorseMatchTakeStake(msg);
			break;
		case XMPP_HORSE_MATCH_MY_MATCH_RECORD_EVENT:
			onHorseMatchMyRecord(msg);
			break;
		case XMPP_HORSE_MATCH_RANK_DETAIL_EVENT:
			onHorseMatchRankDetail(msg);
			break;
		case UI_EVENT_RECORDE_AUDIO_ERROR:
			onRecordAudioError();
			break;
		case XMPP_MARRIAGE_HECI:
			onMarriageHeci(msg);
			break;
		case XMPP_MARRIAGE_HECI_UPDATE:
			onMarriageHeciUpdate(msg);
			break;
		case XMPP_WEDDING_GREET_PRICE:
			onWeddingGreetPrice(msg);
			break;
		case XMPP_CHECK_RECHARGE_ITEMS:
			onCheckRechargeItems(msg);
			break;
		case XMPP_CHARGE_INDEX_INFO:
			onChargeIndexInfo(msg);
			break;
		case XMPP_DAY_LOGIN_REWARD:
			onDayLoginReward(msg);
			break;
		case XMPP_GET_USER_CENTER:
			onUserCenter(msg);
			break;
		case XMPP_GIFT_SENDER_RANK:
			onGiftSenderRank(msg);
			break;
		case XMPP_REORDER_CHAT_HISTORY:
			onReorderChatHistory(msg);
			break;
		case XMPP_UI_REFRESH_XIANGHU:
			onRefreshXianghu();
			break;
		case XMPP_GET_MY_HOT_RANK_INFO:
			onMyHotRankInfo(msg);
			break;
		case XMPP_RENMING_ORG_BOSS:
			onRenmingOrgBoss(msg);
			break;
		case XMPP_GET_MINI_VCARD:
			onMiniVcard(msg);
			break;
		case XMPP_GET_HORSE_STATUS:
			onHorseStatus(msg);
			break;
		case XMPP_KGE_HISTORY_INFO:
			onKgeHistoryInfo(msg);
			break;
		case XMPP_NEW_XIEHOU_EVENT:
			onNewXiehou(msg);
			break;
		case XMPP_WEDDING_LIST:
			onWeddingList(msg);
			break;
		case XMPP_ROBBER_STAT:
			onRobberStat(msg);
			break;
		case XMPP_ROBBER_START:
			onRobberStart(msg);
			break;
		case XMPP_SHARE_UNLOCK_RESULT:
			onShareUnlockResult(msg);
			break;
		case XMPP_REQUEST_DATI:
			onRequestDati(msg);
			break;
		case XMPP_DATI_RIGHT_REQUEST:
			onDatiRightRequest(msg);
			break;
		case XMPP_EXIT_DATI:
			onExitDati(msg);
			break;
		case XMPP_GET_ORG_BOX_INFO:
			onOrgBoxInfo(msg);
			break;
		case XMPP_OPEN_ORG_BOX:
			onOpenOrgBox(msg);
			break;
		case XMPP_CHECK_ADS_WALL:
			onCheckAdsWall(msg);
			break;
		case XMPP_CREATE_PHONE_REGISTER_VERIFY_CODE:
			onPhoneRegisterVerifyCode(msg);
			break;
		case XMPP_CREATE_PHONE_RESET_PWD_VERIFY_CODE:
			onPhoneResetPwdVerifyCode(msg);
			break;
		case XMPP_PHONE_RESET_PWD_RESULT:
			onPhoneResetPwdResult(msg);
			break;
		case XMPP_CHECK_PHONE_EXIST:
			onCheckPhoneExist(msg);
			break;
		case XMPP_CHECK_VERIFY_CODE:
			onCheckVerifyCode(msg);
			break;
		case XMPP_RSP_ORG_INVITE:
			onOrgInviteResponse(msg);
			break;
		case XMPP_IN_BLACKLIST_NOTICE:
			onInBlacklistNotice(msg);
			break;
		case XMPP_TODAY_JIANGLI:
			onTodayReward(msg);
			break;
		case RECHARGE_ALIPAY_AUTHCODE:
			onAlipayAuthCode(msg);
			break;
		case SHOW_LOGIN_SUCCESS:
			onLoginSuccess(msg);
			break;
		case SHOW_LOGIN_FAILED:
			onLoginFailed(msg);
			break;
		case SHOW_FOLLOW_RESULT:
			onFollowResult(msg);
			break;
		case SHOW_PRAISE_RESULT:
			onPraiseResult(msg);
			break;
		case SHOW_SLIP_TIP:
			onSlipTip(msg);
			break;
		case SHOW_SEND_MSG:
			onSendMsg(msg);
			break;
		case SHOW_APPLY_SHOWER:
			onApplyShower(msg);
			break;
		case SET_APPLY_SHOWER:
			onSetApplyShower(msg);
			break;
		case SHOW_SEND_SHOT:
			onSendShot(msg);
			break;
		case SHOW_SEND_BONUS_RAIN:
			onSendBonusRain(msg);
			break;
		case SHOW_NEW_BONUS_RAIN:
			onNewBonusRain(msg);
			break;
		case SHOW_GRAB_BONUS_RAIN:
			onGrabBonusRain(msg);
			break;
		case SHOW_SEND_GIFT:
			onSendGift(msg);
			break;
		case SHOW_MODIFY_ROOM:
			onModifyRoom(msg);
			break;
		case SHOW_REPORT_USER:
			onReportUser(msg);
			break;
		case SHOW_CONFIG_VALUE:
			onConfigValue(msg);
			break;
		case SHOW_USER_JOIN:
			onUserJoin(msg);
			break;
		case SHOW_MSG_HISTORY:
			onMsgHistory(msg);
			break;
		case SHOW_NEW_MSG:
			onNewMsg(msg);
			break;
		case SHOW_APPLY_SHOWER_LIST:
			onApplyShowerList(msg);
			break;
		case SHOW_UPDATE_DETAIL:
			onUpdateDetail(msg);
			break;
		case SHOW_NEW_SHOT:
			onNewShot(msg);
			break;
		case SHOW_GIFT_LIST:
			onGiftList(msg);
			break;
		case SHOW_DANMU_HISTORY:
			onDanmuHistory(msg);
			break;
		case SHOW_VIG_LIST:
			onVigList(msg);
			break;
		case SHOW_ZONE_MAIN_HOME_PAGER:
			onZoneHomePager(msg);
			break;
		case SHOW_ZONE_MAIN_THREE_RANK:
			onZoneThreeRank(msg);
			break;
		case SHOW_ONLINE_USERS:
			onOnlineUsers(msg);
			break;
		case SHOW_ZONE_MAIN_SEARCH_ROOM:
			onZoneSearchRoom(msg);
			break;
		case SHOW_ZONE_MAIN_RECOMMEND:
			onZoneRecommend(msg);
			break;
		case PLAZA_ANIMATION_END:
			onPlazaAnimationEnd();
			break;
		case CREATE_SHOW_ROOM:
			onCreateShowRoom(msg);
			break;
		case SHOW_KICK_USER:
			onKickUser(msg);
			break;
		case SHOW_SHOWER_SWITCH:
			onShowerSwitch(msg);
			break;
		case SHOW_OPEN_PHOTOS:
			onOpenPhotos(msg);
			break;
		case SHOW_KICK_OUT_NOTIFY:
			onKickOutNotify(msg);
			break;
		case SHOW_USER_JOIN_ROOM:
			onUserJoinRoom(msg);
			break;
		case SHOW_USER_QUIT_ROOM:
			onUserQuitRoom(msg);
			break;
		case SHOW_GIFT_lIST:
			onShowGiftList(msg);
			break;
		case SHOW_ROOM_INFO:
			onRoomInfo(msg);
			break;
		case SHOW_FREE_RED_PACKET:
			onFreeRedPacket(msg);
			break;
		case NOTICE_RECEIVE_SHOW_GIFT_NOTIFY:
			onReceiveShowGiftNotify(msg);
			break;
		case NOTICE_SHOW_PAO_MA_DENG:
			onShowPaoMaDeng(msg);
			break;
		case SHOW_ADD_ROSE_RESULT:
			onAddRoseResult(msg);
			break;
		case TASK_COMPLETED_NOTIFY_UI:
			onTaskCompletedUi(msg);
			break;
		case ORGANIZATION_FILL_DATING:
			onOrgFillDating(msg);
			break;
		case SHOW_RENAME_ROOM:
			onRenameRoom(msg);
			break;
		case SHOW_SYSTEM_MSG:
			onSystemMsg(msg);
			break;
		case SHOW_DELETE_MSG:
			onDeleteMsg(msg);
			break;
		case REPORT_USER_RESULT:
			onReportUserResult(msg);
			break;
		case GE_REN_K_GE_DETAILS:
			onPersonalKGeDetails(msg);
			break;
		case ZHI_ZUN_FORBIT_USER:
			onForbidUser(msg);
			break;
		case ORG_K_GE_RANK:
			onOrgKGeRank(msg);
			break;
		case SEARCH_ORG:
			onSearchOrg(msg);
			break;
		case MEDAL_LIST:
			onMedalList(msg);
			break;
		case ACTIVE_MEDAL:
			onActiveMedal(msg);
			break;
		case MINGREN_DETAILS:
			onCelebrityDetails(msg);
			break;
		case MY_ZUJI:
			onMyFootprints(msg);
			break;
		case OTHER_TUDI_LIST:
			onOtherApprenticeList(msg);
			break;
		case ALL_ORGS:
			onAllOrgs(msg);
			break;
		case CREATE_ORG:
			onCreateOrg(msg);
			break;
		case REQUEST_ORG:
			onRequestOrg(msg);
			break;
		case QUERY_SPECT_ORG:
			onQueryOrg(msg);
			break;
		case ORG_MEMBER_LSIT:
			onOrgMemberList(msg);
			break;
		case REN_MING_FU_ORG_BOSS:
			onAppointViceOrgBoss(msg);
			break;
		case XIE_REN_FU_ORG_BOSS:
			onDismissViceOrgBoss(msg);
			break;
		case EDIT_ORG:
			onEditOrg(msg);
			break;
		case XIUQIU_RANK:
			onXiuqiuRank(msg);
			break;
		case QUICKLY_XUEHUI_COUNT:
			onQuickDatingCount(msg);
			break;
		case PICK_QUICKLY_XUEHUI_FREE_COUNT:
			onPickQuickDatingFreeCount(msg);
			break;
		case BUY_YUEHUI_COUNT:
			onBuyDatingCount(msg);
			break;
		case REQUEST_XIEHOU:
			onRequestXiehou(msg);
			break;
		case ORG_SIGN:
			onOrgSign(msg);
			break;
		case ORG_XUNZHANG:
			onOrgMedal(msg);
			break;
		case CHOOICE_TRUE_WORD:
			onChooseTrueWord(msg);
			break;
		case BIND_EMAIL:
			onBindEmail(msg);
			break;
		case UN_WEIBO_BIND:
			onWeiboUnbind(msg);
			break;
		case WEIBO_BIND:
			onWeiboBind(msg);
			break;
		case REQUEST_INVITE_CODE:
			onInviteCode(msg);
			break;
		case SEND_BIND_EMAIL_AGAIN:
			onSendBindEmailAgain(msg);
			break;
		case GET_CITY_IN_AREA:
			onCityInArea(msg);
			break;
		case PERSION_TUIJIAN_BACKGROUND:
			onRecommendBackground(msg);
			break;
		case WEDDING_EFFECT:
			onWeddingEffect(msg);
			break;
		case WEDDING_PAOMADENG_SERVER:
			onWeddingMarqueeServer(msg);
			break;
		case WEDDING_PAOMADENG_JOIN:
			onWeddingMarqueeJoin(msg);
			break;
		case WEDDING_GIFT_RANK:
			onWeddingGiftRank(msg);
			break;
		case WEDDING_VIP_COMING:
			onWeddingVipComing(msg);
			break;
		case WEDDING_SUGAR_AND_REDPACKT:
			onWeddingSugarAndRedPacket(msg);
			break;
		case WEDDING_GIFT:
			onWeddingGift(msg);
			break;
		case CANCLE_LIHUN:
			onCancelDivorce(msg);
			break;
		case WEDDING_CD:
			onWeddingCd(msg);
			break;
		case WEDDING_MEILI:
			onWeddingCharm(msg);
			break;
		case RESPONSE_LIHUN:
			onDivorceResponse(msg);
			break;
		case SEND_LOVEHOME_GIFT:
			onSendLoveHomeGift(msg);
			break;
		case WEDDING_INFO:
			onWeddingInfo(msg);
			break;
		case QINGTIE_DETAILS:
			onInvitationDetails(msg);
			break;
		case QINGTIE_FAST_YAOQING:
			onInvitationFastInvite(msg);
			break;
		case INVITE_WEDDING_USER_RESULT:
			onInviteWeddingUserResult(msg);
			break;
		case COMMIT_WEDDING_BUZHI:
			onCommitWeddingDecoration(msg);
			break;
		case BUY_QINGTIE:
			onBuyInvitation(msg);
			break;
		case QINGTIE_PRICE_INFO:
			onInvitationPriceInfo(msg);
			break;
		case REQUEST_WEDDING_BUZHI_INFO:
			onWeddingDecorationInfo(msg);
			break;
		case RESPONSE_QIUHUN:
			onProposalResponse(msg);
			break;
		case REQUEST_WEDDING_DETAILS_RESULT:
			onWeddingDetailsResult(msg);
			break;
		case REUQEST_JIEHUN:
			onMarriageRequest(msg);
			break;
		case ORG_ZHAOMU_INFO:
			onOrgRecruitInfo(msg);
			break;
		case ORG_ZHAOMU_LIST_INFO:
			onOrgRecruitListInfo(msg);
			break;
		case ORG_SET_ZHAOMU:
			onOrgSetRecruit(msg);
			break;
		case GET_RANK_DATA:
			onRankData(msg);
			break;
		case GET_LITANG_WED_INFO:
			onChapelWeddingInfo(msg);
			break;
		case GET_LITANG_WED_RANK_LIST:
			onChapelWeddingRankList(msg);
			break;
		case GET_LITANG_JIEYI_RANK_LIST:
			onChapelBrotherhoodRankList(msg);
			break;
		case GET_LITANG_JIYYI_INFO:
			onChapelBrotherhoodInfo(msg);
			break;
		case GET_USER_HOME_RELATIVE:
			onUserHomeRelative(msg);
			break;
		case GET_USER_BASE_INFO:
			onUserBaseInfo(msg);
			break;
		case GET_USER_HOME_ACHIEVEMENT:
			onUserHomeAchievement(msg);
			break;
		case GET_HOME_DATA:
			onHomeData(msg);
			break;
		case GET_VAUTH_LIST:
			onVauthList(msg);
			break;
		case GET_INTERESTED_LIST:
			onInterestedList(msg);
			break;
		case GOTO_MEACH_FRAGMENT:
			onGotoMeachFragment(msg);
			break;
		case GET_HELP_VIDEO:
			onHelpVideo(msg);
			break;
		case SHOW_NEW_BALL_MESSAGE:
			onNewBallMessage(msg);
			break;
		case GET_NEARBY_LIST:
			onNearbyList(msg);
			break;
		case GET_PIAZZA_SUPER_BROADCAST:
			onPiazzaSuperBroadcast(msg);
			break;
		case GOTO_MY_FRAGMENT:
			onGotoMyFragment(msg);
			break;
		case SHOW_NEW_MESSAGE_HINT:
			onNewMessageHint(msg);
			break;
		// Navigation events posted by requestGotoPlaza and the other request methods. The defaults
		// of gotoPlaza, showLeft and showCenter finish this activity.
		case GOTO_PLAZA:
			gotoPlaza();
			break;
		case SHOW_LEFT:
			showLeft();
			break;
		case SHOW_CENTER:
			showCenter();
			break;
		case CLEAR_PLAZA_VIEW_ORG_TRACE:
			clearPlazaViewOrgTrace();
			break;
		case GET_KEY_ATTENTION_LIST:
			onKeyAttentionList(msg);
			break;
		case KEY_ATTENTION:
			onKeyAttention(msg);
			break;
		case GET_DUIMIAN_F1_DATA:
			onF1Data(msg);
			break;
		case GET_SPEED_PASSION_LIST:
			onSpeedPassionList(msg);
			break;
		case GET_LAST_WEEK_TOTAL_MILEAGE_LIST:
			onLastWeekMileageList(msg);
			break;
		case UPGRADE_CAR:
			onUpgradeCar(msg);
			break;
		case SET_SUBSCRIBE_CAR_NOTICE:
			onSubscribeCarNotice(msg);
			break;
		case USER_CAR_CHANGE_NOTICE:
			onUserCarChange(msg);
			break;
		case BIND_PHONE:
			onBindPhone(msg);
			break;
		case GET_PACKAGE_LIST:
			onPackageList(msg);
			break;
		case GET_PACKAGE_PRICE:
			onPackagePrice(msg);
			break;
		case EXPANSION_PACKAGE:
			onExpandPackage(msg);
			break;
		case SET_CAR_ADD_OIL:
			onCarAddOil(msg);
			break;
		case GET_CHAT_SCENE_LIST:
			onChatSceneList(msg);
			break;
		case DELETE_PACKAGE_PROPS:
			onDeletePackageProps(msg);
			break;
		case USE_PACKAGE_PROPS:
			onUsePackageProps(msg);
			break;
		case SET_DEFAULT_SCENE:
			onSetDefaultScene(msg);
			break;
		case BUY_SCENE:
			onBuyScene(msg);
			break;
		case GET_SKILL_LIST1:
			onSkillList(msg);
			break;
		case USE_SKILL:
			onUseSkill(msg);
			break;
		case PRAISE_APP:
			onPraiseApp(msg);
			break;
		case HALL_OF_FAME:
			onHallOfFame(msg);
			break;
		default:
			break;
		}
	}

	/**
	 * Volume keys are handled here only when App.volumeKeysReserved is false and TalreraService
	 * has both an instance and an audio manager. In that case the music stream steps up or down
	 * with the system volume UI and sound, and the key is consumed. Otherwise the default key
	 * handling runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (!App.volumeKeysReserved) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_UP:
				if (TalreraService.instance != null && TalreraService.audioManager != null) {
					TalreraService.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
							AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
					return true;
				}
				break;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				if (TalreraService.instance != null && TalreraService.audioManager != null) {
					TalreraService.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
							AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
					return true;
				}
				break;
			default:
				break;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Marks this tag as not released in the tracker and shows a toast only when debug config is
	 * enabled.
	 */
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		App.from(this).getActivityTracker().setReleased(false, activityTag);
		if (App.debugConfig.isEnabled()) {
			ToastManager.getInstance().showDebug(activityTag + "内存告急，开始销毁！");
		}
		g_2.a().b();
	}

	/**
	 * Unless the activity is finishing, its tag is marked not released. PAUSE is then reported,
	 * and ShowManager is updated with the application context.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (!finishing) {
			App.from(this).getActivityTracker().setReleased(false, activityTag);
		}
		ActivityStack.getInstance().onStage(LifecycleStage.PAUSE, this);
		ShowManager.getInstance().update(App.appContext);
	}

	/**
	 * Consumes pendingTarget as onStart does, reports RESUME and posts message 1 to handler after
	 * 200 ms. When TalreraService is running, it registers this as the current activity and sets
	 * the foreground flag. If a message is pending, it also posts message 0 after 1000 ms;
	 * onDestroy removes only message 0.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (!TextUtils.isEmpty(pendingTarget)) {
			if (!this.activityTag.equals(pendingTarget)) {
				App.from(this).getActivityTracker().setReleased(true, pendingTarget);
				pendingTarget = null;
			}
		}
		ActivityStack.getInstance().onStage(LifecycleStage.RESUME, this);
		handler.sendEmptyMessageDelayed(1, 200L);
		if (TalreraService.instance != null) {
			TalreraService.instance.setCurrentActivity(this);
			TalreraService.isForeground = true;
			if (TalreraService.hasPendingMessage) {
				handler.sendEmptyMessageDelayed(0, 1000L);
			}
		}
		ShowManager.getInstance().update(App.appContext);
	}

	/**
	 * applyPendingRelogin runs before anything else, so a requested relogin starts from whichever
	 * activity comes to the front next. A stored login notice is shown once, unless its switch is
	 * "off", and then cleared. stopped becomes false before super.onStart.
	 */
	@Override
	protected void onStart() {
		this.applyPendingRelogin();
		if (!TextUtils.isEmpty(pendingTarget)) {
			if (!this.activityTag.equals(pendingTarget)) {
				App.from(this).getActivityTracker().setReleased(true, pendingTarget);
				pendingTarget = null;
			}
		}
		stopped = false;

		if (App.loginNotice != null) {
			String prompt = App.loginNotice.getSwitch();

			if (!prompt.equals("off")) {
				ToastManager.getInstance().show(App.loginNotice.getName() + getString(R.string.LOGINMainOp_CanOn) + App.loginNoticeText);
			}
			App.loginNotice = null;
		}
		super.onStart();
		ActivityStack.getInstance().onStage(LifecycleStage.START, this);
	}

	/**
	 * stopped is set before super.onStop. The animated layout is then hidden at once without
	 * notifying sourceActivity.
	 */
	@Override
	protected void onStop() {
		stopped = true;
		super.onStop();
		ActivityStack.getInstance().onStage(LifecycleStage.STOP, this);
		hideAnimLayout(false, false);
	}

	/**
	 * Sets the shared App.dataReady flag before posting the refresh, so the runnable sees it
	 * already set.
	 */
	@Override
	public void onDataReady() {
		App.dataReady = true;
		runRefreshOnUiThread();
	}

	public void onMiniVcard(NetResponse msg) {
	}

	/**
	 * Removes only message 0 from timeoutHandler.
	 */
	public void cancelTimeout() {
		this.timeoutHandler.removeMessages(0);
	}

	public void onHorseStatus(NetResponse msg) {
	}

	protected void onNetworkConnected() {

	}

	public void onKgeHistoryInfo(NetResponse msg) {
	}

	/**
	 * Plain pass-through to the framework; a subclass can override it to intercept receiver
	 * registration.
	 */
	@Override
	public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		return super.registerReceiver(receiver, filter);
	}

	protected void onNetworkDisconnected() {

	}

	public void onNewXiehou(NetResponse msg) {
	}

	protected void onLoginStateChanged() {

	}

	public void onWeddingList(NetResponse msg) {
	}

	protected void onUpgradeInfo() {

	}

	public void onRobberStat(NetResponse msg) {
	}

	/**
	 * onDestroy calls this with rootView; it is empty here.
	 */
	public void unbindDrawables(View view) {

	}

	@Override
	public void onRequestComplete() {

	}

	public void onRobberStart(NetResponse msg) {
	}

	public void updateTitle() {

	}

	public void onShareUnlockResult(NetResponse msg) {
	}

	protected void clearCache() {

	}

	public void onRequestDati(NetResponse msg) {
	}

	public void onPageShow() {

	}

	public void onDatiRightRequest(NetResponse msg) {
	}

	public void onPageHide() {

	}

	/**
	 * Hook for XMPP_EXIT_DATI events; empty here.
	 */
	public void onExitDati(NetResponse msg) {
	}
}
