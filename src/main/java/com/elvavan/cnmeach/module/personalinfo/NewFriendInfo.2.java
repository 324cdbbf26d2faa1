package com.elvavan.cnmeach.module.personalinfo;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltenor.view.image.AutoBgButton;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlItemOnClickListener;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.dialog.listener.ViewEventListener;
import com.elvavan.cnmeach.common.util.ALHonorUtils;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.WebViewManager;
import com.elvavan.cnmeach.common.view.HomeScorllView;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.album.PhotoActivity;
import com.elvavan.cnmeach.module.medal.MedalActivity;
import java.util.ArrayList;
import net.dalrira.UserPraise;
import net.dalrira.VcardOrg;
import net.dalrira.Voiceintro;
import net.calnovan.TalreraService;

/**
 * Profile screen for another user. It lays out fixed grids of avatar, photo, medal, friend, badge
 * and fan cells, fills them from mUser, and reacts to scroll changes and dialog view events. Most
 * methods read mUser without a null check, so they must run only after it is set; bindUserData is
 * the one entry point that tolerates a null user.
 */
public class NewFriendInfo extends TitleBarActivity implements HomeScorllView.ScrollChangeCallback, ViewEventListener {

	private final String logTag;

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

	private FrameLayout medalLayout;
	private NetworkedCacheableImageView medalImage;

	private FrameLayout flBad;
	private FrameLayout flBad1;
	private FrameLayout flBad2;
	private FrameLayout flBad3;
	private NetworkedCacheableImageView photoImage1;
	private NetworkedCacheableImageView photoImage2;
	private NetworkedCacheableImageView photoImage3;
	private NetworkedCacheableImageView photoImage4;

	private LinearLayout fansCell1;
	private LinearLayout fansCell2;
	private LinearLayout fansCell3;
	private LinearLayout fansCell4;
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
	private boolean isFavorite;
	private int currentPageIndex;
	private String mToWho;
	private String counterDesc;
	private String mBroadcastAction;

	public User mUser;

	private String favorite_alias;

	private boolean isMedalClicked;

	private boolean isRefresh;
	private boolean everOnShow;
	private boolean canFavour;
	private boolean finished;
	private boolean isSelf;
	private boolean isDatingRecordShow;
	private boolean canRefresh;
	private boolean isDataLoaded;

	private AlOnClickListener blockConfirmListener;

	/**
	 * Returns the four badge slots to their empty state: visible, no background, and the default
	 * cover image. This is needed before filling them so badges from a previous user do not
	 * remain.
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

	private void updateStatusViews() {
		if (isSelf)
			return;
		findViewById(R.id.rl_bottom_layout).setVisibility(View.VISIBLE);
		findViewById(R.id.friend_info_bottom_layout).setVisibility(View.VISIBLE);
		// The rest of this method runs only when viewing someone else. Self-profiles never show
		// the bottom bars.
		if (mUser.getStatus() != 1 && mUser.getStatus() != 2) {
			findViewById(R.id.btn_talk_to_other).setEnabled(true);
		} else {
			findViewById(R.id.btn_talk_to_other).setEnabled(true);
		}
		// Only the exact value "male" selects the male guide text. Any other value, including
		// null, gets the female text.
		if ("male".equals(mUser.getSex())) {
			txtvwGuide.setText(getString(R.string.meach_ta_des) + getString(R.string.m_personalfirst));
		} else {
			txtvwGuide.setText(getString(R.string.meach_ta_des) + getString(R.string.f_personalfirst));
		}
	}

	private void layoutAvatarGrid() {
		int screenWidth = App.screen_width;
		// Four square cells across the screen width, less 16 dp of margin. For example, 1080 px at
		// density 3 gives (1080 − 48) / 4 = 258 px per cell, and each image inside is 258 − 48 =
		// 210 px. The int cast truncates any fraction.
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

	private void updateGiftAndAppraiseVisibility() {
		// The contact area is clickable only while the user has gifts. The appraise section is
		// clickable only while the custom appraise count is above zero, and it hides both the tags
		// and the second gifts layout when that count is zero.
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

	private void layoutMedalGrid() {
		int screenWidth = App.screen_width;
		// The medal row divides the width by five, not four. At 1080 px and density 3 that is 1032
		// / 5 = 206.4, truncated to 206, with a 158 px image.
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

	private void updateOnlineStatus() {
		// The status is shown only on the viewer's own profile or when the user's olc flag is
		// exactly "show". In every other case the hidden-status button takes the place of the icon
		// and text.
		if (isSelf || (!TextUtils.isEmpty(mUser.getOlc()) && mUser.getOlc().equals("show"))) {
			statusHiddenButton.setVisibility(View.GONE);
			// A status of -1 means the user has no status to show, so the icon and text are hidden
			// and cleared. A value other than -1, 0, 1, 2 or 3 reaches the default branch and
			// leaves whatever the views showed before.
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
						// Milliseconds are divided by 1000 so the gap is in seconds, like the
						// last-login timestamp. For example, a login 3600 s ago passes 3600 to
						// formatDuration.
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
		// The method does nothing when mUser or its organization is null. A title outside "1" and
		// "2" leaves orgTitle empty.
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

	private void layoutFriendGrid() {
		int screenWidth = App.screen_width;
		int cellWidth = (int) ((screenWidth - App.density * 16) / 4);

		LinearLayout.LayoutParams queryNumContainerParams = new LinearLayout.LayoutParams(cellWidth, cellWidth);
		queryNumContainerParams.gravity = Gravity.CENTER_VERTICAL;
		// Weight 1 lets the eight friend cells share any width left after their fixed size. Here
		// the inset is a raw 10 px, not scaled by density, so at 258 px the avatar is 248 px.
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

	private void layoutVoiceGrid() {
		int screenWidth = App.screen_width;
		int cellWidth = (int) ((screenWidth - App.density * 16) / 4);

		// As in the photo grid, each badge frame is 10 px taller than it is wide.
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

		// The button label and isFavorite both come from getFavoured() > 0. The dating-record
		// state is driven by mUser.isFavorite() instead, so the two can disagree if those fields
		// differ.
		if (mUser.getFavoured() > 0) {
			buttonStr = getString(R.string.canclefavourite);
			isFavorite = true;
		} else {
			buttonStr = getString(R.string.txt_favourite);
			isFavorite = false;
		}

		favourButton.setText(buttonStr);

		txtvwFavourite.setText(buttonStr);

		setDatingRecordFavour(mUser.isFavorite());
	}

	private void layoutFansGrid() {
		int screenWidth = App.screen_width;
		int cellWidth = (int) ((screenWidth - App.density * 16) / 4);

		// The fan-grid frames stay square, unlike the photo and badge frames.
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

	private void bindUserData() {
		// This is the only entry point that checks for a null user. When there is no user, every
		// view keeps its previous content.
		if (mUser == null)
			return;

		voiceIntro = mUser.getVoiceintro();

		txtHost.setText(mUser.getNick());

		favorite_alias = mUser.getNoteName();

		showLocation(favorite_alias);

		((TextView) findViewById(R.id.txtvw_jid)).setText(getString(R.string.number) + getBareJid(mUser.getJid()));

		bindUserInfo();

		updateOnlineStatus();

		// Playback resources are released and animations stopped before the sections are rebuilt
		// for the current user.
		releaseResources2();
		stopAnimations();
		refreshAllSections();
	}

	private void setupPhotoClick() {
		setViewOnclickListener(photoLayout, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The check uses the viewer's own vcard photos, not the viewed user's. Without at
				// least one own photo the viewer is asked to change their icon instead of opening
				// the album.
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
		// App.isUseNewDialog selects between the AlertDialogUtil and AlertDialogCreator styles.
		// The other dialogs in this class that branch on it keep the same title and message in
		// both styles.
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
		String addNoteNameStr = "";
		// A note-name entry is offered only for a favourited user. It reads as "edit" only when
		// special_focus is exactly "1", and as "add" otherwise, including when special_focus is
		// empty.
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

		// The menu has 7 entries without the note-name item and 8 with it. Every entry after
		// sendMsgStr moves down one index when the note-name item is present. handleMenuItem
		// receives only the index, and canRefresh records which layout was built, so both lists
		// must change together.
		String refresh = getString(R.string.txt_refresh);
		String others[];
		if ("".equals(addNoteNameStr)) {
			others = new String[] { refresh, reportStr, blockStr, sendMsgStr, getString(R.string.chat_vcard), getString(R.string.send_gift), getString(R.string.rm_from_list) };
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
					// The dialog is dismissed before the action runs, so an action that opens
					// another dialog does not stack it on this one. The new-dialog path below
					// follows the same order.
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

	private void showBanDialog() {
		View inflate = View.inflate(this, R.layout.dialog_public_chat_send_msg, null);
		TextView tip = (TextView) inflate.findViewById(R.id.input_message);
		String unit = "";
		// The unit follows the money type: only "gold" picks the first unit, and any other value,
		// including null, picks the second.
		if ("gold".equals(mUser.getPlazaJinyanBean().getJinyan_money_type())) {
			unit = "金币";
		} else {
			unit = "银币";
		}
		tip.setText("禁言对方需使用禁言卡或支付" + mUser.getPlazaJinyanBean().getJinyan_money() + unit);

		final AlertDialogUtil util = new AlertDialogUtil(NewFriendInfo.this, false, false, "", "", inflate);
		util.setLeftButtonName("禁言");
		util.setLeftKeyListener((v) -> {
			// The ban request is sent only while App.isSendDataEnable() allows it. The dialog
			// closes whether or not anything was sent.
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

	private void UpdateVoiceUI() {
		if (voiceIntro == null)
			return;
		// A voice intro counts as present only when its URL is non-null and non-empty. Both
		// branches end with the counter text hidden.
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

	private void setupClickListeners() {
		btnMoreGift.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Counts taps on "more gifts" in shared settings, starting from 0. commit() writes
				// synchronously on the UI thread before the gifts screen opens.
				App.settings.edit().putInt("class_home_gift_more", App.settings.getInt("class_home_gift_more", 0) + 1).commit();
				openReceiveGifts();
			}
		});

		btnMoreMedal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is set before the medal screen starts, so it is already true whenever
				// this screen resumes after the tap.
				isMedalClicked = true;
				MedalActivity.showMedals(NewFriendInfo.this, mUser);
			}
		});
	}

	/**
	 * This runs on every bind. setOnClickListener replaces the existing listener, so calling
	 * setupClickListeners again does not stack handlers.
	 */
	private void refreshAllSections() {
		showPicCount(mUser);
		bindUser(mUser);
		showGiftCount(mUser);
		setupClickListeners();
		loadAvatar(mUser);
		showActivityInfo(this, mUser);
		showVoteInfo(mUser);
		showSpecGift(mUser);
	}

	private void showBlockConfirmDialog() {
		String source = getString(R.string.txt_warn);
		final AlertDialogCreator creator = AlertDialogCreator.createTwoButtonNormalDialog(this, false);
		creator.setTitle(this.getString(R.string.txt_blacklist_confirm));
		creator.setMessage(source);
		creator.setLeftButtonName(getString(R.string.confirm));
		// The confirm button runs whatever blockConfirmListener holds when this dialog is built.
		// Assigning it after the dialog is shown does not change this dialog.
		creator.setLeftKeyListener(blockConfirmListener);
		creator.showDialog();

	}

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
}
