package com.elvavan.cnmeach.module.personalinfo;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.dialog.listener.ViewEventListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.ConstellationUtil;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.WebViewManager;
import com.elvavan.cnmeach.common.view.HomeScorllView;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.newmarry.OurMarryHomeActivity;
import com.elvavan.cnmeach.module.newmarry.weddingvenue.WeddingVenueActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import net.dalrira.DateRecords;
import net.dalrira.Gifts;
import net.dalrira.Honor;
import pl.droidsonroids.gif.GifImageView;

/**
 * Profile screen for another user. It also serves as the fallback click listener for the vote
 * image.
 */
public class NewFriendInfo extends TitleBarActivity implements
		HomeScorllView.ScrollChangeCallback, ViewEventListener {
	public User mUser;
	private final String logTag = NewFriendInfo.this.getClass().getSimpleName();
	private ImageView relationIcon;
	private ImageView defaultRelationIcon;
	private LinearLayout contentLayout;
	private NetworkedCacheableImageView smallAvatarView;
	private ImageView relationBadge;
	private LinearLayout relationLayout;
	private TextView locationText;
	private TextView infoText;
	private List<MoreInfoEntity> moreInfoList;
	private MoreInfoAdapter moreInfoAdapter;
	private TextView appraiseCountText;

	private TextView photoCountText;

	private LinearLayout moreInfoLayout;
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
	private boolean userInfoLoaded;

	private boolean favourRequesting;
	private String favourConfirmFlag;
	private GifImageView voteImage;
	private TextView voteCountText;
	private View giftAnimationView;
	private NetworkedCacheableImageView giftSenderAvatar;
	private NetworkedCacheableImageView giftImage;
	private ImageLoadingListener avatarLoadingListener;

	private boolean senderAvatarReady;
	private boolean giftImageReady;
	private LinearLayout honorSection;

	private View.OnClickListener relationClickListener;

	private boolean specGiftShown;

	/*
	 * update User change,user is a local object to set params
	 */
	private void mergeUserInfo(User users) {
		// Copies freshly loaded fields from users onto mUser, which must be non-null.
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
		// Relation fields are copied one by one onto mUser's existing relation object, so both
		// relations must be non-null; lover and marriage-status fields are left unchanged.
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
		// This reads mUser after province and city were copied, so it tests the new values. The
		// location is replaced only when both are present, e.g. "A" and "B" give "A B"; otherwise
		// the old location stays.
		if (!TextUtils.isEmpty(mUser.getProvince())
				&& !TextUtils.isEmpty(mUser.getCity())) {
			mUser.setLocation(users.getProvince() + " "
					+ users.getCity());
		}

		// The appraise count is not copied from users above, so the text shows the value mUser
		// already held.
		showAppraiseCount(mUser);
		mUser.setApprenticesCount(users.getApprenticesCount());
	}

	private void refreshActionButtons(User user) {

		// The controls are reset to the default icon first, so a null user leaves that state with
		// no listeners attached.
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

	private void toggleFavour() {
		// Nothing happens until the profile has loaded, since mUser's favoured state is read
		// below.
		if (!userInfoLoaded) {
			return;
		}
		if (favourRequesting) {
			return;
		}

		// The guard is set before either branch, so taps arriving while a request or the confirm
		// dialog is pending return early; within this class only the dialog's cancel button clears
		// it again.
		favourRequesting = true;

		// A positive favoured value means the user is already followed, so the tap unfollows;
		// otherwise an add request is broadcast.
		if (mUser.getFavoured() > 0) {
			// An empty flag unfollows at once; a non-empty flag asks for confirmation first.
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
						// Cancelling must release the guard, or every later tap on the favour
						// control would be ignored.
						favourRequesting = false;
						dialog.dismissDialog();
					}
				});

				dialog.setLeftKeyListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						removeFavour();
						// Clearing the flag means any further unfollow on this screen skips the
						// dialog.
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
	 * Builds a dating-list record from the user, stamped with the current time.
	 */
	private DateRecords buildDateRecords(User user) {
		DateRecords record = new DateRecords();
		// The scene is a random string from "0" to "3".
		record.setScene("" + new Random().nextInt(4));
		record.setCreateType(0);
		record.setJid(user.getJid());
		record.setNick(user.getNick());
		record.setNoteName(user.getNoteName());
		record.setImageFileId(user.getThumbAvatar());
		record.setSex(user.getSex());
		// Vauthed becomes the number as text, e.g. 1 gives "1", and is then overwritten with
		// "true" when it is 1; other values keep their digit string.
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

	private void setDatingRecordFavour(boolean isFavour) {
		// Only a record already in the task list is updated; if none exists, nothing happens.
		DateRecords record = App.getDatingRecordFromTaskList(mUser.getJid());
		if (record != null) {
			record.setFavour(isFavour);
		}
	}

	/*
	 * 处理婚姻状态
	 */
	private void handleMarriageStatus(User user) {

		if (user == null) {
			return;
		}
		// The outer switch depends on the viewed user's marriage status, the inner one on the
		// viewer's own relation.
		switch (user.getRelation().getMarStatus()) {
		case 0:
		case 1:
		case 3:
			// Without a lover jid of one's own, the proposal starts directly and the viewer's own
			// status is not checked.
			if (StringUtil.isEmpty(App.myVcard.getRelation().getLoverJid())) {
				startProposeAsSelf();
			} else {
				switch (App.myVcard.getRelation().getMarStatus()) {
				case 0:
				case 3:
					startProposeAsSelf();
					break;
				case 1:
					// The applicant must be non-null here, since equals is called on it.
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
			// The viewed user's jid must be non-null for this comparison.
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
			// The wedding venue opens only when the viewed user's lover is the viewer; otherwise
			// the marriage status is requested by marry id.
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
				// The last argument is true only when the viewer is the viewed user's lover.
				OurMarryHomeActivity.start(this, user.getRelation().getMarryId(), true);
			} else {
				OurMarryHomeActivity.start(this, user.getRelation().getMarryId(), false);
			}
			break;
		default:
			break;
		}
	}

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
		if (user == null) {
			return;
		}
		if (user.getVote() == null) {
			return;
		}
		// The type is parsed with default 0, so null or non-numeric text never shows the count. An
		// empty type sets no listener, and other non-empty values fall through to this activity's
		// own click handling.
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

	private void showHonors(User user) {
		if (user == null) {
			return;
		}
		honorLayout.setVisibility(View.VISIBLE);
		honorSection.setVisibility(View.VISIBLE);
		ArrayList<Honor> honors = user.getHonors();
		// The honors list must be non-null; an empty list leaves all four slots invisible.
		int size = honors.size();
		String fid1 = null;
		String fid2 = null;
		String fid3 = null;
		String fid4 = null;
		// The first four honors fill slots 1 to 4, and later ones replace slot 4. With five honors
		// slot 4 shows the fourth, with six to eight it shows the last, and with more it shows the
		// eighth, because the loop stops at index 7.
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
		// Empty slots become INVISIBLE rather than GONE, so the filled slots keep their positions.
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
		refreshData();
	}

	private void showAvatar(User user) {
		// An empty URI is still passed, so the big avatar goes through the shared display options
		// and listener instead of keeping an earlier image.
		if (TextUtils.isEmpty(user.getSmall_avatar())) {
			smallAvatarView.setImageResource(R.drawable.expression_1_1);
			ImageLoader.getInstance().displayImage(
					"",
					bigAvatarView, App.commonImageDisplayOpt,
					avatarLoadingListener);
			return;
		}
		// The file id is read from mUser, not the parameter, so both must describe the same
		// profile.
		String fileId = App.getBareFileId(mUser.getSmall_avatar());
		ImageLoader.getInstance().displayImage(buildDownloadUrl(fileId),
				bigAvatarView, App.commonImageDisplayOpt,
				avatarLoadingListener);
		loadSmallAvatar(false);
	}

	private void showMoreInfo(final User user) {
		moreInfoList.clear();
		// Count goes up by one for each empty field, one per field checked below.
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
				// A failed constellation calculation is swallowed, and the entry is still added
				// with an empty value.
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
			// Units are appended to the raw text, e.g. "170" gives "170cm".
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
		if (count >= 9) {
			moreInfoLayout.setVisibility(View.GONE);
		}
		moreInfoAdapter.notifyDataSetChanged();
	}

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
		// The invitation is only broadcast while sending is enabled; otherwise it is silently
		// dropped.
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
		if (user == null) {
			return;
		}
		// The flag is set only after a gift is found, so the animation plays at most once per
		// activity, and a call without a gift does not use it up.
		if (specGiftShown) {
			return;
		}
		Gifts specGift = user.getSpecGift();
		if (specGift == null) {
			return;
		}
		specGiftShown = true;
		int giftId = NumericUtils.parseInt(specGift.getId(), 0);
		// The overlay layout is chosen by gift id. Gift 505 plays a separate animation and returns
		// before any view is added.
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
			// -1 is MATCH_PARENT in both directions, so the overlay covers the whole content area.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
			addContentView(giftAnimationView, params);
			giftSenderAvatar = (NetworkedCacheableImageView) giftAnimationView.findViewById(2131301706);
			giftImage = (NetworkedCacheableImageView) giftAnimationView.findViewById(2131297790);
			// This lookup runs after addContentView, so the inflated overlay is already in the
			// activity's hierarchy.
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
			// Gifts 360 and 227 skip loading here and leave giftImageReady as it was, so they
			// reach their own animation branches below.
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
			// Without a second file id, the overlay is torn down and the field is released.
			giftAnimationView.clearAnimation();
			giftAnimationView.setVisibility(View.GONE);
			unbindDrawables(giftAnimationView);
			giftAnimationView = null;
		}
		// The generic animation runs only when both the sender avatar and the gift image are
		// marked ready.
		if (giftImageReady && senderAvatarReady) {
			showView(giftAnimationView);
			playGiftAnimation(giftId, specGift);
		} else if (giftId == 227) {
			com.elvavan.cnmeach.common.util.animation.AnimationUtils
					.showPersonhelicopter(this, giftAnimationView, giftImage);
			if (mUser != null) {
				// Clearing the gift on mUser keeps it from being replayed from the same user
				// object.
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
		Intent intent = new Intent(
				Events.ACTION_REQUEST_DELETE_USER_FROM_MY_FAVORITE_LIST);
		intent.putExtra("jid", mUser.getJid());
		sendBroadcast(intent);

		// Unfollowing a user whose special focus is "1" also removes the special-friend mark.
		if (!StringUtil.isEmpty(mUser.getSpecial_focus())
				&& "1".equals(mUser.getSpecial_focus())) {
			removeSpecialFriend();
		}
	}
}
