package com.elvavan.cnmeach.module.personalinfo;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.dialog.listener.ViewEventListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.ActivityForwardUtils;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.UserUtils;
import com.elvavan.cnmeach.common.util.WebViewManager;
import com.elvavan.cnmeach.common.view.FlowLayout;
import com.elvavan.cnmeach.common.view.HomeScorllView;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.common.view.groupview.GroupView;
import com.elvavan.cnmeach.module.netanimviewrender.RenderView;
import com.elvavan.cnmeach.module.protect.EnableProtectActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.orhanobut.logger.Logger;
import java.util.ArrayList;
import net.dalrira.Car;
import net.dalrira.Gifts;
import net.dalrira.Organization;
import net.calnovan.ALXmlCreator;
import net.calnovan.AlXmlTag;
import net.calnovan.IQSender;
import net.calnovan.TalreraService;
import net.calnovan.XmppDomainConfigure;

public class NewFriendInfo extends TitleBarActivity implements HomeScorllView.ScrollChangeCallback
		,ViewEventListener {
	/**
	 * This static field holds the activity instance.
	 */
	public static NewFriendInfo instance;
	/**
	 * A static flag shared by all instances. It is set back to true in loadFromIntent.
	 */
	public static boolean isCanShowDialogAble = true;

	private GroupView groupOne;
	private GroupView fellowGroup;
	private GroupView groupThree;
	private TextView chatText;
	private TextView followText;
	private TextView likeText;
	private FlowLayout interestFlowLayout;
	private ImageView iconBg1;
	private ImageView iconBg3;
	private NetworkedCacheableImageView coverView;
	private ImageView iconBg;
	private ImageView loverPlaceholderIcon;
	private TextView relationText;
	private ImageView extraView;
	private TextView giftCountText;
	private LinearLayout badgeContainer;
	private LinearLayout contentLayout;
	private LinearLayout infoLayout;
	private LinearLayout extraLayout;
	private NetworkedCacheableImageView headerImage;
	private RelativeLayout carContainer;
	private ImageView carBadgeIcon;
	private NetworkedCacheableImageView carBackgroundImage;
	private NetworkedCacheableImageView carAvatarImage;
	private TextView infoText;
	private FrameLayout carFrame;
	private ImageView carEffectImage;
	private ImageView carIconSecond;
	public User mUser;
	private ImageView infoIcon;
	private TextView carNameText;
	private TextView carPriceText;
	private TextView carLevelText;
	private RenderView carRenderView;
	private NetworkedCacheableImageView avatarImage;

	private final String logTag = "NewFriendInfo";

	private boolean isSelf;
	private boolean isMuted;
	private boolean isInitialized;
	private boolean isBlockedView;
	private Organization organization;

	private ArrayList<Bitmap> photoBitmaps;
	private ArrayList<Bitmap> fellowBitmaps;
	private ArrayList<Bitmap> giftBitmaps;

	private boolean isDataReady;
	private Handler handler;

	/**
	 * reSetIcon runs before the user is replaced. When user is null, only the icon and the action
	 * bar are updated, and no request is sent.
	 */
	public void reSetUser(User user, Organization organization, String groupId) {
		reSetIcon(true);
		this.mUser = user;
		this.organization = organization;
		if (mUser != null) {
			releaseVoicePlayer();
			isMuted = true;
			resetAndReload();
			// The self check compares the part of the jid before the first '@' with the logged-in
			// username. For example, "alice@host" becomes "alice". A jid with no '@' never
			// matches.
			if(!StringUtil.isEmpty(mUser.getJid())){
				if(mUser.getJid().contains("@")){
					String userName = mUser.getJid().substring(0,mUser.getJid().indexOf("@"));
					if(App.myAccount.getUsername().equals(userName))
						isSelf = true;
				}

			}
			// Passing true also shows progress and requests the photo list.
			requestUserInfo(true);
		}
		updateActionBar();
	}

	/**
	 * Nothing is sent while sending is disabled or when there is no user.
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
	 * The same count string fills both the counter and the formatted label.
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

	private void updateCarView(final User mUser) {
		if (mUser == null)
			return;

		// Only the first car is shown. A null or empty list clears and hides the container.
		if(mUser.getCars() != null && !mUser.getCars().isEmpty()){
			loadCarAnimate((Car) mUser.getCars().get(0));
		} else {
			carContainer.removeAllViews();
			carContainer.setVisibility(View.GONE);
		}

	}

	/**
	 * mUser and its interest list must not be null. Existing tags are removed first so that
	 * calling this again does not duplicate them.
	 */
	private void showInterests(final User mUser) {
		interestFlowLayout.removeAllViews();
		ArrayList<InterestItem> list = mUser.getmInterestItems();
		ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// These margins are raw pixels, not dp.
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
			// A getMyorg() value of 1 or 2 switches to the alternate confirmation message.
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

	private void selectTab(int tg) {
		// All tabs are reset first, so only the matched tab is highlighted. An unknown id leaves
		// every tab in the reset state.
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
	 * lastAliveTime is treated as seconds. Seven days or more gives one fixed text; otherwise the
	 * largest whole unit is used. For example, 90000 gives 90000 / 86400 = 1, so "1" plus the day
	 * suffix.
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
		// Anything under 60 seconds, including zero and negative values, reads as "1" plus the
		// minute suffix.
		return "1" + getResources().getString(2131626787);

	}

	private void openProtectActivity(String username) {
		Intent intent = new Intent(this, EnableProtectActivity.class);
		intent.putExtra("jid", username);

		startMyActivity(intent);
	}

	/**
	 * When isShow is true, mUser.getRelation() must not be null.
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

	private void updateRelationText(int relationship) {
		// Codes 0, 1, 3 and any unknown value hide the lover view. Code 5 and codes 2, 4, 6 each
		// use their own gendered text and show it.
		switch (relationship) {
			case 1:
			case 0:
			case 3:
				relationText.setText(getString(2131626714));
				showLover(false);
				break;
			case 5:
				// getSex() must not be null. Only the exact string "female" selects the female
				// text.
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
	 * The load key combines the bare file id with the view's hash. Each image loads once per view,
	 * but the same image can still load into different views. The method always returns null.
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
	 * Both dialog styles are built, but App.isUseNewDialog decides which one is shown. Code 407
	 * returns without showing anything. Other codes keep the default message.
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
				// In this branch the message stays the default one set above.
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
	 * This resets the static dialog flag for each new intent and clears the user's location before
	 * use.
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

		// Posted to the UI thread so the action bar can be updated whatever thread calls this.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				updateActionBar();
			}
		});
	}

	/**
	 * The container is emptied first, so only one car view is ever attached. isNew chooses between
	 * the inflated static layout and a RenderView animation.
	 */
	private void showCarView(Car car, boolean isNew) {
		RelativeLayout.LayoutParams layoutParamsForCarImage;
		carContainer.setVisibility(View.VISIBLE);
		carContainer.removeAllViews();
		if(!isNew){
			// The static layout wraps its content. Taps on the container go to this activity.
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
			// Example: a 1080 px screen gives width 540 and height 540 * 1134 / 750 = 816, because
			// integer division drops the fraction.
			int height = width * 1134 / 750;
			layoutParamsForCarImage = (RelativeLayout.LayoutParams) carContainer.getLayoutParams();
			// The animation is anchored to the bottom-right of the parent.
			layoutParamsForCarImage.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layoutParamsForCarImage.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			carContainer.setLayoutParams(layoutParamsForCarImage);
			carRenderView = new RenderView(this, mUser, car, width, height, null, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openCarWebPage();
				}
			});
			// The offsets are measured against the full 750x1134 frame, not the scaled size. With
			// width 540 and height 816, the view shifts 210 px plus 20 dp right and 318 px down.
			carRenderView.setTranslationX(750 - width + App.dip2px(20.0F));
			carRenderView.setTranslationY(1134 - height);
			carContainer.addView(carRenderView);
			// The RenderView is created in code, so onFinishInflate is called by hand after it is
			// added.
			carRenderView.onFinishInflate();
		}



	}

	/**
	 * This does nothing until isDataReady is set. Each call clears the three bitmap lists and
	 * hides all groups, so repeated calls start over instead of appending. Bitmaps are added in
	 * the order the loads finish, not in list order.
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
		// A group is shown only when the relation and a non-empty protector list are both present.
		if(mUser.getRelation() != null && mUser.getRelation().getProtectorList() != null && mUser.getRelation().getProtectorList().size() > 0){
			groupOne.setVisibility(View.VISIBLE);
			for (User u : mUser.getRelation().getProtectorList()) {
				// NonViewAware lets ImageLoader fetch the image without binding it to a view. The
				// bitmap arrives only through the listener below.
				ImageSize targetSize = new ImageSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				NonViewAware imageAware = new NonViewAware(targetSize, ViewScaleType.CROP);
				ImageLoader loader = ImageLoader.getInstance();
				loader.displayImage(buildDownloadUrl(u.getmAvatar()), imageAware, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						// A failed load still adds a placeholder, so the group keeps one image per
						// protector.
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



		// Fellows are shown only when the sworn status is exactly "6" and the fellow list is
		// non-empty.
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


		// The master and the apprentices share groupThree and the giftBitmaps list, so their
		// images end up mixed in one group.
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
					// A failed master avatar only logs, unlike the other groups, which add a
					// placeholder.
					Logger.i("--加载师傅头像失败-");
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// A null bitmap on completion is replaced by the placeholder, so the list
					// never holds null.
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
	 * Progress is shown before the vCard request, and only when sending is enabled.
	 */
	private void requestVcard(String shotjid) {
		if (!App.isSendDataEnable())
			return;
		showLoadingProgress();
		IQSender.getMyVcard2(shotjid);
	}

	/**
	 * Each badge child must contain a view with this id, which gets its top margin adjusted for
	 * screenWidth.
	 */
	private void updateBadgeColors(int screenWidth) {
		for (int i = 0; i < badgeContainer.getChildCount(); i++) {
			adjustTopMargin(badgeContainer.getChildAt(i).findViewById(2131297544), screenWidth);
		}
	}

	private void cancelPendingMessages() {
		// Only messages with what == 0 are removed. Other pending messages stay queued.
		handler.removeMessages(0);
	}

	/**
	 * The request carries the jid and the current screen size. The same namespace picks the domain
	 * and names the query.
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
}
