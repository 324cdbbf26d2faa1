/*
 * Runs a swipe-card dating screen. Batches of partner profiles arrive from XMPP "multipartner"
 * queries and are shown as cards in a TinderView; each card offers a voice intro, a profile page
 * and a chat entry point. A shared chance count, partnerCount, is updated by the network reply
 * handlers (count, pick, buy) and decides whether chat can open directly and whether a countdown
 * runs. The countdown itself lives in TalreraService, which reports ticks and a timeout back
 * through FastDatingTimerCallback; on timeout this screen sends a pick request on its own.
 * onCreate fixes the setup order: views, listeners, data, receivers, then the first partner
 * request.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.ALNewBieGuideManager;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.ChatHistoryManager;
import com.elvavan.cnmeach.common.util.ConstellationUtil;
import com.elvavan.cnmeach.common.util.DataUtils;
import com.elvavan.cnmeach.common.util.MyBalanceUtils;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.RecycleBitmapUtils;
import com.elvavan.cnmeach.common.util.ShowGiftPopWindowsUtil;
import com.elvavan.cnmeach.common.util.StringUtils;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.common.util.WebViewManager;
import com.elvavan.cnmeach.common.util.android.media.audio.player.ALMusicPlayer;
import com.elvavan.cnmeach.common.util.android.media.audio.player.ALMusicPlayerCallback;
import com.elvavan.cnmeach.common.view.ProgressWheel.ProgressWheel;
import com.elvavan.cnmeach.common.view.TinderItemView;
import com.elvavan.cnmeach.common.view.TinderView;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.chat.ChatMain;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.piazza.PlazaFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

import net.dalrira.BroadcastActions;
import net.dalrira.DateRecords;
import net.dalrira.LuckHeart;
import net.dalrira.Voiceintro;
import net.calnovan.ALXmlCreator;
import net.calnovan.ALXmppEvent;
import net.calnovan.AlXmlTag;
import net.calnovan.TalreraService;

/**
 * Card swipes arrive through onLeftExit, audio state through the ALMusicPlayerCallback methods,
 * and countdown ticks through onFastDatingTimerChanged and onFastDatingTimerTimeout.
 */
public class NewFastDatingActivity2 extends TitleBarActivity implements View.OnClickListener,
		TinderView.OnCardExitListener, ALMusicPlayerCallback, TalreraService.FastDatingTimerCallback {
	/**
	 * onCreate sets this and both cleanUp and finish clear it, so outside code sees null once the
	 * screen is leaving.
	 */
	public static NewFastDatingActivity2 instance = null;
	private TextView nameText, tipText;
	private ImageView loadingIcon;
	ProgressWheel progressWheel;

	NetworkedCacheableImageView userAvatar;
	private ImageView verifiedIcon, photoIcon, onlineIcon, flagIcon, levelIcon;
	private TextView ageText, signText;
	private ImageView genderIcon;
	ImageView heartButton;
	private ImageView closeIcon;
	private View actionView;
	private ProgressBar progressBar;
	private TextView timerText;
	private ImageView voiceIcon;
	private AnimationDrawable voiceAnimation;
	private ImageView bloomIcon;
	ImageView boomIcon;
	private ImageView ringIcon;
	ImageView growIcon;
	private BitmapDrawable seedDrawable, sproutDrawable, flowerDrawable;
	private TinderView tinderView;
	private ALMusicPlayer audioPlayer;
	String voiceFilePath;
	private Voiceintro voiceInfo;
	private ImageButton moreButton;
	private String subtitle;
	TextView heartCountText;

	private final String pageName = "NewFastDatingActivity2";

	private String routeName = "";
	User currentUser;

	/**
	 * -1 means no count reply has arrived yet, and updateCountText draws nothing while it holds.
	 * Elsewhere it is compared with App.COUNT_MAX_VALUE to choose between the full state and the
	 * countdown state.
	 */
	public int partnerCount = -1;
	/**
	 * updateFlowerState derives this from the remaining tick, refreshFlower puts it back to seed,
	 * and updateFlowerView reads it; only the BOOM stage shows an icon.
	 */
	FlowerState flowerState = FlowerState.FLOWER_STATE_SEED;

	private int remainingBoomTime = 0;

	/**
	 * While true, sendDeflorate sends no new pick request. It is set when a request goes out and
	 * cleared here only when a pick reply reports failure.
	 */
	boolean deflorating = false;
	/**
	 * Cleared when a pick request is sent and set again as soon as any pick reply arrives,
	 * whatever its result.
	 */
	private boolean responded = false;

	/**
	 * Server result codes. 801 and 802 produce toasts on a failed pick, 801 in a partner result
	 * opens the route popup, and 805 on a failed purchase opens the shortfall dialog.
	 */
	private final int code802 = 802;
	private final int code805 = 805;
	private final int code801 = 801;

	public boolean active = false;
	private boolean locked = false;

	/**
	 * Only the first partner result shows its card directly; every later one goes through the
	 * entry animation.
	 */
	private boolean firstLoad = true;

	private final int smallTextSize = 6;

	// 大号字体
	private final int largeTextSize = 8;
	ArrayList candidates = null;

	/**
	 * Holds the jindou value of the luck heart last tapped. showTimeDialog parses it as a long,
	 * falling back to 0, to compute the balance shortfall.
	 */
	String selectedLuckId = "0";
	/**
	 * Kept so that a successful purchase can dismiss the popup that started it.
	 */
	PopupWindow popup = null;

	/**
	 * Users backing the cards. The first page is appended as it comes, later pages are inserted at
	 * the front, and swiped users are removed.
	 */
	private ArrayList users = new ArrayList();

	/**
	 * Mirrors progressBar; setProgressValue, setStatusText and the timer callbacks keep the two in
	 * step.
	 */
	public int progressValue = 0;

	/**
	 * True from onPause until onResume. While set, showTimeDialog shows nothing and playAudio only
	 * swaps the button icon.
	 */
	private boolean isPaused = false;

	Handler mainHandler = new Handler();
	/**
	 * restartTimer posts timerTask here; cleanUp and finish remove it so it cannot run after
	 * teardown.
	 */
	Handler timerHandler = new Handler();
	private final int timerDelay = 300;

	int tickCount = 0;

	private Runnable mainTask = new FastDatingMainTask(this);

	int lastState = 0;

	private Runnable timerTask = new FastDatingTimerTask(this);

	/**
	 * Formats seconds as mm:ss, and any value of zero or less gives "00:00". For example, 125
	 * gives 2 minutes and 5 seconds, so "02:05". Minutes are not capped, so 6000 gives "100:00".
	 */
	private String formatTime(long seconds) {
		if (seconds <= 0) {
			return "00:00";
		}

		long minto = (long) seconds / 60;
		long secto = seconds % 60;
		StringBuffer sb = new StringBuffer();
		sb.append("");
		if (minto < 10) {
			sb.append("0" + minto);
		} else {
			sb.append(minto);
		}

		sb.append(":");
		if (secto < 10) {
			sb.append("0" + secto);
		} else {
			sb.append(secto);
		}

		return sb.toString();
	}

	/**
	 * Copies the user's display and ranking fields into a new DateRecords for the chat screen. The
	 * scene is a random value from 0 to 3, the create type is 0 and the timestamp is the current
	 * time.
	 */
	private DateRecords buildChatInfo(User user) {
		DateRecords chatInfo = new DateRecords();
		Random random = new Random();
		chatInfo.setScene(String.valueOf(random.nextInt(4)));
		chatInfo.setCreateType(0);
		chatInfo.setJid(user.getJid());
		chatInfo.setNick(user.getNick());
		chatInfo.setImageFileId(user.getImageFileId());
		chatInfo.setSex(user.getSex());
		// The VIP level and verification flag are stored as strings. A vauthed value of 0 stays
		// "0", while 1 is overwritten with "true" just below.
		chatInfo.setViplevel(user.getViplevel() + "");
		chatInfo.setVauthed(user.getVauthed() + "");
		if (user.getOrganization() != null) {
			chatInfo.setOrgName(user.getOrganization().getName());
		}
		if (user.getVauthed() == 1) {
			chatInfo.setVauthed("true");
		}

		chatInfo.setBrotherType(user.getBrotherType());
		chatInfo.setIsfriend(user.getIsfriend());
		chatInfo.setGlobalGlmour(user.getGlobalGlmour());
		chatInfo.setGlobalGreet(user.getGlobalGreet());
		chatInfo.setAreaGlobalGlmour(user.getAreaGlobalGlmour());
		chatInfo.setAreaGlobalGreet(user.getAreaGlobalGreet());
		chatInfo.setHalloffame(user.getHalloffame());
		chatInfo.setStarState(user.getStarState());

		chatInfo.setDateTime(System.currentTimeMillis());
		return chatInfo;
	}

	private void setProgressValue(int seconds) {
		progressBar.setProgress(seconds);
		progressValue = seconds;
	}

	/**
	 * Does nothing until a count reply has set routeName. The analytics event is still recorded
	 * when the candidate list is null or empty, but the popup is only built when there are
	 * candidates.
	 */
	private void showRoutePopup(View view, ArrayList candidates) {
		if (!TextUtils.isEmpty(routeName)) {
			UmengUtils.markEvent(this, "CLICK_XIAN_LU", null, null);
			String hint = String.format(getString(R.string.find_chat_get_free_chance_want_get_more_msg), routeName);

			if (candidates != null && candidates.size() > 0) {
				RoutePopupListener l = new RoutePopupListener(this, candidates);

				popup = ShowGiftPopWindowsUtil.getInstance().showBuyLuckHeartView(this, view, getString(R.string.zhiren_buy_luck_heart), l);
			}
		}
	}

	/**
	 * Shows the tap-to-pick icon and hides the loading indicator, which share the same spot in the
	 * countdown area.
	 */
	private void showBoomIcon() {
		showView(boomIcon);
		hideLoadingIcon();
	}

	private void hideLoadingIcon() {
		hideView(loadingIcon);
	}

	/**
	 * Showing the grow icon also reschedules timerTask.
	 */
	private void showGrowIcon() {
		showView(growIcon);
		restartTimer();
	}

	private void restartTimer() {
		// Removing the task before posting leaves at most one pending timerTask, however often
		// this is called.
		timerHandler.removeCallbacks(timerTask);
		timerHandler.postDelayed(timerTask, 200);
	}

	/**
	 * Tells the user their balance is too low after a purchase fails with 805. Nothing is shown
	 * while paused or before routeName is known. App.isUseNewDialog picks between the two dialog
	 * styles, and both carry the same formatted shortfall message.
	 */
	private void showTimeDialog() {
		if (!isPaused) {
			if (!TextUtils.isEmpty(routeName)) {
				String bet = String.format(getResources().getString(R.string.find_chat_get_free_chance_buy_luck_heart_tip_msg),
						MyBalanceUtils.myJindouDiference(NumericUtils.parseLong(selectedLuckId, 0)));
				if (!App.isUseNewDialog) {
					AlertDialogUtil dialog = new AlertDialogUtil(this, false, false,
							getResources().getString(R.string.not_enough_jindou), bet, null);
					dialog.setRightButtonName(getString(R.string.confirm));
					dialog.setRightKeyListener(new TimeDialogCancelListener(this, dialog));
					dialog.setLeftKeyListener(new TimeDialogConfirmListener(this, dialog));
					dialog.showDialog();
				} else {
					AlertDialogCreator dialog = AlertDialogCreator.createTwoButtonNormalDialog(this, false);
					dialog.setMessage(bet);
					dialog.setTitle(getString(R.string.not_enough_jindou));
					dialog.setLeftKeyListener(new TimeAlertListener(this, dialog));
					dialog.showDialog();
				}
			}
		}

	}

	/**
	 * onCreate calls this with null. Once the layout is inflated, the views that setListeners
	 * needs are looked up, so this must run before findViews and initData. Here partnerCount is
	 * still -1, so updateCountText leaves the label untouched.
	 */
	@Override
	protected void setupView(View view) {
		super.setupView(view);
		App.registerActivity(this, pageName);
		setTitleBarActivityContentView(R.layout.new_fast_dating);

		setCenterTextViewMessage(R.string.fast_dating_title);

		tinderView = (TinderView) findViewById(R.id.tinderView);

		// TinderView gets the screen width, and mListener is set so that swiped cards are reported
		// to onLeftExit.
		Display display = getWindowManager().getDefaultDisplay();
		int screenWidth = display.getWidth();
		tinderView.setScreenWith(screenWidth);
		tinderView.mListener = this;

		moreButton = (ImageButton) findViewById(R.id.moreButton);
		timerText = (TextView) findViewById(R.id.timerText);
		heartCountText = (TextView) findViewById(R.id.heart_count_text);
		bloomIcon = (ImageView) findViewById(R.id.bloom_icon);
		boomIcon = (ImageView) findViewById(R.id.boom_icon2);
		ringIcon = (ImageView) findViewById(R.id.ring_icon);
		closeIcon = (ImageView) findViewById(R.id.close_icon);
		growIcon = (ImageView) findViewById(R.id.grow_icon);

		setListeners();

		updateCountText();

	}

	/**
	 * Reply to the count request sent by refreshData: the second string is the route name and the
	 * integer is the chance count. refreshFlower runs before the label is redrawn, so the
	 * countdown state already matches the new count.
	 */
	@Override
	public void handleQuicklyYuehuiCount(ALXmppEvent netResponse) {
		super.handleQuicklyYuehuiCount(netResponse);

		routeName = netResponse.getStrData1();
		partnerCount = netResponse.getIntData();

		refreshFlower();
		updateCountText();
	}

	/**
	 * Reply to the pick request from sendDeflorate. Result 0 carries the new count in the second
	 * integer, and the flower is refreshed and animated. Any other result clears deflorating so
	 * the user can retry; only 801 and 802 show a toast, and other codes fail silently.
	 */
	@Override
	public void handlePickQuicklyYuehuiCount(ALXmppEvent netResponse) {
		super.handlePickQuicklyYuehuiCount(netResponse);

		int result = netResponse.getIntData();

		responded = true;

		if (result == 0) {
			partnerCount = netResponse.getIntData1();

			if (partnerCount > App.COUNT_MAX_VALUE) {
			}

			refreshFlower();
			showBloomAnim();
		} else {
			deflorating = false;
			if (result == code801) {
				MyToastUtil.getInstance().showToastOnCenter(getString(R.string.find_chat_chance_max_tip_max));
			} else if (result == code802) {
				MyToastUtil.getInstance().showToastOnCenter(getString(R.string.find_chat_chance_max_tip_nochance));
			}
		}
	}

	/**
	 * Static, so the outcome of the last purchase is shared by every instance of this screen.
	 */
	static boolean succeeded = false;

	/**
	 * Reply to a luck-heart purchase. On success the gain is shown, the popup is closed and the
	 * count, flower and animation are updated. On failure the code goes to handleResultCode.
	 */
	@Override
	public void handleBuyYuehuiCount(ALXmppEvent netResponse) {
		super.handleBuyYuehuiCount(netResponse);

		int result = netResponse.getIntData();

		if (result == 0) {
			succeeded = true;

			int newCount = netResponse.getIntData1();
			TextView increaseText = (TextView) findViewById(R.id.num_increase);
			// The gain has to be computed before partnerCount is overwritten. For example, a count
			// going from 3 to 8 shows "5".
			int delta = newCount - partnerCount;
			increaseText.setText(delta + "");

			partnerCount = netResponse.getIntData1();

			if (null != popup && popup.isShowing()) {
				popup.dismiss();
			}

			updateCountText();

			refreshFlower();

			showBloomAnim();

		} else {
			succeeded = false;
			handleResultCode(result);
		}
	}

	/**
	 * Only 805 has an effect, opening the shortfall dialog; every other failure code is ignored.
	 */
	private void handleResultCode(int result) {
		switch (result) {
		case code805:
			showTimeDialog();
			break;

		default:
			break;
		}
	}

	/**
	 * The event data becomes the current user. Code 801 offers the route popup and empties the
	 * card. Any other code shows the card, directly on the first load and through the entry
	 * animation afterwards.
	 */
	public void onPartnerResult(ALXmppEvent netResponse) {
		currentUser = (User) netResponse.getData();

		if (netResponse.getResponseCode() == code801) {
			showRoutePopup(moreButton, candidates);
			resetCard();
		} else {
			onNoData();
			hideStatusText();
			if (!firstLoad) {
				playEntryAnimation();
			} else {
				firstLoad = false;
				showCard();
			}
		}
	}

	private void onNoData() {
	}

	private void hideStatusText() {
		hideView(R.id.status_text);
	}

	/**
	 * Returns playback progress as a percentage. The position is divided by 1000 before the
	 * division, so any remainder is dropped. With no player both values stay at 1, so the result
	 * is 100.
	 */
	private int computeProgress() {
		float duration = 1;
		float current = 1;
		if (audioPlayer != null) {
			duration = audioPlayer.getMusicDuration();
			current = audioPlayer.getCurrentPosition() / 1000;
		}

		int seconds = (int) (current * 100 / duration);

		return seconds;
	}

	/**
	 * At or above App.COUNT_MAX_VALUE the countdown is stopped, ticks are no longer delivered here
	 * and the bar is held at 100. Below it, a new countdown from the seed stage starts only if
	 * remaining time is non-zero and the service exists but is not running, so a running countdown
	 * is never restarted.
	 */
	final void refreshFlower() {
		if (partnerCount >= App.COUNT_MAX_VALUE) {
			loadingIcon.setVisibility(View.GONE);
			timerText.setVisibility(View.INVISIBLE);
			pauseFlower();
			unregisterCallback();
			setProgressValue(100);
		} else if (App.mFastDatingTick != 0 && TalreraService.instance != null
				&& !TalreraService.instance.isFastDatingTimerStarted()) {
			// The countdown restarts from the seed stage with an empty bar, and resumeFlower then
			// resets the shared tick and starts the service timer.
			flowerState = FlowerState.FLOWER_STATE_SEED;
			timerText.setVisibility(View.VISIBLE);
			setProgressValue(0);
			resumeFlower();
		}
	}

	/**
	 * Sends a pick request only when the count is below the maximum and the shared tick is 0.
	 * Otherwise, at the maximum or while ticks remain, the route popup is offered instead.
	 */
	public void buyHeart(View view) {
		if (partnerCount >= App.COUNT_MAX_VALUE) {
			showRoutePopup(view, candidates);
		} else {
			if (App.mFastDatingTick == 0) {
				sendDeflorate();
			} else {
				showRoutePopup(view, candidates);
			}
		}
	}

	private DisplayImageOptions displayOptions = null;
	private boolean firstPage = true;

	/**
	 * Avatars are cached on disk only and decoded as RGB_565, which uses 2 bytes per pixel instead
	 * of 4. The default avatar covers the loading, empty-URL and failure cases. This has to run
	 * before onCreate hands the options to tinderView and before refreshAvatar passes them to
	 * ImageLoader.
	 */
	private void initDisplayOptions() {
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).showImageOnLoading(R.drawable.fast_dating_avatar_default)
				.showImageForEmptyUri(R.drawable.fast_dating_avatar_default).showImageOnFail(R.drawable.fast_dating_avatar_default)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	/**
	 * Used only for the first non-empty page: it builds the whole card stack from users, hides the
	 * loading container and sets up the voice button for the top card.
	 */
	private void bindUsers() {
		tinderView.setChildViews(users);
		tinderView.initCards();
		hideView(R.id.loading_view_container);
		refreshAvatarState();
	}

	/**
	 * With no current user the empty state is shown. Otherwise every card field is filled from
	 * currentUser. The final refreshAvatarState call re-reads the top card from tinderView, so
	 * currentUser can change after the fields are drawn.
	 */
	final void showCard() {
		if (currentUser == null) {
			resetCard();
		} else {
			actionView.setEnabled(true);
			showView(progressWheel);

			onCardShown();

			updateAgeAndSign();

			updateGender();

			refreshAvatar(false);

			updateCardInfo();

			refreshAvatarState();
		}
	}

	private void onCardShown() {

	}

	/**
	 * Takes currentUser from the top card and allows the heart frame to be tapped only when that
	 * user has a non-empty voice URL. With no card, or no voice, the "none" icon is shown and the
	 * wheel is reset.
	 */
	private void refreshAvatarState() {
		currentUser = tinderView.getCurrentUser();
		if (currentUser == null) {
			progressWheel.setProgress(0);
			findViewById(R.id.heart_frame_view).setClickable(false);
			heartButton.setBackgroundResource(R.drawable.fast_dating_voice_none);
		} else {
			progressWheel.setProgress(0);
			String voicePath = currentUser.getVoiceintro().getVoiceFileUrl();
			if (TextUtils.isEmpty(voicePath)) {
				findViewById(R.id.heart_frame_view).setClickable(false);
				heartButton.setBackgroundResource(R.drawable.fast_dating_voice_none);
			} else {
				findViewById(R.id.heart_frame_view).setClickable(true);
				heartButton.setBackgroundResource(R.drawable.fast_dating_voice_play);
			}
		}
	}

	/**
	 * Empty state: the card fields are hidden and the empty tip is shown. actionView is disabled
	 * so that tapping it no longer reaches startAppointment.
	 */
	private void resetCard() {
		actionView.setEnabled(false);

		goneView(nameText);
		setEmptyTip();
		goneView(ageText);
		goneView(signText);
		goneView(genderIcon);

		goneView(verifiedIcon);
		goneView(photoIcon);
		goneView(levelIcon);
		goneView(flagIcon);

		goneView(onlineIcon);

		goneView(heartButton);
		inVisibleView(progressWheel);

		onResetEmpty();
	}

	private void setEmptyTip() {
		tipText.setText(R.string.fast_dating_empty_tip);
	}

	private void onResetEmpty() {
	}

	private void onOffline() {
	}

	/**
	 * The verification badge is shown only for a vauthed value of 1. The online icon is visible
	 * only when isOnline is true, because the status string is "1" exactly then and "" otherwise.
	 * The photo icon is hidden first and then handed to DataUtils.setVip.
	 */
	private void updateCardInfo() {

		// 显示身份标识
		showView(verifiedIcon);
		goneView(photoIcon);
		goneView(levelIcon);
		goneView(flagIcon);

		if (currentUser.getVauthed() == 1) {
			showView(verifiedIcon);
			verifiedIcon.setBackgroundResource(R.drawable.fast_dating_verified);
		} else {
			goneView(verifiedIcon);
			verifiedIcon.setBackgroundResource(R.drawable.fast_dating_unverified);
		}

		String status = currentUser.isOnline() ? "1" : "";

		if (!StringUtils.isEmpty(status)) {

			if (status.equals("1")) {
				onlineIcon.setVisibility(View.VISIBLE);
			} else {
				onlineIcon.setVisibility(View.GONE);
			}

		} else {
			onlineIcon.setVisibility(View.GONE);
		}

		DataUtils.setVip(currentUser.getViplevel(), photoIcon, false);

	}

	private void updateGender() {
		// Any sex value other than exactly "male" gets the female icon.
		if (currentUser.getSex().equals("male")) {
			genderIcon.setBackgroundResource(R.drawable.fast_dating_male);
		} else {
			genderIcon.setBackgroundResource(R.drawable.fast_dating_female);
		}

		showView(genderIcon);
	}

	/**
	 * When the birthday contains '-', the text before the first '-' is taken as the year. The age
	 * is the current calendar year minus that year, ignoring month and day, and the sign is
	 * computed from the full string. A year part that is not digits makes Integer.parseInt throw
	 * NumberFormatException. A birthday without '-' is shown as it is, followed by the age unit.
	 */
	private void updateAgeAndSign() {
		String birthday = currentUser.getBirtyday();
		String star = "";

		if (!StringUtils.isEmpty(birthday)) {
			if (birthday.indexOf("-") != -1) {
				star = ConstellationUtil.calculateConstellation(birthday);
				String birthYear = birthday.substring(0, birthday.indexOf("-"));
				Calendar calendar = Calendar.getInstance();
				int year = calendar.get(Calendar.YEAR);
				int currentAge = year - Integer.parseInt(birthYear);
				// from here on the value holds the age
				birthday = currentAge + "";
			}
		}

		if (!StringUtils.isEmpty(birthday)) {
			ageText.setText(birthday);
			ageText.setText(birthday + (getString(R.string.fast_dating_age_unit)));
		}

		if (!StringUtils.isEmpty(star)) {
			signText.setText(star);
		}

		showView(ageText);
		showView(signText);
	}

	/**
	 * Called from every player callback. If the player reports that it is playing but has a
	 * duration of 0, it is stopped; otherwise the button shows "stop" while playing and "play"
	 * when not, and the wheel is reset.
	 */
	private void updateVoiceState() {
		if (null != audioPlayer) {
			if (audioPlayer.isPlaying()) {
				int duration = audioPlayer.getMusicDuration();

				if (duration == 0) {
					audioPlayer.stop();
				} else {
					heartButton.setBackgroundResource(R.drawable.fast_dating_voice_stop);
					progressWheel.setProgress(0);
				}

			} else {
				progressWheel.setProgress(0);
				heartButton.setBackgroundResource(R.drawable.fast_dating_voice_play);
			}

		}
	}

	/**
	 * The voice animation, heart button and wheel are hidden before the avatar animates in, so
	 * that nothing from the previous card shows during the transition.
	 */
	private void playEntryAnimation() {
		final Animation in = AnimationUtils.loadAnimation(this, R.anim.fast_dating_entry);
		in.setAnimationListener(new EntryAnimationListener(this));

		stopVoiceAnim();

		heartButton.setVisibility(View.INVISIBLE);
		progressWheel.setProgress(0);
		progressWheel.setVisibility(View.INVISIBLE);

		userAvatar.startAnimation(in);
	}

	/**
	 * voiceIcon is looked up on first use. Its background must be an AnimationDrawable or the cast
	 * throws. The animation runs while a voice file is being downloaded.
	 */
	private void startVoiceAnim() {
		if (null == voiceIcon) {
			voiceIcon = (ImageView) findViewById(R.id.chat_img_voice_player_cf);
		}
		voiceAnimation = (AnimationDrawable) voiceIcon.getBackground();
		voiceIcon.setVisibility(View.VISIBLE);
		voiceAnimation.start();
	}

	private void stopVoiceAnim() {
		if (null != voiceIcon) {
			voiceIcon.setVisibility(View.GONE);
		}
		if (null != voiceAnimation) {
			voiceAnimation.stop();
		}

	}

	/**
	 * Sends the same multipartner query as requestPartnerList but asks for a single profile. The
	 * swipe handlers use it to add one card after each exit. Audio is stopped first, and only when
	 * data can be sent.
	 */
	private void requestPartnerCount() {
		UmengUtils.markEvent(this, "CLICK_CHANGE_WHEN_START_APPOINTMENT", null, null);

		if (App.isSendDataEnable()) {
			stopAudio();
			ArrayList<AlXmlTag> parameters = new ArrayList<AlXmlTag>();
			AlXmlTag parameter = new AlXmlTag("count");
			parameter.setText("1");
			parameters.add(parameter);
			ALXmlCreator.sendXmppRequest(ALXmlCreator.createGetIqXml(parameters, "dating", "jabber:iq:dating:get:multipartner"));
		}
	}

	/**
	 * Asks for five profiles and shows the loading indicator. handleGetNewXiehouEvent dismisses it
	 * when the reply comes.
	 */
	private void requestPartnerList() {
		if (App.isSendDataEnable()) {
			showLoadingProgress();
			ArrayList<AlXmlTag> parameters = new ArrayList<AlXmlTag>();
			AlXmlTag parameter = new AlXmlTag("count");
			parameter.setText("5");
			parameters.add(parameter);
			ALXmlCreator.sendXmppRequest(ALXmlCreator.createGetIqXml(parameters, "dating", "jabber:iq:dating:get:multipartner"));
		} else {
			onOffline();
		}
	}

	private void openTargetInfo() {
		if (currentUser != null) {
			UmengUtils.markEvent(this, "CLICK_TARGET_IMAGE_WHEN_START_APPOINTMENT", null, null);
			Intent intent = new Intent(this, NewFriendInfo.class);
			intent.putExtra("user", currentUser);
			startMyActivity(intent);
		}
	}

	/**
	 * Works as a toggle: if audio is playing it is stopped. Otherwise the voice is resolved to a
	 * local file and played, or, when there is no local path, a download is requested by broadcast
	 * and the waiting animation is shown. The ring-mode toast does not stop the attempt to play.
	 */
	private void playTargetVoice() {
		UmengUtils.markEvent(this, "CLICK_TARGET_VOICE_WHEN_START_APPOINTMENT", null, null);

		if (currentUser != null) {
			if (audioPlayer != null && audioPlayer.isPlaying()) {
				audioPlayer.stop();
			} else {
				voiceInfo = currentUser.getVoiceintro();
				voiceFilePath = App.getLocalFileByFileId(App.AUDIO_PATH, voiceInfo.getVoiceFileUrl());

				if (!App.isRingModeEnable) {
					MyToastUtil.getInstance().showToastOnCenter(App.ctx.getString(R.string.ring_model_tip_hint));
				}
				if (voiceFilePath != null) {
					playAudio(voiceFilePath);
				} else {
					Intent intent = new Intent(Events.ACTION_REQUEST_DOWNLOAD_VOICE_FILE);
					intent.putExtra("fileUrl", App.getBareFileId(voiceInfo.getVoiceFileUrl()));
					intent.putExtra("filePath", App.AUDIO_PATH);
					sendBroadcast(intent);
					startVoiceAnim();
				}
			}
		}
	}

	/**
	 * With chances left, the chat record for the top card is reused, or else created, marked fast,
	 * stored in history and flagged on the XMPP adapter before the chat opens with CLEAR_TOP. With
	 * no chances left, only an existing record for currentUser can open the chat; without one the
	 * no-route dialog is shown.
	 */
	private synchronized void startAppointment() {
		UmengUtils.markEvent(this, "CLICK_START_APPOINTMENT", null, null);
		if (App.isSendDataEnable()) {
			if (partnerCount > 0) {
				currentUser = tinderView.getCurrentUser();

				if (currentUser != null) {

					UmengUtils.markEvent(this, "CLICK_WISH_YOU_WHEN_START_APPOINTMENT", null, null);

					if (App.isSendDataEnable()) {
						showLoadingProgress();
						DateRecords chatInfo = App.getDatingRecordFromTaskList(currentUser.getJid());

						if (chatInfo == null) {
							chatInfo = buildChatInfo(currentUser);
							chatInfo.setFast(true);
							ChatHistoryManager.getChatHistoryManager().insertNewChatHistory(chatInfo);
							if (null != TalreraService.instance && null != currentUser) {
								TalreraService.adapter.xmppSetChatType(currentUser.getJid(), true);
							}
						}

						if (chatInfo != null) {
							tinderView.cancelAnimation();
							Intent intent = null;
							intent = new Intent(this, ChatMain.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("info", chatInfo);
							startMyActivity(intent);
						}
					}
				}
			} else {
				if (currentUser != null) {
					DateRecords chatInfo = App.getDatingRecordFromTaskList(currentUser.getJid());

					if (chatInfo != null) {
						tinderView.cancelAnimation();
						Intent intent = null;
						intent = new Intent(this, ChatMain.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("info", chatInfo);
						startMyActivity(intent);
					} else {
						showNoRouteDialog();
					}
				}
			}
		}

	}

	/**
	 * The message embeds routeName. Only the old dialog style gets a listener on its single
	 * button.
	 */
	private void showNoRouteDialog() {
		String message = String.format(getString(R.string.xiehou_prompt_chances_zero), routeName);
		if (!App.isUseNewDialog) {
			AlertDialogUtil dialog = new AlertDialogUtil(this, false, false, "", message);
			dialog.setLeftButtonName(getString(R.string.ok));
			dialog.setLeftKeyListener(new NoRouteDialogListener(this, dialog));
			dialog.showDialog();
		} else {
			AlertDialogCreator dialog = AlertDialogCreator.createOneButtonNormalDialog(this, false);
			dialog.setMessage(message);
			dialog.showDialog();
		}
	}

	/**
	 * The tapped view's tag must be a LuckHeart. Its jindou value is saved for the shortfall
	 * dialog, and the heart is sent in a bundle with the purchase broadcast.
	 */
	private void openLuckHeart(View v) {
		if (App.isSendDataEnable()) {
			LuckHeart luckHeart = (LuckHeart) v.getTag();

			selectedLuckId = luckHeart.getJindou();
			Intent intent = new Intent(Events.ACTION_REQUEST_BUY_LUCK_HEART);
			Bundle bundle = new Bundle();
			bundle.putSerializable("luckHeart", luckHeart);
			intent.putExtra("data", bundle);
			sendBroadcast(intent);
			showLoadingProgress();
		}
	}

	/**
	 * The player is built only when none exists and is then reused. stopAudio sets it to null, so
	 * the next call builds a new player for the new path. Exceptions from play are caught and
	 * printed, and plaza audio is stopped afterwards.
	 */
	void playAudio(String path) {
		stopVoiceAnim();

		if (isPaused) {
			heartButton.setBackgroundResource(R.drawable.fast_dating_voice_paused);
		} else {
			if (audioPlayer == null) {
				audioPlayer = new ALMusicPlayer(this, path, this);
			}
			try {

				audioPlayer.play();

			} catch (Exception e) {
				e.printStackTrace();
			}

			PlazaFragment.stopPlazaAudioPlay();
		}
	}

	/**
	 * The analytics event is recorded even when an in-flight request or offline state blocks a new
	 * one. Synchronized, so that the timeout path and a user tap cannot both pass the deflorating
	 * check.
	 */
	private synchronized void sendDeflorate() {
		if (!locked) {
			UmengUtils.markEvent(this, "CLICK_DEFLORATION", null, null);

			if (!deflorating) {
				if (App.isSendDataEnable()) {
					responded = false;
					deflorating = true;
					sendBroadcast(new Intent(Events.ACTION_REQUEST_PICK_LOVEBALL));
				}
			}
		}
	}

	/**
	 * Showing the grow icon restarts timerTask. Only the increase animation on the gain label is
	 * started here.
	 */
	final void showBloomAnim() {
		Animation fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.fast_dating_fade);
		Animation increaseAnimation = AnimationUtils.loadAnimation(this, R.anim.fast_dating_increase);
		increaseAnimation.setAnimationListener(new IncreaseAnimationListener(this));
		fadeAnimation.setAnimationListener(new FollowUpAnimationListener(this, increaseAnimation));
		showGrowIcon();
		findViewById(R.id.num_increase).startAnimation(increaseAnimation);
	}

	/**
	 * Enlarges the count to 40 px and makes it bold at its first position in the formatted text.
	 * For example, a count of 12 has "12" styled wherever it first appears in the string.
	 */
	final void updateCountText() {
		if (partnerCount != -1) {
			String text = String.format(getResources().getString(R.string.fast_dating_partner_count), Integer.valueOf(partnerCount));
			String count = "" + partnerCount;
			int start = text.indexOf(count);
			SpannableStringBuilder builder = new SpannableStringBuilder(text);
			builder.setSpan(new AbsoluteSizeSpan(40), start, count.length() + start, 34);
			builder.setSpan(new StyleSpan(1), start, count.length() + start, 33);
			heartCountText.setText(builder);
		}
	}

	/**
	 * Sent once, from onCreate, to announce that this screen has been entered.
	 */
	private void sendStopBroadcast() {
		Intent intent = new Intent(BroadcastActions.ACTION_ENTER_FAST_DATING);

		sendBroadcast(intent);
	}

	@Override
	public void onMusicStop() {
		updateVoiceState();
	}

	@Override
	public void onMusicPlay() {
	}

	@Override
	public void onMusicPause() {
		updateVoiceState();
	}

	@Override
	public void onMusicError() {
		updateVoiceState();
	}

	/**
	 * Setting the player to null forces playAudio to build a new one, so the next card does not
	 * reuse the previous file.
	 */
	private void stopAudio() {
		try {
			if (audioPlayer != null) {
				audioPlayer.stop();
				audioPlayer = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onPlayComplete() {
		updateVoiceState();// 更新音频播放状态
	}

	public void onTimerStart() {

	}

	@Override
	public void onFastDatingTimerReset() {

	}

	/**
	 * Fills the bar and, below the maximum, switches to the small text and the boom icon. The
	 * flower stage is then recomputed from the shared tick and drawn, a pick request is sent
	 * automatically, and refreshFlower may start a new countdown.
	 */
	@Override
	public void onFastDatingTimerTimeout() {
		progressValue = 100;
		if (partnerCount < App.COUNT_MAX_VALUE) {
			timerText.setTextSize(App.dip2px(6.0F));
			showBoomIcon();
			progressBar.setProgress(100);
		}
		updateFlowerState();
		updateFlowerView();
		sendDeflorate();
		refreshFlower();
	}

	/**
	 * Clearing the text through setStatusText also empties the bar.
	 */
	public void resetTimerView() {
		setStatusText("");
		timerText.setTextSize(App.dip2px(8.0F));
		hideView(boomIcon);
		hideView(bloomIcon);
	}

	private BroadcastReceiver actionReceiver = new FastDatingReceiver(this);

	/**
	 * An empty text also sets the bar and progressValue back to 0.
	 */
	private void setStatusText(String text) {
		timerText.setText(text);

		if (TextUtils.isEmpty(text)) {
			progressBar.setProgress(0);
			progressValue = 0;
		}
	}

	/**
	 * The default image is set first so that the previous user's photo is never shown while the
	 * new one loads. With force true no network load starts, so the default image stays.
	 */
	private void refreshAvatar(boolean force) {
		userAvatar.setImageResource(R.drawable.fast_dating_avatar_default);

		App.getApplication(this).getBitmapCache().trimMemory(true, "NewFastDatingActivity2");

		if (!force) {
			String url = App.getBareFileId(currentUser.getImageFileId());
			ImageLoader.getInstance().displayImage(App.getPicDownloadUrl(false) + url, userAvatar, displayOptions);
		}
	}

	/**
	 * Stops audio, asks for one replacement profile, removes the exited user (taken from the
	 * view's tag) from users and resyncs the voice button with the new top card.
	 */
	@Override
	public void onLeftExit(TinderItemView view) {
		stopAudio();
		stopVoiceAnim();

		requestPartnerCount();

		currentUser = (User) view.getTag();
		users.remove(currentUser);

		refreshAvatarState();

	}

	/**
	 * Does the same as onLeftExit but does not call stopAudio directly; requestPartnerCount stops
	 * audio only when data can be sent.
	 */
	public void onRightExit(View view) {
		requestPartnerCount();

		currentUser = (User) view.getTag();
		users.remove(currentUser);

		refreshAvatarState();

	}

	@Override
	protected void onPause() {
		super.onPause();
		isPaused = true;
		stopAudio();
	}

	@Override
	protected void onResume() {
		super.onResume();
		isPaused = false;
		refreshData();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		App.getApplication(this).getBitmapCache().trimMemory(true, "NewFastDatingActivity2");
		recycleBitmap(userAvatar);
	}

	/**
	 * The flower bitmaps are recycled before cleanUp, then the bitmap cache is trimmed after the
	 * base teardown.
	 */
	@Override
	protected void onDestroy() {
		releaseResources();
		cleanUp();
		super.onDestroy();
		App.getApplication(this).getBitmapCache().trimMemory(true, "NewFastDatingActivity2");
	}

	public void onLeavePage() {
		stopAudio();
	}

	/**
	 * The refresh button fetches profiles only until the first non-empty page has arrived.
	 */
	public void onTitleRightClick() {
		if (firstPage) {
			requestPartnerList();
		}
	}

	/**
	 * finish runs most of the same steps, so both can run for one screen. unregisterReceivers
	 * catches the error from a second unregister, and anything else thrown here is ignored.
	 */
	public void cleanUp() {
		instance = null;
		timerHandler.removeCallbacks(timerTask);
		mainHandler.removeCallbacks(mainTask);
		if (tinderView != null) {
			tinderView.cancelAnimation();
		}
		try {
			unregisterReceivers();
			unregisterCallback();
			recycleBitmap(userAvatar);
		} catch (Exception e) {
		}
	}

	public void releaseResources() {
		RecycleBitmapUtils.recycleBitmap(seedDrawable);
		RecycleBitmapUtils.recycleBitmap(sproutDrawable);
		RecycleBitmapUtils.recycleBitmap(flowerDrawable);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.user_photo:
			openTargetInfo();
			break;
		case R.id.title_bar_right:
			onTitleRightClick();
			break;
		case R.id.fast_dating_guide:
			WebViewManager.getInstance().gotoPlayMeachActivity(this, "xiehou");
			break;
		case R.id.tv_buy_luck_heart_button:
			openLuckHeart(v);
			break;
		case R.id.send_gift_button:
			buyHeart(v);
			break;
		case R.id.moreButton:
			showRoutePopup(v, candidates);
			break;
		case R.id.action_view: // 开始约会
			startAppointment();
			break;
		case R.id.heart_frame_view:
		case R.id.play_voice_button:// 播放语音
			playTargetVoice();
			break;
		case R.id.boom_icon2:
			// Tapping the boom icon picks only while below the maximum.
			if (partnerCount < App.COUNT_MAX_VALUE) {
				sendDeflorate();
			}
			break;
		case R.id.action_icon:
			requestPartnerCount();
			break;
		default:
			break;
		}

	}

	public void onBackToNormal(View v) {

	}

	/**
	 * Hides the bloom icon, the timer text and the boom icon, then shows the boom icon again only
	 * for the BOOM stage; every other stage leaves them all hidden.
	 */
	final void updateFlowerView() {

		bloomIcon.setVisibility(View.VISIBLE);

		bloomIcon.setVisibility(View.GONE);

		hideView(timerText);

		hideView(boomIcon);

		switch (flowerState) {
		case FLOWER_STATE_SEED:

			break;
		case FLOWER_STATE_GERINATE:

			break;
		case FLOWER_STATE_GROWING:

			break;
		case FLOWER_STATE_BLOOM:

			break;
		case FLOWER_STATE_BOOM:
			showBoomIcon();
			break;

		default:
			break;
		}

	}

	/**
	 * Has no effect when the service is not running; refreshFlower and resumeFlower call this
	 * again later.
	 */
	private void registerCallback() {
		if (null != TalreraService.instance) {
			TalreraService.instance.registerFastDatingTimerCallback(this);
		}
	}

	private void unregisterCallback() {
		if (null != TalreraService.instance) {
			TalreraService.instance.unregisterFastDatingTimerCallback();
		}
	}

	/**
	 * Registers this screen for ticks, resets the shared tick to the start value and stops any
	 * running countdown, so that a started countdown always begins in full. The timer is started
	 * again only below the maximum.
	 */
	final void resumeFlower() {
		registerCallback();

		if (null != TalreraService.instance) {
			App.mFastDatingTick = App.FAST_DATING_START_TIME;
			TalreraService.instance.stopFastDatingTimer();
			String str = heartCountText.getText().toString().trim();
			if (partnerCount < App.COUNT_MAX_VALUE) {
				TalreraService.instance.startFastDatingTimer();
			}
		}
	}

	private void pauseFlower() {
		if (null != TalreraService.instance) {
			TalreraService.instance.stopFastDatingTimer();
		}
		// The tick is reset even when no service exists, which keeps buyHeart from sending a pick
		// request until the countdown reaches 0.
		App.mFastDatingTick = App.FAST_DATING_START_TIME;
	}

	// picks the flower stage from the share of countdown time left
	private void updateFlowerState() {
		// As an example, with a start time of 120 (integer division): 90 or more is seed, 60–89
		// germinate, 30–59 growing, 1–29 bloom, and exactly 0 is boom. Ticks above the start value
		// also count as seed.
		long remaining = App.mFastDatingTick;

		if (remaining == 0) {
			flowerState = FlowerState.FLOWER_STATE_BOOM;
		} else if (remaining >= ((App.FAST_DATING_START_TIME / 4) * 3)) {
			flowerState = FlowerState.FLOWER_STATE_SEED;
		} else if (remaining >= (App.FAST_DATING_START_TIME / 2)) {
			flowerState = FlowerState.FLOWER_STATE_GERINATE;
		} else if (remaining >= ((App.FAST_DATING_START_TIME / 4) * 1)) {
			flowerState = FlowerState.FLOWER_STATE_GROWING;
		} else {
			flowerState = FlowerState.FLOWER_STATE_BLOOM;
		}
	}

	/**
	 * Below the maximum, the bar shows the progress and the text shows mm:ss. At the maximum, the
	 * text is hidden and the bar is held at 100.
	 */
	@Override
	public void onFastDatingTimerChanged(int seconds, int progress) {

		if (partnerCount < App.COUNT_MAX_VALUE) {
			setProgressValue(progress);
			timerText.setVisibility(View.VISIBLE);
			timerText.setText(formatTime((long) seconds));
		} else {
			hideView(timerText);
			progressBar.setProgress(100);
			progressValue = 100;
		}
	}

	/**
	 * The first five views come from setupView, so this has to run after them. Taps on the heart
	 * count, bloom and ring views match no case in onClick and reach only super.onClick.
	 */
	protected void setListeners() {

		moreButton.setOnClickListener(this);
		heartCountText.setOnClickListener(this);
		bloomIcon.setOnClickListener(this);
		boomIcon.setOnClickListener(this);
		ringIcon.setOnClickListener(this);
		findViewById(R.id.action_icon).setOnClickListener(this);
		findViewById(R.id.action_view).setOnClickListener(this);
		findViewById(R.id.user_photo).setOnClickListener(this);
		setViewOnclickListener(R.id.send_gift_button, this);
		setViewOnclickListener(R.id.heart_frame_view, this);
		setViewOnclickListener(R.id.fast_dating_guide, this);

	}

	/**
	 * Each user is inserted at index 0, so the order in users is the reverse of data. For example,
	 * data [A, B] becomes users [B, A, ...]; every user is also pushed as a card.
	 */
	private void addUsers(ArrayList data) {
		for (int i = 0; i < data.size(); i++) {
			User user = (User) data.get(i);
			users.add(0, user);
			tinderView.addCard(user);
		}
		refreshAvatarState();
	}

	/**
	 * The loading indicator is dismissed for every reply. The first non-empty page builds the
	 * stack and later pages add cards. Clearing data afterwards does not affect users, because
	 * addAll and add copied the element references into it.
	 */
	@Override
	public void handleGetNewXiehouEvent(ALXmppEvent netResponse) {
		super.handleGetNewXiehouEvent(netResponse);
		int errorCode = netResponse.getResponseCode();
		ALlog.d("错误码是什么 " + errorCode);

		dismissLoadingProgress();

		if (errorCode == 0) {
			ArrayList data = (ArrayList) netResponse.getData();
			if (data != null && data.size() > 0) {
				if (firstPage) {
					firstPage = false;
					users.addAll(data);
					bindUsers();
					currentUser = tinderView.getCurrentUser();
				} else {
					addUsers(data);
				}

				data.clear();
			}
		}

		if (users.size() > 0) {
			// Any remaining users re-enable the action view that resetCard may have disabled.
			actionView.setEnabled(true);
		}

	}

	@Override
	public void onMusicProgressChanged(int seconds) {
		// Turns the percentage into degrees for the wheel. For example, 50 gives 50 × 0.1 × 360 =
		// 1800, and 1800 / 10 = 180.
		int progress = (int) (computeProgress() * 0.1 * 360.0) / 10;
		progressWheel.setProgress(progress);
	}

	/**
	 * Needs loadingIcon from findViews. The right button is disabled here and enabled again later
	 * in onCreate. The subtitle suffix depends on whether the user's own sex is exactly "male".
	 */
	protected void initData() {
		setRightButtonClickable(false);
		registerCallback();

		subtitle = getString(R.string.fast_dating_subtitle);
		String hint = getString(R.string.fast_dating_subtitle_him);
		String gender = "male".equals(App.myVcard.getSex()) ? getString(R.string.fast_dating_subtitle_her) : hint;
		subtitle += gender;

		if (partnerCount >= App.COUNT_MAX_VALUE) {
			loadingIcon.setVisibility(View.GONE);
		} else {
			loadingIcon.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The filter includes the free-count and buy-heart request actions that this screen broadcasts
	 * itself, so its own requests also reach FastDatingReceiver.
	 */
	protected void registerReceivers() {
		IntentFilter packetFilter = new IntentFilter();

		packetFilter.addAction(Events.NOTIFY_UI_LOGIN_SUCCESS);

		packetFilter.addAction(Events.NOTIFY_UI_THE_DOWNLOAD_VOICE_FILE_RESULT);

		packetFilter.addAction(Events.NOTIFY_UI_GET_LUCK_HEART_PRICE_SUCCESS);

		packetFilter.addAction(Events.ACTION_REQUEST_FREE_LOVEBALL_COUNT);

		packetFilter.addAction(Events.ACTION_REQUEST_BUY_LUCK_HEART);

		registerReceiver(actionReceiver, packetFilter);

	}

	/**
	 * Tears down as soon as finish is called rather than waiting for onDestroy, so timer ticks and
	 * receiver broadcasts stop right away.
	 */
	@Override
	public void finish() {
		super.finish();

		instance = null;

		timerHandler.removeCallbacks(timerTask);
		mainHandler.removeCallbacks(mainTask);

		unregisterReceivers();

		unregisterCallback();
		recycleBitmap(userAvatar);
		if (tinderView != null) {
			tinderView.cancelAnimation();
		}
	}

	protected void unregisterReceivers() {
		try {
			unregisterReceiver(actionReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected void refreshData() {
		if (App.isSendDataEnable()) {
			showLoadingProgress();
			sendBroadcast(new Intent(Events.ACTION_REQUEST_FREE_LOVEBALL_COUNT));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: setupView inflates and wires the title-area views, findViews fills the
		// card fields that initData and later handlers use, and receivers are registered before
		// the first request goes out.
		super.onCreate(savedInstanceState);

		setupView((View) null);

		findViews();

		initData();
		registerReceivers();

		instance = this;

		active = false;
		hideLeftButton(true);
		// Re-enables the right button that initData disabled.
		setRightButtonClickable(true);

		rightUseImageButton(true);
		setRightButtonImageSrc(R.drawable.fast_dating_refresh);

		initDisplayOptions();
		tinderView.displayOptions = displayOptions;
		enableSlidFinish(false);

		// Asks for the first page of profiles; its reply sets firstPage to false.
		requestPartnerList();

		sendStopBroadcast();

		ALNewBieGuideManager.showGuildDialoge(getResources().getString(R.string.meet_xiehou_click),
				this,
				getResources().getString(R.string.later_say_btn),
				getResources().getString(R.string.startnow_text),
				R.drawable.xiehou_tip,
				"xiehou");
	}

	/**
	 * Looks up the card field views. These must exist before initData, showCard and resetCard
	 * touch them.
	 */
	private void findViews() {
		loadingIcon = (ImageView) findViewById(R.id.refresh_button);
		progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);
		userAvatar = (NetworkedCacheableImageView) findViewById(R.id.user_photo);
		verifiedIcon = (ImageView) findViewById(R.id.verify_icon);
		photoIcon = (ImageView) findViewById(R.id.photo_icon);
		onlineIcon = (ImageView) findViewById(R.id.moin_icon);
		flagIcon = (ImageView) findViewById(R.id.ring_icon_flag);
		levelIcon = (ImageView) findViewById(R.id.level_icon);
		nameText = (TextView) findViewById(R.id.name_text);
		tipText = (TextView) findViewById(R.id.tip_text);
		ageText = (TextView) findViewById(R.id.age_text);
		signText = (TextView) findViewById(R.id.sign_text);
		genderIcon = (ImageView) findViewById(R.id.gender_icon);
		heartButton = (ImageView) findViewById(R.id.play_voice_button);
		actionView = findViewById(R.id.action_view);
		progressBar = (ProgressBar) findViewById(R.id.static_action_view_progress_bar);
	}
}
