/*
 * Runs the app's main screen: a five-tab bar that swaps five lazily created fragments inside one
 * content container, plus a draggable side menu, a daily-reward popup and a share popup. Setup and
 * several network callbacks lead into selectTab. It re-fetches the fragments by tag, opens a fresh
 * FragmentTransaction, hides every fragment, then shows or adds the chosen one and commits; the
 * plaza tab is the exception and commits from a progress runnable ticking on mainHandler. Network
 * results arrive through the on*Result overrides and go to whichever fragment exists, while
 * App.dailyAward feeds updateRewardPanel once and is then cleared. Lifecycle methods pair up
 * registrations: the broadcast receiver in onCreate/onDestroy, and the accelerometer listener and
 * popup auto-close timer in onStart/onStop.
 */
package com.elvavan.cnmeach.branch.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltenor.view.DragLayout.DragLayout;
import com.caltenor.view.DragLayout.DragListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.MyWallet;
import com.elvavan.cnmeach.activity.NewPersonInfo;
import com.elvavan.cnmeach.branch.fragment.AppSettings;
import com.elvavan.cnmeach.branch.fragment.DiscoverFragment;
import com.elvavan.cnmeach.branch.fragment.MainScreenCallback;
import com.elvavan.cnmeach.branch.fragment.MeachFragment;
import com.elvavan.cnmeach.branch.fragment.MessageFragment;
import com.elvavan.cnmeach.branch.fragment.MoreFragment;
import com.elvavan.cnmeach.branch.listener.LeftMenuClickListener;
import com.elvavan.cnmeach.branch.view.SharePopupView;
import com.elvavan.cnmeach.newpack.HallOfFameActivity;
import com.elvavan.cnmeach.newpack.activity.MedalActivity;
import com.elvavan.cnmeach.newpack.activity.MyLeftMenu;
import com.elvavan.cnmeach.newpack.activity.OrganizationActivity;
import com.elvavan.cnmeach.newpack.activity.OrganizationDetailActivity;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.base.app.core.log.Logger;
import com.elvavan.cnmeach.newpack.model.PlazaItem;
import com.elvavan.cnmeach.newpack.net.request.RequestListener;
import com.elvavan.cnmeach.newpack.net.request.RequestState;
import com.elvavan.cnmeach.newpack.net.request.RequestTask;
import com.elvavan.cnmeach.newpack.util.RegisterHelper;
import com.elvavan.cnmeach.newpack.util.store.ProfileStore;
import com.elvavan.cnmeach.newpack.view.ProgressWheel.ProgressWheel;
import com.elvavan.cnmeach.newpack.view.dialog.ConfirmDialog;
import com.elvavan.cnmeach.util.ToastManager;
import com.elvavan.cnmeach.view.TabItemView;
import com.qihoo.appstore.updatelib.UpdateManager;

import java.util.ArrayList;

import net.dalrira.AwardResult;
import net.dalrira.BroadcastActions;
import net.calnovan.TalreraService;
import net.calnovan.NetResponse;

public class MainActivity extends TitleBarActivity
		implements DragListener, MainScreenCallback, LeftMenuClickListener {
	/**
	 * One title resource per tab; its length decides how many tabs initTabs builds, and indexes 0
	 * to 4 are the positions that selectTab and onCurrentTabResult switch on.
	 */
	private int[] tabTitleIds = { 2131297671, 2131297155, 2131300088, 2131300003, 2131300059 };

	/**
	 * Two icon resources per tab, laid out in pairs: tab i uses entries 2*i and 2*i+1, so this
	 * array has to stay exactly twice as long as tabTitleIds for initTabs to find both icons of
	 * every tab.
	 */
	private int[] tabIconIds = { 2130838810, 2130838811, 2130838832, 2130838833, 2130838817, 2130838822, 2130838808,
			2130838809, 2130838813, 2130838814 };

	private LinearLayout tabContainer;

	private LinearLayout footerLayout;
	private LinearLayout rewardLayout1, rewardLayout2, rewardLayout3;

	private ImageView rewardIcon1, rewardIcon2, rewardIcon3, checkIcon1, checkIcon2, checkIcon3;
	private ImageView dayIcon1, dayIcon2, dayIcon3;

	TextView countText, okText;
	private TextView claimText;
	private TextView rewardText1, rewardText2, rewardText3, rewardText4, rewardText5, rewardText6;
	private TextView dayLabel1, dayLabel2, dayLabel3;

	private RelativeLayout headerLayout;
	RelativeLayout contentLayout;
	private ImageView actionButton;
	private ImageView toggleButton;
	private TextView hintText;

	private ProgressWheel progressWheel;

	private RelativeLayout bonusLayout, giftLayout;
	private TextView bonusValueText, bonusCountText;

	MoreFragment moreFragment;
	private DiscoverFragment discoverFragment;
	private AppSettings plazaFragment;
	MessageFragment messageFragment;
	private MeachFragment meachFragment;
	/**
	 * Opened by bindFragments on each real tab change; the show methods write into it, and it is
	 * committed once, either in selectTab or in runLoadProgress.
	 */
	private FragmentTransaction fragmentTransaction;

	/**
	 * Tab views in creation order, so a list index equals the tab position used everywhere else.
	 */
	ArrayList tabItems = new ArrayList();
	TabItemView tabMore, tabMessage;
	private TabItemView tabFind, tabPlaza, tabMeach;

	/**
	 * Static, so it outlives one instance; -1 means no tab, which keeps the first selectTab call
	 * of a new screen from matching it.
	 */
	public static int currentTab = -1;
	private DragLayout dragLayout;
	private MyLeftMenu leftMenu;
	private PopupWindow sharePopup;

	RegisterHelper registerHelper;
	private boolean fromRegister = false;
	int requestCodeFour = 1;

	PopupWindow infoPopup;
	private ImageView closeButton;
	private LocationClient locationClient;

	/**
	 * Plaza switch mode: loaded per user in onCreate, flipped by runSwitchProgress, and read by
	 * updateToggleBackground to pick the toggle image.
	 */
	private boolean isSwitchOn = false;

	public final int requestCodeOne = 113;

	/**
	 * Builds one TabItemView per title, gives each equal layout weight and tags it with its index
	 * so the click listener can tell tabs apart. Afterwards the named tab fields are picked out by
	 * position, each guarded by a size check, so a shorter title array leaves the later fields
	 * null instead of throwing.
	 */
	private void initTabs() {
		for (int i = 0; i < tabTitleIds.length; i++) {
			TabItemView item = new TabItemView(this);
			item.setItemText(tabTitleIds[i]);

			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
			params.gravity = Gravity.CENTER;
			params.topMargin = 5;
			params.bottomMargin = 5;
			tabContainer.addView(item, params);

			item.setItemIcons(tabIconIds[2 * i], tabIconIds[2 * i + 1]);
			item.setItemSelected(false);
			tabItems.add(item);
			item.setTag(i);
			item.setOnClickListener(new TabClickListener(this));
		}

		if (tabItems.size() > 1) {
			tabMessage = (TabItemView) tabItems.get(1);
		}

		if (tabItems.size() > 4) {
			tabMore = (TabItemView) tabItems.get(4);
		}

		if (tabItems.size() > 0) {
			tabFind = (TabItemView) tabItems.get(0);
		}

		if (tabItems.size() > 2) {
			tabPlaza = (TabItemView) tabItems.get(2);
		}

		if (tabItems.size() > 3) {
			tabMeach = (TabItemView) tabItems.get(3);
		}

	}

	/**
	 * Shared by both progress runnables, the reward-panel delays and the share popup view; its
	 * message handling lives in TabHandler.
	 */
	Handler mainHandler = new TabHandler(this);

	/**
	 * Each call adds 40 and, until the total reaches 400, reposts dragProgressRunnable 200 ms
	 * later, so a full run is ten calls, about two seconds. At 400 the repost is cancelled and the
	 * mode is flipped, saved under the current user id and pushed to the plaza fragment; then the
	 * wheel is hidden.
	 */
	final void runSwitchProgress() {
		try {
			progressValue += 40;
			// From 0 the calls go 40, 80 … 360, which keep the wheel visible and reposting; the
			// tenth call reaches 400 and finishes.
			if (progressValue >= 400) {
				mainHandler.removeCallbacks(dragProgressRunnable);
				if (null != plazaFragment) {
					isSwitchOn = !isSwitchOn;

					App.settings.setPlazaMode(App.myself.getUserId(), isSwitchOn);
					plazaFragment.setSwitchMode(isSwitchOn);
					// progressValue is shared with runLoadProgress, so zeroing it here keeps the
					// next run from starting part-way.
					progressValue = 0;
					progressWheel.setVisibility(View.INVISIBLE);
					updateToggleBackground(true);
				}
			} else {
				progressWheel.setVisibility(View.VISIBLE);
				mainHandler.postDelayed(dragProgressRunnable, 200);
				progressWheel.setProgress(progressValue);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each call adds 20 and reposts loadProgressRunnable after 200 ms until the total reaches 100,
	 * so five calls and about one second of wheel. At completion it shows or adds the plaza
	 * fragment on the transaction selectTab opened, marks it active and commits. selectTab's case
	 * 2 leaves that transaction uncommitted for this method to finish.
	 */
	final void runLoadProgress() {
		try {
			progressValue += 20;
			if (progressValue >= 100) {
				mainHandler.removeCallbacks(loadProgressRunnable);
				progressValue = 0;
				progressWheel.setVisibility(View.INVISIBLE);
				showPlazaFragment();
				plazaFragment.setActive(true);

				// Long-press on the plaza tab is enabled only once its content is shown; selectTab
				// removes it again on every tab change.
				tabPlaza.setOnLongClickListener(longClickListener);
				updateToggleBackground(true);

				// commitAllowingStateLoss lets the commit go through even if the activity state
				// was saved while the wheel was ticking.
				fragmentTransaction.commitAllowingStateLoss();
			} else {
				progressWheel.setVisibility(View.VISIBLE);
				mainHandler.postDelayed(loadProgressRunnable, 200);
				progressWheel.setProgress(progressValue);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The first call creates the fragment and adds it under a tag; later calls only show it. The
	 * tag has to match the lookup in bindFragments, or each tab switch would lose the reference
	 * and add a second copy. The four other show methods follow the same pattern.
	 */
	private void showDiscoverFragment() {
		if (discoverFragment == null) {
			discoverFragment = new DiscoverFragment();
			fragmentTransaction.add(R.id.content, discoverFragment, "faxian");
		} else {
			fragmentTransaction.show(discoverFragment);
		}
	}

	private void showMessageFragment() {
		if (messageFragment == null) {
			messageFragment = new MessageFragment();
			fragmentTransaction.add(R.id.content, messageFragment, "message");
		} else {
			fragmentTransaction.show(messageFragment);
		}
	}

	/**
	 * On creation it also resets the static AppSettings.loadState to 0 and registers this activity
	 * as the callback. On reshow it re-applies the switch mode stored for the current user.
	 */
	private void showPlazaFragment() {
		if (plazaFragment == null) {
			Logger.log("plazaFragment new2");
			plazaFragment = new AppSettings();
			AppSettings.loadState = 0;
			plazaFragment.setCallback(this);
			fragmentTransaction.add(R.id.content, plazaFragment, "plaza");
		} else {
			Logger.log("plazaFragment show");
			fragmentTransaction.show(plazaFragment);
			if (plazaFragment != null) {
				plazaFragment.setSwitchMode(App.settings.isPlazaMode(App.myself.getUserId()));
			}
		}
	}

	private void showMeachFragment() {
		if (meachFragment == null) {
			meachFragment = new MeachFragment();
			fragmentTransaction.add(R.id.content, meachFragment, "meach");
		} else {
			fragmentTransaction.show(meachFragment);
		}

	}

	/**
	 * When the fragment already exists, it is shown and FragmentRunnable is scheduled one second
	 * later on a new Handler; a freshly added fragment gets no such run.
	 */
	private void showMoreFragment() {
		if (moreFragment == null) {
			moreFragment = new MoreFragment();
			fragmentTransaction.add(R.id.content, moreFragment, "more");
		} else {
			new Handler().postDelayed(new FragmentRunnable(this), 1000);
			fragmentTransaction.show(moreFragment);
		}
	}

	/**
	 * Synchronized on the activity, so concurrent callers refresh one at a time; nothing happens
	 * before the message tab has been created.
	 */
	final synchronized void refreshMessageFragment() {
		if (messageFragment != null) {
			messageFragment.refreshList();
		}
	}

	/**
	 * onCreate sends this broadcast before any content view is built.
	 */
	private void sendStatusBroadcast() {
		Intent intent = new Intent();
		intent.setAction(BroadcastActions.ACTION_MAIN_CREATED);
		this.sendBroadcast(intent);
	}

	/**
	 * High-accuracy mode, the "bd09ll" coordinate type, a 500 ms scan span, and address plus
	 * device-direction data; applied just before start in registerActions.
	 */
	private void configureLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		option.setScanSpan(500);
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		locationClient.setLocOption(option);
	}

	/**
	 * dataListener receives loadRewardData's results, and countListener receives
	 * requestRewardCounts' results.
	 */
	private RequestListener dataListener = new DataCallback(MainActivity.this);
	private RequestListener countListener = new CountCallback(MainActivity.this);

	/**
	 * Starts the request with an empty argument and, without waiting for it, refreshes the More
	 * fragment's info if that fragment exists. Runs from onResume and after every real tab change.
	 */
	final void loadRewardData() {
		RequestTask task = new RequestTask(dataListener);
		task.execute("");

		if (moreFragment != null) {
			moreFragment.refreshInfo();
		}
	}

	/**
	 * Zeroes requestState before launching the count request. Called for tabs 0, 3 and 4, from
	 * onStart, and when onRewardCountChanged fires.
	 */
	final void requestRewardCounts() {
		requestState = 0;
		RequestTask task = new RequestTask(countListener);
		task.execute("");
	}

	/**
	 * Fills the reward popup from App.dailyAward, then sets that field to null, so each award is
	 * drawn once and any later call stops at the guard. Days appear in windows of three (1-3, 4-6
	 * … 19-21), then a flat window from day 22 on. Example: day 8 takes the < 10 branch;
	 * updateRewardRange(9) labels days 7, 8 and 9, and updateDayStatus(8, 9) marks the middle
	 * column as today.
	 */
	final void updateRewardPanel() {
		if (App.dailyAward == null) {
			return;
		}

		// countString keeps the plain formatted text; the on-screen label wraps it in an HTML font
		// tag and appends a second resource string.
		String countLabel = String.format(getString(2131299349), App.dailyAward.getCount());
		countString = countLabel;
		countText.setText(Html.fromHtml("<font color=\"#fff600\">" + countLabel + "</font>" + getString(2131299350)));

		// Days 1-3 use unclamped amounts: base, base+step and base+2*step. For example, gift base
		// 5 with step 2 gives x5, x7, x9. Later windows go through updateRewardRange, which caps
		// every value.
		if (App.dailyAward.getDay() < 4) {
			setRewardText(rewardText1, "x" + App.dailyAward.getGiftBase());
			setRewardText(rewardText2, "x" + (App.dailyAward.getGiftBase() + App.dailyAward.getGiftStep() * 1));
			setRewardText(rewardText3, "x" + (App.dailyAward.getGiftBase() + App.dailyAward.getGiftStep() * 2));

			setRewardText(rewardText4, "x" + App.dailyAward.getGoldBase());
			setRewardText(rewardText5, "x" + (App.dailyAward.getGoldBase() + App.dailyAward.getGoldStep() * 1));
			setRewardText(rewardText6, "x" + (App.dailyAward.getGoldBase() + App.dailyAward.getGoldStep() * 2));

			setRewardText(dayLabel1, String.format(getString(2131299351), 1));
			setRewardText(dayLabel2, String.format(getString(2131299351), 2));
			setRewardText(dayLabel3, String.format(getString(2131299351), 3));
			updateDayStatus(App.dailyAward.getDay(), 3);
		} else if (App.dailyAward.getDay() < 7) {
			updateRewardRange(6);
			updateDayStatus(App.dailyAward.getDay(), 6);
		} else if (App.dailyAward.getDay() < 10) {
			updateRewardRange(9);
			updateDayStatus(App.dailyAward.getDay(), 9);
		} else if (App.dailyAward.getDay() < 13) {
			updateRewardRange(12);
			updateDayStatus(App.dailyAward.getDay(), 12);
		} else if (App.dailyAward.getDay() < 16) {
			updateRewardRange(15);
			updateDayStatus(App.dailyAward.getDay(), 15);
		} else if (App.dailyAward.getDay() < 19) {
			updateRewardRange(18);
			updateDayStatus(App.dailyAward.getDay(), 18);
		} else if (App.dailyAward.getDay() < 22) {
			updateRewardRange(21);
			updateDayStatus(App.dailyAward.getDay(), 21);
		} else if (App.dailyAward.getDay() >= 22) {
			if ((App.dailyAward.getGiftBase() + App.dailyAward.getGiftStep() * 21) <= App.dailyAward.getGiftMax()) {
				setRewardText(rewardText1, "x" + (App.dailyAward.getGiftBase() + App.dailyAward.getGiftStep() * 21));
				setRewardText(rewardText2, "x" + (App.dailyAward.getGiftBase() + App.dailyAward.getGiftStep() * 21));
				setRewardText(rewardText3, "x" + (App.dailyAward.getGiftBase() + App.dailyAward.getGiftStep() * 21));

				setRewardText(rewardText4, "x" + (App.dailyAward.getGoldBase() + App.dailyAward.getGoldStep() * 21));
				setRewardText(rewardText5, "x" + (App.dailyAward.getGoldBase() + App.dailyAward.getGoldStep() * 21));
				setRewardText(rewardText6, "x" + (App.dailyAward.getGoldBase() + App.dailyAward.getGoldStep() * 21));
			} else {
				setRewardText(rewardText1, App.dailyAward.getGiftMax());
				setRewardText(rewardText2, App.dailyAward.getGiftMax());
				setRewardText(rewardText3, App.dailyAward.getGiftMax());

				setRewardText(rewardText4, App.dailyAward.getGoldMax());
				setRewardText(rewardText5, App.dailyAward.getGoldMax());
				setRewardText(rewardText6, App.dailyAward.getGoldMax());
			}

			setRewardText(dayLabel1, String.format(getString(2131299351), App.dailyAward.getDay()));
			setRewardText(dayLabel2, String.format(getString(2131299351), App.dailyAward.getDay() + 1));
			setRewardText(dayLabel3, String.format(getString(2131299351), App.dailyAward.getDay() + 2));
			dayIcon1.setImageResource(2130838433);
			dayIcon2.setImageResource(2130838432);
			dayIcon3.setImageResource(2130838432);
			hideView(checkIcon1);
			hideView(checkIcon2);
			hideView(checkIcon3);
			setRankIconRes(rewardLayout1, 2130838424);
			setRankIconRes(rewardLayout2, 2130838422);
			setRankIconRes(rewardLayout3, 2130838422);
		}

		if (infoPopup != null) {
			mainHandler.sendEmptyMessageDelayed(19, 2000);
		}

		showView(this.okText);
		// Records the double flag before App.dailyAward is cleared below.
		isDoubleReward = App.dailyAward.isDouble();

		if (App.dailyAward.isDouble()) {
			// Multiplication and division bind before the string concatenation, so the text is
			// amount*rate/100; for example, amount 30 with rate 150 shows x45. The double layout
			// replaces the plain gift layout and the OK text.
			this.bonusCountText.setText("x" + App.dailyAward.amount * App.dailyAward.getAmountRate() / 100);
			this.bonusValueText.setText("x" + App.dailyAward.getCount() * App.dailyAward.getCountRate() / 100);
			showView(bonusLayout);
			hideView(giftLayout);
			hideView(okText);
		} else {
			hintText.setText(countLabel);
			hideViewAlt(bonusLayout);
			showView(giftLayout);
		}

		// Clearing it also stops onStart and onPageShow from scheduling message 4 again.
		App.dailyAward = null;

		// With auto-close on, popupHandler gets message 0 after delayMillis2; onStop removes any
		// pending message 0.
		if(App.autoCloseAward){
			popupHandler.sendEmptyMessageDelayed(0, delayMillis2);
		}
	}

	boolean canRefresh = true;
	String countString = "";
	boolean isDoubleReward = false;
	private final int delayMillis2 = 2000;

	/**
	 * Inflates the reward popup layout and binds every field the reward methods write to, plus the
	 * close, claim, OK and footer click listeners. The PopupWindow itself is created only while
	 * infoPopup is null. This has to run before updateRewardPanel touches any of these views.
	 */
	private void initPopupView() {
		View popup = View.inflate(this, 2130903236, null);
		if (infoPopup == null) {
			infoPopup = new PopupWindow(popup, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}

		closeButton = (ImageView) popup.findViewById(R.id.popup_close_img);
		countText = (TextView) popup.findViewById(R.id.count_text);
		rewardLayout1 = (LinearLayout) popup.findViewById(R.id.reward_layout1);
		rewardLayout2 = (LinearLayout) popup.findViewById(R.id.reward_layout2);
		rewardLayout3 = (LinearLayout) popup.findViewById(R.id.reward_layout3);

		rewardIcon1 = (ImageView) popup.findViewById(R.id.day_Icon1);
		rewardIcon2 = (ImageView) popup.findViewById(R.id.day_Icon2);
		rewardIcon3 = (ImageView) popup.findViewById(R.id.day_Icon3);

		rewardText1 = (TextView) popup.findViewById(R.id.gift1_text);
		rewardText2 = (TextView) popup.findViewById(R.id.gift2_text);
		rewardText3 = (TextView) popup.findViewById(R.id.gift3_text);

		rewardText4 = (TextView) popup.findViewById(R.id.gold1_text);
		rewardText5 = (TextView) popup.findViewById(R.id.gold2_text);
		rewardText6 = (TextView) popup.findViewById(R.id.gold3_text);

		dayLabel1 = (TextView) popup.findViewById(R.id.day1_text);
		dayLabel2 = (TextView) popup.findViewById(R.id.day2_text);
		dayLabel3 = (TextView) popup.findViewById(R.id.day3_text);

		dayIcon1 = (ImageView) popup.findViewById(R.id.day_desc_icon1);
		dayIcon2 = (ImageView) popup.findViewById(R.id.day_desc_icon2);
		dayIcon3 = (ImageView) popup.findViewById(R.id.day_desc_icon3);

		claimText = (TextView) popup.findViewById(R.id.btn_claim);

		checkIcon1 = (ImageView) popup.findViewById(R.id.check_Icon1);
		checkIcon2 = (ImageView) popup.findViewById(R.id.check_Icon2);
		checkIcon3 = (ImageView) popup.findViewById(R.id.check_Icon3);

		bonusValueText = (TextView) popup.findViewById(R.id.bonus_value_text);
		bonusCountText = (TextView) popup.findViewById(R.id.bonus_count_text);

		bonusLayout = (RelativeLayout) popup.findViewById(R.id.bonus_layout);
		giftLayout = (RelativeLayout) popup.findViewById(R.id.gift_layout);
		footerLayout = (LinearLayout) popup.findViewById(R.id.footer_layout);

		hintText = (TextView) popup.findViewById(R.id.time_text);

		closeButton.setOnClickListener(new CloseClickListener(this));
		claimText.setOnClickListener(new ClaimClickListener(this));

		okText = (TextView) popup.findViewById(R.id.btn_ok);
		okText.setOnClickListener(new OkClickListener(this));

		footerLayout.setOnClickListener(new FooterClickListener(this));

	}

	/**
	 * Applies the result stored by onAwardClaimResult through ProfileStore; does nothing before a
	 * successful claim.
	 */
	final void applyProfile() {
		if (userProfile != null) {
			ProfileStore.apply(userProfile);
		}
	}
	
	
	/**
	 * Only for a logged-in user: the session is restarted first, then the login-success action is
	 * broadcast.
	 */
	final void reloadAfterLogin(){
		if(App.isLoggedIn()){
			restartSession();
			sendBroadcast(new Intent(BroadcastActions.ACTION_LOGIN_SUCCESS));
		}
	}

	/**
	 * The share view receives mainHandler; the PopupWindow wrapping it is created only once.
	 */
	private void initSharePopup() {
		SharePopupView sharePopupView = new SharePopupView(this, mainHandler);
		if (sharePopup == null) {
			sharePopup = new PopupWindow(sharePopupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}
	}
	
	/**
	 * Only for a logged-in user: posts DelayedCheckRunnable two seconds later on a new Handler.
	 */
	final void scheduleDelayedCheck() {
		if(App.isLoggedIn()){
			new Handler().postDelayed(new DelayedCheckRunnable(this), 2000);
		}
	}

	/**
	 * Centres the popup over the root layout; sharePopup is set by initSharePopup during
	 * onInitContent.
	 */
	final void showSharePopup() {
		sharePopup.showAtLocation(findViewById(R.id.root_layout), Gravity.CENTER, 0, 0);
	}

	/**
	 * Dismissing also clears App.pendingShare, so onAwardClaimResult will not reopen the popup for
	 * the same share.
	 */
	final void dismissSharePopup() {
		sharePopup.dismiss();
		App.pendingShare = null;
	}

	/**
	 * Stores false under the first-run key; selectTab calls this on a tab-4 visit only while the
	 * key still reads true.
	 */
	private void clearFirstRunFlag() {
		App.preferences.edit().putBoolean(getString(2131300014), false).commit();
	}

	/**
	 * Registers this activity on the left menu twice: as its general listener and as its
	 * item-click listener.
	 */
	private void initLeftMenu() {
		leftMenu = (MyLeftMenu) this.findViewById(R.id.left_menu);
		leftMenu.setListener(this);
		leftMenu.setLeftMenuClickListener(this);
	}

	/**
	 * Drag progress and drag end are reported to onDrag and afterDrag, which are empty here.
	 */
	private void initDragLayout() {
		dragLayout = (DragLayout) findViewById(R.id.dragLayout);
		dragLayout.setDragListener(this);
	}

	/**
	 * Runs in onResume, so the More tab badge reflects App.hasMyTabNotice as changed while the
	 * screen was hidden.
	 */
	private void updateTabState() {
		if (App.hasMyTabNotice) {
			tabMore.showBadge();
		} else {
			tabMore.hideBadge();
		}
	}

	@Override
	public void refresh() {
		if (leftMenu != null) {
			leftMenu.refresh();
		}
	}

	@Override
	public void onMessageChanged() {
		super.onMessageChanged();
		refreshMessageFragment();
	}

	@Override
	public void onCloseMenu() {
		closeDragLayout();
	}

	/**
	 * selectTab does not change which TabItemView looks selected, so the loop marks position 2 and
	 * clears the rest. A plaza fragment that reports it needs a reload is flagged and reloaded,
	 * and then the drag layout is opened.
	 */
	@Override
	public void showPlazaTab() {
		selectTab(2);
		for (int i = 0; i < tabItems.size(); i++) {
			if (2 == i) {
				((TabItemView) tabItems.get(i)).setItemSelected(true);
			} else {
				((TabItemView) tabItems.get(i)).setItemSelected(false);
			}

		}

		if (plazaFragment.needsReload()) {
			plazaFragment.setReload(true);
			plazaFragment.reload();
		}

		openDragLayout();
	}

	/**
	 * Besides the base behaviour, hides the plaza preview and clears the static preview list and
	 * info held on AppSettings.
	 */
	@Override
	public void clearPlazaPreview() {
		super.clearPlazaPreview();

		if (plazaFragment != null) {
			plazaFragment.setPreviewVisible(false);

			AppSettings.previewList = null;
			AppSettings.previewInfo = null;
		}
	}

	@Override
	public void onOpenMenu() {
		openDragLayout();
	}

	@Override
	public void onDrag(float percent) {
	}

	@Override
	public void afterDrag(int status) {
	}

	public void openDragLayout() {
		if (dragLayout != null) {
			dragLayout.open();
		}
	}

	public void closeDragLayout() {
		if (dragLayout != null) {
			dragLayout.close();
		}
	}

	/**
	 * from_register reads false when absent and is passed to the RegisterHelper. The update check
	 * runs only when App.downloadUrl equals that exact host string.
	 */
	private void readIntentExtras() {
		fromRegister = getIntent().getBooleanExtra("from_register", false);
		registerHelper = new RegisterHelper(MainActivity.this, fromRegister);

		Log.e("test", "test App.downloadurl=" + App.downloadUrl);
		if (App.downloadUrl != null && App.downloadUrl.equals("apk.360.cn")) {
			UpdateManager.checkUpdate(this);
		}
	}

	/**
	 * The last successful claim result, kept for applyProfile.
	 */
	AwardResult userProfile;

	/**
	 * Runs for every claim response. The loading indicator and reward popup are dismissed first,
	 * and the share popup opens if a share is pending. Code 0 stores the AwardResult and applies
	 * it; codes 101 to 105 each show a toast, with 104 and 105 sharing one message; any other code
	 * is silent.
	 */
	@Override
	public void onAwardClaimResult(NetResponse msg) {
		dismissLoading();
		
		if(infoPopup!=null){
			infoPopup.dismiss();
			
			if(App.pendingShare!=null){
				showSharePopup();
			}
		}

		if (msg.getCode() == 0) {
			userProfile = (AwardResult) msg.getData();
			applyProfile();
		} else {
			switch (msg.getCode()) {
			case 101:
				ToastManager.getInstance().showToast(getString(2131299894));
				break;
			case 102:
				ToastManager.getInstance().showToast(getString(2131299756));
				break;
			case 103:
				ToastManager.getInstance().showToast(getString(2131299754));
				break;
			case 104:
			case 105:
				ToastManager.getInstance().showToast(getString(2131299753));
				break;
			}
		}
	}

	@Override
	public void onMoreInfoResult(NetResponse msg) {
		super.onMoreInfoResult(msg);
		if (moreFragment != null) {
			moreFragment.handleResponse(msg);
		}
	}

	@Override
	public void onMoreUpdate(NetResponse msg) {
		super.onMoreUpdate(msg);
		if (moreFragment != null) {
			moreFragment.handleResponse(msg);
		}
	}

	@Override
	public void onShowMeachTab(NetResponse msg) {
		super.onShowMeachTab(msg);
		selectTab(3);
		for (int i = 0; i < tabItems.size(); i++) {
			if (3 == i) {
				((TabItemView) tabItems.get(i)).setItemSelected(true);
			} else {
				((TabItemView) tabItems.get(i)).setItemSelected(false);
			}
		}
		if (meachFragment != null) {
			meachFragment.handleExtra(msg.getExtra());
		}
	}

	/**
	 * Routes the response by the static currentTab; with -1 or any value outside 0 to 4 it reaches
	 * no fragment.
	 */
	@Override
	public void onCurrentTabResult(NetResponse msg) {
		super.onCurrentTabResult(msg);
		switch (currentTab) {
		case 0:
			discoverFragment.handleResponse(msg);
			break;
		case 1:
			messageFragment.handleResponse(msg);
			break;
		case 2:
			plazaFragment.handleResponse(msg);
			break;
		case 3:
			meachFragment.handleResponse(msg);
			break;
		case 4:
			moreFragment.handleResponse(msg);
			break;
		}
	}

	@Override
	public void onPlazaResult(NetResponse msg) {
		super.onPlazaResult(msg);
		if (plazaFragment != null) {
			plazaFragment.handleResponse(msg);
		}
	}

	@Override
	public void onRewardCountChanged(NetResponse msg) {
		super.onRewardCountChanged(msg);
		requestRewardCounts();
	}

	@Override
	public void onPlazaItemResult(NetResponse msg) {
		super.onPlazaItemResult(msg);
		// The payload is cast to PlazaItem, and its key and value are passed to the discover
		// fragment.
		PlazaItem plaza = (PlazaItem) msg.getData();
		if (discoverFragment != null) {
			discoverFragment.updateItem(plaza.getKey(), plaza.getValue());
		}
	}

	@Override
	public void onDiscoverUpdate(NetResponse msg) {
		super.onDiscoverUpdate(msg);
		if (discoverFragment != null) {
			discoverFragment.handleResponse(msg);
		}
	}

	@Override
	public void onDiscoverResult(NetResponse msg) {
		super.onDiscoverResult(msg);
		if (discoverFragment != null) {
			discoverFragment.handleResponse(msg);
		}
	}

	/**
	 * The argument is ignored, which is why onStart can pass null.
	 */
	@Override
	public void onFindRefresh(NetResponse msg) {
		if (discoverFragment != null) {
			discoverFragment.refresh();
		}
	}

	@Override
	public void onMeachResult(NetResponse msg) {
		super.onMeachResult(msg);
		if (meachFragment != null) {
			meachFragment.handleResponse(msg);
		}
	}

	@Override
	public void onShowMyTab(NetResponse msg) {
		super.onShowMyTab(msg);
		// Tab 4 is highlighted by hand because selectTab leaves TabItemView selection untouched.
		selectTab(4);
		
		for (int i = 0; i < tabItems.size(); i++) {
			if (4 == i) {
				((TabItemView) tabItems.get(i)).setItemSelected(true);
			} else {
				((TabItemView) tabItems.get(i)).setItemSelected(false);
			}
		}
	}

	@Override
	public void onDownloadLinkResult(NetResponse msg) {
		// Only a success code with non-empty text opens the dialog, and that text becomes the
		// dialog body.
		if (msg.getCode() == 0) {
			String downloadlink = msg.getText();
			if (!TextUtils.isEmpty(downloadlink)) {
				fileNameOf(downloadlink);
			}
		}
	}

	/**
	 * Builds a two-button confirm dialog showing the given text; the confirm and cancel listeners
	 * both receive this activity.
	 */
	private void fileNameOf(final String downloadlink) {
		ConfirmDialog dialog = ConfirmDialog.create(MainActivity.this, false);
		dialog.setOnConfirmListener(new DialogConfirmListener(MainActivity.this));
		dialog.setOnCancelListener(new DialogCancelListener(MainActivity.this));
		dialog.setConfirmBackground(2130838518);
		dialog.setTopIcon(2130838515);
		dialog.setCancelTextColor("#8a8a8a");
		dialog.setConfirmTextColor("#ffffff");
		dialog.setContent(downloadlink);
		dialog.setTitle(getString(2131296308));
		dialog.setCancelText(getString(2131300290));
		dialog.setConfirmText(getString(2131300289));
		dialog.show();
	}

	@Override
	protected void onInitContent(View contentView) {
		super.onInitContent(contentView);

		// InitTask starts asynchronously before the layout is set. setContentLayout has to come
		// before initDragLayout, which looks up the DragLayout inside that content.
		new InitTask(MainActivity.this).execute(new Void[0]);

		App.registerActivity(this, this.getClass().getSimpleName());

		setContentLayout(2130903327);

		setTitleBarVisible(false);

		initDragLayout();
		initPopupView();
		initSharePopup();

	}

	@Override
	public void initViews() {
		// Posting defers DelayHandler's work to a later pass of the message loop instead of
		// running it inside the caller.
		mainHandler.post(new DelayHandler(MainActivity.this));
	}

	boolean isFirstLoad = true;

	/**
	 * Takes the shared App.locationClient and starts it unless location is disabled; otherwise
	 * locationClient stays null and registerActions does nothing.
	 */
	public void applyConfig() {
		if (!App.locationState.isDisabled()) {
			locationClient = App.locationClient;
			registerActions();
		}

	}

	public void registerActions() {
		// Options are set and start is called only while the client is not already started, so
		// repeated calls do not restart it.
		if (locationClient != null && !locationClient.isStarted()) {
			configureLocationOption();
			locationClient.start();
		}
	}

	final Boolean checkRequestState() {
		// Returns RequestState's check of its own current value.
		return RequestState.instance.check(RequestState.instance.current());
	}

	/**
	 * Position 2 posts the load-progress runnable even when it is already current. A new position
	 * disables the plaza long-press, records currentTab, re-fetches every fragment into a fresh
	 * transaction and hides them all, creating the plaza fragment if it is missing. Each case then
	 * bumps a per-tab visit counter and shows or adds its fragment; every case except 2 commits at
	 * once. It finishes with the afterTabSwitch hook and loadRewardData.
	 */
	private void selectTab(int position) {
		if (position == 2) {
			mainHandler.post(loadProgressRunnable);
		}

		if (currentTab == position) {
			// The same tab selected again: only the log line runs, and nothing is rebuilt.
			Logger.log("页卡一致");
		} else {

			updateToggleBackground(false);

			tabPlaza.setOnLongClickListener(null);
			currentTab = position;
			Logger.log("页卡切换到" + currentTab);
			// Has to come before the hides: it restores the fragment references from the
			// FragmentManager and opens the transaction that this method or runLoadProgress
			// commits.
			bindFragments();
			if (discoverFragment != null) {
				fragmentTransaction.hide(discoverFragment);
			}

			if (messageFragment != null) {
				fragmentTransaction.hide(messageFragment);
			}

			if (plazaFragment != null) {
				fragmentTransaction.hide(plazaFragment);

				plazaFragment.setActive(false);
			} else {
				// Creating it here adds the plaza fragment in this same transaction even when
				// another tab is being shown.
				ensurePlazaFragment();
			}

			if (meachFragment != null) {
				fragmentTransaction.hide(meachFragment);
			}

			if (moreFragment != null) {
				fragmentTransaction.hide(moreFragment);
			}

			switch (position) {
			case 0:
				// Visit counter: reads the stored count (0 if absent), adds one and commits; for
				// example, a stored 4 becomes 5.
				App.preferences.edit().putInt("class_find", App.preferences.getInt("class_find", 0) + 1).commit();
				Logger.log("打点" + App.preferences.getInt("class_find", 0));
				App.isBrowsingTab = true;
				showDiscoverFragment();
				requestRewardCounts();
				fragmentTransaction.commitAllowingStateLoss();
				break;
			case 1:
				App.preferences.edit().putInt("class_message", App.preferences.getInt("class_message", 0) + 1).commit();
				App.isBrowsingTab = false;
				showMessageFragment();
				fragmentTransaction.commitAllowingStateLoss();
				break;
			// No show and no commit here: runLoadProgress finishes the transaction once the wheel
			// completes.
			case 2:
				App.preferences.edit().putInt("class_plaza", App.preferences.getInt("class_plaza", 0) + 1).commit();
				App.isBrowsingTab = true;
				break;
			case 3:
				App.preferences.edit().putInt("class_list", App.preferences.getInt("class_list", 0) + 1).commit();
				App.isBrowsingTab = true;
				showMeachFragment();
				requestRewardCounts();
				fragmentTransaction.commitAllowingStateLoss();
				break;
			case 4:
				App.preferences.edit().putInt("class_my", App.preferences.getInt("class_my", 0) + 1).commit();
				App.isBrowsingTab = false;
				// The notice is cleared only while the service instance exists.
				if (TalreraService.instance != null) {
					TalreraService.instance.updateNotice((String) null);
				}
				showMoreFragment();
				requestRewardCounts();

				// The first-run key defaults to true, so the first visit clears it and later
				// visits skip the write.
				if (App.preferences.getBoolean(getString(2131300014), true))
					clearFirstRunFlag();
				fragmentTransaction.commitAllowingStateLoss();
				break;
			default:
				break;
			}
			afterTabSwitch();

			loadRewardData();
		}
	}

	/**
	 * Same setup as the creation path of showPlazaFragment, but only when none exists, and without
	 * showing it or re-applying the switch mode.
	 */
	private void ensurePlazaFragment() {
		if (plazaFragment == null) {
			Logger.log("plazaFragment  new");
			plazaFragment = new AppSettings();
			AppSettings.loadState = 0;
			plazaFragment.setCallback(this);
			fragmentTransaction.add(R.id.content, plazaFragment, "plaza");
		}
	}

	// Marks which of the three shown days is the current one; lastSpecial is the last of the three.
	private void updateDayStatus(int currentDay, int lastSpecial) {
		// For the window 4-6 (lastSpecial 6): day 4 highlights the first column with no checks,
		// day 5 checks the first and highlights the second, and day 6 checks the first two and
		// highlights the third. A day outside the window leaves every icon as it was.
		if (currentDay == lastSpecial - 2) {
			dayIcon1.setImageResource(2130838433);
			dayIcon2.setImageResource(2130838432);
			dayIcon3.setImageResource(2130838432);
			showView(rewardIcon1);
			hideView(rewardIcon2);
			hideView(rewardIcon3);
			hideView(checkIcon1);
			hideView(checkIcon2);
			hideView(checkIcon3);
			setRankIconRes(rewardLayout1, 2130838424);
			setRankIconRes(rewardLayout2, 2130838422);
			setRankIconRes(rewardLayout3, 2130838422);
		} else if (currentDay == lastSpecial - 1) {
			dayIcon1.setImageResource(2130838434);
			dayIcon2.setImageResource(2130838433);
			dayIcon3.setImageResource(2130838432);
			hideView(rewardIcon1);
			showView(rewardIcon2);
			hideView(rewardIcon3);
			showView(checkIcon1);
			hideView(checkIcon2);
			hideView(checkIcon3);
			setRankIconRes(rewardLayout1, 2130838423);
			setRankIconRes(rewardLayout2, 2130838424);
			setRankIconRes(rewardLayout3, 2130838422);
		} else if (currentDay == lastSpecial) {
			dayIcon1.setImageResource(2130838434);
			dayIcon2.setImageResource(2130838434);
			dayIcon3.setImageResource(2130838433);
			hideView(rewardIcon1);
			hideView(rewardIcon2);
			showView(rewardIcon3);
			showView(checkIcon1);
			showView(checkIcon2);
			hideView(checkIcon3);
			setRankIconRes(rewardLayout1, 2130838423);
			setRankIconRes(rewardLayout2, 2130838423);
			setRankIconRes(rewardLayout3, 2130838424);
		}
	}

	/**
	 * Fills the three columns for the window ending at day i. Column k (1 to 3) uses base +
	 * step*(i-4+k), clamped separately against the gift and gold maximums. For i = 9 with gift
	 * base 10, step 5 and max 40: 10+5*6=40 stays x40, 10+5*7=45 becomes x40, and the third column
	 * is capped too. Labels read days i-2, i-1 and i.
	 */
	private void updateRewardRange(int i) {
		if ((App.dailyAward.getGiftBase() + App.dailyAward.getGiftStep() * (i - 3)) <= App.dailyAward.getGiftMax()) {
			setRewardText(rewardText1, "x" + (App.dailyAward.getGiftBase() + App.dailyAward.getGiftStep() * (i - 3)));
		} else {
			setRewardText(rewardText1, "x" + App.dailyAward.getGiftMax());
		}

		if ((App.dailyAward.getGiftBase() + App.dailyAward.getGiftStep() * (i - 2)) <= App.dailyAward.getGiftMax()) {
			setRewardText(rewardText2, "x" + (App.dailyAward.getGiftBase() + App.dailyAward.getGiftStep() * (i - 2)));
		} else {
			setRewardText(rewardText2, "x" + App.dailyAward.getGiftMax());
		}

		if ((App.dailyAward.getGiftBase() + App.dailyAward.getGiftStep() * (i - 1)) <= App.dailyAward.getGiftMax()) {
			setRewardText(rewardText3, "x" + (App.dailyAward.getGiftBase() + App.dailyAward.getGiftStep() * (i - 1)));
		} else {
			setRewardText(rewardText3, "x" + App.dailyAward.getGiftMax());
		}

		if ((App.dailyAward.getGoldBase() + App.dailyAward.getGoldStep() * (i - 3)) <= App.dailyAward.getGoldMax()) {
			setRewardText(rewardText4, "x" + (App.dailyAward.getGoldBase() + App.dailyAward.getGoldStep() * (i - 3)));
		} else {
			setRewardText(rewardText4, "x" + App.dailyAward.getGoldMax());
		}

		if ((App.dailyAward.getGoldBase() + App.dailyAward.getGoldStep() * (i - 2)) <= App.dailyAward.getGoldMax()) {
			setRewardText(rewardText5, "x" + (App.dailyAward.getGoldBase() + App.dailyAward.getGoldStep() * (i - 2)));
		} else {
			setRewardText(rewardText5, "x" + App.dailyAward.getGoldMax());
		}

		if ((App.dailyAward.getGoldBase() + App.dailyAward.getGoldStep() * (i - 1)) <= App.dailyAward.getGoldMax()) {
			setRewardText(rewardText6, "x" + (App.dailyAward.getGoldBase() + App.dailyAward.getGoldStep() * (i - 1)));
		} else {
			setRewardText(rewardText6, "x" + App.dailyAward.getGoldMax());
		}

		setRewardText(dayLabel1, String.format(getString(2131299351), i - 2));
		setRewardText(dayLabel2, String.format(getString(2131299351), i - 1));
		setRewardText(dayLabel3, String.format(getString(2131299351), i));
	}

	/**
	 * Zeroed by requestRewardCounts before each count request.
	 */
	int requestState = 0;

	/**
	 * Empty hook, called at the end of every real tab change.
	 */
	public void afterTabSwitch() {
	}

	// Plaza tab icon depends on the switch state; "gray" selects the alternate variant.
	private void updateToggleBackground(boolean gray) {
		// Four images: switch on or off, each in a plain and an alternate variant.
		// runSwitchProgress and runLoadProgress pass true, selectTab passes false.
		if (isSwitchOn) {
			if (gray) {
				toggleButton.setBackgroundResource(2130838821);
			} else {
				toggleButton.setBackgroundResource(2130838818);
			}
		} else {
			if (gray) {
				toggleButton.setBackgroundResource(2130838822);
			} else {
				toggleButton.setBackgroundResource(2130838817);
			}
		}
	}

	/**
	 * Listens for logout and main-refresh broadcasts; onDestroy unregisters the same receiver.
	 */
	private void registerMessageReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.ACTION_LOGOUT);
		filter.addAction(BroadcastActions.ACTION_REFRESH_MAIN);
		registerReceiver(messageReceiver, filter);
	}

	private BroadcastReceiver messageReceiver = new MessageReceiver(this);

	/**
	 * Order matters. isSwitchOn has to be loaded before initViews8 calls selectTab(0), which draws
	 * the toggle from it. onInitContent sets the content that initViews8 and initLeftMenu look up
	 * views in. The receiver is registered last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		readIntentExtras();

		isSwitchOn = App.settings.isPlazaMode(App.myself.getUserId());

		Logger.log("onCreate");
		applyConfig();

		sendStatusBroadcast();
		onInitContent(null);
		initViews8();
		initLeftMenu();

		setSlideEnabled(false);
		
		registerMessageReceiver();
	}

	/**
	 * Looks up all five fragments by the tags the show methods add them under, so after the system
	 * recreates fragments the fields point at the live instances. It then begins the new
	 * transaction that selectTab or runLoadProgress commits.
	 */
	private void bindFragments() {
		FragmentManager fm = getSupportFragmentManager();
		discoverFragment = (DiscoverFragment) fm.findFragmentByTag("faxian");
		messageFragment = (MessageFragment) fm.findFragmentByTag("message");
		plazaFragment = (AppSettings) fm.findFragmentByTag("plaza");
		meachFragment = (MeachFragment) fm.findFragmentByTag("meach");
		moreFragment = (MoreFragment) fm.findFragmentByTag("more");
		fragmentTransaction = fm.beginTransaction();
	}

	/**
	 * toggleButton and tabContainer have to be bound before initTabs and selectTab(0) use them.
	 * Tab 0 is then highlighted by hand, since selectTab does not touch tab highlighting.
	 */
	private void initViews8() {
		headerLayout = (RelativeLayout) findViewById(R.id.header_layout);
		tabContainer = (LinearLayout) findViewById(R.id.tab_container);
		progressWheel = (ProgressWheel) findViewById(R.id.pw_progress_wheel);
		toggleButton = (ImageView) findViewById(R.id.toggle_btn);

		initTabs();
		selectTab(0);
		((TabItemView) tabItems.get(0)).setItemSelected(true);

		contentLayout = (RelativeLayout) findViewById(2131167628);
		actionButton = (ImageView) findViewById(R.id.show_panel_btn);

		actionButton.setOnClickListener(new ShowClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the static currentTab so that a later instance's selectTab(0) is not treated as a
		// repeat.
		currentTab = -1;
		destroyFragments();
		unregisterReceiver(messageReceiver);
	}

	private void destroyFragments() {
		if (discoverFragment != null) {
			discoverFragment.release();
		}

		if (messageFragment != null) {
			messageFragment.release();
		}

		if (plazaFragment != null) {
			plazaFragment.release();
		}

		if (meachFragment != null) {
			meachFragment.release();
		}

		if (moreFragment != null) {
			moreFragment.release();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		updateTabState();
		loadRewardData();
	}

	@Override
	public void onPageShow() {
		super.onPageShow();
		// Replaces any queued message 4 with one due two seconds later, so repeated page shows
		// never stack several up.
		if (App.dailyAward != null) {
			mainHandler.removeMessages(4);
			mainHandler.sendEmptyMessageDelayed(4, 2000);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Re-runs what onStop paused or cancelled: list refreshes, reward counts, the award
		// message, popup auto-close and the shake listener.
		onFindRefresh(null);

		requestRewardCounts();

		if (messageFragment != null) {
			messageFragment.refreshList();
		}

		if (App.dailyAward != null) {
			mainHandler.removeMessages(4);
			mainHandler.sendEmptyMessageDelayed(4, 2000);
		}

		if (infoPopup!=null && infoPopup.isShowing()) {			
			popupHandler.sendEmptyMessageDelayed(0, delayMillis2);
		}
		
		registerShakeSensor();
	}
	
	private void registerShakeSensor(){
		// Looks up the accelerometer on each start and registers at UI rate; onStop unregisters by
		// listener, which covers this sensor.
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		sensorManager.registerListener(shakeListener, sensor, SensorManager.SENSOR_DELAY_UI);
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		// Cancels a pending auto-close and stops accelerometer updates while the screen is hidden;
		// sensorManager stays unset until onStart runs.
		popupHandler.removeMessages(0);
		
		if(sensorManager!=null){
			sensorManager.unregisterListener(shakeListener);
		}
	}
	
	/**
	 * A separate handler whose message 0 is the popup auto-close, scheduled by updateRewardPanel
	 * and onStart.
	 */
	Handler popupHandler = new PopupHandler(this);

	Runnable dragProgressRunnable = new ProgressRunnable(this);

	private Runnable loadProgressRunnable = new LoadRunnable(this);

	/**
	 * Shared by runSwitchProgress and runLoadProgress, and both count up from it.
	 */
	private int progressValue = 0;

	public final int requestCodeTwo = 114;

	long lastPressTime = 0;

	public final int requestCodeThree = 19;

	int counter = 0;

	MainActivityCallback activityCallback = new MainActivityCallbackImpl(this);

	@Override
	public void onPageStop() {
		super.onPageStop();
	}

	/**
	 * Maps left-menu views to target screens. Both wallet ids open the same screen; an id with no
	 * case leaves intent null, so nothing starts.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.slide_header_layout:
			intent = new Intent(MainActivity.this, NewPersonInfo.class);
			break;
		case R.id.slide_show_btn:
			intent = new Intent(MainActivity.this, ShowZoneMainTempActivity.class);
			break;
		case 2131167512:
			intent = new Intent(MainActivity.this, MyWallet.class);
			break;
		case 2131167538:
			intent = new Intent(MainActivity.this, MyWallet.class);
			break;
		case R.id.slide_my_organization:
			// A member of a joined organisation goes straight to its detail page with the
			// organisation id; everyone else lands on the organisation list.
			if (TalreraService.account.organization != null && TalreraService.account.organization.isJoined()) {
				intent = new Intent(MainActivity.this, OrganizationDetailActivity.class);
				intent.putExtra("id", TalreraService.account.organization.getId());
			} else {
				intent = new Intent(MainActivity.this, OrganizationActivity.class);
			}
			break;
		case R.id.slide_news_btn:
			intent = new Intent(MainActivity.this, OrganizationActivity.class);
			break;
		case R.id.slide_my_medal:
			intent = new Intent(MainActivity.this, MedalActivity.class);
			intent.putExtra("user", App.myself);
			break;
		case R.id.slide_my_hall_of_fame:
			intent = new Intent(MainActivity.this, LiTangActivity.class);
			break;
		case R.id.slide_invite_btn:
			intent = new Intent(MainActivity.this, HallOfFameActivity.class);
			break;
		}

		if (intent != null) {
			startMyActivity(intent);
		}
	}

	/**
	 * Set on the plaza tab by runLoadProgress and removed by selectTab.
	 */
	private View.OnLongClickListener longClickListener = new LongClickListener(this);

	@Override
	public void onTitleBarAction() {

	}

	private SensorManager sensorManager;
	private Sensor sensor;

	/**
	 * Registered in onStart and unregistered in onStop.
	 */
	private SensorEventListener shakeListener = new ShakeListener(this);

}
