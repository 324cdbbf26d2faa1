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
import com.elvavan.cnmeach.activity.ActionCallback;
import com.elvavan.cnmeach.activity.ChatMain;
import com.elvavan.cnmeach.activity.NewFriendInfo;
import com.elvavan.cnmeach.branch.app.AppSettings;
import com.elvavan.cnmeach.branch.chat.ChatInfoStore;
import com.elvavan.cnmeach.branch.show.manager.ShowManager;
import com.elvavan.cnmeach.branch.view.TinderListener;
import com.elvavan.cnmeach.branch.view.TinderView;
import com.elvavan.cnmeach.newpack.activity.titlebar.TitleBarMode;
import com.elvavan.cnmeach.newpack.assist.GiftAssistor;
import com.elvavan.cnmeach.newpack.tools.log.core.util.Logger;
import com.elvavan.cnmeach.newpack.util.BetValidator;
import com.elvavan.cnmeach.newpack.util.GiftPopupManager;
import com.elvavan.cnmeach.newpack.util.NewMessageHint;
import com.elvavan.cnmeach.newpack.util.ParseUtil;
import com.elvavan.cnmeach.newpack.util.ShareManager;
import com.elvavan.cnmeach.newpack.util.media.voice.player.core.AudioPlayer;
import com.elvavan.cnmeach.newpack.util.media.voice.player.core.RecordCallback;
import com.elvavan.cnmeach.newpack.view.BitmapRecycler;
import com.elvavan.cnmeach.newpack.view.ProgressWheel.ProgressWheel;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.newpack.view.dialog.MessageDialog;
import com.elvavan.cnmeach.util.Analytics;
import com.elvavan.cnmeach.util.ConfirmDialog;
import com.elvavan.cnmeach.util.DigestUtils;
import com.elvavan.cnmeach.util.StringUtils;
import com.elvavan.cnmeach.util.ToastManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

import net.dalrira.BroadcastActions;
import net.dalrira.ChatInfo;
import net.dalrira.LuckHeart;
import net.dalrira.UserInfo;
import net.dalrira.VoiceInfo;
import net.calnovan.TalreraCallback;
import net.calnovan.TalreraService;
import net.calnovan.NetResponse;
import net.calnovan.PacketSender;
import net.calnovan.RequestParam;

public class NewFastDatingActivity2 extends TitleBarActivity implements View.OnClickListener, ActionCallback,
		TinderListener, RecordCallback, TalreraCallback {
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
	private AudioPlayer audioPlayer;
	String voiceFilePath;
	private VoiceInfo voiceInfo;
	private ImageButton moreButton;
	private String subtitle;
	TextView heartCountText;

	private final String pageName = "NewFastDatingActivity2";

	private String routeName = "";
	UserInfo currentUser;

	/**
	 * -1 means the count is not yet known; updateCountText skips it.
	 */
	public int partnerCount = -1;
	FlowerState flowerState = FlowerState.FLOWER_STATE_SEED;

	private int remainingBoomTime = 0;

	boolean deflorating = false;
	private boolean responded = false;

	private final int code802 = 802;
	private final int code805 = 805;
	private final int code801 = 801;

	public boolean active = false;
	private boolean locked = false;

	private boolean firstLoad = true;

	private final int smallTextSize = 6;

	// 大号字体
	private final int largeTextSize = 8;
	ArrayList candidates = null;

	String selectedLuckId = "0";
	PopupWindow popup = null;

	private ArrayList users = new ArrayList();

	public int progressValue = 0;

	private boolean isPaused = false;

	Handler mainHandler = new Handler();
	Handler timerHandler = new Handler();
	private final int timerDelay = 300;

	int tickCount = 0;

	private Runnable mainTask = new FastDatingMainTask(this);

	int lastState = 0;

	private Runnable timerTask = new FastDatingTimerTask(this);

	/**
	 * Formats seconds as zero-padded "mm:ss", e.g. 125 gives "02:05". Minutes are not capped, so
	 * 3725 gives "62:05"; zero or negative input gives "00:00".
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

	private ChatInfo buildChatInfo(UserInfo user) {
		ChatInfo chatInfo = new ChatInfo();
		Random random = new Random();
		// The id is random, from 0 to 3.
		chatInfo.setId(String.valueOf(random.nextInt(4)));
		chatInfo.setUnreadCount(0);
		chatInfo.setUser(user.getJid());
		chatInfo.setNickName(user.getNickName());
		chatInfo.setAvatar(user.getAvatar());
		chatInfo.setSex(user.getSex());
		chatInfo.setVipLevel(user.getVipLevel() + "");
		chatInfo.setVerified(user.getVerified() + "");
		if (user.getMedal() != null) {
			chatInfo.setMedalUrl(user.getMedal().getIconUrl());
		}
		// A verified value of 1 replaces the numeric text set above with "true".
		if (user.getVerified() == 1) {
			chatInfo.setVerified("true");
		}

		chatInfo.setInfo(user.getInfo());
		chatInfo.setSignature(user.getSignature());
		chatInfo.setLevel(user.getLevel());
		chatInfo.setAuthIcon(user.getAuthIcon());
		chatInfo.setFriends(user.getFriends());
		chatInfo.setGifts(user.getGifts());
		chatInfo.setOnlineStatus(user.getOnlineStatus());
		chatInfo.setCharmLevel(user.getCharmLevel());

		chatInfo.setLastTime(System.currentTimeMillis());
		return chatInfo;
	}

	private void setProgressValue(int seconds) {
		progressBar.setProgress(seconds);
		progressValue = seconds;
	}

	private void showRoutePopup(View view, ArrayList candidates) {
		// Nothing opens without a route name, and the popup needs at least one candidate.
		if (!TextUtils.isEmpty(routeName)) {
			Analytics.onEvent(this, "CLICK_XIAN_LU", null, null);
			String hint = String.format(getString(2131298275), routeName);

			if (candidates != null && candidates.size() > 0) {
				RoutePopupListener l = new RoutePopupListener(this, candidates);

				popup = GiftPopupManager.getInstance().showPopup(this, view, getString(2131298671), l);
			}
		}
	}

	private void showBoomIcon() {
		showView(boomIcon);
		hideLoadingIcon();
	}

	private void hideLoadingIcon() {
		hideView(loadingIcon);
	}

	private void showGrowIcon() {
		showView(growIcon);
		restartTimer();
	}

	/**
	 * Removing first keeps at most one pending timer run.
	 */
	private void restartTimer() {
		timerHandler.removeCallbacks(timerTask);
		timerHandler.postDelayed(timerTask, 200);
	}

	private void showTimeDialog() {
		// Shown only while the activity is in the foreground and a route name is known.
		if (!isPaused) {
			if (!TextUtils.isEmpty(routeName)) {
				String bet = String.format(getResources().getString(2131298682),
						BetValidator.toTime(ParseUtil.parseInt(selectedLuckId, 0)));
				if (!App.isNewDialogStyle) {
					ConfirmDialog dialog = new ConfirmDialog(this, false, false,
							getResources().getString(2131297522), bet, null);
					dialog.setConfirmText(getString(2131296441));
					dialog.setIconResource(2130838511);
					dialog.setOnCancelListener(new TimeDialogCancelListener(this, dialog));
					dialog.setOnConfirmListener(new TimeDialogConfirmListener(this, dialog));
					dialog.show();
				} else {
					MessageDialog dialog = MessageDialog.createConfirm(this, false);
					dialog.setMessage(bet);
					dialog.setTitle(getString(2131297522));
					dialog.setOnConfirmListener(new TimeAlertListener(this, dialog));
					dialog.show();
				}
			}
		}

	}

	@Override
	protected void setupView(View view) {
		super.setupView(view);
		App.registerActivity(this, pageName);
		setContentLayout(2130903390);

		setTitleText(2131297183);

		initTitleBar();

		tinderView = (TinderView) findViewById(R.id.tinderView);

		Display display = getWindowManager().getDefaultDisplay();
		int screenWidth = display.getWidth();
		tinderView.setScreenWith(screenWidth);
		tinderView.tinderListener = this;

		moreButton = (ImageButton) findViewById(R.id.moreButton);
		timerText = (TextView) findViewById(R.id.timerText);
		heartCountText = (TextView) findViewById(R.id.heart_count_text);
		bloomIcon = (ImageView) findViewById(R.id.bloom_icon);
		boomIcon = (ImageView) findViewById(R.id.boom_icon2);
		ringIcon = (ImageView) findViewById(R.id.ring_icon);
		closeIcon = (ImageView) findViewById(R.id.close_icon);
		growIcon = (ImageView) findViewById(R.id.grow_icon);

		setListeners();

		// partnerCount is still -1 here, so this call leaves the text unchanged until the route
		// response arrives.
		updateCountText();

	}

	@Override
	public void onRouteNameResult(NetResponse netResponse) {
		super.onRouteNameResult(netResponse);

		routeName = netResponse.getText();
		// On this response the code field carries the partner count.
		partnerCount = netResponse.getCode();

		refreshFlower();
		updateCountText();
	}

	@Override
	public void onDeflowerResult(NetResponse netResponse) {
		super.onDeflowerResult(netResponse);

		// Zero means success and carries the new count. 801 and 802 each show their own toast; any
		// other non-zero code is silent apart from clearing the pending flag.
		int result = netResponse.getCode();

		responded = true;

		if (result == 0) {
			partnerCount = netResponse.getCount();

			if (partnerCount > App.maxHeartCount) {
			}

			refreshFlower();
			showBloomAnim();
		} else {
			deflorating = false;
			if (result == code801) {
				ToastManager.getInstance().show(getString(2131298318));
			} else if (result == code802) {
				ToastManager.getInstance().show(getString(2131298616));
			}
		}
	}

	static boolean succeeded = false;

	@Override
	public void onBuyHeartResult(NetResponse netResponse) {
		super.onBuyHeartResult(netResponse);

		int result = netResponse.getCode();

		if (result == 0) {
			succeeded = true;

			int newCount = netResponse.getCount();
			TextView increaseText = (TextView) findViewById(R.id.num_increase);
			// The delta must be taken before partnerCount is overwritten on the next line; going
			// from 3 to 5 shows "2".
			int delta = newCount - partnerCount;
			increaseText.setText(delta + "");

			partnerCount = netResponse.getCount();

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

	private void handleResultCode(int result) {
		switch (result) {
		case code805:
			// 805 opens the time dialog; other failure codes do nothing here.
			showTimeDialog();
			break;

		default:
			break;
		}
	}

	@Override
	public void onPartnerResult(NetResponse netResponse) {
		super.onPartnerResult(netResponse);

		currentUser = (UserInfo) netResponse.getData();

		// Code 801 opens the route popup and clears the card. Any other code shows it: the first
		// load shows it directly, later loads play the entry animation.
		if (netResponse.getCode() == code801) {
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
			if (currentUser != null) {
				heartCountText.setText(currentUser.getHeartCount() + "");
			}
		}
	}

	private void onNoData() {
	}

	private void hideStatusText() {
		hideViewById(R.id.status_text);
	}

	/**
	 * Gives playback progress as a whole percent. Position is divided by 1000 before comparing to
	 * duration, so duration 10 and position 5000 give 5 * 100 / 10 = 50. With no player both stay
	 * 1 and the result is 100.
	 */
	private int computeProgress() {
		float duration = 1;
		float current = 1;
		if (audioPlayer != null) {
			duration = audioPlayer.getDuration();
			current = audioPlayer.getPosition() / 1000;
		}

		int seconds = (int) (current * 100 / duration);

		return seconds;
	}

	/**
	 * At or above App.maxHeartCount the countdown is stopped, ticks are no longer delivered here
	 * and the bar is held at 100. Below it, a new countdown from the seed stage starts only if
	 * remaining time is non-zero and the service exists but is not running, so a running countdown
	 * is never restarted.
	 */
	final void refreshFlower() {
		if (partnerCount >= App.maxHeartCount) {
			loadingIcon.setVisibility(View.GONE);
			timerText.setVisibility(View.INVISIBLE);
			pauseFlower();
			unregisterCallback();
			setProgressValue(100);
		} else if (App.flowerRemainingTime != 0 && TalreraService.ServiceTypes != null
				&& !TalreraService.ServiceTypes.isRunning()) {
			flowerState = FlowerState.FLOWER_STATE_SEED;
			timerText.setVisibility(View.VISIBLE);
			setProgressValue(0);
			resumeFlower();
		}
	}

	/**
	 * A request is sent only when below the maximum and the countdown has reached zero; in every
	 * other case the route popup opens.
	 */
	public void buyHeart(View view) {
		if (partnerCount >= App.maxHeartCount) {
			showRoutePopup(view, candidates);
		} else {
			if (App.flowerRemainingTime == 0) {
				sendDeflorate();
			} else {
				showRoutePopup(view, candidates);
			}
		}
	}

	private DisplayImageOptions displayOptions = null;
	private boolean firstPage = true;

	private void initDisplayOptions() {
		displayOptions = new DisplayImageOptions.Builder().b(false).c(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).a(2130840519)
				.b(2130840519).c(2130840519)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	private void bindUsers() {
		tinderView.setChildViews(users);
		tinderView.initCards();
		hideViewById(R.id.loading_view_container);
		refreshAvatarState();
	}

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
	 * Re-reads the current user from the card stack, so currentUser follows the top card. The
	 * heart frame is clickable only when that user has a non-empty voice URL; getVoice() must not
	 * return null.
	 */
	private void refreshAvatarState() {
		currentUser = tinderView.getCurrentUser();
		if (currentUser == null) {
			progressWheel.setProgress(0);
			findViewById(R.id.heart_frame_view).setClickable(false);
			heartButton.setBackgroundResource(2130838716);
		} else {
			progressWheel.setProgress(0);
			String voicePath = currentUser.getVoice().getUrl();
			if (TextUtils.isEmpty(voicePath)) {
				findViewById(R.id.heart_frame_view).setClickable(false);
				heartButton.setBackgroundResource(2130838716);
			} else {
				findViewById(R.id.heart_frame_view).setClickable(true);
				heartButton.setBackgroundResource(2130840236);
			}
		}
	}

	private void resetCard() {
		actionView.setEnabled(false);

		setViewGone(nameText);
		setEmptyTip();
		setViewGone(ageText);
		setViewGone(signText);
		setViewGone(genderIcon);

		setViewGone(verifiedIcon);
		setViewGone(photoIcon);
		setViewGone(levelIcon);
		setViewGone(flagIcon);

		setViewGone(onlineIcon);

		setViewGone(heartButton);
		setViewInvisible(progressWheel);

		onResetEmpty();
	}

	private void setEmptyTip() {
		tipText.setText(2131297358);
	}

	private void onResetEmpty() {
	}

	private void onOffline() {
	}

	private void updateCardInfo() {

		// 显示身份标识
		showView(verifiedIcon);
		setViewGone(photoIcon);
		setViewGone(levelIcon);
		setViewGone(flagIcon);

		if (currentUser.getVerified() == 1) {
			showView(verifiedIcon);
			verifiedIcon.setBackgroundResource(2130839366);
		} else {
			setViewGone(verifiedIcon);
			verifiedIcon.setBackgroundResource(2130839367);
		}

		String status = currentUser.getOnlineStatus();

		if (!StringUtils.isEmpty(status)) {

			// The online icon shows only for status "1"; empty or other values hide it.
			if (status.equals("1")) {
				onlineIcon.setVisibility(View.VISIBLE);
			} else {
				onlineIcon.setVisibility(View.GONE);
			}

		} else {
			onlineIcon.setVisibility(View.GONE);
		}

		NewMessageHint.showVipIcon(currentUser.getVipLevel(), photoIcon, false);

		NewMessageHint.showCharmIcon(currentUser.getCharmLevel(), onlineIcon);

	}

	private void updateGender() {
		// Any value other than "male" gets the second icon; getSex() must not return null.
		if (currentUser.getSex().equals("male")) {
			genderIcon.setBackgroundResource(2130839673);
		} else {
			genderIcon.setBackgroundResource(2130839736);
		}

		showView(genderIcon);
	}

	private void updateAgeAndSign() {
		String birthday = currentUser.getBirthday();
		String star = "";

		if (!StringUtils.isBlank(birthday)) {
			if (birthday.indexOf("-") != -1) {
				DigestUtils digest = new DigestUtils();
				star = DigestUtils.getConstellation(birthday);
				// Age is the current year minus the text before the first '-', with no month or
				// day adjustment, so before the birthday it is one year high. That prefix must
				// parse as an int or parseInt throws.
				String birthYear = birthday.substring(0, birthday.indexOf("-"));
				Calendar calendar = Calendar.getInstance();
				int year = calendar.get(Calendar.YEAR);
				int currentAge = year - Integer.parseInt(birthYear);
				// from here on the value holds the age
				birthday = currentAge + "";
			}
		}

		// After the block above, a non-blank value here is the age, or the raw text when it has no
		// '-'. A blank value leaves the old text, but both views are still shown below.
		if (!StringUtils.isBlank(birthday)) {
			ageText.setText(birthday);
			ageText.setText(birthday + (getString(2131296989)));
		}

		if (!StringUtils.isBlank(star)) {
			signText.setText(star);
		}

		showView(ageText);
		showView(signText);
	}

	private void updateVoiceState() {
		if (null != audioPlayer) {
			if (audioPlayer.isPlaying()) {
				int duration = audioPlayer.getDuration();

				// A zero duration while playing stops the player instead of showing the playing
				// state.
				if (duration == 0) {
					audioPlayer.stop();
				} else {
					heartButton.setBackgroundResource(2130841981);
					progressWheel.setProgress(0);
				}

			} else {
				progressWheel.setProgress(0);
				heartButton.setBackgroundResource(2130840236);
			}

		}
	}

	private void playEntryAnimation() {
		final Animation in = AnimationUtils.loadAnimation(this, 2130968777);
		in.setAnimationListener(new EntryAnimationListener(this));

		stopVoiceAnim();

		heartButton.setVisibility(View.INVISIBLE);
		progressWheel.setProgress(0);
		progressWheel.setVisibility(View.INVISIBLE);

		userAvatar.startAnimation(in);
	}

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

	private void requestPartnerCount() {
		Analytics.onEvent(this, "CLICK_CHANGE_WHEN_START_APPOINTMENT", null, null);

		if (App.isNetworkConnected()) {
			stopAudio();
			ArrayList parameters = new ArrayList();
			// Same query as requestPartnerList but for a single partner; playback is stopped first
			// because the card changes.
			RequestParam parameter = new RequestParam("count");
			parameter.setValue("1");
			parameters.add(parameter);
			PacketSender.send(PacketSender.build(parameters, "dating", "jabber:iq:dating:get:multipartner"));
		}
	}

	private void requestPartnerList() {
		if (App.isNetworkConnected()) {
			showLoadingDialog();
			ArrayList parameters = new ArrayList();
			RequestParam parameter = new RequestParam("count");
			// Asks for five partners per page and shows the loading dialog; offline calls go to
			// onOffline instead.
			parameter.setValue("5");
			parameters.add(parameter);
			PacketSender.send(PacketSender.build(parameters, "dating", "jabber:iq:dating:get:multipartner"));
		} else {
			onOffline();
		}
	}

	private void openTargetInfo() {
		if (currentUser != null) {
			Analytics.onEvent(this, "CLICK_TARGET_IMAGE_WHEN_START_APPOINTMENT", null, null);
			Intent intent = new Intent(this, NewFriendInfo.class);
			intent.putExtra("user", currentUser);
			startMyActivity(intent);
		}
	}

	private void playTargetVoice() {
		Analytics.onEvent(this, "CLICK_TARGET_VOICE_WHEN_START_APPOINTMENT", null, null);

		if (currentUser != null) {
			// A second tap while playing stops playback. Otherwise a cached file plays at once; a
			// missing one is requested by broadcast and the voice animation runs meanwhile.
			if (audioPlayer != null && audioPlayer.isPlaying()) {
				audioPlayer.stop();
			} else {
				voiceInfo = currentUser.getVoice();
				voiceFilePath = App.getCachedFilePath(App.voiceCacheDir, voiceInfo.getUrl());

				if (!App.silentDownload) {
					ToastManager.getInstance().show(App.context.getString(2131299691));
				}
				if (voiceFilePath != null) {
					playAudio(voiceFilePath);
				} else {
					Intent intent = new Intent(BroadcastActions.ACTION_DOWNLOAD_FILE);
					intent.putExtra("fileUrl", App.getFileUrl(voiceInfo.getUrl()));
					intent.putExtra("filePath", App.voiceCacheDir);
					sendBroadcast(intent);
					startVoiceAnim();
				}
			}
		}
	}

	private synchronized void startAppointment() {
		Analytics.onEvent(this, "CLICK_START_APPOINTMENT", null, null);
		if (App.isNetworkConnected()) {
			// With partners left, a chat record is created and saved when none exists, and the
			// chat is marked open. With none left, only an existing chat can be opened; otherwise
			// the no-route dialog explains why.
			if (partnerCount > 0) {
				currentUser = tinderView.getCurrentUser();

				if (currentUser != null) {

					Analytics.onEvent(this, "CLICK_WISH_YOU_WHEN_START_APPOINTMENT", null, null);

					if (App.isNetworkConnected()) {
						showLoadingDialog();
						ChatInfo chatInfo = App.findChatInfo(currentUser.getJid());

						if (chatInfo == null) {
							chatInfo = buildChatInfo(currentUser);
							chatInfo.setNewMessageFlag(true);
							ChatInfoStore.getInstance().save(chatInfo);
							if (null != TalreraService.ServiceTypes && null != currentUser) {
								TalreraService.chatManager.setChatOpened(currentUser.getJid(), true);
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
					ChatInfo chatInfo = App.findChatInfo(currentUser.getJid());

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

	private void showNoRouteDialog() {
		String message = String.format(getString(2131298278), routeName);
		if (!App.isNewDialogStyle) {
			ConfirmDialog dialog = new ConfirmDialog(this, false, false, "", message);
			dialog.setSingleButtonText(getString(2131296439));
			dialog.setOnConfirmListener(new NoRouteDialogListener(this, dialog));
			dialog.show();
		} else {
			MessageDialog dialog = MessageDialog.createNotice(this, false);
			dialog.setMessage(message);
			dialog.show();
		}
	}

	private void openLuckHeart(View v) {
		if (App.isNetworkConnected()) {
			LuckHeart luckHeart = (LuckHeart) v.getTag();

			selectedLuckId = luckHeart.getValue();
			Intent intent = new Intent(BroadcastActions.ACTION_BUY_LUCK_HEART);
			Bundle bundle = new Bundle();
			bundle.putSerializable("luckHeart", luckHeart);
			intent.putExtra("data", bundle);
			sendBroadcast(intent);
			showLoadingDialog();
		}
	}

	private void playAudio(String path) {
		stopVoiceAnim();

		// While paused only the button image changes and nothing plays.
		if (isPaused) {
			heartButton.setBackgroundResource(2130840235);
		} else {
			// The path is used only when a player is created; stopAudio nulls the player, so the
			// next call builds a fresh one for the new path.
			if (audioPlayer == null) {
				audioPlayer = new AudioPlayer(this, path, this);
			}
			try {

				audioPlayer.play();

			} catch (Exception e) {
				e.printStackTrace();
			}

			AppSettings.pauseBackgroundMusic();
			ShowManager.getInstance().pauseShow();
			ShowManager.getInstance().stopShow();
		}
	}

	/**
	 * The deflorating flag stops repeat requests while one is pending. onDeflowerResult clears it
	 * on a non-zero result, so a failed attempt can be retried. Nothing is sent while locked or
	 * offline.
	 */
	private synchronized void sendDeflorate() {
		if (!locked) {
			Analytics.onEvent(this, "CLICK_DEFLORATION", null, null);

			if (!deflorating) {
				if (App.isNetworkConnected()) {
					responded = false;
					deflorating = true;
					sendBroadcast(new Intent(BroadcastActions.ACTION_DEFLOWER));
				}
			}
		}
	}

	final void showBloomAnim() {
		Animation fadeAnimation = AnimationUtils.loadAnimation(this, 2130968700);
		Animation increaseAnimation = AnimationUtils.loadAnimation(this, 2130968737);
		increaseAnimation.setAnimationListener(new IncreaseAnimationListener(this));
		fadeAnimation.setAnimationListener(new FollowUpAnimationListener(this, increaseAnimation));
		showGrowIcon();
		findViewById(R.id.num_increase).startAnimation(increaseAnimation);
	}

	final void updateCountText() {
		if (partnerCount != -1) {
			String text = String.format(getResources().getString(2131298276), Integer.valueOf(partnerCount));
			String count = "" + partnerCount;
			int start = text.indexOf(count);
			SpannableStringBuilder builder = new SpannableStringBuilder(text);
			builder.setSpan(new AbsoluteSizeSpan(40), start, count.length() + start, 34);
			builder.setSpan(new StyleSpan(1), start, count.length() + start, 33);
			heartCountText.setText(builder);
			heartCountText.setText(String.valueOf(partnerCount));
		}
	}

	private void sendStopBroadcast() {
		Intent intent = new Intent(BroadcastActions.ACTION_ENTER_FAST_DATING);

		sendBroadcast(intent);
	}

	@Override
	public void onPlayStop() {
		updateVoiceState();
	}

	@Override
	public void onPrepared() {
	}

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

	@Override
	public void onPlayComplete() {
		updateVoiceState();// 更新音频播放状态
	}

	@Override
	public void onTimerStart() {

	}

	@Override
	public void onTimerPause() {

	}

	@Override
	public void onTimerFinish() {
		progressValue = 100;
		if (partnerCount < App.maxHeartCount) {
			timerText.setTextSize(App.dipToPx(this, 6.0F));
			showBoomIcon();
			progressBar.setProgress(100);
		}
		updateFlowerState();
		updateFlowerView();
		sendDeflorate();
		refreshFlower();
	}

	public void resetTimerView() {
		setStatusText("");
		timerText.setTextSize(App.dipToPx(this, 8.0F));
		hideView(boomIcon);
		hideView(bloomIcon);
	}

	@Override
	public void initTitleBar() {
		super.initTitleBar();
	}

	private BroadcastReceiver actionReceiver = new FastDatingReceiver(this);

	/**
	 * Empty text also empties the progress bar and resets progressValue to 0.
	 */
	private void setStatusText(String text) {
		timerText.setText(text);

		if (TextUtils.isEmpty(text)) {
			progressBar.setProgress(0);
			progressValue = 0;
		}
	}

	/**
	 * The placeholder is set and the cache cleared first; with force true the placeholder stays
	 * and nothing is loaded.
	 */
	private void refreshAvatar(boolean force) {
		userAvatar.setImageResource(2130838862);

		App.getInstance((Context) this).getImageCache().clear(true, "NewFastDatingActivity2");

		if (!force) {
			String url = App.getFileUrl(currentUser.getAvatar());
			App.displayImage(App.getImageServer(false) + url, userAvatar, displayOptions);
		}
	}

	@Override
	public void onLeftExit(View view) {
		stopAudio();
		stopVoiceAnim();

		requestPartnerCount();

		currentUser = (UserInfo) view.getTag();
		users.remove(currentUser);

		refreshAvatarState();

	}

	public void onRightExit(View view) {
		requestPartnerCount();

		currentUser = (UserInfo) view.getTag();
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
		App.getInstance((Context) this).getImageCache().clear(true, "NewFastDatingActivity2");
		releaseImageView(userAvatar);
	}

	@Override
	protected void onDestroy() {
		// Bitmaps are released before the superclass teardown runs.
		releaseResources();
		super.onDestroy();
		App.getInstance((Context) this).getImageCache().clear(true, "NewFastDatingActivity2");
	}

	@Override
	public void onLeavePage() {
		super.onLeavePage();
		stopAudio();
	}

	@Override
	public void onTitleRightClick() {
		super.onTitleRightClick();
		if (firstPage) {
			requestPartnerList();
		}
	}

	@Override
	public void cleanUp() {
		super.cleanUp();
		instance = null;
		// Pending runnables are dropped so neither handler runs code after the activity is gone.
		timerHandler.removeCallbacks(timerTask);
		mainHandler.removeCallbacks(mainTask);
		if (tinderView != null) {
			tinderView.cancelAnimation();
		}
		// Failures while unregistering or releasing are ignored so cleanup never throws.
		try {
			unregisterReceivers();
			unregisterCallback();
			releaseViews();
		} catch (Exception e) {
		}
	}

	@Override
	public void releaseResources() {
		super.releaseResources();
		BitmapRecycler.recycle(seedDrawable);
		BitmapRecycler.recycle(sproutDrawable);
		BitmapRecycler.recycle(flowerDrawable);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.user_photo:
			openTargetInfo();
			break;
		case 2131165491:
		case 2131165492:
			ShareManager.getInstance().openShare(this, "xiehou");
			break;
		case 2131165588:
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
			// The boom icon sends a request only below the maximum.
			if (partnerCount < App.maxHeartCount) {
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

	private void registerCallback() {
		if (null != TalreraService.ServiceTypes) {
			TalreraService.ServiceTypes.addCallback((TalreraCallback) this);
		}
	}

	private void unregisterCallback() {
		if (null != TalreraService.ServiceTypes) {
			TalreraService.ServiceTypes.removeCallback();
		}
	}

	/**
	 * The callback is registered first so ticks from the new run reach this activity. Remaining
	 * time is reset to the full total, and the service is stopped before any restart so only one
	 * run is active. No restart happens at or above the maximum.
	 */
	final void resumeFlower() {
		registerCallback();

		if (null != TalreraService.ServiceTypes) {
			App.flowerRemainingTime = App.flowerTotalTime;
			TalreraService.ServiceTypes.stop();
			// The cast must go after the server count is read below.
			String str = heartCountText.getText().toString().trim();
			if (partnerCount < App.maxHeartCount) {
				TalreraService.ServiceTypes.start();
			}
		}
	}

	/**
	 * Always resets remaining time to the full total, even when no service exists, so the next run
	 * starts from the beginning.
	 */
	private void pauseFlower() {
		if (null != TalreraService.ServiceTypes) {
			TalreraService.ServiceTypes.stop();
		}
		App.flowerRemainingTime = App.flowerTotalTime;
	}

	// picks the flower stage from the share of countdown time left
	private void updateFlowerState() {
		long remaining = App.flowerRemainingTime;

		// Zero is tested first so a finished countdown becomes BOOM instead of falling through to
		// BLOOM. With a total of 400: 300 or more is SEED, 200 to 299 GERINATE, 100 to 199
		// GROWING, 1 to 99 BLOOM.
		if (remaining == 0) {
			flowerState = FlowerState.FLOWER_STATE_BOOM;
		} else if (remaining >= ((App.flowerTotalTime / 4) * 3)) {
			flowerState = FlowerState.FLOWER_STATE_SEED;
		} else if (remaining >= (App.flowerTotalTime / 2)) {
			flowerState = FlowerState.FLOWER_STATE_GERINATE;
		} else if (remaining >= ((App.flowerTotalTime / 4) * 1)) {
			flowerState = FlowerState.FLOWER_STATE_GROWING;
		} else {
			flowerState = FlowerState.FLOWER_STATE_BLOOM;
		}
	}

	@Override
	public void onTimerTick(int seconds, int progress) {

		// At or above the maximum, ticks keep the bar full and the time hidden.
		if (partnerCount < App.maxHeartCount) {
			setProgressValue(progress);
			timerText.setVisibility(View.VISIBLE);
			timerText.setText(formatTime((long) seconds));
		} else {
			hideView(timerText);
			progressBar.setProgress(100);
			progressValue = 100;
		}
	}

	@Override
	protected void setListeners() {
		super.setListeners();

		moreButton.setOnClickListener(this);
		heartCountText.setOnClickListener(this);
		bloomIcon.setOnClickListener(this);
		boomIcon.setOnClickListener(this);
		ringIcon.setOnClickListener(this);
		findViewById(R.id.action_icon).setOnClickListener(this);
		findViewById(R.id.action_view).setOnClickListener(this);
		findViewById(R.id.user_photo).setOnClickListener(this);
		setViewClickListener(R.id.send_gift_button, this);
		setViewClickListener(R.id.heart_frame_view, this);

	}

	private void addUsers(ArrayList data) {
		// Each user goes to index 0, so a page ends up reversed at the head of users while cards
		// are added in response order.
		for (int i = 0; i < data.size(); i++) {
			UserInfo user = (UserInfo) data.get(i);
			users.add(0, user);
			tinderView.addCard(user);
		}
		refreshAvatarState();
	}

	@Override
	public void onPartnerListResult(NetResponse netResponse) {
		super.onPartnerListResult(netResponse);
		int errorCode = netResponse.getErrorCode();
		Logger.debug("错误码是什么 " + errorCode);

		// The loading dialog is dismissed whatever the error code, and the action view is enabled
		// only once at least one user is held.
		dismissLoadingDialog();

		if (errorCode == 0) {
			ArrayList data = (ArrayList) netResponse.getData();
			if (data != null && data.size() > 0) {
				// The first non-empty page fills the list and builds the card stack; later pages
				// are inserted one card at a time.
				if (firstPage) {
					firstPage = false;
					users.addAll(data);
					bindUsers();
					currentUser = tinderView.getCurrentUser();
				} else {
					addUsers(data);
				}

				// addAll and addUsers already hold the UserInfo references, so clearing the
				// response list does not empty users.
				data.clear();
			}
		}

		if (users.size() > 0) {
			actionView.setEnabled(true);
		}

	}

	@Override
	public void onPlayProgress(int seconds) {
		// computeProgress returns a percentage and the wheel takes degrees: 50 gives 50 * 0.1 *
		// 360 = 1800, cast to int, then / 10 = 180, and 100 gives a full 360.
		int progress = (int) (computeProgress() * 0.1 * 360.0) / 10;
		progressWheel.setProgress(progress);
	}

	@Override
	protected void initData() {
		super.initData();

		setRightButtonEnabled(false);
		registerCallback();

		subtitle = getString(2131296615);
		String hint = getString(2131296277);
		String gender = "male".equals(App.myself.getSex()) ? getString(2131296278) : hint;
		subtitle += gender;

		if (partnerCount >= App.maxHeartCount) {
			loadingIcon.setVisibility(View.GONE);
		} else {
			loadingIcon.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void registerReceivers() {
		super.registerReceivers();

		IntentFilter packetFilter = new IntentFilter();

		packetFilter.addAction(BroadcastActions.ACTION_CONNECTED);

		packetFilter.addAction(BroadcastActions.ACTION_RECONNECTED);

		packetFilter.addAction(BroadcastActions.ACTION_FILE_DOWNLOADING);

		packetFilter.addAction(BroadcastActions.ACTION_FILE_DOWNLOADED);

		packetFilter.addAction(BroadcastActions.ACTION_LUCK_HEART_LIST);

		packetFilter.addAction(BroadcastActions.ACTION_LUCK_HEART_RESULT);

		packetFilter.addAction(BroadcastActions.ACTION_VOICE_STOPPED);

		packetFilter.addAction(BroadcastActions.ACTION_GET_ROUTE_NAME);

		packetFilter.addAction(BroadcastActions.ACTION_BUY_LUCK_HEART);

		registerReceiver(actionReceiver, packetFilter);

	}

	@Override
	public void finish() {
		super.finish();

		instance = null;

		// Same teardown as cleanUp, since the activity can go away through either path.
		timerHandler.removeCallbacks(timerTask);
		mainHandler.removeCallbacks(mainTask);

		unregisterReceivers();

		unregisterCallback();
		releaseViews();
		if (tinderView != null) {
			tinderView.cancelAnimation();
		}
	}

	@Override
	protected void unregisterReceivers() {
		super.unregisterReceivers();
		try {
			unregisterReceiver(actionReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void refreshData() {
		super.refreshData();

		if (App.isNetworkConnected()) {
			showLoadingDialog();
			sendBroadcast(new Intent(BroadcastActions.ACTION_GET_ROUTE_NAME));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initWindow();
		ActivityStyle.dimmed = false;
		setupView((View) null);

		// Views must be found before initData, which sets loadingIcon visibility.
		findViews();

		initData();
		registerReceivers();

		ActivityStyle.dimmed = false;
		setTitleView((TextView) null);

		instance = this;

		active = false;
		setBackEnabled(false);
		setRightButtonEnabled(true);

		setAttachment(TitleBarMode.NON);
		setRightButtonImage(2130839755);

		// Display options must exist before the first page is requested, so cards built from it
		// get them.
		initDisplayOptions();
		tinderView.displayOptions = displayOptions;
		setSlideEnabled(false);

		requestPartnerList();

		sendStopBroadcast();

		GiftAssistor.prepareShare(getResources().getString(2131298656),
				this,
				getResources().getString(2131298651),
				getResources().getString(2131298642),
				2130839301,
				"xiehou");
	}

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
