/*
 * Runs a full-screen card screen that shows one candidate user at a time and lets the viewer swipe
 * the photo card away, play the candidate's voice intro, open a chat, and buy more chances.
 * Candidates are requested over XMPP by requestFreeCount and handled in handleGetNewXiehouEvent,
 * which fills currentUser on the front card and keeps nextUser on the back card; a finished swipe
 * promotes nextUser and asks for one more. The chance count arrives through the count, buy and
 * pick handlers, and refreshFastDatingState decides whether TalreraService's shared countdown
 * should run, with onFastDatingTimerTimeout adding a chance and broadcasting a pick request. Voice
 * downloads, price lists and purchases come back as broadcasts to eventReceiver, which onCreate
 * registers and finish or myNoTranstionFinish unregisters.
 */
package com.elvavan.cnmeach.module.meet;

import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltenor.view.image.AutoBgImageView;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.ALNewBieGuideManager;
import com.elvavan.cnmeach.common.util.ALSexFormatter;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.ChatHistoryManager;
import com.elvavan.cnmeach.common.util.DataUtils;
import com.elvavan.cnmeach.common.util.MyBalanceUtils;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.ShowGiftPopWindowsUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.common.util.WebViewManager;
import com.elvavan.cnmeach.common.util.android.media.audio.player.ALMusicPlayer;
import com.elvavan.cnmeach.common.util.android.media.audio.player.ALMusicPlayerCallback;
import com.elvavan.cnmeach.common.view.BlurBuilder;
import com.elvavan.cnmeach.common.view.ProgressWheel.ProgressWheel;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.chat.ChatMain;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.piazza.PlazaFragment;
import com.elvavan.cnmeach.module.wallet.MyWallet;
import com.luck.picture.lib.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

import net.dalrira.DateRecords;
import net.dalrira.LuckHeart;
import net.dalrira.Voiceintro;
import net.calnovan.ALXmlCreator;
import net.calnovan.ALXmppEvent;
import net.calnovan.AlXmlTag;
import net.calnovan.TalreraService;

public class XieHouActivity extends BaseActivity implements
		View.OnClickListener, ALMusicPlayerCallback,
		TalreraService.FastDatingTimerCallback
{
	private final String TAG = "XieHouActivity";

	private Button backButton;
	private Button guideButton;
	private TextView countdownText;
	private TextView chanceCountText;
	private LinearLayout buyHeartLayout;
	private Button appointmentButton;
	private ImageButton buyHeartButton;
	private NetworkedCacheableImageView carImage;

	private RelativeLayout cardFront;
	private RelativeLayout cardBack;
	private RelativeLayout bottomLayout;
	private RelativeLayout headerLayout;
	private ImageView backgroundImage;
	
	private TextView nickText;
	private ImageView sexIcon;
	private TextView ageText;
	private ImageView vipIcon;
	private TextView cityText;
	private ImageView verifiedIcon;
	private LinearLayout genderLayout;
	private AutoBgImageView voiceButton;
	private ProgressWheel progressWheel;
	/**
	 * Set in onCreate and cleared in both finish paths, so it is non-null only while this screen
	 * is live.
	 */
	public static XieHouActivity instance;
	
	private ALMusicPlayer musicPlayer;
	private ImageView loadingView;
	private AnimationDrawable loadingAnimation;
	
	/**
	 * Stays true until the first non-empty candidate list arrives; it decides whether a list fills
	 * the front card or only the back card.
	 */
	private boolean firstLoad = true;
	private DisplayImageOptions cardImageOptions = null;
	private DisplayImageOptions blurImageOptions = null;
	/**
	 * currentUser is the candidate on the draggable front card; nextUser is shown on the back card
	 * and is copied into currentUser when a swipe finishes.
	 */
	private User currentUser = null;
	private User nextUser = null;
	
	private String voiceLocalPath;
	private Voiceintro voiceIntro;
	
	/**
	 * The offset between the card's position and the raw finger position at ACTION_DOWN, added
	 * back on each move so the card follows the finger without jumping.
	 */
	private float touchOffsetX;
	private float touchOffsetY;
	private float touchDownX;
	private float touchDownY;
	/**
	 * Computed once at field init from App.screen_width, so a 1080 px wide screen gives 270 px; a
	 * card released with abs(cardX) at or beyond this is thrown off screen.
	 */
	private float swipeThreshold = App.screen_width / 4.0f;
	private float cardX = 0;
	private float cardY = 0;
	
	/**
	 * Starts at -1 until the first count event; any value below App.COUNT_MAX_VALUE keeps the
	 * refill countdown active.
	 */
	public int freeDatingChance = -1;
	private ArrayList<LuckHeart> luckHeartList = null;
	/**
	 * Static, so the last purchase outcome is shared by every instance of this screen; set true on
	 * success and false on a failed buy event.
	 */
	private static boolean luckHeartBought;
	/**
	 * Kept as the server's string and parsed with a default of 0 when the wallet shortfall is
	 * computed.
	 */
	private String luckHeartPrice = "0";
	private PopupWindow buyPopup = null;
	/**
	 * Filled from the count event; while empty, both the buy popup and the wallet dialog return
	 * without showing anything.
	 */
	private String promptText = "";
	public boolean isShowNewFastDatingAlertRequest = false;
	
	/**
	 * Both checks are needed because loadingView and its animation are created lazily, only when a
	 * voice file first has to be downloaded.
	 */
	private void hideLoadingAnimation() {
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
		
		if (loadingAnimation != null) {
			loadingAnimation.stop();
		}
	}
	
	/**
	 * Hides the download spinner first, even if the screen has since paused, then plays through
	 * one player that is created on first use and reused for later paths.
	 */
	private void playVoice(final String path) {
		hideLoadingAnimation();
		
		// activityOff is set in onPause, so a download that completes after the user left does not
		// start audio.
		if (activityOff) {
			return;
		}
		
		if (musicPlayer == null) {
			musicPlayer = new ALMusicPlayer(this,path, XieHouActivity.this);
		}
		
		musicPlayer.setPlayPath(path);
		
		try {
			musicPlayer.play();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Stops the plaza screen's audio once this playback has started, so the two never play
		// together.
		PlazaFragment.stopPlazaAudioPlay();
	}
	
	private void unregisterTimerCallback() {
		if (TalreraService.instance != null) {
			TalreraService.instance.unregisterFastDatingTimerCallback();
		}
	}
	
	/**
	 * Truncates toward zero, e.g. 85 dp at density 3.0 gives 255 px.
	 */
	public int pxFromDp(int dp) {
		return (int) (dp * getResources().getDisplayMetrics().density);
	}
	
	/**
	 * Stops the service timer and rewinds the shared tick to its start value, so the next start
	 * counts a full period.
	 */
	private void resetFastDatingTimer() {
		if (TalreraService.instance != null) {
			TalreraService.instance.stopFastDatingTimer();
		}
		
		App.mFastDatingTick = App.FAST_DATING_START_TIME;
	}
	
	/**
	 * At or above the maximum the countdown is hidden and the timer stopped and detached. Below
	 * it, the timer is restarted only when the shared tick is non-zero and the service timer is
	 * not already running; a tick of exactly 0 or a running timer leaves everything as is.
	 */
	private void refreshFastDatingState() {
		if (!(freeDatingChance < App.COUNT_MAX_VALUE)) {
			countdownText.setVisibility(View.INVISIBLE);
			resetFastDatingTimer();
			unregisterTimerCallback();
		} else if (!(App.mFastDatingTick == 0)) {
			if (TalreraService.instance != null && !TalreraService.instance
					.isFastDatingTimerStarted()) {
				countdownText.setVisibility(View.VISIBLE);
				restartFastDatingTimer();
			}
		}
	}
	
	/**
	 * The 85 dp header height is the same value used for the card top margin, the bottom layout
	 * and the decor icon, so changing it means changing all four.
	 */
	private void adjustHeaderLayout() {
		RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(App.screen_width,
				pxFromDp(85));
		headerLayout.setLayoutParams(headerParams);
	}

	/**
	 * Both cards share one params object and so sit exactly on top of each other as a square of
	 * screen width under the header.
	 */
	private void adjustCardLayouts() {
		RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(
				App.screen_width, App.screen_width);
		cardParams.topMargin = pxFromDp(85);
		cardFront.setLayoutParams(cardParams);
		cardBack.setLayoutParams(cardParams);
	}
	
	/**
	 * Springs a released card back over 300 ms with a 1.5 overshoot and clears any rotation.
	 */
	private void resetCardPosition(final View view) {
		view.animate().setDuration(300)
				.setInterpolator(new OvershootInterpolator(1.5f)).x(0).y(0)
				.rotation(0).start();
	}
	
	/**
	 * Sent only while App.isSendDataEnable() allows traffic; the timeout handler calls this after
	 * each refill tick.
	 */
	private synchronized void sendPickLoveballRequest() {
		if (App.isSendDataEnable()) {
			sendBroadcast(new Intent(Events.ACTION_REQUEST_PICK_LOVEBALL));
		}
	}
	
	private void registerTimerCallback() {
		if (TalreraService.instance != null) {
			TalreraService.instance.registerFastDatingTimerCallback(this);
		}
	}
	
	private void requestLuckHeartPrice() {
		sendBroadcast(new Intent(Events.ACTION_REQUEST_LUCK_HEART_PRICE));
	}
	
	/**
	 * Registers this screen as the timer callback first so ticks reach it, then resets the tick
	 * and stops the timer; it starts again only while chances are below the maximum.
	 */
	private void restartFastDatingTimer() {
		registerTimerCallback();
		
		if (TalreraService.instance != null) {
			App.mFastDatingTick = App.FAST_DATING_START_TIME;
			TalreraService.instance.stopFastDatingTimer();
			
			chanceCountText.getText().toString().trim();
			
			if (freeDatingChance < App.COUNT_MAX_VALUE) {
				TalreraService.instance.startFastDatingTimer();
			}
		}
	}

	/**
	 * Loads the current user's photo into the background view and, once loaded, replaces it with a
	 * copy blurred at radius 50; currentUser must be non-null when this runs.
	 */
	private void loadBlurredAvatar() {
		String url = App.getPicDownloadUrl(false)
				+ App.getBareFileId(currentUser.getImageFileId());

		displayImageWithLog(url, backgroundImage, blurImageOptions,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						Bitmap blurredBitmap = BlurBuilder.blur(loadedImage,
								50);
						backgroundImage.setImageBitmap(blurredBitmap);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
	}
	
	/**
	 * Wraps the view in an ImageViewAware before handing it to the image loader, and logs every
	 * requested URL at error level.
	 */
	private void displayImageWithLog(String url, ImageView imageView,
			DisplayImageOptions options, ImageLoadingListener listener) {
		ImageViewAware imageViewAware = new ImageViewAware(imageView, false);
		ImageLoader.getInstance().displayImage(url, imageViewAware, options,
				listener);
		ALlog.e("图片url=：" + url);
	}

	/**
	 * Must run after setContentRes, since every view lookup depends on the card layout being
	 * inflated; it finishes by sizing the header, cards, bottom area and decor icon from the
	 * screen size.
	 */
	private void initView() {
		App.registerActivity(this, "XieHouActivity");

		backButton = (Button) findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		guideButton = (Button) findViewById(R.id.guide_btn);
		guideButton.setOnClickListener(this);

		carImage = (NetworkedCacheableImageView) findViewById(R.id.car_icon);
		cardFront = (RelativeLayout) findViewById(R.id.card_front);
		cardBack = (RelativeLayout) findViewById(R.id.card_back);
		bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
		headerLayout = (RelativeLayout) findViewById(R.id.head_layout);
		backgroundImage = (ImageView) findViewById(R.id.background_image);

		countdownText = (TextView) findViewById(R.id.countdown);
		chanceCountText = (TextView) findViewById(R.id.remaining_chances);
		buyHeartLayout = (LinearLayout) findViewById(R.id.buy_heart_layout);
		buyHeartLayout.setOnClickListener(this);
		new GestureDetector(this, new SingleTapConfirm());

		appointmentButton = (Button) findViewById(R.id.appointment_btn);
		appointmentButton.setOnClickListener(this);
		// Swaps the button background on press and release; returning false lets the normal click
		// still reach onClick.
		appointmentButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:{
                        appointmentButton.setBackgroundResource(R.drawable.appointment_btn_background);
                    }break;
                    case MotionEvent.ACTION_UP:{
                        appointmentButton.setBackgroundResource(R.drawable.meet_appointment_btn);
                    }break;
                    default:break;
                }
                return false;
            }
        });

		buyHeartButton = (ImageButton) findViewById(R.id.buy_heart_btn);
		buyHeartButton.setOnClickListener(this);

		nickText = (TextView) findViewById(R.id.nick_text);
		sexIcon = (ImageView) findViewById(R.id.sex_icon);
		ageText = (TextView) findViewById(R.id.age_text);
		vipIcon = (ImageView) findViewById(R.id.vip_icon);
		cityText = (TextView) findViewById(R.id.city_text);
		verifiedIcon = (ImageView) findViewById(R.id.verified_icon);
		genderLayout = (LinearLayout) findViewById(R.id.gender_layout);
		voiceButton = (AutoBgImageView) findViewById(R.id.voice_btn);
		voiceButton.setOnClickListener(this);
		progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);

		adjustHeaderLayout();
		adjustCardLayouts();
		adjustBottomLayout();
		adjustDecorImage();
	}

	/**
	 * Fills the space below the header and card, e.g. 1920 px high, 1080 px wide at density 3.0
	 * gives a height of 1920 - 1080 - 255 = 585 px and a top margin of 1335 px.
	 */
	private void adjustBottomLayout() {
		int bottomHeight = App.screen_height - App.screen_width - pxFromDp(85);
		final RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(App.screen_width,
				bottomHeight);
		bottomParams.topMargin = App.screen_width + pxFromDp(85);
		bottomLayout.setLayoutParams(bottomParams);
	}

	/**
	 * The size is 96 raw pixels, not dp; the top margin puts its bottom edge on the card's bottom
	 * edge, e.g. 255 + 1080 - 96 = 1239 px.
	 */
	private void adjustDecorImage() {
		RelativeLayout.LayoutParams decorParams = new RelativeLayout.LayoutParams(
				96, 96);
		decorParams.topMargin = pxFromDp(85) + App.screen_width - 96;
		verifiedIcon.setLayoutParams(decorParams);
	}

	/**
	 * Both option sets cache on disk only, stretch to the exact view size and decode as ARGB_8888;
	 * they differ only in the placeholder shown while loading, for an empty URI and on failure.
	 */
	private void initImageOptions() {
		cardImageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(false).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.showImageOnLoading(R.drawable.picture_no).showImageForEmptyUri(R.drawable.picture_no)
				.showImageOnFail(R.drawable.picture_no)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();
		blurImageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(false).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.showImageOnLoading(2131230991).showImageForEmptyUri(2131230991)
				.showImageOnFail(2131230991)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();
	}

	/**
	 * The loading view's background must be an AnimationDrawable, otherwise the cast throws.
	 */
	private void showLoadingAnimation() {
		if (loadingView == null) {
			loadingView = (ImageView) findViewById(R.id.loading);
		}

		loadingAnimation = (AnimationDrawable) (loadingView.getBackground());
		loadingView.setVisibility(View.VISIBLE);
		loadingAnimation.start();
	}
	
	/**
	 * Nulling the player makes the next playVoice build a fresh one.
	 */
	private void stopMusicPlayer() {
		try {
			if (musicPlayer != null) {
				musicPlayer.stop();
				musicPlayer = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * The row's tag is the LuckHeart set by ListItemAdapter.getView. The price is kept for a later
	 * wallet shortfall dialog, and the progress shown here stays up because the receiver skips
	 * dismissal for this request action.
	 */
	private void buyLuckHeartClick(View v) {
		if (!App.isSendDataEnable())
			return;

		LuckHeart luckHeart = (LuckHeart) v.getTag();

		luckHeartPrice = luckHeart.getJindou();
		Intent intent = new Intent(Events.ACTION_REQUEST_BUY_LUCK_HEART);
		Bundle bundle = new Bundle();
		bundle.putSerializable("luckHeart", luckHeart);
		intent.putExtra("data", bundle);
		sendBroadcast(intent);
		showLoadingProgress();
	}

	/**
	 * Reached from the back button and the back key; clears the static instance and detaches the
	 * receiver, timer callback and timeout.
	 */
	@Override
	public void finish()
	{
		super.finish();
		instance = null;

		currentUser = null;
		
		unRegisterBroadcaset();
		unregisterTimerCallback();
		cancelTimeoutEvent();
	}
	
	private BroadcastReceiver eventReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			if (action != null)
			{
				// Each of these replies re-requests the chance count, which shows progress again
				// until the next reply broadcast.
				if (action.equals(Events.NOTIFY_UI_LOGIN_SUCCESS))
				{
					requestActivityData();
				}
				else if (action
						.equals(Events.NOTIFY_UI_THE_DOWNLOAD_VOICE_FILE_RESULT))
				{
					// The path is stored so it can be reused, and playVoice also hides the
					// download spinner.
					voiceLocalPath = intent.getStringExtra("fileLocalPath");
					playVoice(voiceLocalPath);
				}
				else if (action.equals(Events.NOTIFY_UI_ENTER_CHATROOM_SUCCESS))
				{
					requestActivityData();
					refreshFastDatingState();
				}
				else if (action.equals(Events.NOTIFY_UI_ENTER_CHATROOM_FAIL))
				{
					requestActivityData();
				}
				else if (action
						.equals(Events.NOTIFY_UI_GET_LUCK_HEART_PRICE_SUCCESS))
				{
					// Replaces any earlier price list; the popup reads this list when it is next
					// opened.
					Bundle bundle = intent.getBundleExtra("data");
					luckHeartList = (ArrayList<LuckHeart>) bundle
							.getSerializable("luckHeartList");
				}
				else if (action
						.equals(Events.NOTIFY_UI_BUY_LUCK_HEART_SUCCESS))
				{
					// Takes the new count from the returned LuckHeart; the count text must parse
					// as an integer or parseInt throws.
					luckHeartBought = true;
					Bundle bundle = intent.getBundleExtra("data");
					final LuckHeart luckHeart = (LuckHeart) bundle
							.getSerializable("luckHeart");

					if (luckHeart != null)
					{
						luckHeartPrice = luckHeart.getJindou();
						chanceCountText.setText(luckHeart.getCount());
						freeDatingChance = Integer.parseInt(luckHeart.getCount());
						buyPopup.dismiss();
					}
					
				}
				else if (action.equals(Events.NOTIFY_UI_USER_EXIT_CHATROOM))
				{
				}

				// Runs for every non-null action except this screen's own requests, including ones
				// with no branch above.
				if (!action.equals(Events.ACTION_REQUEST_FREE_LOVEBALL_COUNT)
						&& !action.equals(Events.ACTION_REQUEST_BUY_LUCK_HEART))
				{
					dismissLoadingProgress();
				}
			}
		}
	};
	
	/**
	 * Cached on each inflated row with setTag so reused rows skip the view lookups.
	 */
	class ViewHolder
	{
		public TextView tv_buy_luck_heart_times;
		public TextView tv_buy_luck_heart_coin;
		public TextView tv_buy_luck_heart_button;
	}
	
	/**
	 * Backs the purchase popup with one row per LuckHeart; the list must be non-null, and the
	 * popup builds this adapter only for a non-empty list.
	 */
	private class ListItemAdapter extends BaseAdapter
	{
		ArrayList<LuckHeart> luckHearts = null;
		
		private ListItemAdapter(ArrayList<LuckHeart> luckHearts)
		{
			this.luckHearts = luckHearts;
		}
		
		@Override
		public int getCount()
		{
			return luckHearts.size();
		}
		
		@Override
		public Object getItem(int position)
		{
			return luckHearts.get(position);
		}
		
		@Override
		public long getItemId(int position)
		{
			return position;
		}
		
		/**
		 * Reuses convertView when given. Each row's button is tagged with its LuckHeart and routed
		 * to this activity's onClick, which sends the purchase for that row.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View view = convertView;
			ViewHolder holder = null;
			
			if (view == null)
			{
				holder = new ViewHolder();
				view = View.inflate(XieHouActivity.this,
						R.layout.buy_luck_heart_item_layout, null);
				holder.tv_buy_luck_heart_times = (TextView) view
						.findViewById(R.id.tv_buy_luck_heart_times);
				holder.tv_buy_luck_heart_coin = (TextView) view
						.findViewById(R.id.tv_buy_luck_heart_coin);
				holder.tv_buy_luck_heart_button = (TextView) view
						.findViewById(R.id.tv_buy_luck_heart_button);
				
				view.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) view.getTag();
			}
			
			// Prefixes the count with "x", so a count of "5" reads "x5".
			holder.tv_buy_luck_heart_times
					.setText("x" + luckHearts.get(position).getCount());
			holder.tv_buy_luck_heart_coin
					.setText(luckHearts.get(position).getJindou());
			
			if (holder != null)
			{
				holder.tv_buy_luck_heart_button.setTag(luckHearts
						.get(position));
			}
			
			holder.tv_buy_luck_heart_button
					.setOnClickListener(XieHouActivity.this);
			return view;
		}
	}
	
	/**
	 * Shows nothing until the server has sent prompt text, and opens the popup only when a
	 * non-empty price list has arrived; the popup is kept so a purchase success can dismiss it.
	 */
	private void showBuyLuckHeartPopup(View view,
			final ArrayList<LuckHeart> luckHeartList)
	{
		if (TextUtils.isEmpty(promptText))
		{
			return;
		}
		
		UmengUtils.markEvent(this, "CLICK_XIAN_LU", null, null);
		String content = String.format(
				getString(R.string.find_chat_get_free_chance_want_get_more_msg),
				promptText);
		if (luckHeartList != null && luckHeartList.size() > 0)
		{
			ListItemAdapter adapter = new ListItemAdapter(luckHeartList);
			buyPopup = ShowGiftPopWindowsUtil.getInstance()
					.showBuyLuckHeartView(this, view,
							getString(R.string.zhiren_buy_luck_heart),
							adapter);
		}
	}

	/**
	 * Replaces the front card's content with a new ImageView at index 0. Only this view gets the
	 * drag listener, so the back card can't be dragged.
	 */
	private void showFirstPhoto(User user) {
		cardFront.removeAllViews();
		ImageView imageView = new ImageView(this);
		imageView.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setOnTouchListener(cardTouchListener);
		cardFront.addView(imageView, 0);

		String url = App.getPicDownloadUrl(false)
				+ App.getBareFileId(user.getImageFileId());
		ImageLoader.getInstance().displayImage(url, imageView, cardImageOptions);
	}

	/**
	 * Same as showFirstPhoto but for the back card and without a touch listener.
	 */
	private void showSecondPhoto(User user) {
		cardBack.removeAllViews();
		ImageView imageView = new ImageView(this);
		imageView.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		cardBack.addView(imageView);

		String url = App.getPicDownloadUrl(false)
				+ App.getBareFileId(user.getImageFileId());
		ImageLoader.getInstance().displayImage(url, imageView, cardImageOptions);
	}
	
	/**
	 * Picks a random scene from 0 to 3 and copies the user's profile fields, stamping the record
	 * with the current time.
	 */
	private DateRecords buildDateRecord(final User user) {
		DateRecords dateRecord = new DateRecords();
		int randomScene = new Random().nextInt(4);
		dateRecord.setScene("" + randomScene);
		dateRecord.setCreateType(0);

		dateRecord.setJid(user.getJid());
		dateRecord.setNick(user.getNick());
		dateRecord.setImageFileId(user.getImageFileId());
		dateRecord.setSex(user.getSex());
		dateRecord.setViplevel("" + user.getViplevel());
		// The vauthed value is first stored as its number text and then overwritten with "true"
		// when it is 1, so 0 stays "0" while 1 becomes "true".
		dateRecord.setVauthed("" + user.getVauthed());
		if (user.getOrganization() != null) {
			dateRecord.setOrgName(user.getOrganization().getName());
		}

		if (user.getVauthed() == 1) {
			dateRecord.setVauthed("true");
		}

		dateRecord.setBrotherType(user.getBrotherType());
		dateRecord.setIsfriend(user.getIsfriend());
		dateRecord.setGlobalGlmour(user.getGlobalGlmour());

		dateRecord.setGlobalGreet(user.getGlobalGreet());

		dateRecord.setAreaGlobalGlmour(user.getAreaGlobalGlmour());

		dateRecord.setAreaGlobalGreet(user.getAreaGlobalGreet());

		dateRecord.setHalloffame(user.getHalloffame());

		dateRecord.setStarState(user.getStarState());
		dateRecord.setDateTime(System.currentTimeMillis());

		return dateRecord;
	}
	
	/**
	 * Sends an XMPP get IQ with a single count tag; onCreate asks for 2, one for each card, and
	 * each finished swipe asks for 1 to refill the back card.
	 */
	private void requestFreeCount(int count) {
		if (App.isSendDataEnable()) {
			ArrayList<AlXmlTag> xmlTags = new ArrayList<AlXmlTag>();
			AlXmlTag tag = new AlXmlTag("count");
			tag.setText(String.valueOf(count));
			xmlTags.add(tag);
			ALXmlCreator.sendXmppRequest(ALXmlCreator.createGetIqXml(xmlTags, "dating",
					"jabber:iq:dating:get:multipartner"));
		}
	}
	
	/**
	 * Registers the timer callback as soon as intent data is read, which onCreate does before the
	 * layout is set.
	 */
	@Override
	protected void initLastIntentData()
	{
		super.initLastIntentData();
		registerTimerCallback();
	}
	
	/**
	 * Both values start at 1, so with no player the result is 100; the position is divided by 1000
	 * before the ratio is taken.
	 */
	private int getPlaybackPercent()
	{
		float duration = 1;
		float current = 1;
		if (musicPlayer != null)
		{
			duration = musicPlayer.getMusicDuration();
			current = musicPlayer.getCurrentPosition() / 1000;
		}
		
		return (int) ((current * 100) / duration);
	}
	
	/**
	 * Same cleanup as finish, except that any exception from it is swallowed.
	 */
	@Override
	public void myNoTranstionFinish()
	{
		super.myNoTranstionFinish();
		instance = null;
		try
		{
			unRegisterBroadcaset();
			unregisterTimerCallback();
			cancelTimeoutEvent();
		}
		catch (Exception e)
		{
			
		}
	}
	
	/**
	 * Always resets the wheel; the dot is shown only when the user has a voice file URL, and a
	 * null user just hides it. A non-null user must have a non-null voice intro.
	 */
	@SuppressWarnings("deprecation")
	private void updateVoiceButton(User user) {
		if (user == null) {
			progressWheel.setProgress(0);
			findViewById(R.id.dot).setVisibility(View.GONE);
			return;
		}

		progressWheel.setProgress(0);
		if (TextUtils.isEmpty(user.getVoiceintro().getVoiceFileUrl())) {
			findViewById(R.id.dot).setVisibility(View.GONE);
		} else {
			findViewById(R.id.dot).setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Makes the info views visible and fills them for the given user; a null user would throw
	 * here.
	 */
	private void bindUserInfo(User user)
	{
		nickText.setVisibility(View.VISIBLE);
		genderLayout.setVisibility(View.VISIBLE);
		vipIcon.setVisibility(View.VISIBLE);
		cityText.setVisibility(View.VISIBLE);

		nickText.setText(user.getNick());
		sexIcon.setBackgroundResource(ALSexFormatter
				.transSexDrawableXieHou(user.getSex()));
		// Only the exact string "male" gets the male background; any other value, including null,
		// gets the female one.
		if ("male".equals(user.getSex())) {
			genderLayout.setBackgroundResource(R.drawable.male_bkg_big);
		} else {
			genderLayout.setBackgroundResource(R.drawable.female_bkg_big);
		}

		// If the birthday has a dash, the part before the first dash is read as a year and
		// replaced by the current year minus it, e.g. a year 30 below the current one shows "30".
		// Text without a dash is shown as is, and an empty value leaves the previous text in
		// place.
		String birthday = user.getBirtyday();
		if (!StringUtil.isEmpty(birthday)) {
			if (birthday.indexOf("-") != -1) {
				String year = birthday.substring(0, birthday.indexOf("-"));
				Calendar calendar = Calendar.getInstance();
				int age = calendar.get(Calendar.YEAR) - Integer.parseInt(year);
				birthday = age + "";
			}
		}

		if (!StringUtil.isEmpty(birthday)) {
			ageText.setText(birthday);
		}
		DataUtils.setVip(user.getViplevel(), vipIcon, true);
		cityText.setText(user.getCity());
		if (user.getVauthed() == 1) {
			verifiedIcon.setVisibility(View.VISIBLE);
		} else {
			verifiedIcon.setVisibility(View.GONE);
		}
		App.showCarIcon(user.getCar_minifileid(), carImage);
	}
	
	/**
	 * Fills promptText into the no-chances message and picks the old or new dialog style from
	 * App.isUseNewDialog; both only offer a button that closes the dialog.
	 */
	private void showPromptDialog()
	{
		String content = String.format(getString(R.string.xiehou_prompt_chances_zero), promptText);
		if (!App.isUseNewDialog)
		{
			final AlertDialogUtil dialog = new AlertDialogUtil(XieHouActivity.this, false,
					false, "", content);
			dialog.setLeftButtonName(getString(R.string.ok));
			dialog.setLeftKeyListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismissDialog();
				}
			});
			dialog.showDialog();
		}
		else
		{
			final AlertDialogCreator creator = AlertDialogCreator.createOneButtonNormalDialog(this, false);
			creator.setMessage(content);
			creator.showDialog();
		}
	}
	
	/**
	 * Skipped when the screen is paused or no prompt text has arrived. The shortfall comes from
	 * MyBalanceUtils using the last selected price, which parses to 0 when it is not a number.
	 */
	private void showWalletDialog()
	{
		if (activityOff) return;
		
		if (TextUtils.isEmpty(promptText))
		{
			return;
		}
		
		String content = String.format(getResources().getString(R.string.find_chat_get_free_chance_buy_luck_heart_tip_msg),
				MyBalanceUtils.myJindouDiference(NumericUtils.parseLong(luckHeartPrice, 0)));
		
		if (!App.isUseNewDialog)
		{
			final AlertDialogUtil dialog = new AlertDialogUtil(
					XieHouActivity.this, false, false,
					getResources().getString(R.string.not_enough_jindou), content,
					null);
			dialog.setRightButtonName(getString(R.string.confirm));
			dialog.setRightKeySelector(R.drawable.btn_left_selector);
			dialog.setRightKeyListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					dialog.dismissDialog();
				}
			});
			// In the old dialog the left button goes to the wallet and the right one only closes;
			// the new dialog sets only its left action, which also goes to the wallet.
			dialog.setLeftKeyListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					dialog.dismissDialog();
					Intent intent = new Intent(XieHouActivity.this,
							MyWallet.class);
					startMyActivity(intent);
				}
			});
			dialog.showDialog();
		}
		else
		{
			final AlertDialogCreator creator = AlertDialogCreator.createTwoButtonNormalDialog(this, false);
			creator.setMessage(content);
			creator.setTitle(getString(R.string.not_enough_jindou));
			creator.setLeftKeyListener(new AlOnClickListener()
			{
				@Override
				public void onClick()
				{
					creator.dismissDialog();
					Intent intent = new Intent(XieHouActivity.this, MyWallet.class);
					startMyActivity(intent);
				}
			});
			creator.showDialog();
		}
	}
	
	/**
	 * With chances left, it reuses an existing record for the user from the task list or builds a
	 * new fast one, stores it as chat history and sets the chat type in the service, then opens
	 * the chat with CLEAR_TOP. With none left, only an existing record opens the chat; otherwise
	 * the prompt dialog is shown.
	 */
	private synchronized void startAppointment() {
		UmengUtils.markEvent(this, "CLICK_START_APPOINTMENT", null, null);
		if (!App.isSendDataEnable()) {
			return;
		}

		if (freeDatingChance > 0) {
			if (currentUser == null) {
				return;
			}

			UmengUtils.markEvent(this, "CLICK_WISH_YOU_WHEN_START_APPOINTMENT", null, null);
			if (!App.isSendDataEnable()) {
				return;
			}

			showLoadingProgress();

			DateRecords dateRecord = App.getDatingRecordFromTaskList(currentUser.getJid());
			if (dateRecord == null) {
				dateRecord = buildDateRecord(currentUser);
				dateRecord.setFast(true);
				ChatHistoryManager.getChatHistoryManager()
						.insertNewChatHistory(dateRecord);
				if (TalreraService.instance != null && currentUser != null) {
					TalreraService.adapter.xmppSetChatType(
							currentUser.getJid(), true);
				}
			}

			if (dateRecord != null) {
				Intent intent = new Intent(XieHouActivity.this,
						ChatMain.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("info", dateRecord);
				startMyActivity(intent);
			}
		} else {
			if (currentUser == null) {
				return;
			}

			DateRecords dateRecord = App.getDatingRecordFromTaskList(currentUser.getJid());
			if (dateRecord != null) {
				Intent intent = new Intent(XieHouActivity.this,
						ChatMain.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("info", dateRecord);
				startMyActivity(intent);
			} else {
				showPromptDialog();
			}
		}
	}
	
	/**
	 * Acts as a toggle: a playing player is stopped. Otherwise the voice file is looked up locally
	 * and played if found; if not, a download is requested with its bare file id and the spinner
	 * runs until the download result broadcast plays it.
	 */
	private void playVoiceIntro() {
		UmengUtils.markEvent(XieHouActivity.this,
				"CLICK_TARGET_VOICE_WHEN_START_APPOINTMENT", null, null);
		if (currentUser == null) {
			return;
		}

		if (musicPlayer != null && musicPlayer.isPlaying()) {
			musicPlayer.stop();
		} else {
			voiceIntro = currentUser.getVoiceintro();
			voiceLocalPath = App.getLocalFileByFileId(App.AUDIO_PATH,
					voiceIntro.getVoiceFileUrl());

			// Only warns when ring mode is off; playback still goes ahead.
			if (!App.isRingModeEnable) {
				MyToastUtil
						.getInstance().showToastOnCenter(
						App.ctx.getString(R.string.ring_model_tip_hint));
			}

			if (voiceLocalPath != null) {
				playVoice(voiceLocalPath);
			} else {
				Intent intent = new Intent(
						Events.ACTION_REQUEST_DOWNLOAD_VOICE_FILE);
				intent.putExtra("fileUrl",
						App.getBareFileId(voiceIntro.getVoiceFileUrl()));
				intent.putExtra("filePath", App.AUDIO_PATH);
				sendBroadcast(intent);
				showLoadingAnimation();
			}
		}
	}
	
	/**
	 * Throws the card sideways by its own width over 300 ms. When the animation ends it requests
	 * one more candidate, promotes nextUser, and redraws the background, front photo, info and
	 * voice dot; showFirstPhoto replaces the thrown view with a fresh one.
	 */
	private void animateCardOut(final View view, final int pixels) {
		view.animate()
				.setDuration(300)
				.setInterpolator(new OvershootInterpolator(1.5f))
				.x(pixels)
				.y(view.getY())
				.rotation(0)
				.setListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animator) {

					}

					@Override
					public void onAnimationRepeat(Animator animator) {

					}

					@Override
					public void onAnimationEnd(Animator animator) {
						requestFreeCount(1);
						currentUser = nextUser;

						loadBlurredAvatar();
						showFirstPhoto(currentUser);
						bindUserInfo(currentUser);

						updateVoiceButton(currentUser);
					}

					@Override
					public void onAnimationCancel(Animator animator) {

					}
				}).start();
	}

	/**
	 * On ACTION_DOWN it records the finger-to-card offset and start points, ACTION_MOVE moves the
	 * card under the finger with a zero-length animation, and ACTION_UP throws or springs the card
	 * back. Other actions aren't consumed.
	 */
	private View.OnTouchListener cardTouchListener = new View.OnTouchListener() {
		public boolean onTouch(android.view.View v, MotionEvent event) {
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				touchOffsetX = v.getX() - event.getRawX();
				touchOffsetY = v.getY() - event.getRawY();

				touchDownX = event.getRawX();
				touchDownY = event.getRawY();
				cardX = v.getX();
				cardY = v.getY();

				break;

			case MotionEvent.ACTION_UP:
				// Release is judged on the card's horizontal position, e.g. with a 270 px
				// threshold a card at x = -300 is thrown and one at x = 200 springs back.
				if (Math.abs(cardX) >= swipeThreshold) {
					// Without a prefetched candidate, the current user is reused so the front card
					// never binds a null user.
					if (nextUser == null) {
						nextUser = currentUser;
					}

					// The throw direction comes from the finger's net horizontal movement since
					// ACTION_DOWN, not from the card's position.
					if (event.getRawX() - touchDownX > 0) {
						animateCardOut(v, v.getWidth());
					} else {
						animateCardOut(v, -v.getWidth());
					}
				} else {
					resetCardPosition(v);
				}

				break;

			case MotionEvent.ACTION_MOVE:
				cardX = event.getRawX() + touchOffsetX;
				cardY = event.getRawY() + touchOffsetY;

				v.animate().x(cardX).y(cardY).setDuration(0).start();

				break;

			default:
				return false;
			}
			return true;
		}
	};
	
	/**
	 * Registers the timer callback and receiver before setting the layout, builds the image
	 * options and views, and only then requests two candidates, because their reply binds into
	 * those views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		initLastIntentData();
		registerBroadcaset();
		instance = this;
		isShowNewFastDatingAlertRequest = false;
		requestLuckHeartPrice();
		setContentRes(R.layout.card_layout);
		enableSldFinish(false);
		initImageOptions();
		initView();
		requestFreeCount(2);
		ALNewBieGuideManager.showGuildDialoge(
				getResources().getString(R.string.meet_xiehou_click),	XieHouActivity.this, getResources().getString(R.string.later_say_btn), getResources().getString(R.string.startnow_text),  R.drawable.xiehou_tip, "xiehou");
	}
	
	/**
	 * Finishes for the back key and still passes the key to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Clears the static BlurBuilder.manager and trims this screen's entries from the shared bitmap
	 * cache.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (BlurBuilder.manager!=null){
			BlurBuilder.manager = null;
		}
		App.getApplication(XieHouActivity.this).getBitmapCache().trimMemory(true, "XieHouActivity");
	}

	/**
	 * Below the maximum, each timeout adds one chance, shows it and rewinds the tick; a pick
	 * request is then always broadcast and the timer state re-checked. With a maximum of 5, a
	 * count of 4 becomes 5, and the refresh then hides the countdown and stops the timer.
	 */
	@Override
	public void onFastDatingTimerTimeout() {
		if (freeDatingChance < App.COUNT_MAX_VALUE) {
            freeDatingChance++;
			chanceCountText.setText("" + freeDatingChance);
			resetFastDatingTimer();
		}

		sendPickLoveballRequest();

		refreshFastDatingState();
	}
	
	@Override
	public void onFastDatingTimerReset() {
		
	}
	
	/**
	 * Shows the remaining seconds while below the maximum and hides the countdown otherwise.
	 */
	@Override
	public void onFastDatingTimerChanged(int seconds, int timerState) {
		if (freeDatingChance < App.COUNT_MAX_VALUE) {
			countdownText.setVisibility(View.VISIBLE);
			countdownText.setText(formatCountdown(seconds));
		} else {
			hideView(countdownText);
		}
	}

	/**
	 * sec holds whole minutes and mil the leftover seconds, each padded to two digits, e.g. 125
	 * gives "02:05"; zero or negative gives "00:00", and 100 minutes or more prints three digits.
	 */
	private String formatCountdown(long timeRemain) {
		if (timeRemain <= 0) {
			return "00:00";
		}

		long sec = timeRemain / 60;
		long mil = timeRemain % 60;
		StringBuffer buffer = new StringBuffer();
		buffer.append("");
		if (sec < 10) {
			buffer.append("0" + sec);
		} else {
			buffer.append(sec);
		}
		buffer.append(":");
		if (mil < 10) {
			buffer.append("0" + mil);
		} else {
			buffer.append(mil);
		}

		return buffer.toString();
	}
	
	/**
	 * The flag stops any download that finishes later from starting playback, and the player is
	 * released.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		activityOff = true;
		stopMusicPlayer();
	}
	
	/**
	 * Re-requests the chance count every time the screen returns to the foreground.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		activityOff = false;
		requestActivityData();
	}
	
	/**
	 * On API 33 and above the receiver is registered as not exported, so broadcasts from other
	 * apps don't reach it.
	 */
	@Override
	protected void registerBroadcaset()
	{
		super.registerBroadcaset();
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Events.NOTIFY_UI_LOGIN_SUCCESS);
		intentFilter.addAction(Events.NOTIFY_UI_THE_DOWNLOAD_VOICE_FILE_RESULT);
		intentFilter.addAction(Events.NOTIFY_UI_ENTER_CHATROOM_SUCCESS);
		intentFilter.addAction(Events.NOTIFY_UI_ENTER_CHATROOM_FAIL);
		intentFilter.addAction(Events.NOTIFY_UI_GET_LUCK_HEART_PRICE_SUCCESS);
		intentFilter.addAction(Events.NOTIFY_UI_BUY_LUCK_HEART_SUCCESS);
		intentFilter.addAction(Events.NOTIFY_UI_USER_EXIT_CHATROOM);
		// These two request actions are sent by this screen itself. Receiving them does not
		// dismiss the loading indicator.
		intentFilter.addAction(Events.ACTION_REQUEST_FREE_LOVEBALL_COUNT);
		intentFilter.addAction(Events.ACTION_REQUEST_BUY_LUCK_HEART);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
		{
			registerReceiver(eventReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		}
		else
		{
			registerReceiver(eventReceiver, intentFilter);
		}
	}
	
	/**
	 * Shows progress before the request; the next matching reply broadcast dismisses it in
	 * eventReceiver.
	 */
	@Override
	protected void requestActivityData()
	{
		super.requestActivityData();
		if (App.isSendDataEnable())
		{
			showLoadingProgress();
			sendBroadcast(new Intent(Events.ACTION_REQUEST_FREE_LOVEBALL_COUNT));
		}
	}
	
	/**
	 * Both finish paths call this, and unregisterReceiver throws for a receiver that is not
	 * registered, so the exception is caught and logged.
	 */
	@Override
	protected void unRegisterBroadcaset()
	{
		super.unRegisterBroadcaset();
		try
		{
			unregisterReceiver(eventReceiver);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
	}
	
	/**
	 * Both the buy layout and the buy button open the purchase popup; tv_buy_luck_heart_button
	 * clicks come from rows of the popup's adapter.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.back_btn: {
				finish();
				break;
			}

			case R.id.guide_btn: {
				WebViewManager.getInstance().gotoPlayMeachActivity(this, "xiehou");
				break;
			}

			case R.id.voice_btn: {
				playVoiceIntro();
				break;
			}
		
			case R.id.appointment_btn:
			{
				startAppointment();
				break;
			}
		
			case R.id.buy_heart_layout:
			case R.id.buy_heart_btn:
			{
				buyHeart(v);
				break;
			}
			
			case R.id.tv_buy_luck_heart_button:
			{
				buyLuckHeartClick(v);
				break;
			}

			default:
			{
				break;
			}
		}
	}

	/**
	 * Asks for one candidate on reconnect only while nothing has been loaded yet.
	 */
	@Override
	public void handleXmppConnectionEstablished()
	{
		super.handleXmppConnectionEstablished();

		if (firstLoad)
		{
			requestFreeCount(1);
		}
	}

	/**
	 * Ignores non-zero response codes and empty lists. The first list fills the front card from
	 * index 0 and the back card from index 1, but only when exactly two users came back; later
	 * lists put index 0 on the back card as nextUser.
	 */
	@Override
	public void handleGetNewXiehouEvent(ALXmppEvent event)
	{
		super.handleGetNewXiehouEvent(event);
		if (event.getResponseCode() == 0)
		{
			ArrayList users = (ArrayList) event.getData();
			if (users != null && users.size() > 0)
			{
				if (firstLoad)
				{
					firstLoad = false;
					currentUser = (User) users.get(0);
					if (users.size() == 2)
					{
						nextUser = (User) users.get(1);
						showSecondPhoto(nextUser);
					}
					loadBlurredAvatar();
					showFirstPhoto(currentUser);
					bindUserInfo(currentUser);
					updateVoiceButton(currentUser);
				}
				else
				{
					showSecondPhoto((User) users.get(0));
					nextUser = (User) users.get(0);
				}
				// Clears the event's list after use so the same users aren't read again.
				users.clear();
			}
		}
	}
	
	/**
	 * Stores the prompt text and the count, re-checks the timer, then shows the count.
	 */
	@Override
	public void handleQuicklyYuehuiCount(ALXmppEvent event)
	{
		super.handleQuicklyYuehuiCount(event);
		promptText = event.getStrData1();
		freeDatingChance = event.getIntData();
		refreshFastDatingState();
		chanceCountText.setText("" + freeDatingChance);
	}

	/**
	 * On code 0 the new count comes from getIntData1, the popup is closed if showing, and the
	 * timer is re-checked; any other code is passed to handleErrorCode with the server's
	 * description.
	 */
	@Override
	public void handleBuyYuehuiCount(final ALXmppEvent event)
	{
		super.handleBuyYuehuiCount(event);
		
		final int code = event.getIntData();
		String des = event.getStrData2();
		if (code == 0)
		{
			luckHeartBought = true;
			
			freeDatingChance = event.getIntData1();
			
			if (buyPopup != null && buyPopup.isShowing())
			{
				buyPopup.dismiss();
			}
			
			chanceCountText.setText("" + freeDatingChance);
			refreshFastDatingState();
			
		}
		else
		{
			luckHeartBought = false;
			handleErrorCode(code, des);
		}
	}

	/**
	 * Status 0 updates the count and timer state; 801 and 802 each show their own toast, and other
	 * statuses are ignored.
	 */
	@Override
	public void handlePickQuicklyYuehuiCount(ALXmppEvent event)
	{
		super.handlePickQuicklyYuehuiCount(event);
		int status = event.getIntData();
		if (status == 0)
		{
			freeDatingChance = event.getIntData1();
			chanceCountText.setText("" + freeDatingChance);
			refreshFastDatingState();
		}
		else if (status == 801)
		{
			MyToastUtil
					.getInstance()
					.showToastOnCenter(
							getString(R.string.find_chat_chance_max_tip_max));
		}
		else if (status == 802)
		{
			MyToastUtil
					.getInstance()
					.showToastOnCenter(
							getString(R.string.find_chat_chance_max_tip_nochance));
		}
	}
	
	/**
	 * Codes 10001 to 10004 show the server's description when present and a fixed string
	 * otherwise; 805 opens the wallet dialog, and other codes show nothing.
	 */
	private void handleErrorCode(int errorCode, String desc)
	{
		switch (errorCode)
		{
			case 10001:
			{
				if (TextUtils.isEmpty(desc))
					MyToastUtil
							.getInstance()
							.showToastOnCenter(
									getResources()
											.getString(
													R.string.toast_error_pay_jindou_failed));
				else
					MyToastUtil.getInstance().showToastOnCenter(desc);
				
				break;
			}
			case 10002:
			{
				if (TextUtils.isEmpty(desc))
					MyToastUtil.getInstance()
							.showToastOnCenter(
									getResources()
											.getString(
													R.string.toast_error_pay_jindou_ingredient_failed));
				else
					MyToastUtil.getInstance().showToastOnCenter(desc);
				
				break;
			}
			case 10003:
			{
				if (TextUtils.isEmpty(desc))
					MyToastUtil.getInstance()
							.showToastOnCenter(
									getResources().getString(
											R.string.toast_error_call_api));
				else
					MyToastUtil.getInstance().showToastOnCenter(desc);
				
				break;
			}
			case 10004:
			{
				if (TextUtils.isEmpty(desc))
					MyToastUtil.getInstance().showToastOnCenter(
							getResources().getString(R.string.toast_error_buy));
				else
					MyToastUtil.getInstance().showToastOnCenter(desc);
				
				break;
			}
			case 805:
			{
				showWalletDialog();
				
				break;
			}
		}
	}
	
	/**
	 * Opens the popup at or above the maximum, or below it while the tick is non-zero; below the
	 * maximum with a tick of exactly 0 it does nothing.
	 */
	public void buyHeart(View v)
	{
		if (freeDatingChance >= App.COUNT_MAX_VALUE)
		{
			showBuyLuckHeartPopup(v, luckHeartList);
		}
		else if (!(App.mFastDatingTick == 0))
		{
			showBuyLuckHeartPopup(v, luckHeartList);
		}
	}
	
	/**
	 * Consumes every confirmed single tap.
	 */
	private class SingleTapConfirm extends
			GestureDetector.SimpleOnGestureListener
	{
		
		@Override
		public boolean onSingleTapConfirmed(MotionEvent event)
		{
			return true;
		}
	}

	@Override
	public void onMusicPlay() {
		updateMusicState();
	}

	@Override
	public void onMusicPause() {

	}

	@Override
	public void onMusicStop() {
		updateMusicState();
	}

	/**
	 * Converts the percent to degrees of the wheel, percent × 10 × 360 / 1000, e.g. 50 % gives
	 * 180.
	 */
	@Override
	public void onMusicProgressChanged(int progress) {
		progressWheel.setProgress(((getPlaybackPercent() * 10) * 360) / 1000);
	}

	@Override
	public void onMusicError() {
		
	}
	
	/**
	 * A playing player with zero duration is stopped; otherwise a playing player gets the play
	 * background, and any state resets the wheel to 0.
	 */
	private void updateMusicState() {
		if (musicPlayer != null) {
			if (musicPlayer.isPlaying()) {
				if (musicPlayer.getMusicDuration() == 0) {
					musicPlayer.stop();
				} else {
					voiceButton
							.setBackgroundResource(R.drawable.meet_play_voice_btn);
					progressWheel.setProgress(0);
				}
			} else {
				progressWheel.setProgress(0);
			}
		}
	}
}
