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

public class NewFriendInfo extends TitleBarActivity implements HomeScorllView.ScrollChangeCallback, ViewEventListener {
	/**
	 * Static, so one delayed handler is shared by every instance of this screen. delayedTask nulls
	 * it when it runs.
	 */
	private static Handler delayHandler;
	private NetworkedCacheableImageView headerImage;
	private boolean isFavourited;
	private AnimationDrawable mainAnimation;
	private String infoLabel;
	private String voiceNumMsg;
	private String jinyanLabel;
	private LinearLayout infoLayout;
	private NetworkedCacheableImageView giftImage;
	private LinearLayout tagLayout;
	private LinearLayout medalLayout;
	private TextView nickText;
	private NetworkedCacheableImageView bgImage1;
	public User mUser;
	private TextView subscribeText;
	private TextView signText;
	private GifImageView activityGif;
	private TextView voteCountText;
	private Button chatButton;
	private NetworkedCacheableImageView photoImage;
	private RelativeLayout bottomLayout2;
	private final String logTag;
	private ArrayList<UserPraise> praiseList;
	private int selectedIndex;
	private MediaPlayer voicePlayer;
	private boolean canFavour;
	private boolean favoriteRequesting;
	private boolean finished;
	private boolean isRefreshing;
	private boolean isSelf;
	private boolean canRefresh;
	private String favourAlias;
	private boolean isInitialized;
	private boolean isFinishing;
	private boolean isBlockedView;
	private boolean isDownloading;
	private View overlayView;
	private boolean animReady;
	private boolean animVisible;
	private Organization organization;
	private ArrayList<Photo> photoList;
	private ArrayList<Bitmap> photoBitmaps;
	private ArrayList<Bitmap> fellowBitmaps;
	private ArrayList<Bitmap> giftBitmaps;
	private boolean isDataReady;
	private NetworkedCacheableImageView.ALImageLoadingListener imageLoadingListener;
	private BroadcastReceiver actionReceiver;
	private BroadcastReceiver subscribeReceiver;
	private final Handler uiHandler;
	private Runnable countdownRunnable;
	private Runnable progressRunnable;
	private boolean isFirstShow;
	private boolean isLoadingPhotos;
	private Handler loadingHandler;
	private View.OnClickListener actionClickListener;
	private AlOnClickListener blockConfirmListener;
	private boolean isDialogShowing;
	private Runnable delayedTask;
	private ImageLoadingListener avatarLoadingListener;
	private boolean isDataLoaded;
	private boolean isDetailLoaded;
	private Handler handler;
	private boolean hasShownNotice;
	private int visitCount;
	View.OnClickListener menuClickListener;

	/**
	 * The listeners and runnables are built here, so each one refers to this instance's fields.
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

		// The special gift shows only after both of its images have loaded, in either order. Each
		// load is matched by the view's tag against the sender avatar and fileid2.
		imageLoadingListener = new NetworkedCacheableImageView.ALImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				Object viewTag = view.getTag();

				String specGiftSenderAvatar = "";
				String giftId = "";

				// With no special gift the targets stay empty, and empty tags are skipped below.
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
					showSpecGift(mUser);
					// Both flags are reset so that a later pair of matching loads can trigger the
					// special gift again.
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

		// One receiver serves every profile event and dispatches on the action string.
		actionReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// While isInitialized is true every broadcast to this receiver is dropped, so none
				// of the branches below run until it is false again.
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
						if (finished) {
							return;
						}
						infoLabel = intent.getStringExtra("fileLocalPath");
						playVoice(infoLabel);
					} else if (action.equals(Events.NOTIFY_UI_GET_USER_INFOMATION)) {
						canFavour = true;
						// The screen is rebuilt in this order: user info first, then the title,
						// then the bound data and views that read mUser.
						User user = (User) intent.getSerializableExtra("user");
						setUserInfo(user);

						initTitle();

						// canRefresh is one-shot: it is cleared before posting, so showAbove runs
						// once, 100 ms after this info arrives.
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

						// hasShownNotice is only set while the activity is not finishing. Once
						// set, later info broadcasts stop here, but this is the last step, so
						// nothing is skipped.
						if (!isFinishing) {
							if (hasShownNotice) {
								return;
							}
							hasShownNotice = true;
						}
					} else if (action.equals(Events.NOTIFY_UI_GET_USER_EXTRA_INFOMATION)) {
						User user = (User) intent.getSerializableExtra("user");
						mergeUserInfo(user);
						// mergeUserInfo runs before the flag is set. mUser must already be
						// non-null here.
						mUser.setGotExtendData(true);
					} else if (action
							.equals(Events.NOTIFY_UI_DOWNLOAD_GIFT_PICTURE_SUCCESS)) {
						showGifts();
					} else if (action.equals(Events.NOTIFY_UI_GET_ADD_FAVORITE_RESULT)) {
						// The in-flight flag is cleared before the jid check, so a result for
						// another user still frees the favourite button. The delete branch clears
						// it only after the jid matches.
						favoriteRequesting = false;
						// A missing code defaults to 0, which this branch treats as success.
						int code = intent.getIntExtra("code", 0);
						User u = (User) intent.getSerializableExtra("user");
						// A result with no user skips the jid check and is applied to the profile
						// on screen.
						if (u != null) {
							if (!u.getJid().equals(mUser.getJid())) {
								return;
							}
						}
						if (code == 0) {
							mUser.setIsFavorite(true);
							mUser.setFavoured(1);
							String isFriend = intent.getStringExtra("isfriend");
							if (isFriend != null && isFriend.equals("true")) {
								MyToastUtil.getInstance().showToastOnCenter(getString(2131625252));
								User saveUser = u;
								// The old favourite row is deleted before the insert, so the user
								// is stored once rather than twice.
								App.dbUtil.deleteFavoriteListById(u.getJid());
								App.dbUtil.insertFavoriteUser(saveUser);
							} else {
								MyToastUtil.getInstance().showToastOnCenter(getString(2131624261));
							}
							mUser.setIsfriend(isFriend);
							// The count is stored as a string, e.g. "12" becomes "13". A null or
							// non-numeric value throws inside the try and the count stays as it
							// was.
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
						// A missing code defaults to 100, so it is not taken as success.
						int code = intent.getIntExtra("code", 100);
						String jid = intent.getStringExtra("jid");
						// A null or different jid leaves this profile untouched.
						if (!mUser.getJid().equals(jid)) {
							return;
						}
						// Cleared only after the jid matches, unlike the add branch.
						favoriteRequesting = false;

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
						// A non-empty jid alone marks success. Otherwise only codes "500" and
						// "501" produce a message, and any other code is silent.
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
						// The voice view is reset even when the removal failed (no jid).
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
						// A date-record message is only stored and broadcast when a dating record
						// exists for this user. The broadcast lets the chat screen show it.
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
						String code = intent.getStringExtra("code");
						// Only the exact code "0" counts as success. Null, empty or anything else
						// shows the failure toast.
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
						if (!StringUtil.isEmpty(code) && "0".equals(code)) {
							MyToastUtil.getInstance().showCustomToastOnCenter("成功取消特别关注");
							mUser.setSpecial_focus("0");
							// Cancelling special focus also clears the alias and refreshes the
							// location line with it.
							isFavourited = false;
							favourAlias = "";
							showLocation(favourAlias);
						} else {
							MyToastUtil.getInstance().showCustomToastOnCenter("取消特别关注失败");
						}
					} else if (action.equals(Events.ACTION_REQUEST_ACTIVITY_VOTE_SUCCESS)) {
						Bundle data = intent.getBundleExtra("data");
						MainPageActivityVote vote = (MainPageActivityVote) data.getSerializable("vote");
						if (vote != null) {
							mUser.setVote(vote);
							setUserInfo(mUser);
							// A vote type that is missing or non-numeric parses as 0. Only type 3
							// disables taps on the activity gif.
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
						loadPhotosFromIntent(intent);
						dismissLoadingProgress();
					} else if (action.equals(Events.NOTIFY_UI_SWORN_BROKEN)) {
						requestUserInfo(false);
					} else if (action.equals(Events.NOTIFY_UI_GET_INVICATION_RESULT)) {
						dismissLoadingProgress();
						int errorCode = intent.getIntExtra("code", 0);
						// Here code 0 opens the not-allowed dialog rather than a toast. Unlisted
						// codes are ignored.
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

						sendBroadcast(new Intent(
								Events.ACTION_REQUEST_RECHARGE_PACKAGE_LIST));
					} else if (Events.NOTIFY_UI_GIVE_GIFTS_FAIL.equals(action)) {
						// Code 0 returns with no feedback and 844 shows nothing. Any unlisted code
						// shows a generic message with the code appended, e.g. 700 ends in "700".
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

		// Subscription results get their own receiver. Each branch returns once finished is true,
		// except that SUBSCRIBE_FAIL reads its code first.
		subscribeReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (action.equals(Events.NOTIFY_UI_SUBSCRIBE_USER_SUCCESS)) {
					if (finished) {
						return;
					}
					String jid = intent.getStringExtra("jid");
					String people = intent.getStringExtra("people");
					// The button label changes before the jid check, so it updates even when the
					// success was for another user.
					subscribeText.setText("\u53d6\u6d88\u4e0a\u9650\u901a\u77e5");
					if (mUser.getJid().equals(jid)) {
						mUser.setSubscription("to");
						showSubscribeResult(people);
					}
				} else if (action.equals(Events.NOTIFY_UI_SUBSCRIBE_USER_FAIL)) {
					// A missing code defaults to 409.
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
						mUser.setSubscription("");
						updateSubscribeView();
					}
				}
			}
		};

		uiHandler = new Handler();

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
				handleViewClick(v.getId());
			}
		};

		isLoadingPhotos = false;

		// Every message clears the photo-loading flag and dismisses progress. what 1 then shares
		// the profile, what 2 shows a toast, and other values do nothing more.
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
					// Tapping your own entry opens nothing. A null tag is ignored.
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

		// Hides the overlay, if any, and releases the shared static handler.
		delayedTask = new Runnable() {
			public void run() {
				if (overlayView != null) {
					overlayView.setVisibility(View.GONE);
				}
				delayHandler = null;
			}
		};

		// Blurs the avatar into the background image. The blur runs in doInBackground and the
		// drawable is set in onPostExecute. A failed load, or an exception while blurring, falls
		// back to blurring a bundled resource.
		avatarLoadingListener = new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				new AsyncTask() {
					@Override
					protected Object doInBackground(Object[] params) {
						// BoxBlurFilter's result is cast to Drawable in onPostExecute, so it must
						// stay a Drawable.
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

		handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
			}
		};

		hasShownNotice = false;
		visitCount = 0;

		// Handles the overflow menu items. Whatever item is chosen, including an unknown id,
		// bottomLayout2 is hidden afterwards.
		menuClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				switch (v.getId()) {
					case 2131299443:
						// Without a jinyan bean this item does nothing. "true" shows the unforbid
						// dialog and any other value shows the ban dialog.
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

						// Usage counter kept in settings. commit writes synchronously, e.g. 4
						// becomes 5.
						App.settings
								.edit()
								.putInt("class_home_teacher",
										App.settings.getInt("class_home_teacher",
												0) + 1).commit();
						// The level must parse as an integer, or this throws. Level 3 or higher
						// opens ApprenticeActivity directly, and lower levels go through
						// handleMasterAction.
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
						// Remarks can only be edited once isFavourited is true. Otherwise a toast
						// is shown.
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
						Intent intent = new Intent(NewFriendInfo.this,
								ReportUserActivity.class);
						intent.putExtra("jid", mUser.getJid());
						// Effects and the gift animation are stopped before leaving for the report
						// screen.
						stopEffects();
						stopGiftAnimation();
						startMyActivity(intent);
						break;
					case 2131299536:
						// Removal from the blacklist needs no confirmation; adding goes through
						// showConfirmDialog first.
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
}
