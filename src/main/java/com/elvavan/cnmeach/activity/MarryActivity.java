/*
 * Shows the marriage between two users. onCreate sets up the layout, background bitmap, views and
 * click handlers, and each onResume broadcasts a marriage-info request for the "jid" extra. The
 * answer arrives through onEventMainThread, which stores the MarryInfo, builds husband and wife
 * User objects with spouse, then fills the avatars and the marriage date. The invite and apply
 * buttons read the stored marriage, which only an answer with code 0 sets. finish and
 * closeActivity remove the activity from App's registry, and onDestroy recycles the background
 * bitmap.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.BitmapUtil;
import com.elvavan.cnmeach.common.util.RecycleBitmapUtils;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.common.util.StringUtils;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.module.newmarry.weddinghall.NewWeddingHallActivity;
import com.elvavan.cnmeach.module.personalinfo.User;
import net.dalrira.MarryInfo;
import net.dalrira.event.GetMarryInfoEvent;

public class MarryActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Built from the husband's fields of a successful answer, not from the "jid" extra, so it need
	 * not be the current user.
	 */
	private User myProfile;

	/**
	 * Built from the wife's fields of the same answer.
	 */
	private User otherProfile;

	/**
	 * Null until an answer with code 0 arrives; the invite branch of onClick checks it,
	 * openWeddingHall does not.
	 */
	private MarryInfo marriage;

	private ImageButton backButton;
	private TextView inviteButton;
	private TextView applyButton;
	private NetworkedCacheableImageView maleAvatar;
	private NetworkedCacheableImageView femaleAvatar;
	private TextView marryDateText;
	private ImageView levelIcon;
	private ImageView maleStatusIcon;
	private ImageView femaleStatusIcon;
	/**
	 * Created in initBitmaps before onCreate applies it to marry_root, and released in
	 * recycleBitmaps from onDestroy.
	 */
	private BitmapDrawable background;

	/**
	 * Both ids come from the launching intent; loadMarryInfo sends no request while either is
	 * empty, but only myJid goes into the request.
	 */
	String myJid;
	String otherJid;

	private void initViews() {
		Intent intent = getIntent();
		myJid = intent.getStringExtra("jid");
		otherJid = intent.getStringExtra("other");

		backButton = (ImageButton) findViewById(R.id.back_btn);
		inviteButton = (TextView) findViewById(R.id.invite_btn);
		applyButton = (TextView) findViewById(R.id.apply_btn);
		applyButton.setEnabled(false);
		maleAvatar = (NetworkedCacheableImageView) findViewById(R.id.male_avatar);
		femaleAvatar = (NetworkedCacheableImageView) findViewById(R.id.female_avatar);
		marryDateText = (TextView) findViewById(R.id.marry_date);
		levelIcon = (ImageView) findViewById(R.id.marriage_icon);
		maleStatusIcon = (ImageView) findViewById(R.id.male_marry_status);
		femaleStatusIcon = (ImageView) findViewById(R.id.female_marry_status);

		// Both avatars show the failure placeholder until loadAvatars replaces them, and keep it
		// when a spouse has no avatar.
		maleAvatar.setImageResource(R.drawable.person_photo_failed);
		femaleAvatar.setImageResource(R.drawable.person_photo_failed);

		showText(R.id.marrybg, getString(R.string.me_marry));
	}

	private void bindClickListeners() {
		setViewOnclickListener(backButton, this);
		setViewOnclickListener(inviteButton, this);
		setViewOnclickListener(applyButton, this);
	}

	/**
	 * 201 and 202 each set one image pair on the two status icons; any other status leaves both
	 * icons as they were.
	 */
	private void updateStatusIcons(int status) {
		switch (status) {
		case 201:
			maleStatusIcon.setImageResource(R.drawable.heart_1);
			femaleStatusIcon.setImageResource(R.drawable.heart_4);
			break;
		case 202:
			maleStatusIcon.setImageResource(R.drawable.heart_2);
			femaleStatusIcon.setImageResource(R.drawable.heart_3);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "MarryActivity");
		setContentView(R.layout.marry);
		// initBitmaps must run before setBackground, which would otherwise receive a null
		// background.
		initBitmaps();
		setBackground(R.id.marry_root, background);
		// initViews must come before bindClickListeners, which attaches to the buttons that
		// initViews finds.
		initViews();
		bindClickListeners();
	}

	private void openWeddingHall() {
		Intent intent = new Intent(this, NewWeddingHallActivity.class);
		// Reads marriage without a null check, so this needs a prior successful answer.
		intent.putExtra("marryId", marriage.getMarryId());
		startMyActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The request is repeated on every resume, so returning from the invitation or
		// wedding-hall screen fetches fresh data.
		loadMarryInfo();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.invite_btn:
			Intent intent = new Intent().setClassName(this, "com.elvavan.cnmeach.activity.SendInvitationActivity");
			// Without an answer the invite click does nothing.
			if (marriage != null) {
				intent.putExtra("marryId", marriage.getMarryId());
				// Sends the spouse who is not the current user: if the husband's jid matches
				// App.myVcard the wife's jid goes out, otherwise the husband's.
				if (myProfile.getJid().equals(App.myVcard.getJid())) {
					intent.putExtra("otherJid", otherProfile.getJid());
				} else {
					intent.putExtra("otherJid", myProfile.getJid());
				}
				startMyActivity(intent);
			}
			break;
		case R.id.apply_btn:
			openWeddingHall();
			break;
		default:
			break;
		}
	}

	private void loadMarryInfo() {
		// Skips both the request and the loading indicator when App disallows sending or either
		// jid extra is empty; onEventMainThread dismisses the indicator shown here.
		if (!App.isSendDataEnable() || StringUtils.isEmpty(myJid)
				|| StringUtils.isEmpty(otherJid)) {
			return;
		}
		showLoadingProgress();
		sendBroadcast(new Intent(Events.ACTION_REQUEST_MARRY_INFO).putExtra("jid", myJid));
	}

	private void loadAvatars() {
		// Places each avatar by sex rather than by role: a "male" profile goes to maleAvatar, and
		// anything else, including an empty sex, goes to femaleAvatar. With the profiles built in
		// onEventMainThread, the husband lands in maleAvatar and the wife in femaleAvatar.
		if (myProfile != null && !StringUtils.isEmpty(myProfile.getmAvatar())) {

			if (!StringUtils.isEmpty(myProfile.getSex())
					&& myProfile.getSex().equals("male")) {
				maleAvatar.loadImage(
						App.getBareFileId(myProfile.getmAvatar()),
						false, 100, "MarryActivity", false);
			} else {
				femaleAvatar.loadImage(
						App.getBareFileId(myProfile.getmAvatar()),
						false, 100, "MarryActivity", false);
			}
		}

		if (otherProfile != null && !StringUtils.isEmpty(otherProfile.getmAvatar())) {

			if (!StringUtils.isEmpty(otherProfile.getSex())
					&& otherProfile.getSex().equals("male")) {
				maleAvatar.loadImage(
						App.getBareFileId(otherProfile.getmAvatar()), false, 100,
						"MarryActivity", false);
			} else {
				femaleAvatar.loadImage(
						App.getBareFileId(otherProfile.getmAvatar()), false, 100,
						"MarryActivity", false);
			}
		}
	}

	private void showMarryDate() {
		// Both the date and the day count must be non-empty, otherwise marryDateText keeps its
		// previous text; they fill the marry_date string's two placeholders in that order.
		if (!StringUtils.isEmpty(marriage.getMarryDate())
				&& !StringUtils.isEmpty(marriage.getWeddingDays())) {
			String text = String.format(getString(R.string.marry_date), marriage.getMarryDate(),
					marriage.getWeddingDays());
			showText(marryDateText, text);
		}
	}

	/**
	 * Each of 301 to 306 selects its own heart image; other values leave the icon unchanged.
	 */
	private void updateLevelIcon(int levelType) {
		switch (levelType) {
		case 301:
			levelIcon.setImageResource(R.drawable.heart_jianxin);
			break;
		case 302:
			levelIcon.setImageResource(R.drawable.heart_baiming);
			break;
		case 303:
			levelIcon.setImageResource(R.drawable.heart_seal_bird);
			break;
		case 304:
			levelIcon.setImageResource(R.drawable.heart_magic_key);
			break;
		case 305:
			levelIcon.setImageResource(R.drawable.heart_star);
			break;
		case 306:
			levelIcon.setImageResource(R.drawable.heart_magic_caldron);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		recycleBitmaps();
		super.onDestroy();
	}

	@Override
	public void finish() {
		// Unregisters before the superclass finishes; closeActivity does the same without
		// finishing.
		App.unregisterActivity(this);
		super.finish();
	}

	public void closeActivity() {
		App.unregisterActivity(this);
	}

	public void onEventMainThread(GetMarryInfoEvent resp) {
		// The indicator is dismissed for every code, including unknown ones that show nothing.
		dismissLoadingProgress();
		switch (resp.code) {
		case 101:
			MyToastUtil.getInstance().showToastOnCenter(getString(R.string.toast_me_not_marry));
			break;
		case 102:
			MyToastUtil.getInstance().showToastOnCenter(getString(R.string.toast_other_not_marry));
			break;
		case 0:
			// A null marryInfo still overwrites any earlier marriage, after which the invite click
			// does nothing.
			marriage = resp.marryInfo;
			if (marriage != null) {
				// The sexes are fixed so that loadAvatars puts each spouse in the matching view.
				myProfile = spouse(marriage.getHusbandJid(), marriage.getHusbandAvatar(), "male");
				otherProfile = spouse(marriage.getWifeJid(), marriage.getWifeAvatar(), "female");
				loadAvatars();
				showMarryDate();
				marriage.getState();
			}
			break;
		// Codes 101, 102 and 999 only show a toast and leave earlier data on screen.
		case 999:
			MyToastUtil.getInstance().showToastOnCenter(getString(R.string.toast_network_not_available));
			break;
		default:
			break;
		}
	}

	public void initBitmaps() {
		background = BitmapUtil.createBitmapDrawable(R.drawable.make_friend_img);
	}

	public void recycleBitmaps() {
		RecycleBitmapUtils.recycleBitmap(background);
	}

	/** One of the couple the service's answer names (MarryInfoIqParser): the husband or the wife. */
	private static User spouse(String jid, String avatar, String sex) {
		User user = new User(jid);
		user.setmAvatar(avatar);
		user.setSex(sex);
		return user;
	}

}
