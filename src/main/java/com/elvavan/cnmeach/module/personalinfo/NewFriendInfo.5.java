package com.elvavan.cnmeach.module.personalinfo;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.EventType;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.AuthDialog;
import com.elvavan.cnmeach.common.dialog.GuardDialog;
import com.elvavan.cnmeach.common.dialog.MarryDialog;
import com.elvavan.cnmeach.common.dialog.MasterDialog;
import com.elvavan.cnmeach.common.dialog.SwornDialog;
import com.elvavan.cnmeach.common.dialog.listener.ViewEventListener;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.WebViewManager;
import com.elvavan.cnmeach.common.util.image.ActivityManager;
import com.elvavan.cnmeach.common.view.BlurBuilder;
import com.elvavan.cnmeach.common.view.HomeScorllView;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.album.PhotoActivity;
import com.elvavan.cnmeach.module.browser.WebViewActivity;
import com.elvavan.cnmeach.module.mall.AllMallMainActivity;
import com.elvavan.cnmeach.module.mall.PropsBuyPropActivity;
import com.elvavan.cnmeach.module.medal.MedalActivity;
import com.elvavan.cnmeach.module.organization.OrganizationDetailActivity;
import com.elvavan.cnmeach.module.piazza.PlazaSendActivity;
import com.elvavan.cnmeach.module.report.ReportUserActivity;
import com.elvavan.cnmeach.module.xazu.UserApprenticeActivity;
import com.bun.miitmdid.R;
import net.dalrira.CustTitles;
import net.dalrira.Organization;
import net.dalrira.Prop;
import net.dalrira.VersionConfig;
import net.dalrira.Voiceintro;
import net.dalrira.WebPageConfig;

/**
 * Profile page for a single user. The static instance refers to the most recently created page.
 */
public class NewFriendInfo extends TitleBarActivity implements
		HomeScorllView.ScrollChangeCallback, ViewEventListener {

	public static NewFriendInfo instance = null;

	private NetworkedCacheableImageView albumImage1;
	private NetworkedCacheableImageView imageWedding;
	private NetworkedCacheableImageView albumImage2;
	private NetworkedCacheableImageView albumImage3;
	private NetworkedCacheableImageView albumImage4;
	private LinearLayout loadingLayout;
	private ImageView jinyanIcon;
	private Voiceintro voiceIntro;
	private ImageView genderIcon;
	private AnimationDrawable voiceAnimation;
	private NetworkedCacheableImageView fansAvatar1;
	private NetworkedCacheableImageView fansAvatar2;
	private NetworkedCacheableImageView fansAvatar3;
	private NetworkedCacheableImageView fansAvatar4;
	private NetworkedCacheableImageView fansAvatar5;
	private String evaluateResult;
	private LinearLayout bottomLayout1;
	private LinearLayout actionSign3;
	private LinearLayout actionItem3;
	private NetworkedCacheableImageView actionImage1;
	private LinearLayout contentContainer;
	private NetworkedCacheableImageView actionImage2;
	private NetworkedCacheableImageView friendAvatar1;
	private NetworkedCacheableImageView avatarView2;
	private NetworkedCacheableImageView friendAvatar2;
	private NetworkedCacheableImageView actionImage4;
	private NetworkedCacheableImageView friendAvatar3;
	private NetworkedCacheableImageView friendAvatar4;
	private NetworkedCacheableImageView friendAvatar5;
	private NetworkedCacheableImageView friendAvatar6;
	private NetworkedCacheableImageView friendAvatar7;
	private NetworkedCacheableImageView actionImage;
	private TextView favoriteText;
	private NetworkedCacheableImageView friendAvatar8;
	private LinearLayout actionContainer;
	private NetworkedCacheableImageView avatarView3;
	public User mUser;
	private TextView hotNick;
	private TextView nickTV;
	private TextView ageTV;
	private RelativeLayout bottomLayout2;
	private HomeEffectManager effectManager;
	private ImageView vipTag;
	private RelativeLayout guideRoot;
	private NetworkedCacheableImageView giftImageFive;
	private NetworkedCacheableImageView giftImageSix;
	private NetworkedCacheableImageView coverImage2;
	private NetworkedCacheableImageView albumImage;
	private final String logTag;
	private boolean favoriteRequesting;
	private boolean finished;
	private boolean isRefreshing = false;
	private boolean isSelf;
	private String remarkName;
	private boolean isInitialized = false;
	private boolean isFinishing;
	private View overlayView;
	private Organization organization;
	private int apprenticeCount;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 111 keeps the evaluation text only on RESULT_OK with data. Request 1 applies the
		// new remark and shows a toast.
		if (requestCode == 111) {
			if (resultCode != RESULT_OK) {
				return;
			}
			if (data != null) {
				evaluateResult = data.getStringExtra("evaluate");
			}
		} else if (requestCode == 1 && resultCode == RESULT_OK) {
			remarkName = data.getStringExtra("new_remarks");
			updateRemark(remarkName);
			MyToastUtil.getInstance().showToastOnCenter(getString(2131624820));
		}
	}

	@Override
	public void onClick(View v) {
		// Any click first hides this bottom layout.
		if (bottomLayout2 != null) {
			bottomLayout2.setVisibility(View.GONE);
		}

		super.onClick(v);
		// Clicks on the more-actions, close and voice-intro buttons leave the voice intro playing.
		// Any other click stops it before its action runs.
		if (v.getId() != 2131296627
				&& v.getId() != 2131303244
				&& v.getId() != 2131303345) {

			releaseVoicePlayer();
		}

		switch (v.getId()) {
		case 2131296286:
			selectTab(v.getId());
			requestFirstTabData(mUser.getJid());
			break;
		case 2131296517: {
			// Each tracked button adds one to its own counter in App.settings, starting from 0
			// when absent. commit() writes synchronously before the action runs.
			App.settings
					.edit()
					.putInt("class_home_get_judge",
							App.settings.getInt(
									"class_home_get_judge", 0) + 1)
					.commit();
			openAppraise();
			break;
		}
		case 2131296522:
			openUserCard();
			break;
		case 2131296526: {
			App.settings
					.edit()
					.putInt("class_home_honors",
							App.settings.getInt(
									"class_home_honors", 0) + 1)
					.commit();
			stopEffects();
			stopGiftAnimation();
			MedalActivity.showMedals(this, mUser);
			break;
		}
		case 2131296627:
			showMoreActionsDialog();
			break;
		case 2131296657: {
			// The prop is built locally and marked as coming from the local database for the
			// purchase page.
			Prop prop = new Prop();
			prop.setPropName(getString(2131624886));
			prop.setProp("PROP_ONLINE_CARD");
			prop.setPropFileId("5399541c-5d29-412a-138b-1a41530bfb93");
			Intent intent = new Intent(getBaseContext(),
					PropsBuyPropActivity.class);
			intent.putExtra("prop", prop);
			intent.putExtra("data_from_db", true);
			startMyActivity(intent);
			break;
		}
		case 2131296660: {
			App.settings
					.edit()
					.putInt("class_home_ait",
							App.settings
									.getInt("class_home_ait", 0) + 1)
					.commit();

			gotoPlaza();

			Intent i = new Intent(this, PlazaSendActivity.class);
			// Target user extras are added only when the jid is known; the send page still opens
			// without them.
			if (mUser.getJid() != null) {
				i.putExtra("jid", mUser.getJid());
				i.putExtra("nick", mUser.getNick());
				i.putExtra("org", organization);
				if (mUser.getThumbAvatar() != null)
					i.putExtra("imagefileid", mUser.getThumbAvatar());
			}
			startMyActivity(i);
			break;
		}
		case 2131296677:
			openChat();
			break;
		case 2131296698: {
			App.settings
					.edit()
					.putInt("class_home_sendgift",
							App.settings.getInt(
									"class_home_sendgift", 0) + 1)
					.commit();
			openGiftPage();
			break;
		}
		case 2131296704:
			guideRoot.setVisibility(View.GONE);
			break;
		case 2131296722:
			popMenuDialog();
			break;
		case 2131296735: {
			App.settings
					.edit()
					.putInt("class_home_judge",
							App.settings.getInt(
									"class_home_judge", 0) + 1)
					.commit();
			openSendPraise();
			break;
		}
		case 2131296841:
			WebViewManager.getInstance().gotoCoverGodnessWeb(
					this,
					getBareJid(mUser
							.getJid()));
			break;
		case 2131296861: {
			// The order matters. Being this user's apprentice already wins, then being a master,
			// then already having a master. Only when none apply does the request editor open,
			// with editType 114.
			if (mUser.getJid().equals(App.myVcard.getRelation().getMasterJid())) {
				showIsYourMasterDialog();
				break;
			}

			if (App.myVcard.getApprenticeStatus().isMaster()) {
				showIAmMasterDialog();
				break;
			}
			if (App.myVcard.getApprenticeStatus().isExistMaster()) {
				showExistMasterDialog();
				break;
			}
			Intent intent = new Intent(this, InputActivity.class);
			intent.putExtra("editType", 114);
			intent.putExtra("jid", mUser.getJid());
			intent.putExtra("userNick", mUser.getNick());
			intent.putExtra("userHead", mUser.getImageFileId());
			startMyActivity(intent);
			break;
		}
		case 2131297094:
		case 2131297972: {
			App.settings
					.edit()
					.putInt("class_home_head_follow",
							App.settings.getInt(
									"class_home_head_follow", 0) + 1)
					.commit();

			toggleFavour();
			break;
		}
		case 2131297473:
			WebViewManager.getInstance().gotoPlayMeachActivity(this, 1);
			break;
		case 2131297801: {
			App.settings
					.edit()
					.putInt("class_home_gift_more",
							App.settings.getInt(
									"class_home_gift_more", 0) + 1)
					.commit();
			openReceiveGifts();
			break;
		}
		case 2131298116:
			// Shows the loading layout and switches tabs without requesting data here.
			loadingLayout.setVisibility(View.VISIBLE);
			selectTab(v.getId());
			break;
		case 2131298124:
			if ((CustTitles) v.getTag() == null) {
				return;
			}
			break;
		case 2131298125:
			if ((CustTitles) v.getTag() == null) {
				return;
			}
			break;
		case 2131298131: {
			CustTitles tag = (CustTitles) v.getTag();
			break;
		}
		case 2131298140:
			if ((CustTitles) v.getTag() == null) {
				return;
			}
			break;
		case 2131298141:
			if ((CustTitles) v.getTag() == null) {
				return;
			}
			break;
		case 2131298159:
			if ((CustTitles) v.getTag() == null) {
				return;
			}
			break;
		case 2131298160:
			if ((CustTitles) v.getTag() == null) {
				return;
			}
			break;
		case 2131298169:
			if ((CustTitles) v.getTag() == null) {
				return;
			}
			break;
		case 2131298170:
			if ((CustTitles) v.getTag() == null) {
				return;
			}
			break;
		case 2131298175:
			if ((CustTitles) v.getTag() == null) {
				return;
			}
			break;
		case R.id.icon:
			handlePhotoClick();
			break;
		case 2131298520:
			WebViewManager.getInstance().gotoPlayMeachActivity(this, 3);
			break;
		case 2131298860: {
			MarryDialog dialog = new MarryDialog(this);
			dialog.setUser(mUser);
			dialog.show();
			break;
		}
		case 2131298862: {
			App.settings
					.edit()
					.putInt("class_home_marry",
							App.settings.getInt(
									"class_home_marry", 0) + 1)
					.commit();
			// The lover's profile opens only when that page is not already on top, so repeated
			// taps do not stack it.
			if (!ActivityManager.getActivityManager().isActivityOnTop(
					"NewPersonInfo")) {
				start(this, mUser.getRelation().getLoverJid());
			}
			break;
		}
		case 2131298872: {
			User user = (User) v.getTag();
			// A missing tag, or a tag holding the viewer, opens the shown user's apprentice list.
			// Any other user opens that user's profile.
			if (user == null || App.myVcard.getJid().equals(user.getJid())) {
				Intent intent = new Intent(this, UserApprenticeActivity.class);
				intent.putExtra("user", mUser);
				startActivityNoClearTop(intent);
			} else {
				Intent intent = new Intent(this, NewFriendInfo.class);
				intent.putExtra("user", user);
				startMyActivity(intent);
			}
			break;
		}
		case 2131298873:
			if (mUser != null) {
				Intent intent = new Intent(this, UserApprenticeActivity.class);
				intent.putExtra("user", mUser);
				startActivityNoClearTop(intent);
			}
			break;
		case 2131298874:
			if (mUser != null) {
				Intent intent = new Intent(this, UserApprenticeActivity.class);
				intent.putExtra("user", mUser);
				startActivityNoClearTop(intent);
			}
			break;
		case 2131298875:
			if (mUser != null) {
				Intent intent = new Intent(this, UserApprenticeActivity.class);
				intent.putExtra("user", mUser);
				startActivityNoClearTop(intent);
			}
			break;
		case 2131299453:
			// The apprentice list opens only when the count is positive; at zero the tap does
			// nothing.
			if (apprenticeCount > 0) {
				Intent intent = new Intent(this, UserApprenticeActivity.class);
				intent.putExtra("user", mUser);
				startActivityNoClearTop(intent);
			}
			break;
		case 2131299470: {
			App.settings
					.edit()
					.putInt("class_home_glamour",
							App.settings.getInt(
									"class_home_glamour", 0) + 1)
					.commit();
			break;
		}
		case 2131299495: {
			App.settings
					.edit()
					.putInt("class_home_fans",
							App.settings
									.getInt("class_home_fans", 0) + 1)
					.commit();
			break;
		}
		case 2131299497: {
			App.settings
					.edit()
					.putInt("class_home_hobby",
							App.settings
									.getInt("class_home_hobby", 0) + 1)
					.commit();
			break;
		}
		case 2131299506: {
			App.settings
					.edit()
					.putInt("class_home_gift",
							App.settings.getInt(
									"class_home_gift", 0) + 1)
					.commit();
			break;
		}
		case 2131299531:
			openCarWebPage();
			break;
		case 2131299565: {
			App.settings
					.edit()
					.putInt("class_home_more_info",
							App.settings.getInt(
									"class_home_more_info", 0) + 1)
					.commit();
			break;
		}
		case 2131299593:
			if (mUser.getOrganization() != null) {
				Intent intent = new Intent(this, OrganizationDetailActivity.class);
				// The organization id is sent as a String extra, built by concatenation.
				intent.putExtra("id", "" + mUser.getOrganization().getId());
				startMyActivity(intent);
				break;
			}
			MyToastUtil.getInstance().showToastOnCenter("对方还没有加入帮会");
			break;
		case 2131299597:
			openHeartChannel();
			break;
		case 2131299602: {
			App.settings
					.edit()
					.putInt("class_home_albums",
							App.settings
									.getInt("class_home_albums", 0) + 1)
					.commit();

			// The album opens only when the viewer has at least one photo of their own. Otherwise
			// the change-icon dialog is shown.
			if(App.myVcard.getPhotos().size()>0){
				Intent intent = new Intent(this, PhotoActivity.class);
				intent.putExtra("isMyIcon", false);
				intent.putExtra("user", mUser);
				startMyActivity(intent);
			}else{
				showChangeIconDialog();
			}
			break;
		}
		case 2131299661:
			openKgeHome();
			break;
		case 2131300152: {
			App.settings
					.edit()
					.putInt("class_home_auth",
							App.settings.getInt(
									"class_home_auth", 0) + 1)
					.commit();

			AuthDialog dialog = new AuthDialog(this);
			if (isSelf) {
				dialog.setIsMyAuth(true);
			}
			// Concatenating with "" turns a null URL into the string "null" rather than passing
			// null.
			dialog.setAuthHeadUrl(mUser.vAuthPicUrl + "");
			dialog.setBottomText(getString(2131626973));
			dialog.show();
			break;
		}
		case 2131300429: {
			CustTitles tag = (CustTitles) v.getTag();
			break;
		}
		// Switching to this tab shows the loading layout and requests its data.
		case 2131301170:
			loadingLayout.setVisibility(View.VISIBLE);
			selectTab(v.getId());
			requestSecondTabData(mUser.getJid());
			break;
		case 2131301295:
			ensureProfileLoaded();
			break;
		case 2131301333: {
			Intent intent = new Intent(this, AllMallMainActivity.class);
			intent.putExtra("page", 1);
			startMyActivity(intent);
			break;
		}
		case 2131301370: {
			App.settings
					.edit()
					.putInt("class_home_master",
							App.settings
									.getInt("class_home_master", 0) + 1)
					.commit();

			// The master dialog shows only when the user has no master and the apprentice list is
			// null or empty. Any relation at all fetches the list instead.
			if (mUser.getmMaster() == null
					&& (mUser.getmApprentice() == null || mUser
							.getmApprentice().size() == 0)) {
				MasterDialog dialog = new MasterDialog(this);
				dialog.setDatas(mUser);
				dialog.show();
			} else {
				requestApprenticeList();
			}
			break;
		}
		case 2131301418: {
			App.settings
					.edit()
					.putInt("class_home_protect",
							App.settings.getInt(
									"class_home_protect", 0) + 1)
					.commit();
			GuardDialog dialog = new GuardDialog(this);
			dialog.setDatas(mUser, mUser.getRelation().getProtectorList());
			dialog.show();
			break;
		}
		case 2131301453: {
			App.settings
					.edit()
					.putInt("class_home_sworn",
							App.settings
									.getInt("class_home_sworn", 0) + 1)
					.commit();
			// Without sworn info the dialog opens with no partner data. With it, details are
			// fetched by that id.
			if (mUser.getmSwornInfo() == null) {
				SwornDialog dialog = new SwornDialog(this);
				dialog.setDatas(null, null, mUser);
				dialog.show();
			} else {
				requestSwornDetails(mUser.getmSwornInfo().getId());
			}
			break;
		}
		case 2131301896:
			showMoreInfo();
			break;
		case 2131302633: {
			WebPageConfig config = new WebPageConfig();
			config.setTitle("对面乐园");
			config.setUrl(VersionConfig.PERSONAL_AIRTIGHT_RUL);
			Intent intent = new Intent();
			intent.setClass(this, WebViewActivity.class);
			intent.putExtra("config", config);
			startMyActivity(intent);
			break;
		}
		case 2131302783:
			requestRelation(mUser.getJid());
			break;
		case 2131303244:
			finish();
			// finish() only schedules the close, so the intent extra can still be read here. The
			// wedding animation flag is set only when the user came from a wedding and the sixth
			// animation has not finished.
			if (getIntent().getBooleanExtra("isComeWed", false)
					&& !App.wedding6AnimationIsFinish) {
				App.weddingAnimationIsShow = true;

			}
			break;
		case 2131303345: {
			if (voiceIntro == null) {
				return;
			}
			// A null or empty voice URL does nothing. Playback also requires the viewer to have a
			// voice intro of their own; otherwise they are asked to record one.
			if (voiceIntro.getVoiceFileUrl() != null
					&& voiceIntro.getVoiceFileUrl().length() != 0) {
				// Listening needs a voice intro of one's own
				if (App.myVcard.getVoiceintro() != null
						&& !StringUtil.isEmpty(App.myVcard.getVoiceintro().getVoiceFileUrl())) {
					playVoiceIntro();
					break;
				}
				showRecordVoiceDialog();
			}
			return;
		}
		default:
			break;
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		Intent intent = new Intent();
		switch (item.getItemId()) {
		// Item 1 reports the user, with effects and gift animation stopped first. Item 2 removes
		// the user from the blacklist or asks before adding them.
		case 1: {
			intent = new Intent(this, ReportUserActivity.class);
			intent.putExtra("jid", mUser.getJid());
			stopEffects();
			stopGiftAnimation();
			startMyActivity(intent);
			break;
		}
		case 2: {
			if (mUser.isInblacklist()) {
				removeFromBlackList();
			} else {
				showConfirmDialog();
			}
		}
		}

		return super.onContextItemSelected(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isFinishing = false;
		App.registerActivity(this, "NewFriendInfo");
		buildImageOptions();
		initContentView();

		this.initViews3();
		this.updateUiByUserGender();

		this.registerReceivers();

		// Setting this before the first request makes onStart skip its own requestUserInfo(false)
		// on the first start after creation.
		this.isRefreshing = true;
		this.requestUserInfo(true);

		instance = this;
		this.enableSlidFinish(false);
		// The intent is parsed off the main thread and the profile is requested again once it is
		// loaded. So creation issues two requestUserInfo(true) calls.
		new Thread(new Runnable() {
			@Override
			public void run() {
				loadFromIntent(getIntent());
				NewFriendInfo.this.requestUserInfo(true);

			}
		}).start();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Item ids 1 and 2 here must match the cases in onContextItemSelected. The second item's
		// label depends on whether the user is blacklisted.
		menu.add(0, 1, 0, getString(2131627779));

		if (mUser.isInblacklist()) {
			menu.add(0, 2, 0, getString(2131625837));
		} else {
			menu.add(0, 2, 0, getString(2131625245));
		}
	}

	@Override
	protected void onDestroy() {
		// The overlay is unbound and mUser is dropped before super.onDestroy. After
		// super.onDestroy, the static blur manager is cleared and this page's bitmaps are released
		// from the shared cache.
		unbindDrawables(overlayView);
		mUser = null;
		overlayView = null;
		super.onDestroy();
		if (BlurBuilder.manager != null) {
			BlurBuilder.manager = null;
		}
		destroyBitmapDrawable();

		App.getApplication(this).getBitmapCache()
				.trimMemory(true, "NewFriendInfo");
	}

	/**
	 * A forbid event marks the user as muted in the plaza and switches the label and icon to
	 * match.
	 */
	public void onEventMainThread(EventType.Forbid forbid) {
		mUser.getPlazaJinyanBean().setIs_jinyan("true");
		favoriteText.setText("广场解禁");
		jinyanIcon.setImageResource(2131231982);

	}


	@Override
	public void onGetUserGender() {
		super.onGetUserGender();
	}

	@Override
	public void onMove(int distance) {
		updateBadgeColors(distance);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The new intent is handed straight to loadFromIntent on a background thread, followed by
		// a fresh profile request.
		Thread tr = new Thread(new Runnable() {
			@Override
			public void run() {
				loadFromIntent(intent);
				NewFriendInfo.this.requestUserInfo(true);

			}
		});
		tr.start();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Failures while stopping playback or animations are logged so the pause still completes.
		try {
			releaseVoicePlayer();
			stopEffects();
			stopGiftAnimation();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	@Override
	public void onPlazaAudioStartPlay() {
		super.onPlazaAudioStartPlay();
		releaseVoicePlayer();
	}

	@Override
	protected void onResume() {
		// The title view is set up before super.onResume runs.
		setupView(findViewById(R.id.title));
		super.onResume();
		App.weddingAnimationIsShow = false;
		playTitleAnimation();

	}

	@Override
	protected void onStart() {
		super.onStart();
		this.finished = false;
		isInitialized = false;
		// A missing view or animation is logged rather than stopping onStart; the refresh below
		// still runs.
		try {
			genderIcon.setVisibility(View.GONE);
			voiceAnimation.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A refresh is started only when none is already in flight, so returning to the activity
		// does not stack requests.
		if (!isRefreshing) {
			requestUserInfo(false);
		}
	}

	@Override
	protected void onStop() {
		// finished becomes true here, and pending messages are cancelled so none are handled while
		// stopped.
		super.onStop();
		if (effectManager != null) {
			effectManager.stop();
		}
		this.finished = true;

		this.cancelPendingMessages();

		// Passing false recycles bitmaps and trims the cache without first clearing the image
		// views.
		this.reSetIcon(false);

	}

	public void reSetIcon(boolean listten) {

		// The views are cleared first so that none of them still draws a bitmap that
		// recycleAllBitmaps is about to release.
		if (listten) {
			actionImage.setImageBitmap(null);

			friendAvatar1.setImageBitmap(null);
			friendAvatar2.setImageBitmap(null);
			friendAvatar3.setImageBitmap(null);
			friendAvatar4.setImageBitmap(null);
			friendAvatar5.setImageBitmap(null);
			friendAvatar6.setImageBitmap(null);
			friendAvatar7.setImageBitmap(null);
			friendAvatar8.setImageBitmap(null);
			giftImageFive.setImageBitmap(null);
			giftImageSix.setImageBitmap(null);
			coverImage2.setImageBitmap(null);

			albumImage.setImageBitmap(null);
			albumImage1.setImageBitmap(null);
			albumImage2.setImageBitmap(null);
			albumImage3.setImageBitmap(null);
			albumImage4.setImageBitmap(null);

			actionImage1.setImageBitmap(null);
			actionImage2.setImageBitmap(null);
			avatarView2.setImageBitmap(null);
			actionImage4.setImageBitmap(null);

			fansAvatar1.setImageBitmap(null);
			fansAvatar2.setImageBitmap(null);
			fansAvatar3.setImageBitmap(null);
			fansAvatar4.setImageBitmap(null);
			fansAvatar5.setImageBitmap(null);

			avatarView3.setImageBitmap(null);
			avatarView3.setBackgroundDrawable(null);

			imageWedding.setImageBitmap(null);
		}
		recycleAllBitmaps();
		App.getApplication(this).getBitmapCache()
				.trimMemory(listten, "NewFriendInfo");

	}
}
