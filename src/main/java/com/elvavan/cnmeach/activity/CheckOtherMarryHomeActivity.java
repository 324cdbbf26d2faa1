/*
 * Shows another couple's marriage home and lets the viewer send them a gift. Each onResume
 * broadcasts a request for the marriage id taken from the launching intent and shows a loading
 * indicator. When a successful GetMarryInfoEvent arrives, initViews fills in the names, level
 * icons, experience bar, wedding days, avatars and up to four gift images. Sending a gift
 * broadcasts a give-gift request and stores the gift's price in costValue, which the cost dialogs
 * read later. Receivers and the background bitmap are set up in onCreate and released in
 * onDestroy.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.BitmapUtil;
import com.elvavan.cnmeach.common.util.MyBalanceUtils;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.RecycleBitmapUtils;
import com.elvavan.cnmeach.common.util.ShowGiftPopWindowsUtil;
import com.elvavan.cnmeach.common.util.StringUtils;
import com.elvavan.cnmeach.common.util.popwindow.ALPopWindowUtils;
import com.elvavan.cnmeach.common.view.MoneyBannerView;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.common.view.gift.GiftPopWindow;
import com.elvavan.cnmeach.module.marry.MarryRecieveGiftsAcivity;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;

import java.util.ArrayList;

import net.dalrira.BroadcastActions;
import net.dalrira.Gifts;
import net.dalrira.MarryGiftInfo;
import net.dalrira.MarryInfo;
import net.dalrira.MarrySendGiftInfo;
import net.dalrira.PaymentResult;
import net.dalrira.event.GetMarryInfoEvent;

public class CheckOtherMarryHomeActivity extends BaseActivity implements
		View.OnClickListener, GiftPopWindow.OnSendGiftButtonClickCallback, ALPopWindowUtils.NewPopWindowCallback {
	private final String logTag = "CheckOtherMarryHomeActivity";
	MoneyBannerView moneyBanner;
	private TextView titleText;
	/**
	 * showCostDialog compares the type against the literal 602 and 822, not against this field.
	 */
	private final int jindouType = 602;
	private final int goldType = 601;
	MarryInfo marryInfo = new MarryInfo();
	private Button shareButton;
	private RelativeLayout anchorLayout;
	private NetworkedCacheableImageView firstAvatar;
	private NetworkedCacheableImageView secondAvatar;
	private TextView nameText;
	private TextView levelText;
	private LinearLayout levelStarLayout;
	private ProgressBar progressBar;
	private TextView experienceText;
	private TextView marryDaysText;
	private TextView giftsTitle;
	private RelativeLayout receiveGiftsLayout;
	private LinearLayout giftsLayout;
	private NetworkedCacheableImageView giftImage1;
	private NetworkedCacheableImageView giftImage2;
	private NetworkedCacheableImageView giftImage3;
	private NetworkedCacheableImageView giftImage4;
	private String marryId;
	/**
	 * Holds a reference to this activity. It is registered in onCreate through registerReceivers
	 * and unregistered in onDestroy.
	 */
	private BroadcastReceiver marryReceiver = new MarryReceiver(this);
	/**
	 * Used by drawLevelStars: each full 16 levels count as one crown, and each 4 of the remainder
	 * count as one yellow star.
	 */
	private final int crownUnit = 16;
	private final int starUnit = 4;
	
	/**
	 * getNetCost subtracts this whenever it is non-zero. At its initial value of -1, a costValue
	 * of "30" gives a net cost of 31.
	 */
	long timeOffset = -1;
	long lastUpdateTime = -1;
	/**
	 * Price of the last gift sent, stored as a decimal string by onSendGiftButtonClickCallback.
	 * getNetCost and getCostInMoney parse it only when it is non-empty and all digits.
	 */
	private String costValue = 0 + "";
	private BitmapDrawable background;

	/**
	 * With type 602 or 822, the amount is the jindou balance difference and the not-enough hint is
	 * used. Any other type uses the gold difference with the cost-minus text. In both cases the
	 * amount comes from costValue through getCostInMoney.
	 */
	private void showCostDialog(int type) {
		String formatStr = getResources().getString(
				R.string.str_your_cost_minus);

		long max = 0;
		if (type == 602 || type == 822) {
			max = getCostInMoney(true);
			formatStr = getResources().getString(
					R.string.jindous_is_not_enough_hint);
		} else {
			max = getCostInMoney(false);
		}

		String msgStr = String.format(formatStr, max);

		// The older dialog has a charge button on the left and a cancel listener on the right. The
		// newer dialog only has a listener on its left key.
		if (!App.isUseNewDialog) {
			AlertDialogUtil buyDialog = new AlertDialogUtil(this, false,
					false, getResources().getString(R.string.str_hint),
					msgStr, null);
			buyDialog.setLeftButtonName(getString(R.string.charge));
			buyDialog.setIcon(BitmapFactory.decodeResource(getResources(), R.drawable.jindou));
			buyDialog.setLeftKeyListener(new OnBuyDialogConfirmListener(
					CheckOtherMarryHomeActivity.this, buyDialog));
			buyDialog.setRightKeyListener(new OnBuyDialogCancelListener(
					CheckOtherMarryHomeActivity.this, buyDialog));
			buyDialog.showDialog();
		} else {
			AlertDialogCreator buyPopup = AlertDialogCreator
					.createTwoButtonNormalDialog(CheckOtherMarryHomeActivity.this, false);
			buyPopup.setMessage(msgStr);
			buyPopup.setTitle(getString(R.string.str_hint));
			buyPopup.setLeftKeyListener(new OnCostPopupListener(
					CheckOtherMarryHomeActivity.this, buyPopup));
			buyPopup.showDialog();
		}

	}

	// Every 16 levels make a crown, every remaining 4 a yellow star, the rest red stars.
	private void drawLevelStars(LinearLayout grade, int levelNum) {
		showView(grade);

		// Clearing the layout first keeps icons from piling up, because initViews runs again after
		// every refresh on resume.
		grade.removeAllViews();

		if (levelNum == 0) {
			ImageView defaultBg = new ImageView(this);
			defaultBg.setPadding(5, 0, 5, 0);
			defaultBg
					.setImageResource(R.drawable.home_default_marry_level_logo);
			grade.addView(defaultBg);
		}

		else if (levelNum > 0) {

			// Example: level 23 gives 23/16 = 1 crown and a remainder of 7. That remainder gives
			// 7/4 = 1 yellow star and 7%4 = 3 red stars. A negative level leaves the layout shown
			// but empty.
			int crown = levelNum / crownUnit;
			if (crown > 0) {
				for (int i = 0; i < crown; i++) {
					ImageView image = new ImageView(this);
					image.setPadding(5, 0, 5, 0);
					image.setImageResource(R.drawable.home_crown_marry_level_logo);
					image.setLayoutParams(new LinearLayout.LayoutParams(App
							.dip2px(this, 20), App.dip2px(
							this, 20)));
					grade.addView(image);
				}
			}

			int star = levelNum % crownUnit;
			if (star > 0) {

				int yellowStar = star / starUnit;
				if (yellowStar > 0) {
					for (int i = 0; i < yellowStar; i++) {
						ImageView image = new ImageView(this);
						image.setPadding(5, 0, 5, 0);
						image.setImageResource(R.drawable.home_yellow_star_marry_level_logo);
						image.setLayoutParams(new LinearLayout.LayoutParams(App.dip2px(
								this, 20), App.dip2px(
								this, 20)));
						grade.addView(image);
					}
				}
				int redStar = star % starUnit;
				if (redStar > 0) {
					for (int i = 0; i < redStar; i++) {
						ImageView image = new ImageView(this);
						image.setPadding(5, 0, 5, 0);
						image.setImageResource(R.drawable.home_red_star_marry_level_logo);
						image.setLayoutParams(new LinearLayout.LayoutParams(App.dip2px(
								this, 20), App.dip2px(
								this, 20)));
						grade.addView(image);
					}
				}
			}
		}
	}

	/**
	 * Does nothing, not even show the loading indicator, when sending is disabled. Otherwise the
	 * reply comes back as a GetMarryInfoEvent, which dismisses the indicator.
	 */
	private void requestHomeInfo(String jid, boolean isMyHome) {

		if (!App.isSendDataEnable()) {
			return;
		}
		showLoadingProgress();
		Intent broadcast = new Intent();
		broadcast.setAction(Events.ACTION_REQUEST_MARRY_INFO);

		broadcast.putExtra("jid", jid);
		broadcast.putExtra("isMyHome", isMyHome);
		sendBroadcast(broadcast);
	}

	/** The service's answer to requestHomeInfo (MarryInfoIqParser): the home is shown once it came. */
	public void onEventMainThread(GetMarryInfoEvent event) {
		dismissLoadingProgress();
		// A non-zero code or a missing payload only hides the progress. The previous marryInfo and
		// whatever views it filled stay as they were.
		if (event.code == 0 && event.marryInfo != null) {
			marryInfo = event.marryInfo;
			initViews();
		}
	}

	/**
	 * The four actions are handled by MarryReceiver. This must run before any gift request is
	 * broadcast, or the success and failure notices would be missed.
	 */
	private void registerReceivers() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Events.NOTIFY_UI_GIVE_GIFTS_SUCCESS);
		filter.addAction(Events.NOTIFY_UI_GIVE_GIFTS_FAIL);
		filter.addAction(BroadcastActions.ACTION_MONEY_UPDATED);
		filter.addAction(BroadcastActions.ACTION_PAYMENT_RESULT);
		registerReceiver(marryReceiver, filter);
	}

	/**
	 * Looks up every view again on each call and rebinds the click listeners. This makes it safe
	 * to call repeatedly, once per successful response.
	 */
	final void initViews() {
		goneView(R.id.loading_layout);
		shareButton = (Button) findViewById(R.id.share_btn);
		shareButton.setOnClickListener(this);
		// Only the husband's nickname is checked. When it is empty the name line is blanked, even
		// if the wife's nickname is present.
		if (!StringUtils.isEmpty(marryInfo.getHusbandNick())) {
			String petName = getString(R.string.relationship_home_name, marryInfo.getHusbandNick(), marryInfo.getWifeNick());

			nameText = (TextView) findViewById(R.id.name);
			nameText.setText(petName);
		} else {
			String petName = "";
			nameText = (TextView) findViewById(R.id.name);
			nameText.setText(petName);
		}

		int level = marryInfo.getLoveLevel();
		levelText = (TextView) findViewById(R.id.level);
		levelText.setText("LV" + level);

		levelStarLayout = (LinearLayout) findViewById(R.id.grade);
		drawLevelStars(levelStarLayout, level);

		int i = 0;

		// Percentage of experience, computed from the numeric strings. For example, current "45"
		// and target "150" give 4500/150 = 30. If either string is empty, the bar stays at 0.
		if (!StringUtils.isEmpty(marryInfo.getLoveCurrentNum()) && !StringUtils.isEmpty(marryInfo.getLoveTargetNum())) {
			i = (int) ((long) (100 * Long.parseLong(marryInfo.getLoveCurrentNum())) / Long
					.parseLong(marryInfo.getLoveTargetNum()));
		}
		progressBar = (ProgressBar) findViewById(R.id.experience_proBar);
		progressBar.setProgress(i);
		progressBar.setMax(100);

		// The raw strings are shown as they are, for example "45/150", or "null/null" when both
		// are missing.
		String experienceStr = marryInfo.getLoveCurrentNum() + "/" + marryInfo.getLoveTargetNum();
		experienceText = (TextView) findViewById(R.id.experience_txt);
		experienceText.setText(experienceStr);

		anchorLayout = (RelativeLayout) findViewById(R.id.main_layout_img);

		receiveGiftsLayout = (RelativeLayout) findViewById(R.id.relationship_receive_gift_layout);
		receiveGiftsLayout.setOnClickListener(this);

		marryDaysText = (TextView) findViewById(R.id.relationship_title);
		String days = String.format(
				getString(R.string.relationship_days_text),
				marryInfo.getWeddingDays());
		marryDaysText.setText(days);

		firstAvatar = (NetworkedCacheableImageView) findViewById(R.id.first_avatar);
		secondAvatar = (NetworkedCacheableImageView) findViewById(R.id.second_avatar);

		firstAvatar.loadImage(
				App.getBareFileId(marryInfo.getHusbandAvatar()),
				false, 0, logTag);

		secondAvatar.loadImage(
				App.getBareFileId(marryInfo.getWifeAvatar()),
				false, 0, logTag);

		firstAvatar.setOnClickListener(this);
		secondAvatar.setOnClickListener(this);

		giftsTitle = (TextView) findViewById(R.id.gifts_title);
		giftsLayout = (LinearLayout) findViewById(R.id.gifts_images_layout);
		// Elements are MarryGiftInfo, which showGiftImages casts to. A non-empty list swaps the
		// placeholder title for the image row.
		ArrayList list = marryInfo.getGiftInfoList();
		if (list != null && list.size() > 0) {
			hideView(giftsTitle);
			showView(giftsLayout);
		} else {
			showView(giftsTitle);
			goneView(giftsLayout);
		}

		giftImage1 = (NetworkedCacheableImageView) findViewById(R.id.gift_image1);
		giftImage2 = (NetworkedCacheableImageView) findViewById(R.id.gift_image2);
		giftImage3 = (NetworkedCacheableImageView) findViewById(R.id.gift_image3);
		giftImage4 = (NetworkedCacheableImageView) findViewById(R.id.gift_image4);
		showGiftImages(list);
	}

	/**
	 * Gift choices come from the local database. The recipients are always the husband first and
	 * then the wife. The popup is anchored on the main layout and reports the chosen gift back to
	 * onSendGiftButtonClickCallback.
	 */
	private void showShareDialog() {
		ArrayList<Gifts> giftEntries = App.dbUtil.loadCurGiftsListByMarry();

		ArrayList<MarrySendGiftInfo> giftItems = new ArrayList<MarrySendGiftInfo>();

		MarrySendGiftInfo masterItem = new MarrySendGiftInfo();
		masterItem.setUserAvatar(marryInfo.getHusbandAvatar());
		masterItem.setUserJid(marryInfo.getHusbandJid());
		masterItem.setUserNick(marryInfo.getHusbandNick());

		MarrySendGiftInfo friendItem = new MarrySendGiftInfo();
		friendItem.setUserAvatar(marryInfo.getWifeAvatar());
		friendItem.setUserJid(marryInfo.getWifeJid());
		friendItem.setUserNick(marryInfo.getWifeNick());

		giftItems.clear();
		giftItems.add(masterItem);
		giftItems.add(friendItem);

		String text = getString(R.string.relationship_marry_share_text);
		ShowGiftPopWindowsUtil.getInstance()
				.sendMarryGift(App.ctx, anchorLayout, giftEntries,
						0, this, logTag,
						this, false, giftItems,
						text);
	}

	/**
	 * Only the husband's jid and the marriage id are passed to the received-gifts screen.
	 */
	private void openReceiveGifts() {

		Intent intent = new Intent(this, MarryRecieveGiftsAcivity.class);

		intent.putExtra("jid", marryInfo.getHusbandJid());
		intent.putExtra("marryId", marryInfo.getMarryId());

		startMyActivity(intent);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_btn:
			finish();
			break;

		case R.id.share_btn:
			showShareDialog();
			break;

		case R.id.relationship_receive_gift_layout:
			openReceiveGifts();
			break;

		case R.id.first_avatar:
			openFriendInfo(marryInfo.getHusbandJid());
			break;

		case R.id.second_avatar:
			openFriendInfo(marryInfo.getWifeJid());
			break;

		default:
			break;
		}
	}

	/**
	 * Like showCostDialog, but the amount is the net cost from getNetCost rather than a balance
	 * difference, and confirm and cancel go to the stay-cost listeners.
	 */
	final void showStayCostDialog() {
		String formatStr = getResources().getString(
				R.string.str_your_cost_minus);
		int jifen = getNetCost();
		String msgStr = String.format(formatStr, jifen);

		if (!App.isUseNewDialog) {
			AlertDialogUtil buyDialog = new AlertDialogUtil(this, false,
					false, getResources().getString(R.string.str_hint),
					msgStr, null);
			buyDialog.setLeftButtonName(getString(R.string.charge));
			buyDialog.setIcon(BitmapFactory.decodeResource(getResources(), R.drawable.jindou));
			buyDialog.setLeftKeyListener(new OnStayCostDialogConfirmListener(
					CheckOtherMarryHomeActivity.this, buyDialog));
			buyDialog.setRightKeyListener(new OnStayCostDialogCancelListener(
					CheckOtherMarryHomeActivity.this, buyDialog));
			buyDialog.showDialog();
		} else {
			AlertDialogCreator buyPopup = AlertDialogCreator
					.createTwoButtonNormalDialog(CheckOtherMarryHomeActivity.this, false);
			buyPopup.setTitle(getString(R.string.str_hint));
			buyPopup.setMessage(msgStr);
			buyPopup.setLeftKeyListener(new OnStayCostPopupListener(
					CheckOtherMarryHomeActivity.this, buyPopup));
			buyPopup.showDialog();
		}
	}

	/**
	 * The first image is always shown. The switch then shows one image per remaining entry, up to
	 * four, and entries beyond the fourth are ignored. An empty or null list changes nothing, so
	 * images from an earlier call stay visible.
	 */
	private void showGiftImages(ArrayList list) {
		if (list != null && list.size() > 0) {
			int length = list.size();
			showView(giftImage1);
			giftImage1
					.loadImageByFileId(((MarryGiftInfo) list.get(0)).getPic(), false);

			switch (length) {
			case 1:
				goneView(giftImage2);
				goneView(giftImage3);
				goneView(giftImage4);
				break;
			case 2:
				showView(giftImage2);
				giftImage2
						.loadImageByFileId(((MarryGiftInfo) list.get(1)).getPic(), false);

				goneView(giftImage3);
				goneView(giftImage4);
				break;
			case 3:
				showView(giftImage2);
				giftImage2
						.loadImageByFileId(((MarryGiftInfo) list.get(1)).getPic(), false);

				showView(giftImage3);
				giftImage3
						.loadImageByFileId(((MarryGiftInfo) list.get(2)).getPic(), false);

				goneView(giftImage4);
				break;

			default:
				showView(giftImage2);
				giftImage2
						.loadImageByFileId(((MarryGiftInfo) list.get(1)).getPic(), false);

				showView(giftImage3);
				giftImage3
						.loadImageByFileId(((MarryGiftInfo) list.get(2)).getPic(), false);

				showView(giftImage4);
				giftImage4
						.loadImageByFileId(((MarryGiftInfo) list.get(3)).getPic(), false);
				break;
			}

		}
	}

	/**
	 * Tapping one's own avatar does nothing. Otherwise the profile screen receives a User holding
	 * only the jid.
	 */
	private void openFriendInfo(String jid) {
		if (!App.myVcard.getJid().equals(jid)) {
			User user = new User();
			user.setJid(jid);
			Intent intent = new Intent(this, NewFriendInfo.class);
			intent.putExtra("user", user);
			startMyActivity(intent);
		}

	}

	/**
	 * Scans from the end and accepts only ASCII '0' to '9'. An empty string returns true because
	 * the loop never runs.
	 */
	private boolean isDigits(String value) {
		boolean result = true;
		for (int i = value.length() - 1; i >= 0; i--) {
			char old = value.charAt(i);
			if (old > '9' || old < '0') {
				result = false;
				break;
			}
		}
		return result;
	}

	/**
	 * Failures here, such as the receiver not being registered, are printed and then ignored so
	 * that onDestroy can continue.
	 */
	public void unregisterReceivers() {
		if (marryReceiver != null) {
			try {
				unregisterReceiver(marryReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns 0 unless costValue is a non-empty run of digits. Otherwise it returns the parsed
	 * price minus timeOffset.
	 */
	public int getNetCost() {

		int costWeight = 0;
		if (costValue != null && costValue.length() > 0 && costValue.matches("\\d*")) {
			costWeight = Integer.parseInt(costValue);
			if(timeOffset != 0){
				costWeight = (int) (costWeight - timeOffset);
				
			}
		}

		return costWeight;
	}


	@Override
	public void onSendGiftButtonClickCallback(Gifts currentGift, boolean notice,
			boolean backpack) {
		if (App.isSendDataEnable()) {
			Intent packageintent = new Intent();
			packageintent.setAction(Events.ACTION_REQUEST_GIVE_MARRY_GIFT_TO_USER);
			packageintent.putExtra("id", currentGift.getId());
			packageintent.putExtra("jid", App.marryGiftReceiverJid);
			packageintent.putExtra("notice", notice);
			packageintent.putExtra("intimate", "-1");
			packageintent.putExtra("marryId", marryInfo.getMarryId());

			int costWeight = 0;
			try {
				costWeight = Integer.parseInt(currentGift
						.getPriceOf(App.myVcard));
			} catch (NumberFormatException e) {
				costWeight = Integer.parseInt(currentGift
						.getPrice());
			}
			// The price is recorded before the broadcast so the cost dialogs can use it when a
			// success or failure notice arrives.
			costValue = costWeight + "";

			sendBroadcast(packageintent);
			App.isChooiceMarryGiftTo = false;
		}
	}

	@Override
	public void onPopWindowClosed() {
	}

	public void loadBackground() {
		background = BitmapUtil.createBitmapDrawable(R.drawable.chooise_bg_five_column);
	}

	public void recycleBackground() {
		RecycleBitmapUtils.recycleBitmap(background);
	}

	/**
	 * Acts only on code 0 with a non-null result. "jindou" and "gold" are mapped to localized
	 * names, and any other currency type is shown raw. A toast appears only when the payment
	 * succeeded.
	 */
	public void onPaymentResult(int code, PaymentResult result) {
		dismissLoadingProgress();
		if (code == 0) {
			if (result != null) {
				String orderType = result.getCurrencyType();
				String typeName = orderType;

				String jinDou = "jindou";
				String goldType = "gold";
				if (jinDou.equals(orderType)) {
					typeName = getResources()
							.getString(R.string.payment_jindou);
				} else if (goldType.equals(orderType)) {
					typeName = getResources().getString(R.string.str_jingBi);
				}

				if (result.isSuccess()) {
					String money = result.getAmount();
					String hint = String.format(
							getResources().getString(
									R.string.charge_success_hint),
							money, typeName);
					MyToastUtil.getInstance().showToastOnCenter(hint);
				}
			}
		}
	}

	/**
	 * Parses costValue and asks MyBalanceUtils for the jindou or gold difference. The absolute
	 * value is returned, so a negative difference is shown as a positive amount. A non-numeric
	 * costValue gives 0.
	 */
	public long getCostInMoney(boolean isJinDou) {
		long money = 0;

		if (costValue != null && costValue.length() > 0 && costValue.matches("\\d*")) {
			int tempCost = Integer.parseInt(costValue);
			if (!isJinDou) {
				money = MyBalanceUtils.getDiference(tempCost);
			} else {
				money = MyBalanceUtils.myJindouDiference(tempCost);
			}

		}

		return Math.abs(money);
	}

	public void onRefreshEmpty() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, logTag);
		setContentView(R.layout.relationship_marry_home_layout);
		moneyBanner = (MoneyBannerView) findViewById(R.id.banner_view);
		moneyBanner.setBannerBg(R.drawable.goods_list_title_bg);
		// The id is read from the "getMarryId" extra and may be null if the extra is absent. It is
		// reused on every resume.
		this.marryId = getIntent().getStringExtra("getMarryId");

		registerReceivers();

		// The background must be loaded before setBackground uses it. recycleBackground frees it
		// in onDestroy.
		loadBackground();

		setBackground(R.id.main_layout_img, background);

		findViewById(R.id.title_back_btn).setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.title_txt);
		String title = getString(R.string.relationship_home_title);
		titleText.setText(title);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceivers();
		recycleBackground();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Requesting on every resume refreshes the home after returning from the gift, profile or
		// received-gifts screens.
		this.requestHomeInfo(marryId, false);

	}

	@Override
	protected void onStop() {
		super.onStop();

		// Trims this activity's entries from the shared bitmap cache while it is not visible.
		App.getApplication(this).getBitmapCache().trimMemory(false, logTag);
	}
}
