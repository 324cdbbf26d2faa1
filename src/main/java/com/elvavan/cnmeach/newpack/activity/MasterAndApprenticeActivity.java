/*
 * Shows the current user's master/apprentice game page: a profile header, either a master or an
 * apprentice stats panel, and rows of up to five apprentice, friend and mate avatars, all read
 * from the global App.apprenticeInfo and App.currentUser. On each resume, if online, it shows
 * loading, sets refreshPending and broadcasts a load request. UpdateReceiver, registered in
 * onCreate and unregistered in finish or cleanUp, routes the three reply actions to
 * handleDataResult, handleActionResult and handleImageResult. handleImageResult fills the whole
 * page, clears refreshPending and reveals the content panel that initViews hid. Dialog callbacks
 * and the receiver hold the activity only through weak references.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.titlebar.TitleBarMode;
import com.elvavan.cnmeach.newpack.share.ShareHelper;
import com.elvavan.cnmeach.newpack.util.BlogLauncher;
import com.elvavan.cnmeach.newpack.view.BitmapRecycler;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.newpack.view.dialog.CustomConfirmDialog;
import com.elvavan.cnmeach.util.Analytics;
import com.elvavan.cnmeach.util.ConfirmDialog;
import com.elvavan.cnmeach.util.DrawableUtil;
import com.elvavan.cnmeach.util.StringUtils;
import net.dalrira.BroadcastActions;
import net.dalrira.UserInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class MasterAndApprenticeActivity extends TitleBarActivity {

	/**
	 * Built at field initialisation with a weak reference to this activity. It is registered in
	 * applyConfig and unregistered by both cleanUp and finish.
	 */
	private BroadcastReceiver updateReceiver = new UpdateReceiver(this);

	/**
	 * True from the load broadcast in refreshOnResume until handleImageResult binds a non-null
	 * result. While it is true, handleActionResult ignores state changes, so a partial rebind
	 * cannot run ahead of the full load.
	 */
	private boolean refreshPending = false;

	/**
	 * 内容容器
	 */
	private View contentPanel;

	/**
	 * 提醒栏
	 */
	private View noticeView;

	/**
	 * 提醒条数
	 */
	private TextView noticeCountText;

	/**
	 * Hint line above the apprentice stats. showApprenticeStats sets its text and showMasterStats
	 * hides it.
	 */
	private TextView infoText;
	/**
	 * The two icons in this panel both open the blog launcher through clickListener.
	 */
	private View actionsPanel;
	private ImageView leftActionIcon;
	private ImageView rightActionIcon;
	/**
	 * 用户信息
	 */
	private NetworkedCacheableImageView avatarImage;
	private TextView nameText;
	private TextView statusText;
	/**
	 * 徒弟状态栏容器
	 */
	private View apprenticeStatsPanel;

	/**
	 * Count, total and bar for the first of the three apprentice rows. Each bar's max is that
	 * row's total.
	 */
	private TextView firstCountText;
	private TextView firstTotalText;

	private ProgressBar firstProgress;

	private TextView secondCountText;
	private TextView secondTotalText;

	private ProgressBar secondProgress;

	private TextView thirdCountText;
	private TextView thirdTotalText;

	private ProgressBar thirdProgress;

	/**
	 * 师父状态栏容器
	 */
	private View masterStatsPanel;

	/**
	 * Master panel views, filled by showMasterStats. levelBadge also gets its crown background
	 * from updateLevelBadge.
	 */
	private TextView levelBadge;
	private TextView rankText;
	private ProgressBar levelProgress;
	private TextView countText;
	private TextView valueText;
	private TextView scoreText;

	/**
	 * 好友头像
	 */
	private NetworkedCacheableImageView friendAvatar1, friendAvatar2,
			friendAvatar3, friendAvatar4, friendAvatar5;

	/**
	 * 徒弟头像
	 */
	private NetworkedCacheableImageView apprenticeAvatar1,
			apprenticeAvatar2, apprenticeAvatar3, apprenticeAvatar4,
			apprenticeAvatar5;
	/**
	 * 配偶头像
	 */
	private NetworkedCacheableImageView mateAvatar1, mateAvatar2,
			mateAvatar3, mateAvatar4, mateAvatar5;

	private View avatarContainer;

	/**
	 * Loads the page background into the inherited backgroundDrawable. onCreate calls this before
	 * initViews, which applies the drawable to container_background.
	 */
	@Override
	public void onPrepareResources() {
		super.onPrepareResources();

		// If this ran after initViews, the container would be given a null or stale drawable.
		backgroundDrawable =  DrawableUtil.getDrawable(R.drawable.bg_mate_apprentice);
	}

	@Override
	public void releaseBackground() {
		// Runs the base release first, then recycles this page's background bitmap. onDestroy
		// calls it before super.onDestroy.
		super.releaseBackground();
		
		BitmapRecycler.recycle(backgroundDrawable);
	}
	
	@Override
	public void cleanUp() {
		super.cleanUp();

		// cleanUp and finish both unregister. The second call finds the receiver already removed,
		// which Android reports with an IllegalArgumentException, so the exception is caught and
		// only printed.
		try {
			unregisterReceiver(updateReceiver);
		} catch (Exception ignord) {
			ignord.printStackTrace();
		}
	}
	
	
	@Override
	public void finish() {
		try {
			// Unregistering before super.finish stops broadcasts from reaching a finishing page.
			unregisterReceiver(updateReceiver);
		} catch (Exception ignord) {
			ignord.printStackTrace();
		}
		super.finish();
	}
	
	/**
	 * Shared by the notice bar and the two action icons, which initViews attaches. Any other id
	 * falls to the empty default.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.noticeview:

				// Tapping the notice bar opens the list of pending apprentice applications.
				Intent applyIntent = new Intent(MasterAndApprenticeActivity.this,
						ApprenticeApplyActivity.class);

				launchActivity(applyIntent);

				break;
			case R.id.left_icon:
			case R.id.middle_icon:

				// Both action icons give the same result.
				BlogLauncher.getInstance().open(MasterAndApprenticeActivity.this, 10);

				break;
			default:
				break;
			}
		}
	};

	/**
	 * A positive count formats the notice string. For example, 3 fills notice_apprentice_count
	 * with 3, shows the bar and puts a badge on the back button. Zero or a negative count hides
	 * the bar and shows the back button without a badge. onResume calls this with the stored count
	 * and handleDataResult with the broadcast one.
	 */
	private void updateNoticeCount(int count) {
		if (count > 0) {
			String text = String.format(
					getString(R.string.notice_apprentice_count), count);
			noticeCountText.setText(text);
			noticeView.setVisibility(View.VISIBLE);
			showBadge(R.id.back);
		} else {
			noticeView.setVisibility(View.GONE);
			showViewById(R.id.back);
		}
	}

	/**
	 * A null or empty name shows the default male avatar. Otherwise the image is loaded from
	 * App.getFileUrl(name) with this page's tag.
	 */
	private void loadAvatar(String name, NetworkedCacheableImageView imageview) {

		if (TextUtils.isEmpty(name)) {
			imageview.setImageResource(R.drawable.default_avatar_male);
		} else {
			imageview.loadImage(App.getFileUrl(name),
					false, 10.0F, "MasterAndApprenticeActivity");
		}
	}

	/**
	 * Only apprentce_view and the two dividers get this listener in initAvatarViews. The
	 * apprentice row opens the apprentice list. The five apprentice avatar ids and both dividers
	 * open the mates screen.
	 */
	private View.OnClickListener avatarClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.apprentce_view:
				openApprenticeList();
				break;
			case R.id.avatar_one:
			case R.id.avatar_two:
			case R.id.avatar_three:
			case R.id.avatar_four:
			case R.id.avatar_five:
			case R.id.divider_one:
			case R.id.divider_two:
				openMyMates();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Needs App.apprenticeInfo to be non-null. It sends a fresh UserInfo carrying only that user
	 * id as the "user" extra, with isViewMyMates set to true, and starts it through openActivity,
	 * not launchActivity.
	 */
	final void openMyMates() {
		UserInfo fakeFriend = new UserInfo();

		fakeFriend.setUserId(App.apprenticeInfo.getUserId());

		Intent allMates = new Intent(this, UserApprenticeActivity.class);

		allMates.putExtra("isViewMyMates", true);
		allMates.putExtra("user", fakeFriend);
		openActivity(allMates);

		Analytics.onEvent(this, "CLICK_MY_MATES", null, null);
	}

	/**
	 * Logs the analytics event before starting the list screen.
	 */
	final void openApprenticeList() {
		Analytics.onEvent(this, "SELECT_STUTEND", null, null);

		Intent apprintceList = new Intent(
				MasterAndApprenticeActivity.this,
				MyApprenticesActivity.class);
		launchActivity(apprintceList);

	}

	final void viewMyApprentices() {
		Intent intent = new Intent(this, MyApprenticesActivity.class);
		// Same target as openApprenticeList, but with the viewMyApprentice extra set to false.
		intent.putExtra("viewMyApprentice", false);

		launchActivity(intent);
	}

	/**
	 * VIP users get the VIP background, a dark text colour, and valueText is made visible. Non-VIP
	 * users get the level background and a light text colour, and valueText keeps whatever
	 * visibility it already had.
	 */
	private void updateLevelBadge() {
		if (App.apprenticeInfo.isVip()) {
			rankText.setBackgroundResource(R.drawable.group_vivip_bg);
			showView(valueText);
			rankText.setTextColor(Color.parseColor("#935f1d"));
		} else {
			rankText.setBackgroundResource(R.drawable.group_level_bg);
			rankText.setTextColor(Color.parseColor("#f7e8c0"));
		}

		// Crown level 4 picks crown2. Levels 5 and 6 pick fixed resource ids. Any other level,
		// including 1 to 3, keeps crown1.
		int badgeres = R.drawable.level_crown1;

		switch (App.apprenticeInfo.getCrownLevel()) {
		case 4:
			badgeres = R.drawable.level_crown2;
			break;
		case 5:
			badgeres = 2130837598;
			break;
		case 6:
			badgeres = 2130837599;
			break;
		}
		levelBadge.setBackgroundResource(badgeres);
	}

	/**
	 * Must run after inflateCustomView in onCreate, because every lookup here needs the inflated
	 * layout.
	 */
	private void initViews() {
		setViewBackground(R.id.container_background, backgroundDrawable);

		avatarContainer = findViewById(R.id.avatar_container);
		avatarImage = (NetworkedCacheableImageView) findViewById(R.id.avatar);
		nameText = (TextView) findViewById(R.id.name);
		statusText = (TextView) findViewById(R.id.status);
		contentPanel = findViewById(R.id.content_panel);

		infoText = (TextView) findViewById(R.id.content_info);

		masterStatsPanel = findViewById(R.id.master_stats_panel);
		
		levelBadge = (TextView) findViewById(R.id.common_user_coin_level_num);
		rankText = (TextView) findViewById(R.id.common_user_level);
		countText = (TextView) findViewById(R.id.common_user_rating_count);
		scoreText = (TextView) findViewById(R.id.common_user_coin_num);
		valueText = (TextView) findViewById(R.id.common_user_rating);
		levelProgress = (ProgressBar) findViewById(R.id.common_user_rating_progrees);

		apprenticeStatsPanel = findViewById(R.id.apprentice_stats_panel);

		firstCountText = (TextView) findViewById(R.id.first_year_count);
		firstTotalText = (TextView) findViewById(R.id.first_year_total);

		secondCountText = (TextView) findViewById(R.id.second_year_count);
		secondTotalText = (TextView) findViewById(R.id.second_year_total);

		thirdCountText = (TextView) findViewById(R.id.third_year_count);
		thirdTotalText = (TextView) findViewById(R.id.third_year_total);

		firstProgress = (ProgressBar) findViewById(R.id.first_year_progress);

		secondProgress = (ProgressBar) findViewById(R.id.second_year_progress);

		thirdProgress = (ProgressBar) findViewById(R.id.third_year_progress);

		actionsPanel = findViewById(R.id.action_panel);
		leftActionIcon = (ImageView) findViewById(R.id.left_icon);
		rightActionIcon = (ImageView) findViewById(R.id.middle_icon);

		noticeView = findViewById(R.id.noticeview);

		noticeCountText = (TextView) findViewById(R.id.apprentice_count);

		noticeView.setOnClickListener(clickListener);

		leftActionIcon.setOnClickListener(clickListener);
		rightActionIcon.setOnClickListener(clickListener);

		// The content stays hidden until handleImageResult has data to show, so empty views never
		// appear.
		contentPanel.setVisibility(View.GONE);
		
		initAvatarViews();
	}

	/**
	 * Listens for the apply count, state change and info loaded actions. UpdateReceiver.onReceive
	 * handles each one.
	 */
	private void applyConfig() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BroadcastActions.ACTION_APPRENTICE_STATE_CHANGED);
		intentFilter.addAction(BroadcastActions.ACTION_APPRENTICE_APPLY_COUNT);
		intentFilter.addAction(BroadcastActions.ACTION_APPRENTICE_INFO_LOADED);

		registerReceiver(updateReceiver, intentFilter);
	}

	private void registerActions() {
	}

	/**
	 * Offline, nothing is requested and loading is not shown. The content panel then stays as it
	 * was, hidden on first open.
	 */
	private void refreshOnResume() {
		if (App.isOnline()) {
			showLoading();

			refreshPending = true;

			// The reply comes back as ACTION_APPRENTICE_INFO_LOADED and is routed to
			// handleImageResult.
			sendBroadcast(new Intent(BroadcastActions.ACTION_LOAD_APPRENTICE_INFO));
		}
	}

	/**
	 * Loading is hidden even when App.apprenticeInfo is null. In that case refreshPending stays
	 * true and the content stays hidden, so state-change broadcasts are ignored until a later load
	 * succeeds.
	 */
	private void handleImageResult(Intent intent) {
		hideLoading();
		if (App.apprenticeInfo != null) {

			bindUserInfo();

			// A status that is neither master nor apprentice shows no stats panel change, and both
			// panels keep their earlier visibility.
			if (App.apprenticeInfo.getStatus().isMaster()) {
				showMasterStats();
			} else if (App.apprenticeInfo.getStatus().isApprentice()) {
				showApprenticeStats();
			}

			showApprenticeAvatars();
			showFriendAvatars();
			showMateAvatars();

			
			refreshPending = false;

			contentPanel.setVisibility(View.VISIBLE);

			// Dialog code 4 uses the graduation button text, and its confirm falls into
			// handleActionResult.
			if (intent.getBooleanExtra("graduateNotice", false)) {
				showConfirmDialog(4,
						getString(R.string.notify_i_graduate_game));
			}
		}
	}

	private void handleDataResult(Intent intent) {
		// A missing count extra defaults to 0, which hides the notice bar.
		int count = intent.getIntExtra("count", 0);

		updateNoticeCount(count);
	}

	/**
	 * The intent is never read, so the dialog callbacks pass null. Only the header and the stats
	 * panel are rebound here, not the avatar rows.
	 */
	private void handleActionResult(Intent intent) {
		if (!refreshPending && App.apprenticeInfo != null) {

			if (App.apprenticeInfo.getStatus().isMaster()) {
				bindUserInfo();
				showMasterStats();
			} else if (App.apprenticeInfo.getStatus().isApprentice()) {
				bindUserInfo();
				showApprenticeStats();
			}
		}
	}
	
	/**
	 * Reached only from a dialog confirm with code 1.
	 */
	final void openApprenticeBeg() {
		launchActivity(new Intent(this, TheApprenticeBegActivity.class));
	}
	
	/**
	 * Status value 0 shows dialog code 1, whose confirm opens the beg screen. Value 3 shows code
	 * 2, whose confirm reruns handleActionResult. Any other value opens the details screen with
	 * view_type 1. Nothing happens while App.apprenticeInfo is null.
	 */
	final void openApprenticeDetails() {
		if (App.apprenticeInfo != null) {

			if (App.apprenticeInfo.getStatus().getValue() == 0) {
				showConfirmDialog(1,
						getString(R.string.notify_open_apprentice_game));
			} else if (App.apprenticeInfo.getStatus().getValue() == 3) {
				showConfirmDialog(2,
						getString(R.string.notify_to_be_apprentice_game));
			} else {
				Intent intent = new Intent(this,
						MasterAndApprenticeDetailsActivity.class);
				intent.putExtra("view_type", 1);
				launchActivity(intent);
			}
		}
	}
	
	final void openMyApprenticesIfAvailable() {
		if (App.apprenticeInfo != null) {

			// Apprentices get dialog code 3, with its message taken from a numeric string
			// resource. Everyone else goes straight to the list.
			if (App.apprenticeInfo.getStatus().isApprentice()) {
				showConfirmDialog(3,
						getString(2131297937));
			} else {
				launchActivity(new Intent(MasterAndApprenticeActivity.this,
						MyApprenticesActivity.class));
			}
		}
	}

	/**
	 * Fills the avatar, the nickname and a status line chosen by hierarchy type. Types 0 and 3
	 * show a plain hint. Types 1 and 2 append the partner name and colour it. Any other type
	 * leaves stateText null, which TextView shows as empty.
	 */
	private void bindUserInfo() {

		loadAvatar(App.currentUser.getAvatar(), avatarImage);

		nameText.setText(App.currentUser.getNickname());

		SpannableString stateText = null;

		switch (App.currentUser.getHierarchy().getType()) {
		case 0:
			String hintForBuddingText = getString(R.string.hint_for_budding);
			stateText = new SpannableString(hintForBuddingText);
			break;
		case 1:
			String hintForMasterText = getString(R.string.hint_for_master)
					+ App.apprenticeInfo.getPartnerName();
			stateText = new SpannableString(hintForMasterText);
			// The span starts at index 2, so it covers exactly the name only when the hint prefix
			// is two characters long. For example, a name "abc" gives span 2 to 5.
			stateText.setSpan(new ForegroundColorSpan(Color.parseColor("#fff600")), 2, 2 + App.apprenticeInfo.getPartnerName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			break;
		case 2:
			String hintForApprenticeText = getString(R.string.hint_for_apprentice)
					+ App.apprenticeInfo.getPartnerName();
			stateText = new SpannableString(hintForApprenticeText);
			stateText.setSpan(new ForegroundColorSpan(Color.parseColor("#fff600")), 2, 2 + App.apprenticeInfo.getPartnerName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			break;
		case 3:
			String hinkForFreezingText = getString(R.string.hint_for_freezing);
			stateText = new SpannableString(hinkForFreezingText);
			break;
		}

		statusText.setText(stateText);
		setTextClickListener(statusText, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The user id is read when the status text is clicked, not when the listener is
				// bound.
				int type = App.apprenticeInfo.getUserId();
				viewUseCard(type);
			}

		});

	}

	/**
	 * Hides the hint line, fills level, score, rating count and rank, then swaps the master panel
	 * in and the apprentice panel out.
	 */
	private void showMasterStats() {

		infoText.setVisibility(View.GONE);

		levelBadge.setText(App.apprenticeInfo.getLevelName());
		scoreText.setText(String.valueOf(App.apprenticeInfo.getScore()));
		
		String ratingCountText = String.format(
				getString(R.string.rating_count), App.apprenticeInfo.getRatingCount());

		countText.setText(ratingCountText);

		rankText.setText(App.apprenticeInfo.getRankName());

		// An empty rank name blanks the value, so a number never shows without its label.
		if (TextUtils.isEmpty(App.apprenticeInfo.getRankName())) {
			valueText.setText("");
		} else {
			valueText.setText(String.valueOf(App.apprenticeInfo.getRankValue()));
		}

		updateLevelBadge();

		// With max 100, getProgress acts as a percentage: 45 fills the bar 45 percent.
		levelProgress.setMax(100);
		levelProgress.setProgress(App.apprenticeInfo.getProgress());

		masterStatsPanel.setVisibility(View.VISIBLE);
		apprenticeStatsPanel.setVisibility(View.GONE);
	}

	/**
	 * Each of the three rows sets its bar max to the row total and its progress to the row count.
	 * For example, count 2 with total 5 shows 40 percent. This method does not change infoText's
	 * visibility.
	 */
	private void showApprenticeStats() {
		String hint = getString(R.string.current_apprentice_state_hint);

		infoText.setText(hint);

		String stateText = getString(R.string.apprentice_state);

		String firstYearText = String.format(getString(R.string.apprentice_state),
				String.format(stateText, App.apprenticeInfo.getFirstCount()));

		String firstYearCountText = String
				.valueOf(App.apprenticeInfo.getFirstCount());
		firstCountText.setText(firstYearCountText);

		firstYearText = String
				.format(stateText, App.apprenticeInfo.getFirstTotal());
		
		String firstYearTotalCountText = String
				.valueOf(App.apprenticeInfo.getFirstTotal());

		firstTotalText.setText(firstYearTotalCountText);

		firstProgress.setMax(App.apprenticeInfo.getFirstTotal());
		firstProgress.setProgress(App.apprenticeInfo.getFirstCount());

		String secondYearText = String
				.format(getString(R.string.second_year), App.apprenticeInfo.getSecondCount());

		String secondYearCountText = String
				.valueOf(App.apprenticeInfo.getSecondCount());
		secondCountText.setText(secondYearCountText);

		String secondYearTotalCountText = String
				.valueOf(App.apprenticeInfo.getSecondTotal());
		secondTotalText.setText(secondYearTotalCountText);

		secondProgress.setMax(App.apprenticeInfo.getSecondTotal());
		secondProgress.setProgress(App.apprenticeInfo.getSecondCount());

		String thirdYearText = String
				.format(getString(R.string.third_year), App.apprenticeInfo.getThirdCount());

		String thirdYearCountText = String
				.valueOf(App.apprenticeInfo.getThirdCount());
		
		thirdCountText.setText(thirdYearCountText);

		// Only the third total gets the extra jiupinzhong suffix string.
		String thriYearTotalCountText = String
				.valueOf(App.apprenticeInfo.getThirdTotal())
				+ getString(R.string.jiupinzhong);
		thirdTotalText.setText(thriYearTotalCountText);

		thirdProgress.setMax(App.apprenticeInfo.getThirdTotal());
		thirdProgress.setProgress(App.apprenticeInfo.getThirdCount());

		masterStatsPanel.setVisibility(View.GONE);
		apprenticeStatsPanel.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Binds fifteen avatar views in three groups of five, then gives the friend, mate and
	 * apprentice slot layouts a square size.
	 */
	private void initAvatarViews() {
		apprenticeAvatar1 = (NetworkedCacheableImageView) findViewById(R.id.avatar_one);
		apprenticeAvatar2 = (NetworkedCacheableImageView) findViewById(R.id.avatar_two);
		apprenticeAvatar3 = (NetworkedCacheableImageView) findViewById(R.id.avatar_three);
		apprenticeAvatar4 = (NetworkedCacheableImageView) findViewById(R.id.avatar_four);
		apprenticeAvatar5 = (NetworkedCacheableImageView) findViewById(R.id.avatar_five);

		friendAvatar1 = (NetworkedCacheableImageView) findViewById(R.id.avatar_one_s);
		friendAvatar2 = (NetworkedCacheableImageView) findViewById(R.id.avatar_two_s);
		friendAvatar3 = (NetworkedCacheableImageView) findViewById(R.id.avatar_three_s);
		friendAvatar4 = (NetworkedCacheableImageView) findViewById(R.id.avatar_four_s);
		friendAvatar5 = (NetworkedCacheableImageView) findViewById(R.id.avatar_five_s);

		mateAvatar1 = (NetworkedCacheableImageView) findViewById(R.id.avatar_mate_one);
		mateAvatar2 = (NetworkedCacheableImageView) findViewById(R.id.avatar_mate_two);
		mateAvatar3 = (NetworkedCacheableImageView) findViewById(R.id.avatar_mate_three);
		mateAvatar4 = (NetworkedCacheableImageView) findViewById(R.id.avatar_mate_four);
		mateAvatar5 = (NetworkedCacheableImageView) findViewById(R.id.avatar_mate_five);

		ArrayList avatarlayouts = new ArrayList<Integer>();

		avatarlayouts.add(R.id.avatar_one_s_layout);
		avatarlayouts.add(R.id.avatar_two_s_layout);
		avatarlayouts.add(R.id.avatar_three_s_layout);
		avatarlayouts.add(R.id.avatar_four_s_layout);
		avatarlayouts.add(R.id.avatar_five_s_layout);

		setAvatarLayouts(avatarlayouts);

		// The one list can be cleared and reused because setAvatarLayouts is done with it before
		// it returns.
		avatarlayouts.clear();
		avatarlayouts.add(R.id.avatar_mate_one_layout);
		avatarlayouts.add(R.id.avatar_mate_two_layout);
		avatarlayouts.add(R.id.avatar_mate_three_layout);
		avatarlayouts.add(R.id.avatar_mate_four_layout);
		avatarlayouts.add(R.id.avatar_mate_five_layout);

		setAvatarLayouts(avatarlayouts);

		avatarlayouts.clear();
		avatarlayouts.add(R.id.avatar_one_layout);
		avatarlayouts.add(R.id.avatar_two_layout);
		avatarlayouts.add(R.id.avatar_three_layout);
		avatarlayouts.add(R.id.avatar_four_layout);
		avatarlayouts.add(R.id.avatar_five_layout);

		setAvatarLayouts(avatarlayouts);

		setClickListenerById(R.id.apprentce_view, avatarClickListener);
		setClickListenerById(R.id.divider_one, avatarClickListener);
		setClickListenerById(R.id.divider_two, avatarClickListener);

	}

	/**
	 * A null or empty list hides the apprentice row. Entry i goes to slot i, and entries at index
	 * 5 and above get a null view, which loadOptionalAvatar skips, so only the first five are
	 * shown.
	 */
	private void showApprenticeAvatars() {
		if (App.apprenticeInfo.getApprentices() == null
				|| App.apprenticeInfo.getApprentices().size() <= 0) {
			hideView(R.id.apprentce_view);
		} else {
			showViewById(R.id.apprentce_view);

			NetworkedCacheableImageView imageview = null;

			for (int i = 0; i < App.apprenticeInfo.getApprentices().size(); i++) {
				switch (i) {
				case 0:
					imageview = apprenticeAvatar1;
					break;
				case 1:
					imageview = apprenticeAvatar2;
					break;
				case 2:
					imageview = apprenticeAvatar3;
					break;
				case 3:
					imageview = apprenticeAvatar4;
					break;
				case 4:
					imageview = apprenticeAvatar5;
					break;
				default:
					imageview = null;
					break;
				}
				String avatar = ((UserInfo) App.apprenticeInfo
						.getApprentices().get(i)).getAvatarUrl();

				loadOptionalAvatar(avatar, imageview);
			}
		}
	}

	/**
	 * Like showApprenticeAvatars, but it first makes all five friend slots visible. The hint shows
	 * getFriendTotal, which is a separate value from the list size.
	 */
	private void showFriendAvatars() {
		if (App.apprenticeInfo.getFriends() == null
				|| App.apprenticeInfo.getFriends().size() <= 0) {
			hideView(R.id.divider_one);
		} else {
			showViewById(R.id.divider_one);

			setTextById(R.id.single_rating_hint, String.format(
					getString(R.string.single_rating_hint), App.apprenticeInfo.getFriendTotal()));

			showView(friendAvatar1);
			showView(friendAvatar2);
			showView(friendAvatar3);
			showView(friendAvatar4);
			showView(friendAvatar5);

			NetworkedCacheableImageView imageview = null;

			for (int i = 0; i < App.apprenticeInfo.getFriends().size(); i++) {
				switch (i) {
				case 0:
					imageview = friendAvatar1;
					break;
				case 1:
					imageview = friendAvatar2;
					break;
				case 2:
					imageview = friendAvatar3;
					break;
				case 3:
					imageview = friendAvatar4;
					break;
				case 4:
					imageview = friendAvatar5;
					break;
				default:
					imageview = null;
					break;
				}
				String avatar = ((UserInfo) App.apprenticeInfo
						.getFriends().get(i)).getAvatarUrl();

				loadOptionalAvatar(avatar, imageview);
			}
		}
	}

	/**
	 * Same pattern for mates, using divider_two and the couple_hint total.
	 */
	private void showMateAvatars() {
		if (App.apprenticeInfo.getMates() == null
				|| App.apprenticeInfo.getMates().size() <= 0) {
			hideView(R.id.divider_two);
		} else {
			showViewById(R.id.divider_two);

			setTextById(R.id.couple_hint, String.format(
					getString(R.string.couple_hint), App.apprenticeInfo.getMateTotal()));

			showView(mateAvatar1);
			showView(mateAvatar2);
			showView(mateAvatar3);
			showView(mateAvatar4);
			showView(mateAvatar5);

			NetworkedCacheableImageView imageview = null;

			for (int i = 0; i < App.apprenticeInfo.getMates().size(); i++) {
				switch (i) {
				case 0:
					imageview = mateAvatar1;
					break;
				case 1:
					imageview = mateAvatar2;
					break;
				case 2:
					imageview = mateAvatar3;
					break;
				case 3:
					imageview = mateAvatar4;
					break;
				case 4:
					imageview = mateAvatar5;
					break;
				default:
					imageview = null;
					break;
				}
				String avatar = ((UserInfo) App.apprenticeInfo
						.getMates().get(i)).getAvatarUrl();

				loadOptionalAvatar(avatar, imageview);
			}
		}
	}
	
	/**
	 * A null view, meaning an index past five, is ignored. The view is first reset to a fixed
	 * placeholder drawable, so an empty avatar leaves the placeholder and not an earlier image.
	 * Only a non-empty avatar starts a network load.
	 */
	private void loadOptionalAvatar(String avatar, NetworkedCacheableImageView imageview) {
		if (imageview != null) {
			imageview.setImageResource(2130840432);
			if (!StringUtils.isEmpty(avatar)) {
				imageview.loadImage(
						App.getFileUrl(avatar), false,
						10.0F, "MasterAndApprenticeActivity");
			}

			registerImageView(imageview);
		}
	}

	/**
	 * Side length is screenWidth / 5 minus the truncated density times 12. For example, 1080 and
	 * 3.0 give 216 - 36 = 180 px. A density of 1.5 truncates to 1, giving 12 and not 18. All views
	 * share one params object. A missing id throws when setLayoutParams is called on null, which
	 * is caught so the rest still get sized.
	 */
	private void setAvatarLayouts(ArrayList layouts) {
		int length = App.screenWidth / 5 - (int) App.density * 12;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				length, length);
		params.gravity = Gravity.CENTER;
		for (Iterator iterator = layouts.iterator(); iterator.hasNext();) {
			int layoutid = (Integer) iterator.next();
			try {
				findViewById(layoutid).setLayoutParams(params);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * The base handling runs first. The two numeric ids listed below then also open the blog
	 * launcher.
	 */
	@Override
	public void onClick(View arg0) {
		super.onClick(arg0);

		switch (arg0.getId()) {
		case 2131165491:
		case 2131165492:
			BlogLauncher.getInstance().open(this, 10);
			break;
		}
	}

	/**
	 * Does nothing while App.isDialogBlocked is set. Code 4 uses the graduation button text and
	 * every other code uses z_auth_ok. App.useNewDialog picks which dialog class is used, and both
	 * callback types get the same code.
	 */
	private void showConfirmDialog(int code, String msg) {
		if (App.isDialogBlocked) {
			return;
		}

		String title = getString(R.string.hint);
		String ok = null;

		switch (code) {
		case 4:
			ok = getString(R.string.notify_do_graduation);
			break;
		default:
			ok = getString(R.string.z_auth_ok);
			break;
		}
		
		
		if (!App.useNewDialog) {
			ConfirmDialog apprenticeGameConfirmDialog = new ConfirmDialog(this,
					false, false, title, msg);
			apprenticeGameConfirmDialog.setOkText(ok);
			apprenticeGameConfirmDialog.setListener(new ConfirmCallback(this,
					apprenticeGameConfirmDialog, code));
			
			// The old-style dialog is given an empty cancel text, while the new-style one sets no
			// cancel text here.
			apprenticeGameConfirmDialog.setCancelText("");
			apprenticeGameConfirmDialog.show();
		} else {
			CustomConfirmDialog cd = CustomConfirmDialog
					.create(this, false);

			cd.setOkText(ok);
			cd.setTitle(title);
			cd.setMessage(msg);
			cd.setListener(new DialogOkCallback(this, code, cd));

			cd.show();
		}

	}
	
	/**
	 * Callback for the old-style dialog, holding the activity weakly. Confirm dismisses the
	 * dialog, then code 1 opens the beg screen and every other code calls
	 * handleActionResult(null). Both handlers do nothing once the activity is gone.
	 */
	static class ConfirmCallback implements ConfirmDialog.OnLisenner {
		private WeakReference<MasterAndApprenticeActivity> mReference;
		private int mCode;
		private ConfirmDialog mDialog;

		public ConfirmCallback(MasterAndApprenticeActivity activity, ConfirmDialog dialog, int code) {
			mReference = new WeakReference<MasterAndApprenticeActivity>(activity);
			mDialog = dialog;
			mCode = code;
		}

		@Override
		public void onCancel() {
			if (mReference.get() != null) {
				mDialog.dismiss();
			}
		}

		@Override
		public void onConfirm() {
			MasterAndApprenticeActivity a = mReference.get();
			if (a != null) {
				mDialog.dismiss();
				if (mCode == 1) {
					a.openApprenticeBeg();
				} else {
					a.handleActionResult(null);
				}
			}
		}
		
	}

	/**
	 * Same routing as ConfirmCallback, for the new-style dialog.
	 */
	static class DialogOkCallback implements
			CustomConfirmDialog.OnLisenner {

		private CustomConfirmDialog mDialog;

		private int mCode;
		private WeakReference<MasterAndApprenticeActivity> mReference;

		public DialogOkCallback(MasterAndApprenticeActivity activity,
				int code,
				CustomConfirmDialog dialog) {
			mReference = new WeakReference<MasterAndApprenticeActivity>(
					activity);
			mCode = code;
			mDialog = dialog;
		}

		@Override
		public void onCancel() {
			if (mReference.get() != null) {
				mDialog.dismiss();
			}
		}

		@Override
		public void onConfirm() {
			MasterAndApprenticeActivity a = mReference.get();

			if (a != null) {
				mDialog.dismiss();
				if (mCode == 1) {
					a.openApprenticeBeg();
				} else {
					a.handleActionResult(null);
				}
			}

		}
	}
	
	/**
	 * Holds the activity weakly and drops broadcasts once it is gone. Its filter in applyConfig
	 * admits only the three actions compared below.
	 */
	static class UpdateReceiver extends BroadcastReceiver {
		
		private WeakReference<MasterAndApprenticeActivity> mActivity;

		public UpdateReceiver(MasterAndApprenticeActivity activity) {
			mActivity = new WeakReference<MasterAndApprenticeActivity>(activity);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (mActivity.get() != null) {
				String action = intent.getAction();

				// Apply count updates the notice bar, state change rebinds the header and stats,
				// and info loaded rebuilds the whole page.
				if (action.equals(BroadcastActions.ACTION_APPRENTICE_APPLY_COUNT)) {

					mActivity.get().handleDataResult(intent);
				} else if (action.equals(BroadcastActions.ACTION_APPRENTICE_STATE_CHANGED)) {
					mActivity.get().handleActionResult(intent);
				} else if (action.equals(BroadcastActions.ACTION_APPRENTICE_INFO_LOADED)) {
					mActivity.get().handleImageResult(intent);
				}
			}
		}

	}

	/**
	 * Order matters. The layout is inflated before onPrepareResources and initViews, so the
	 * background and the views exist before initViews uses them. The receiver is registered only
	 * after the views are bound, so handlers never see null fields.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupPage();
		App.addActivity(this, "MasterAndApprenticeActivity");

		inflateCustomView(R.layout.layout_master_apprentice);
		onPrepareResources();
		setTitleRes(R.string.apprentice_gaming);

		ShareHelper
				.setup(getResources().getString(R.string.wodetudi),
						this,
						getResources().getString(
								R.string.p_shareintro_defaultinfo_momo),
						getResources().getString(R.string.momo_app_url),
						R.drawable.dream_icon, 10);
		
		initViews();
		applyConfig();
		registerActions();
		setLeftImageMode(false);
		setAttachment(TitleBarMode.NON);
		setRightImage(R.drawable.titlebar_share);
	}

	@Override
	protected void onDestroy() {
		// The background is released before super.onDestroy. The activity monitor is then told
		// true and the header avatar is recycled.
		releaseBackground();
		super.onDestroy();

		App.from((Context) this).getActivityMonitor().update(true, "MasterAndApprenticeActivity");
		
		recycleImage(avatarImage);
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	/**
	 * The load request goes out before super.onResume. The stored "apprentice" count shows the
	 * notice bar at once, without waiting for a count broadcast.
	 */
	@Override
	protected void onResume() {
		refreshOnResume();
		
		updateNoticeCount(App.settings.getCount("apprentice"));
		
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Reports false to the activity monitor, where onDestroy reports true.
		App.from((Context) this).getActivityMonitor().update(false, "MasterAndApprenticeActivity");
	}

}
