package com.elvavan.cnmeach.module.personalinfo;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.FastIQ;
import com.elvavan.cnmeach.common.RequiredParameter;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.listener.ViewEventListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.DataUtils;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.animation.AnimationUtils;
import com.elvavan.cnmeach.common.util.image.AsyncTask;
import com.elvavan.cnmeach.common.view.BabushkaText;
import com.elvavan.cnmeach.common.view.HomeScorllView;
import com.elvavan.cnmeach.common.view.ProgressWheel.ProgressWheel;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.album.ViewLargerPic;
import com.elvavan.cnmeach.module.piazza.PlazaFragment;
import com.elvavan.cnmeach.module.protect.ProtectorListActivity;
import com.elvavan.cnmeach.module.report.ReportUserActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import net.BaseResponse;
import net.dalrira.Car;
import net.dalrira.CustTitles;
import net.dalrira.Gifts;
import net.dalrira.Photo;
import net.dalrira.UnForbid;
import net.calnovan.ALXmlCreator;
import net.calnovan.AlXmlTag;
import net.calnovan.XmppDomainConfigure;

/**
 * Profile screen for the user in mUser. It covers the menu actions, voice playback, the car
 * display, custom titles, photos and gift animations. It also receives scroll changes and dialog
 * events.
 */
public class NewFriendInfo extends TitleBarActivity implements
		HomeScorllView.ScrollChangeCallback, ViewEventListener {
	private ImageView jinyanIcon;
	private ArrayList<Photo> photoList;
	private ImageView genderIcon;
	private AnimationDrawable voiceAnimation;
	private TextView chatText;
	private TextView giftText;
	private TextView followText;
	private TextView honorsText;
	private LinearLayout badgeContainer;
	private LinearLayout contentLayout;
	private NetworkedCacheableImageView headerImage;
	private ImageView carBadgeIcon;
	private LinearLayout topLayout;
	private LinearLayout bottomLayout;
	private NetworkedCacheableImageView carBackgroundImage;
	private NetworkedCacheableImageView carAvatarImage;
	private TextView favoriteText;
	private ImageView carEffectImage;
	private LinearLayout middleLayout;
	private ImageView carIconSecond;
	public User mUser;
	private TextView titleText;
	private TextView subtitleText;
	private NetworkedCacheableImageView bgImage1;
	private TextView detailText;
	private ImageButton voiceEntryButton;
	private ProgressWheel progressWheel;
	private NetworkedCacheableImageView coverImage;
	private int currentPageIndex;
	private MediaPlayer voicePlayer;
	private boolean loadedFlag;
	private boolean refreshFlag;
	private View overlayView;
	// When set, the menu shows the shorter list of items
	private boolean isSimpleMenu;

	/**
	 * Index meaning depends on isSimpleMenu and must match the list being shown. Full list: 0
	 * first item, 1 report, 2 blacklist toggle, 3 fourth item, 4 unfollow, 5 master check, 6 jid
	 * action. Short list: 0 first item, 1 report, 2 blacklist toggle, 3 fourth item, 4 jid action.
	 */
	private void handleMenuItem(int index) {
		if (!isSimpleMenu) {
			switch (index) {
				case 0:
					onFirstMenuItem();
					break;
				case 1: {
					Intent intent = new Intent(this, ReportUserActivity.class);
					intent.putExtra("jid", mUser.getJid());
					stopEffects();
					prepareToLeave();
					startMyActivity(intent);
					break;
				}
				case 2:
					if (mUser.isInblacklist()) {
						removeFromBlacklist();
						break;
					}
					addToBlacklist();
					break;
				case 3:
					onFourthMenuItem();
					break;
				case 4:
					if (mUser.isFavorite()) {
						// A special focus that is set and not "0" gets its own cancel dialog
						// instead of the plain unfollow one. A user who is not followed gets no
						// dialog at all.
						if (!StringUtil.isEmpty(mUser.getSpecial_focus())
								&& !"0".equals(mUser.getSpecial_focus())) {
							showCancelSpecialFocusDialog();
							break;
						}
						showCancelFollowDialog();
					}
					break;
				case 5:
					// The dialog appears only when this user's jid equals the master jid in the
					// own relation.
					if (mUser.getJid().equals(App.myVcard.getRelation().getMasterJid())) {
						showIsYourMasterDialog();
					}
					break;
				case 6:
					onJidMenuItem(mUser.getJid());
					break;
				default:
					break;
			}
		} else if (index != 0) {
			if (index != 1) {
				if (index != 2) {
					if (index != 3) {
						if (index == 4) {
							onJidMenuItem(mUser.getJid());
						}
					} else {
						onFourthMenuItem();
					}
				} else if (mUser.isInblacklist()) {
					removeFromBlacklist();
				} else {
					addToBlacklist();
				}
			} else {
				Intent intent = new Intent(this, ReportUserActivity.class);
				intent.putExtra("jid", mUser.getJid());
				stopEffects();
				prepareToLeave();
				startMyActivity(intent);
			}
		} else {
			onFirstMenuItem();
		}
	}

	private void playVoice(String url) {
		App.startMusicControlService();
		PlazaFragment.stopPlazaAudioPlay();
		voiceEntryButton.setBackgroundResource(2131232912);
		genderIcon.setVisibility(View.GONE);
		voiceAnimation.stop();
		voicePlayer = new MediaPlayer();
		try {
			voicePlayer.setDataSource(url);
			voicePlayer.prepare();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		voicePlayer.start();

		// Effect music is paused while the voice plays. The completion listener turns it back on.
		AnimationUtils.stopEffectMusic();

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
					AnimationUtils.restartEffectMusic();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Returning false makes MediaPlayer also call the completion listener after an error. So
		// the completion cleanup, including restarting effect music, runs on this path too.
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

		// 2 marks the voice as playing. Both listeners set it back to 0 before refreshing the
		// voice UI.
		currentPageIndex = 2;
		updateCountdownText();
		updateProgressWheel();
	}

	private void updateHonorsCount(User user, int rankLevel) {
		if (user == null) {
			return;
		}
		String string = getString(2131625410);
		honorsText.setText(String.format(string, user.getHonorsCount()));

		showHonors(user);
	}

	private void requestRelationInfo(String jid) {
		// Nothing is sent, and no progress is shown, while sending is disabled.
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

		// The same namespace picks the target domain and names the query.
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


	private void updateCarDisplay(Car car) {
		if (car == null) {
			return;
		}

		String carNameStr = car.getcName();
		if (TextUtils.isEmpty(carNameStr)) {
			return;
		}

		// Three car names are handled by hand: the bicycle hides all extra car images, and the two
		// sleighs show the user's small avatar. Every other car goes through showCarView with
		// true. hasActiveStatus chooses between the animated badge and the still badge.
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


	private void canLoadPhoto(Intent data) {
		String jid = data.getStringExtra("jid");
		ArrayList<Photo> photos = (ArrayList<Photo>) data
				.getSerializableExtra("list");
		// photoList takes the extra before the jid checks, so it changes even when the result
		// belongs to another user. mUser changes only when the jids match.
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

	private void requestMarryStatus(final String marryId){
		if (!App.isSendDataEnable()){
			return;
		}
		showLoadingProgress();
		// The broadcast is sent from the background task. The result is always null.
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
	 * Moves the view by deltaX, clamped per screen size. Going up, the clamp applies only once the
	 * margin drops below -37. It then snaps to -60 on screens of at least 720x1280 and to -48
	 * elsewhere, so a margin of -30 stays as it is. Going down (deltaX 0 included), the ceiling is
	 * 160 at 1440x2560, 110 above 720x1280, 90 at 720x1280, 60 at 540x960 and 65 otherwise.
	 * Example: margin 50 plus deltaX 80 on 720x1280 gives 130, clamped to 90.
	 */
	private void adjustTopMargin(View snapToTopView, int deltaX) {
		// This starting value is overwritten on every path.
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

	private void showCustomTitles() {
		// The container is cleared first, so repeated calls rebuild the list without duplicates.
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
				// A plaza value that is not numeric throws NumberFormatException here. Only "1"
				// shows the icon. An empty value leaves the icon as inflated.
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


	private void loadAvatar(String smallAvatarUrl,
			NetworkedCacheableImageView targetImageView) {
		if (!TextUtils.isEmpty(smallAvatarUrl)) {
			String bareFileId = App.getBareFileId(smallAvatarUrl);
			// The key joins the file id with the view's hash. The same image still loads into
			// different views, but a second load into the same view is skipped.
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
	 * Some gift ids share one animation, and any unlisted id falls back to the general animation.
	 */
	private void playGiftAnimation(int giftId, Gifts gift) {
		switch (giftId) {
		case 85:
		case 390:
			AnimationUtils.showPersonAircraftAnimation(this, overlayView);
			break;
		case 87:
			AnimationUtils.showSeaScapeVilla(this, overlayView,bgImage1);
			break;

			case 255:
			AnimationUtils.showUFOAnimation(this, overlayView);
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
		// Clearing the special gift after starting its animation keeps the same gift from playing
		// again.
		if (mUser != null) {
			mUser.setSpecGift(null);
		}
	}


	/**
	 * All three animators run together for 2 s and repeat forever. The view moves 70dp right and
	 * 30dp up while fading from 1.0 to 0.1 alpha. Nothing here stops them.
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

		// Despite its name, this animator changes alpha.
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
	 * At the end the view is hidden and the bitmap cache is trimmed. With a null view nothing
	 * starts, so the listener never fires.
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


	private void loadOptionalImage(int position, String imageUrl,
			NetworkedCacheableImageView targetImageView) {
		targetImageView.setVisibility(View.VISIBLE);

		if (!StringUtil.isNull(imageUrl)) {
			targetImageView.setVisibility(View.VISIBLE);

			String bareFileId = App
					.getBareFileId(imageUrl);
			// Same per-view de-duplication as loadAvatar. On a repeat load the method returns
			// early, so the tag and click listener from the first load stay in place.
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
			// The click listener reads this tag as the photo id.
			targetImageView.setTag(bareFileId);
		} else {
			// INVISIBLE rather than GONE keeps the slot's space in the layout.
			targetImageView.setVisibility(View.INVISIBLE);
		}
	}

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

	private void openPhotoViewer(String url, int position) {
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent();

			// The viewer opens only when the own profile has at least one photo. Otherwise the
			// change-icon dialog is shown.
			if (App.myVcard.getPhotos().size() > 0) {
				intent.setClass(this, ViewLargerPic.class);
				intent.putExtra("index", position);
				// Photos delivered through canLoadPhoto take precedence over those stored on
				// mUser.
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


	private String buildDownloadUrl(String currentAvatar) {
		String bareFileId = App.getBareFileId(currentAvatar);
		return BaseActivity.getDownloadUrl(false) + bareFileId;
	}

	private void showUnforbidDialog(final Context context, String name, String gold,
									String type, final String username) {
		View view = View.inflate(this, 2131428405, null);
		BabushkaText bt = (BabushkaText) view.findViewById(2131296590);
		// "gold" selects the first currency label, and any other type selects the second.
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
			// replace removes every "@mk" in the name, not only a trailing one.
			if (username.contains("@mk")){
				user =  username.replace("@mk", "");
			}
			FastIQ.setData(UnForbid.class, parameter.addTag("username", user))
					.subscribeOn(AndroidSchedulers.mainThread())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(e -> {
						UnForbid unForbid = (UnForbid) e;
						BaseResponse.Error error = unForbid.error;
						// Code 0 updates the local mute state and its label and icon. Codes 101,
						// 102 and 103 each show a fixed message, 1211 shows the server's text, and
						// any other code shows a generic failure.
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

			// The dialog closes as soon as the request is subscribed, without waiting for the
			// result. Toasts use the passed context.
			dialog.dismissDialog();
		});
		dialog.setRightButtonName("取消");
		dialog.setRightKeyListener(v -> {
			dialog.dismissDialog();
		});
		dialog.showDialog();
	}

	private void loadTitleImage(NetworkedCacheableImageView titleImage, CustTitles ranks) {
		// The view is made visible before its image starts loading.
		showView(titleImage);
		titleImage.loadImage(
				App.getBareFileId(ranks.getFileid()),
				0.0f,
				false,
				App.commonImageDisplayOpt);
	}

	private void refreshHeader() {
	}

	private void initExtraViews() {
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

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int arg0) {
			// Selecting a page clicks the matching tab so the tab's own handler runs. Pages past 2
			// are ignored.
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
