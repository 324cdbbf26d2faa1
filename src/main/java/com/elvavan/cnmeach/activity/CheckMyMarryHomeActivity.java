/*
 * Shows the signed-in user's marriage home and lets the couple interact through it. Each onResume
 * broadcasts a request for the marriage record, and a successful GetMarryInfoEvent stores it in
 * marryInfo and derives the partner's jid and nick. needsRefresh then decides whether initViews
 * looks up and wires every view, or refreshMarryInfo only updates the name, level, experience and
 * gift preview. Clicks fan out through onClick to dialogs, the gift popup, other screens,
 * interaction tasks and divorce requests. The gift send callback records the chosen gift's price
 * in countValue, which getCount and getRewardAmount later format into the pay dialogs.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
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
import com.elvavan.cnmeach.newpack.activity.NewPlazaAudioRecordActivity;
import com.elvavan.cnmeach.module.marry.MarryRecieveGiftsAcivity;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.piazza.PlazaSendActivity;
import com.elvavan.cnmeach.newpack.adapter.MarryGiftAdapter;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.common.view.MyListView;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.BitmapUtil;
import com.elvavan.cnmeach.common.util.StringUtils;
import com.elvavan.cnmeach.util.ToastManager;
import com.elvavan.cnmeach.common.util.ShowGiftPopWindowsUtil;
import com.elvavan.cnmeach.common.util.MyBalanceUtils;
import com.elvavan.cnmeach.newpack.util.audio.message.AudioMessageBuilder;
import com.elvavan.cnmeach.common.view.gift.GiftPopWindow;
import com.elvavan.cnmeach.common.util.popwindow.ALPopWindowUtils;
import com.elvavan.cnmeach.common.util.RecycleBitmapUtils;
import net.dalrira.BroadcastActions;
import net.dalrira.Gifts;
import net.dalrira.MarryGiftInfo;
import net.dalrira.MarrySendGiftInfo;
import net.dalrira.PaymentResult;
import net.dalrira.MarryInfo;
import net.dalrira.Organization;
import net.dalrira.event.GetMarryInfoEvent;
import net.dalrira.event.MarryDivorceEvent;
import net.calnovan.TalreraService;

import java.util.ArrayList;

/**
 * Serves as the click listener for every view wired in onCreate and initViews, and is handed to
 * ShowGiftPopWindowsUtil as the popup's callback object.
 */
public class CheckMyMarryHomeActivity extends BaseActivity implements
		View.OnClickListener, GiftPopWindow.OnSendGiftButtonClickCallback, ALPopWindowUtils.NewPopWindowCallback {

	private TextView nickname;
	private TextView levelText;
	private ProgressBar expProgress;
	private TextView expText;
	private RelativeLayout anchorLayout;
	private RelativeLayout receiveGiftsLayout;
	private RelativeLayout loveHomeLayout;
	private LinearLayout levelStars;

	MyListView itemList;
	MarryGiftAdapter adapter;

	private TextView greetingText;
	private NetworkedCacheableImageView selfAvatar;
	private NetworkedCacheableImageView partnerAvatar;
	private NetworkedCacheableImageView giftIcon1;
	private NetworkedCacheableImageView giftIcon2;
	private NetworkedCacheableImageView giftIcon3;
	private NetworkedCacheableImageView giftIcon4;

	TextView emptyListText;
	private TextView emptyGiftText;

	private LinearLayout giftContainer;
	private LinearLayout giftPanel;
	private LinearLayout neckButton;
	private LinearLayout kissButton;

	private LinearLayout audioButton;
	private LinearLayout plazaButton;
	private LinearLayout sendGiftButton;

	/**
	 * marryId comes from the launching intent's "marryId" extra; within this class, partnerJid and
	 * partnerNick are assigned only when a GetMarryInfoEvent succeeds.
	 */
	String marryId;
	String partnerJid;
	String partnerNick;

	private TextView titleText;
	private ImageButton divorceButton;
	private final String logTag = "CheckMyMarryHomeActivity";
	/**
	 * Both request codes act as pay types for showPayDialog: goldRequestCode selects the gold
	 * message, and any other value selects the default reward message.
	 */
	private final int goldRequestCode = 602;
	private final int jindouRequestCode = 601;

	/**
	 * Replaced as a whole by each successful answer. needsRefresh true means the views have not
	 * been looked up yet, so the next answer must run initViews rather than refreshMarryInfo.
	 */
	MarryInfo marryInfo = new MarryInfo();
	boolean needsRefresh = true;

	ArrayList giftList = new ArrayList();

	/**
	 * Registered for the actions listed in registerActionReceivers during onCreate, and
	 * unregistered in onHide, finish or onDestroy.
	 */
	private BroadcastReceiver updateReceiver = new MarryHomeReceiver(this);

	/**
	 * Levels per large icon and per medium icon in fillStars; the remaining levels each get a
	 * small icon.
	 */
	private final int moonThreshold = 16;
	private final int sunThreshold = 4;

	private boolean busy = false;
	private BitmapDrawable backgroundDrawable;

	/**
	 * Builds the not-enough-balance message: a payType equal to goldRequestCode switches to the
	 * gold text and asks getRewardAmount for the gold shortfall, otherwise the jindou shortfall is
	 * used. App.isUseNewDialog picks one of two dialog implementations, and every listener gets
	 * this activity and the dialog it belongs to.
	 */
	void showPayDialog(int payType) {
		String dialogText = getResources().getString(
				R.string.string_dialog_payreward_message);
		boolean isGoldPayment = false;
		if (payType == goldRequestCode) {
			dialogText = getResources().getString(
					R.string.invite_game_amount_notenough_confirm_gold);
			isGoldPayment = true;
		}
		// The message's format slot receives the absolute shortfall derived from countValue, the
		// price of the last gift sent.
		dialogText = String.format(dialogText, getRewardAmount(isGoldPayment));
		if (!App.isUseNewDialog) {
			AlertDialogUtil dialog = new AlertDialogUtil(this, false, false,
					getResources().getString(R.string.string_pay),
					dialogText, null);
			dialog.setLeftButtonName(getString(R.string.string_go_shopping));
			dialog.setLeftKeySelector(R.drawable.common_btn_gold);
			dialog.setRightKeyListener(new PayDialogNegativeListener(this, dialog));
			dialog.setLeftKeyListener(new PayDialogPositiveListener(this, dialog));
			dialog.showDialog();
		} else {
			AlertDialogCreator dialog = AlertDialogCreator
					.createTwoButtonNormalDialog(this, false);
			dialog.setMessage(dialogText);
			dialog.setTitle(getString(R.string.string_pay));
			dialog.setLeftKeyListener(new PayDialogListener(this, dialog));
			dialog.showDialog();
		}
	}

	/*
	 * One large icon per 16 levels, one medium icon per remaining 4 levels,
	 * one small icon per remaining level.
	 */
	private void fillStars(LinearLayout levelStars, int level) {
		// Worked case: level 23 gives 23/16 = 1 level_icon, remainder 7 gives 7/4 = 1 rank_icon
		// and 7%4 = 3 zuanshi_icon, five icons in all. A negative level adds no icons, because its
		// remainder is never positive.
		showView(levelStars);
		// refreshMarryInfo calls this again on every later answer, so old icons are cleared first;
		// otherwise they would pile up.
		levelStars.removeAllViews();
		if (level != 0) {
			int moonStars = level / moonThreshold;
			if (moonStars > 0) {
				for (int i = 0; i < moonStars; i++) {
					ImageView image = new ImageView(this);
					image.setPadding(5, 0, 5, 0);
					image.setImageResource(R.drawable.level_icon);
					image.setLayoutParams(new LinearLayout.LayoutParams(App
							.dip2px(this, 20.0F), App.dip2px(this, 20.0F)));
					levelStars.addView(image);
				}
			}
			int remainderLevel = level % moonThreshold;
			if (remainderLevel > 0) {
				int sunStars = remainderLevel / sunThreshold;
				if (sunStars > 0) {
					for (int i = 0; i < sunStars; i++) {
						ImageView image = new ImageView(this);
						image.setPadding(5, 0, 5, 0);
						image.setImageResource(R.drawable.rank_icon);
						image.setLayoutParams(new LinearLayout.LayoutParams(App
								.dip2px(this, 20.0F), App.dip2px(this, 20.0F)));
						levelStars.addView(image);
					}
				}
				int crownStars = remainderLevel % sunThreshold;
				if (crownStars > 0) {
					for (int i = 0; i < crownStars; i++) {
						ImageView image = new ImageView(this);
						image.setPadding(5, 0, 5, 0);
						image.setImageResource(R.drawable.zuanshi_icon);
						image.setLayoutParams(new LinearLayout.LayoutParams(App
								.dip2px(this, 20.0F), App.dip2px(this, 20.0F)));
						levelStars.addView(image);
					}
				}
			}
		} else {
			// Level 0 gets a single placeholder icon, and unlike the other icons it keeps the
			// default layout size.
			ImageView image = new ImageView(this);
			image.setPadding(5, 0, 5, 0);
			image.setImageResource(R.drawable.level_icon_0);
			levelStars.addView(image);
		}
	}

	/**
	 * Does nothing, not even the loading indicator, when the user is not logged in. The indicator
	 * is dismissed by the GetMarryInfoEvent handler, and onResume passes marryId here, so it
	 * travels under the "jid" key.
	 */
	private void broadcastHomeVisit(String uid, boolean myMarry) {

		if (App.isLogined()) {
			showLoadingProgress();
			Intent intent = new Intent();
			intent.setAction(Events.ACTION_REQUEST_MARRY_INFO);
			intent.putExtra("jid", uid);
			intent.putExtra("isMyHome", myMarry);
			sendBroadcast(intent);
		}
	}

	/**
	 * Every action added here is delivered to updateReceiver; registration happens once per
	 * onCreate.
	 */
	private void registerActionReceivers() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.ACTION_MARRY_HOME_INFO);
		filter.addAction(BroadcastActions.ACTION_MARRY_HOME_REFRESH);
		filter.addAction(Events.NOTIFY_UI_GIVE_GIFTS_SUCCESS);
		filter.addAction(Events.NOTIFY_UI_GIVE_GIFTS_FAIL);
		filter.addAction(BroadcastActions.ACTION_GOLD_CHANGED);
		filter.addAction(BroadcastActions.ACTION_JINDOU_CHANGED);
		filter.addAction(BroadcastActions.ACTION_INTERACTION_RESULT);
		this.registerReceiver(updateReceiver, filter);
	}

	/**
	 * Runs only after initViews, because it writes to views such as nickname, levelStars,
	 * expProgress and emptyGiftText that are null until initViews looks them up. It leaves the
	 * gift list adapter, greeting and avatars as the first answer set them.
	 */
	final void refreshMarryInfo() {
		String nick = null;
		// The relationship name needs a non-empty husband nick; otherwise the name is blank.
		if (!StringUtils.isEmpty(marryInfo.getHusbandNick())) {
			nick = getString(R.string.relationship_home_name, marryInfo.getHusbandNick(), marryInfo.getWifeNick());
		} else {
			nick = "";
		}
		nickname.setText(nick);

		int level = marryInfo.getLoveLevel();
		levelText = (TextView) findViewById(R.id.level_num);
		levelText.setText("LV" + level);
		fillStars(levelStars, level);

		int exp = 0;
		if (!StringUtils.isEmpty(marryInfo.getLoveCurrentNum())
				&& !StringUtils.isEmpty(marryInfo.getLoveTargetNum())) {
			// Percentage of the current love count toward its target: current 150 and target 600
			// give 15000/600 = 25.
			exp = (int) ((Long.parseLong(marryInfo.getLoveCurrentNum()) * 100) / Long
					.parseLong(marryInfo.getLoveTargetNum()));
		}
		expProgress.setProgress(exp);
		expProgress.setMax(100);

		String expTextValue = marryInfo.getLoveCurrentNum() + "/" + marryInfo.getLoveTargetNum();
		expText.setText(expTextValue);

		// An empty or null gift list hides the preview area with INVISIBLE, so the layout keeps
		// its space while the empty text shows.
		ArrayList list = marryInfo.getGiftInfoList();
		if (list != null && list.size() > 0) {
			goneView(emptyGiftText);
			showView(giftContainer);
		} else {
			showView(emptyGiftText);
			inVisibleView(giftContainer);
		}

		updateGiftIcons(list);
	}

	final void initViews() {
		// Cleared first so that every later answer for this visit takes the refreshMarryInfo path
		// instead of rebuilding.
		needsRefresh = false;
		inVisibleView(R.id.love_home_arrow);
		inVisibleView(R.id.red_point);
		titleText = (TextView) findViewById(R.id.tv_title);
		String moredefaultTitle = getString(R.string.married_space);

		titleText.setText(moredefaultTitle);
		String nick = null;
		if (!StringUtils.isEmpty(marryInfo.getHusbandNick())) {
			nick = getString(R.string.relationship_home_name, marryInfo.getHusbandNick(), marryInfo.getWifeNick());
		} else {
			nick = "";
		}

		nickname = (TextView) findViewById(R.id.love_home_nickname);
		nickname.setText(nick);

		/*
		 * Determine level.
		 */
		int level = marryInfo.getLoveLevel();
		levelText = (TextView) findViewById(R.id.level_num);
		levelText.setText("LV" + level);

		levelStars = (LinearLayout) findViewById(R.id.love_home_stars);
		fillStars(levelStars, level);

		/*
		 * Determine experience.
		 */
		int exp = 0;
		if (!StringUtils.isEmpty(marryInfo.getLoveCurrentNum())
				&& !StringUtils.isEmpty(marryInfo.getLoveTargetNum())) {
			// Integer division truncates, so 599 of 600 shows as 99, not 100.
			exp = (int) ((Long.parseLong(marryInfo.getLoveCurrentNum()) * 100) / Long
					.parseLong(marryInfo.getLoveTargetNum()));
		}

		expProgress = (ProgressBar) findViewById(R.id.progress);
		expProgress.setProgress(exp);
		expProgress.setMax(100);

		String expTextValue = marryInfo.getLoveCurrentNum() + "/" + marryInfo.getLoveTargetNum();
		expText = (TextView) findViewById(R.id.level_progress);
		expText.setText(expTextValue);

		anchorLayout = (RelativeLayout) findViewById(R.id.love_home_gift_anchor_view);

		receiveGiftsLayout = (RelativeLayout) findViewById(R.id.love_home_received_gifts);
		receiveGiftsLayout.setOnClickListener(this);
		loveHomeLayout = (RelativeLayout) findViewById(R.id.love_home);
		loveHomeLayout.setOnClickListener(this);
		itemList = (MyListView) findViewById(R.id.gift_list);

		emptyListText = (TextView) findViewById(R.id.empty_list_text);

		// The adapter is created only for a non-empty list; when the list is empty, itemList is
		// left without an adapter and hidden.
		giftList = marryInfo.getGiftInfoList();

		if (giftList != null && giftList.size() > 0) {
			adapter = new MarryGiftAdapter(this,
					giftList);
			itemList.setAdapter(adapter);
			goneView(emptyListText);
			showView(itemList);
		} else {
			showView(emptyListText);
			goneView(itemList);
		}

		// The item listener is set in both cases, even when the list is hidden.
		itemList.setOnItemClickListener(new GiftItemClickListener(this));

		greetingText = (TextView) findViewById(R.id.greeting_message);
		String greetingMessage = String
				.format(getString(R.string.default_greeting_message),
						marryInfo.getLoveName());
		greetingText.setText(greetingMessage);

		selfAvatar = (NetworkedCacheableImageView) findViewById(R.id.self_avatar);
		partnerAvatar = (NetworkedCacheableImageView) findViewById(R.id.partner_avatar);

		// self picks my avatar and partner picks the other spouse's, both going by whose jid
		// matches the husband's.
		String mJid1 = self(marryInfo.getHusbandAvatar(), marryInfo.getWifeAvatar());
		selfAvatar.loadImage(App.getBareFileId(mJid1),
				false, 0.0f, logTag);

		String mJid2 = partner(marryInfo.getHusbandAvatar(), marryInfo.getWifeAvatar());
		partnerAvatar.loadImage(App.getBareFileId(mJid2),
				false, 0.0f, logTag);

		partnerAvatar.setOnClickListener(this);
		selfAvatar.setOnClickListener(this);

		emptyGiftText = (TextView) findViewById(R.id.empty_gift_text);
		giftContainer = (LinearLayout) findViewById(R.id.gift_area);

		// Same list as giftList, checked again for the four-icon preview strip above the full
		// list.
		ArrayList list = marryInfo.getGiftInfoList();
		if (list != null && list.size() > 0) {
			goneView(emptyGiftText);
			showView(giftContainer);

		} else {
			showView(emptyGiftText);
			inVisibleView(giftContainer);
		}

		giftIcon1 = (NetworkedCacheableImageView) findViewById(R.id.gift_item1_image);
		giftIcon2 = (NetworkedCacheableImageView) findViewById(R.id.gift_item2_image);
		giftIcon3 = (NetworkedCacheableImageView) findViewById(R.id.gift_item3_image);
		giftIcon4 = (NetworkedCacheableImageView) findViewById(R.id.gift_item4_image);

		// Must follow the four lookups above, since updateGiftIcons writes into giftIcon1 to
		// giftIcon4.
		updateGiftIcons(list);

		giftPanel = (LinearLayout) findViewById(R.id.love_home_gift_panel);
		giftPanel.setVisibility(View.VISIBLE);

		neckButton = (LinearLayout) findViewById(R.id.love_home_neck_panel);
		neckButton.setOnClickListener(this);

		kissButton = (LinearLayout) findViewById(R.id.love_home_kiss_panel);
		kissButton.setOnClickListener(this);

		audioButton = (LinearLayout) findViewById(R.id.love_home_audio_talk_panel);
		audioButton.setOnClickListener(this);

		plazaButton = (LinearLayout) findViewById(R.id.love_home_plaza_panel);
		plazaButton.setOnClickListener(this);

		sendGiftButton = (LinearLayout) findViewById(R.id.love_home_send_gift_panel);
		sendGiftButton.setVisibility(View.VISIBLE);
		sendGiftButton.setOnClickListener(this);

		// The preview strip is a second way into the gift popup; onClick handles it together with
		// the send-gift panel.
		findViewById(R.id.gift_item_container).setOnClickListener(this);
	}

	/**
	 * Offers two items in this order: message, then divorce. MarryOptionsListener receives the
	 * choice.
	 */
	private void showOptionsDialog() {
		if (marryInfo == null) {
			return;
		}
		String[] options = new String[] { getString(R.string.dialog_message),
				getString(R.string.divorce) };

		AlertDialogCreator dialog = AlertDialogCreator
				.createNoButtonWithListItemDialog(this, false, options);
		dialog.setItemClickListener(new MarryOptionsListener(this));

		dialog.showDialog();
	}

	/**
	 * Confirmation step before a divorce; only the left button has a listener,
	 * DivorceConfirmListener.
	 */
	final void showDivorceDialog() {
		AlertDialogCreator dialog = AlertDialogCreator
				.createTwoButtonNormalDialog(this, false);
		dialog.setMessage(getString(R.string.divorce_dialog_message));
		dialog.setTitle(getString(R.string.divorce));
		dialog.setLeftKeyListener(new DivorceConfirmListener(this));
		dialog.showDialog();
	}

	/**
	 * The dialog body is the type_message string, and the left button goes to
	 * MessageConfirmListener.
	 */
	final void showMessageDialog() {
		String placeHolder = getString(R.string.type_message);

		AlertDialogCreator dialog = AlertDialogCreator
				.createTwoButtonNormalDialog(this, false);
		dialog.setTitle(getString(R.string.dialog_message));
		dialog.setMessage(placeHolder);
		dialog.setLeftKeyListener(new MessageConfirmListener(this));
		dialog.showDialog();
	}

	/**
	 * The recipient list always holds me first and my partner second, each filled with avatar, jid
	 * and nick by self and partner. The gifts come from the local database's marriage gift list,
	 * and the popup is anchored on anchorLayout with this activity as its callback.
	 */
	private void showGiftPopup() {
		ArrayList<Gifts> gifts = App.dbUtil.loadCurGiftsListByMarry();
		ArrayList<MarrySendGiftInfo> recipients = new ArrayList<MarrySendGiftInfo>();
		MarrySendGiftInfo current = new MarrySendGiftInfo();
		current.setUserAvatar(self(marryInfo.getHusbandAvatar(), marryInfo.getWifeAvatar()));
		current.setUserJid(self(marryInfo.getHusbandJid(), marryInfo.getWifeJid()));
		current.setUserNick(self(marryInfo.getHusbandNick(), marryInfo.getWifeNick()));

		MarrySendGiftInfo model = new MarrySendGiftInfo();
		model.setUserAvatar(partner(marryInfo.getHusbandAvatar(), marryInfo.getWifeAvatar()));
		model.setUserJid(partner(marryInfo.getHusbandJid(), marryInfo.getWifeJid()));
		model.setUserNick(partner(marryInfo.getHusbandNick(), marryInfo.getWifeNick()));

		recipients.clear();
		recipients.add(current);
		recipients.add(model);

		String title = getString(R.string.to_marry_partner);

		ShowGiftPopWindowsUtil.getInstance().sendMarryGift(App.ctx, anchorLayout, gifts, 0, this,
				logTag, this, false, recipients, title);
	}

	/**
	 * Opens the received-gifts screen for my own jid together with the marriage id.
	 */
	private void openReceivedGifts() {
		Intent intent = new Intent(CheckMyMarryHomeActivity.this,
				MarryRecieveGiftsAcivity.class);
		intent.putExtra("jid", self(marryInfo.getHusbandJid(), marryInfo.getWifeJid()));
		intent.putExtra("marryId", marryInfo.getMarryId());
		startMyActivity(intent);
	}

	final void openLoveHome() {
		Intent intent = new Intent(CheckMyMarryHomeActivity.this,
				LoveHomeActivity.class);
		startMyActivity(intent);
	}

	/**
	 * VIP users are charged the plaza price list's voice price. Other users need an organization:
	 * without one a sorry toast shows and nothing opens; with one, the organization price applies,
	 * "group" is set to "1" and a copy of the organization's id and name is attached.
	 */
	private void openAudioRecord() {
		AudioMessageBuilder builder = new AudioMessageBuilder();
		builder.setTitle(getString(R.string.audio_to_partner_title));

		String format = getString(R.string.grab___min__audio_broadcast_);
		String price = null;

		Intent intent = new Intent(CheckMyMarryHomeActivity.this,
				NewPlazaAudioRecordActivity.class);

		if (App.myVcard.isVip()) {
			price = String.format(format, TalreraService.instance.mPlazaPriceList.getVoice_nomal());
		} else {
			if (App.myVcard.getOrganization() == null) {
				ToastManager.getInstance().show(getString(R.string.button_sorry));
				return;
			}
			price = String.format(format, TalreraService.instance.mPlazaOrgPriceList.getVoice_nomal());
			intent.putExtra("group", "1");
			Organization org = new Organization();
			org.setId(App.myVcard
					.getOrganization().getId());
			org.setName(App.myVcard
					.getOrganization().getName());
			intent.putExtra("org", org);
		}
		builder.setPrice(price);
		intent.putExtra("price", price);

		// The recording is addressed to the partner, so partnerJid and partnerNick must already be
		// set by a successful answer.
		User user = new User();
		user.setJid(partnerJid);
		user.setNick(partnerNick);
		intent.putExtra("user", user);
		startMyActivity(intent);
	}

	/**
	 * Opens the plaza composer addressed to the partner, with the magic option shown.
	 */
	private void openPlazaSend() {
		Intent intent = new Intent(CheckMyMarryHomeActivity.this,
				PlazaSendActivity.class);
		intent.putExtra("jid", partnerJid);
		intent.putExtra("nick", partnerNick);
		intent.putExtra("isShowMagic", true);
		startMyActivity(intent);
	}

	/**
	 * offset is subtracted in getCount whenever it is nonzero.
	 */
	long offset = -1;
	long lastCount = -1;

	/**
	 * Same two dialog paths as showPayDialog, but the message always uses the reward text
	 * formatted with getCount instead of a computed shortfall.
	 */
	final void showLoveCountDialog() {
		String amountValue = String.format(getResources().getString(
				R.string.string_dialog_payreward_message), getCount());

		if (!App.isUseNewDialog) {
			AlertDialogUtil dialog = new AlertDialogUtil(this, false, false,
					getResources().getString(R.string.string_pay),
					amountValue, null);
			dialog.setLeftButtonName(getString(R.string.string_go_shopping));
			dialog.setLeftKeySelector(R.drawable.common_btn_gold);

			dialog.setRightKeyListener(new LoveCountNegativeListener(this, dialog));
			dialog.setLeftKeyListener(new LoveCountPositiveListener(this, dialog));
			dialog.showDialog();
		} else {
			AlertDialogCreator dialog = AlertDialogCreator
					.createTwoButtonNormalDialog(this, false);
			dialog.setTitle(getString(R.string.string_pay));
			dialog.setMessage(amountValue);
			dialog.setLeftKeyListener(new LoveCountDialogListener(this, dialog));
			dialog.showDialog();
		}

	}

	/**
	 * Skipped when not logged in. Otherwise it shows the loading indicator, which the
	 * MarryDivorceEvent handler dismisses through onMarryResponse or onMarryError, and passes
	 * requestIsMade as "isForcedDivorce".
	 */
	void broadcastDivorce(String id, boolean requestIsMade) {
		if (App.isLogined()) {
			showLoadingProgress();
			Intent intent = new Intent();
			intent.setAction(Events.ACTION_REQUEST_DIVORCE);
			intent.putExtra("marryId", id);
			intent.putExtra("isForcedDivorce", requestIsMade);
			sendBroadcast(intent);
		}
	}

	/**
	 * Fills up to four preview icons from the first gifts, in list order. Size 2 shows icons 1 and
	 * 2 and hides 3 and 4; size 6 takes the default branch and shows the first four. A null or
	 * empty list changes nothing here; callers hide the container instead. Every item is cast to
	 * MarryGiftInfo.
	 */
	private void updateGiftIcons(ArrayList params) {
		if (params != null && params.size() > 0) {
			int length = params.size();
			showView(giftIcon1);

			giftIcon1.loadImageByFileId(((MarryGiftInfo) params.get(0)).getPic(), false);
			switch (length) {
			case 1:
				inVisibleView(giftIcon2);
				inVisibleView(giftIcon3);
				inVisibleView(giftIcon4);
				break;
			case 2:
				showView(giftIcon2);
				giftIcon2.loadImageByFileId(((MarryGiftInfo) params.get(1)).getPic(), false);
				inVisibleView(giftIcon3);
				inVisibleView(giftIcon4);
				break;
			case 3:
				showView(giftIcon2);
				giftIcon2.loadImageByFileId(((MarryGiftInfo) params.get(1)).getPic(), false);
				showView(giftIcon3);
				giftIcon3.loadImageByFileId(((MarryGiftInfo) params.get(2)).getPic(), false);
				inVisibleView(giftIcon4);
				break;

			default:
				showView(giftIcon2);
				giftIcon2.loadImageByFileId(((MarryGiftInfo) params.get(1)).getPic(), false);
				showView(giftIcon3);
				giftIcon3.loadImageByFileId(((MarryGiftInfo) params.get(2)).getPic(), false);
				showView(giftIcon4);
				giftIcon4.loadImageByFileId(((MarryGiftInfo) params.get(3)).getPic(), false);
			}
		}
	}

	/**
	 * Tapping my own avatar does nothing; only another user's jid opens the friend info screen.
	 */
	private void openUserInfo(String jid) {
		if (!App.myVcard.getJid().equals(jid)) {
			User info = new User();
			info.setJid(jid);
			Intent intent = new Intent(CheckMyMarryHomeActivity.this,
					NewFriendInfo.class);
			intent.putExtra("user", info);
			startMyActivity(intent);
		}
	}

	/**
	 * Silently does nothing without a network. Otherwise it runs MarryInteractionTask with the
	 * action name ("kiss" or "neck" from onClick) and a single empty string parameter.
	 */
	private void sendInteraction(String action) {

		if (App.isNetAviable()) {
			showLoadingProgress();
			new MarryInteractionTask(this, action).execute(new String[] { "" });
		}
	}

	private boolean isNumeric(String str) {
		boolean valid = true;

		int i = str.length();
		while (--i >= 0) {
			int chr = str.charAt(i);
			if (chr < 48 || chr > 57) {
				valid = false;
				break;
			}
		}
		return valid;
	}

	/**
	 * Decimal price of the last gift sent, written by onSendGiftButtonClickCallback; it starts at
	 * "0".
	 */
	private String countValue = "0";

	/**
	 * Parses only when countValue is non-empty and all digits; otherwise it returns 0. A nonzero
	 * offset is then subtracted, so a count of 50 with an offset of 10 gives 40.
	 */
	public int getCount() {
		int count = 0;
		if (countValue != null && countValue.length() > 0
				&& countValue.matches("\\d*")) {
			count = Integer.parseInt(countValue);
			if (offset != 0) {
				count -= offset;
			}

		}
		return count;
	}

	/**
	 * Asks MyBalanceUtils for the difference between the gift price and the jindou or gold
	 * balance, and returns its absolute value, so the dialog always shows a non-negative number.
	 * Non-numeric countValue gives 0.
	 */
	public long getRewardAmount(boolean gold) {
		long reward = 0L;
		if (countValue != null && countValue.length() > 0
				&& countValue.matches("\\d*")) {
			int total = Integer.parseInt(countValue);

			if (!gold) {
				reward = MyBalanceUtils.myJindouDiference(total);
			} else {
				reward = MyBalanceUtils.getDiference(total);
			}
		}

		return Math.abs(reward);
	}

	@Override
	public void onSendGiftButtonClickCallback(Gifts gift, boolean hugRequest,
			boolean kissRequest) {
		// Only logged-in users send. The receiver jid comes from App.marryGiftReceiverJid rather
		// than from marryInfo, and hugRequest travels as "notice".
		if (App.isLogined()) {
			Intent intent = new Intent();
			intent.setAction(Events.ACTION_REQUEST_GIVE_MARRY_GIFT_TO_USER);
			intent.putExtra("id", gift.getId());
			intent.putExtra("jid", App.marryGiftReceiverJid);
			intent.putExtra("notice", hugRequest);
			intent.putExtra("intimate", "-1");
			intent.putExtra("marryId", marryInfo.getMarryId());

			int count = 0;
			// Prefers the price for my own vcard, and falls back to the plain price when that is
			// not a number.
			try {
				count = Integer.parseInt(gift.getPriceOf(App.myVcard));
			} catch (NumberFormatException e) {
				count = Integer.parseInt(gift.getPrice());
			}

			// Stored before the broadcast so that any pay dialog raised by the reply formats this
			// gift's price.
			countValue = new StringBuilder(String.valueOf(count)).toString();

			sendBroadcast(intent);
			// Resets the app-wide choosing flag once the request has gone out.
			App.isChooiceMarryGiftTo = false;

		}
	}

	@Override
	public void onPopWindowClosed() {
	}

	public void onRefresh() {

	}

	/**
	 * Created in onCreate and set as the anchor view's background; releaseBackground recycles it
	 * in onDestroy.
	 */
	public void initBackground() {

		backgroundDrawable = BitmapUtil
				.createBitmapDrawable(R.drawable.crnew_mainpage_allbg);
	}

	public void releaseBackground() {
		RecycleBitmapUtils.recycleBitmap(backgroundDrawable);
	}

	/**
	 * The service's answer to broadcastHomeVisit (MarryInfoIqParser's GetMarryInfoEvent): the home is
	 * kept, its partner taken, and the views built (or, once built, refreshed).
	 */
	public void onEventMainThread(GetMarryInfoEvent event) {
		// Dismissed whatever the code, so a failed answer still clears the indicator shown by
		// broadcastHomeVisit.
		dismissLoadingProgress();
		if (event.code == 0 && event.marryInfo != null) {
			marryInfo = event.marryInfo;
			// Derived after marryInfo is replaced, because partner reads the new record's husband
			// jid.
			partnerJid = partner(marryInfo.getHusbandJid(), marryInfo.getWifeJid());
			partnerNick = partner(marryInfo.getHusbandNick(), marryInfo.getWifeNick());
			if (needsRefresh) {
				initViews();
			} else {
				refreshMarryInfo();
			}
		}
	}

	/**
	 * The service's answer to broadcastDivorce (DivorceIqParser's MarryDivorceEvent): onMarryResponse
	 * on success, else onMarryError with its code. The answer carries no payment.
	 */
	public void onEventMainThread(MarryDivorceEvent event) {
		if (event.code == 0) {
			onMarryResponse(event.code, null);
		} else {
			onMarryError(event.code);
		}
	}

	/** Of the husband's and the wife's value, mine. */
	private String self(String husband, String wife) {
		// Decides by the husband's jid alone: whenever my jid differs from it, even while
		// marryInfo is still empty, the wife's value counts as mine.
		return App.myVcard.getJid().equals(marryInfo.getHusbandJid()) ? husband : wife;
	}

	/** Of the husband's and the wife's value, my partner's. */
	private String partner(String husband, String wife) {
		return App.myVcard.getJid().equals(marryInfo.getHusbandJid()) ? wife : husband;
	}

	/**
	 * Only code 0 with a non-null result leads to a toast, and only when the result reports
	 * success. "jindou" and "gold" are replaced by localized names, while any other money type is
	 * shown as given. The divorce path passes null here, so it only dismisses the indicator.
	 */
	public void onMarryResponse(int code, PaymentResult result) {

		dismissLoadingProgress();

		if (code == 0) {
			if (result != null) {
				String moneyType = result.getMoneyType();
				if ("jindou".equals(moneyType)) {
					moneyType = getResources().getString(
							R.string.text_jindou_translation);
				} else if ("gold".equals(moneyType)) {
					moneyType = getResources().getString(
							R.string.text_billing_currency_jinbi);
				}
				if (result.isSuccess()) {
					String pay = result.getAmount();
					String successMessage = String.format(getResources()
							.getString(R.string.dialog_pay_success), pay,
							moneyType);
					ToastManager.getInstance().show(successMessage);
				}
			}
		}
	}

	public void onMarryError(int code) {

		dismissLoadingProgress();

		switch (code) {
		case 0:
			// Code 0 reset the local pay status, which no answer carries now. Codes 101 to 103 and
			// 999 only show a toast, and any other code is ignored apart from dismissing the
			// loading indicator.
			break;
		case 101:
			ToastManager.getInstance().show(
					getString(R.string.string_invitefriend_error_payment_required));
			break;
		// 102 and 103 show the same balance message.
		case 102:
			ToastManager
					.getInstance()
					.show(getString(
							R.string.string_invitefriend_error_money_payment_balance));
			break;
		case 103:
			ToastManager
					.getInstance()
					.show(getString(
							R.string.string_invitefriend_error_money_payment_balance));
			break;
		case 999:
			ToastManager
					.getInstance()
					.show(getString(
							R.string.string_invitefriend_error_payment_failed_try_again_later));
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Divorce status 0 or 1 opens the options dialog and 2 shows a toast; any other status, or
		// a null marryInfo, does nothing.
		switch (v.getId()) {
		case R.id.vcard_arraw_bt:
			if (marryInfo != null) {
				switch (marryInfo.getDivorceStatus()) {
				case 0:
				case 1:
					showOptionsDialog();
					break;

				case 2:
					ToastManager
							.getInstance()
							.show(getString(R.string.divorce_dialog_negative_button_text));
					break;
				}
			}

			break;

		case R.id.tv_leftbackicon:
			this.finish();
			break;
		case R.id.self_avatar:
			openUserInfo(self(marryInfo.getHusbandJid(), marryInfo.getWifeJid()));
			break;
		case R.id.partner_avatar:
			openUserInfo(partner(marryInfo.getHusbandJid(), marryInfo.getWifeJid()));
			break;
		case R.id.love_home_plaza_panel:
			openPlazaSend();
			break;
		case R.id.love_home_audio_talk_panel:
			openAudioRecord();
			break;
		case R.id.gift_item_container:
		// Both the send-gift panel and the gift preview strip open the same popup.
		case R.id.love_home_send_gift_panel:
			showGiftPopup();
			break;
		case R.id.love_home:
			openLoveHome();
			break;
		case R.id.love_home_kiss_panel:
			sendInteraction("kiss");
			break;
		case R.id.love_home_neck_panel:
			sendInteraction("neck");
			break;
		case R.id.love_home_received_gifts:
			openReceivedGifts();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, logTag);
		// The layout must be set before any findViewById below.
		setContentView(R.layout.love_home);
		// Only the extra is read here; the marriage views are built when the first answer to
		// onResume's request arrives.
		marryId = getIntent().getStringExtra("marryId");
		// The receiver is registered once per creation. It is removed in onHide, finish or
		// onDestroy, whichever comes first.
		registerActionReceivers();
		// Must run before setBackground, which needs the drawable it creates.
		initBackground();
		setBackground(R.id.love_home_gift_anchor_view, backgroundDrawable);
		findViewById(R.id.tv_leftbackicon).setOnClickListener(this);

		divorceButton = (ImageButton) findViewById(R.id.vcard_arraw_bt);
		divorceButton.setImageResource(R.drawable.salon_history_icon);
		showView(divorceButton);
		divorceButton.setOnClickListener(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (updateReceiver != null) {
			try {
				this.unregisterReceiver(updateReceiver);
			} catch (IllegalArgumentException e) {
				// Already removed in onHide or finish.
			}
		}
		// Recycles the background drawable created in initBackground.
		releaseBackground();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Requested on every resume, so returning to the screen reloads the record; needsRefresh
		// decides whether the views are rebuilt or only refreshed.
		broadcastHomeVisit(marryId, true);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Lets the shared bitmap cache free images under this activity's tag once the screen is no
		// longer visible.
		App.getApplication((Context) this).getBitmapCache()
				.trimMemory(false, logTag);
	}

	public void onHide() {
		// Leaving the screen drops the receiver, and setting needsRefresh makes the next answer
		// run initViews again.
		App.unregisterActivity(this);
		if (updateReceiver != null) {
			this.unregisterReceiver(updateReceiver);
		}
		needsRefresh = true;
	}

	@Override
	public void finish() {
		super.finish();
		// Same cleanup as onHide, so the screen is deregistered whichever path closes it.
		App.unregisterActivity(this);
		if (updateReceiver != null) {
			this.unregisterReceiver(updateReceiver);
		}
		needsRefresh = true;
	}

}
