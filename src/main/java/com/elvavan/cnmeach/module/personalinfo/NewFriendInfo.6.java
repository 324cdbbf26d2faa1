package com.elvavan.cnmeach.module.personalinfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.dialog.listener.ViewEventListener;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.animation.AnimationUtils;
import com.elvavan.cnmeach.common.view.HomeScorllView;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.browser.WebViewActivity;
import com.elvavan.cnmeach.module.kgehome.KgeHomeActivity;
import com.elvavan.cnmeach.module.newmarry.OurMarryHomeActivity;
import com.elvavan.cnmeach.module.pet.PetShowFragment;
import com.elvavan.cnmeach.module.xazu.MasterAndApprenticeDetailsActivity;
import com.bun.miitmdid.R;
import java.util.ArrayList;
import net.dalrira.Gifts;
import net.dalrira.User;
import net.dalrira.UserPraise;
import net.dalrira.VersionConfig;
import net.dalrira.WebPageConfig;

/**
 * Profile screen for one user held in mUser. It scrolls through HomeScorllView and receives view
 * events through this activity as the ViewEventListener.
 */
public class NewFriendInfo extends TitleBarActivity implements HomeScorllView.ScrollChangeCallback, ViewEventListener {
	PetShowFragment petFragment;
	private LinearLayout tabRow1;
	private LinearLayout tabRow2;
	private LinearLayout tabRow3;
	private LinearLayout tabRow4;
	private FrameLayout tabFrame1;
	private FrameLayout tabFrame2;
	private FrameLayout tabFrame3;
	private FrameLayout tabFrame4;
	private NetworkedCacheableImageView badgeImage1;
	private NetworkedCacheableImageView badgeImage2;
	private NetworkedCacheableImageView badgeImage3;
	private NetworkedCacheableImageView badgeImage4;
	private TextView thumbLabel1;
	private TextView thumbLabel2;
	private TextView thumbLabel3;
	private TextView thumbLabel4;
	private TextView nameLabel;
	private TextView ageLabel;
	private TextView heightLabel;
	private FrameLayout fansCell1;
	private FrameLayout fansCell2;
	private FrameLayout fansCell3;
	private FrameLayout fansCell4;
	private FrameLayout fansCell5;
	private NetworkedCacheableImageView fansAvatar1;
	private NetworkedCacheableImageView fansAvatar2;
	private NetworkedCacheableImageView fansAvatar3;
	private NetworkedCacheableImageView fansAvatar4;
	private NetworkedCacheableImageView fansAvatar5;
	private FrameLayout medalFrame;
	private LinearLayout actionRow2;
	private NetworkedCacheableImageView coverImage;
	private TextView coverLabel;
	private LinearLayout detailRow1;
	private LinearLayout detailRow2;
	private LinearLayout detailRow3;
	private LinearLayout detailRow4;
	private LinearLayout detailRow5;
	private LinearLayout detailRow6;
	private LinearLayout detailRow7;
	private LinearLayout buttonContainer;
	private LinearLayout detailRow9;
	private TextView actionText2;
	private FrameLayout badgeFrame1;
	private FrameLayout badgeFrame2;
	private FrameLayout badgeFrame3;
	private FrameLayout badgeFrame4;
	private NetworkedCacheableImageView badgeImage12;
	private NetworkedCacheableImageView badgeImage22;
	private NetworkedCacheableImageView badgeImage32;
	private NetworkedCacheableImageView badgeImage42;
	private ImageView badgeIcon12;
	private ImageView badgeIcon2;
	private ImageView badgeIcon3;
	private ImageView badgeIcon4;
	private LinearLayout sectionLayout1;
	private LinearLayout sectionLayout2;
	private LinearLayout sectionLayout3;
	private LinearLayout sectionLayout4;
	private NetworkedCacheableImageView avatarView;

	/**
	 * Set to true only inside reSetUser, when the JID's user part matches the logged-in account.
	 * Nothing in this class sets it back to false.
	 */
	private boolean isSelf;
	/**
	 * Cleared by setUserInfo once fresh data has been merged into mUser.
	 */
	private boolean isRefreshing;
    public User mUser;
	private boolean isMuted;
	private ArrayList<UserPraise> praiseList;

	private LinearLayout boatContainer;
	/**
	 * showBoatAnimation and showGiftGeneralAnimation do nothing unless both this flag and
	 * animVisible are true.
	 */
	private boolean animReady;
	private boolean animVisible;
	private ImageView effectView;
	/**
	 * Static, so every instance of this screen shares it. It is created on first use with the
	 * no-argument Handler constructor, which binds it to the looper of the thread that first calls
	 * showGiftGeneralAnimation.
	 */
	private static Handler delayHandler;
	private Runnable delayedTask;
	private View overlayView;

	private AnimationDrawable voiceAnimation;
	private final String logTag;

	
	/**
	 * Switches the screen to another user. The icon is reset before mUser changes. A null user
	 * still hides the boat container and refreshes the action bar.
	 */
	public void reSetUser(User user) {
		reSetIcon(true);
		mUser = user;
		if (mUser != null) {
			// The old user's voice player is released first, and the screen returns to muted, so
			// no audio from the previous profile carries over.
			releaseVoicePlayer();
			isMuted = true;
			resetAndReload();
			// The part of the JID before the first '@' is compared with the account username. For
			// example, "abc@host" gives "abc". A JID without '@' leaves isSelf unchanged.
			// getUsername() must not return null here, because equals is called on it.
			if (!StringUtil.isEmpty(mUser.getJid())) {
				if (mUser.getJid().contains("@")) {
					String userName = mUser.getJid().substring(0, mUser.getJid().indexOf("@"));
					if (App.myAccount.getUsername().equals(userName)) {
						isSelf = true;
					}
				}
			}
			// Runs after isSelf is decided, so the request already knows whether this is the
			// user's own profile.
			requestUserInfo(true);
		}
		hideView(boatContainer);
		updateActionBar();
	}

	/**
	 * Merges freshly loaded data into the existing mUser instead of replacing it. If no user was
	 * set by reSetUser, the incoming data is ignored. The user argument must not be null.
	 */
	public void setUserInfo(User user) {
		if (this.mUser == null) {
			return;
		}

		this.mUser.setBlackme(user.isBlackme());
		this.mUser.setBrotherType(user.getBrotherType());

		this.mUser.setNick(user.getNick());

		this.mUser.setNoteName(user.getNoteName());
		this.mUser.setSex(user.getSex());
		this.mUser.setBirthday(user.getBirtyday());
		this.mUser.setLastLoginTimeStamp(user.getLastLoginTimeStamp());


		this.mUser.setOnline(user.isOnline());
		this.mUser.setSignature(user.getSignature());

		this.mUser.setUndisturbedstatus(user.getUndisturbedstatus());


		// Photos already loaded into mUser are kept. The incoming list is used only when mUser has
		// not got its photos yet.
		if (!mUser.isGotPhotos()) {
			mUser.setPhotos(user.getPhotos());
		}
		this.mUser.setNumofPic(user.getNumofPic());

		this.mUser.setStatus(user.getStatus());
		this.mUser.setVoiceintro(user.getVoiceintro());

		this.mUser.setVisits(user.getVisits());
		this.mUser.setExperience(user.getExperience());
		this.mUser.setGlamour(user.getGlamour());
		this.mUser.setvAuthPos(user.getvAuthPos());

		this.mUser.setViplevel(user.getViplevel());
		this.mUser.setMyPoints(user.getMyPoint());
		this.mUser.setMyGold(user.getMyGold());
		this.mUser.setMyYuanbao(user.getMyYuanbao());

		this.mUser.setHalloffame(user.getHalloffame());
		this.mUser.setHomeEffects(user.getHomeEffects());
		this.mUser.setHomeEffectId(user.getHomeEffectId());
		this.mUser.setCollectingnum(user.getCollectingnum());
		this.mUser.setGlobalGlmour(user.getGlobalGlmour());
		this.mUser.setGlobalGreet(user.getGlobalGreet());
		this.mUser.setCovergodness(user.getCovergodness());

		this.mUser.setApprenticeStatus(user.getApprenticeStatus());

		this.mUser.setVauthed(user.getVauthed());
		this.mUser.setTitles2(user.getTitles2());
		this.mUser.setTitles3(user.getTitles3());
		this.mUser.setIconBackground(user.getIconBackground());
		this.mUser.setAreaTitles(user.getAreaTitles());
		this.mUser.setAreaGlobalGlmour(user.getAreaGlobalGlmour());
		this.mUser.setAreaGlobalGreet(user.getAreaGlobalGreet());
		this.mUser.setVote(user.getVote());
		this.mUser.setSpecGift(user.getSpecGift());

		this.mUser.setFamouslevel(user.getFamouslevel());
		this.mUser.setStarState(user.getStarState());
		// The count is stored as a string, so a count of 7 becomes "7".
		this.mUser.setAppraiseCount("" + user.getAppraiseCount());
		this.mUser.setUserPraiseList(user.getUserPraiseList());
		this.mUser.setSubscription(user.getSubscription());
		this.mUser.setIsFavorite(user.isFavorite());
		this.mUser.setNoteName(user.getNoteName());
		this.mUser.setGifts(user.getGifts());
		this.mUser.setGiftCount("" + user.getGiftCount());
		this.mUser.setInblacklist(user.isInblacklist());
		this.mUser.setSpecial_focus(user.getSpecial_focus());

		this.mUser.setCustomAppraiseCount("" + user.getCustomAppraiseCount());
		this.mUser.setUserCustomPraiseList(user.getUserCustomPraiseList());
		
		this.mUser.setIsfriend(user.getIsfriend());
		this.mUser.setApprenticesCount(user.getApprenticesCount());
		this.mUser.setApprentices(user.getApprentices());

		this.mUser.setHonors(user.getHonors());
		this.mUser.setHonorsCount(user.getHonorsCount());
		this.mUser.setBorder(user.getBorder());
		this.mUser.setFamname(user.getFamname());

		// An incoming null organization never clears the one already held.
		if(user.getOrganization() != null){
			this.mUser.setOrganization(user.getOrganization());
		}
		
		isRefreshing = false;

		updateFavourButton();

		FragmentManager manager = getSupportFragmentManager();
		// The pet fragment is added only the first time data arrives for this activity.
		// commitAllowingStateLoss lets the commit go through even after the activity state has
		// been saved, at the cost of that transaction being lost if the state is restored.
		if (petFragment == null) {
			petFragment = new PetShowFragment(mUser.getIdFromJid(), true, "vcard");
			manager.beginTransaction().add(2131300753, petFragment).commitAllowingStateLoss();
		}

		// The intimate value and protector list are first written into the current relation. The
		// next line then replaces the relation with the incoming object, so mUser ends up holding
		// the incoming one.
		this.mUser.getRelation().setIntimate(user.getRelation().getIntimate());
		this.mUser.getRelation().setProtectorList(user.getRelation().getProtectorList());
		this.mUser.setRelation(user.getRelation());
		mUser.kgeCount = user.kgeCount;
		mUser.kgeFlowers = user.kgeFlowers;
		mUser.kgeLen = user.kgeLen;
		mUser.kgetPraise = user.kgetPraise;
		mUser.bubble = user.bubble;
		bindUser(mUser);
		showGiftCount(mUser);
		showOrganizationTitle();
		if (mUser != null) {
			App.dbUtil.updateFavoriteUser(mUser);
			App.dbUtil.updateFavoriteToUser(mUser);
		}
		// Subscribed users get their view count for this JID stored as 5.
		if (mUser.isSubscripted()) {
			App.dbUtil.setViewUserInfoCountByJid(mUser.getJid(), 5);
		}
		// These fields are assigned after bindUser and the database updates. That bind pass and
		// those writes therefore still use the previous values.
		this.mUser.setHatImage(user.getHatImage());
		mUser.showPlazaPort = user.showPlazaPort;
		mUser.showPlazaIp = user.showPlazaIp;
		mUser.roomId = user.roomId;
		mUser.setApendantName(user.getApendantName());
		mUser.setApendantCount(user.getApendantCount());
		// Each call starts a new background thread for updateDateRecords, so the records update
		// does not block the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				updateDateRecords();
			}
		}).start();
	}

	/**
	 * Needs a non-null giftData with a non-empty fileid2. Both the bottom image and the background
	 * run their animations and are hidden when they finish.
	 */
	public void showBoatAnimation(Context context, Gifts giftData) {
		if (TextUtils.isEmpty(giftData.getFileid2())){ return; }
		if (animReady && animVisible){
			ImageView boatAnimationBg = (ImageView) overlayView.findViewById(R.id.boat_background);
			View boatAnimationBottom = overlayView.findViewById(R.id.boat_image_bottom);
			AnimationSet slideIn = createSlideInAnimation();
			startAnimationThenHide(boatAnimationBottom, slideIn);
			startAnimationThenHide(boatAnimationBg, createScaleAnimation());
		}
	}

	/**
	 * Any running effect is stopped first, so switching users never stacks two effects. TYPE_NULL
	 * only stops the effect. Only the Christmas type also plays the repeating bell animation on
	 * effectView.
	 */
	public void showEffects(User user) {
		if(user == null){
			return;
		}
		stopEffects();
		if (user.getHomeEffects() == AnimationUtils.AnimationType.TYPE_NULL) {
			return;
		}
		AnimationUtils.showAnimationBackground(this, user.getHomeEffects());
		if (user.getHomeEffects() == AnimationUtils.AnimationType.TYPE_HOMEPAGE_CHRISTMAS) {
			AnimationSet hangBell = getBellAnimationSet();
			startRepeatModeReStartAnimation(effectView, hangBell);
		}
	}

	/**
	 * Does nothing while App.isUIDialogShowing is set. App.isUseNewDialog chooses between the two
	 * dialog implementations. In both, the left button opens MasterAndApprenticeDetailsActivity
	 * with view_type 1.
	 */
	public void showExistMasterDialog() {
		if (App.isUIDialogShowing) {
			return;
		}
		final String title = NewFriendInfo.this.getString(R.string.string_tip);
		final String content = NewFriendInfo.this.getString(R.string.string_dialog_existmaster);

		if (!App.isUseNewDialog) {
			final AlertDialogUtil dialog2 = new AlertDialogUtil(NewFriendInfo.this, false, false, title, content);
			dialog2.setLeftButtonName(NewFriendInfo.this.getString(R.string.string_find_member));
			dialog2.setLeftKeyListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog2.dismissDialog();

					Intent intent = new Intent(NewFriendInfo.this,
							MasterAndApprenticeDetailsActivity.class);
					intent.putExtra("view_type", 1);
					NewFriendInfo.this.startMyActivity(intent);
				}
			});
			dialog2.setRightButtonName(NewFriendInfo.this.getString(R.string.string_cancel));
			dialog2.setRightKeyListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog2.dismissDialog();
				}
			});
			dialog2.showDialog();
		} else {
			final AlertDialogCreator creator = AlertDialogCreator.createTwoButtonNormalDialog(this, false);
			creator.setTitle(title);
			creator.setMessage(content);
			creator.setLeftButtonName(NewFriendInfo.this.getString(R.string.string_find_member));
			creator.setLeftKeyListener(new AlOnClickListener() {
				@Override
				public void onClick() {
					creator.dismissDialog();
					Intent intent = new Intent(NewFriendInfo.this,
							MasterAndApprenticeDetailsActivity.class);
					intent.putExtra("view_type", 1);
					NewFriendInfo.this.startMyActivity(intent);
				}
			});
			creator.setRightButtonName(NewFriendInfo.this.getString(R.string.string_cancel));
			creator.showDialog();
		}
	}

	/**
	 * Same preconditions as showBoatAnimation. This animation makes the overlay visible, gives ten
	 * images random positions and floats each one up, then posts delayedTask after 2000 ms.
	 */
	public void showGiftGeneralAnimation(Context context, Gifts giftData) {
		if (TextUtils.isEmpty(giftData.getFileid2())){ return; }
		if (animReady && animVisible){
			overlayView.setVisibility(View.VISIBLE);
		    ImageView boatAnimationBg = (ImageView) overlayView.findViewById(R.id.gif_gift_background);
			ArrayList<ImageView> images = new ArrayList<ImageView>();
			ImageView boatAnimationBottom1 = (ImageView) overlayView.findViewById(R.id.gif_gift_image_bottom1);
			ImageView boatAnimationBottom2 = (ImageView) overlayView.findViewById(R.id.gif_gift_image_bottom2);
			ImageView boatAnimationBottom3 = (ImageView) overlayView.findViewById(R.id.gif_gift_image_bottom3);
			ImageView boatAnimationBottom4 = (ImageView) overlayView.findViewById(R.id.gif_gift_image_bottom4);
			ImageView boatAnimationBottom5 = (ImageView) overlayView.findViewById(R.id.gif_gift_image_bottom5);
			ImageView boatAnimationBottom6 = (ImageView) overlayView.findViewById(R.id.gif_gift_image_bottom6);
			ImageView boatAnimationBottom7 = (ImageView) overlayView.findViewById(R.id.gif_gift_image_bottom7);
			ImageView boatAnimationBottom8 = (ImageView) overlayView.findViewById(R.id.gif_gift_image_bottom8);
			ImageView boatAnimationBottom9 = (ImageView) overlayView.findViewById(R.id.gif_gift_image_bottom9);
			ImageView boatAnimationBottom10 = (ImageView) overlayView.findViewById(R.id.gif_gift_image_bottom10);

			images.add(boatAnimationBottom1);
			images.add(boatAnimationBottom2);
			images.add(boatAnimationBottom3);
			images.add(boatAnimationBottom4);
			images.add(boatAnimationBottom5);
			images.add(boatAnimationBottom6);
			images.add(boatAnimationBottom7);
			images.add(boatAnimationBottom8);
			images.add(boatAnimationBottom9);
			images.add(boatAnimationBottom10);

			// The background is an AnimationDrawable, so it has to be started explicitly after it
			// is set.
			boatAnimationBg.setBackgroundResource(R.anim.gif_gift_backgroud_anim);
			((AnimationDrawable) boatAnimationBg.getBackground()).start();

			// The list is used only to give all ten images the same background. Positions and
			// animations are then set on each image one by one.
			setImageViewsBackground(images, R.drawable.gif_gift_image_bottom);

			boatAnimationBottom1.setLayoutParams(createRandomLayoutParams());
			boatAnimationBottom2.setLayoutParams(createRandomLayoutParams());
			boatAnimationBottom3.setLayoutParams(createRandomLayoutParams());
			boatAnimationBottom4.setLayoutParams(createRandomLayoutParams());
			boatAnimationBottom5.setLayoutParams(createRandomLayoutParams());
			boatAnimationBottom6.setLayoutParams(createRandomLayoutParams());
			boatAnimationBottom7.setLayoutParams(createRandomLayoutParams());
			boatAnimationBottom8.setLayoutParams(createRandomLayoutParams());
			boatAnimationBottom9.setLayoutParams(createRandomLayoutParams());
			boatAnimationBottom10.setLayoutParams(createRandomLayoutParams());

			startAnimationThenHide(boatAnimationBottom1,createFloatUpAnimation());
			startAnimationThenHide(boatAnimationBottom2,createFloatUpAnimation());
			startAnimationThenHide(boatAnimationBottom3,createFloatUpAnimation());
			startAnimationThenHide(boatAnimationBottom4,createFloatUpAnimation());
			startAnimationThenHide(boatAnimationBottom5,createFloatUpAnimation());
			startAnimationThenHide(boatAnimationBottom6,createFloatUpAnimation());
			startAnimationThenHide(boatAnimationBottom7,createFloatUpAnimation());
			startAnimationThenHide(boatAnimationBottom8,createFloatUpAnimation());
			startAnimationThenHide(boatAnimationBottom9,createFloatUpAnimation());
			startAnimationThenHide(boatAnimationBottom10,createFloatUpAnimation());

			if(delayHandler == null){
				delayHandler = new Handler();
			}
			delayHandler.postDelayed(delayedTask,2000);
		}
	}

	/**
	 * Shows a single OK dialog, and only while no other UI dialog is showing.
	 */
	public void showIAmMasterDialog() {
		if (App.isUIDialogShowing) {
			return;
		}
		final String title = NewFriendInfo.this.getString(R.string.string_tip);
		final String content = NewFriendInfo.this.getString(R.string.string_dialog_iammaster);

		if (!App.isUseNewDialog) {
			final AlertDialogUtil dialog2 = new AlertDialogUtil(NewFriendInfo.this, false, false, title, content);
			dialog2.setLeftButtonName(NewFriendInfo.this.getString(R.string.string_button_ok));
			dialog2.setLeftKeyListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog2.dismissDialog();
				}
			});
			dialog2.setRightButtonName("");
			dialog2.showDialog();
		} else {
			final AlertDialogCreator builder = AlertDialogCreator.createOneButtonNormalDialog(this, false);
			builder.setTitle(title);
			builder.setMessage(content);
			builder.setCentralButtonName(NewFriendInfo.this.getString(R.string.string_button_ok));
			builder.showDialog();
		}
	}

	/**
	 * Same structure as showIAmMasterDialog, with a different message.
	 */
	public void showIsYourMasterDialog() {
		if (App.isUIDialogShowing) {
			return;
		}
		final String title = NewFriendInfo.this.getString(R.string.string_tip);
		final String content = NewFriendInfo.this.getString(R.string.string_dialog_isyourmaster);

		if (!App.isUseNewDialog) {
			final AlertDialogUtil dialog2 = new AlertDialogUtil(NewFriendInfo.this, false, false, title, content);
			dialog2.setLeftButtonName(NewFriendInfo.this.getString(R.string.string_button_ok));
			dialog2.setLeftKeyListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog2.dismissDialog();
				}
			});
			dialog2.setRightButtonName("");
			dialog2.showDialog();
		} else {
			final AlertDialogCreator builder = AlertDialogCreator.createOneButtonNormalDialog(this, false);
			builder.setTitle(title);
			builder.setMessage(content);
			builder.setCentralButtonName(NewFriendInfo.this.getString(R.string.string_button_ok));
			builder.showDialog();
		}
	}

	@Override
	public void startRecycle() {
		super.startRecycle();
		recycleAllBitmaps();
	}

	/**
	 * effectView must already be bound, because it is used without a null check. This is also
	 * called at the start of every showEffects.
	 */
	public void stopEffects() {
		effectView.clearAnimation();
		effectView.setVisibility(View.GONE);
		AnimationUtils.stopAnimation();
	}

	@Override
	public void updateUiByUserGender() {

		if (findViewById(R.id.title) == null) {
			return;
		}
	}

	/**
	 * Must run after the content view is set. actionText2 is dereferenced directly, so the layout
	 * must contain action_text_2. The other click listeners go through setViewOnclickListener.
	 */
	private void initViews() {
		new LinearLayout(this);
		detailRow3 = (LinearLayout) findViewById(R.id.detail_row_3);
		tabRow1 = (LinearLayout) findViewById(R.id.tab_row_1);
		tabRow2 = (LinearLayout) findViewById(R.id.tab_row_2);
		tabRow3 = (LinearLayout) findViewById(R.id.tab_row_3);
		tabRow4 = (LinearLayout) findViewById(R.id.tab_row_4);
		tabFrame1 = (FrameLayout) findViewById(R.id.tab_frame_1);
		tabFrame2 = (FrameLayout) findViewById(R.id.tab_frame_2);
		tabFrame3 = (FrameLayout) findViewById(R.id.tab_frame_3);
		tabFrame4 = (FrameLayout) findViewById(R.id.tab_frame_4);
		badgeImage1 = (NetworkedCacheableImageView) findViewById(R.id.badge_image_1);
		badgeImage2 = (NetworkedCacheableImageView) findViewById(R.id.badge_image_2);
		badgeImage3 = (NetworkedCacheableImageView) findViewById(R.id.badge_image_3);
		badgeImage4 = (NetworkedCacheableImageView) findViewById(R.id.badge_image_4);
		thumbLabel1 = (TextView) findViewById(R.id.thumb_label_1);
		thumbLabel2 = (TextView) findViewById(R.id.thumb_label_2);
		thumbLabel3 = (TextView) findViewById(R.id.thumb_label_3);
		thumbLabel4 = (TextView) findViewById(R.id.thumb_label_4);
		nameLabel = (TextView) findViewById(R.id.info_name_tv);
		ageLabel = (TextView) findViewById(R.id.age_tv);
		heightLabel = (TextView) findViewById(R.id.Card_arrow_layout);
		fansCell1 = (FrameLayout) findViewById(R.id.fans_cell_1);
		fansCell2 = (FrameLayout) findViewById(R.id.fans_cell_2);
		fansCell3 = (FrameLayout) findViewById(R.id.fans_cell_3);
		fansCell4 = (FrameLayout) findViewById(R.id.fans_cell_4);
		fansCell5 = (FrameLayout) findViewById(R.id.fans_cell_5);
		fansAvatar1 = (NetworkedCacheableImageView) findViewById(R.id.fans_avatar_1);
		fansAvatar2 = (NetworkedCacheableImageView) findViewById(R.id.fans_avatar_2);
		fansAvatar3 = (NetworkedCacheableImageView) findViewById(R.id.fans_avatar_3);
		fansAvatar4 = (NetworkedCacheableImageView) findViewById(R.id.fans_avatar_4);
		fansAvatar5 = (NetworkedCacheableImageView) findViewById(R.id.fans_avatar_5);
		badgeFrame1 = (FrameLayout) findViewById(R.id.badge_frame_1);
		badgeFrame2 = (FrameLayout) findViewById(R.id.badge_frame_2);
		badgeFrame3 = (FrameLayout) findViewById(R.id.badge_frame_3);
		badgeFrame4 = (FrameLayout) findViewById(R.id.badge_frame_4);
		badgeImage12 = (NetworkedCacheableImageView) findViewById(R.id.badge_image_12);
		badgeImage22 = (NetworkedCacheableImageView) findViewById(R.id.badge_image_22);
		badgeImage32 = (NetworkedCacheableImageView) findViewById(R.id.badge_image_32);
		badgeImage42 = (NetworkedCacheableImageView) findViewById(R.id.badge_image_42);
		badgeIcon12 = (ImageView) findViewById(R.id.badge_icon_1);
		badgeIcon2 = (ImageView) findViewById(R.id.badge_icon_2);
		badgeIcon3 = (ImageView) findViewById(R.id.badge_icon_3);
		badgeIcon4 = (ImageView) findViewById(R.id.badge_icon_4);
		coverImage = (NetworkedCacheableImageView) findViewById(R.id.cover_image_view);
		coverLabel = (TextView) findViewById(R.id.cover_label);
		actionRow2 = (LinearLayout) findViewById(R.id.action_row_2);

		medalFrame = (FrameLayout) findViewById(R.id.medal_frame_1);
		detailRow1 = (LinearLayout) findViewById(R.id.detail_lin_1);

		detailRow2 = (LinearLayout) findViewById(R.id.detail_lin_2);
		
		detailRow3 = (LinearLayout) findViewById(R.id.detail_row_3);
		detailRow4 = (LinearLayout) findViewById(R.id.detail_row_4);
		detailRow5 = (LinearLayout) findViewById(R.id.detail_row_5);
		detailRow6 = (LinearLayout) findViewById(R.id.detail_row_6);
		detailRow7 = (LinearLayout) findViewById(R.id.detail_row_7);
		buttonContainer = (LinearLayout) findViewById(R.id.button_container);
		detailRow9 = (LinearLayout) findViewById(R.id.detail_row_9);
		actionText2 = (TextView) findViewById(R.id.action_text_2);
		actionText2.setOnClickListener(this);
		setViewOnclickListener(actionRow2, this);
		setViewOnclickListener(detailRow2, this);
		setViewOnclickListener(badgeImage12, this);
		setViewOnclickListener(badgeImage22, this);
		setViewOnclickListener(badgeImage32, this);
		setViewOnclickListener(badgeImage42, this);
	}

	/**
	 * Only status 4 or 5 opens the marriage home. Status 0 and every other status show a toast
	 * instead.
	 */
	private void openMarryHome() {
		int marStatus = mUser.getRelation().getMarStatus();
		String myMarryId = App.myVcard.getRelation().getMarryId();
		String myFriendMarryId = mUser.getRelation().getMarryId();
		if (marStatus == 0) {
			MyToastUtil.getInstance().showToastOnCenter("对方还没结婚");
		} else if (marStatus == 4 || marStatus == 5 || marStatus == 0) {
			if(marStatus == 4 || marStatus == 5){
				// TextUtils.equals tolerates null, so two null marry ids also count as a match.
				// For example, "m1" and "m1" give isMe = true, and "m1" and "m2" give false unless
				// isSelf is true.
				boolean isMe = isSelf || TextUtils.equals(myMarryId,myFriendMarryId);
				OurMarryHomeActivity.start(this,mUser.getRelation().getMarryId(),isMe);
			}
		} else {
			MyToastUtil.getInstance().showToastOnCenter("婚礼还没开始，不能进入");
		}
	}

	/**
	 * Builds domain + GOTO_HEART_CHANNEL_PERSONAL + user id. For example, domain "D" and id "123"
	 * give "D" + GOTO_HEART_CHANNEL_PERSONAL + "123".
	 */
	private void openHeartChannel() {
		final String mobileDomain = App.serverInfo.getMobiledomain();
		// A null or empty server domain falls back to VersionConfig.DEFAULT_MOBILE_DOMAIN.
		String path = TextUtils.isEmpty(mobileDomain) ? VersionConfig.DEFAULT_MOBILE_DOMAIN : mobileDomain;
		WebPageConfig config = new WebPageConfig();
		config.setUrl(path + VersionConfig.GOTO_HEART_CHANNEL_PERSONAL + mUser.getIdFromJid());
		config.setTitle(null);
		Intent intent = new Intent(NewFriendInfo.this, WebViewActivity.class);
		intent.putExtra("config", config);
		startActivity(intent);
	}

	/**
	 * Passes the full JID, including any part after '@', under the key "jid".
	 */
	private void openKgeHome() {
		Intent intent = new Intent(this, KgeHomeActivity.class);
		intent.putExtra("jid", mUser.getJid());
		startMyActivity(intent);
	}
}
