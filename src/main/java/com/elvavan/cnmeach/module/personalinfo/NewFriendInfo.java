/*
 * Shows a user's profile page, either another user's or the signed-in account's, and lets the
 * viewer follow, chat, send gifts, praise, blacklist, report, subscribe to reminders and play the
 * voice intro. onCreate finds the views and registers two receivers, then loadFromIntent sets
 * mUser and requestUserInfo asks the server for the vcard. Answers arrive as handleMyVcard2 events
 * and as broadcasts. setUserInfo, updateVcardBase or mergeUserInfo copy them into mUser, and
 * bindUserData redraws the sections. Most actions send broadcast intents, and their results return
 * through the receivers, which check the jid and the finished flag. finish and myNoTranstionFinish
 * unregister the receivers and stop effects and animations.
 */
package com.elvavan.cnmeach.module.personalinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.SwornDialog;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.dialog.listener.ViewEventListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.BlurUtil;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.view.HomeScorllView;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.protect.ProtectInfoActivity;
import com.elvavan.cnmeach.module.report.ReportUserActivity;
import com.elvavan.cnmeach.module.xazu.UserApprenticeActivity;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import java.util.ArrayList;
import java.util.Date;
import net.dalrira.Fellow;
import net.dalrira.Gifts;
import net.dalrira.Intimate;
import net.dalrira.MainPageActivityVote;
import net.dalrira.Message;
import net.dalrira.Organization;
import net.dalrira.Photo;
import net.dalrira.UserPraise;
import pl.droidsonroids.gif.GifImageView;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import com.caltenor.view.image.AutoBgButton;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.dialog.listener.AlItemOnClickListener;
import com.elvavan.cnmeach.common.util.ALHonorUtils;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.WebViewManager;
import com.elvavan.cnmeach.module.album.PhotoActivity;
import com.elvavan.cnmeach.module.medal.MedalActivity;
import net.dalrira.VcardOrg;
import net.dalrira.Voiceintro;
import net.calnovan.TalreraService;
import android.graphics.Color;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import com.elvavan.cnmeach.common.util.ALTimeUtils;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.StringUtils;
import com.elvavan.cnmeach.common.view.FlowLayout;
import com.elvavan.cnmeach.common.view.ProgressWheel.ProgressWheel;
import com.elvavan.cnmeach.common.view.groupview.GroupView;
import com.elvavan.cnmeach.module.evaluate.SendPraiseActivity;
import com.elvavan.cnmeach.common.dialog.MasterDialog;
import com.elvavan.cnmeach.common.util.ALSexFormatter;
import com.elvavan.cnmeach.common.util.CarLogoUtil;
import com.elvavan.cnmeach.common.util.DataUtils;
import com.elvavan.cnmeach.common.util.GifHeadBorderLoadUtil;
import com.elvavan.cnmeach.common.util.ImageWorkerParams;
import com.elvavan.cnmeach.common.util.RecycleBitmapUtils;
import com.elvavan.cnmeach.module.weiboshare.ShareContentParam;
import com.elvavan.cnmeach.module.weiboshare.WeiboShareUtil;
import java.util.Calendar;
import net.dalrira.KgePersonalForSongInfo;
import net.dalrira.KgePersonalInfo;
import net.dalrira.MarryInfo;
import net.dalrira.Prop;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import android.view.ContextMenu;
import android.view.MenuItem;
import com.elvavan.cnmeach.common.base.EventType;
import com.elvavan.cnmeach.common.dialog.AuthDialog;
import com.elvavan.cnmeach.common.dialog.GuardDialog;
import com.elvavan.cnmeach.common.dialog.MarryDialog;
import com.elvavan.cnmeach.common.util.image.ActivityManager;
import com.elvavan.cnmeach.common.view.BlurBuilder;
import com.elvavan.cnmeach.module.browser.WebViewActivity;
import com.elvavan.cnmeach.module.mall.AllMallMainActivity;
import com.elvavan.cnmeach.module.mall.PropsBuyPropActivity;
import com.elvavan.cnmeach.module.organization.OrganizationDetailActivity;
import com.elvavan.cnmeach.module.piazza.PlazaSendActivity;
import net.dalrira.CustTitles;
import net.dalrira.VersionConfig;
import net.dalrira.WebPageConfig;
import android.support.v4.app.FragmentManager;
import com.elvavan.cnmeach.module.kgehome.KgeHomeActivity;
import com.elvavan.cnmeach.module.newmarry.OurMarryHomeActivity;
import com.elvavan.cnmeach.module.pet.PetShowFragment;
import com.elvavan.cnmeach.module.xazu.MasterAndApprenticeDetailsActivity;
import android.content.IntentFilter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.caltenor.view.image.AutoBgImageButton;
import com.elvavan.cnmeach.common.GuidePage;
import com.elvavan.cnmeach.common.util.LayoutCache;
import com.elvavan.cnmeach.common.util.Picture_Util;
import com.elvavan.cnmeach.common.util.PreferenceUtils;
import com.elvavan.cnmeach.common.util.animation.AnimationEndListener;
import com.elvavan.cnmeach.module.marry.ProposeActivity;
import com.elvavan.cnmeach.module.newmarry.weddingvenue.WeddingVenueActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import java.util.List;
import net.dalrira.DateRecords;
import android.net.Uri;
import android.util.Log;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import com.elvavan.cnmeach.common.util.ChatHistoryManager;
import com.elvavan.cnmeach.common.util.share.ShareDialog;
import com.elvavan.cnmeach.module.chat.ChatMain;
import com.elvavan.cnmeach.module.gift.GiftCategoryActivity;
import com.talrera.lib.http.CommonDownloadListener;
import com.talrera.lib.http.TalreraHttp;
import com.orhanobut.logger.Logger;
import java.io.File;
import java.io.IOException;
import java.util.Random;
import pl.droidsonroids.gif.GifDrawable;
import com.elvavan.cnmeach.common.util.ConstellationUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import net.dalrira.Honor;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.elvavan.cnmeach.common.util.ActivityForwardUtils;
import com.elvavan.cnmeach.common.util.UserUtils;
import com.elvavan.cnmeach.module.netanimviewrender.RenderView;
import com.elvavan.cnmeach.module.protect.EnableProtectActivity;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import net.dalrira.Car;
import net.calnovan.ALXmlCreator;
import net.calnovan.AlXmlTag;
import net.calnovan.IQSender;
import net.calnovan.XmppDomainConfigure;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.v4.view.ViewPager;
import android.widget.Toast;
import com.elvavan.cnmeach.common.FastIQ;
import com.elvavan.cnmeach.common.RequiredParameter;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.view.BabushkaText;
import com.elvavan.cnmeach.module.album.ViewLargerPic;
import com.elvavan.cnmeach.module.piazza.PlazaFragment;
import com.elvavan.cnmeach.module.protect.ProtectorListActivity;
import io.reactivex.android.schedulers.AndroidSchedulers;
import java.util.Map;
import net.BaseResponse;
import net.dalrira.UnForbid;

public class NewFriendInfo extends TitleBarActivity implements HomeScorllView.ScrollChangeCallback, ViewEventListener {
	/**
	 * Static, so every instance of this page shares one handler. showGiftGeneralAnimation creates
	 * it when it is null and posts delayedTask on it. delayedTask itself, finish,
	 * myNoTranstionFinish and releaseResources set it back to null, so the next general gift
	 * animation builds a fresh handler. The finish paths and releaseResources also remove
	 * delayedTask from it first, so the overlay-hiding task cannot run after the page has torn
	 * down its views.
	 */
	private static Handler delayHandler;
	private NetworkedCacheableImageView headerImage;
	/**
	 * Set by updateFavourButton from getFavoured() > 0, and cleared when special focus is removed.
	 * The popup menu opens remark editing only while it is true; otherwise it shows a toast asking
	 * the viewer to follow first.
	 */
	private boolean isFavourited;
	private AnimationDrawable mainAnimation;
    /**
     * Local path of the voice-intro file. It is filled either from the voice download broadcast or
     * from the cached-file lookup in playVoiceIntro, and is then handed to playVoice.
     */
    private String infoLabel;
	private String voiceNumMsg;
	private String jinyanLabel;
	private LinearLayout infoLayout;
	private NetworkedCacheableImageView giftImage;
	private LinearLayout tagLayout;
	private LinearLayout medalLayout;
	private TextView nickText;
	private NetworkedCacheableImageView bgImage1;
	/**
	 * The profile being shown. loadFromIntent replaces it from the intent, handleMyVcard2 replaces
	 * it with the server vcard, reSetUser swaps it for another user, and onDestroy clears it. The
	 * copy helpers (setUserInfo, updateVcardBase, mergeUserInfo, updateUserAchievement) write into
	 * this object rather than replacing it.
	 */
	public User mUser;
	private TextView subscribeText;
	private TextView signText;
	private GifImageView activityGif;
	private TextView voteCountText;
	private Button chatButton;
	private NetworkedCacheableImageView photoImage;
	private RelativeLayout bottomLayout2;
	private String logTag = NewFriendInfo.this.getClass().getSimpleName();
	private ArrayList<UserPraise> praiseList;
	private int selectedIndex;
	/**
	 * Player for the voice intro. playVoice releases any earlier player and creates a new one.
	 * releaseVoicePlayer and the completion and error listeners release it again.
	 * getVoiceProgressPercent and getVoiceRemainingSeconds read it to drive the progress wheel and
	 * the countdown text.
	 */
	private MediaPlayer voicePlayer;
	/**
	 * Turns true when the user-information broadcast arrives. playVoiceIntro does nothing until
	 * then, so the intro cannot be played from a placeholder user built by start that carries only
	 * a jid.
	 */
	private boolean canFavour;
	/**
	 * In-flight guard for follow and unfollow. toggleFavour sets it and returns early while it is
	 * set. It is cleared in three places: the add-favorite result (for any user), the
	 * delete-favorite result (only when the jid matches), and the cancel button of the unfollow
	 * confirm dialog.
	 */
	private boolean favoriteRequesting;
	/**
	 * True between onStop and the next onStart. Receiver branches that would play audio, show a
	 * praise toast or change the subscribe label return early while it is true.
	 */
	private boolean finished;
	/**
	 * Set in onCreate before the first request and cleared at the end of setUserInfo. onStart
	 * skips its own quiet reload while it is true, so the first onStart after creation does not
	 * send a second request on top of the one already in flight.
	 */
	private boolean isRefreshing = false;
	private boolean isSelf;
	/**
	 * One-shot request to call showAbove once fresh user information arrives. The user-information
	 * branch of actionReceiver clears it and posts showAbove 100 ms later. showMoreActionsDialog
	 * sets it for the shorter menu and clears it for the longer one, and handleMyVcard2 sets it on
	 * every successful vcard.
	 */
	private boolean canRefresh;
	/**
	 * Remark name to apply to mUser. applyNoteName copies it into mUser only when it is not empty.
	 * Removing special focus resets it to empty and hides the remark line.
	 */
	private String favourAlias;
	/**
	 * While true, actionReceiver ignores every broadcast before looking at the action. onStart
	 * sets it to false each time the page becomes visible.
	 */
	private boolean isInitialized = false;
	/**
	 * Set by finish and myNoTranstionFinish and cleared in onCreate. The one-time notice flag
	 * hasShownNotice is only changed while this is false.
	 */
	private boolean isFinishing;
	/**
	 * Read from the intent extra "titleanimation" by loadFromIntent. playTitleAnimation plays the
	 * title animation only when it is true.
	 */
	private boolean isBlockedView;
	/**
	 * Used by playTitleAnimation as a played-once marker. It is set right after the animation
	 * starts, so later onResume calls skip the animation.
	 */
	private boolean isDownloading;
	private View overlayView;
	/**
	 * Readiness pair for the special-gift animation. imageLoadingListener sets animReady when the
	 * view tagged with the sender avatar finishes loading, and animVisible when the view tagged
	 * with the gift image does. showBoatAnimation and showGiftGeneralAnimation run only while both
	 * are true. releaseResources, the finish paths and the listener itself reset them.
	 */
	private boolean animReady;
	private boolean animVisible;
	private Organization organization;
	/**
	 * Photos last received for this page. openPhotoViewer prefers this list over mUser's.
	 * canLoadPhoto overwrites it with the broadcast list, and handleMyVcard2 refills it from the
	 * vcard and puts it back into mUser after updateVcardBase.
	 */
	private ArrayList<Photo> photoList;
	/**
	 * Bitmaps for the three GroupViews filled by loadRelationImages: protectors, sworn fellows,
	 * and master plus apprentices. Each list is cleared when a load starts and grows as image
	 * callbacks arrive, so the pictures appear in completion order rather than list order.
	 */
	private ArrayList<Bitmap> photoBitmaps;
	private ArrayList<Bitmap> fellowBitmaps;
	private ArrayList<Bitmap> giftBitmaps;
	/**
	 * loadRelationImages returns at once unless this is true. The finish paths set it back to
	 * false.
	 */
	private boolean isDataReady;
	/**
	 * Watches view tags for the special gift's sender avatar and gift image; see its
	 * onLoadingComplete. releaseResources and the finish paths drop it.
	 */
	private NetworkedCacheableImageView.ALImageLoadingListener imageLoadingListener;
	/**
	 * Handles server results for this page. registerReceivers registers it in onCreate, and the
	 * finish paths unregister it and set it to null.
	 */
	private BroadcastReceiver actionReceiver;
	/**
	 * Handles the subscribe and unsubscribe results. registerSubscribeReceiver registers it
	 * separately from actionReceiver.
	 */
	private BroadcastReceiver subscribeReceiver;
	/**
	 * Runs countdownRunnable and progressRunnable. Each reposts itself on this handler while
	 * currentPageIndex is 2.
	 */
	private final Handler uiHandler;
	private Runnable countdownRunnable;
	private Runnable progressRunnable;
	private boolean isFirstShow;
	/**
	 * Set by ensureProfileLoaded while a share image is being produced. loadingHandler clears it
	 * when the save finishes or fails, which lets ensureProfileLoaded run again.
	 */
	private boolean isLoadingPhotos;
	private Handler loadingHandler;
	private View.OnClickListener actionClickListener;
	/**
	 * Confirm action of showBlockConfirmDialog. It sends the wedding invitation request through
	 * sendInvitationRequest.
	 */
	private AlOnClickListener blockConfirmListener;
	private boolean isDialogShowing;
	/**
	 * Hides overlayView after a general gift animation; see its run. The finish paths and
	 * releaseResources remove it from delayHandler and then set it to null.
	 */
	private Runnable delayedTask;
	private ImageLoadingListener avatarLoadingListener;
	/**
	 * Set when user information or the vcard has been applied. toggleFavour refuses to act before
	 * it is set, so follow taps during the first load do nothing.
	 */
	private boolean isDataLoaded;
	private boolean isDetailLoaded;
	private Handler handler;
	/**
	 * One-time marker, set the first time user data arrives while the page is not finishing.
	 */
	private boolean hasShownNotice;
	private int visitCount;
	/**
	 * Shared click listener for the bottom popup rows and the popup text views; see its switch.
	 */
	View.OnClickListener menuClickListener;

	/**
	 * Sets each field's starting value and builds the listeners, receivers, runnables and handlers
	 * the page uses. No views are touched here. The listeners read view fields only when they
	 * fire, after onCreate has found those views.
	 */
	public NewFriendInfo() {
		logTag = "NewFriendInfo";
		praiseList = new ArrayList<UserPraise>();
		selectedIndex = 0;
		voicePlayer = null;
		canFavour = false;
		favoriteRequesting = false;
		finished = false;
		isRefreshing = false;
		isSelf = false;
		canRefresh = false;
		favourAlias = "";
		isInitialized = false;
		isFinishing = false;
		isBlockedView = false;
		isDownloading = false;
		overlayView = null;
		animReady = false;
		animVisible = false;
		organization = null;
		photoList = new ArrayList<>();
		photoBitmaps = new ArrayList<>();
		fellowBitmaps = new ArrayList<>();
		giftBitmaps = new ArrayList<>();
		isDataReady = false;

		imageLoadingListener = new NetworkedCacheableImageView.ALImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// The view's tag is compared as a string with the file ids of the special gift's
				// sender avatar and gift image. Each match turns on one of the two readiness
				// flags, and both must be on before the gift is shown.
				Object viewTag = view.getTag();

				String specGiftSenderAvatar = "";
				String giftId = "";

				// With no special gift, both ids stay empty. The isEmpty check below then keeps an
				// empty tag from matching them, so neither flag turns on.
				if (mUser != null && mUser.getSpecGift() != null) {
					specGiftSenderAvatar = mUser.getSpecGift().getSenderavatar();
					giftId = mUser.getSpecGift().getFileid2();
				}

				if (!TextUtils.isEmpty(viewTag.toString())) {
					if (viewTag.toString().equals(specGiftSenderAvatar)) {
						animReady = true;
					}
					if (viewTag.toString().equals(giftId)) {
						animVisible = true;
					}
				}

				// Show the special gift only once both of its images have loaded
				if (animReady && animVisible) {
					showSpecialGift(mUser);
					// Both flags are cleared after the showing, so the pair has to load again
					// before another showing can happen.
					animReady = false;
					animVisible = false;
				}
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onDownloadProccessChanged(long current) {
			}

		};

		new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				return false;
			}
		};

		actionReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (isInitialized) {
					return;
				}

				if (intent != null) {
					String action = intent.getAction();
					if (action.equals(Events.NOTIFY_UI_DOWNLOAD_ICON_SUCCESS)) {
						String filePath = intent.getStringExtra("path");
						String viewId = intent.getStringExtra("viewid");
						if (StringUtil.isEmpty(filePath)) {
							return;
						}
					} else if (action.equals(Events.NOTIFY_UI_THE_DOWNLOAD_VOICE_FILE_RESULT)) {
						// A downloaded voice file starts playing only while the page is visible,
						// and its path is kept in infoLabel. This completes playVoiceIntro, which
						// requests the download when no cached file exists.
						if (finished) {
							return;
						}
						infoLabel = intent.getStringExtra("fileLocalPath");
						playVoice(infoLabel);
					} else if (action.equals(Events.NOTIFY_UI_GET_USER_INFOMATION)) {
						// The full user record has arrived. Setting canFavour unlocks voice
						// playback. The copy and redraw steps below run in this order because
						// bindUserData and the status views read the fields that setUserInfo has
						// just copied into mUser.
						canFavour = true;
						User user = (User) intent.getSerializableExtra("user");
						setUserInfo(user);

						updateActionBar();

						// A refresh chosen from the short menu asks for showAbove. The 100 ms
						// delay lets the redraw below finish first, and canRefresh is cleared so
						// only one call is posted.
						if (canRefresh) {
							canRefresh = false;

							Handler mHandler = new Handler();
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									showAbove();
								}
							}, 100);
						}

						bindUserData();
						updateStatusViews();
						applyNoteName();
						showRoomCard(user);
						isDataLoaded = true;
						isDetailLoaded = true;

						touchUnusedFlag();

						showAppraiseCount(mUser);

						updateHonorsCount(mUser,
								2131628342);

						// Marks the one-time notice flag the first time data arrives on a page
						// that is not finishing. On later arrivals the branch returns here, after
						// all the redraws above have already run.
						if (!isFinishing) {
							if (hasShownNotice) {
								return;
							}
							hasShownNotice = true;
						}
					} else if (action.equals(Events.NOTIFY_UI_GET_USER_EXTRA_INFOMATION)) {
						// Extended profile fields such as location, job and master details are
						// merged into mUser, and the user is flagged as having its extended data.
						User user = (User) intent.getSerializableExtra("user");
						mergeUserInfo(user);
						mUser.setGotExtendData(true);
					} else if (action
							.equals(Events.NOTIFY_UI_DOWNLOAD_GIFT_PICTURE_SUCCESS)) {
						showGifts();
					} else if (action.equals(Events.NOTIFY_UI_GET_ADD_FAVORITE_RESULT)) {
						// The guard is cleared before the jid check, so a result for any user
						// reopens toggleFavour. A result carrying a user with a different jid is
						// then ignored; a result without a user is treated as this user's.
						favoriteRequesting = false;
						int code = intent.getIntExtra("code", 0);
						User u = (User) intent.getSerializableExtra("user");
						if (u != null) {
							if (!u.getJid().equals(mUser.getJid())) {
								return;
							}
						}
						// Code 0 is success. The follower count is kept as a string: "12" parses
						// to 12 and is stored back as "13". A count that does not parse is left as
						// it was, because the exception is caught before setCollectingnum runs.
						// Code 803 shows its own toast and changes nothing.
						if (code == 0) {
							mUser.setIsFavorite(true);
							mUser.setFavoured(1);
							String isFriend = intent.getStringExtra("isfriend");
							// When the follow made the two users friends, the favourite row is
							// replaced in the local database. The old row for the jid is deleted
							// first so the insert does not leave a second row. The user from the
							// result is stored when present, otherwise mUser.
							if (isFriend != null && isFriend.equals("true")) {
								MyToastUtil.getInstance().showToastOnCenter(getString(2131625252));
								User saveUser = u != null ? u : mUser;
								App.dbUtil.deleteFavoriteListById(saveUser.getJid());
								App.dbUtil.insertFavoriteUser(saveUser);
							} else {
								MyToastUtil.getInstance().showToastOnCenter(getString(2131624261));
							}
							mUser.setIsfriend(isFriend);
							try {
								String favourCount = mUser.getCollectingnum();
								int count = Integer.parseInt(favourCount);
								count += 1;
								mUser.setCollectingnum("" + count);
							} catch (Exception e) {
								e.printStackTrace();
							}
							updateFavourButton();
						} else if (code == 803) {
							MyToastUtil.getInstance().showToastOnCenter(getString(2131625251));
						}
					} else if (action.equals(Events.NOTIFY_UI_GET_DELETE_FAVORITE_RESULT)) {
						int code = intent.getIntExtra("code", 100);
						String jid = intent.getStringExtra("jid");
						// Unlike the add result, this one checks the jid before clearing the
						// guard. A result for another user therefore leaves favoriteRequesting as
						// it was.
						if (!mUser.getJid().equals(jid)) {
							return;
						}
						favoriteRequesting = false;

						// Success undoes the follow locally: both favourite flags are turned off,
						// friendship is set to "false", and the string count drops by one, for
						// example "13" to "12". showLocation("") then hides the remark line.
						if (code == 0) {
							mUser.setIsFavorite(false);
							mUser.setFavoured(0);
							mUser.setIsfriend("false");
							try {
								String favourCount = mUser.getCollectingnum();
								int count = Integer.parseInt(favourCount);
								count -= 1;
								mUser.setCollectingnum("" + count);
							} catch (Exception e) {
								e.printStackTrace();
							}
							updateFavourButton();
							MyToastUtil.getInstance().showToastOnCenter(getString(2131624339));
							showLocation("");
						}

					} else if (action
							.equals(Events.NOTIFY_UI_THE_USER_ADD_BLACK_LIST_RESULT)) {
						String jid = intent.getStringExtra("jid");
						String code = intent.getStringExtra("code");
						// A non-empty jid in the result means the user was added. The codes "500"
						// and "501" pick the failure toast, and any other code shows nothing.
						// resetVoiceView reloads the user info quietly; it does not touch the
						// voice views.
						if (jid != null && jid.length() > 0) {
							mUser.setInblacklist(true);
							resetVoiceView();
							MyToastUtil.getInstance().showToastOnCenter(getString(2131625249));
						} else {
							if (code != null) {
								if (code.equals("500")) {
									MyToastUtil.getInstance().showToastOnCenter(getString(2131625997));
								} else if (code.equals("501")) {
									MyToastUtil.getInstance().showToastOnCenter(getString(2131625998));
								}
							}
						}
					} else if (action
							.equals(Events.NOTIFY_UI_THE_USER_DEL_BLACK_LIST_RESULT)) {
						// The quiet reload runs before the jid check, so the profile is refreshed
						// even when no jid comes back. The blacklist flag is cleared, and the
						// toast shown, only when the result carries a jid.
						resetVoiceView();
						String jid = intent.getStringExtra("jid");
						if (jid != null && jid.length() > 0) {
							MyToastUtil.getInstance().showToastOnCenter(getString(2131625838));
							mUser.setInblacklist(false);
						}
					} else if (action.equals(Events.NOTIFY_UI_PRAISE_USER_SUCCESS)) {
						resetVoiceView();
						if (finished)
							return;
						MyToastUtil.getInstance().showCustomToastOnCenter(getString(2131627913));
						// After a praise, a message of type 13 is written to the local date-record
						// history, and a broadcast tells an open chat screen about it. This
						// happens only when a chat record with this user already exists in the
						// task list.
						if (App.getDatingRecordFromTaskList(mUser.getJid()) != null) {
							Message msg = new Message();
							msg.setType(13);
							msg.setBody(jinyanLabel);
							if (null != mUser && null != mUser.getJid() && mUser.getJid().length() > 0) {
								msg.setJid(mUser.getJid());
								msg.setTo(mUser.getJid());
								msg.setToNick(mUser.getNick());
							}
							msg.setFrom(App.myVcard.getJid());
							msg.setFromNick(App.myVcard.getNick());
							msg.setDate(new Date(System.currentTimeMillis()));
							msg.setDisplayed(true);
							App.dbUtil.saveDateRecordMessage(msg);
							Intent mintent = new Intent(
									Events.NOTIFY_CHATMAIN_SEND_NEW_MESSAGE_SUCCESS);
							mintent.putExtra("message", msg);
							sendBroadcast(mintent);
						}

					} else if (action.equals(Events.NOTIFY_UI_PRAISE_USER_FAIL)) {
					} else if (action.equals(Events.ACTION_REQUEST_RESULT_ADD_SPECIAL)) {
						// Code "0" means the user was added to special focus. Only then is
						// special_focus set to "1", which showMoreActionsDialog, handleMenuItem
						// and removeFavour read.
						String code = intent.getStringExtra("code");
						if (!StringUtil.isEmpty(code) && "0".equals(code)) {
							MyToastUtil.getInstance().showCustomToastOnCenter("成功加入特别关注");
							String version = intent.getStringExtra("version");
							String jid = intent.getStringExtra("jid");
							mUser.setSpecial_focus("1");
						} else {
							MyToastUtil.getInstance().showCustomToastOnCenter("加入特别关注失败");
						}
					} else if (action.equals(Events.ACTION_REQUEST_RESULT_DEL_SPECIAL)) {
						String code = intent.getStringExtra("code");
						// Removing special focus also drops the remark. isFavourited and
						// favourAlias are cleared, and showLocation with the empty alias hides the
						// remark line.
						if (!StringUtil.isEmpty(code) && "0".equals(code)) {
							MyToastUtil.getInstance().showCustomToastOnCenter("成功取消特别关注");
							mUser.setSpecial_focus("0");
							isFavourited = false;
							favourAlias = "";
							showLocation(favourAlias);
						} else {
							MyToastUtil.getInstance().showCustomToastOnCenter("取消特别关注失败");
						}
					} else if (action.equals(Events.ACTION_REQUEST_ACTIVITY_VOTE_SUCCESS)) {
						// The vote comes back inside a bundle. setUserInfo(mUser) copies mUser
						// onto itself, which re-runs its side effects such as updateFavourButton
						// and the database writes. Type 3 stops further taps on the activity
						// image. The vote's title and description are then shown in a one-button
						// dialog.
						Bundle data = intent.getBundleExtra("data");
						MainPageActivityVote vote = (MainPageActivityVote) data.getSerializable("vote");
						if (vote != null) {
							mUser.setVote(vote);
							setUserInfo(mUser);
							if (NumericUtils.parseInt(vote.getType(), 0) == 3) {
								activityGif.setClickable(false);
							}
							voteCountText.setText(vote.getNumber());
							AlertDialogCreator creator = AlertDialogCreator.createOneButtonNormalDialog(NewFriendInfo.this, false);
							creator.setMessage(vote.getDesc());
							creator.setTitle(vote.getTitle());
							creator.showDialog();
						}
					} else if (action.equals(Events.NOTIFY_UI_GET_USER_PHOTO_LIST)) {
						// canLoadPhoto stores the list, then the loading progress shown by
						// requestUserInfo(true) is dismissed.
						canLoadPhoto(intent);
						dismissLoadingProgress();
					} else if (action.equals(Events.NOTIFY_UI_SWORN_BROKEN)) {
						// A broken sworn relation reloads the profile without a progress dialog,
						// so the relation views redraw from the fresh vcard.
						requestUserInfo(false);
					} else if (action.equals(Events.NOTIFY_UI_GET_INVICATION_RESULT)) {
						dismissLoadingProgress();
						// Result of sendInvitationRequest, which left the progress showing. Code 0
						// shows the not-allowed dialog with the user's nick, 101 to 104 each have
						// their own toast, and any other code only dismisses the progress.
						int errorCode = intent.getIntExtra("code", 0);
						switch (errorCode) {
							case 0:
								showNotAllowedDialog();
								break;
							case 101:
								MyToastUtil.getInstance().showCenterToastOnCenter(getResources().getString(2131628563));
								break;
							case 102:
								MyToastUtil.getInstance().showCenterToastOnCenter(getResources().getString(2131627635));
								break;
							case 103:
								MyToastUtil.getInstance().showCenterToastOnCenter(getResources().getString(2131627636));
								break;
							case 104:
								MyToastUtil.getInstance().showCenterToastOnCenter(getResources().getString(2131627637));
								break;

							default:
								break;
						}
					} else if (action.equals(Events.NOTIFY_UI_INVATE_USER_TO_ORGANIZATION_RESULT)) {
						// Result of inviteToOrganization. Codes 0, 101, 102 and 998 each map to a
						// toast; any other code shows nothing.
						int errcode = intent.getIntExtra("code", 0);
						switch (errcode) {
							case 0:
								MyToastUtil.getInstance().showCenterToastOnCenter(getResources().getString(2131625307));
								break;
							case 101:
								MyToastUtil.getInstance().showCenterToastOnCenter(getResources().getString(2131625487));
								break;
							case 102:
								MyToastUtil.getInstance().showCenterToastOnCenter(getResources().getString(2131625306));
								break;
							case 998:
								MyToastUtil.getInstance().showCenterToastOnCenter(getResources().getString(2131627389));
								break;
						}
					} else if (Events.NOTIFY_UI_GIVE_GIFTS_SUCCESS.equals(action)) {
						Gifts gift = (Gifts) intent.getSerializableExtra("gift");
						String moneyType = intent.getStringExtra("moneytype");

						String giftUnit = getString(2131624633);
						if (Gifts.MONEY_TYPE_YUANBAO.equals(moneyType)) {
							giftUnit = getString(2131628553);
						}

						String giftMessage;
						if (gift != null) {
							giftMessage = getString(2131627915) + gift.getName() + getString(2131625638) + gift.getCost() + giftUnit;
						}

						// After a successful gift, a request for the recharge package list is
						// broadcast.
						sendBroadcast(new Intent(
								Events.ACTION_REQUEST_RECHARGE_PACKAGE_LIST));
					} else if (Events.NOTIFY_UI_GIVE_GIFTS_FAIL.equals(action)) {
						// Gift failure codes: 0 returns silently, 620 and 621 share one toast, 622
						// has its own, and 844 shows nothing. Any other code appends the number to
						// a generic message, so 700 shows the message followed by "700".
						int errCode = intent.getIntExtra("code", 0);
						switch (errCode) {
							case 0: {
								return;
							}
							case 620: {
								MyToastUtil.getInstance().showToastOnCenter(getResources().getString(2131624821));
								break;
							}
							case 621: {
								MyToastUtil.getInstance().showToastOnCenter(getResources().getString(2131624821));
								break;
							}
							case 622: {
								MyToastUtil.getInstance().showToastOnCenter(getResources().getString(2131624248));
								break;
							}
							case 844: {
								break;
							}
							default: {
								MyToastUtil.getInstance().showCenterToastOnCenter(getString(2131627886) + errCode);
								break;
							}
						}
					} else if (Events.NOTIFY_UI_SWORN_DETAILS_RESULT.equals(action)) {
						// Result of requestSwornDetails. The intimate record and its fellows fill
						// a SwornDialog together with the shown user.
						Bundle data = intent.getBundleExtra("data");
						Intimate intimate = (Intimate) data.getSerializable("intimate");
						ArrayList<Fellow> fellows = intimate.getFellows();
						int errcode = NumericUtils.parseInt(intimate.getErrorCode(), 0);
						SwornDialog sd = new SwornDialog(NewFriendInfo.this);
						sd.setDatas(intimate, fellows, mUser);
						sd.show();
					}
				}
			}
		};

		subscribeReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Subscribe results. This receiver is kept apart from actionReceiver and
				// registered by registerSubscribeReceiver.
				String action = intent.getAction();
				if (action.equals(Events.NOTIFY_UI_SUBSCRIBE_USER_SUCCESS)) {
					if (finished) {
						return;
					}
					String jid = intent.getStringExtra("jid");
					String people = intent.getStringExtra("people");
					// The label changes before the jid check, so it follows any successful
					// subscribe. mUser's subscription becomes "to" only for this user's jid, and
					// showSubscribeResult then redraws the label from that state and toasts the
					// people text if it is not empty.
					subscribeText.setText("\u53d6\u6d88\u4e0a\u9650\u901a\u77e5");
					if (mUser.getJid().equals(jid)) {
						mUser.setSubscription("to");
						showSubscribeResult(people);
					}
				} else if (action.equals(Events.NOTIFY_UI_SUBSCRIBE_USER_FAIL)) {
					// A result without a code is treated as 409. showSubscribeError redraws the
					// label from the current state and puts the code into the error toast.
					int code = intent.getIntExtra("code", 409);
					if (finished) {
						return;
					}
					showSubscribeError(code);
				} else if (action.equals(Events.NOTIFY_UI_UNSUBSCRIBE_USER_SUCCESS)) {
					if (finished) {
						return;
					}
					subscribeText.setText("\u4e0a\u9650\u901a\u77e5");
					String jid = intent.getStringExtra("jid");
					if (mUser.getJid().equals(jid)) {
						// Clearing the subscription makes updateSubscribeView show the subscribe
						// label again. toggleSubscription reads the same "to" value to choose
						// which request to send next.
						mUser.setSubscription("");
						updateSubscribeView();
					}
				}
			}
		};

		uiHandler = new Handler();

		// Countdown and progress loops. Each run updates its view and reposts itself while
		// currentPageIndex is 2, and removes itself once playback has stopped (state 0).
		countdownRunnable = new Runnable() {
			@Override
			public void run() {
				updateCountdownText();
			}
		};

		progressRunnable = new Runnable() {
			@Override
			public void run() {
				updateProgressWheel();
			}
		};

		isFirstShow = true;

		new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NewFriendInfo.this.onClick(v);
			}
		};

		isLoadingPhotos = false;

		// Receives the result of saveShareImage. isLoadingPhotos is cleared and the progress
		// dismissed first, so ensureProfileLoaded can run again. Message 1 opens the share popup;
		// message 2 shows the failure toast.
		loadingHandler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				isLoadingPhotos = false;
				dismissLoadingProgress();
				switch (msg.what) {
					case 1: {
						shareProfile();
						break;
					}

					case 2: {
						MyToastUtil.getInstance().showToastOnCenter(
								getString(2131627807));
						break;
					}
				}

			}
		};

		// Handler for the marriage action. handleMarriageStatus picks the flow from both users'
		// marriage states.
		actionClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				handleMarriageStatus(mUser);
			}
		};

		blockConfirmListener = new AlOnClickListener() {
			@Override
			public void onClick() {
				sendInvitationRequest();
			}
		};

		new AlOnClickListener() {
			@Override
			public void onClick() {
				openProtectActivity(mUser.getJid());
			}
		};

		new AlOnClickListener() {
			@Override
			public void onClick() {
				Intent intent = new Intent(NewFriendInfo.this, ProtectInfoActivity.class);
				intent.putExtra("jid", mUser.getJid());
				intent.putExtra("protector", App.myVcard.getJid());

				startMyActivity(intent);
			}
		};

		new View.OnClickListener() {
			public void onClick(View v) {
				User user = (User) v.getTag();
				openProtectorList(user.getJid(), user.getSex());
			}
		};

		new View.OnClickListener() {
			public void onClick(View v) {
				User user = (User) v.getTag();
				openProtectActivity(user.getJid());
			}
		};

		new View.OnClickListener() {
			public void onClick(View v) {
				User user = (User) v.getTag();
				if (user != null) {
					if (!App.myVcard.getJid().equals(user.getJid())) {
						Intent intent = new Intent(NewFriendInfo.this, NewFriendInfo.class);
						intent.putExtra("user", user);
						startMyActivity(intent);
					}
				}
			}
		};

		new View.OnClickListener() {
			public void onClick(View v) {
				User ut = (User) v.getTag();
				if (ut != null) {
					if (!App.myVcard.getJid().equals(ut.getJid())) {
						Intent intent = new Intent(NewFriendInfo.this, UserApprenticeActivity.class);
						intent.putExtra("user", mUser);
						startActivityNoClearTop(intent);
					}
				}
			}
		};

		isDialogShowing = false;

		// Ends a general gift animation. It hides the overlay and drops the static handler, so
		// showGiftGeneralAnimation makes a new handler next time.
		delayedTask = new Runnable() {
			public void run() {
				if (overlayView != null) {
					overlayView.setVisibility(View.GONE);
				}
				delayHandler = null;
			}
		};

		// Turns the big avatar into a blurred page background. The blur runs in an AsyncTask, so
		// decoding and filtering stay off the main thread, and onPostExecute sets the resulting
		// drawable on bgImage1 back on the main thread.
		avatarLoadingListener = new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				// A failed avatar load still gets a blurred background, made from a bundled bitmap
				// resource and filtered the same way.
				new AsyncTask() {
					@Override
					protected Object doInBackground(Object[] params) {
						return BlurUtil.BoxBlurFilter(BitmapFactory.decodeResource(getResources(), 2131231021));
					}

					@Override
					protected void onPostExecute(Object o) {
						super.onPostExecute(o);
						bgImage1.setImageDrawable((Drawable) o);
					}
				}.execute();
			}

			@Override
			public void onLoadingComplete(String imageUri, final View view, final Bitmap loadedImage) {
				new AsyncTask() {
					@Override
					protected Object doInBackground(Object[] params) {
						Drawable drawable;
						// If blurring the loaded bitmap throws, the same bundled fallback is
						// blurred instead, so the background is always set.
						try {
							drawable = BlurUtil.BoxBlurFilter(loadedImage);
						} catch (Exception e) {
							e.printStackTrace();
							return BlurUtil.BoxBlurFilter(BitmapFactory.decodeResource(getResources(), 2131231021));
						}
						return drawable;
					}

					@Override
					protected void onPostExecute(Object o) {
						super.onPostExecute(o);
						bgImage1.setImageDrawable((Drawable) o);
					}
				}.execute();

			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		};

		isDataLoaded = false;
		isDetailLoaded = false;

		// Handles no messages. cancelPendingMessages removes any message with what 0 from it in
		// onStop.
		handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
			}
		};

		hasShownNotice = false;
		visitCount = 0;

		// Click handler for the popup menu rows. Whichever row is tapped, bottomLayout2 is hidden
		// afterwards, so the popup also closes for ids that fall to default.
		menuClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				switch (v.getId()) {
					case 2131299443:
						// Acts only when the plaza ban bean is present. A user already banned
						// (is_jinyan "true") gets the paid unban dialog, with the price and money
						// type taken from the bean. Otherwise the ban dialog opens.
						if (null != mUser.getPlazaJinyanBean()) {
							if ("true".equals(mUser.getPlazaJinyanBean()
									.getIs_jinyan())) {
								showUnforbidDialog(
										NewFriendInfo.this, mUser.getNick(),
										mUser.getPlazaJinyanBean()
												.getJinyan_money(),
										mUser.getPlazaJinyanBean()
												.getJinyan_money_type(),
										mUser.getJid());
							} else {
								showBanDialog();
							}
						}
						break;
					case 2131299445:

						// Each class_home_* key in App.settings is a click tally: it is read with
						// a default of 0, increased by 1 and committed synchronously. The same
						// pattern recurs in onClick and in the other listeners.
						App.settings
								.edit()
								.putInt("class_home_teacher",
										App.settings.getInt("class_home_teacher",
												0) + 1).commit();
						// The viewer's own level decides the flow. At level 3 or above the
						// apprentice page opens with a date record built from mUser; below that,
						// handleMasterAction runs the master checks. The level string is parsed as
						// an integer.
						if (Integer.parseInt(App.myVcard.getExperience().getLevel()) >= 3) {
							ApprenticeActivity.start(NewFriendInfo.this, buildDateRecords(mUser));
						} else {
							handleMasterAction();
						}
						break;
					case 2131299524:
						inviteToOrganization(mUser.getJid());
						break;

					case 2131299457:
						// Remark editing needs the user to be followed. ModifyRemarksActivity
						// returns with request code 1, which onActivityResult turns into the new
						// note name.
						if (isFavourited) {
							ModifyRemarksActivity.start(NewFriendInfo.this,
									1, mUser.getIdFromJid(),
									favourAlias, mUser.getNick());
						} else {
							MyToastUtil.getInstance().showToastOnCenter(
									getString(2131624818));
						}
						break;
					case 2131299528:
						// Effects and the gift animation are stopped before the report page opens.
						Intent intent = new Intent(NewFriendInfo.this,
								ReportUserActivity.class);
						intent.putExtra("jid", mUser.getJid());
						stopEffects();
						stopGiftAnimation();
						startMyActivity(intent);
						break;
					case 2131299536:
						// This row toggles. An already blacklisted user is removed at once;
						// otherwise the confirm dialog runs before the user is added.
						if (mUser.isInblacklist()) {
							removeFromBlackList();
							break;
						}
						showConfirmDialog();
						break;
					case 2131299667:
						App.settings
								.edit()
								.putInt("class_home_notice",
										App.settings.getInt("class_home_notice", 0) + 1).commit();
						toggleSubscription();
						break;
					default:
						break;
				}
				bottomLayout2.setVisibility(View.GONE);
			}
		};
	}

	private LinearLayout btnMoreGift;
	private LinearLayout btnMoreMedal;
	private NetworkedCacheableImageView imgvwPraise1;
	private NetworkedCacheableImageView imgvwPraise2;
	private NetworkedCacheableImageView imgvwPraise3;
	private NetworkedCacheableImageView imgvwPraise4;
	private NetworkedCacheableImageView imgvwPraise5;
	private NetworkedCacheableImageView qinmihuImage;
	private NetworkedCacheableImageView imgvwGift1;
	private NetworkedCacheableImageView imgvwGift2;
	private TextView txtNick;
	private TextView txtAge;
	private TextView txtStar;
	private TextView txtHeight;
	private TextView txtvwGuide;
	private TextView txtHost;
	private TextView txtCounter;
	private TextView txtLevel;
	private ImageView godLevelIcon;
	private TextView txtvwFavourite;
	private TextView txtLoveeLevel;
	private ImageView imgGiftImage;
	private Button statusHiddenButton;
	private ImageButton voiceButton;
	private ImageView giftIconView;

	private AutoBgButton favourButton;
	private LinearLayout tabsContainer;
	private LinearLayout btnContact;
	private LinearLayout photoLayout;
	private LinearLayout giftsLayout;
	private LinearLayout giftsLayout1;
	private LinearLayout tagsContainer;
	private LinearLayout appraiseSectionLayout;

	private ArrayList<UserPraise> userPraises;

	private LinearLayout avatarCell1;
	private LinearLayout avatarCell2;
	private LinearLayout avatarCell3;
	private LinearLayout avatarCell4;
	private LinearLayout avatarCell5;
	private LinearLayout avatarCell6;
	private LinearLayout avatarCell7;
	private LinearLayout avatarCell8;
	private NetworkedCacheableImageView medalImage;

	private FrameLayout flBad;
	private FrameLayout flBad1;
	private FrameLayout flBad2;
	private FrameLayout flBad3;
	private NetworkedCacheableImageView photoImage1;
	private NetworkedCacheableImageView photoImage2;
	private NetworkedCacheableImageView photoImage3;
	private NetworkedCacheableImageView photoImage4;

	private FrameLayout fansCell1;
	private FrameLayout fansCell2;
	private FrameLayout fansCell3;
	private FrameLayout fansCell4;
	private NetworkedCacheableImageView fansImage1;
	private NetworkedCacheableImageView fansImage2;
	private NetworkedCacheableImageView fansImage3;
	private NetworkedCacheableImageView fansImage4;

	private FrameLayout friendCell1;
	private FrameLayout friendCell2;
	private FrameLayout friendCell3;
	private FrameLayout friendCell4;
	private FrameLayout friendCell5;
	private FrameLayout friendCell6;
	private FrameLayout friendCell7;
	private FrameLayout friendCell8;
	private NetworkedCacheableImageView friendAvatar1;
	private NetworkedCacheableImageView friendAvatar2;
	private NetworkedCacheableImageView friendAvatar3;
	private NetworkedCacheableImageView friendAvatar4;
	private NetworkedCacheableImageView friendAvatar5;
	private NetworkedCacheableImageView friendAvatar6;
	private NetworkedCacheableImageView friendAvatar7;
	private NetworkedCacheableImageView friendAvatar8;

	private FrameLayout tabFrame1;
	private FrameLayout tabFrame2;
	private FrameLayout tabFrame3;
	private FrameLayout tabFrame4;
	private NetworkedCacheableImageView badgeImage1;
	private NetworkedCacheableImageView badgeImage2;
	private NetworkedCacheableImageView badgeImage3;
	private NetworkedCacheableImageView badgeImage4;
	private ImageView badgeIcon1;
	private ImageView badgeIcon2;
	private ImageView badgeIcon3;
	private ImageView badgeIcon4;

	private FrameLayout flBad4;
	private FrameLayout flBad5;
	private FrameLayout flBad6;
	private FrameLayout flBad7;
	private FrameLayout flAvatarContainer;
	private NetworkedCacheableImageView imgvwPraise;
	private NetworkedCacheableImageView imgvwGift3;
	private NetworkedCacheableImageView imgvwGift4;
	private NetworkedCacheableImageView imgvwGift5;
	private NetworkedCacheableImageView imgvwGift6;

	private Voiceintro voiceIntro;

	private AnimationDrawable voiceAnim;
	private MediaPlayer mediaPlayer;
	private int currentPageIndex;
	private String mToWho;
	private String counterDesc;
	private String mBroadcastAction;

	private String favorite_alias;

	private boolean isMedalClicked;

	private boolean isRefresh;
	private boolean everOnShow;
	private boolean isDatingRecordShow;

	/**
	 * Puts the four badge images back to the default cover and clears their icon backgrounds.
	 * handleMyVcard2 calls it, together with hideEffectFrames, when reSetUser has set isMuted.
	 */
	private void resetBadgeImages() {
		showView(badgeImage1);
		showView(badgeImage2);
		showView(badgeImage3);
		showView(badgeImage4);
		badgeIcon1.setBackgroundResource(0);
		badgeIcon2.setBackgroundResource(0);
		badgeIcon3.setBackgroundResource(0);
		badgeIcon4.setBackgroundResource(0);
		badgeImage1.setImageResource(R.drawable.user_badge_default_coover);
		badgeImage2.setImageResource(R.drawable.user_badge_default_coover);
		badgeImage3.setImageResource(R.drawable.user_badge_default_coover);
		badgeImage4.setImageResource(R.drawable.user_badge_default_coover);
	}

	/**
	 * Shows the bottom action bars only on another user's profile. Both status branches enable the
	 * chat button, so it is enabled for every status. The guide line joins two strings and picks
	 * the ending from mUser's sex; any value other than "male" takes the female ending.
	 */
	private void updateStatusViews() {
		if (isSelf)
			return;
		findViewById(R.id.rl_bottom_layout).setVisibility(View.VISIBLE);
		findViewById(R.id.friend_info_bottom_layout).setVisibility(View.VISIBLE);
		if (mUser.getStatus() != 1 && mUser.getStatus() != 2) {
			findViewById(R.id.btn_talk_to_other).setEnabled(true);
		} else {
			findViewById(R.id.btn_talk_to_other).setEnabled(true);
		}
		if ("male".equals(mUser.getSex())) {
			txtvwGuide.setText(getString(R.string.meach_ta_des) + getString(R.string.m_personalfirst));
		} else {
			txtvwGuide.setText(getString(R.string.meach_ta_des) + getString(R.string.f_personalfirst));
		}
	}

	/**
	 * Sizes eight gift cells as squares a quarter of the screen width less 16 dp, and their inner
	 * images 16 dp smaller. On a 1080-pixel screen at density 3 that is (1080 - 48) / 4 = 258 per
	 * cell and 258 - 48 = 210 per image. One params object is shared by all eight cells.
	 */
	private void layoutAvatarGrid() {
		int screenWidth = App.screen_width;
		int cellWidth = (int) ((screenWidth - App.density * 16) / 4);

		LinearLayout.LayoutParams queryNumContainerParams = new LinearLayout.LayoutParams(cellWidth, cellWidth);
		queryNumContainerParams.gravity = Gravity.CENTER_VERTICAL;
		avatarCell1.setLayoutParams(queryNumContainerParams);
		avatarCell2.setLayoutParams(queryNumContainerParams);
		avatarCell3.setLayoutParams(queryNumContainerParams);
		avatarCell4.setLayoutParams(queryNumContainerParams);
		avatarCell5.setLayoutParams(queryNumContainerParams);
		avatarCell6.setLayoutParams(queryNumContainerParams);
		avatarCell7.setLayoutParams(queryNumContainerParams);
		avatarCell8.setLayoutParams(queryNumContainerParams);

		LinearLayout.LayoutParams queryNumParams = new LinearLayout.LayoutParams((int) (cellWidth - App.density * 16), (int) (cellWidth - App.density * 16));
		queryNumParams.gravity = Gravity.CENTER_VERTICAL;
		imgvwPraise1.setLayoutParams(queryNumParams);

		imgvwPraise2.setLayoutParams(queryNumParams);
		imgvwPraise3.setLayoutParams(queryNumParams);
		imgvwPraise4.setLayoutParams(queryNumParams);
		imgvwPraise5.setLayoutParams(queryNumParams);

		qinmihuImage.setLayoutParams(queryNumParams);
		imgvwGift1.setLayoutParams(queryNumParams);
		imgvwGift2.setLayoutParams(queryNumParams);
	}

	/**
	 * The gift and custom-appraise sections show only when there is something to list. When empty,
	 * their containers are made unclickable so taps do nothing. showGifts and showCustomPraises
	 * fill the sections when they are shown.
	 */
	private void updateGiftAndAppraiseVisibility() {
		if (mUser.getGifts().size() > 0) {
			giftsLayout.setVisibility(View.VISIBLE);
			showGifts();
			btnContact.setClickable(true);
		} else {
			giftsLayout.setVisibility(View.GONE);
			btnContact.setClickable(false);
		}
		if (mUser.getCustomAppraiseCount() > 0) {
			tagsContainer.setVisibility(View.VISIBLE);
			showCustomPraises();
			appraiseSectionLayout.setClickable(true);
			giftsLayout1.setVisibility(View.VISIBLE);
		} else {
			tagsContainer.setVisibility(View.GONE);
			giftsLayout1.setVisibility(View.GONE);
			appraiseSectionLayout.setClickable(false);
		}
	}

	private void refreshContent() {
		showCustomTitles();
	}

	/**
	 * The medal cell is a fifth of the screen width less 16 dp. On 1080 pixels at density 3: (1080
	 * - 48) / 5 = 206.4, cast to 206, and the image is 206 - 48 = 158.
	 */
	private void layoutMedalGrid() {
		int screenWidth = App.screen_width;
		int cellWidth = (int) ((screenWidth - App.density * 16) / 5);

		LinearLayout.LayoutParams queryNumContainerParams = new LinearLayout.LayoutParams(cellWidth, cellWidth);
		queryNumContainerParams.gravity = Gravity.CENTER_VERTICAL;
		medalLayout.setLayoutParams(queryNumContainerParams);

		FrameLayout.LayoutParams queryNumParams = new FrameLayout.LayoutParams((int) (cellWidth - App.density * 16), (int) (cellWidth - App.density * 16));
		queryNumParams.gravity = Gravity.CENTER_VERTICAL;
		medalImage.setLayoutParams(queryNumParams);
	}

	private void layoutPhotoGrid() {
		int screenWidth = App.screen_width;
		int cellWidth = (int) ((screenWidth - App.density * 16) / 4);

		// the extra 10 leaves room for the text under each cell
		LinearLayout.LayoutParams queryNumContainerParams = new LinearLayout.LayoutParams(cellWidth, cellWidth + 10);
		queryNumContainerParams.gravity = Gravity.CENTER_VERTICAL;
		flBad.setLayoutParams(queryNumContainerParams);
		flBad1.setLayoutParams(queryNumContainerParams);
		flBad2.setLayoutParams(queryNumContainerParams);
		flBad3.setLayoutParams(queryNumContainerParams);

		FrameLayout.LayoutParams queryNumParams = new FrameLayout.LayoutParams((int) (cellWidth - App.density * 16), (int) (cellWidth - App.density * 16));
		queryNumParams.gravity = Gravity.CENTER_VERTICAL;
		photoImage1.setLayoutParams(queryNumParams);
		photoImage2.setLayoutParams(queryNumParams);
		photoImage3.setLayoutParams(queryNumParams);
		photoImage4.setLayoutParams(queryNumParams);
	}

	/**
	 * Same quarter-width rule as layoutAvatarGrid, but the four fan cells center their content
	 * both ways instead of only vertically.
	 */
	private void layoutTagGrid() {
		int screenWidth = App.screen_width;
		int cellWidth = (int) ((screenWidth - App.density * 16) / 4);

		LinearLayout.LayoutParams queryNumContainerParams = new LinearLayout.LayoutParams(cellWidth, cellWidth);
		queryNumContainerParams.gravity = Gravity.CENTER;
		fansCell1.setLayoutParams(queryNumContainerParams);
		fansCell2.setLayoutParams(queryNumContainerParams);
		fansCell3.setLayoutParams(queryNumContainerParams);
		fansCell4.setLayoutParams(queryNumContainerParams);

		LinearLayout.LayoutParams queryNumParams = new LinearLayout.LayoutParams((int) (cellWidth - App.density * 16), (int) (cellWidth - App.density * 16));
		queryNumParams.gravity = Gravity.CENTER_VERTICAL;
		fansImage1.setLayoutParams(queryNumParams);
		fansImage2.setLayoutParams(queryNumParams);
		fansImage3.setLayoutParams(queryNumParams);
		fansImage4.setLayoutParams(queryNumParams);
	}

	/**
	 * Online state shows on one's own profile, or when the user's olc is "show"; otherwise the
	 * hidden-status button takes its place. A status of -1 hides both status views, and a status
	 * outside 0 to 3 leaves them as they were.
	 */
	private void updateOnlineStatus() {
		if (isSelf || (!TextUtils.isEmpty(mUser.getOlc()) && mUser.getOlc().equals("show"))) {
			statusHiddenButton.setVisibility(View.GONE);
			if (mUser.getStatus() != -1) {
				switch (mUser.getStatus()) {
					case 1: // 在线
						imgGiftImage.setBackgroundResource(R.drawable.cnmeach_online_status);
						imgGiftImage.setVisibility(View.VISIBLE);
						txtLoveeLevel.setVisibility(View.VISIBLE);
						txtLoveeLevel.setText(R.string.status_online);
						break;
					case 0: // 离线
						imgGiftImage.setBackgroundResource(0);
						imgGiftImage.setVisibility(View.VISIBLE);
						txtLoveeLevel.setVisibility(View.VISIBLE);
						// Seconds since the last login. The clock is in milliseconds and the stamp
						// in seconds, hence the division. For example, a gap of 1000 seconds makes
						// formatDuration show 16 minutes.
						long gap = (System.currentTimeMillis() / 1000 - mUser.getLastLoginTimeStamp());
						String formatDuration = formatDuration(gap);
						txtLoveeLevel.setText(formatDuration);
						break;
					case 2: // 离开
						imgGiftImage.setBackgroundResource(R.drawable.cnmeach_online_status_leave);
						imgGiftImage.setVisibility(View.VISIBLE);
						txtLoveeLevel.setVisibility(View.VISIBLE);
						txtLoveeLevel.setText(R.string.status_leave);
						break;
					case 3: // 忙
						imgGiftImage.setBackgroundResource(0);
						imgGiftImage.setVisibility(View.VISIBLE);
						txtLoveeLevel.setVisibility(View.VISIBLE);
						txtLoveeLevel.setText(R.string.status_busy);
						break;
					default:
						break;
				}
			} else {
				imgGiftImage.setVisibility(View.GONE);
				txtLoveeLevel.setVisibility(View.GONE);
				txtLoveeLevel.setText("");
			}
		} else {
			statusHiddenButton.setVisibility(View.VISIBLE);
			imgGiftImage.setVisibility(View.GONE);
			txtLoveeLevel.setVisibility(View.GONE);
			txtLoveeLevel.setText("");
		}
	}

	private void showOrganizationTitle() {
		if (mUser != null) {
			// 更新用户组织信息
			VcardOrg org = mUser.getOrganization();
			if (org != null) {
				String logo = org.getLogo();
				String bareFileId = App.getBareFileId(logo);
				String title = org.getTitle();
				String orgTitle = "";
				if (!StringUtil.isNull(title)) {
					if (title.equals("1")) {
						orgTitle = getString(R.string.zbk_position_free);
					} else if (title.equals("2")) {
						orgTitle = getString(R.string.zbk_position_admin);
					} else if (title.equals("3")) {
					}
				}
			}
		}
	}

	/**
	 * Friend cells share the quarter width with weight 1. The inner avatars subtract 10 raw pixels
	 * instead of 16 dp, so on a 1080-pixel screen they are 258 - 10 = 248.
	 */
	private void layoutFriendGrid() {
		int screenWidth = App.screen_width;
		int cellWidth = (int) ((screenWidth - App.density * 16) / 4);

		LinearLayout.LayoutParams queryNumContainerParams = new LinearLayout.LayoutParams(cellWidth, cellWidth);
		queryNumContainerParams.gravity = Gravity.CENTER_VERTICAL;
		queryNumContainerParams.weight = 1;

		friendCell1.setLayoutParams(queryNumContainerParams);
		friendCell2.setLayoutParams(queryNumContainerParams);
		friendCell3.setLayoutParams(queryNumContainerParams);
		friendCell4.setLayoutParams(queryNumContainerParams);
		friendCell5.setLayoutParams(queryNumContainerParams);
		friendCell6.setLayoutParams(queryNumContainerParams);
		friendCell7.setLayoutParams(queryNumContainerParams);
		friendCell8.setLayoutParams(queryNumContainerParams);

		FrameLayout.LayoutParams queryNumParams = new FrameLayout.LayoutParams(cellWidth - 10, cellWidth - 10);
		queryNumParams.gravity = Gravity.CENTER_VERTICAL;
		friendAvatar1.setLayoutParams(queryNumParams);
		friendAvatar2.setLayoutParams(queryNumParams);
		friendAvatar3.setLayoutParams(queryNumParams);
		friendAvatar4.setLayoutParams(queryNumParams);
		friendAvatar5.setLayoutParams(queryNumParams);
		friendAvatar6.setLayoutParams(queryNumParams);
		friendAvatar7.setLayoutParams(queryNumParams);
		friendAvatar8.setLayoutParams(queryNumParams);
	}

	/**
	 * Badge tab frames: a quarter of the width, 10 pixels taller than wide, with inner images 16
	 * dp smaller than the cell.
	 */
	private void layoutVoiceGrid() {
		int screenWidth = App.screen_width;
		int cellWidth = (int) ((screenWidth - App.density * 16) / 4);

		LinearLayout.LayoutParams queryNumContainerParams = new LinearLayout.LayoutParams(cellWidth, cellWidth + 10);
		queryNumContainerParams.gravity = Gravity.CENTER_VERTICAL;

		tabFrame1.setLayoutParams(queryNumContainerParams);
		tabFrame2.setLayoutParams(queryNumContainerParams);
		tabFrame3.setLayoutParams(queryNumContainerParams);
		tabFrame4.setLayoutParams(queryNumContainerParams);

		FrameLayout.LayoutParams queryNumParams = new FrameLayout.LayoutParams((int) (cellWidth - App.density * 16), (int) (cellWidth - App.density * 16));
		queryNumParams.gravity = Gravity.CENTER_VERTICAL;
		badgeImage1.setLayoutParams(queryNumParams);
		badgeImage2.setLayoutParams(queryNumParams);
		badgeImage3.setLayoutParams(queryNumParams);
		badgeImage4.setLayoutParams(queryNumParams);
	}

	private void updateFavourButton() {
		String buttonStr = "";

		// The button label and isFavourited both come from getFavoured() > 0. The dating-record
		// state is driven by mUser.isFavorite() instead, so the two can disagree if those fields
		// differ.
		if (mUser.getFavoured() > 0) {
			buttonStr = getString(R.string.canclefavourite);
			isFavourited = true;
		} else {
			buttonStr = getString(R.string.txt_favourite);
			isFavourited = false;
		}

		favourButton.setText(buttonStr);

		txtvwFavourite.setText(buttonStr);

		setDatingRecordFavour(mUser.isFavorite());
	}

	/**
	 * Four fan cells and the avatar container share the quarter width; the five inner images are
	 * 16 dp smaller.
	 */
	private void layoutFansGrid() {
		int screenWidth = App.screen_width;
		int cellWidth = (int) ((screenWidth - App.density * 16) / 4);

		LinearLayout.LayoutParams queryNumContainerParams = new LinearLayout.LayoutParams(cellWidth, cellWidth);
		queryNumContainerParams.gravity = Gravity.CENTER_VERTICAL;

		flBad4.setLayoutParams(queryNumContainerParams);
		flBad5.setLayoutParams(queryNumContainerParams);
		flBad6.setLayoutParams(queryNumContainerParams);
		flBad7.setLayoutParams(queryNumContainerParams);
		flAvatarContainer.setLayoutParams(queryNumContainerParams);

		FrameLayout.LayoutParams queryNumParams = new FrameLayout.LayoutParams((int) (cellWidth - App.density * 16), (int) (cellWidth - App.density * 16));
		queryNumParams.gravity = Gravity.CENTER_VERTICAL;

		imgvwPraise.setLayoutParams(queryNumParams);
		imgvwGift3.setLayoutParams(queryNumParams);
		imgvwGift4.setLayoutParams(queryNumParams);
		imgvwGift5.setLayoutParams(queryNumParams);
		imgvwGift6.setLayoutParams(queryNumParams);
	}

	/**
	 * Redraws the profile from mUser, and does nothing when mUser is null. voiceIntro is read
	 * first because bindUserInfo's UpdateVoiceUI uses it. releaseVoicePlayer then stops any intro
	 * still playing from before the new data, and refreshAllSections fills the remaining sections.
	 */
	private void bindUserData() {
		if (mUser == null)
			return;

		voiceIntro = mUser.getVoiceintro();

		txtHost.setText(mUser.getNick());

		favorite_alias = mUser.getNoteName();

		showLocation(favorite_alias);

		((TextView) findViewById(R.id.txtvw_jid)).setText(getString(R.string.number) + getBareJid(mUser.getJid()));

		bindUserInfo();

		updateOnlineStatus();

		releaseVoicePlayer();
		stopGiftAnimation();
		refreshAllSections();
	}

	/**
	 * Opening the album requires the viewer to have photos of their own. Without any, the
	 * change-icon dialog offers to open the viewer's own photo page instead.
	 */
	private void setupPhotoClick() {
		setViewOnclickListener(photoLayout, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (App.myVcard.getPhotos().size() > 0) {
					Intent intent = new Intent(NewFriendInfo.this, PhotoActivity.class);
					intent.putExtra("isMyIcon", false);
					intent.putExtra("user", mUser);
					startMyActivity(intent);
				} else {
					showChangeIconDialog();
				}
			}
		});
	}

	private void showNickInfoDialog() {
		String source = this.getString(R.string.text_followper) + mUser.getNick() + this.getString(R.string.txt_add_nick_guide);
		// App.isUseNewDialog picks between the older AlertDialogUtil and AlertDialogCreator. Many
		// dialogs below repeat this two-branch pattern with the same title and message in each
		// branch.
		if (App.isUseNewDialog == false) {
			final AlertDialogUtil util = new AlertDialogUtil(NewFriendInfo.this, false, false, this.getString(R.string.matcher_nick), source);
			util.setLeftButtonName(this.getString(R.string.cancel));
			util.setLeftKeyListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					util.dismissDialog();
				}
			});
			util.showDialog();
		} else {
			final AlertDialogCreator creator = AlertDialogCreator.createOneButtonNormalDialog(this, false);
			creator.setTitle(this.getString(R.string.matcher_nick));
			creator.setMessage(source);
			creator.showDialog();
		}

	}

	private void showGuideDialog() {
		// Shown by openChat when canChatWithUser refuses. The right button opens a help web page
		// through WebViewManager.
		final AlertDialogCreator creator = AlertDialogCreator.createTwoButtonNormalDialog(this, false);
		creator.setRightButtonName(getString(R.string.txt_remain));
		creator.setMessage(this.getString(R.string.txt_chat_guide));
		creator.setRightButtonTextColor("#ffa900");
		creator.setRightKeyListener(new AlOnClickListener() {

			@Override
			public void onClick() {
				WebViewManager.getInstance().gotoPlayMeachActivityForKge(NewFriendInfo.this, "https://dmm.app.example/meachsetting/play/children/huihuaxuzhi");
			}
		});
		creator.showDialog();
	}

	private void showMoreActionsDialog() {
		// Builds the more-actions list from mUser's state. The remark item appears only for a
		// followed user: labelled "edit" when special focus is "1", "add" otherwise. The blacklist
		// and reminder labels follow inblacklist and subscription. The tapped index goes to
		// handleMenuItem, whose mapping depends on isSimpleMenu.
		String addNoteNameStr = "";
		if (mUser.isFavorite()) {
			if (StringUtil.isEmpty(mUser.getSpecial_focus()) || !"1".equals(mUser.getSpecial_focus())) {
				addNoteNameStr = this.getString(R.string.txt_add_note_name);
			} else {
				addNoteNameStr = this.getString(R.string.txt_edit_note_name);
			}
		}

		String reportStr = getString(R.string.txt_report);
		String blockStr = "";
		if (mUser.isInblacklist()) {
			blockStr = getString(R.string.cancel_addblacklist);
		} else {
			blockStr = getString(R.string.add_into_blacklist);
		}
		String sendMsgStr = "";
		if (mUser.getSubscription().equals("to")) {
			sendMsgStr = getString(R.string.ring_toclose);
		} else {
			sendMsgStr = getString(R.string.set_reminder);
		}

		String refresh = getString(R.string.txt_refresh);
		String others[];
		if ("".equals(addNoteNameStr)) {
			others = new String[] { refresh, reportStr, blockStr, sendMsgStr, getString(R.string.chat_vcard), getString(R.string.send_gift), getString(R.string.rm_from_list) };
			// The shorter list, without the remark item, sets canRefresh so a later
			// user-information broadcast posts showAbove; the longer list clears it.
			canRefresh = true;
		} else {
			others = new String[] { refresh, reportStr, blockStr, sendMsgStr, addNoteNameStr, getString(R.string.chat_vcard), getString(R.string.send_gift), getString(R.string.rm_from_list) };
			canRefresh = false;
		}
		if (App.isUseNewDialog == false) {
			final AlertDialogUtil util = new AlertDialogUtil(NewFriendInfo.this, true, false, getString(R.string.pick_one_action), others);
			util.setPostiveButtonName(this.getString(R.string.btnOk));
			util.setPostiveButtonListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					util.dismissDialog();
				}
			});
			util.setItemListener(new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					util.dismissDialog();
					handleMenuItem(which);
				}
			});
			util.showDialog();
		} else {
			final AlertDialogCreator creator = AlertDialogCreator.createNoButtonWithListItemDialog(this, false, others);
			creator.setItemClickListener(new AlItemOnClickListener() {

				@Override
				public void OnClick(int itemID) {
					creator.dismissDialog();
					handleMenuItem(itemID);
				}
			});
			creator.setCentralButtonName(this.getString(R.string.btnOk));
			creator.setTitle(this.getString(R.string.pick_one_action));
			creator.showDialog();
		}

	}

	private void updateGodLevel() {

		ALHonorUtils.setGodLevel(this, txtLevel, godLevelIcon, mUser);

	}

	/**
	 * Plaza ban dialog. The tip shows the price with a unit chosen by money type: "gold" picks the
	 * first unit and anything else the second. The ban request goes out only when
	 * App.isSendDataEnable() allows sending, and the dialog closes either way.
	 */
	private void showBanDialog() {
		View inflate = View.inflate(this, R.layout.dialog_public_chat_send_msg, null);
		TextView tip = (TextView) inflate.findViewById(R.id.input_message);
		String unit = "";
		if ("gold".equals(mUser.getPlazaJinyanBean().getJinyan_money_type())) {
			unit = "金币";
		} else {
			unit = "银币";
		}
		tip.setText("禁言对方需使用禁言卡或支付" + mUser.getPlazaJinyanBean().getJinyan_money() + unit);

		final AlertDialogUtil util = new AlertDialogUtil(NewFriendInfo.this, false, false, "", "", inflate);
		util.setLeftButtonName("禁言");
		util.setLeftKeyListener((v) -> {
			if (App.isSendDataEnable()) {
				TalreraService.adapter.xmppRequestZhiZunBanned(mUser.getJid());
			}
			util.dismissDialog();
		});
		util.setRightButtonName("取消");
		util.setRightKeyListener((v) -> {
			util.dismissDialog();
		});
		util.showDialog();
	}

	/**
	 * Sets the voice button's background according to whether a voice file URL exists. The counter
	 * text is prepared in both cases but stays hidden.
	 */
	private void UpdateVoiceUI() {
		if (voiceIntro == null)
			return;
		if (voiceIntro.getVoiceFileUrl() != null && voiceIntro.getVoiceFileUrl().length() > 0) {
			txtCounter.setText(voiceIntro.getVoiceScore() + getString(R.string.txt_add_friend_score));
			voiceButton.setBackgroundResource(R.drawable.chat_msg_audio_play_btn);
			goneView(txtCounter);
		} else {
			voiceButton.setBackgroundResource(R.drawable.profile_voice_bg_nofiles);
			txtCounter.setText(R.string.txt_please_upvoice);
			goneView(txtCounter);
		}
	}

	/**
	 * Wires the two "more" buttons. isMedalClicked records that the medal page was opened from
	 * here.
	 */
	private void setupClickListeners() {
		btnMoreGift.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				App.settings.edit().putInt("class_home_gift_more", App.settings.getInt("class_home_gift_more", 0) + 1).commit();
				openReceiveGifts();
			}
		});

		btnMoreMedal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isMedalClicked = true;
				MedalActivity.showMedals(NewFriendInfo.this, mUser);
			}
		});
	}

	/**
	 * Runs the section fillers in a fixed order. showSpecialGift runs last and does nothing after
	 * its first showing, because specGiftShown stays set for the rest of the page's life.
	 */
	private void refreshAllSections() {
		showPicCount(mUser);
		showMoreInfo(mUser);
		showGiftCount(mUser);
		setupClickListeners();
		showAvatar(mUser);
		showActivityInfo(this, mUser);
		showVoteInfo(mUser);
		showSpecialGift(mUser);
	}

	/**
	 * Shown by handleWeddingInfo when the viewer is not invited. Confirming calls
	 * sendInvitationRequest through blockConfirmListener.
	 */
	private void showBlockConfirmDialog() {
		String source = getString(R.string.txt_warn);
		final AlertDialogCreator creator = AlertDialogCreator.createTwoButtonNormalDialog(this, false);
		creator.setTitle(this.getString(R.string.txt_blacklist_confirm));
		creator.setMessage(source);
		creator.setLeftButtonName(getString(R.string.confirm));
		creator.setLeftKeyListener(blockConfirmListener);
		creator.showDialog();

	}

	/**
	 * Used by handleMarriageStatus in status 2 when the user is neither the viewer's applicant nor
	 * the viewer's lover. It sets no button listeners of its own.
	 */
	private void showReportDialog() {
		String source = getString(R.string.txt_notice);
		final AlertDialogCreator creator = AlertDialogCreator.createTwoButtonNormalDialog(this, false);
		creator.setTitle(this.getString(R.string.txt_report_title));
		creator.setMessage(source);
		creator.showDialog();
	}

	private void touchUnusedFlag() {
		if (isDataLoaded) {
		}
	}
    private LinearLayout menuLayoutFive;
    private LinearLayout menuLayoutSix;
    private LinearLayout menuLayoutSeven;
    private AnimationDrawable voiceAnimation;
    private LinearLayout bottomPanel;
    private LinearLayout albumLayout;
    private LinearLayout giftLayout;
    private LinearLayout flowerLayout;
    private LinearLayout jiaNianHuaLayout;
    private LinearLayout menuContainer;
    private ViewStub giftStub;
    private RelativeLayout photoLayoutOne;
    private RelativeLayout photoLayoutTwo;
    private RelativeLayout photoLayoutThree;
    private ImageView menuIconOne;
    private TextView chatText;
    private TextView followText;
    private TextView giftText;
    private TextView detailText3;
    private TextView detailText4;
    private TextView dateText;
    private TextView nicknameText;
    private TextView ageText;
    private TextView countdownText;
    private LinearLayout basicInfoLayout;
    private NetworkedCacheableImageView backgroundImage;
    private Button actionButton2;
    private ImageView backIcon;
    private ImageView statusIcon;
    private ImageView genderIcon2;
    private TextView ageText2;
    private LinearLayout menuLayoutOne;
    private LinearLayout menuLayoutTwo;
    private LinearLayout menuLayoutThree;
    private LinearLayout menuLayoutFour;
    private NetworkedCacheableImageView albumImage2;
    private ProgressWheel progressWheel;
    private NetworkedCacheableImageView albumImage;
    private NetworkedCacheableImageView avatarLarge;
    private NetworkedCacheableImageView giftImageFive;
    private NetworkedCacheableImageView giftImageSix;
    private NetworkedCacheableImageView coverImage2;
    private NetworkedCacheableImageView actionImage1;
    private NetworkedCacheableImageView actionImage2;
    private NetworkedCacheableImageView actionImage3;
    private NetworkedCacheableImageView actionImage4;
    private TextView genderLabel;
    private ImageView genderIcon;
    private TextView relationText;
    private TextView praiseTextTwo;
    private TextView followText2;
    private TextView praiseTextThree;
    private RelativeLayout introLayout;
    private LinearLayout actionContainer;
    private LinearLayout actionItem2;
    private LinearLayout actionItem3;
    private LinearLayout actionLayout;
    private TextView praiseTimeOne;
    private TextView praiseTimeTwo;
    private TextView praiseTimeThree;
    private TextView actionText;
    /**
     * 边框gif
     */
    private GifImageView gifBorderView;
    private NetworkedCacheableImageView coverView;
    private ImageView extraView2;
    private ImageView stateIcon;
    private ImageView jinyanIcon;
    private GroupView groupOne;
    private ImageView loverPlaceholderIcon;
    private ImageView groupOneIcon;
    private GroupView groupThree;
    private ImageView groupThreeIcon;
    private GroupView groupTwo;
    private ImageView groupTwoIcon;
    private LinearLayout infoRowFour;
    private LinearLayout infoRowFive;
    private ImageView effectView;
    private FlowLayout interestFlowLayout;
    private ImageView badgeIcon;
    private ImageView iconBg1;
    private ImageView iconBg2;
    private ImageView iconBg3;
    private LinearLayout badgeContainer;
    private ImageView detailIcon;
    private ImageButton actionButton;
    private ImageView chatIcon;
    private ImageView carLogoView;
    private String countdownFormat;
    private final String tag = "NewFriendInfo";

    private void showNoticeDialog() {
        String message = getString(2131626986);
        // An empty right button name is passed, so only the left button carries a label.
        final AlertDialogUtil alertDialog = new AlertDialogUtil(this, false, false, getString(2131626985),message);
        alertDialog.setLeftButtonName(getString(2131624522));
        alertDialog.setLeftKeyListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismissDialog();
            }
        });
        alertDialog.setRightButtonName("");
        alertDialog.showDialog();
    }

    private void playTitleAnimation() {

        // Plays once, and only while isBlockedView is true.
        if (!isDownloading) {
            if (isBlockedView) {
                // playTitleAnimation is called from onResume, so the title animation waits until
                // the page is visible.
                Animation scaleAniamtion = AnimationUtils.loadAnimation(this, 2130772255);

                findViewById(R.id.title).startAnimation(scaleAniamtion);
                isDownloading = true;
            }
        }
    }

    /**
     * Asks the viewer to set up their own photos. Confirming stops effects and the gift animation
     * and opens PhotoActivity for the viewer's own icon. Only the older dialog style gets an
     * explicit cancel listener.
     */
    private void showChangeIconDialog() {
        if (!App.isUseNewDialog) {
            AlertDialogUtil alertDialog = new AlertDialogUtil(this, false, false, getString(2131624660),getString(2131627558));
            alertDialog.setLeftButtonName(getString(2131624510));
            alertDialog.setRightButtonName(getString(2131624518));
            alertDialog.setRightKeySelector(2131231946);
            final AlertDialogUtil finalAlertDialog = alertDialog;
            alertDialog.setLeftKeyListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finalAlertDialog.dismissDialog();

                    Intent intent = new Intent(NewFriendInfo.this, PhotoActivity.class);
                    intent.putExtra("isMyIcon", true);
                    stopEffects();
                    stopGiftAnimation();
                    NewFriendInfo.this.startMyActivity(intent);
                }

            });
            final AlertDialogUtil finalAlertDialog1 = alertDialog;
            alertDialog.setRightKeyListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    finalAlertDialog1.dismissDialog();

                }
            });
            alertDialog.showDialog();
        } else {
            final AlertDialogCreator dialog = AlertDialogCreator.createTwoButtonNormalDialog(NewFriendInfo.this, false);
            dialog.setTitle(getString(2131624660));
            dialog.setMessage(getString(2131627558));
            dialog.setLeftKeyListener(new AlOnClickListener() {
                @Override
                public void onClick() {
                    dialog.dismissDialog();
                    Intent intent = new Intent(NewFriendInfo.this, PhotoActivity.class);
                    intent.putExtra("isMyIcon", true);
                    stopEffects();
                    stopGiftAnimation();
                    NewFriendInfo.this.startMyActivity(intent);
                }
            });
            dialog.showDialog();
        }
    }

    /**
     * Only the new dialog style has this prompt; with the older style nothing is shown. Confirming
     * stops effects and opens PersonalInfo.
     */
    private void showPersonalInfoDialog() {
        if (App.isUseNewDialog) {
            final AlertDialogCreator dialog = AlertDialogCreator.createTwoButtonNormalDialog(NewFriendInfo.this, false);
            dialog.setTitle(getString(2131625061));
            dialog.setMessage(getString(2131625060));
            dialog.setLeftKeyListener(new AlOnClickListener() {
                @Override
                public void onClick() {
                    Intent intent = new Intent(NewFriendInfo.this,
                            PersonalInfo.class);

                    stopEffects();
                    stopGiftAnimation();
                    NewFriendInfo.this.startMyActivity(intent);
                    dialog.dismissDialog();
                }
            });
            dialog.showDialog();
        }
    }

    private void stopGiftAnimation() {
        com.elvavan.cnmeach.common.util.animation.AnimationUtils.stopAnimationForGift();
    }

    /**
     * Stops and frees the voice player. Setting currentPageIndex to 0 first makes the countdown
     * and progress loops remove themselves on their next run. Effect music is restarted only if
     * the intro was actually playing. An IllegalStateException from a player in the wrong state is
     * caught, so the UI reset below still runs.
     */
    private void releaseVoicePlayer() {
        currentPageIndex = 0;
        App.stopMusicControlService();
        try {

            if (voicePlayer != null) {

                if (voicePlayer.isPlaying()) {
                    voicePlayer.stop();
                    com.elvavan.cnmeach.common.util.animation.AnimationUtils.restartEffectMusic();
                }

                voicePlayer.reset();
                voicePlayer.release();
                voicePlayer = null;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        voiceButton.setBackgroundResource(2131232908);
        UpdateVoiceUI();
    }

    /**
     * Fills up to three custom praises, each with its text and formatted time. All rows are hidden
     * first, so a shorter list leaves the later rows hidden, and a null entry leaves its own row
     * hidden. Entries after the third are ignored. An empty or missing list hides the whole panel.
     */
    private void showCustomPraises() {
        this.followText2.setVisibility(View.GONE);
        this.praiseTextTwo.setVisibility(View.GONE);
        this.introLayout.setVisibility(View.GONE);
        this.praiseTextThree.setVisibility(View.GONE);
        this.praiseList = mUser.getUserCustomPraiseList();
        if (praiseList != null && praiseList.size() > 0) {
            bottomPanel.setVisibility(View.VISIBLE);
            showView(appraiseSectionLayout);
            for (int i = 0; i < praiseList.size(); i++) {
                UserPraise praise = praiseList.get(i);
                if (praise != null) {
                    switch (i) {
                        case 0:
                            followText2.setTextColor(Color.BLACK);
                            followText2.setVisibility(View.VISIBLE);
                            followText2.setText(praise.getText().toString());
                            praiseTimeOne.setText(ALTimeUtils.formatTime(praise.getPraiseSecond()));
                            break;
                        case 1:
                            praiseTextTwo.setTextColor(Color.BLACK);
                            praiseTextTwo.setVisibility(View.VISIBLE);
                            this.introLayout.setVisibility(View.VISIBLE);
                            praiseTextTwo.setText(praise.getText().toString());
                            praiseTimeTwo.setText(ALTimeUtils.formatTime(praise.getPraiseSecond()));
                            break;
                        case 2:
                            praiseTextThree.setTextColor(Color.BLACK);
                            praiseTextThree.setVisibility(View.VISIBLE);
                            praiseTextThree.setText(praise.getText().toString());
                            praiseTimeThree.setText(ALTimeUtils.formatTime(praise.getPraiseSecond()));
                            break;
                    }
                }

            }
        } else {
            bottomPanel.setVisibility(View.GONE);
            hideView(appraiseSectionLayout);
        }
    }

    /**
     * Bell swing for the Christmas home effect. It rotates between -30 and 20 degrees around the
     * top center of the view (x at half the width, y at 0), one second each way, reversing without
     * end.
     */
    public static AnimationSet getBellAnimationSet() {
        AnimationSet set = new AnimationSet(true);
        RotateAnimation rotate = new RotateAnimation(-30, 20, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0);
        rotate.setDuration(1000);
        rotate.setRepeatCount(-1);
        rotate.setRepeatMode(Animation.REVERSE);
        set.addAnimation(rotate);
        set.setInterpolator(new LinearInterpolator());
        return set;
    }

    /**
     * 实现重复播放
     *
     * @param view
     * @param set
     */
    public static void startRepeatModeReStartAnimation(final View view, AnimationSet set) {

        // Makes the view visible and starts the set. The listener does nothing; repetition comes
        // from the repeat settings of the animations inside the set.
        view.setVisibility(View.VISIBLE);

        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        view.startAnimation(set);
    }

    /**
     * Shows the first four gifts in cells 1 to 4, each loaded through loadGiftImage. A missing
     * gift leaves its cell INVISIBLE so the row keeps its spacing, while cells 5 to 8 are always
     * GONE. The action stub is hidden with four or fewer gifts; with six gifts, cells 1 to 4 show
     * and the stub stays.
     */
    private void showGifts() {
        ArrayList<Gifts> gifts = mUser.getGifts();

        int length = gifts.size();
        Gifts gift1 = null;
        Gifts gift2 = null;
        Gifts gift3 = null;
        Gifts gift4 = null;
        for (int i = 0; i < length; i++) {
            if (i == 0) {
                gift1 = gifts.get(i);
            } else if (i == 1) {
                gift2 = gifts.get(i);
            } else if (i == 2) {
                gift3 = gifts.get(i);
            } else if (i == 3) {
                gift4 = gifts.get(i);
            } else if (i == 4) {
                Gifts gift5 = gifts.get(i);
            } else if (i == 5) {
                Gifts gift6 = gifts.get(i);
            } else if (i == 6) {
                Gifts gift7 = gifts.get(i);
            } else if (i == 7) {
                Gifts gift8 = gifts.get(i);
                break;
            }
        }

        if (gift1 != null) {
            avatarCell1.setVisibility(View.VISIBLE);
            loadGiftImage(gift1, giftImageFive);


        } else {
            avatarCell1.setVisibility(View.INVISIBLE);

        }

        if (gift2 != null) {
            avatarCell2.setVisibility(View.VISIBLE);
            loadGiftImage(gift2, giftImageSix);


        } else {
            avatarCell2.setVisibility(View.INVISIBLE);
        }

        if (gift3 != null) {
            avatarCell3.setVisibility(View.VISIBLE);
            loadGiftImage(gift3, coverImage2);
        } else {
            avatarCell3.setVisibility(View.INVISIBLE);
        }

        if (gift4 != null) {
            avatarCell4.setVisibility(View.VISIBLE);
            loadGiftImage(gift4, albumImage);
        } else {
            avatarCell4.setVisibility(View.INVISIBLE);
        }

        avatarCell5.setVisibility(View.GONE);
        avatarCell6.setVisibility(View.GONE);
        avatarCell7.setVisibility(View.GONE);
        avatarCell8.setVisibility(View.GONE);

        if (length <= 4) {
            findViewById(R.id.action_stub).setVisibility(View.GONE);
        }
        refreshContent();
    }

    /**
     * Formats the remaining seconds as minutes and seconds with countdownFormat, so 125 seconds
     * gives 2 and 5. An exception, for example from the format, is printed, and the loop ends
     * because nothing is reposted.
     */
    private void updateCountdownText() {
        try {
            int countdown = getVoiceRemainingSeconds();
            String countdownStr = String.format(countdownFormat, countdown / 60, countdown % 60);
            // currentPageIndex: 0 stopped, 2 playing
            switch (currentPageIndex) {
                case 0:
                    uiHandler.removeCallbacks(countdownRunnable);
                    break;
                case 2:
                    uiHandler.postDelayed(countdownRunnable, 1000);
                    countdownText.setText(countdownStr);
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the header and action views. Several listeners are set to this activity, so their taps
     * go through onClick's id switch.
     */
    private void initWidget() {

        sharePopWindowView = findViewById(R.id.share_popview);

        this.backIcon = ((ImageView) findViewById(R.id.back));

        this.genderLabel = ((TextView) findViewById(R.id.gendertext));
        this.genderIcon = ((ImageView) findViewById(com.luck.picture.lib.R.id.loading));
        // The gender icon's background animation doubles as the spinner shown while a voice file
        // downloads. playVoice stops it, and onStart hides it.
        voiceAnimation = (AnimationDrawable) genderIcon.getBackground();
        this.detailText3 = ((TextView) findViewById(R.id.t_social1));

        this.detailText4 = ((TextView) findViewById(R.id.t_social2));
        this.actionButton2 = ((Button) findViewById(R.id.add_btn));
        this.actionButton2.setOnClickListener(this);
        this.statusIcon = ((ImageView) findViewById(R.id.ustate_button));
        this.ageText2 = ((TextView) findViewById(R.id.tx_age2));
        this.avatarLarge = ((NetworkedCacheableImageView) findViewById(R.id.avatarlarge));
        menuContainer = ((LinearLayout) findViewById(R.id.menu_line));
        this.genderIcon2 = ((ImageView) findViewById(R.id.ukey4));
        this.ageText = ((TextView) findViewById(R.id.tx_age));

        countdownText = ((TextView) findViewById(R.id.voice_mounts));
        voiceButton = ((ImageButton) findViewById(R.id.voice_button));
        basicInfoLayout = ((LinearLayout) findViewById(R.id.info_head2));
        progressWheel = ((ProgressWheel) findViewById(R.id.progress_wheel));

        if (isSelf) {
            findViewById(R.id.voice_panel).setVisibility(View.GONE);
        }

        nicknameText = ((TextView) findViewById(R.id.nickname));

        this.activityGif = (GifImageView) findViewById(R.id.activity_gif);
        voteCountText = (TextView) findViewById(R.id.vote_mounts);
        effectView = (ImageView) findViewById(R.id.bind_band);

        this.albumImage2 = ((NetworkedCacheableImageView) findViewById(R.id.img_photo_area_firest_image));
        // These three tab labels and their icon backgrounds are created in code rather than found
        // in the layout. selectTab and updateTextColors color them, and MyOnPageChangeListener
        // clicks them.
        this.chatText = new TextView(this);
        this.giftText = new TextView(this);
        this.followText = new TextView(this);
        this.iconBg1 = new ImageView(this);
        this.iconBg2 = new ImageView(this);
        this.iconBg3 = new ImageView(this);
        this.stateIcon = ((ImageView) findViewById(R.id.date_ukey));

        dateText = ((TextView) findViewById(R.id.date_date));

        badgeIcon = (ImageView) findViewById(R.id.badge_icon);

        this.detailIcon = (ImageView) findViewById(R.id.set_down_img);
        backgroundImage = ((NetworkedCacheableImageView) findViewById(R.id.back_photo_area_image));

        gifBorderView = (GifImageView) findViewById(R.id.gif_border_img);
        detailIcon.setOnClickListener(this);
        this.favourButton = ((AutoBgButton) findViewById(R.id.collectionr_button));
        this.chatIcon = ((ImageView) findViewById(R.id.send_message_confirm_button_else));
        carLogoView = (ImageView) findViewById(R.id.cat_badge);
        this.favourButton.setOnClickListener(this);

        actionText = ((TextView) findViewById(R.id.best_moment));

        this.actionText.setOnClickListener(this);
        this.photoLayoutOne = ((RelativeLayout) findViewById(R.id.photo_area_firest));

        this.groupOne = ((GroupView) findViewById(R.id.img_group_firest));
        this.groupOneIcon = ((ImageView) findViewById(R.id.icon_group_firest));
        this.photoLayoutOne.setOnClickListener(this);
        this.photoLayoutTwo = ((RelativeLayout) findViewById(R.id.photo_area_fellow));

        this.groupTwo = ((GroupView) findViewById(R.id.img_group_fellow));
        this.groupTwoIcon = ((ImageView) findViewById(R.id.icon_group_fellow));
        this.photoLayoutTwo.setOnClickListener(this);
        this.photoLayoutThree = ((RelativeLayout) findViewById(R.id.photo_area_third));

        this.groupThree = ((GroupView) findViewById(R.id.img_group_third));
        this.groupThreeIcon = ((ImageView) findViewById(R.id.icon_group_third));
        this.photoLayoutThree.setOnClickListener(this);

        initMoreInfoList();
        this.menuLayoutOne = ((LinearLayout) findViewById(R.id.layout_layout_menu2));
        this.menuLayoutTwo = ((LinearLayout) findViewById(R.id.layout_layout_menu4));
        this.menuLayoutThree = ((LinearLayout) findViewById(R.id.layout_layout_pic_menu));
        this.menuLayoutFour = ((LinearLayout) findViewById(R.id.long_press1));
        this.menuLayoutFive = (((LinearLayout) findViewById(R.id.long_press3)));
        this.menuLayoutSix = (((LinearLayout) findViewById(R.id.long_press4)));
        this.menuLayoutSeven = (((LinearLayout) findViewById(R.id.long_press)));
        this.menuIconOne = (ImageView) findViewById(R.id.hint_content);
        this.jinyanIcon = (ImageView) findViewById(R.id.won_badge);

        // All popup rows share menuClickListener, which dispatches by view id.
        this.menuLayoutOne.setOnClickListener(menuClickListener);
        this.menuLayoutTwo.setOnClickListener(menuClickListener);
        this.menuLayoutThree.setOnClickListener(menuClickListener);
        this.menuLayoutFour.setOnClickListener(menuClickListener);
        this.menuLayoutFive.setOnClickListener(menuClickListener);
        this.menuLayoutSeven.setOnClickListener(menuClickListener);
        this.menuLayoutSix.setOnClickListener(menuClickListener);
        this.menuIconOne.setOnClickListener(menuClickListener);
        this.interestFlowLayout = ((FlowLayout) findViewById(R.id.item_aihao_area));

        this.coverView = ((NetworkedCacheableImageView) findViewById(R.id.default_area_image));
        this.loverPlaceholderIcon = ((ImageView) findViewById(R.id.default_area_icon));

        this.relationText = ((TextView) findViewById(R.id.t_social5));
        this.extraView2 = (ImageView) findViewById(2131298861);

        this.loverPlaceholderIcon.setOnClickListener(this);
        this.coverView.setOnClickListener(this);

        this.badgeContainer = ((LinearLayout) findViewById(R.id.item_honour_area));
        this.giftLayout = ((LinearLayout) findViewById(R.id.item_gift_area));
        this.flowerLayout = ((LinearLayout) findViewById(R.id.item_gift_flower_area));
        this.infoRowFour = (LinearLayout) findViewById(R.id.item_3d_photo_area);
        this.infoRowFive = (LinearLayout) findViewById(R.id.item_ding_area);
        this.albumLayout = ((LinearLayout) findViewById(R.id.item_ban_area));
        jiaNianHuaLayout = ((LinearLayout) findViewById(R.id.jianianhua_area));
        // App.isSHowJiaNianHua decides whether this section is visible.
        if(App.isSHowJiaNianHua) {
            jiaNianHuaLayout.setVisibility(View.VISIBLE);
        }else {
            jiaNianHuaLayout.setVisibility(View.GONE);
        }

        this.actionButton = ((ImageButton) findViewById(R.id.more_button));
        this.actionButton.setOnClickListener(this);

        // The stub is inflated later by inflateAndBindStub, once the pendant manager has been
        // created.
        giftStub = (ViewStub) findViewById(R.id.gift_stub);

    }

    /**
     * 更新声音进度圈
     */
    private void updateProgressWheel() {
        // Turns the playback percent into wheel degrees: percent * 0.1 * 360 / 10 equals percent *
        // 3.6, so 50 percent gives 180. While playing (state 2) it reposts itself every 10 ms; in
        // state 0 it removes itself. A failure reading the player returns before any repost, which
        // ends the loop.
        int voicePercent = 0;
        int degree = 0;
        try {
            voicePercent = getVoiceProgressPercent();
        } catch (Exception e1) {
            e1.printStackTrace();
            return;
        }
        double d = voicePercent;
        d = d * 0.1 * 360 / 10;
        degree = (int) d;

        try {
            switch (currentPageIndex) {
                case 0:
                    uiHandler.removeCallbacks(progressRunnable);

                    break;
                case 2:
                    uiHandler.postDelayed(progressRunnable, 10);

                    progressWheel.setProgress(degree);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for a wedding invitation for the user's marriage id. The broadcast is sent from an
     * AsyncTask's background thread, and the progress stays up until the
     * NOTIFY_UI_GET_INVICATION_RESULT branch dismisses it. Without a network nothing happens.
     */
    private void sendInvitationRequest() {
        if (!App.isNetAviable())
            return;
        showLoadingProgress();

        AsyncTask<String, String, String> invitationTask = new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... arg0) {
                Intent intent = new Intent(Events.ACTION_REQUEST_GET_INVICATION);
                intent.putExtra("marryId", mUser.getRelation().getMarryId());
                sendBroadcast(intent);
                return null;
            }
        };
        invitationTask.execute(new String[]{""});
    }


    /**
     * Start method of the page
     *
     * @param context
     * @param jid
     */
    public static void start(Context context, String jid) {
        // Opens the page from a jid alone. A placeholder User carries only the jid passed through
        // StringUtils.addMk, and the page requests the rest of the profile itself once
        // loadFromIntent has set mUser.
        Intent intent = new Intent(context, NewFriendInfo.class);
        User user = new User();
        user.setJid(StringUtils.addMk(jid));
        intent.putExtra("user", user);
        context.startActivity(intent);
    }

    /**
     * Praise is refused when either side has blacklisted the other, each case with its own
     * one-button dialog. The praise page returns with request code 111, which onActivityResult
     * handles.
     */
    private void openSendPraise() {
        ALlog.i("--------Blackme:" + mUser.isBlackme());
        ALlog.i("--------blacklist:" + mUser.isInblacklist());

        if (mUser.isBlackme()) {
            AlertDialogCreator dialog = AlertDialogCreator.createOneButtonNormalDialog(this, false);
            dialog.setMessage(this.getString(2131624077));
            dialog.showDialog();
            return;
        }

        if (mUser.isInblacklist()) {
            AlertDialogCreator dialog = AlertDialogCreator.createOneButtonNormalDialog(this, false);
            dialog.setMessage(this.getString(2131624078));
            dialog.showDialog();
            return;
        }

        Intent intent = new Intent(this, SendPraiseActivity.class);

        intent.putExtra("user", mUser);
        startMyActivityForResult(intent, 111);
    }



    private void sendAddSpecialRequest() {
        // Asks for special focus on the user. The ACTION_REQUEST_RESULT_ADD_SPECIAL branch of
        // actionReceiver handles the answer.
        if (App.isSendDataEnable()) {
            Intent intent = new Intent(Events.ACTION_REQUEST_SET_ADD_SPECIAL);
            intent.putExtra("jid", mUser.getJid());
            sendBroadcast(intent);
        }
    }

    /**
     * Copies the achievement part of another User into mUser. The counts are stored as strings,
     * hence the concatenation with "".
     */
    private void updateUserAchievement(User tmp) {
        mUser.setGiftCount("" + tmp.getGiftCount());
        mUser.setGifts(tmp.getGifts());
        mUser.setHonorsCount(tmp.getHonorsCount());
        mUser.setHonors(tmp.getHonors());
        mUser.setCustomAppraiseCount("" + tmp.getCustomAppraiseCount());
        mUser.setUserCustomPraiseList(tmp.getUserCustomPraiseList());
    }

	/**
	 * Set to the live page in onCreate and cleared by both finish paths, so other code can reach
	 * the current page while it exists.
	 */
	public static NewFriendInfo instance = null;
    private NetworkedCacheableImageView photoView4;
    private NetworkedCacheableImageView photoView5;
    private NetworkedCacheableImageView photoView6;
    private TextView headerText;
    private LinearLayout contentContainer;
    private TextView ageLabel;
    private HomeScorllView scrollView;
    private View headerView;
    private String borderUrl;
    private LinearLayout detailLayout;
    KgePersonalInfo kgePersonalInfo;
    private TextView jidText;
    User wedUser;
    private TextView locationText;
    User wedPartnerUser;
    private TextView signatureText;
    MarryInfo marryInfo;
    private FlowLayout interestsLayout;
    private LinearLayout extraInfoLayout;
    private NetworkedCacheableImageView badgeImageView;
    private TextView summaryText;
    private ImageView blacklistIcon;
    private TextView favoriteText;
    private TextView blackListText;
    private FrameLayout badgeFrame1;
    private FrameLayout badgeFrame2;
    private TextView blacklistText;
    private FrameLayout badgeFrame3;
    private FrameLayout badgeFrame4;
    private NetworkedCacheableImageView bgView1;
    private HomeEffectManager effectManager;
    private NetworkedCacheableImageView bgView2;
    private RelativeLayout guideRoot;
    private HeadPendantManager pendantManager;
    private NetworkedCacheableImageView photoView1;
    private NetworkedCacheableImageView photoView2;
    private ImageView newMessageIcon;
    private LinearLayout bottomLayout;
    private NetworkedCacheableImageView photoView3;
    private int pageIndex;
    private boolean initSkin;
    private boolean hasRequested;
    private boolean isMuted;
    private Organization mOrganization;
    private boolean isReleased;
    private boolean isVcardReady;

    /**
     * Copies the base vcard fields, display extras, kge figures, show-room data and gold info from
     * u into mUser, then writes mUser to both favourite tables. The gold info is updated field by
     * field on mUser's existing gold object, so getGoldInfo() must return an object on both users.
     */
    private void updateVcardBase(User u) {
        mUser.setVote(u.getVote());
        mUser.setNick(u.getNick());
        mUser.setProvince(u.getProvince());
        mUser.setCity(u.getCity());
        mUser.setSex(u.getSex());
        mUser.setBirthday(u.getBirtyday());
        mUser.setHeight(u.getHeight());
        mUser.setWeight(u.getWeight());
        mUser.setMarriystatus(u.getMarriystatus());
        mUser.setLastLoginTimeStamp(u.getLastLoginTimeStamp());
        mUser.setEmail(u.getEmail());
        mUser.setPosition(u.getPosition());
        mUser.setOnline(u.isOnline());
        mUser.setSignature(u.getSignature());
        mUser.setUndisturbedstatus(u.getUndisturbedstatus());
        mUser.setNumofPic(u.getNumofPic());
        mUser.setPhotos(u.getPhotos());
        mUser.setStatus(u.getStatus());
        mUser.setVoiceintro(u.getVoiceintro());
        mUser.setExperience(u.getExperience());
        mUser.setGlamour(u.getGlamour());
        mUser.setvAuthPos(u.getvAuthPos());
        mUser.setVauthed(u.getVauthed());
        mUser.setViplevel(u.getViplevel());
        mUser.setStarState(u.getStarState());
        mUser.setFamouslevel(u.getFamouslevel());

        mUser.setHomePic(u.getHomePic());
        mUser.setHomeActivityAppear(u.getHomeActivityAppear());
        mUser.setHomeEffects(u.getHomeEffects());
        mUser.setCollectingnum(u.getCollectingnum());
        mUser.setApprenticeStatus(u.getApprenticeStatus());
        mUser.setSpecGift(u.getSpecGift());
        mUser.setGlobalGlmour(u.getGlobalGlmour());
        mUser.setGlobalGreet(u.getGlobalGreet());

        mUser.setIconBackground(u.getIconBackground());
        mUser.setCovergodness(u.getCovergodness());
        mUser.setActivityName(u.getActivityName());
        mUser.setActivityUrl(u.getActivityUrl());
        mUser.setHatImage(u.getHatImage());
        mUser.setNoteName(u.getNoteName());
        mUser.setSmall_avatar(u.getSmall_avatar());

        mUser.kgeFlowers = u.kgeFlowers;
        mUser.kgetPraise = u.kgetPraise;
        mUser.kgeCount = u.kgeCount;
        mUser.kgeLen = u.kgeLen;
        mUser.bubble = u.bubble;
        mUser.regType = u.regType;

        mUser.showPlazaIp = u.showPlazaIp;
        mUser.showPlazaPort = u.showPlazaPort;
        mUser.roomId = u.roomId;
        mUser.showLevel = u.showLevel;
        mUser.showScore = u.showScore;

        mUser.getGoldInfo().setType(u.getGoldInfo().getType());
        mUser.getGoldInfo().setLevel(u.getGoldInfo().getLevel());
        mUser.getGoldInfo().setGap(u.getGoldInfo().getGap());

        mUser.setIsFavorite(u.isFavorite());
        mUser.setTitles2(u.getTitles2());
        mUser.setTitles3(u.getTitles3());
        if (mUser != null) {
            App.dbUtil.updateFavoriteUser(mUser);
            App.dbUtil.updateFavoriteToUser(mUser);
        }
    }


    private void bindUserInfo() {
        // Fills the header in order: sex icon and background, age, level, VIP and verification
        // marks, head border, counts, heat, voice, hat, jid, location, signature, more info,
        // interests, relation images, follow button and relation buttons.
        ALSexFormatter.setHomeSex(genderIcon2, mUser.getSex());
        ALSexFormatter.setHomeSexBackground(menuContainer, mUser.getSex());

        String birthDate = mUser.getBirtyday();
        // The age is the current calendar year minus the text before the first '-' of the
        // birthday. A birthday without '-' leaves the age text as it was.
        if (!StringUtil.isEmpty(birthDate) && birthDate.indexOf("-") != -1) {
            String dateString = birthDate.substring(0, birthDate.indexOf("-"));
            String newYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(dateString));
            ageText.setText(newYear);
        }
        if (mUser.getExperience() != null && !StringUtil.isEmpty(mUser.getExperience().getLevel())) {
            showText(2131302670, "Lv " + mUser.getExperience().getLevel());
        }

        DataUtils.setVip(mUser.getViplevel(), stateIcon, false);
        DataUtils.setHeadVerification2(mUser.getVauthed(), detailIcon);

        // a prop passed in the intent overrides the user's own head border
        Prop prop = (Prop) getIntent().getSerializableExtra("prop");
        borderUrl = mUser.border;
        if (prop != null) {
            borderUrl = prop.getPreview_fileid();
        }
        // A border URL containing ".gif" is played as an animated GIF border; anything else, an
        // empty URL included, goes to the static image loader.
        if (!TextUtils.isEmpty(borderUrl) && borderUrl.contains(".gif")) {
            GifHeadBorderLoadUtil.loadGifHeadBorder(borderUrl, gifBorderView);
        } else {
            backgroundImage.loadImageByFileId(borderUrl, App.roundImageAndNotEmptyUriDisplayOptions, ImageView.ScaleType.FIT_CENTER);
        }

        // Godness
        updateGodLevel();

        // 收藏
        if (!StringUtil.isEmpty(mUser.getCollectingnum())) {
            showText(2131297465, mUser.getCollectingnum());
        }
        // 魅力
        if (!StringUtil.isEmpty(mUser.getGlamour())) {
            showText(2131297828, mUser.getGlamour());
        }
        // 热度
        if (isSelf) {
            actionText.setVisibility(View.GONE);
            actionText.setText("");
        } else {
            actionText.setVisibility(View.VISIBLE);
            actionText.setText(getString(2131628498) + mUser.getHotdegree());
        }

        // show experience
        showText(2131302670, "Lv " + mUser.getExperience().getLevel());

        // show voice intro
        UpdateVoiceUI();
        refreshContent();
        // show hat image
        if (!TextUtils.isEmpty(mUser.getHatImage())) {
            showBannerImage(mUser.getHatImage());
        } else {
            hideView(albumImage2);
        }

        // show jid
        showText(jidText, StringUtils.getJidNoMk(mUser.getJid()));

        // show location
        if (mUser.getProvince().length() > 0) {
            showText(locationText, mUser.getProvince() + " " + mUser.getCity());
            locationText.setTextColor(getResources().getColor(2131100413));
        } else {
            showText(locationText, getString(2131627417));
            locationText.setTextColor(getResources().getColor(2131100411));
        }

        // show signature
        showText(signatureText, mUser.getSignature());

        showMoreInfo(mUser);

        // show interests
        if (interestsLayout.getChildCount() == 0) {
            showInterests(mUser);
        }

        loadRelationImages();

        updateFavourButton();

        refreshActionButtons(mUser);
    }

    /**
     * Routes most header and bottom buttons to onClick. The "more" button and the master button
     * get their own listeners below.
     */
    private void bindClickListeners() {
        findViewById(2131303244).setOnClickListener(this);
        findViewById(2131296627).setOnClickListener(this);
        findViewById(2131303158).setOnClickListener(this);

        findViewById(2131296522).setOnClickListener(this);
        appraiseSectionLayout.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);

        findViewById(2131297094).setOnClickListener(this);
        findViewById(2131296677).setOnClickListener(this);
        findViewById(2131296698).setOnClickListener(this);
        findViewById(2131296735).setOnClickListener(this);
        findViewById(2131296660).setOnClickListener(this);
        findViewById(2131296719).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        App.settings.edit().putInt("class_home_more", App.settings.getInt("class_home_more", 0) + 1).commit();
                        // The "more" button toggles the popup. Its labels are recomputed every
                        // time it opens, from the blacklist state, the viewer's level (3 or more
                        // picks the other label and icon) and the plaza ban state, so they match
                        // mUser at that moment.
                        if (!bottomLayout2.isShown()) {
                            if (mUser.isInblacklist()) {
                                blacklistText.setText(getResources().getString(2131625837));
                            } else {
                                blacklistText.setText(getResources().getString(2131625245));
                            }
                            if (Integer.parseInt(App.myVcard.getExperience().getLevel()) >= 3) {
                                blackListText.setText(2131628227);
                                blacklistIcon.setImageResource(2131231987);
                            } else {
                                blackListText.setText(2131628228);
                                blacklistIcon.setImageResource(2131231979);
                            }
                            if (mUser.getPlazaJinyanBean() != null) {
                                if ("true".equals(mUser.getPlazaJinyanBean().getIs_jinyan())) {
                                    favoriteText.setText("广场解禁");
                                    jinyanIcon.setImageResource(2131231982);
                                } else {
                                    favoriteText.setText("广场禁言");
                                    jinyanIcon.setImageResource(2131231983);
                                }
                            }
                            bottomLayout2.setVisibility(View.VISIBLE);
                        } else {
                            bottomLayout2.setVisibility(View.GONE);
                        }
                    }
                }
        );
        actionLayout.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
        backIcon.setOnClickListener(this);

        findViewById(2131296841).setOnClickListener(this);
        findViewById(2131296505).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleMasterAction();
                    }
                }
        );
        setViewOnclickListener(chatText, this);
        setViewOnclickListener(giftText, this);
        setViewOnclickListener(followText, this);
        detailLayout.setOnClickListener(this);

        giftLayout.setOnClickListener(this);
        flowerLayout.setOnClickListener(this);
        infoRowFour.setOnClickListener(this);
        infoRowFive.setOnClickListener(this);
        albumLayout.setOnClickListener(this);
    }

    private void hideEffectFrames() {
        goneView(badgeFrame1);
        goneView(badgeFrame2);
        goneView(badgeFrame3);
        goneView(badgeFrame4);
    }


    @Override
    public void destroyBitmapDrawable() {
        super.destroyBitmapDrawable();

        // After the base cleanup, the inherited mDrawable is recycled too.
        RecycleBitmapUtils.recycleBitmap(mDrawable);
    }

    public void doMenuClick() {
        // Runs the header's action by simulating a click on it.
        headerView.performClick();
    }

    public void doShare() {
        ArrayList<WeiboShareUtil.WeiboShareMenuItem> listShareMenuItem = WeiboShareUtil.getDefaultShareMenuItem(this);
        ShareContentParam shareContentParam = new ShareContentParam();
        // Share type 4 with the default share menu; the base class shows the share UI.
        shareContentParam.mShareType = 4;
        super.shareDirect(listShareMenuItem, shareContentParam, false, false, null, null);
    }

    @Override
    public void finish() {
        // Teardown runs after super.finish: scroll callback, effects and gift animation are
        // stopped, the static instance is cleared, receivers are unregistered, the pending overlay
        // task is cancelled and the image listeners are dropped. Each receiver has its own try, so
        // a failure unregistering one does not skip the other.
        isFinishing = true;
        mOrganization = null;
        super.finish();

        if (scrollView != null) {
            scrollView.setScrollChangeCallback(null);
        }
        scrollView = null;
        stopGiftAnimation();
        stopEffects();
        instance = null;
        voiceAnimation = null;
        try {
            if (actionReceiver != null) {
                unregisterReceiver(actionReceiver);
            }
            actionReceiver = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (subscribeReceiver != null) {
                unregisterReceiver(subscribeReceiver);
            }
            subscribeReceiver = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (delayHandler != null) {
            delayHandler.removeCallbacks(delayedTask);
            delayedTask = null;
            delayHandler = null;
        }
        isDataReady = false;
        animVisible = false;
        if (overlayView != null) {
            overlayView.setVisibility(View.GONE);
        }
        if (bgView1 != null) {
            bgView1.setImageLoadingListener(null);
            bgView1 = null;
        }
        if (bgView2 != null) {
            bgView2.setImageLoadingListener(null);
            bgView2 = null;
        }
        if (imageLoadingListener != null) {
            imageLoadingListener = null;
        }
        com.elvavan.cnmeach.common.util.animation.AnimationUtils.stopAnimation();
        isReleased = true;
    }


    @Override
    public void handleGetKGeDetails(ALXmppEvent event) {
        // Answer to a KGe details request. Nothing happens unless this page is at the top of the
        // task. The KGe home opens only when the user has uploaded songs; otherwise a toast says
        // there are none.
        super.handleGetKGeDetails(event);
        int responseCode = event.getResponseCode();
        dismissLoadingProgress();
        if (responseCode == 0) {
            if (!isRunningTasksTopActivity()) {
                return;
            }
            kgePersonalInfo = (KgePersonalInfo) event.getData();
            if (kgePersonalInfo != null) {
                ArrayList<KgePersonalForSongInfo> forSongList = kgePersonalInfo.getForSongInfoList();
                if (forSongList != null && forSongList.size() > 0) {
                    openKgeHome();
                } else {
                    MyToastUtil.getInstance().showToastOnCenter("对过还没上传歌曲");
                }
            }
        }

    }

    @Override
    public void handleGetOtherTudiList(ALXmppEvent event) {
        // Answer to requestApprenticeList. The apprentice list and mUser fill a MasterDialog.
        super.handleGetOtherTudiList(event);
        dismissLoadingProgress();
        event.getIntData();
        event.getIntData1();
        ArrayList<User> apprentice = (ArrayList<User>) event.getData();
        MasterDialog dialog = new MasterDialog(this);
        dialog.setDatas(mUser);
        dialog.setApprentice(apprentice);
        dialog.show();
    }


    @Override
    public void handleMyVcard2(ALXmppEvent event) {
        // Main vcard answer. A vcard for another jid is dropped, so an answer meant for a
        // previously shown user cannot overwrite the current one.
        super.handleMyVcard2(event);
        dismissLoadingProgress();
        int responseCode = event.getResponseCode();
        if (responseCode == 0) {
            canRefresh = true;
            initSkin = true;
            User user = (User) event.getData();
            if (!user.getJid().equals(mUser.getJid())) {
                return;
            }
            mUser = user;
            updateCarView(user);
            // The master-number label shows getMasternum() + 1.
            String jtmcount = getResources().getString(2131626727, String.valueOf(user.getRelation().getMasternum() + 1));
            ageLabel.setText(jtmcount);
            if (mUser.isSame(user)) {
                // photoList takes the vcard's photos before the copy and redraw steps and is set
                // back on mUser just before showUserPhotos draws them.
                photoList.clear();
                photoList.addAll(user.getPhotos());

                updateVcardBase(user);
                updateFavourButton();
                setUserInfo(user);
                bindUserData();
                showEffects(mUser);
                mUser.setPhotos(photoList);
                showUserPhotos(mUser);
                showRoomCard(mUser);
                contentContainer.setVisibility(View.VISIBLE);
                // After reSetUser, isMuted asks for the effect frames and badges to be reset once
                // the new vcard is drawn; it is then cleared.
                if (isMuted) {
                    hideEffectFrames();
                    resetBadgeImages();
                    isMuted = false;
                }
                updateStatusViews();

                applyNoteName();
                showRoomCard(user);
                isVcardReady = true;
                isDataLoaded = true;
                touchUnusedFlag();
                showAppraiseCount(mUser);
                updateHonorsCount(user, 2131628342);
                updateUserAchievement(user);
                updateGiftAndAppraiseVisibility();
                showGiftCount(user);
                showAppraiseCount(user);
                if (!isFinishing && !hasShownNotice) {
                    hasShownNotice = true;
                }
            }
            // Organization and blacklist state are copied whether or not the isSame branch ran,
            // and the popup's blacklist label is updated to match.
            mUser.setOrganization(user.getOrganization());
            mUser.setInblacklist(user.isInblacklist());
            if (mUser.isInblacklist()) {
                blacklistText.setText(getResources().getString(2131625837));
            } else {
                blacklistText.setText(getResources().getString(2131625245));
            }

            if (user.getSaddle() != null)
                CarLogoUtil.setCarLogo(carLogoView, user.getSaddle().getSaddle());

            // The effect and pendant managers are made once per page, and only on another user's
            // profile. Creating the pendant manager also inflates the gift stub. Its guide shows
            // only when the manager says so, after which the manager saves that it was shown.
            if (effectManager == null && isSelf != true) {
                effectManager = new HomeEffectManager(this, mUser);
                effectManager.start();
            }
            if (pendantManager == null && isSelf != true) {
                pendantManager = new HeadPendantManager(this, mUser);
                inflateAndBindStub();
                if (pendantManager.isNeedShow()) {
                    guideRoot.setVisibility(View.VISIBLE);
                    pendantManager.save();
                } else {
                    guideRoot.setVisibility(View.GONE);
                }
            }
        }
    }


    @Override
    public void handleReuqestWedDetailsInfo(ALXmppEvent event) {
        super.handleReuqestWedDetailsInfo(event);
        dismissLoadingProgress();
        // Wedding details. Code 0 stores the wedding users and marriage info and opens the venue
        // only if this page is the last entry in App.myActivities. Codes 999, 101 and 102 each
        // show a toast.
        int event_type = event.getIntData();
        switch (event_type) {
            case 0:
                wedUser = (User) event.getData();
                wedPartnerUser = (User) event.getData1();
                marryInfo = (MarryInfo) event.getData2();
                if (App.myActivities.size() > 0 && App.myActivities.get(App.myActivities.size() - 1) instanceof NewFriendInfo) {
                    showWeddingVenue();
                }
                break;
            case 999:
                MyToastUtil.getInstance().showToastOnCenter(getString(2131627351));
                break;
            case 101:
                MyToastUtil.getInstance().showToastOnCenter(getString(2131627600));
                break;
            case 102:
                MyToastUtil.getInstance().showToastOnCenter(getString(2131628188));
                break;
            default:
                break;
        }


    }



    @Override
    public void handleShowNewMessageAnimation(ALXmppEvent event) {
        // Only the new-message hint event starts the icon animation.
        if (event.getType() == ALXmppEventType.SHOW_NEW_MESSAGE_HINT) {
            DataUtils.setNewMessageHintAnim(this, newMessageIcon);
        }
    }


    @Override
    public void handleUserHomeAchievement(ALXmppEvent event) {
        super.handleUserHomeAchievement(event);
        // Only dismisses the progress dialog shown by requestAchievement.
        dismissLoadingProgress();
        int responseCode = event.getResponseCode();
        if (responseCode == 0) {
            User user = (User) event.getData();
        }
    }


    @Override
    public void handleWeddingInfo(ALXmppEvent event) {
        // Code 0 opens the venue when the viewer is invited, and otherwise offers to request an
        // invitation through showBlockConfirmDialog.
        super.handleWeddingInfo(event);
        dismissLoadingProgress();
        int event_type = event.getIntData();
        switch (event_type) {
            case 0:
                marryInfo = (MarryInfo) event.getData2();
                if (marryInfo.isInvited()) {
                    showWeddingVenue();
                } else {
                    showBlockConfirmDialog();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void iwCallback(final ImageWorkerParams imageWorkerParams) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }


    @Override
    public void loadBitmapDrawable() {
        super.loadBitmapDrawable();

    }

    @Override
    public void myNoTranstionFinish() {
        // Same teardown as finish, for the exit without a transition. Here both receivers are
        // unregistered inside one try block, and isReleased is not set.
        isFinishing = true;
        mOrganization = null;
        super.myNoTranstionFinish();

        if (scrollView != null) {
            scrollView.setScrollChangeCallback(null);
        }
        scrollView = null;
        stopGiftAnimation();
        stopEffects();
        instance = null;
        voiceAnimation = null;
        try {
            if (actionReceiver != null) {
                unregisterReceiver(actionReceiver);
            }
            if (subscribeReceiver != null) {
                unregisterReceiver(subscribeReceiver);
            }
            actionReceiver = null;
            subscribeReceiver = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (delayHandler != null) {
            delayHandler.removeCallbacks(delayedTask);
            delayedTask = null;
            delayHandler = null;
        }
        isDataReady = false;
        animVisible = false;
        if (overlayView != null) {
            overlayView.setVisibility(View.GONE);
        }
        if (bgView1 != null) {
            bgView1.setImageLoadingListener(null);
            bgView1 = null;
        }
        if (bgView2 != null) {
            bgView2.setImageLoadingListener(null);
            bgView2 = null;
        }
        if (imageLoadingListener != null) {
            imageLoadingListener = null;
        }
        com.elvavan.cnmeach.common.util.animation.AnimationUtils.stopAnimation();
    }

	private NetworkedCacheableImageView albumImage1;
	private NetworkedCacheableImageView imageWedding;
	private NetworkedCacheableImageView albumImage3;
	private NetworkedCacheableImageView albumImage4;
	private LinearLayout loadingLayout;
	private NetworkedCacheableImageView fansAvatar1;
	private NetworkedCacheableImageView fansAvatar2;
	private NetworkedCacheableImageView fansAvatar3;
	private NetworkedCacheableImageView fansAvatar4;
	private NetworkedCacheableImageView fansAvatar5;
	private String evaluateResult;
	private LinearLayout bottomLayout1;
	private LinearLayout actionSign3;
	private NetworkedCacheableImageView avatarView2;
	private NetworkedCacheableImageView actionImage;
	private NetworkedCacheableImageView avatarView3;
	private TextView hotNick;
	private TextView nickTV;
	private TextView ageTV;
	private ImageView vipTag;
	private String remarkName;
	private int apprenticeCount;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 111 is the praise page: a non-OK result is ignored, otherwise the evaluate text
		// is kept. Request 1 is the remark editor: the new note name goes into mUser and a toast
		// confirms it.
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 111) {
			if (resultCode != RESULT_OK) {
				return;
			}
			if (data != null) {
				evaluateResult = data.getStringExtra("evaluate");
			}
		} else if (requestCode == 1 && resultCode == RESULT_OK) {
			remarkName = data.getStringExtra("new_remarks");
			mUser.setNoteName(remarkName);
			MyToastUtil.getInstance().showToastOnCenter(getString(2131624820));
		}
	}

	@Override
	public void onClick(View v) {
		// Any click closes the popup first. The voice intro is then stopped for every click except
		// the more-actions dialog, back and voice-play ids handled below, so playback survives
		// only those three taps.
		if (bottomLayout2 != null) {
			bottomLayout2.setVisibility(View.GONE);
		}

		super.onClick(v);
		if (v.getId() != 2131296627
				&& v.getId() != 2131303244
				&& v.getId() != 2131303345) {

			releaseVoicePlayer();
		}

		switch (v.getId()) {
		case 2131296286:
			// Highlights the tab and asks for the user's achievements; handleUserHomeAchievement
			// dismisses the progress.
			selectTab(v.getId());
			requestAchievement(mUser.getJid());
			break;
		case 2131296517: {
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
			showRoomCard(mUser);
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
			// Opens the prop shop for a fixed online-card prop, with data_from_db set.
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

			// gotoPlaza runs first. Then PlazaSendActivity opens addressed to this user, with
			// nick, organization and avatar, when the jid is known.
			gotoPlaza();

			Intent i = new Intent(this, PlazaSendActivity.class);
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
			showMoreActionsDialog();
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
			// Apprentice request checks, in order: the user is already the viewer's master, the
			// viewer is a master, the viewer already has a master. Only if none holds does the
			// input page open with edit type 114.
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
		// Both ids toggle the follow state through toggleFavour.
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
			loadingLayout.setVisibility(View.VISIBLE);
			selectTab(v.getId());
			break;
		case 2131298124:
			// These title ids only stop when the tapped view has no CustTitles tag; otherwise they
			// fall through to break.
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
			// The lover's profile opens through start unless an activity registered as
			// NewPersonInfo is on top.
			if (!ActivityManager.getActivityManager().isActivityOnTop(
					"NewPersonInfo")) {
				start(this, mUser.getRelation().getLoverJid());
			}
			break;
		}
		case 2131298872: {
			// A missing tag, or the viewer's own user, opens the apprentice list for mUser; any
			// other user opens that user's profile.
			User user = (User) v.getTag();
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
			// The organization page opens by id when the user has one; otherwise a toast says the
			// user has not joined.
			if (mUser.getOrganization() != null) {
				Intent intent = new Intent(this, OrganizationDetailActivity.class);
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
			dialog.setAuthHeadUrl(mUser.vAuthPicUrl + "");
			dialog.setBottomText(getString(2131626973));
			dialog.show();
			break;
		}
		case 2131300429: {
			CustTitles tag = (CustTitles) v.getTag();
			break;
		}
		case 2131301170:
			loadingLayout.setVisibility(View.VISIBLE);
			selectTab(v.getId());
			requestRelationInfo(mUser.getJid());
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

			// A user with neither master nor apprentices gets the MasterDialog at once; otherwise
			// the apprentice list is requested and handleGetOtherTudiList shows the dialog.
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
			// Without sworn info the dialog opens empty; otherwise the details are requested and
			// the NOTIFY_UI_SWORN_DETAILS_RESULT branch opens it.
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
			showMoreInfo(mUser);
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
			requestRelationInfo(mUser.getJid());
			break;
		case 2131303244:
			// The page finishes first. If it was opened from a wedding whose animation has not
			// finished, the wedding animation is flagged to show again.
			finish();
			if (getIntent().getBooleanExtra("isComeWed", false)
					&& !App.wedding6AnimationIsFinish) {
				App.weddingAnimationIsShow = true;

			}
			break;
		case 2131303345: {
			if (voiceIntro == null) {
				return;
			}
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
		// Context menu choices from onCreateContextMenu: item 1 reports the user, and item 2
		// toggles the blacklist, with a confirm dialog before adding.
		Intent intent = new Intent();
		switch (item.getItemId()) {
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
		// Views are found before the receivers are registered, and the receivers before any
		// request, so no answer arrives unheard. mUser is still null at this point, so this first
		// requestUserInfo(true) returns without sending; the request that goes out is the one made
		// after loadFromIntent.
		super.onCreate(savedInstanceState);
		isFinishing = false;
		App.registerActivity(this, "NewFriendInfo");
		buildImageOptions();
		initContentView();

		this.initViews3();
		this.updateUiByUserGender();

		this.registerReceivers();

		this.isRefreshing = true;
		this.requestUserInfo(true);

		instance = this;
		this.enableSlidFinish(false);
		// The intent is parsed on the main thread and the profile is requested again once it is
		// loaded. So creation issues two requestUserInfo(true) calls.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loadFromIntent(getIntent());
				NewFriendInfo.this.requestUserInfo(true);

			}
		});
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Item ids 1 and 2 match onContextItemSelected; item 2's label follows the current
		// blacklist state.
		menu.add(0, 1, 0, getString(2131627779));

		if (mUser.isInblacklist()) {
			menu.add(0, 2, 0, getString(2131625837));
		} else {
			menu.add(0, 2, 0, getString(2131625245));
		}
	}

	@Override
	protected void onDestroy() {
		// mUser is cleared after the overlay's drawables are unbound. The bitmap cache is trimmed
		// under this page's tag last.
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
	 * Event-bus callback for a plaza ban: marks the user banned and switches the popup row to its
	 * unban label and icon.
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
		// The scroll distance from HomeScorllView moves the title badges through adjustTopMargin.
		updateBadgeColors(distance);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The new intent is handed straight to loadFromIntent on the UI thread, followed by
		// a fresh profile request.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loadFromIntent(intent);
				NewFriendInfo.this.requestUserInfo(true);

			}
		});
	}

	@Override
	public void onPause() {
		// Leaving the page stops the voice intro and all effects. Errors are printed, so onPause
		// always completes.
		super.onPause();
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
		// Plaza audio starting elsewhere stops this page's voice intro, so the two do not play
		// together.
		super.onPlazaAudioStartPlay();
		releaseVoicePlayer();
	}

	@Override
	protected void onResume() {
		// The title view is set up before super.onResume. The wedding animation flag is cleared
		// every time the page resumes.
		setupView(findViewById(R.id.title));
		super.onResume();
		App.weddingAnimationIsShow = false;
		playTitleAnimation();

	}

	@Override
	protected void onStart() {
		// Clears finished and isInitialized so the receivers act again, hides the download
		// spinner, and reloads quietly unless the creation request is still pending
		// (isRefreshing).
		super.onStart();
		this.finished = false;
		isInitialized = false;
		try {
			genderIcon.setVisibility(View.GONE);
			voiceAnimation.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!isRefreshing) {
			requestUserInfo(false);
		}
	}

	@Override
	protected void onStop() {
		// Stops the effect manager, marks the page finished for the receivers, drops pending
		// handler messages and recycles bitmaps without clearing the views.
		super.onStop();
		if (effectManager != null) {
			effectManager.stop();
		}
		this.finished = true;

		this.cancelPendingMessages();

		this.reSetIcon(false);

	}

	/**
	 * With listten true, every shown image is cleared before recycling, as reSetUser needs before
	 * showing another user. onStop passes false and only recycles. The cache trim takes the same
	 * flag.
	 */
	public void reSetIcon(boolean listten) {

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
	PetShowFragment petFragment;
	private LinearLayout tabRow1;
	private LinearLayout tabRow2;
	private LinearLayout tabRow3;
	private LinearLayout tabRow4;
	private TextView thumbLabel1;
	private TextView thumbLabel2;
	private TextView thumbLabel3;
	private TextView thumbLabel4;
	private TextView nameLabel;
	private TextView heightLabel;
	private FrameLayout fansCell5;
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
	private NetworkedCacheableImageView badgeImage12;
	private NetworkedCacheableImageView badgeImage22;
	private NetworkedCacheableImageView badgeImage32;
	private NetworkedCacheableImageView badgeImage42;
	private ImageView badgeIcon12;
	private LinearLayout sectionLayout1;
	private LinearLayout sectionLayout2;
	private LinearLayout sectionLayout3;
	private LinearLayout sectionLayout4;
	private NetworkedCacheableImageView avatarView;

	private LinearLayout boatContainer;

	
	/**
	 * Switches the page to another user in place: clears images, stops the voice, resets and
	 * rebinds, then compares the jid part before '@' with the account name, so "12345@host" gives
	 * "12345". On a match isSelf becomes true; otherwise it stays as it was. A null user skips all
	 * this but still hides the boat and updates the action bar.
	 */
	public void reSetUser(User user) {
		reSetIcon(true);
		mUser = user;
		if (mUser != null) {
			releaseVoicePlayer();
			isMuted = true;
			resetAndReload();
			if (!StringUtil.isEmpty(mUser.getJid())) {
				if (mUser.getJid().contains("@")) {
					String userName = mUser.getJid().substring(0, mUser.getJid().indexOf("@"));
					if (App.myAccount.getUsername().equals(userName)) {
						isSelf = true;
					}
				}
			}
			requestUserInfo(true);
		}
		hideView(boatContainer);
		updateActionBar();
	}

	/**
	 * Copies the fields of a fetched User into mUser, and does nothing when mUser is null. Photos
	 * are copied only while mUser has not yet received its own photo list, so a list stored by
	 * canLoadPhoto is not overwritten.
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

		// A missing organization in the update keeps the one mUser already has.
		if(user.getOrganization() != null){
			this.mUser.setOrganization(user.getOrganization());
		}
		
		isRefreshing = false;

		updateFavourButton();

		// The pet fragment is added once per page, for the user's id. commitAllowingStateLoss lets
		// it be added even after the activity state has been saved.
		FragmentManager manager = getSupportFragmentManager();
		if (petFragment == null) {
			petFragment = new PetShowFragment(mUser.getIdFromJid(), true, "vcard");
			manager.beginTransaction().add(2131300753, petFragment).commitAllowingStateLoss();
		}

		// The intimate record and protector list are set on mUser's current relation, and then the
		// relation object is replaced with the update's one.
		this.mUser.getRelation().setIntimate(user.getRelation().getIntimate());
		this.mUser.getRelation().setProtectorList(user.getRelation().getProtectorList());
		this.mUser.setRelation(user.getRelation());
		mUser.kgeCount = user.kgeCount;
		mUser.kgeFlowers = user.kgeFlowers;
		mUser.kgeLen = user.kgeLen;
		mUser.kgetPraise = user.kgetPraise;
		mUser.bubble = user.bubble;
		showMoreInfo(mUser);
		showGiftCount(mUser);
		showOrganizationTitle();
		if (mUser != null) {
			App.dbUtil.updateFavoriteUser(mUser);
			App.dbUtil.updateFavoriteToUser(mUser);
		}
		// For subscribed users, the view counter in the database is set to 5.
		if (mUser.isSubscripted()) {
			App.dbUtil.setViewUserInfoCountByJid(mUser.getJid(), 5);
		}
		this.mUser.setHatImage(user.getHatImage());
		mUser.showPlazaPort = user.showPlazaPort;
		mUser.showPlazaIp = user.showPlazaIp;
		mUser.roomId = user.roomId;
		mUser.setApendantName(user.getApendantName());
		mUser.setApendantCount(user.getApendantCount());
		// Date records are updated on a separate thread, so their database writes run off the main
		// thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				updateDateRecords();
			}
		}).start();
	}

	/**
	 * Needs a gift image file id and both readiness flags. It then slides the boat in and scales
	 * its background up, hiding each view when its animation ends.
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
	 * Stops whatever effect was running, then starts the user's home effect unless it is
	 * TYPE_NULL. The Christmas effect also swings the bell on effectView.
	 */
	public void showEffects(User user) {
		if(user == null){
			return;
		}
		stopEffects();
		if (user.getHomeEffects() == com.elvavan.cnmeach.common.util.animation.AnimationUtils.AnimationType.TYPE_NULL) {
			return;
		}
		com.elvavan.cnmeach.common.util.animation.AnimationUtils.showAnimationBackground(this, user.getHomeEffects());
		if (user.getHomeEffects() == com.elvavan.cnmeach.common.util.animation.AnimationUtils.AnimationType.TYPE_HOMEPAGE_CHRISTMAS) {
			AnimationSet hangBell = getBellAnimationSet();
			startRepeatModeReStartAnimation(effectView, hangBell);
		}
	}

	/**
	 * Skipped while another UI dialog is showing. The find-member button opens the master and
	 * apprentice page with view type 1.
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
	 * Needs the gift image id and both readiness flags. It shows the overlay, starts the frame
	 * animation behind it, scatters ten bubbles with random gravity and margins, floats each one
	 * down and hides it, then posts delayedTask to hide the overlay after 2000 ms.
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

			boatAnimationBg.setBackgroundResource(R.anim.gif_gift_backgroud_anim);
			((AnimationDrawable) boatAnimationBg.getBackground()).start();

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
	 * One-button notice that the viewer is already a master; skipped while another UI dialog is
	 * showing.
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
	 * One-button notice that the user is already the viewer's master; skipped while another UI
	 * dialog is showing.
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

	public void startRecycle() {
		recycleAllBitmaps();
	}

	/**
	 * Clears the bell animation and hides its view, then stops the shared page effect.
	 */
	public void stopEffects() {
		effectView.clearAnimation();
		effectView.setVisibility(View.GONE);
		com.elvavan.cnmeach.common.util.animation.AnimationUtils.stopAnimation();
	}

	@Override
	public void updateUiByUserGender() {

		if (findViewById(R.id.title) == null) {
			return;
		}
	}

	/**
	 * Finds the badge, fans, detail and cover views and routes their taps to onClick.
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
	 * Marriage status 0 shows that the user is not married. Status 4 or 5 opens the marriage home,
	 * as one's own when the page is self or the two marry ids match. Any other status says the
	 * wedding has not started.
	 */
	private void openMarryHome() {
		int marStatus = mUser.getRelation().getMarStatus();
		String myMarryId = App.myVcard.getRelation().getMarryId();
		String myFriendMarryId = mUser.getRelation().getMarryId();
		if (marStatus == 0) {
			MyToastUtil.getInstance().showToastOnCenter("对方还没结婚");
		} else if (marStatus == 4 || marStatus == 5 || marStatus == 0) {
			if(marStatus == 4 || marStatus == 5){
				boolean isMe = isSelf || TextUtils.equals(myMarryId,myFriendMarryId);
				OurMarryHomeActivity.start(this,mUser.getRelation().getMarryId(),isMe);
			}
		} else {
			MyToastUtil.getInstance().showToastOnCenter("婚礼还没开始，不能进入");
		}
	}

	/**
	 * The heart channel URL is the server's mobile domain (or the default when that is empty),
	 * followed by the channel path and the user's id.
	 */
	private void openHeartChannel() {
		final String mobileDomain = App.serverInfo.getMobiledomain();
		String path = TextUtils.isEmpty(mobileDomain) ? VersionConfig.DEFAULT_MOBILE_DOMAIN : mobileDomain;
		WebPageConfig config = new WebPageConfig();
		config.setUrl(path + VersionConfig.GOTO_HEART_CHANNEL_PERSONAL + mUser.getIdFromJid());
		config.setTitle(null);
		Intent intent = new Intent(NewFriendInfo.this, WebViewActivity.class);
		intent.putExtra("config", config);
		startActivity(intent);
	}

	private void openKgeHome() {
		Intent intent = new Intent(this, KgeHomeActivity.class);
		intent.putExtra("jid", mUser.getJid());
		startMyActivity(intent);
	}
    private TextView nameText;
    private TextView detailLabel;
    private RelativeLayout sornLayout;
    private LinearLayout bottomBtn1;
    private LinearLayout bottomBtn2;
    private LinearLayout bottomBtn3;
    private LinearLayout bottomBtn4;

    private Animation enterAnimation;
    private NetworkedCacheableImageView albumImage5;
    private RecyclerView moreInfoRecycler;
    private MoreInfoAdapter moreInfoAdapter;
    private List<MoreInfoEntity> moreInfoEntities;
    private NetworkedCacheableImageView bgImage2;
    private TextView giftText2;
    private TextView praiseText;
    private TextView voteText;

    private RelativeLayout carContainer;
    private AutoBgImageButton backButton;
    private String userJid;

    private LinearLayout moreInfoLayout;
    private LinearLayout avatarCell;
    private View footerView;
    private LinearLayout friendCell;
    private LinearLayout voiceCell;
    private LinearLayout giftCell;
    private LinearLayout partyCell;
    private LinearLayout medalCell;
    private LinearLayout fansCell;
    private LinearLayout photoCell;


    /**
     * 打开评论页面
     */
    private void openAppraise() {
        // An open AppraiseInfo page is finished before a new one starts, so only one exists at a
        // time.
        stopEffects();
        stopGiftAnimation();

        if (AppraiseInfo.instance != null) {
            AppraiseInfo.instance.finish();
        }

        {
            Intent intent = new Intent(this, AppraiseInfo.class);
            intent.putExtra("jid", mUser.getJid());
            intent.putExtra("ishow", false);
            startMyActivity(intent);
        }
    }

    /**
     * Opens the car web page only when the user has at least one car; the user's id travels in
     * config.data.
     */
    private void openCarWebPage() {
        if (mUser != null && mUser.getCars() != null && !mUser.getCars().isEmpty()) {
            WebPageConfig config = new WebPageConfig();
            config.setTitle(null);
            config.setUrl(VersionConfig.CAR_H5_URL);
            config.data = mUser.getIdFromJid();
            Intent intent = new Intent();
            intent.setClass(NewFriendInfo.this, WebViewActivity.class);
            intent.putExtra("config", config);
            intent.putExtra("UrlGoToType", 3);
            startMyActivity(intent);
        }
    }

    private void openReceiveGifts() {
        stopEffects();
        stopGiftAnimation();
        Intent intent = new Intent(this, RecieveGiftsAcivity.class);
        intent.putExtra("jid", mUser.getJid());
        startMyActivity(intent);
    }

    /**
     * Opened with startActivity rather than startMyActivity. It shows the user's large avatar,
     * marked as not the viewer's own.
     */
    private void openAvatarPreview() {
        stopEffects();
        stopGiftAnimation();

        // 启动自定义头像查看页面
        Intent intent = new Intent(this, PreviewAvatorActivity.class);
        intent.putExtra("imageBigUrl", mUser.getLarge_avatar());
        intent.putExtra("isMyAvatar", false);
        startActivity(intent);
    }

    /**
     * Proposal from the viewer to this user.
     */
    private void startProposeAsSelf() {
        Intent startIntent = new Intent(NewFriendInfo.this, ProposeActivity.class);
        startIntent.putExtra("jid", App.myVcard.getJid());
        startIntent.putExtra("marJid", mUser.getJid());
        startIntent.putExtra("avatar", mUser.getSmall_avatar());
        startMyActivity(startIntent);
    }

    /**
     * Proposal already made by the relation's applicant. When the user is the applicant, the
     * partner is their lover; otherwise it is the user.
     */
    private void startProposeForRelation() {
        Intent startIntent = new Intent(NewFriendInfo.this, ProposeActivity.class);
        startIntent.putExtra("jid", mUser.getRelation().getApplicant());
        startIntent.putExtra("avatar", mUser.getSmall_avatar());
        if (mUser.getJid().equals(mUser.getRelation().getApplicant())) {
            startIntent.putExtra("marJid", mUser.getRelation().getLoverJid());
        } else {
            startIntent.putExtra("marJid", mUser.getJid());
        }
        startMyActivity(startIntent);
    }

    /**
     * Toggles the voice intro: state 0 plays it, state 2 stops it, and state 1 (downloading) does
     * nothing.
     */
    private void onRelationButtonClick() {
        if (currentPageIndex == 0) {
            playVoiceIntro();
        } else if (currentPageIndex == 2) {
            releaseVoicePlayer();
        }
    }

    private void showWeddingVenue() {
        WeddingVenueActivity.start(NewFriendInfo.this, marryInfo.getMarryId());
    }

    private void showFirstConfirmDialog() {
        String msg = this.getString(R.string.ab_update_16);
        final AlertDialogUtil dialog = new AlertDialogUtil(NewFriendInfo.this, false, false, getString(R.string.model_algorithm_2_13), msg);
        dialog.setLeftButtonName(getString(R.string.ab_update_17));
        dialog.setLeftKeyListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
            }
        });
        dialog.setRightButtonName("");
        dialog.showDialog();
    }

    /**
     * ViewStub.inflate can run only once. handleMyVcard2 calls this only when the pendant manager
     * is first made, and the guide root and back button exist only after the inflate.
     */
    private void inflateAndBindStub() {
        giftStub.inflate();
        guideRoot = (RelativeLayout) findViewById(R.id.first_guide_cnt);
        guideRoot.setOnClickListener(this);
        backButton = (AutoBgImageButton) findViewById(R.id.ab_back_imgbtn);
        backButton.setOnClickListener(this);
    }

    private void buildImageOptions() {
        new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ui_main_page_default_avatar)
                .showImageForEmptyUri(R.drawable.ui_main_page_default_avatar).showImageOnFail(R.drawable.ui_main_page_default_avatar).cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
    }

    private void initBottomButtons() {
        bottomBtn1 = (LinearLayout) findViewById(R.id.bottom_btn_1);
        bottomBtn2 = (LinearLayout) findViewById(R.id.bottom_btn_2);
        bottomBtn3 = (LinearLayout) findViewById(R.id.bottom_btn_3);
        bottomBtn4 = (LinearLayout) findViewById(R.id.bottom_btn_4);
        bottomBtn1.setOnClickListener(this);
        bottomBtn2.setOnClickListener(this);
        bottomBtn3.setOnClickListener(this);
        bottomBtn4.setOnClickListener(this);
    }

    private void initMoreInfoList() {
        // Builds the three-column more-info grid around the list that showMoreInfo fills.
        moreInfoRecycler = (RecyclerView) findViewById(R.id.more_info_list);
        moreInfoEntities = new ArrayList<>();
        moreInfoList = moreInfoEntities; // showMoreInfo fills the list the adapter shows

        GridLayoutManager layoutManager = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;  // 网格自身不纵向滚动
            }
        };
        moreInfoRecycler.setLayoutManager(layoutManager);
        moreInfoRecycler.setHasFixedSize(true);

        moreInfoAdapter = new MoreInfoAdapter(R.layout.friendinfo_more_info_item, moreInfoEntities);
        moreInfoRecycler.setAdapter(moreInfoAdapter);
    }

    private void initInfoTextViews() {
        sornLayout = (RelativeLayout) findViewById(R.id.sorn_layout);
        favoriteText = (TextView) findViewById(R.id.favorite_text1);
        blackListText = (TextView) findViewById(R.id.black_list_text1);
        blacklistIcon = (ImageView) findViewById(R.id.blacklist_icon);
        giftText2 = (TextView) findViewById(R.id.gift_text2);
        praiseText = (TextView) findViewById(R.id.praise_text);
        blacklistText = (TextView) findViewById(R.id.blacklist_text);
        voteText = (TextView) findViewById(R.id.vote_text);
        basicInfoLayout = (LinearLayout) findViewById(R.id.basic_info_layout);
        favoriteText.setOnClickListener(menuClickListener);
        blackListText.setOnClickListener(menuClickListener);
        giftText2.setOnClickListener(menuClickListener);
        praiseText.setOnClickListener(menuClickListener);
        blacklistText.setOnClickListener(menuClickListener);
        voteText.setOnClickListener(menuClickListener);
        basicInfoLayout.setOnClickListener(menuClickListener);
    }

    /**
     * Builds the page body. initExtraViews must run before the grid layouts, because those size
     * views it finds; click binding and the popup text views come last.
     */
    private void initViews3() {
        avatarView3 = (NetworkedCacheableImageView) findViewById(R.id.avatar_view3);
        badgeIcon1 = (ImageView) findViewById(R.id.badge_icon1);
        avatarView = (NetworkedCacheableImageView) findViewById(R.id.avatar_view);

        moreInfoLayout = (LinearLayout) findViewById(R.id.more_info_layout);
        nameText = (TextView) findViewById(R.id.name_text);

        carContainer = (RelativeLayout) findViewById(R.id.car_container_real);

        scrollView = (HomeScorllView) findViewById(R.id.scrollView);
        bindScrollCallback();

        initAnimations();

        setViewOnclickListener(avatarView3, this);

        initExtraViews();
        layoutFriendGrid();
        layoutMedalGrid();
        layoutFansGrid();
        layoutVoiceGrid();
        reloadDetails();

        layoutAvatarGrid();
        layoutPhotoGrid();
        resetBadgeImages();
        bindClickListeners();
        initInfoTextViews();
        initBottomButtons();
    }

    private void initAnimations() {

        // Loads the enter animation and gives it an end listener that does nothing.
        headerView = findViewById(R.id.header_two);
        footerView = findViewById(R.id.footer);

        // 初始化动画
        enterAnimation = AnimationUtils.loadAnimation(this, R.anim.enter_animation);
        AnimationUtils.loadAnimation(this, R.anim.exit_animation);

        enterAnimation.setAnimationListener(new AnimationEndListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });

    }

    private void bindScrollCallback() {
        scrollView.setScrollChangeCallback(this);
    }

    /**
     * Registers subscribeReceiver for the three subscribe actions it handles.
     */
    private void registerSubscribeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Events.NOTIFY_UI_SUBSCRIBE_USER_SUCCESS);
        filter.addAction(Events.NOTIFY_UI_SUBSCRIBE_USER_FAIL);
        filter.addAction(Events.NOTIFY_UI_UNSUBSCRIBE_USER_SUCCESS);
        registerReceiver(subscribeReceiver, filter);
    }

    /**
     * Reuses a cached inflated layout when LayoutCache has one. On another user's profile, the
     * first visit ever shows a guide overlay once and records that in preferences. The guide is
     * posted so the decor view is laid out before the guide points are measured.
     */
    private void initContentView() {
        if (LayoutCache.getView(R.layout.caltenor_new_friendinfo_layout) != null) {
            setTitleBarActivityContentView(LayoutCache.getView(R.layout.caltenor_new_friendinfo_layout));
        } else {
            setTitleBarActivityContentView(R.layout.caltenor_new_friendinfo_layout);
        }
        hideTitleBar();

        newMessageIcon = (ImageView) findViewById(R.id.new_message_icon);
        initWidget();

        countdownFormat = this.getResources().getString(R.string.friendinfo_countdown_format_2);

        if (!isSelf) {

            if (!PreferenceUtils.getBooleanVal("isReadFriendInfo", false)) {
                PreferenceUtils.saveBooleanVal("isReadFriendInfo", true);
                detailIcon.post(new Runnable() {
                    @Override
                    public void run() {
                        GuidePage.GuideConfig guideConfig = new GuidePage.GuideConfig();
                        guideConfig.guideMap.put(R.drawable.guide_img_7, new GuidePage.Point(getWindow().getDecorView(), R.id.get_more_info_box, true));
                        guideConfig.guideMap.put(R.drawable.timeboy, new GuidePage.Point(getWindow().getDecorView(), R.id.music_icon, -App.dip2px(NewFriendInfo.this, 10.0F), -App.dip2px(NewFriendInfo.this, 10.0F)));
                        GuidePage.start(NewFriendInfo.this, guideConfig);
                    }
                });
            }
        }
    }

    /**
     * Finds the content container, then the detail views, then the remaining rows.
     */
    private void initExtraViews() {
        contentContainer = (LinearLayout) findViewById(R.id.content_container);

        initDetailViews();

        initViews();
    }

    /** The detail views of the page: those bindViews finds, and the rest of the page's sections. */
    private void initDetailViews() {
        bindViews();
        bgImage1 = (NetworkedCacheableImageView) findViewById(R.id.bg_image1);
        bgImage2 = (NetworkedCacheableImageView) findViewById(R.id.bg_image2);
        bgView1 = (NetworkedCacheableImageView) findViewById(R.id.bg_view1);
        bgView2 = (NetworkedCacheableImageView) findViewById(R.id.bg_view2);
        overlayView = findViewById(R.id.overlay_view);
        medalLayout = (LinearLayout) findViewById(R.id.medal_layout);
        subscribeText = (TextView) findViewById(R.id.subscribe_text);
        photoImage = (NetworkedCacheableImageView) findViewById(R.id.photo_image);
        bottomLayout2 = (RelativeLayout) findViewById(R.id.bottom_layout2);
        btnMoreGift = (LinearLayout) findViewById(R.id.btn_more_gift);
        btnMoreMedal = (LinearLayout) findViewById(R.id.btn_more_medal);
        imgvwPraise1 = (NetworkedCacheableImageView) findViewById(R.id.imgvw_praise1);
        imgvwPraise2 = (NetworkedCacheableImageView) findViewById(R.id.imgvw_praise2);
        imgvwPraise3 = (NetworkedCacheableImageView) findViewById(R.id.imgvw_praise3);
        imgvwPraise4 = (NetworkedCacheableImageView) findViewById(R.id.imgvw_praise4);
        imgvwPraise5 = (NetworkedCacheableImageView) findViewById(R.id.imgvw_praise5);
        qinmihuImage = (NetworkedCacheableImageView) findViewById(R.id.qinmihu_image);
        imgvwGift1 = (NetworkedCacheableImageView) findViewById(R.id.imgvw_gift1);
        imgvwGift2 = (NetworkedCacheableImageView) findViewById(R.id.imgvw_gift2);
        txtvwGuide = (TextView) findViewById(R.id.txtvw_guide);
        txtHost = (TextView) findViewById(R.id.txt_host);
        txtCounter = (TextView) findViewById(R.id.txt_counter);
        txtLevel = (TextView) findViewById(R.id.txt_level);
        godLevelIcon = (ImageView) findViewById(R.id.god_level_icon);
        txtvwFavourite = (TextView) findViewById(R.id.txtvw_favourite);
        txtLoveeLevel = (TextView) findViewById(R.id.txt_lovee_level);
        imgGiftImage = (ImageView) findViewById(R.id.img_gift_image);
        statusHiddenButton = (Button) findViewById(R.id.status_hidden_button);
        btnContact = (LinearLayout) findViewById(R.id.btn_contact);
        photoLayout = (LinearLayout) findViewById(R.id.photo_layout);
        giftsLayout = (LinearLayout) findViewById(R.id.gifts_layout);
        giftsLayout1 = (LinearLayout) findViewById(R.id.gifts_layout1);
        tagsContainer = (LinearLayout) findViewById(R.id.tags_container);
        medalImage = (NetworkedCacheableImageView) findViewById(R.id.medal_image);
        flBad = (FrameLayout) findViewById(R.id.fl_bad);
        flBad1 = (FrameLayout) findViewById(R.id.fl_bad1);
        flBad2 = (FrameLayout) findViewById(R.id.fl_bad2);
        flBad3 = (FrameLayout) findViewById(R.id.fl_bad3);
        photoImage1 = (NetworkedCacheableImageView) findViewById(R.id.photo_image1);
        photoImage2 = (NetworkedCacheableImageView) findViewById(R.id.photo_image2);
        photoImage3 = (NetworkedCacheableImageView) findViewById(R.id.photo_image3);
        photoImage4 = (NetworkedCacheableImageView) findViewById(R.id.photo_image4);
        fansImage1 = (NetworkedCacheableImageView) findViewById(R.id.fans_image1);
        fansImage2 = (NetworkedCacheableImageView) findViewById(R.id.fans_image2);
        fansImage3 = (NetworkedCacheableImageView) findViewById(R.id.fans_image3);
        fansImage4 = (NetworkedCacheableImageView) findViewById(R.id.fans_image4);
        flBad4 = (FrameLayout) findViewById(R.id.fl_bad4);
        flBad5 = (FrameLayout) findViewById(R.id.fl_bad5);
        flBad6 = (FrameLayout) findViewById(R.id.fl_bad6);
        flBad7 = (FrameLayout) findViewById(R.id.fl_bad7);
        flAvatarContainer = (FrameLayout) findViewById(R.id.fl_avatar_container);
        imgvwPraise = (NetworkedCacheableImageView) findViewById(R.id.imgvw_praise);
        imgvwGift3 = (NetworkedCacheableImageView) findViewById(R.id.imgvw_gift3);
        imgvwGift4 = (NetworkedCacheableImageView) findViewById(R.id.imgvw_gift4);
        imgvwGift5 = (NetworkedCacheableImageView) findViewById(R.id.imgvw_gift5);
        imgvwGift6 = (NetworkedCacheableImageView) findViewById(R.id.imgvw_gift6);
        detailLayout = (LinearLayout) findViewById(R.id.detail_layout);
        jidText = (TextView) findViewById(R.id.jid_text);
        signatureText = (TextView) findViewById(R.id.signature_text);
        interestsLayout = (FlowLayout) findViewById(R.id.interests_layout);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        imageWedding = (NetworkedCacheableImageView) findViewById(R.id.image_wedding);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        actionImage = (NetworkedCacheableImageView) findViewById(R.id.action_image);
        boatContainer = (LinearLayout) findViewById(R.id.boat_container);
        relationIcon = (ImageView) findViewById(R.id.relation_icon);
        defaultRelationIcon = (ImageView) findViewById(R.id.default_relation_icon);
        smallAvatarView = (NetworkedCacheableImageView) findViewById(R.id.small_avatar_view);
        relationBadge = (ImageView) findViewById(R.id.relation_badge);
        relationLayout = (LinearLayout) findViewById(R.id.relation_layout);
        appraiseCountText = (TextView) findViewById(R.id.appraise_count_text);
        loverAvatar = (NetworkedCacheableImageView) findViewById(R.id.lover_avatar);
        honorLayout = (LinearLayout) findViewById(R.id.honor_layout);
        honorSlot1 = (LinearLayout) findViewById(R.id.honor_slot1);
        honorSlot2 = (LinearLayout) findViewById(R.id.honor_slot2);
        honorSlot3 = (LinearLayout) findViewById(R.id.honor_slot3);
        honorSlot4 = (LinearLayout) findViewById(R.id.honor_slot4);
        honorImage1 = (NetworkedCacheableImageView) findViewById(R.id.honor_image1);
        honorImage2 = (NetworkedCacheableImageView) findViewById(R.id.honor_image2);
        honorImage3 = (NetworkedCacheableImageView) findViewById(R.id.honor_image3);
        honorImage4 = (NetworkedCacheableImageView) findViewById(R.id.honor_image4);
        bigAvatarView = (NetworkedCacheableImageView) findViewById(R.id.big_avatar_view);
        voteImage = (GifImageView) findViewById(R.id.vote_image);
        honorSection = (LinearLayout) findViewById(R.id.honor_section);
        fellowGroup = (GroupView) findViewById(R.id.fellow_group);
        likeText = (TextView) findViewById(R.id.like_text);
        iconBg = (ImageView) findViewById(R.id.icon_bg);
        extraView = (ImageView) findViewById(R.id.extra_view);
        giftCountText = (TextView) findViewById(R.id.gift_count_text);
        voiceEntryButton = (ImageButton) findViewById(R.id.voice_entry_button);
    }

    /**
     * Every action here is one actionReceiver may receive; its branches compare against these same
     * Events constants.
     */
    private void registerReceivers() {
        IntentFilter filter = new IntentFilter(Events.NOTIFY_UI_DOWNLOAD_ICON_SUCCESS);
        filter.addAction(Events.NOTIFY_UI_DOWNLOAD_ICON_FAIL);
        filter.addAction(Events.NOTIFY_UI_THE_DOWNLOAD_VOICE_FILE_RESULT);
        filter.addAction(Events.NOTIFY_UI_GET_USER_INFOMATION);
        filter.addAction(Events.NOTIFY_UI_GET_USER_EXTRA_INFOMATION);
        filter.addAction(Events.NOTIFY_UI_DOWNLOAD_GIFT_PICTURE_SUCCESS);
        filter.addAction(Events.NOTIFY_UI_GET_ADD_FAVORITE_RESULT);
        filter.addAction(Events.NOTIFY_UI_GET_DELETE_FAVORITE_RESULT);
        filter.addAction(Events.NOTIFY_UI_THE_USER_ADD_BLACK_LIST_RESULT);
        filter.addAction(Events.NOTIFY_UI_THE_USER_DEL_BLACK_LIST_RESULT);
        filter.addAction(Events.NOTIFY_UI_PRAISE_USER_SUCCESS);
        filter.addAction(Events.NOTIFY_UI_PRAISE_USER_FAIL);

        filter.addAction(Events.ACTION_REQUEST_RESULT_ADD_SPECIAL);
        filter.addAction(Events.ACTION_REQUEST_RESULT_DEL_SPECIAL);
        filter.addAction(Events.ACTION_REQUEST_ACTIVITY_VOTE_SUCCESS);
        filter.addAction(Events.NOTIFY_UI_GET_USER_PHOTO_LIST);

        filter.addAction(Events.NOTIFY_UI_SWORN_BROKEN);

        filter.addAction(Events.NOTIFY_UI_INVATE_USER_TO_ORGANIZATION_RESULT);
        filter.addAction(Events.NOTIFY_UI_MARRY_INFO_RESULT);

        filter.addAction(Events.NOTIFY_UI_GIVE_GIFTS_SUCCESS);
        filter.addAction(Events.NOTIFY_UI_GIVE_GIFTS_FAIL);

        filter.addAction(Events.NOTIFY_UI_SWORN_DETAILS_RESULT);
        filter.addAction(Events.NOTIFY_UI_GET_INVICATION_RESULT);

        registerReceiver(actionReceiver, filter);

        registerSubscribeReceiver();

    }

    /**
     * The more button shows in both cases. The self profile swaps one header view for another and
     * listens for taps on it only then.
     */
    private void updateActionBar() {
        if (isSelf) {
            actionButton.setVisibility(View.VISIBLE);
            findViewById(2131297661).setVisibility(View.GONE);
            findViewById(2131298670).setVisibility(View.VISIBLE);
            findViewById(2131298670).setOnClickListener(this);
        } else {
            actionButton.setVisibility(View.VISIBLE);
            findViewById(2131297661).setVisibility(View.VISIBLE);
            findViewById(2131298670).setVisibility(View.GONE);
            findViewById(2131298670).setOnClickListener(null);
        }
    }

    /**
     * Confirm dialog used by handleMarriageStatus when the viewer's own status is 5.
     */
    private void showSecondConfirmDialog() {
        String msg = this.getString(R.string.ab_update_21);
        final AlertDialogUtil dialog = new AlertDialogUtil(NewFriendInfo.this, false, false, getString(R.string.model_algorithm_2_13), msg);
        dialog.setLeftButtonName(getString(R.string.ab_update_17));
        dialog.setLeftKeyListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
            }
        });
        dialog.setRightButtonName("");
        dialog.showDialog();
    }

    /**
     * Rebuilds the page for a new mUser: rebinds clicks, stops effects, drops overlay, background
     * views and listener, then finds overlay and backgrounds again before binding data.
     * clearLoadedUrl empties the loaded-url set, so loadGiftImage, loadAvatar and
     * loadOptionalImage load images for the new user instead of skipping them.
     */
    private void resetAndReload() {
        bindClickListeners();
        stopEffects();
        stopGiftAnimation();
        releaseResources();
        overlayView = findViewById(R.id.overlay_view);
        bgImage1 = (NetworkedCacheableImageView) findViewById(R.id.bg_image1);
        bgImage2 = (NetworkedCacheableImageView) findViewById(R.id.bg_image2);
        bindUserData();
        mergeUserInfo(mUser);
        findViewById(2131297661).setVisibility(View.GONE);
        findViewById(2131296698).setVisibility(View.GONE);

        App.getApplication(this).getBitmapCache().trimMemory(true, "NewFriendInfo");
        clearLoadedUrl();
    }

    /**
     * Recycles the bitmaps behind the page's image views; reSetIcon and startRecycle call it.
     */
    private void recycleAllBitmaps() {
        recycleBitmap(avatarLarge);
        recycleBitmap(friendAvatar1);
        recycleBitmap(friendAvatar2);
        recycleBitmap(friendAvatar3);
        recycleBitmap(friendAvatar4);
        recycleBitmap(friendAvatar5);
        recycleBitmap(friendAvatar6);
        recycleBitmap(friendAvatar7);
        recycleBitmap(friendAvatar8);

        recycleBitmap(giftImageFive);
        recycleBitmap(coverImage2);
        recycleBitmap(giftImageSix);

        recycleBitmap(albumImage);
        recycleBitmap(albumImage1);
        recycleBitmap(albumImage3);
        recycleBitmap(albumImage4);
        recycleBitmap(albumImage5);

        recycleBitmap(actionImage1);
        recycleBitmap(actionImage2);
        recycleBitmap(avatarView2);
        recycleBitmap(actionImage4);

        recycleBitmap(fansAvatar1);
        recycleBitmap(fansAvatar2);
        recycleBitmap(fansAvatar3);
        recycleBitmap(fansAvatar4);
        recycleBitmap(fansAvatar5);

        recycleBitmap(albumImage2);
    }

    /**
     * The photo list is requested only until a list has been received; canLoadPhoto sets
     * isGotPhotos when the answer arrives.
     */
    private void requestPhotoListIfNeeded() {
        if (mUser == null)
            return;
        if (!mUser.isGotPhotos()) {
            Intent intent = new Intent(Events.ACTION_REQUEST_GET_USER_PHOTO_LIST);
            intent.putExtra("jid", mUser.getJid());
            sendBroadcast(intent);
        }
    }

    /**
     * Runs on a worker thread started by setUserInfo. Only when a date record exists for the user
     * are its black state, avatar, nick and distance updated in the database; the in-memory record
     * from the task list gets the same values.
     */
    private void updateDateRecords() {
        if (mUser == null)
            return;
        DateRecords dateRecords = new DateRecords(mUser.getJid());
        DateRecords dr = App.dbUtil.getDateRecordByJid(dateRecords.getJid());
        if (dr != null) {
            App.dbUtil.updateChatHistoryItemBlackState(dateRecords.getJid(), mUser.isBlackme(), mUser.isInblacklist());
            if (mUser.getSmall_avatar() != null) {

                App.dbUtil.setDateRecordAvatar(dateRecords.getJid(), mUser.getSmall_avatar());
            }
            App.dbUtil.setDateRecordNick(dateRecords.getJid(), mUser.getNick());
            App.dbUtil.setDateRecordDistanceFromMe(dateRecords.getJid(), mUser.getDistance());
            DateRecords dateRecordByJid = App.getDatingRecordFromTaskList(dateRecords.getJid());
            if (dateRecordByJid != null) {
                if (mUser.getThumbAvatar() != null) {
                    dateRecordByJid.setImageFileId(mUser.getThumbAvatar());
                }
                dateRecordByJid.setNick(mUser.getNick());
                dateRecordByJid.setDistance(mUser.getDistance());
            }
        }
    }

    /**
     * Cancels the pending overlay task, resets the readiness flags, and drops the overlay,
     * background views and image listener. resetAndReload finds the views again afterwards.
     */
    private void releaseResources() {
        if (delayHandler != null) {
            delayHandler.removeCallbacks(delayedTask);
            delayedTask = null;
            delayHandler = null;
        }
        animReady = false;
        animVisible = false;
        if (overlayView != null) {
            overlayView.setVisibility(View.GONE);
            overlayView = null;
        }
        if (bgImage1 != null) {
            bgImage1.setImageLoadingListener(null);
            bgImage1 = null;
        }
        if (bgImage2 != null) {
            bgImage2.setImageLoadingListener(null);
            bgImage2 = null;
        }
        if (imageLoadingListener != null) {
            imageLoadingListener = null;
        }
    }

    private void applyNoteName() {
        if (!TextUtils.isEmpty(favourAlias)) {
            mUser.setNoteName(favourAlias);
        }
    }

    /**
     * Resets all three tab labels to black and their icons to the default background; selectTab
     * then highlights one.
     */
    private void updateTextColors() {
        chatText.setTextColor(getResources().getColor(com.luck.picture.lib.R.color.black));
        iconBg1.setBackgroundResource(R.drawable.ui_home_bg);
        giftText.setTextColor(getResources().getColor(com.luck.picture.lib.R.color.black));
        iconBg2.setBackgroundResource(R.drawable.ui_home_bg);
        followText.setTextColor(getResources().getColor(com.luck.picture.lib.R.color.black));
        iconBg3.setBackgroundResource(R.drawable.ui_home_bg);
    }

    /**
     * Renders the share layout to a bitmap, saves it under App.SHARE_IMAGE_SAVE_PATH, and recycles
     * both bitmaps whether or not the save worked, reporting 1 or 2 to loadingHandler.
     */
    private void saveShareImage() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                final Picture_Util pictureUtil = new Picture_Util();
                final Bitmap shareBitmap = pictureUtil.prepare(NewFriendInfo.this, R.id.share_content_layout_3);
                WeiboShareUtil.saveBitmap(App.SHARE_IMAGE_SAVE_PATH, shareBitmap, new WeiboShareUtil.SaveImageCallback() {
                    @Override
                    public void onSaveSuccess(String path) {

                        pictureUtil.recycleBitmap();
                        shareBitmap.recycle();
                        loadingHandler.sendEmptyMessage(1);
                    }

                    @Override
                    public void onSaveFail() {
                        pictureUtil.recycleBitmap();
                        shareBitmap.recycle();
                        loadingHandler.sendEmptyMessage(2);
                    }
                });
            }
        });
    }

    /**
     * A subscription of "to" means reminders are on, so the unsubscribe request goes out; any
     * other value subscribes. The answers reach subscribeReceiver.
     */
    private void toggleSubscription() {
        if (!App.isSendDataEnable()) {
            return;
        }
        if (mUser.getSubscription().equals("to")) {
            Intent intent = new Intent(Events.ACTION_REQUEST_UNSUBSCRIBE_USER);
            intent.putExtra("jid", mUser.getJid());
            sendBroadcast(intent);
        } else {
            Intent intent = new Intent(Events.ACTION_REQUEST_SUBSCRIBE_USER);
            intent.putExtra("jid", mUser.getJid());
            sendBroadcast(intent);
        }
    }

    /**
     * && binds tighter than ||, so the share runs when the profile has a nick and sex, or when no
     * share is in progress. An empty nick with isLoadingPhotos false still proceeds; an empty nick
     * while a share is running does not.
     */
    private void ensureProfileLoaded() {
        if (!TextUtils.isEmpty(mUser.getNick()) && !TextUtils.isEmpty(mUser.getSex()) || !isLoadingPhotos) {
            isLoadingPhotos = true;
            setLoadingProgressCancelAble(false);
            showLoadingProgress();
            saveShareImage();
        }
    }
    private LinearLayout actionRow;
    private RelativeLayout roomCardLayout;
    private TextView roomNameText;
    private TextView incomeLabel;
    private TextView scoreText;
    private ImageView levelIcon;
    private LinearLayout photosLayout;
    private LinearLayout labelLayout;
    private TextView labelTextOne;
    private TextView labelTextTwo;
    private TextView activeTitleText;
    private TextView photoCountText;
    private TextView birthdayText;
    private LinearLayout actionItem1;
    private TextView honorsText;
    private LinearLayout appraiseLayout;
    private LinearLayout giftMoreCell;
    private TextView heightText;
    private TextView weightText;
    private LinearLayout extraPanel;
    private TextView hobbyText;
    private LinearLayout contactRow;
    private LinearLayout giftRow;
    private boolean needUpdateView;

    /**
     * Finds the photo, friend, room card, gift, praise and text views by resource id.
     */
    private void bindViews(){
        this.photosLayout = (LinearLayout) findViewById(2131300760);
        this.photoCountText = (TextView) findViewById(2131300763);
        this.labelLayout = (LinearLayout) findViewById(2131303239);
        this.labelTextOne = new TextView(this);
        this.labelTextTwo = new TextView(this);
        this.activeTitleText = (TextView) findViewById(2131301813);
        this.tagLayout = (LinearLayout) findViewById(2131299602);
        this.friendCell1 = (FrameLayout) findViewById(2131300779);
        this.friendCell2 = (FrameLayout) findViewById(2131300780);
        this.friendCell3 = (FrameLayout) findViewById(2131300781);
        this.friendCell4 = (FrameLayout) findViewById(2131300782);
        this.friendCell5 = (FrameLayout) findViewById(2131300783);
        this.friendCell6 = (FrameLayout) findViewById(2131300784);
        this.friendCell7 = (FrameLayout) findViewById(2131300785);
        this.friendCell8 = (FrameLayout) findViewById(2131300786);
        this.friendAvatar1 = (NetworkedCacheableImageView) findViewById(2131300770);
        this.friendAvatar2 = (NetworkedCacheableImageView) findViewById(2131300771);
        this.friendAvatar3 = (NetworkedCacheableImageView) findViewById(2131300772);
        this.friendAvatar4 = (NetworkedCacheableImageView) findViewById(2131300773);
        this.friendAvatar5 = (NetworkedCacheableImageView) findViewById(2131300774);
        this.friendAvatar6 = (NetworkedCacheableImageView) findViewById(2131300775);
        this.friendAvatar7 = (NetworkedCacheableImageView) findViewById(2131300776);
        this.friendAvatar8 = (NetworkedCacheableImageView) findViewById(2131300777);
        this.roomCardLayout = (RelativeLayout) findViewById(2131301796);
        this.roomNameText = (TextView) findViewById(2131301803);
        this.scoreText = (TextView) findViewById(2131301807);
        this.levelIcon = (ImageView) findViewById(2131301797);
        this.giftMoreCell = (LinearLayout) findViewById(2131301792);
        this.birthdayText = (TextView) findViewById(2131297823);
        this.contactRow = (LinearLayout) findViewById(2131297801);
        this.giftRow = (LinearLayout) findViewById(2131299504);
        this.medalCell = (LinearLayout) findViewById(2131301799);
        this.countdownText = (TextView) findViewById(2131299952);
        this.actionLayout = (LinearLayout) findViewById(2131296526);
        this.actionRow = (LinearLayout) findViewById(2131299946);
        this.bottomPanel = (LinearLayout) findViewById(2131302362);
        this.appraiseSectionLayout = (LinearLayout) findViewById(2131296517);
        this.nicknameText = (TextView) findViewById(2131302302);
        this.appraiseLayout = (LinearLayout) findViewById(2131297427);
        this.introLayout = (RelativeLayout) findViewById(2131297424);
        this.incomeLabel = (TextView) findViewById(2131303075);
        this.avatarCell1 = (LinearLayout) findViewById(2131297802);
        this.avatarCell2 = (LinearLayout) findViewById(2131297803);
        this.avatarCell3 = (LinearLayout) findViewById(2131297804);
        this.avatarCell4 = (LinearLayout) findViewById(2131297805);
        this.avatarCell5 = (LinearLayout) findViewById(2131297806);
        this.avatarCell6 = (LinearLayout) findViewById(2131297807);
        this.avatarCell7 = (LinearLayout) findViewById(2131297808);
        this.avatarCell8 = (LinearLayout) findViewById(2131297809);
        this.giftImageFive = (NetworkedCacheableImageView) findViewById(2131297791);
        this.giftImageSix = (NetworkedCacheableImageView) findViewById(2131297792);
        this.coverImage2 = (NetworkedCacheableImageView) findViewById(2131297793);
        this.albumImage = (NetworkedCacheableImageView) findViewById(2131297794);
        this.albumImage1 = (NetworkedCacheableImageView) findViewById(2131297795);
        this.albumImage3 = (NetworkedCacheableImageView) findViewById(2131297796);
        this.albumImage4 = (NetworkedCacheableImageView) findViewById(2131297797);
        this.albumImage5 = (NetworkedCacheableImageView) findViewById(2131297798);
        this.actionItem1 = (LinearLayout) findViewById(2131299947);
        this.actionItem2 = (LinearLayout) findViewById(2131299948);
        this.actionItem3 = (LinearLayout) findViewById(2131299949);
        this.actionContainer = (LinearLayout) findViewById(2131299950);
        this.actionImage1 = (NetworkedCacheableImageView) findViewById(2131299941);
        this.actionImage2 = (NetworkedCacheableImageView) findViewById(2131299942);
        this.avatarView2 = (NetworkedCacheableImageView) findViewById(2131299943);
        this.actionImage4 = (NetworkedCacheableImageView) findViewById(2131299944);
        this.followText2 = (TextView) findViewById(2131302550);
        this.praiseTextTwo = (TextView) findViewById(2131302551);
        this.praiseTextThree = (TextView) findViewById(2131302552);
        this.praiseTimeOne = (TextView) findViewById(2131302988);
        this.praiseTimeTwo = (TextView) findViewById(2131302989);
        this.praiseTimeThree = (TextView) findViewById(2131302990);
        this.ageText = (TextView) findViewById(2131302778);
        this.locationText = (TextView) findViewById(2131302502);
        this.honorsText = (TextView) findViewById(2131296885);
        this.badgeIcon = (ImageView) findViewById(2131298794);
        this.extraPanel = (LinearLayout) findViewById(2131300392);
    }

    /**
     * Plays only after user info has arrived (canFavour). A cached file plays at once. Otherwise
     * the download is requested, state 1 marks it as downloading with the spinner running, and the
     * download broadcast later plays it. With ring mode off, a toast warns in either case.
     */
    private void playVoiceIntro() {
        if (canFavour) {
            Voiceintro voiceIntro = this.voiceIntro;
            if (voiceIntro != null) {
                this.infoLabel = App.getLocalFileByFileId(App.AUDIO_PATH, voiceIntro.getVoiceFileUrl());
                if (this.infoLabel != null) {
                    playVoice(this.infoLabel);
                } else {
                    // the voice file is not cached yet: ask for a download and show the playing state meanwhile
                    Intent intent = new Intent(Events.ACTION_REQUEST_DOWNLOAD_VOICE_FILE);
                    intent.putExtra("fileUrl", App.getBareFileId(this.voiceIntro.getVoiceFileUrl()));
                    intent.putExtra("filePath", App.AUDIO_PATH);
                    sendBroadcast(intent);
                    this.currentPageIndex = 1;
                    this.voiceButton.setBackgroundResource(2131234449);
                    this.genderIcon.setVisibility(View.VISIBLE);
                    this.voiceAnimation.start();
                }
                if (!App.isRingModeEnable) {
                    MyToastUtil.getInstance().showToastOnCenter(getString(2131624189));
                }
            }
        }
    }

    private void addToBlackList() {
        if (App.isSendDataEnable()) {
            Intent intent = new Intent(Events.ACTION_REQUEST_ADD_USER_BLACK_LIST);
            intent.putExtra("jid", this.mUser.getJid());
            sendBroadcast(intent);
        }
    }

    /**
     * Share type 9 as a page URL. The popup is created with the image that saveShareImage stored.
     */
    private void shareProfile() {
        WeiboShareUtil.getDefaultShareMenuItem(this);
        ShareContentParam shareContentParam = new ShareContentParam();
        shareContentParam.mShareType = 9;
        shareContentParam.isShareUrl = true;
        shareContentParam.isMyHomePage = false;
        shareContentParam.bareJid = getBareJid(this.mUser.getJid());
        shareContentParam.mNick = this.mUser.getNick();
        if ("female".equals(this.mUser.getSex())) {
            shareContentParam.isMale = false;
        }
        ShareDialog.createSharePopupWindow(1, this, App.SHARE_IMAGE_SAVE_PATH, this.mUser, "50402");
    }

    private void removeFromBlackList() {
        if (App.isSendDataEnable()) {
            Intent intent = new Intent(Events.ACTION_REQUEST_DEL_USER_BLACK_LIST);
            intent.putExtra("jid", this.mUser.getJid());
            sendBroadcast(intent);
        }
    }

    /**
     * Only re-sizes the tag grid.
     */
    private void reloadDetails() {
        layoutTagGrid();
    }

    private void removeSpecialFriend() {
        if (App.isSendDataEnable()) {
            Intent intent = new Intent(Events.ACTION_REQUEST_SET_DEL_SPECIAL);
            intent.putExtra("jid", this.mUser.getJid());
            sendBroadcast(intent);
        }
    }

    /**
     * Asks for the user's apprentices 0 to 100; handleGetOtherTudiList shows them.
     */
    private void requestApprenticeList() {
        if (App.isSendDataEnable()) {
            Intent intent = new Intent(Events.ACTIONI_REQUEST_USER_APPRENTICE_LIST);
            intent.putExtra("jid", this.mUser.getJid());
            intent.putExtra("start", 0);
            intent.putExtra("end", 100);
            sendBroadcast(intent);
        }
    }

    /**
     * Opens the gift category page aimed directly at this user, after stopping effects.
     */
    private void openGiftPage() {
        stopEffects();
        stopGiftAnimation();
        Intent intent = new Intent(this, GiftCategoryActivity.class);
        intent.putExtra("user", this.mUser);
        intent.putExtra("direct", true);
        startMyActivity(intent);
    }

    /**
     * Chat is refused when the user has blacklisted the viewer, and replaced by the guide dialog
     * when canChatWithUser fails. Otherwise an existing date record is reused, or a new one is
     * built and inserted into chat history, and ChatMain opens with it.
     */
    private void openChat() {
        if (this.mUser.isBlackme()) {
            AlertDialogCreator createOneButtonNormalDialog = AlertDialogCreator.createOneButtonNormalDialog(this, false);
            createOneButtonNormalDialog.setMessage(getString(2131623995));
            createOneButtonNormalDialog.showDialog();
        } else if (!canChatWithUser()) {
            showGuideDialog();
        } else {
            DateRecords datingRecordFromTaskList = App.getDatingRecordFromTaskList(this.mUser.getJid());

            if (datingRecordFromTaskList == null) {
                datingRecordFromTaskList = buildDateRecords(this.mUser);
                ChatHistoryManager.getChatHistoryManager().insertNewChatHistory(datingRecordFromTaskList);
            }

            if (datingRecordFromTaskList != null) {
                int size = App.myActivities.size();
                stopEffects();
                stopGiftAnimation();

                ChatMain.isClearAllBmCache = false;
                Intent intent = new Intent(this, ChatMain.class);
                // An existing ChatMain in the task is brought forward with the activities above it cleared.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("info", datingRecordFromTaskList);
                startMyActivity(intent);
            } else {
                String undisturbedstatus = this.mUser.getUndisturbedstatus();
                String isfriend = this.mUser.getIsfriend();
                if (isfriend == null || !isfriend.equals("true")) {
                    if (undisturbedstatus != null) {
                        if (undisturbedstatus.equals("2")) {
                            MyToastUtil.getInstance().showToastOnCenter(getString(2131625825));
                        } else if (undisturbedstatus.equals("1")) {
                            MyToastUtil.getInstance().showToastOnCenter(getString(2131625825));
                        }
                    }
                } else if (App.isSendDataEnable()) {
                    stopEffects();
                    stopGiftAnimation();
                    TalreraService.handlerUIEnterChatRoomRequestWithJid(this.mUser.getJid());
                }
            }
        }
    }

    /**
     * The constant 2 is Animation.RELATIVE_TO_PARENT. The boat slides from the right edge to 30
     * percent of the parent width, and from 20 percent above to 10 percent below, over 1.5 s. A
     * zero translation from 1.5 s to 2.5 s holds it there before the end listener hides it.
     */
    private AnimationSet createSlideInAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(2, 1.0f, 2, 0.3f, 2, -0.2f, 2, 0.1f);
        translateAnimation.setDuration(1500);
        animationSet.addAnimation(translateAnimation);
        TranslateAnimation translateAnimation2 = new TranslateAnimation(2, 0.0f, 2, 0.0f, 2, 0.0f, 2, 0.0f);
        translateAnimation2.setStartOffset(1500);
        translateAnimation2.setDuration(1000);
        animationSet.addAnimation(translateAnimation2);
        animationSet.setInterpolator(new LinearInterpolator());
        animationSet.setFillAfter(false);
        return animationSet;
    }

    /**
     * Scales from nothing to full size around the view's center (1 is RELATIVE_TO_SELF, pivot 0.5)
     * over 2 s.
     */
    private static AnimationSet createScaleAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 1, 0.5f, 1, 0.5f);
        scaleAnimation.setDuration(2000);
        animationSet.addAnimation(scaleAnimation);
        return animationSet;
    }

    /**
     * Position times 100 over duration: 15000 ms of 60000 gives 25. With no player both values are
     * 1, giving 100.
     */
    private int getVoiceProgressPercent() {
        float f;
        float f2 = 1.0f;
        MediaPlayer voicePlayer = this.voicePlayer;
        if (voicePlayer != null) {
            float duration = voicePlayer.getDuration();
            f = (float) this.voicePlayer.getCurrentPosition();
            f2 = duration;
        } else {
            f = 1.0f;
        }
        return (int) ((f * 100.0f) / f2);
    }

    /**
     * Whole seconds left: a 60000 ms clip at 15000 ms gives 60 - 15 = 45. With no player the
     * result is 0.
     */
    private int getVoiceRemainingSeconds() {
        int duration;
        int currentPosition;
        MediaPlayer voicePlayer = this.voicePlayer;
        if (voicePlayer != null) {
            duration = voicePlayer.getDuration() / 1000;
            currentPosition = this.voicePlayer.getCurrentPosition() / 1000;
        } else {
            duration = 1;
            currentPosition = 1;
        }
        return duration - currentPosition;
    }

    /**
     * Reloads the user info without a progress dialog.
     */
    private void resetVoiceView() {
        requestUserInfo(false);
    }

    /**
     * Moves a bubble down by 30 percent of the parent height over 2 s.
     */
    private static AnimationSet createFloatUpAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(2, 0.0f, 2, 0.0f, 2, 0.0f, 2, 0.3f);
        translateAnimation.setDuration(2000);
        animationSet.addAnimation(translateAnimation);
        return animationSet;
    }

    /**
     * Gravity codes 3, 1 and 5 are LEFT, CENTER_HORIZONTAL and RIGHT, picked at random. Side
     * margins are 0 to 49 pixels, and top and bottom margins 0 to screen_height / 8 - 1, which is
     * 0 to 239 on a 1920-pixel screen.
     */
    private static FrameLayout.LayoutParams createRandomLayoutParams() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        Random random = new Random();
        int nextInt = random.nextInt(3);
        if (nextInt != 0) {
            if (nextInt != 1) {
                if (nextInt == 2) {
                    layoutParams.gravity = 5;
                }
            } else {
                layoutParams.gravity = 1;
            }
        } else {
            layoutParams.gravity = 3;
        }
        int nextInt2 = random.nextInt(50);
        int nextInt3 = random.nextInt(App.screen_height / 8);
        layoutParams.setMargins(nextInt2, nextInt3, nextInt2, nextInt3);
        return layoutParams;
    }

    /**
     * The nick is URL-decoded before it is placed into the message.
     */
    private void showNotAllowedDialog() {
        String format = String.format(getString(2131626230), new Object[]{Uri.decode(this.mUser.getNick())});
        AlertDialogCreator createOneButtonNormalDialog = AlertDialogCreator.createOneButtonNormalDialog(this, false);
        createOneButtonNormalDialog.setTitle(getString(2131627554));
        createOneButtonNormalDialog.setMessage(format);
        createOneButtonNormalDialog.showDialog();
    }

    /**
     * The card is hidden first. Its name, show-level icon and score are filled only when the user
     * has a room id, and the score falls back to 0 when showScore does not parse.
     */
    private void showRoomCard(User user) {
        goneView(this.roomCardLayout);
        if (user != null && !TextUtils.isEmpty(user.roomId)) {
            this.roomNameText.setText(user.roomName);
            StringUtils.upDateShowLevel(this.levelIcon, NumericUtils.parseInt(user.showLevel, 0));
            this.scoreText.setText(String.format(getString(2131625739), new Object[]{Integer.valueOf(NumericUtils.parseInt(user.showScore, 0))}));
            this.roomCardLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                }
            });
        }
    }

    /**
     * Makes albumImage2 visible, then loads the hat image into it.
     */
    private void showBannerImage(String str) {
        showView(this.albumImage2);
        this.albumImage2.loadImage(App.getBareFileId(str), 0.0f, false, App.commonImageDisplayOpt);
    }

    /**
     * Tapping the avatar does nothing when the user has no photos. Otherwise the preview also
     * needs the viewer to have photos; without them the change-icon dialog opens.
     */
    private void handlePhotoClick() {
        if (this.mUser.getPhotos().size() != 0) {
            if (App.myVcard.getPhotos().size() > 0) {
                openAvatarPreview();
                return;
            }
            showChangeIconDialog();
        }
    }

    /**
     * Downloads the vote picture into App.IMAGE_PATH and shows it on activityGif. A name
     * containing ".gif" becomes a GifDrawable; anything else is decoded as a bitmap. A failed GIF
     * decode or download is printed and leaves the image as it was.
     */
    private void downloadActivityPicture(final String str) {
        TalreraHttp.createHttp().download(App.getPicDownloadUrl(false) + str, App.IMAGE_PATH, str, true, false, new CommonDownloadListener() {
            public void onFinish(String s) {
                Logger.e("showActivityPicture---->>", s);
                File file = new File(App.IMAGE_PATH, str);
                if (file.exists()) {
                    if (str.contains(".gif")) {
                        try {
                            NewFriendInfo.this.activityGif.setImageDrawable(new GifDrawable(file));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Bitmap decodeFile = BitmapFactory.decodeFile(file.getAbsolutePath());
                        NewFriendInfo.this.activityGif.setImageBitmap(decodeFile);
                    }
                }
            }

            public void onDownloadError(Exception exc) {
                exc.printStackTrace();
            }
        });
    }

    /**
     * Shows up to eight photo thumbnails. With no photos the section is hidden. Otherwise the
     * thumbnail ids are gathered in the background and placed into friendAvatar1 to 8 by index,
     * and the second row is hidden when there are four or fewer.
     */
    private void showUserPhotos(final User user) {
        if (user == null) {
            return;
        }
        setupPhotoClick();
        if (user.getPhotos() == null || user.getPhotos().size() <= 0) {
            this.photosLayout.setVisibility(View.GONE);
            return;
        }

        this.photosLayout.setVisibility(View.VISIBLE);
        new com.elvavan.cnmeach.common.util.image.AsyncTask<String, String, ArrayList<String>>() {
            @Override
            protected synchronized ArrayList<String> doInBackground(String... strArr) {
                ArrayList<String> arrayList;
                arrayList = new ArrayList<>();
                int size = user.getPhotos().size();
                if (size > 8) {
                    size = 8;
                }

                for (int i = 0; i < size; i++) {
                    try {
                        arrayList.add(((Photo) user.getPhotos().get(i)).getThumbnailFileid());
                    } catch (IndexOutOfBoundsException e) {
                        Log.e("showUserPhotos", "数组越界了");
                    }
                }

                return arrayList;
            }

            @Override
            protected void onPostExecute(ArrayList<String> arrayList) {
                super.onPostExecute(arrayList);
                if (arrayList.size() <= 4) {
                    NewFriendInfo.this.findViewById(2131300761).setVisibility(View.GONE);
                }

                NetworkedCacheableImageView networkedCacheableImageView = null;
                for (int i = 0; i < arrayList.size(); i++) {
                    switch (i) {
                        case 0:
                            networkedCacheableImageView = NewFriendInfo.this.friendAvatar1;
                            break;
                        case 1:
                            networkedCacheableImageView = NewFriendInfo.this.friendAvatar2;
                            break;
                        case 2:
                            networkedCacheableImageView = NewFriendInfo.this.friendAvatar3;
                            break;
                        case 3:
                            networkedCacheableImageView = NewFriendInfo.this.friendAvatar4;
                            break;
                        case 4:
                            networkedCacheableImageView = NewFriendInfo.this.friendAvatar5;
                            break;
                        case 5:
                            networkedCacheableImageView = NewFriendInfo.this.friendAvatar6;
                            break;
                        case 6:
                            networkedCacheableImageView = NewFriendInfo.this.friendAvatar7;
                            break;
                        case 7:
                            networkedCacheableImageView = NewFriendInfo.this.friendAvatar8;
                            break;
                    }

                    NewFriendInfo.this.loadOptionalImage(i, arrayList.get(i), networkedCacheableImageView);
                }
            }
        }.execute("");
    }

    //判断用户是否有权限与另一个用户进行聊天
    private boolean canChatWithUser() {
        // Checks in order: no chat limit configured, VIP, famous, or the user being in the
        // viewer's favourites each allow chat; otherwise the viewer's current experience must
        // reach App.chatLimitMinexp. VIP 0, famous 0, not a favourite and experience 40 against a
        // minimum of 50 refuses.
        if (!App.chatLimitEnable) {
            return true;
        }

        final int viplevel = App.myVcard.getViplevel();
        final int level = NumericUtils.parseInt(App.myVcard.getExperience().getLevel(), 0);
        final int famouslevel = App.myVcard.getFamouslevel();
        final int experience = NumericUtils.parseInt(App.myVcard.getExperience().getCur(), 0);

        if (viplevel > 0) {
            return true;
        }

        if (famouslevel > 0) {
            return true;
        }

        if (App.dbUtil.getFavoriteForMyByJid(this.mUser.getJid()) != null) {
            return true;
        }

        if (experience < App.chatLimitMinexp) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Statuses 1, 2 and 3 count as active, which makes the car badge animate.
     */
    private boolean hasActiveStatus() {
        return this.mUser.getStatus() == 1 || this.mUser.getStatus() == 2 || this.mUser.getStatus() == 3;
    }

    /**
     * Same checks as the apprentice case in onClick, in the same order.
     */
    private void handleMasterAction() {
        if (this.mUser.getJid().equals(App.myVcard.getRelation().getMasterJid())) {
            showIsYourMasterDialog();
        } else if (App.myVcard.getApprenticeStatus().isMaster()) {
            showIAmMasterDialog();
        } else if (App.myVcard.getApprenticeStatus().isExistMaster()) {
            showExistMasterDialog();
        } else {
            Intent intent = new Intent(this, InputActivity.class);
            intent.putExtra("editType", 114);
            intent.putExtra("jid", this.mUser.getJid());
            intent.putExtra("userNick", this.mUser.getNick());
            intent.putExtra("userHead", this.mUser.getImageFileId());
            startMyActivity(intent);
        }
    }
	private ImageView relationIcon;
	private ImageView defaultRelationIcon;
	private LinearLayout contentLayout;
	private NetworkedCacheableImageView smallAvatarView;
	private ImageView relationBadge;
	private LinearLayout relationLayout;
	private TextView infoText;
	private List<MoreInfoEntity> moreInfoList;
	private TextView appraiseCountText;
	private NetworkedCacheableImageView loverAvatar;

	private LinearLayout honorLayout;
	private LinearLayout honorSlot1;
	private LinearLayout honorSlot2;
	private LinearLayout honorSlot3;
	private LinearLayout honorSlot4;

	private NetworkedCacheableImageView honorImage1;
	private NetworkedCacheableImageView honorImage2;
	private NetworkedCacheableImageView honorImage3;
	private NetworkedCacheableImageView honorImage4;
	private ImageView giftSenderFrame;
	private NetworkedCacheableImageView bigAvatarView;

	private String favourConfirmFlag;
	private GifImageView voteImage;
	private View giftAnimationView;
	private NetworkedCacheableImageView giftSenderAvatar;

	private boolean senderAvatarReady;
	private boolean giftImageReady;
	private LinearLayout honorSection;

	private View.OnClickListener relationClickListener;

	private boolean specGiftShown;

	/*
	 * update User change,user is a local object to set params
	 */
	private void mergeUserInfo(User users) {
		// Merges the extended fields from users into mUser, including the master details on
		// mUser's existing relation. A location of "province city" is built only when mUser's
		// province and city are both non-empty after the copy.
		mUser.setInterests(users.getInterests());
		mUser.setWeibo_nick(users.getWeibo_nick());
		mUser.setWeiBoIsBind(users.getWeiBoIsBind());
		mUser.setWeibo_uid(users.getWeibo_uid());
		mUser.setProvince(users.getProvince());
		mUser.setCity(users.getCity());
		mUser.setHeight(users.getHeight());
		mUser.setWeight(users.getWeight());
		mUser.setMarriystatus(users.getMarriystatus());
		mUser.setEmail(users.getEmail());
		mUser.setPosition(users.getPosition());
		mUser.setDistance(users.getDistance());
		mUser.setJob(users.getJob());

		mUser.setApprentices(users.getApprentices());
		mUser.getRelation().setMasterJid(
				users.getRelation().getMasterJid());

		mUser.getRelation().setMasterNickname(
				users.getRelation().getMasterNickname());
		mUser.getRelation().setMasterAvatar(
				users.getRelation().getMasterAvatar());
		mUser.getRelation()
				.setMasterStarState(
						users.getRelation().getMasterStarState());
		mUser.getRelation().setMasterOrg(
				users.getRelation().getMasterOrg());

		mUser.getRelation().setMasterVauthed(
				users.getRelation().getMasterVauthed());
		mUser.getRelation().setMasterViplevel(
				users.getRelation().getMasterViplevel());
		mUser.getRelation().setMasterSex(
				users.getRelation().getMasterSex());
		mUser.getRelation().setMasterHalloffame(
				users.getRelation().getMasterHalloffame());
		mUser.getRelation().setMasterBirthDay(
				users.getRelation().getMasterBirthDay());
		mUser.setMasterHonor(users.getMasterHonor());
		mUser.setHotdegree(users.getHotdegree());
		mUser.setBorder(users.getBorder());
		mUser.setFamname(users.getFamname());
		if (!TextUtils.isEmpty(mUser.getProvince())
				&& !TextUtils.isEmpty(mUser.getCity())) {
			mUser.setLocation(users.getProvince() + " "
					+ users.getCity());
		}

		showAppraiseCount(mUser);
		mUser.setApprenticesCount(users.getApprenticesCount());
	}

	/**
	 * Resets the relation views to their defaults. For a non-null user it then binds
	 * relationClickListener and sets the relation text and lover picture from the marriage status.
	 */
	private void refreshActionButtons(User user) {

		goneView(relationIcon);
		goneView(relationLayout);
		showView(defaultRelationIcon);
		goneView(loverAvatar);
		goneView(relationBadge);

		if (user == null) {
			return;
		}

		setViewOnclickListener(relationIcon, relationClickListener);
		setViewOnclickListener(relationLayout, relationClickListener);

		updateRelationText(user.getRelation().getMarStatus());
	}

	/**
	 * Follow toggle, which does nothing before the data has loaded. A followed user is unfollowed
	 * at once when favourConfirmFlag is empty, and otherwise after a confirm dialog that clears
	 * the flag. A user not yet followed gets an add request. Results come back to actionReceiver.
	 */
	private void toggleFavour() {
		if (!isDataLoaded) {
			return;
		}
		if (favoriteRequesting) {
			return;
		}

		// The guard is set before either branch, so taps arriving while a request or the confirm
		// dialog is pending return early; the result of the request or the dialog's cancel button clears
		// it again.
		favoriteRequesting = true;

		if (mUser.getFavoured() > 0) {
			if (TextUtils.isEmpty(favourConfirmFlag)) {
				removeFavour();
			} else {
				final AlertDialogUtil dialog = new AlertDialogUtil(this, false,
						false, "", getResources().getString(R.string.dialog_is_or_not_is_attent));
				dialog.setLeftButtonName("取消关注");
				dialog.setRightButtonName("取消");
				dialog.setRightKeyListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						favoriteRequesting = false;
						dialog.dismissDialog();
					}
				});

				dialog.setLeftKeyListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						removeFavour();
						favourConfirmFlag = "";
						dialog.dismissDialog();
					}
				});

				dialog.showDialog();
			}
		} else {
			Intent intent = new Intent(
					Events.ACTION_REQUEST_ADD_USER_TO_MY_FAVORITE_LIST);
			intent.putExtra("jid", mUser.getJid());
			sendBroadcast(intent);
		}
	}

	/**
	 * With force false, an empty small avatar shows a bundled image and anything else is loaded;
	 * with force true nothing is done.
	 */
	private void loadSmallAvatar(boolean force) {
		if (!force) {
			if (TextUtils.isEmpty(mUser.getSmall_avatar())) {

				smallAvatarView.setImageResource(R.drawable.expression_1_1);
				return;
			}
			String fileId = App.getBareFileId(mUser.getSmall_avatar());
			smallAvatarView.loadImage(fileId, false, 100.0F, "NewFriendInfo");
		}

	}

	/**
	 * Builds a fresh chat record for the user, with a random scene from 0 to 3 and the current
	 * time. A vauthed value of 1 is stored as "true" rather than "1".
	 */
	private DateRecords buildDateRecords(User user) {
		DateRecords record = new DateRecords();
		record.setScene("" + new Random().nextInt(4));
		record.setCreateType(0);
		record.setJid(user.getJid());
		record.setNick(user.getNick());
		record.setNoteName(user.getNoteName());
		record.setImageFileId(user.getThumbAvatar());
		record.setSex(user.getSex());
		record.setViplevel(user.getViplevel() + "");
		record.setVauthed(user.getVauthed() + "");
		if (user.getOrganization() != null) {
			record.setOrgName(user.getOrganization().getName());
		}
		if (user.getVauthed() == 1)
			record.setVauthed("true");
		record.setBrotherType(user.getBrotherType());
		record.setIsfriend(user.getIsfriend());
		record.setGlobalGlmour(user.getGlobalGlmour());
		record.setGlobalGreet(user.getGlobalGreet());
		record.setAreaGlobalGlmour(user.getAreaGlobalGlmour());
		record.setAreaGlobalGreet(user.getAreaGlobalGreet());
		record.setHalloffame(user.getHalloffame());
		record.setStarState(user.getStarState());
		record.setDateTime(System.currentTimeMillis());
		return record;
	}

	/**
	 * Updates only the in-memory record in the task list; nothing happens when the user has no
	 * chat record there.
	 */
	private void setDatingRecordFavour(boolean isFavour) {
		DateRecords record = App.getDatingRecordFromTaskList(mUser.getJid());
		if (record != null) {
			record.setFavour(isFavour);
		}
	}

	/*
	 * 处理婚姻状态
	 */
	private void handleMarriageStatus(User user) {

		// Chooses the marriage flow from the user's status and the viewer's own. For statuses 0, 1
		// and 3, a viewer without a lover proposes directly; otherwise the viewer's status picks a
		// proposal, a toast or a confirm dialog. Status 2 checks whether the user is the viewer's
		// applicant or lover, 4 and 6 open or request the wedding, and 5 opens the marriage home.
		if (user == null) {
			return;
		}
		switch (user.getRelation().getMarStatus()) {
		case 0:
		case 1:
		case 3:
			if (StringUtil.isEmpty(App.myVcard.getRelation().getLoverJid())) {
				startProposeAsSelf();
			} else {
				switch (App.myVcard.getRelation().getMarStatus()) {
				case 0:
				case 3:
					startProposeAsSelf();
					break;
				case 1:
					if (App.myVcard.getRelation().getApplicant()
							.equals(user.getJid())) {
						MyToastUtil.getInstance().showToastOnCenter(getString(R.string.fail_marry_split_to_other));
					} else if (App.myVcard.getRelation().getLoverJid()
							.equals(user.getJid())) {
						showNoticeDialog();
					} else {
						showFirstConfirmDialog();
					}
					break;
				case 2:
					if (App.myVcard.getRelation().getApplicant()
							.equals(App.myVcard.getJid())) {
						showFirstConfirmDialog();
					} else {
						MyToastUtil.getInstance().showCenterToastOnCenter(getString(R.string.fail_marry_can_not_propose));
					}
					break;
				case 4:
				case 6:
					showFirstConfirmDialog();
					break;
				case 5:
					showSecondConfirmDialog();
					break;
				default:
					break;
				}
			}
			break;
		case 2:
			if (user.getJid().equals(App.myVcard.getRelation().getApplicant())) {
				MyToastUtil.getInstance().showToastOnCenter(getString(2131626745));
				return;
			}
			if (App.myVcard.getRelation() != null
					&& user.getJid().equals(
							App.myVcard.getRelation().getLoverJid())) {
				startProposeForRelation();
				return;
			}
			showReportDialog();
			break;
		case 4:
		case 6:
			if (user.getRelation().getLoverJid()
					.equals(App.myVcard.getJid())) {
				WeddingVenueActivity.start(this, user.getRelation()
						.getMarryId());
			} else {
				requestMarryStatus(mUser.getRelation().getMarryId());
			}
			break;
		case 5:
			if (user.getRelation().getLoverJid()
					.equals(App.myVcard.getJid())) {
				OurMarryHomeActivity.start(this, user.getRelation().getMarryId(), true);
			} else {
				OurMarryHomeActivity.start(this, user.getRelation().getMarryId(), false);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the text formatted through from_place, or hides the line when the value is empty.
	 */
	private void showLocation(String location) {
		if (!TextUtils.isEmpty(location)) {
			locationText.setVisibility(View.VISIBLE);
			locationText.setText(getString(R.string.from_place, location));
		} else {
			locationText.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示用户的投票信息
	 */
	private void showVoteInfo(final User user) {
		// Shows the vote picture when it has a file id, and the vote count when it has a title and
		// type 2. The picture's tap depends on the type: 1 opens the vote URL; 2 asks for
		// confirmation and sends the vote request, later handled by actionReceiver's vote-success
		// branch; any other non-empty type goes to onClick.
		if (user == null) {
			return;
		}
		if (user.getVote() == null) {
			return;
		}
		String type = user.getVote().getType();
		// 投票中
		if (!TextUtils.isEmpty(user.getVote().getFileId())) {
			showView(voteImage);
			downloadActivityPicture(user.getVote().getFileId());
		}

		// 显示票数
		if (!TextUtils.isEmpty(user.getVote().getTitle())
				&& NumericUtils.parseInt(type, 0) == 2) {
			showView(voteCountText);
			voteCountText.setText(user.getVote().getNumber());
		}

		// 投票点击
		voteImage.setTag(user);
		if (!TextUtils.isEmpty(type)) {
			if (NumericUtils.parseInt(type, 0) == 1) {// 点击显示详情
				voteImage.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						User user = (User) v.getTag();
						if (user == null) {
							return;
						}
						if (user.getVote() != null) {
							WebViewManager.getInstance().gotoLeftMenuAdBannerWeb(
									NewFriendInfo.this,
									user.getVote().getUrl());
						}
					}
				});
			} else if (NumericUtils.parseInt(type, 0) == 2) { // 点击弹出投票框
				voteImage.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						final User voteUser = (User) v.getTag();
						if (voteUser == null) {
							return;
						}
						AlertDialogCreator creator = AlertDialogCreator
								.createTwoButtonNormalDialog(
										NewFriendInfo.this, false);
						creator.setTitle(voteUser.getVote().getTitle());
						creator.setMessage(voteUser.getVote().getDesc());
						creator.setLeftKeyListener(new AlOnClickListener() {

							@Override
							public void onClick() {
								if (voteUser != null
										&& voteUser.getVote() != null) {
									Intent intent = new Intent(
											Events.ACTION_REQUEST_ACTIVITY_VOTE);
									intent.putExtra("eventurl",
											voteUser.getVote().getUrl());
									intent.putExtra("jid", voteUser.getJid());
									sendBroadcast(intent);
								}
							}
						});
						creator.showDialog();
					}
				});
			} else {
				voteImage.setOnClickListener(this);
			}
		}

	}

	/**
	 * Shows the honor section and loads the leading honors into four slots through loadAvatar. A
	 * slot without a file id is made INVISIBLE, so the other slots keep their places.
	 */
	private void showHonors(User user) {
		if (user == null) {
			return;
		}
		honorLayout.setVisibility(View.VISIBLE);
		honorSection.setVisibility(View.VISIBLE);
		ArrayList<Honor> honors = user.getHonors();
		int size = honors.size();
		String fid1 = null;
		String fid2 = null;
		String fid3 = null;
		String fid4 = null;
		for (int i = 0; i < size; i++) {
			if (i == 0) {
				fid1 = honors.get(i).getFileid();
			} else if (i == 1) {
				fid2 = honors.get(i).getFileid();
			} else if (i == 2) {
				fid3 = honors.get(i).getFileid();
			} else if (i == 3) {
				fid4 = honors.get(i).getFileid();
			} else if (i == 4) {
				honors.get(i).getFileid();
			} else if (i == 5) {
				fid4 = honors.get(i).getFileid();
			} else if (i == 6) {
				fid4 = honors.get(i).getFileid();
			} else if (i == 7) {
				fid4 = honors.get(i).getFileid();
				break;
			}
		}
		if (fid1 != null) {
			honorSlot1.setVisibility(View.VISIBLE);
			loadAvatar(fid1, honorImage1);
		} else {
			honorSlot1.setVisibility(View.INVISIBLE);
		}
		if (fid2 != null) {
			honorSlot2.setVisibility(View.VISIBLE);
			loadAvatar(fid2, honorImage2);
		} else {
			honorSlot2.setVisibility(View.INVISIBLE);
		}
		if (fid3 != null) {
			honorSlot3.setVisibility(View.VISIBLE);
			loadAvatar(fid3, honorImage3);
		} else {
			honorSlot3.setVisibility(View.INVISIBLE);
		}
		if (fid4 != null) {
			honorSlot4.setVisibility(View.VISIBLE);
			loadAvatar(fid4, honorImage4);
		} else {
			honorSlot4.setVisibility(View.INVISIBLE);
		}
		refreshContent();
	}

	/**
	 * An empty small avatar puts a bundled image in the small view and passes an empty URI for the
	 * big one. Otherwise the big view loads from the download URL through avatarLoadingListener,
	 * which also blurs it into the background, and the small view loads the same file id.
	 */
	private void showAvatar(User user) {
		if (TextUtils.isEmpty(user.getSmall_avatar())) {
			smallAvatarView.setImageResource(R.drawable.expression_1_1);
			ImageLoader.getInstance().displayImage(
					"",
					bigAvatarView, App.commonImageDisplayOpt,
					avatarLoadingListener);
			return;
		}
		String fileId = App.getBareFileId(mUser.getSmall_avatar());
		ImageLoader.getInstance().displayImage(buildDownloadUrl(fileId),
				bigAvatarView, App.commonImageDisplayOpt,
				avatarLoadingListener);
		loadSmallAvatar(false);
	}

	/**
	 * Rebuilds the more-info list from six fields: marriage, city, horoscope, height in cm, weight
	 * in kg and position. Each empty field is counted, and when all six are empty the section is
	 * hidden. A birthday whose horoscope cannot be computed still adds an entry with an empty
	 * value.
	 */
	private void showMoreInfo(final User user) {
		moreInfoList.clear();
		int count = 0;
		if (!(TextUtils.isEmpty(user.getMarriystatus()))) {
			MoreInfoEntity info = new MoreInfoEntity();
			info.setName(getString(R.string.newfriendinfo_marray_state));
			info.setValue(user.getMarriystatus());
			moreInfoList.add(info);
		} else {
			count++;
		}
		if (!(TextUtils.isEmpty(user.getCity()))) {
			MoreInfoEntity info = new MoreInfoEntity();
			info.setName(getString(R.string.newfriendinfo_home_place));
			info.setValue(user.getCity());
			moreInfoList.add(info);
		} else {
			count++;
		}
		if (!(TextUtils.isEmpty(user.getBirtyday()))) {
			String horoscope = "";
			String birthday = user.getBirtyday();
			if (!StringUtil.isEmpty(birthday)) {
				try {
					horoscope = ConstellationUtil
							.calculateConstellation(birthday);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			MoreInfoEntity info = new MoreInfoEntity();
			info.setName(getString(R.string.newfriendinfo_horoscope));
			info.setValue(horoscope);
			moreInfoList.add(info);
		} else {
			count++;
		}
		if (!(TextUtils.isEmpty(user.getHeight()))) {
			MoreInfoEntity info = new MoreInfoEntity();
			info.setName(getString(R.string.newfriendinfo_height));
			info.setValue(user.getHeight() + "cm");
			moreInfoList.add(info);
		} else {
			count++;
		}
		if (!(TextUtils.isEmpty(user.getWeight()))) {
			MoreInfoEntity info = new MoreInfoEntity();
			info.setName(getString(R.string.newfriendinfo_weight));
			info.setValue(user.getWeight() + "kg");
			moreInfoList.add(info);
		} else {
			count++;
		}
		if (!(TextUtils.isEmpty(user.getPosition()))) {
			MoreInfoEntity info = new MoreInfoEntity();
			info.setName(getString(R.string.newfriendinfo_interests));
			info.setValue(user.getPosition());
			moreInfoList.add(info);
		} else {
			count++;
		}
		if (count >= 6) {
			moreInfoLayout.setVisibility(View.GONE);
		} else {
			moreInfoLayout.setVisibility(View.VISIBLE);
		}
		moreInfoAdapter.notifyDataSetChanged();
	}

	/**
	 * The custom appraise count is formatted into my_appraise_count.
	 */
	private void showAppraiseCount(User user) {
		if (user == null) {
			return;
		}
		String str = String.format(getString(R.string.my_appraise_count),
				Integer.valueOf(user.getCustomAppraiseCount()));
		appraiseCountText.setText(str);
	}

	private void showPicCount(User user) {
		if (user == null) {
			return;
		}
		String str = String.format(getString(R.string.my_photo_count),
				Integer.valueOf(user.getNumofPic()));
		photoCountText.setText(str);
	}

	private void inviteToOrganization(String jid) {
		if (App.isSendDataEnable()) {
			Intent intent = new Intent();
			intent.setAction(Events.ACTION_REQUEST_INVATE_USER_TO_ORGANIZATION);
			intent.putExtra("jid", jid);
			sendBroadcast(intent);
		}
	}

	/**
	 * 显示用户收到的特殊礼物动画
	 */
	private void showSpecialGift(User user) {
		// Shows the special gift once per page (specGiftShown). The gift id picks the overlay
		// layout, and 505 uses its own gold-zone animation and returns. Loading the sender avatar
		// and the gift image sets the two readiness flags. Ids 227 and 360 use dedicated
		// animations; other ids play through playGiftAnimation. A gift without an image file id
		// drops the overlay.
		if (user == null) {
			return;
		}
		if (specGiftShown) {
			return;
		}
		Gifts specGift = user.getSpecGift();
		if (specGift == null) {
			return;
		}
		specGiftShown = true;
		int giftId = NumericUtils.parseInt(specGift.getId(), 0);
		if (giftAnimationView == null) {
			if (giftId == 208 || giftId == 220) {
				giftAnimationView = View.inflate(this, 2131427731, null);
			} else if (giftId == 254) {
				giftAnimationView = View.inflate(this, 2131427504, null);
			} else if (giftId == 505) {
				com.elvavan.cnmeach.common.util.animation.AnimationUtils
						.showAnimationForPagerGoldZone(this,
								specGift.getSenderavatar(), "NewFriendInfo");
				return;
			} else {
				switch (giftId) {
				case 391:
				case 392:
				case 393:
					giftAnimationView = View.inflate(this, 2131427504, null);
					break;
				default:
					giftAnimationView = View.inflate(this, 2131428336, null);
					break;
				}
			}
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
			addContentView(giftAnimationView, params);
			giftSenderAvatar = (NetworkedCacheableImageView) giftAnimationView.findViewById(2131301706);
			giftImage = (NetworkedCacheableImageView) giftAnimationView.findViewById(2131297790);
			giftSenderFrame = (ImageView) findViewById(2131301691);
		}
		if (!TextUtils.isEmpty(specGift.getSenderavatar())) {
			showView(giftSenderFrame);
			showView(giftSenderAvatar);
			if (TextUtils.isEmpty(App.getLocalFileByFileId(ImageLoader.getInstance().getDiskCache().getDirectory()
					.getAbsolutePath(), specGift.getSenderavatar()))) {
				giftSenderAvatar.loadImage(App.getBareFileId(specGift.getSenderavatar()), false, true, 0.0F,
						"NewFriendInfo");
				senderAvatarReady = true;
			} else {
				giftSenderAvatar.setImageLoadingListener(null);
				giftSenderAvatar.loadImage(App.getBareFileId(specGift.getSenderavatar()), false, true, 0.0F,
						"NewFriendInfo");
				senderAvatarReady = true;
			}
		} else {
			showView(giftSenderFrame);
			senderAvatarReady = true;
		}
		if (!TextUtils.isEmpty(specGift.getFileid2())) {
			showView(giftImage);
			String localFile = App.getLocalFileByFileId(App.GIFTS_PATH, specGift.getFileid2());
			// Ids 360 and 227 skip loading the gift image, leaving giftImageReady as it was, so
			// the branches below can run their own animations.
			if (giftId != 360 && giftId != 227) {
				if (TextUtils.isEmpty(localFile)) {
					giftImage.loadImage(App.getBareFileId(specGift.getFileid2()), false, 0.0F, "NewFriendInfo",
							false, true);
					giftImageReady = true;
					senderAvatarReady = true;
				} else {
					giftImage.setImageLoadingListener(null);
					giftImage.loadImage(App.getBareFileId(specGift.getFileid2()), false, 0.0F, "NewFriendInfo",
							false, true);
					giftImageReady = true;
				}
			}
		} else {
			giftAnimationView.clearAnimation();
			giftAnimationView.setVisibility(View.GONE);
			unbindDrawables(giftAnimationView);
			giftAnimationView = null;
		}
		if (giftImageReady && senderAvatarReady) {
			showView(giftAnimationView);
			playGiftAnimation(giftId, specGift);
		} else if (giftId == 227) {
			com.elvavan.cnmeach.common.util.animation.AnimationUtils
					.showPersonhelicopter(this, giftAnimationView, giftImage);
			if (mUser != null) {
				mUser.setSpecGift(null);
			}
		} else if (giftId == 360) {
			com.elvavan.cnmeach.common.util.animation.AnimationUtils
					.showBugattiVeyronAnimation(this, giftAnimationView, giftImage);
			if (mUser != null) {
				mUser.setSpecGift(null);
			}
		}
	}

	/**
	 * 取消关注
	 */
	private void removeFavour() {
		// Sends the unfollow request and, when special focus is "1", also the request that removes
		// special focus.
		Intent intent = new Intent(
				Events.ACTION_REQUEST_DELETE_USER_FROM_MY_FAVORITE_LIST);
		intent.putExtra("jid", mUser.getJid());
		sendBroadcast(intent);

		if (!StringUtil.isEmpty(mUser.getSpecial_focus())
				&& "1".equals(mUser.getSpecial_focus())) {
			removeSpecialFriend();
		}
	}
	/**
	 * Reset to true whenever loadFromIntent reads a new intent.
	 */
	public static boolean isCanShowDialogAble = true;
	private GroupView fellowGroup;
	private TextView likeText;
	private ImageView iconBg;
	private ImageView extraView;
	private TextView giftCountText;
	private LinearLayout extraLayout;
	private ImageView carBadgeIcon;
	private NetworkedCacheableImageView carBackgroundImage;
	private NetworkedCacheableImageView carAvatarImage;
	private FrameLayout carFrame;
	private ImageView carEffectImage;
	private ImageView carIconSecond;
	private ImageView infoIcon;
	private TextView carNameText;
	private TextView carPriceText;
	private TextView carLevelText;
	private RenderView carRenderView;
	private NetworkedCacheableImageView avatarImage;

	/**
	 * Same as reSetUser(User), but it also stores the organization that is passed when posting to
	 * the plaza; the boat container is not hidden here.
	 */
	public void reSetUser(User user, Organization organization, String groupId) {
		reSetIcon(true);
		this.mUser = user;
		this.organization = organization;
		if (mUser != null) {
			releaseVoicePlayer();
			isMuted = true;
			resetAndReload();
			if(!StringUtil.isEmpty(mUser.getJid())){
				if(mUser.getJid().contains("@")){
					String userName = mUser.getJid().substring(0,mUser.getJid().indexOf("@"));
					if(App.myAccount.getUsername().equals(userName))
						isSelf = true;
				}

			}
			requestUserInfo(true);
		}
		updateActionBar();
	}

	/**
	 * Requests the vcard when sending is allowed and mUser is set. With enabledProgress, a
	 * progress dialog shows and the photo list is requested if it is still missing.
	 */
	private void requestUserInfo(boolean enabledProgress) {
		if (App.isSendDataEnable() && mUser != null) {
			String userShortJid = UserUtils.getUserShortJid(mUser);
			requestVcard(userShortJid);
			if (enabledProgress) {
				showLoadingProgress();
				requestPhotoListIfNeeded();
			}
		}
	}

	/**
	 * Writes the count into the gift counter and into a formatted label.
	 */
	private void showGiftCount(User mUser) {
		if (null == mUser)
			return;
		String giftCount = "" + mUser.getGiftCount();
		giftCountText.setText(giftCount);
		((TextView)findViewById(2131297824)).setText(getString(2131625107, giftCount));
	}

	private void openRenownPage(String jid) {
		WebViewManager.getInstance().gotoRenownValueActivity(this, jid);
	}

	private void requestSwornDetails(String swornId) {
		if (!App.isSendDataEnable())
			return;
		Intent broadcast = new Intent();
		broadcast.setAction(Events.ACTION_REQUEST_SWORN_DETAILS);
		broadcast.putExtra("swornId", swornId);
		sendBroadcast(broadcast);
	}

	/**
	 * Only the first car is shown. Without cars the container is emptied and hidden.
	 */
	private void updateCarView(final User mUser) {
		if (mUser == null)
			return;

		if(mUser.getCars() != null && !mUser.getCars().isEmpty()){
			updateCarDisplay((Car) mUser.getCars().get(0));
		} else {
			carContainer.removeAllViews();
			carContainer.setVisibility(View.GONE);
		}

	}

	/**
	 * Rebuilds the interest tags, one inflated view per item, with 5-pixel margins on every side.
	 */
	private void showInterests(final User mUser) {
		interestFlowLayout.removeAllViews();
		ArrayList<InterestItem> list = mUser.getmInterestItems();
		ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.leftMargin = 5;
		params.rightMargin = 5;
		params.topMargin = 5;
		params.bottomMargin = 5;
		for (InterestItem i : list) {
			View view = LayoutInflater.from(this).inflate(
					2131427826, null);
			TextView tv = (TextView) view.findViewById(2131302963);
			tv.setText(i.getName());
			interestFlowLayout.addView(view, params);
		}
	}

	/**
	 * One-button notice built from two strings placed around nearBy.
	 */
	private void showAlertDialog(String nearBy) {
		String content = getString(2131625122) + nearBy + getString(2131625113);
		if (!App.isUseNewDialog) {

			final AlertDialogUtil mattersNeedingAttentionDialog = new AlertDialogUtil(this, false, false, getString(2131625121), content);

			mattersNeedingAttentionDialog.setLeftButtonName(getString(2131624510));
			mattersNeedingAttentionDialog.setLeftKeyListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mattersNeedingAttentionDialog.dismissDialog();

				}

			});
			mattersNeedingAttentionDialog.showDialog();
		} else {
			final AlertDialogCreator dialog = AlertDialogCreator.createOneButtonNormalDialog(this, false);
			dialog.setTitle(getString(2131625121));
			dialog.setMessage(content);
			dialog.showDialog();
		}
	}

	/**
	 * Confirms the blacklist add. In the new dialog style, a viewer whose organization has myorg 1
	 * or 2 sees an alternate message.
	 */
	private void showConfirmDialog() {
		if (!App.isUseNewDialog) {
			final AlertDialogUtil confirmDialog = new AlertDialogUtil(this, true, false, getString(2131625248), getString(2131625246));

			confirmDialog.setNegativeButtonName(getString(2131624518));
			confirmDialog.setPostiveButtonName(getString(2131624510));

			confirmDialog.setNegativeButtonListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					confirmDialog.dismissDialog();
				}
			});
			confirmDialog.setPostiveButtonListener(new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					confirmDialog.dismissDialog();
					addToBlackList();
				}
			});
			confirmDialog.showDialog();
		} else {
			final AlertDialogCreator dialog = AlertDialogCreator.createTwoButtonNormalDialog(this, false);
			String confirmDialog = getString(2131625246);
			Organization organization = TalreraService.instance.myOrganization;
			boolean isYoungPeople = (organization != null)
					&& (organization.getMyorg() == 1 || organization.getMyorg() == 2);
			if (isYoungPeople) {
				confirmDialog = getString(2131625247);
			}
			dialog.setMessage(confirmDialog);
			dialog.setLeftKeyListener(new AlOnClickListener() {
				@Override
				public void onClick() {
					dialog.dismissDialog();
					addToBlackList();
				}
			});
			dialog.showDialog();
		}
	}

	/**
	 * Resets all tab labels, then colors the one whose id matches; an unknown id leaves all of
	 * them reset.
	 */
	private void selectTab(int tg) {
		updateTextColors();
		switch (tg) {
			case 2131296286:
				likeText.setTextColor(getResources().getColor(
						2131100154));
				iconBg.setBackgroundResource(2131235007);
				break;
			case 2131298116:
				chatText.setTextColor(getResources().getColor(
						2131100154));
				iconBg1.setBackgroundResource(2131235007);
				break;
			case 2131301170:
				followText.setTextColor(getResources().getColor(
						2131100154));
				iconBg3.setBackgroundResource(2131235007);
				break;
		}
	}

	/**
	 * The coarsest unit wins. Seven days or more gives a fixed string; otherwise whole days, hours
	 * or minutes with their unit. 90000 s gives 1 day, 3700 s gives 1 hour, and anything under a
	 * minute shows 1 minute.
	 */
	private String formatDuration(long lastAliveTime) {
		long result = 0;
		if (lastAliveTime / (24 * 60 * 60) >= 7) {
			return getResources().getString(2131627130);
		} else if (lastAliveTime / (24 * 60 * 60) > 0) {
			result = lastAliveTime / (24 * 60 * 60);
			return result
					+ getResources()
					.getString(2131625829);
		} else if (lastAliveTime / (60 * 60) > 0) {
			result = lastAliveTime / (60 * 60);
			return result
					+ getResources()
					.getString(2131626478);
		} else if (lastAliveTime / 60 > 0) {
			result = lastAliveTime / 60;
			return result
					+ getResources()
					.getString(2131626787);
		}
		return "1" + getResources().getString(2131626787);

	}

	private void openProtectActivity(String username) {
		Intent intent = new Intent(this, EnableProtectActivity.class);
		intent.putExtra("jid", username);

		startMyActivity(intent);
	}

	/**
	 * With a lover, shows the lover's avatar and starts the floating animation on extraView while
	 * hiding the placeholder; otherwise the placeholder returns and both views are hidden.
	 */
	private void showLover(boolean isShow) {
		if (isShow) {
			coverView.setVisibility(View.VISIBLE);
			extraView.setVisibility(View.VISIBLE);
			coverView.loadImage(mUser.getRelation().getLoverAvatar(), false,
					100.0F, null);
			loverPlaceholderIcon.setVisibility(View.INVISIBLE);
			startFloatAnimation(extraView);
		} else {
			coverView.setVisibility(View.GONE);
			extraView.setVisibility(View.GONE);
			loverPlaceholderIcon.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Marriage states 0, 1 and 3 show the single-status text without a lover. States 5 and 2, 4, 6
	 * pick their texts by sex and show the lover. Any sex other than "female" takes the second
	 * text.
	 */
	private void updateRelationText(int relationship) {
		switch (relationship) {
			case 1:
			case 0:
			case 3:
				relationText.setText(getString(2131626714));
				showLover(false);
				break;
			case 5:
				if (mUser.getSex().equals("female")) {
					relationText.setText(getString(2131624676));
				} else {
					relationText.setText(getString(2131628712));
				}
				showLover(true);
				break;
			case 6:
			case 4:
			case 2:
				if (mUser.getSex().equals("female")) {
					relationText.setText(getString(2131624621));
				} else {
					relationText.setText(getString(2131624622));
				}
				showLover(true);
				break;
			default:
				relationText.setText(getString(2131626714));
				showLover(false);
				break;
		}
	}

	/**
	 * Loads a gift image once per view. The key is the bare file id plus the view's hash code,
	 * stored in the loaded-url set. The return value is always null.
	 */
	private BitmapDrawable loadGiftImage(Gifts gift,
	                                     NetworkedCacheableImageView imageView) {
		String url = gift.getFileId();
		if (url != null && url.length() > 0) {
			url = App.getBareFileId(url);
			if (isUrlLoaded(url + imageView.hashCode())) {
				return null;
			}
			String getRealUrl = url;
			addLoadedUrl(getRealUrl + imageView.hashCode());
			imageView.loadImage(getRealUrl, false, 0, "NewFriendInfo", false, true);
		}
		return null;

	}

	/**
	 * Builds both dialog styles and shows the one App.isUseNewDialog selects. Code 407 returns
	 * without a dialog, 408 and 409 offer the prop shop, and other codes show the default message.
	 */
	private void showPropDialog(int eventAction) {
		final AlertDialogUtil propDialog = new AlertDialogUtil(this, false, false, getString(2131625121), getString(2131626163), null);
		final AlertDialogCreator dialog = AlertDialogCreator.createTwoButtonNormalDialog(this, false);
		dialog.setTitle(getString(2131625121));
		dialog.setMessage(getString(2131626163));
		switch (eventAction) {
			case 407:
				return;
			case 408:
				propDialog.setMessage(getString(2131626162));
				propDialog.setLeftKeyListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ActivityForwardUtils.forwordSubPropsBuyPropActivity(NewFriendInfo.this);
						propDialog.dismissDialog();
					}
				});
				propDialog.setLeftButtonName(getString(2131624510));
				propDialog.setRightButtonName(getString(2131624518));
				propDialog.setRightKeyListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						propDialog.dismissDialog();

					}
				});
				propDialog.setRightKeySelector(2131231946);

				dialog.setMessage(getString(2131626162));
				dialog.setLeftKeyListener(new AlOnClickListener() {
					@Override
					public void onClick() {
						ActivityForwardUtils.forwordSubPropsBuyPropActivity(NewFriendInfo.this);
						dialog.dismissDialog();
					}
				});
				break;
			case 409:
				propDialog.setRightButtonName(getString(2131624518));
				propDialog.setRightKeySelector(2131231946);
				propDialog.setRightKeyListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						propDialog.dismissDialog();
					}
				});
				propDialog.setLeftKeyListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ActivityForwardUtils.forwordSubPropsBuyPropActivity(NewFriendInfo.this);
						propDialog.dismissDialog();
					}
				});
				dialog.setLeftKeyListener(new AlOnClickListener() {
					@Override
					public void onClick() {
						ActivityForwardUtils.forwordSubPropsBuyPropActivity(NewFriendInfo.this);
						dialog.dismissDialog();
					}

				});
				break;
			default:
				break;
		}
		if (!App.isUseNewDialog) {
			propDialog.showDialog();
		} else {
			dialog.showDialog();
		}
	}

	/**
	 * Reads the user, organization and title-animation flag from the intent. isSelf is set when
	 * the jid part before '@' equals the account name. The location is blanked until mergeUserInfo
	 * sets it again.
	 */
	private void loadFromIntent(Intent intent) {
		isCanShowDialogAble = true;
		mUser = (User) intent.getSerializableExtra("user");
		organization = (Organization) intent
				.getSerializableExtra("org");
		isBlockedView = intent.getBooleanExtra("titleanimation", false);
		if(mUser != null){
			if(!StringUtil.isEmpty(mUser.getJid())){
				if(mUser.getJid().contains("@")){
					String userName = mUser.getJid().substring(0,mUser.getJid().indexOf("@"));
					if(App.myAccount.getUsername().equals(userName))
						isSelf = true;
				}

			}
			mUser.setLocation("");
		}

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				updateActionBar();
			}
		});
	}

	/**
	 * Known cars use an inflated layout that wraps its content; any other car is drawn by a
	 * RenderView half the screen wide. On a 1080-pixel screen that is 540 by 540 * 1134 / 750 =
	 * 816 pixels, aligned bottom-right and shifted by 750 - 540 plus 20 dp horizontally and 1134 -
	 * 816 vertically.
	 */
	private void showCarView(Car car, boolean isNew) {
		RelativeLayout.LayoutParams layoutParamsForCarImage;
		carContainer.setVisibility(View.VISIBLE);
		carContainer.removeAllViews();
		if(!isNew){
			layoutParamsForCarImage = (RelativeLayout.LayoutParams) carContainer.getLayoutParams();
			layoutParamsForCarImage.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			layoutParamsForCarImage.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			carContainer.setLayoutParams(layoutParamsForCarImage);
			carContainer.setOnClickListener(this);
			View inflate = LayoutInflater.from(this).inflate(2131427982, null);
			carEffectImage = (ImageView) inflate.findViewById(2131298622);
			carIconSecond = (ImageView) inflate.findViewById(2131298648);
			carBadgeIcon = (ImageView) inflate.findViewById(2131298641);


			carBackgroundImage = (NetworkedCacheableImageView) inflate.findViewById(2131299108);
			carAvatarImage = (NetworkedCacheableImageView) inflate.findViewById(2131299109);
			carFrame = (FrameLayout) inflate.findViewById(2131297527);
			carNameText = (TextView) inflate.findViewById(2131302864);
			carPriceText = (TextView) inflate.findViewById(2131302823);
			carLevelText = (TextView) inflate.findViewById(2131302940);

			carContainer.addView(inflate);
		}else {
			// Half the screen wide, keeping the 750x1134 aspect of the animation
			int width = App.screen_width /2;
			int height = width * 1134 / 750;
			layoutParamsForCarImage = (RelativeLayout.LayoutParams) carContainer.getLayoutParams();
			layoutParamsForCarImage.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layoutParamsForCarImage.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			carContainer.setLayoutParams(layoutParamsForCarImage);
			carRenderView = new RenderView(this, mUser, car, width, height, null, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openCarWebPage();
				}
			});
			carRenderView.setTranslationX(750 - width + App.dip2px(20.0F));
			carRenderView.setTranslationY(1134 - height);
			carContainer.addView(carRenderView);
			carRenderView.onFinishInflate();
		}



	}

	/**
	 * Fills three avatar groups from relations: protectors, sworn fellows when the sworn status is
	 * "6", and master together with apprentices in groupThree. Images load without views. Each
	 * completed or failed load adds a bitmap (a bundled one on failure) and redraws its group.
	 */
	private void loadRelationImages() {
		if (!isDataReady) {
			return;
		}
		photoBitmaps.clear();
		fellowBitmaps.clear();
		giftBitmaps.clear();
		groupOne.setVisibility(View.GONE);
		fellowGroup.setVisibility(View.GONE);
		groupThree.setVisibility(View.GONE);
		if(mUser.getRelation() != null && mUser.getRelation().getProtectorList() != null && mUser.getRelation().getProtectorList().size() > 0){
			groupOne.setVisibility(View.VISIBLE);
			for (User u : mUser.getRelation().getProtectorList()) {
				ImageSize targetSize = new ImageSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				NonViewAware imageAware = new NonViewAware(targetSize, ViewScaleType.CROP);
				ImageLoader loader = ImageLoader.getInstance();
				loader.displayImage(buildDownloadUrl(u.getmAvatar()), imageAware, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						photoBitmaps.add(BitmapFactory.decodeResource(getResources(), 2131236163));
						groupOne.setImageBitmaps(photoBitmaps);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						photoBitmaps.add(loadedImage);
						groupOne.setImageBitmaps(photoBitmaps);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
			}
		}



		if (mUser.getmSwornInfo() != null && !TextUtils.isEmpty(mUser.getmSwornInfo().getStatus())
				&& mUser.getmSwornInfo().getStatus().equals("6")
				&& mUser.getmSwornInfo().getFellows() != null && mUser.getmSwornInfo().getFellows().size() > 0){
			fellowGroup.setVisibility(View.VISIBLE);
			for (SimpleUser simpleUser : mUser.getmSwornInfo().getFellows()) {
				ImageSize targetSize = new ImageSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				NonViewAware imageAware = new NonViewAware(targetSize, ViewScaleType.CROP);
				ImageLoader loader = ImageLoader.getInstance();
				loader.displayImage(buildDownloadUrl(simpleUser.getAvatar()), imageAware, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						fellowBitmaps.add(BitmapFactory.decodeResource(getResources(), 2131236163));
						fellowGroup.setImageBitmaps(fellowBitmaps);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						fellowBitmaps.add(loadedImage);
						fellowGroup.setImageBitmaps(fellowBitmaps);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
			}
		}


		if (mUser.getmMaster() != null) {
			groupThree.setVisibility(View.VISIBLE);
			SimpleUser simpleUser = mUser.getmMaster();
			ImageSize targetSize = new ImageSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			NonViewAware imageAware = new NonViewAware(targetSize, ViewScaleType.CROP);
			ImageLoader loader = ImageLoader.getInstance();
			loader.displayImage(buildDownloadUrl(simpleUser.getAvatar()), imageAware, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					// A failed master avatar is only logged and adds nothing to the group.
					Logger.i("--加载师傅头像失败-");
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					if (loadedImage == null)
						giftBitmaps.add(BitmapFactory.decodeResource(getResources(), 2131236163));
					else
						giftBitmaps.add(loadedImage);
					groupThree.setImageBitmaps(giftBitmaps);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {

				}
			});
		}

		if (mUser.getmApprentice() != null && mUser.getmApprentice().size() > 0) {
			groupThree.setVisibility(View.VISIBLE);
			for (SimpleUser u : mUser.getmApprentice()) {
				ImageSize targetSize = new ImageSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				NonViewAware imageAware = new NonViewAware(targetSize, ViewScaleType.CROP);
				ImageLoader loader = ImageLoader.getInstance();
				loader.displayImage(buildDownloadUrl(u.getAvatar()), imageAware, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						giftBitmaps.add(BitmapFactory.decodeResource(getResources(), 2131236163));
						groupThree.setImageBitmaps(giftBitmaps);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						if(loadedImage == null)
							giftBitmaps.add(BitmapFactory.decodeResource(getResources(), 2131236163));
						else
							giftBitmaps.add(loadedImage);
						groupThree.setImageBitmaps(giftBitmaps);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
			}
		}

	}

	/**
	 * Shows progress and sends the vcard IQ; handleMyVcard2 receives the answer.
	 */
	private void requestVcard(String shotjid) {
		if (!App.isSendDataEnable())
			return;
		showLoadingProgress();
		IQSender.getMyVcard2(shotjid);
	}

	/**
	 * Passes the scroll distance to adjustTopMargin for the frame inside each title cell.
	 */
	private void updateBadgeColors(int screenWidth) {
		for (int i = 0; i < badgeContainer.getChildCount(); i++) {
			adjustTopMargin(badgeContainer.getChildAt(i).findViewById(2131297544), screenWidth);
		}
	}

	private void cancelPendingMessages() {
		handler.removeMessages(0);
	}

	/**
	 * Asks for achievements with an IQ carrying the jid and the screen size.
	 */
	private void requestAchievement(String username) {
		if (!App.isSendDataEnable())
			return;
		showLoadingProgress();
		ArrayList<AlXmlTag> tags = new ArrayList<AlXmlTag>();
		AlXmlTag jid = new AlXmlTag("jid");
		jid.setText(username);
		tags.add(jid);
		AlXmlTag size = new AlXmlTag("screen");
		size.setAtt("width", "" + App.screen_width);
		size.setAtt("height", "" + App.screen_height);
		tags.add(size);

		ALXmlCreator.sendXmppRequest(ALXmlCreator.createGetIqXml(tags, XmppDomainConfigure.getALXmppDomainConfig().getDomainByNameSpace("jabber:iq:moblove:vcard:achievement"), "jabber:iq:moblove:vcard:achievement"));
	}
	private LinearLayout topLayout;
	private LinearLayout middleLayout;
	private TextView titleText;
	private TextView subtitleText;
	private TextView detailText;
	private ImageButton voiceEntryButton;
	private boolean loadedFlag;
	private boolean refreshFlag;
	// When set, the menu shows the shorter list of items
	private boolean isSimpleMenu;

	/**
	 * Menu index mapping. In the full list: 0 refresh, 1 report, 2 blacklist toggle, 3 reminder
	 * toggle, 4 unfollow confirm for a followed user, 5 master notice, 6 renown page. In the
	 * simple list: 0 refresh, 1 report, 2 blacklist, 3 reminder, 4 renown.
	 */
	private void handleMenuItem(int index) {
		if (!isSimpleMenu) {
			switch (index) {
				case 0:
					requestUserInfo(true);
					break;
				case 1: {
					Intent intent = new Intent(this, ReportUserActivity.class);
					intent.putExtra("jid", mUser.getJid());
					stopEffects();
					releaseVoicePlayer();
					startMyActivity(intent);
					break;
				}
				case 2:
					if (mUser.isInblacklist()) {
						removeFromBlackList();
						break;
					}
					addToBlackList();
					break;
				case 3:
					toggleSubscription();
					break;
				case 4:
					// Both branches open the same unfollow dialog, whatever the special focus.
					if (mUser.isFavorite()) {
						if (!StringUtil.isEmpty(mUser.getSpecial_focus())
								&& !"0".equals(mUser.getSpecial_focus())) {
							showCancelFollowDialog();
							break;
						}
						showCancelFollowDialog();
					}
					break;
				case 5:
					if (mUser.getJid().equals(App.myVcard.getRelation().getMasterJid())) {
						showIsYourMasterDialog();
					}
					break;
				case 6:
					openRenownPage(mUser.getJid());
					break;
				default:
					break;
			}
		} else if (index != 0) {
			if (index != 1) {
				if (index != 2) {
					if (index != 3) {
						if (index == 4) {
							openRenownPage(mUser.getJid());
						}
					} else {
						toggleSubscription();
					}
				} else if (mUser.isInblacklist()) {
					removeFromBlackList();
				} else {
					addToBlackList();
				}
			} else {
				Intent intent = new Intent(this, ReportUserActivity.class);
				intent.putExtra("jid", mUser.getJid());
				stopEffects();
				releaseVoicePlayer();
				startMyActivity(intent);
			}
		} else {
			requestUserInfo(true);
		}
	}

	/**
	 * Starts the music control service and stops plaza audio, then prepares a fresh player from
	 * the local path. If preparing fails, the state returns to 0 and the player is released. On
	 * success effect music stops and state 2 starts the countdown and progress loops. Completion
	 * or error resets the state; only completion restarts effect music.
	 */
	private void playVoice(String url) {
		App.startMusicControlService();
		PlazaFragment.stopPlazaAudioPlay();
		voiceEntryButton.setBackgroundResource(2131232912);
		genderIcon.setVisibility(View.GONE);
		voiceAnimation.stop();
		if (voicePlayer != null) {
			voicePlayer.release();
		}
		voicePlayer = new MediaPlayer();
		boolean prepared = false;
		try {
			voicePlayer.setDataSource(url);
			voicePlayer.prepare();
			prepared = true;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (!prepared) {
			currentPageIndex = 0;
			App.stopMusicControlService();
			voicePlayer.release();
			voicePlayer = null;
			UpdateVoiceUI();
			return;
		}
		voicePlayer.start();

		com.elvavan.cnmeach.common.util.animation.AnimationUtils.stopEffectMusic();

		voicePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				App.stopMusicControlService();
				try {
					currentPageIndex = 0;
					UpdateVoiceUI();
					progressWheel.setProgress(0);
					voicePlayer.reset();
					voicePlayer.release();
					com.elvavan.cnmeach.common.util.animation.AnimationUtils.restartEffectMusic();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		voicePlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				App.stopMusicControlService();
				try {
					currentPageIndex = 0;
					UpdateVoiceUI();
					progressWheel.setProgress(0);
					voicePlayer.reset();
					voicePlayer.release();

				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}
		});

		currentPageIndex = 2;
		updateCountdownText();
		updateProgressWheel();
	}

	/**
	 * Formats the honors count, then fills the honor slots.
	 */
	private void updateHonorsCount(User user, int rankLevel) {
		if (user == null) {
			return;
		}
		String string = getString(2131625410);
		honorsText.setText(String.format(string, user.getHonorsCount()));

		showHonors(user);
	}

	/**
	 * Shows progress, then sends the relation IQ with the jid and the screen size.
	 */
	private void requestRelationInfo(String jid) {
		if (!App.isSendDataEnable()){
			return;
		}

		showLoadingProgress();
		ArrayList<AlXmlTag> params = new ArrayList<AlXmlTag>();
		AlXmlTag jidTag = new AlXmlTag("jid");
		jidTag.setText(jid);
		params.add(jidTag);
		AlXmlTag screenTag = new AlXmlTag("screen");
		screenTag.setAtt("width", "" + App.screen_width);
		screenTag.setAtt("height", "" + App.screen_height);
		params.add(screenTag);

		String xmlString = ALXmlCreator
				.createGetIqXml(
						params,
						XmppDomainConfigure
								.getALXmppDomainConfig()
								.getDomainByNameSpace(
										"jabber:iq:moblove:vcard:relation"),
						"jabber:iq:moblove:vcard:relation");

		ALXmlCreator.sendXmppRequest(xmlString);
	}


	/**
	 * Three named cars use the inflated layout, with a status-dependent badge that animates for
	 * active users. CAR_DANCHE hides the avatar, and the two XUEQIAO cars show the small avatar.
	 * Any other name uses the RenderView.
	 */
	private void updateCarDisplay(Car car) {
		if (car == null) {
			return;
		}

		String carNameStr = car.getcName();
		if (TextUtils.isEmpty(carNameStr)) {
			return;
		}

		if (carNameStr.equals("CAR_DANCHE")) {
			showCarView(car,false);
			carBackgroundImage.setVisibility(View.GONE);

			carAvatarImage.setVisibility(View.GONE);
			carEffectImage.setVisibility(View.GONE);
			carIconSecond.setVisibility(View.GONE);

			if (hasActiveStatus()) {
				carBadgeIcon.setImageResource(2131234461);
				App.starFrameAnimation(carBadgeIcon);
			} else {
				carBadgeIcon.setImageResource(2131234462);
			}

		} else if (carNameStr.equals("CAR_SHENGDAN_XUEQIAO")) {
			showCarView(car,false);
			carBackgroundImage.setVisibility(View.GONE);
			carAvatarImage.setVisibility(View.VISIBLE);
			carEffectImage.setVisibility(View.GONE);
			carAvatarImage.loadImage(App.getBareFileId(mUser
							.getSmall_avatar()), false, 100.0F, "NewFriendInfo");
			carIconSecond.setVisibility(View.GONE);
			if (hasActiveStatus()) {
				carBadgeIcon
						.setImageResource(2131234541);
				App.starFrameAnimation(carBadgeIcon);
			} else {
				carBadgeIcon
						.setImageResource(2131230855);
			}

		} else if (carNameStr.equals("CAR_LANGMAN_XUEQIAO")) {
			showCarView(car,false);
			carBackgroundImage.setVisibility(View.GONE);

			carAvatarImage.setVisibility(View.VISIBLE);
			carEffectImage.setVisibility(View.GONE);
			carAvatarImage.loadImage(App.getBareFileId(mUser
					.getSmall_avatar()), false, 100.0F, "NewFriendInfo");
			carIconSecond.setVisibility(View.GONE);
			if (hasActiveStatus()) {
				carBadgeIcon
						.setImageResource(2131234512);
				App.starFrameAnimation(carBadgeIcon);
			} else {
				carBadgeIcon
						.setImageResource(2131230848);
			}

		} else {
			showCarView(car,true);
		}
	}


	/**
	 * photoList takes the broadcast list first. mUser's photos are replaced and marked as received
	 * only when the jid matches.
	 */
	private void canLoadPhoto(Intent data) {
		String jid = data.getStringExtra("jid");
		ArrayList<Photo> photos = (ArrayList<Photo>) data
				.getSerializableExtra("list");
		photoList = photos;
		if (TextUtils.isEmpty(jid)) {
			return;
		}
		if (this.mUser == null) {
			return;
		}
		if (!jid.equals(this.mUser.getJid())) {
			return;
		}
		this.mUser.setPhotos(photos);
		this.mUser.setGotPhotos(true);
	}

	/**
	 * Shows progress, then sends the marriage-status request from a background thread.
	 */
	private void requestMarryStatus(final String marryId){
		if (!App.isSendDataEnable()){
			return;
		}
		showLoadingProgress();
		AsyncTask<String, String, String> asyncTask = new AsyncTask<String, String, String>() {
			@Override
			protected String doInBackground(String... params) {
				Intent intent = new Intent(Events.ACTION_REQUEST_MARRY_STATUS);
				intent.putExtra("marryId", marryId);
				sendBroadcast(intent);
				return null;
			}

		};
		asyncTask.execute("");
	}

	/**
	 * Moves a title cell vertically as the page scrolls. A negative delta lowers the margin,
	 * snapping to -60 on screens of at least 720x1280 (or -48 otherwise) once it drops below -37.
	 * A positive delta raises it up to a cap set by screen size: 160, 110, 90, 60 or 65. Margin
	 * 100 plus 20 on 1080x1920 caps at 110.
	 */
	private void adjustTopMargin(View snapToTopView, int deltaX) {
		int targetTopMargin = 60;
		ViewGroup.MarginLayoutParams currentLayoutParams = (ViewGroup.MarginLayoutParams) snapToTopView
				.getLayoutParams();
		int currentTopMargin = currentLayoutParams.topMargin;
		if (deltaX < 0) {
			targetTopMargin = currentTopMargin + deltaX;
			if (targetTopMargin < -37) {
				if (App.screen_width >= 720 && App.screen_height >= 1280) {
					targetTopMargin = -60;
				} else {
					targetTopMargin = -48;
				}
			}
		} else {
			if (App.screen_width == 1440 && App.screen_height == 2560) {
				targetTopMargin = currentTopMargin + deltaX;
				if (targetTopMargin > 160) {
					targetTopMargin = 160;
				}

			} else if (App.screen_width > 720 && App.screen_height > 1280) {
				targetTopMargin = currentTopMargin + deltaX;
				if (targetTopMargin > 110) {
					targetTopMargin = 110;
				}

			} else if (App.screen_width == 720 && App.screen_height == 1280) {
				targetTopMargin = currentTopMargin + deltaX;
				if (targetTopMargin > 90) {
					targetTopMargin = 90;
				}

			} else if (App.screen_width == 540 && App.screen_height == 960) {
				targetTopMargin = currentTopMargin + deltaX;
				if (targetTopMargin > 60) {
					targetTopMargin = 60;
				}

			} else {
				targetTopMargin = currentTopMargin + deltaX;
				if (targetTopMargin > 65) {
					targetTopMargin = 65;
				}
			}

		}

		currentLayoutParams.topMargin = targetTopMargin;
		snapToTopView.setLayoutParams(currentLayoutParams);
	}

	/**
	 * One view per custom title in mUser's titles3, with name, count, rank image, and a plaza mark
	 * when plaza parses to 1.
	 */
	private void showCustomTitles() {
		badgeContainer.removeAllViews();

		for (Map.Entry<String, CustTitles> stringCustTitlesEntry : mUser.getTitles3().entrySet()) {
			stringCustTitlesEntry.getKey();
			CustTitles custTitles = stringCustTitlesEntry.getValue();
			String value = custTitles.getName();
			String plaza = custTitles.getPlaza();


			LayoutInflater mInflater=LayoutInflater.from(this);
			View v = mInflater.inflate(2131427825, null);
			FrameLayout titleCell = (FrameLayout) v.findViewById(2131297544);

			NetworkedCacheableImageView rankImage = (NetworkedCacheableImageView) v.findViewById(2131298779);
			TextView titleText= (TextView) v.findViewById(2131302619);
			TextView timeText= (TextView) v.findViewById(2131302620);
			ImageView plzaImg = (ImageView) v.findViewById(2131298780);


			titleText.setText(DataUtils.getVerString(value));
			timeText.setText(custTitles.getNumber());


			if (!TextUtils.isEmpty(plaza)){
				int plazaInt = Integer.parseInt(plaza);
				if (plazaInt==1){
//上广场了
					plzaImg.setVisibility(View.VISIBLE);

				}else{

					plzaImg.setVisibility(View.GONE);
				}

			}


			loadTitleImage(rankImage,custTitles);



			badgeContainer.addView(v);

		}



	}


	/**
	 * Loads once per view: the key is the bare file id plus the view's hash code in the loaded-url
	 * set.
	 */
	private void loadAvatar(String smallAvatarUrl,
			NetworkedCacheableImageView targetImageView) {
		if (!TextUtils.isEmpty(smallAvatarUrl)) {
			String bareFileId = App.getBareFileId(smallAvatarUrl);
			String href = bareFileId + targetImageView.hashCode();
			boolean addLoadedUrl = isUrlLoaded(href);

			if (addLoadedUrl) {
				return;
			} else {
				addLoadedUrl(href);
				targetImageView.loadImage(bareFileId,
						0.0f,
						false,
						App.commonImageDisplayOpt);
			}
		}
	}



	private void openProtectorList(String jid, String sex) {
		Intent intent = new Intent(this, ProtectorListActivity.class);
		intent.putExtra("jid", jid);
		intent.putExtra("sex", sex);
		startMyActivity(intent);

	}



	/**
	 * Picks the animation for the gift id, then clears mUser's special gift so it is not replayed.
	 */
	private void playGiftAnimation(int giftId, Gifts gift) {
		switch (giftId) {
		case 85:
		case 390:
			com.elvavan.cnmeach.common.util.animation.AnimationUtils.showPersonAircraftAnimation(this, overlayView);
			break;
		case 87:
			com.elvavan.cnmeach.common.util.animation.AnimationUtils.showSeaScapeVilla(this, overlayView,bgImage1);
			break;

			case 255:
			com.elvavan.cnmeach.common.util.animation.AnimationUtils.showUFOAnimation(this, overlayView);
			break;
		case 254:
		case 391:
		case 392:
		case 393:
			showBoatAnimation(this,gift);

			break;



		default:
			showGiftGeneralAnimation(this,gift);
			break;
		}
		if (mUser != null) {
			mUser.setSpecGift(null);
		}
	}


	/**
	 * Moves a view 70 dp right and 30 dp up while fading to 0.1 alpha over 2 s, repeating without
	 * end.
	 */
	private void startFloatAnimation(View view){
		ObjectAnimator translateAnimationX = ObjectAnimator.ofFloat(view, "translationX",
				new float[]{0.0f, App.dip2px(this, 70.0f)});
		translateAnimationX.setDuration(2000L);
		translateAnimationX.setRepeatCount(-1);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatMode(-1);


		ObjectAnimator translateAnimationY = ObjectAnimator.ofFloat(view, "translationY",
				new float[]{0.0f, App.dip2px(this, -30.0f)});
		translateAnimationY.setDuration(2000L);
		translateAnimationY.setRepeatCount(-1);
		translateAnimationY.setInterpolator(new LinearInterpolator());
		translateAnimationY.setRepeatMode(-1);

		ObjectAnimator rotateAnimation = ObjectAnimator.ofFloat(view, "alpha", new float[]{1.0f, 0.1f});
		rotateAnimation.setDuration(2000L);
		rotateAnimation.setRepeatCount(-1);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setRepeatMode(-1);



		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(translateAnimationX,translateAnimationY, rotateAnimation);
		animatorSet.start();




	}




	private static void setImageViewsBackground(
			ArrayList<ImageView> powerFullGiftImageViews, int id) {
		for (ImageView img : powerFullGiftImageViews) {
			img.setBackgroundResource(id);
		}
	}

	/**
	 * When the animation ends, the view is cleared and hidden and the bitmap cache is trimmed. The
	 * listener is attached before the null check, which guards only the start.
	 */
	private static void startAnimationThenHide(final View v, AnimationSet set) {
		set.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				v.clearAnimation();
				v.setVisibility(View.GONE);
				App.getApplication(App.ctx).getBitmapCache().trimMemory(false, "NewFriendInfo");
			}
		});
		if (v != null) {
			v.startAnimation(set);
		}
	}


	/**
	 * Shows a photo thumbnail for a position. A blank id makes the view INVISIBLE, and an id
	 * already loaded into this view returns before rebinding. The tag is set to the bare file id,
	 * which bindPhotoClick reads on tap.
	 */
	private void loadOptionalImage(int position, String imageUrl,
			NetworkedCacheableImageView targetImageView) {
		targetImageView.setVisibility(View.VISIBLE);

		if (!StringUtil.isNull(imageUrl)) {
			targetImageView.setVisibility(View.VISIBLE);

			String bareFileId = App
					.getBareFileId(imageUrl);
			boolean addLoadedUrl = isUrlLoaded(bareFileId
					+ targetImageView.hashCode());
			if (addLoadedUrl) {
				return;
			} else {
				addLoadedUrl(bareFileId
						+ targetImageView.hashCode());
			}
			targetImageView.loadImage(
					bareFileId,
					false,
					10.0f,
					"NewFriendInfo");
			bindPhotoClick(targetImageView, position);
			targetImageView.setTag(bareFileId);
		} else {
			targetImageView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The click reads the file id from the view's tag and passes the position on.
	 */
	private void bindPhotoClick(final View photoImage, final int position) {
		if (photoImage != null) {
			setViewOnclickListener(photoImage,
					new View.OnClickListener() {


						@Override
						public void onClick(View v) {
							String url = (String) v.getTag();
							openPhotoViewer(url, position);
						}
					});
		}
	}

	/**
	 * Large pictures need the viewer to have photos. The list comes from photoList when it has
	 * entries, and from mUser otherwise.
	 */
	private void openPhotoViewer(String url, int position) {
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent();

			if (App.myVcard.getPhotos().size() > 0) {
				intent.setClass(this, ViewLargerPic.class);
				intent.putExtra("index", position);
				if (photoList != null && photoList.size() > 0) {
					intent.putExtra("photos", photoList);
				} else {
					intent.putExtra("photos", this.mUser.getPhotos());
				}
				intent.putExtra("isMyIcon", false);
				intent.putExtra("user", this.mUser);
				startMyActivity(intent);
			} else {
				showChangeIconDialog();
			}


		}
	}


	/**
	 * The download base URL plus the bare file id.
	 */
	private String buildDownloadUrl(String currentAvatar) {
		String bareFileId = App.getBareFileId(currentAvatar);
		return BaseActivity.getDownloadUrl(false) + bareFileId;
	}

	private void showUnforbidDialog(final Context context, String name, String gold,
									String type, final String username) {
		View view = View.inflate(this, 2131428405, null);
		BabushkaText bt = (BabushkaText) view.findViewById(2131296590);
		String unit = "gold".equals(type)? "金币" : "银币";

		bt.reset();
		bt.add("是否支付"+gold+unit+"帮助", "#303030")
				.add(name == null ? "神秘人" : name, "#FF9F00").add("解禁？", "#303030")
				.display();

		AlertDialogUtil dialog = new AlertDialogUtil(this, false, false, "", "", view);
		dialog.setLeftButtonName("支付并解禁");
		dialog.setLeftKeyListener(v -> {
			RequiredParameter parameter = RequiredParameter.build();
			String user = username;
			if (username.contains("@mk")){
				user =  username.replace("@mk", "");
			}
			FastIQ.setData(UnForbid.class, parameter.addTag("username", user))
					.subscribeOn(AndroidSchedulers.mainThread())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(e -> {
						UnForbid unForbid = (UnForbid) e;
						BaseResponse.Error error = unForbid.error;
						if (error.code == 0) {
							Toast.makeText(context, "解禁成功", Toast.LENGTH_SHORT).show();
							mUser.getPlazaJinyanBean().setIs_jinyan("false");
							favoriteText.setText("广场禁言");
							jinyanIcon.setImageResource(2131231983);


						} else {
							if (error.code == 103) {
								Toast.makeText(context, "此用户已解禁", Toast.LENGTH_SHORT).show();
								return;
							} else if (error.code == 102) {
								Toast.makeText(context, "余额不足，请充值", Toast.LENGTH_SHORT).show();
								return;

							} else if (error.code == 101) {
								Toast.makeText(context, "官方禁言的用户，其他用户不能帮其解禁", Toast.LENGTH_SHORT).show();
								return;
							} else if (error.code == 1211) {
								Toast.makeText(context, error.desc, Toast.LENGTH_SHORT).show();
								return;
							} else {
								Toast.makeText(context, "解禁失败", Toast.LENGTH_SHORT).show();
								return;
							}
						}
					});

			dialog.dismissDialog();
		});
		dialog.setRightButtonName("取消");
		dialog.setRightKeyListener(v -> {
			dialog.dismissDialog();
		});
		dialog.showDialog();
	}

	private void loadTitleImage(NetworkedCacheableImageView titleImage, CustTitles ranks) {
		showView(titleImage);
		titleImage.loadImage(
				App.getBareFileId(ranks.getFileid()),
				0.0f,
				false,
				App.commonImageDisplayOpt);
	}

	private void showSubscribeResult(String people) {
		updateSubscribeView();
		if (!StringUtil.isEmpty(people)) {
			MyToastUtil.getInstance().showToastOnCenter(people);
		}
	}

	/**
	 * The error toast appends the code, so 409 shows the label followed by " (409)".
	 */
	private void showSubscribeError(int code) {
		updateSubscribeView();
		MyToastUtil.getInstance().showToastOnCenter(getString(R.string.set_reminder) + " (" + code + ")");
	}

	/** The reminder label follows the subscription: "to" offers to cancel it. */
	private void updateSubscribeView() {
		subscribeText.setText("to".equals(mUser.getSubscription()) ? "\u53d6\u6d88\u4e0a\u9650\u901a\u77e5" : "\u4e0a\u9650\u901a\u77e5");
	}

	/** Listening to another's voice intro needs one's own: tells the user so. */
	private void showRecordVoiceDialog() {
		final AlertDialogUtil dialog = new AlertDialogUtil(this, false, false, getString(R.string.pick_one_action), "\u8bf7\u5148\u5f55\u5236\u81ea\u5df1\u7684\u8bed\u97f3\u4ecb\u7ecd");
		dialog.setLeftButtonName(getString(R.string.btnOk));
		dialog.setLeftKeyListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismissDialog();
			}
		});
		dialog.setRightButtonName("");
		dialog.showDialog();
	}

	/** Confirms the unfollow; removeFavour also clears a special focus of "1". */
	private void showCancelFollowDialog() {
		final AlertDialogUtil dialog = new AlertDialogUtil(this, true, false, getString(R.string.pick_one_action), getString(R.string.canclefavourite));
		dialog.setNegativeButtonName(getString(2131624518));
		dialog.setPostiveButtonName(getString(R.string.btnOk));
		dialog.setNegativeButtonListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				dialog.dismissDialog();
			}
		});
		dialog.setPostiveButtonListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				dialog.dismissDialog();
				removeFavour();
			}
		});
		dialog.showDialog();
	}

	private void refreshHeader() {
	}

	private void updateState(int state) {
	}

	private void refreshFooter() {
	}

	private void resetViews() {
	}

	private void updateExtraInfo(User user) {
	}

	private void clearViews() {
	}

	private void refreshBadges() {
	}

	@Override
	public void onDismiss() {

	}

	@Override
	public void onShow() {

	}

	@Override
	public void onTimeout() {

	}

	/**
	 * Page index 0, 1 or 2 clicks the matching tab label, so swiping and tapping go through the
	 * same click handling.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int arg0) {
			switch (arg0) {
			case 0:
				chatText.performClick();
				break;
			case 1:
				giftText.performClick();
				break;
			case 2:
				followText.performClick();
				break;
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
	}
}
