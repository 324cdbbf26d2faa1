/*
 * Shows the signed-in user's relationship screen, with four sections: marriage, protectors, sworn
 * group, and master with apprentices. On every resume it sends a relation request for the user's
 * own jid through IQSender. A successful relation event in handleUserHomeRelative stores the
 * relation on App.myVcard and redraws each section from it. The global App.myVcard and its
 * Relation are the shared state read by the refresh methods and by the click handler. setupView
 * must run first, because initViews fills every view field and sizes the avatar slots that later
 * refreshes write into.
 */
package com.elvavan.cnmeach.module.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.image.AsyncTask;
import com.elvavan.cnmeach.common.view.BabushkaText;
import com.elvavan.cnmeach.common.view.BabushkaText.Piece;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.auditorium.SwornDetailsActivity;
import com.elvavan.cnmeach.module.friendliness.InviteSwornStatusActivity;
import com.elvavan.cnmeach.module.newmarry.OurMarryHomeActivity;
import com.elvavan.cnmeach.module.newmarry.weddingvenue.WeddingVenueActivity;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.protect.MyProtectActivity;
import com.elvavan.cnmeach.module.xazu.MasterAndApprenticeActivity;

import java.util.ArrayList;
import java.util.List;

import net.dalrira.Fellow;
import net.dalrira.Intimate;
import net.dalrira.Relation;
import net.calnovan.ALXmppEvent;
import net.calnovan.IQSender;

/**
 * Section roots, avatar frames, avatar images and hint texts are held as fields, filled once by
 * initViews, and reused by every refresh. Protector, sworn and apprentice slots are fixed sets of
 * four views each, so at most four entries per section can get their own slot.
 */
public class MyRelationActivity extends TitleBarActivity implements View.OnClickListener {

	private LinearLayout marriageLayout;
	private LinearLayout protectLayout;
	private LinearLayout swornLayout;
	private LinearLayout masterApprenticeLayout;

	private LinearLayout unusedSectionLayout;
	private LinearLayout unusedExtraLayout;
	private LinearLayout marriageStatusLayout;

	private LinearLayout protectorLayout;
	private LinearLayout swornAvatarsLayout;
	private LinearLayout apprenticeLayout;

	private LinearLayout protector1Layout;
	private LinearLayout protector2Layout;
	private LinearLayout protector3Layout;
	private LinearLayout protector4Layout;

	private FrameLayout protector1Frame;
	private FrameLayout protector2Frame;
	private FrameLayout protector3Frame;
	private FrameLayout protector4Frame;

	private FrameLayout swornSlot1Frame;
	private FrameLayout swornSlot2Frame;
	private FrameLayout swornSlot3Frame;
	private FrameLayout swornSlot4Frame;

	private FrameLayout masterFrame;
	private FrameLayout apprenticeSlot1Frame;
	private FrameLayout apprenticeSlot2Frame;
	private FrameLayout apprenticeSlot3Frame;

	private NetworkedCacheableImageView selfAvatar;
	private NetworkedCacheableImageView spouseAvatar;
	private NetworkedCacheableImageView protector1Avatar;
	private NetworkedCacheableImageView protector2Avatar;
	private NetworkedCacheableImageView protector3Avatar;
	private NetworkedCacheableImageView protector4Avatar;

	private NetworkedCacheableImageView swornAvatar1;
	private NetworkedCacheableImageView swornAvatar2;
	private NetworkedCacheableImageView swornAvatar3;
	private NetworkedCacheableImageView swornAvatar4;

	private NetworkedCacheableImageView masterAvatar;
	private NetworkedCacheableImageView apprenticeSlot1Avatar;
	private NetworkedCacheableImageView apprenticeSlot2Avatar;
	private NetworkedCacheableImageView apprenticeSlot3Avatar;

	private ImageView unusedHeartIcon1;
	private ImageView unusedHeartIcon2;
	private ImageView protector1LevelIcon;
	private ImageView protector2LevelIcon;
	private ImageView protector3LevelIcon;
	private ImageView protector4LevelIcon;
	private ImageView masterIcon;

	private TextView protectorCountText;
	private TextView apprenticeTitleText;
	private TextView noMarriageHintText;
	private TextView noProtectorHintText;
	private TextView noSwornHintText;
	private TextView noApprenticeHintText;

	private TextView protector1Days;
	private TextView protector2Days;
	private TextView protector3Days;
	private TextView protector4Days;

	private BabushkaText marriageStatusText;

	/**
	 * Handles the relation reply. Only response code 0 redraws anything; other codes leave the
	 * screen as it was.
	 */
	@Override
	public void handleUserHomeRelative(ALXmppEvent event) {
		if (event.getResponseCode() == 0) {
			Relation ship = (Relation) event.getData();
			// The reply is stored only when it belongs to the signed-in user. For any other jid
			// the sections below are still redrawn, but from the relation already held on
			// App.myVcard.
			if (App.myVcard.getJid().equals(ship.getJid())) {
				App.myVcard.setRelation(ship);
			}
			// Marriage, protectors, sworn group and apprentices are redrawn in that order, each
			// reading the same App.myVcard relation.
			refreshMarriageStatus();
			refreshProtectors();
			showSworn(App.myVcard.getRelation().getIntimate());
			showApprentices(App.myVcard.getRelation().getApprentice());
		}
	}

	/**
	 * The marriage row starts its own activities, so only the protector, sworn and apprentice
	 * branches set intent. The shared startMyActivity call at the end runs only when one of those
	 * branches set it.
	 */
	@Override
	public void onClick(View view) {
		super.onClick(view);
		Intent intent = null;
		switch (view.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.sceneone:
			// Marriage status routing: null relation or status 0 or 3 shows a hint toast to go and
			// propose; status 1 shows a proposal-pending toast; status 5 opens
			// OurMarryHomeActivity with the marry id; status 4 opens WeddingVenueActivity;
			// statuses 2 and 6 do nothing on tap.
			if (App.myVcard.getRelation() == null || App.myVcard.getRelation().getMarStatus() == 0 || App.myVcard.getRelation().getMarStatus() == 1 || App.myVcard.getRelation().getMarStatus() == 3) {
				if (App.myVcard.getRelation() == null || App.myVcard.getRelation().getMarStatus() == 0 || App.myVcard.getRelation().getMarStatus() == 3) {
					MyToastUtil.getInstance().showToastOnCenter("你没有结婚,赶紧去求婚吧！");
				} else if (App.myVcard.getRelation().getMarStatus() == 1) {
					MyToastUtil.getInstance().showToastOnCenter("你已发起求婚，祝你成功！");
				}
			} else if (App.myVcard.getRelation().getMarStatus() == 5) {
				OurMarryHomeActivity.start(MyRelationActivity.this, App.myVcard.getRelation().getMarryId(), true);
			} else if (App.myVcard.getRelation().getMarStatus() == 2 || App.myVcard.getRelation().getMarStatus() == 6) {
			} else if (App.myVcard.getRelation().getMarStatus() == 4) {
				WeddingVenueActivity.start(this, App.myVcard.getRelation().getMarryId());
			}
			break;
		case R.id.scene2:
			// Opens the protector page for the signed-in user. The isShowProtectOther flag is set
			// here, unlike the avatar-row listener set in refreshProtectors.
			intent = new Intent(this, MyProtectActivity.class);
			intent.putExtra("u", App.myVcard);
			intent.putExtra("isShowProtectOther", true);
			break;
		case R.id.scene3:
			// With no sworn group the user goes to the invite status page. Otherwise the details
			// page opens only when status parses to 6, the user has joined (isMeJoin 1), or
			// isModinfo parses to 1. Unparseable status strings fall back to 0 through
			// NumericUtils, so they never select the details page on that test alone.
			if (App.myVcard.getRelation().getIntimate() == null) {
				intent = new Intent(MyRelationActivity.this, InviteSwornStatusActivity.class);
			} else {
				if (NumericUtils.parseInt(App.myVcard.getRelation().getIntimate().getStatus(), 0) == 6 || App.myVcard.getRelation().getIntimate().getIsMeJoin() == 1 || NumericUtils.parseInt(App.myVcard.getRelation().getIntimate().getIsModinfo(), 0) == 1) {
					intent = new Intent(MyRelationActivity.this, SwornDetailsActivity.class);
					intent.putExtra("swornId", App.myVcard.getRelation().getIntimate().getId());
					intent.putExtra("isMyPage", true);
					// Opening the details page from here resets the global sworn name-and-rank
					// edit flag to false.
					App.isSwornNameAndRankEdit = false;
				} else {
					intent = new Intent(MyRelationActivity.this, InviteSwornStatusActivity.class);
				}
			}
			break;
		case R.id.minetwo:
			intent = new Intent(this, MasterAndApprenticeActivity.class);
			break;
		default:
			break;
		}
		if (intent != null) {
			startMyActivity(intent);
		}
	}

	/**
	 * Maps a protect level to a badge drawable: 1, 2 and 3 each pick their own badge. Any other
	 * value, including 0 or a negative number, leaves the icon with no image.
	 */
	public void setProtectorType(ImageView icon, int type) {
		// The image is cleared first, so the icon shows nothing unless one of the level cases
		// below sets a badge.
		icon.setImageResource(0);

		switch (type) {
		case 1:
			icon.setImageResource(R.drawable.protect_lv_intimate);
			break;
		case 2:
			icon.setImageResource(R.drawable.protect_lv_famliy);
			break;
		case 3:
			icon.setImageResource(R.drawable.protect_lv_friend);
			break;
		default:
			// 不佩戴
			icon.setImageResource(0);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Passing null lets setupView inflate the content through setTitleBarActivityContentView
		// rather than from a given root.
		setupView(null);
		enableSlidFinish(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The relation is requested again on every resume, so changes made on screens opened from
		// here show up after returning.
		requestActivityData();
	}

	@Override
	protected void requestActivityData() {
		super.requestActivityData();
		// Only sends the request. The screen is redrawn later in handleUserHomeRelative, when the
		// matching event arrives.
		IQSender.getMyRelation(App.myVcard.getJid());
	}

	@Override
	protected void setupView(View inflateRoot) {
		super.setupView(inflateRoot);
		App.registerActivity(this, MyRelationActivity.class.getSimpleName());

		setTitleBarActivityContentView(R.layout.my_relation);
		setCenterTextViewMessage(R.string.str_my_relationship_title);
		leftUseImageButton(false);
		hideRightButton(true);
		// The title bar's left button shares this activity's onClick, where R.id.left calls
		// finish.
		setLeftButtonClickListener(this);
		initViews();
		bindClickListeners();
	}

	private void bindClickListeners() {
		// All four section rows go to the single onClick switch, which branches on the view id.
		marriageLayout.setOnClickListener(this);
		protectLayout.setOnClickListener(this);
		swornLayout.setOnClickListener(this);
		masterApprenticeLayout.setOnClickListener(this);
	}

	/**
	 * Splits the screen width, less 16 density units, into four equal slots. Apprentice slots are
	 * 10 pixels taller than wide, and each avatar is 16 density units smaller than its slot.
	 * Example: width 1080 and density 3 give slot (1080 - 48) / 4 = 258, so the frame is 258 by
	 * 268 and the avatar 210 by 210.
	 */
	private void setApprenticeLayoutParams() {
		int slotSize = (int) ((App.screen_width - 16 * App.density) / 4);
		LinearLayout.LayoutParams slotParams = new LinearLayout.LayoutParams(slotSize, slotSize + 10);
		// The same params object is shared by the master frame and all three apprentice frames, so
		// they always stay the same size.
		slotParams.gravity = Gravity.CENTER_VERTICAL;

		masterFrame.setLayoutParams(slotParams);
		apprenticeSlot1Frame.setLayoutParams(slotParams);
		apprenticeSlot2Frame.setLayoutParams(slotParams);
		apprenticeSlot3Frame.setLayoutParams(slotParams);

		int avatarSize = (int) (slotSize - 16 * App.density);
		FrameLayout.LayoutParams avatarParams = new FrameLayout.LayoutParams(avatarSize, avatarSize);
		avatarParams.gravity = Gravity.CENTER_VERTICAL;

		masterAvatar.setLayoutParams(avatarParams);
		apprenticeSlot1Avatar.setLayoutParams(avatarParams);
		apprenticeSlot2Avatar.setLayoutParams(avatarParams);
		apprenticeSlot3Avatar.setLayoutParams(avatarParams);
	}

	/**
	 * Protector slots use the same quarter-width formula as the apprentice slots but stay square.
	 * Example: width 720 and density 2 give (720 - 32) / 4 = 172, and avatar 172 - 32 = 140.
	 */
	private void setProtectorLayoutParams() {
		int slotSize = (int) ((App.screen_width - 16 * App.density) / 4);
		LinearLayout.LayoutParams slotParams = new LinearLayout.LayoutParams(slotSize, slotSize);
		slotParams.gravity = Gravity.CENTER_VERTICAL;

		protector1Frame.setLayoutParams(slotParams);
		protector2Frame.setLayoutParams(slotParams);
		protector3Frame.setLayoutParams(slotParams);
		protector4Frame.setLayoutParams(slotParams);

		int avatarSize = (int) (slotSize - 16 * App.density);
		FrameLayout.LayoutParams avatarParams = new FrameLayout.LayoutParams(avatarSize, avatarSize);
		avatarParams.gravity = Gravity.CENTER_VERTICAL;

		protector1Avatar.setLayoutParams(avatarParams);
		protector2Avatar.setLayoutParams(avatarParams);
		protector3Avatar.setLayoutParams(avatarParams);
		protector4Avatar.setLayoutParams(avatarParams);
	}

	/**
	 * Sworn slots use the same square quarter-width sizing as the protector slots, so the two rows
	 * line up.
	 */
	private void setSwornLayoutParams() {
		int slotSize = (int) ((App.screen_width - 16 * App.density) / 4);
		LinearLayout.LayoutParams slotParams = new LinearLayout.LayoutParams(slotSize, slotSize);
		slotParams.gravity = Gravity.CENTER_VERTICAL;

		swornSlot1Frame.setLayoutParams(slotParams);
		swornSlot2Frame.setLayoutParams(slotParams);
		swornSlot3Frame.setLayoutParams(slotParams);
		swornSlot4Frame.setLayoutParams(slotParams);

		int avatarSize = (int) (slotSize - 16 * App.density);
		FrameLayout.LayoutParams avatarParams = new FrameLayout.LayoutParams(avatarSize, avatarSize);
		avatarParams.gravity = Gravity.CENTER_VERTICAL;

		swornAvatar1.setLayoutParams(avatarParams);
		swornAvatar2.setLayoutParams(avatarParams);
		swornAvatar3.setLayoutParams(avatarParams);
		swornAvatar4.setLayoutParams(avatarParams);
	}

	/**
	 * Picks one of four marriage views from marStatus: 5 shows a married label with a day count; 2
	 * or 6 and 4 each show a fixed in-progress label. A null relation or any other status shows
	 * the no-marriage hint and hides the status row.
	 */
	private void refreshMarriageStatus() {
		if (App.myVcard.getRelation() != null && App.myVcard.getRelation().getMarStatus() == 5) {
			// 已结婚
			noMarriageHintText.setVisibility(View.INVISIBLE);
			marriageStatusLayout.setVisibility(View.VISIBLE);
			// reset runs before the pieces are added, so each refresh rebuilds the status text
			// instead of adding to the text from the last refresh.
			marriageStatusText.reset();
			marriageStatusText.addPiece(new Piece.Builder(getString(R.string.str_already_married)).build());
			// The day count is the middle of three pieces and is the only one given its own text
			// color. Example: 120 days reads as the married label, then 120, then the days label.
			marriageStatusText.addPiece(new Piece.Builder(App.myVcard.getRelation().getDays() + "").textColor(Color.parseColor("#ff9f00")).build());
			marriageStatusText.addPiece(new Piece.Builder(getString(R.string.str_days)).build());
			marriageStatusText.display();
			selfAvatar.loadImage(App.myVcard.getSmall_avatar(), false, 100, null);
			// The partner avatar goes through App.getBareFileId, while the user's own avatar is
			// passed through as stored.
			spouseAvatar.loadImage(App.getBareFileId(App.myVcard.getRelation().getLoverAvatar()), false, 100, null);
		} else if (App.myVcard.getRelation() != null && (App.myVcard.getRelation().getMarStatus() == 2 || App.myVcard.getRelation().getMarStatus() == 6)) {
			// 结婚准备
			noMarriageHintText.setVisibility(View.INVISIBLE);
			marriageStatusLayout.setVisibility(View.VISIBLE);
			marriageStatusText.reset();
			marriageStatusText.addPiece(new Piece.Builder("婚礼筹划中").build());
			marriageStatusText.display();
			selfAvatar.loadImage(App.myVcard.getSmall_avatar(), false, 100, null);
			spouseAvatar.loadImage(App.getBareFileId(App.myVcard.getRelation().getLoverAvatar()), false, 100, null);
		} else if (App.myVcard.getRelation() != null && App.myVcard.getRelation().getMarStatus() == 4) {
			noMarriageHintText.setVisibility(View.INVISIBLE);
			marriageStatusLayout.setVisibility(View.VISIBLE);
			marriageStatusText.reset();
			marriageStatusText.addPiece(new Piece.Builder("举办婚礼中").build());
			marriageStatusText.display();
			selfAvatar.loadImage(App.myVcard.getSmall_avatar(), false, 100, null);
			spouseAvatar.loadImage(App.getBareFileId(App.myVcard.getRelation().getLoverAvatar()), false, 100, null);
		} else {
			// 单身
			noMarriageHintText.setVisibility(View.VISIBLE);
			marriageStatusLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Shows the protector row when the relation's protector list is non-empty, else the empty
	 * hint, with the count title removed from layout by GONE. Unlike refreshMarriageStatus, this
	 * reads getRelation() without a null test.
	 */
	private void refreshProtectors() {
		if (App.myVcard.getRelation().getProtectorList() != null && App.myVcard.getRelation().getProtectorList().size() > 0) {
			protectorCountText.setVisibility(View.VISIBLE);
			noProtectorHintText.setVisibility(View.INVISIBLE);
			protectorLayout.setVisibility(View.VISIBLE);
			// The signed-in user is stored as the row's tag, so the listener below reads the user
			// back from the clicked view instead of from App.myVcard.
			protectorLayout.setTag(App.myVcard);
			protectorLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					User user = (User) v.getTag();
					Intent it = new Intent(MyRelationActivity.this, MyProtectActivity.class);
					// Passes only the user to MyProtectActivity, without the isShowProtectOther
					// extra that the scene2 branch in onClick adds.
					it.putExtra("u", user);
					startMyActivity(it);
				}
			});
			ArrayList<User> protectors = App.myVcard.getRelation().getProtectorList();
			showProtectors(protectors);
		} else {
			noProtectorHintText.setVisibility(View.VISIBLE);
			protectorCountText.setVisibility(View.GONE);
			protectorLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Casts each layout id to its view type; a layout missing one of these ids leaves that field
	 * null. The three sizing calls come last because they write layout params into frames and
	 * avatars found above.
	 */
	private void initViews() {
		marriageLayout = (LinearLayout) findViewById(R.id.sceneone);
		protectLayout = (LinearLayout) findViewById(R.id.scene2);
		swornLayout = (LinearLayout) findViewById(R.id.scene3);
		masterApprenticeLayout = (LinearLayout) findViewById(R.id.minetwo);

		noMarriageHintText = (TextView) findViewById(R.id.no_marriage_hint);
		noProtectorHintText = (TextView) findViewById(R.id.no_protector_hint);
		noSwornHintText = (TextView) findViewById(R.id.no_sworn_hint);
		noApprenticeHintText = (TextView) findViewById(R.id.no_apprentice_hint);

		unusedSectionLayout = (LinearLayout) findViewById(R.id.middlerow);
		unusedExtraLayout = (LinearLayout) findViewById(R.id.osa);

		marriageStatusLayout = (LinearLayout) findViewById(R.id.status_layout);
		marriageStatusText = (BabushkaText) findViewById(R.id.marriage_status_text);
		selfAvatar = (NetworkedCacheableImageView) findViewById(R.id.self_airship_img);
		spouseAvatar = (NetworkedCacheableImageView) findViewById(R.id.others_airship_img);
		unusedHeartIcon1 = (ImageView) findViewById(R.id.marriage_heart);
		unusedHeartIcon2 = (ImageView) findViewById(R.id.marriage_hread);

		protectorLayout = (LinearLayout) findViewById(R.id.scenetwo);
		protector1Layout = (LinearLayout) findViewById(R.id.protector_1_layout);
		protector2Layout = (LinearLayout) findViewById(R.id.protector_2_layout);
		protector3Layout = (LinearLayout) findViewById(R.id.protector_3_layout);
		protector4Layout = (LinearLayout) findViewById(R.id.protector_4_layout);

		protector1Frame = (FrameLayout) findViewById(R.id.protector_frame_1);
		protector2Frame = (FrameLayout) findViewById(R.id.protector_frame_2);
		protector3Frame = (FrameLayout) findViewById(R.id.protector_frame_3);
		protector4Frame = (FrameLayout) findViewById(R.id.protector_frame_4);

		protector1Avatar = (NetworkedCacheableImageView) findViewById(R.id.protector_1_avatar);
		protector2Avatar = (NetworkedCacheableImageView) findViewById(R.id.protector_2_avatar);
		protector3Avatar = (NetworkedCacheableImageView) findViewById(R.id.protector_3_avatar);
		protector4Avatar = (NetworkedCacheableImageView) findViewById(R.id.protector_4_avatar);

		protector1LevelIcon = (ImageView) findViewById(R.id.protector_1_lvl);
		protector2LevelIcon = (ImageView) findViewById(R.id.protector_2_lvl);
		protector3LevelIcon = (ImageView) findViewById(R.id.protector_3_lvl);
		protector4LevelIcon = (ImageView) findViewById(R.id.protector_4_lvl);

		protector1Days = (TextView) findViewById(R.id.pprotector_days_1);
		protector2Days = (TextView) findViewById(R.id.pprotector_days_2);
		protector3Days = (TextView) findViewById(R.id.pprotector_days_3);
		protector4Days = (TextView) findViewById(R.id.pprotector_days_4);

		swornAvatarsLayout = (LinearLayout) findViewById(R.id.scrlorothr);

		swornSlot1Frame = (FrameLayout) findViewById(R.id.crfrm1);
		swornSlot2Frame = (FrameLayout) findViewById(R.id.crfrm2);
		swornSlot3Frame = (FrameLayout) findViewById(R.id.crfrm3);
		swornSlot4Frame = (FrameLayout) findViewById(R.id.crfrm4);

		swornAvatar1 = (NetworkedCacheableImageView) findViewById(R.id.crmem1);
		swornAvatar2 = (NetworkedCacheableImageView) findViewById(R.id.crmem2);
		swornAvatar3 = (NetworkedCacheableImageView) findViewById(R.id.crmem3);
		swornAvatar4 = (NetworkedCacheableImageView) findViewById(R.id.crmem4);

		masterIcon = (ImageView) findViewById(R.id.master_icon);
		apprenticeLayout = (LinearLayout) findViewById(R.id.apprentices_layout);

		masterFrame = (FrameLayout) findViewById(R.id.master_frame);
		apprenticeSlot1Frame = (FrameLayout) findViewById(R.id.apprentice_slot_frame_1);
		apprenticeSlot2Frame = (FrameLayout) findViewById(R.id.apprentice_slot_frame_2);
		apprenticeSlot3Frame = (FrameLayout) findViewById(R.id.apprentice_slot_frame_3);

		masterAvatar = (NetworkedCacheableImageView) findViewById(R.id.master_avatar);
		apprenticeSlot1Avatar = (NetworkedCacheableImageView) findViewById(R.id.apprentice_slot_avatar_1);
		apprenticeSlot2Avatar = (NetworkedCacheableImageView) findViewById(R.id.apprentice_slot_avatar_2);
		apprenticeSlot3Avatar = (NetworkedCacheableImageView) findViewById(R.id.apprentice_slot_avatar_3);

		protectorCountText = (TextView) findViewById(R.id.protect_count_title);
		apprenticeTitleText = (TextView) findViewById(R.id.order_title_text);

		setProtectorLayoutParams();
		setSwornLayoutParams();
		setApprenticeLayoutParams();
	}

	/**
	 * Repeats the visibility switch from refreshProtectors, then fills slots from a copy of the
	 * list built in doInBackground. With an empty list the row is hidden and the hint shown.
	 */
	private void showProtectors(final ArrayList<User> protectorList) {
		if (protectorList.size() > 0) {
			protectorCountText.setVisibility(View.VISIBLE);
			noProtectorHintText.setVisibility(View.INVISIBLE);
			protectorLayout.setVisibility(View.VISIBLE);
			new AsyncTask<String, String, ArrayList<User>>() {

				@Override
				protected ArrayList<User> doInBackground(String... params) {
					ArrayList<User> fellowUsers = new ArrayList<User>();
					for (int i = 0; i < protectorList.size(); i++) {
						fellowUsers.add(protectorList.get(i));
					}
					return fellowUsers;
				}

				@Override
				protected void onPostExecute(ArrayList<User> result) {
					super.onPostExecute(result);
					NetworkedCacheableImageView imageView = null;
					NetworkedCacheableImageView imageView2 = null;
					TextView daysText = null;
					// All four protector frames and their layouts are hidden first, so a shorter
					// list than on the last refresh does not leave old slots showing.
					protector1Frame.setVisibility(View.GONE);
					protector1Layout.setVisibility(View.GONE);
					protector2Frame.setVisibility(View.GONE);
					protector2Layout.setVisibility(View.GONE);
					protector3Frame.setVisibility(View.GONE);
					protector3Layout.setVisibility(View.GONE);
					protector4Frame.setVisibility(View.GONE);
					protector4Layout.setVisibility(View.GONE);
					// Index i picks slot i + 1 and sets its level badge. Example: two protectors
					// show slots 1 and 2, while slots 3 and 4 stay hidden from the reset above.
					for (int i = 0; i < result.size(); i++) {
						switch (i) {
						case 0:
							imageView = protector1Avatar;
							daysText = protector1Days;
							showView(protector1Frame);
							showView(protector1Layout);
							setProtectorType(protector1LevelIcon, result.get(i).protectLevel);
							break;
						case 1:
							imageView = protector2Avatar;
							daysText = protector2Days;
							showView(protector2Frame);
							showView(protector2Layout);
							setProtectorType(protector2LevelIcon, result.get(i).protectLevel);
							break;
						case 2:
							imageView = protector3Avatar;
							daysText = protector3Days;
							showView(protector3Frame);
							showView(protector3Layout);
							setProtectorType(protector3LevelIcon, result.get(i).protectLevel);
							break;
						case 3:
							imageView = protector4Avatar;
							daysText = protector4Days;
							showView(protector4Frame);
							showView(protector4Layout);
							setProtectorType(protector4LevelIcon, result.get(i).protectLevel);
							break;
						}
						// imageView2 is still null here and is passed as the lvl argument. The
						// badge itself was already set by setProtectorType in the switch above.
						bindProtectorSlot(i, result.get(i), imageView, imageView2, daysText);
					}
				}
			}.execute("");
		} else {
			protectorCountText.setVisibility(View.GONE);
			noProtectorHintText.setVisibility(View.VISIBLE);
			protectorLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * A null sworn group returns with no view changes, so the sworn section keeps whatever it
	 * showed before.
	 */
	private void showSworn(final Intimate intimate) {
		if (intimate == null) {
			return;
		}
		// The size test counts all fellows, but only fellows with isJoin 1 get an avatar. A group
		// whose fellows have all not joined shows the avatar row with no filled slots.
		if (intimate.getFellows().size() > 0) {
			noSwornHintText.setVisibility(View.INVISIBLE);
			swornAvatarsLayout.setVisibility(View.VISIBLE);
			new AsyncTask<String, String, ArrayList<String>>() {

				@Override
				protected ArrayList<String> doInBackground(String... params) {
					ArrayList<String> fellowAvatars = new ArrayList<String>();
					for (int i = 0; i < intimate.getFellows().size(); i++) {
						Fellow fellow = intimate.getFellows().get(i);
						if (fellow.getIsJoin() == 1) {
							fellowAvatars.add(fellow.getAvatar());
						}
					}
					return fellowAvatars;
				}

				@Override
				protected void onPostExecute(ArrayList<String> result) {
					super.onPostExecute(result);
					NetworkedCacheableImageView imageView = null;
					// The i-th joined fellow's avatar goes into sworn slot i + 1.
					for (int i = 0; i < result.size(); i++) {
						switch (i) {
						case 0:
							imageView = swornAvatar1;
							showView(swornSlot1Frame);
							break;
						case 1:
							imageView = swornAvatar2;
							showView(swornSlot2Frame);
							break;
						case 2:
							imageView = swornAvatar3;
							showView(swornSlot3Frame);
							break;
						case 3:
							imageView = swornAvatar4;
							showView(swornSlot4Frame);
							break;
						}
						bindSwornSlot(i, result.get(i), imageView);
					}
				}
			}.execute("");
		} else {
			noSwornHintText.setVisibility(View.VISIBLE);
			swornAvatarsLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The section shows the empty hint only when there are no apprentices and no master jid.
	 * Otherwise the master avatar, if any, takes the first slot and apprentices fill the slots
	 * after it.
	 */
	private void showApprentices(final List<User> apprenticeList) {
		final String masterJid = App.myVcard.getRelation().getMasterJid();
		if (apprenticeList.size() <= 0 && TextUtils.isEmpty(masterJid)) {
			apprenticeTitleText.setVisibility(View.GONE);
			noApprenticeHintText.setVisibility(View.VISIBLE);
			apprenticeLayout.setVisibility(View.INVISIBLE);
			// An apprentice status of 3 selects the rejected text for the hint; any other status
			// selects the default text.
			if (App.myVcard.getApprenticeStatus().getStatus() == 3) {
				noApprenticeHintText.setText(getString(R.string.str_my_apprentice_reject));
			} else {
				noApprenticeHintText.setText(getString(R.string.str_my_apprentice_must));
			}
		} else {
			apprenticeTitleText.setVisibility(View.VISIBLE);
			noApprenticeHintText.setVisibility(View.INVISIBLE);
			apprenticeLayout.setVisibility(View.VISIBLE);
			if (TextUtils.isEmpty(masterJid)) {
				masterIcon.setVisibility(View.GONE);
			} else {
				masterIcon.setVisibility(View.VISIBLE);
				String masterAvatarUrl = App.getBareFileId(App.myVcard.getRelation().getMasterAvatar());
				// The master avatar is loaded before the background task, so it shows even when
				// the apprentice list is empty.
				masterAvatar.loadImage(masterAvatarUrl, false, false, 100, "TitleBarActivity");
			}

			// The apprentice list is copied in doInBackground, and onPostExecute fills slots from
			// that copy.
			new AsyncTask<String, String, ArrayList<User>>() {

				@Override
				protected ArrayList<User> doInBackground(String... params) {
					ArrayList<User> fellowUsers = new ArrayList<User>();
					for (int i = 0; i < apprenticeList.size(); i++) {
						fellowUsers.add(apprenticeList.get(i));
					}
					return fellowUsers;
				}

				@Override
				protected void onPostExecute(ArrayList<User> result) {
					super.onPostExecute(result);
					NetworkedCacheableImageView imageView = null;
					// with a master the first slot is taken, so apprentices shift one slot right
					for (int i = 0; i < result.size(); i++) {
						switch (i) {
						case 0:
							if (!TextUtils.isEmpty(masterJid)) {
								imageView = apprenticeSlot1Avatar;
								showView(apprenticeSlot1Frame);
							} else {
								imageView = masterAvatar;
								showView(masterFrame);
							}
							break;
						case 1:
							if (!TextUtils.isEmpty(masterJid)) {
								imageView = apprenticeSlot2Avatar;
								showView(apprenticeSlot2Frame);
							} else {
								imageView = apprenticeSlot1Avatar;
								showView(apprenticeSlot1Frame);
							}
							break;
						case 2:
							if (!TextUtils.isEmpty(masterJid)) {
								imageView = apprenticeSlot3Avatar;
								showView(apprenticeSlot3Frame);
							} else {
								imageView = apprenticeSlot2Avatar;
								showView(apprenticeSlot2Frame);
							}
							break;
						// Without a master the fourth apprentice takes the third apprentice slot.
						// With a master a fourth apprentice has no free slot and is skipped.
						// Example: master plus four apprentices shows the master and the first
						// three apprentices.
						case 3:
							if (TextUtils.isEmpty(masterJid)) {
								imageView = apprenticeSlot3Avatar;
								showView(apprenticeSlot3Frame);
							} else {
								continue;
							}
							break;
						default:
							// Apprentices beyond the fourth are skipped, since there are only four
							// slots in all.
							continue;
						}
						bindApprenticeSlot(result.get(i), imageView);
					}
				}
			}.execute("");
		}
	}

	/**
	 * Loads the protector avatar through App.getBareFileId and writes the protect-day count with
	 * the days label appended. The seat and lvl arguments are not read here.
	 */
	private void bindProtectorSlot(int seat, User u, NetworkedCacheableImageView avatar, ImageView lvl, TextView days) {
		avatar.loadImage(App.getBareFileId(u.getmAvatar()), false, false, 100, "TitleBarActivity");
		days.setText(u.getRelation().getProtectDays() + getString(R.string.str_days));
	}

	private void bindSwornSlot(int seat, String avatar, NetworkedCacheableImageView imageView) {
		// Blank avatar strings leave the slot untouched. A joined fellow without an avatar
		// therefore keeps whatever image the slot had before.
		if (!StringUtil.isNull(avatar)) {
			imageView.setVisibility(View.VISIBLE);
			imageView.loadImage(App.getBareFileId(avatar), false, 100, "TitleBarActivity");
		}
	}

	/**
	 * Uses the same five-argument loadImage call and tag string as the protector avatars.
	 */
	private void bindApprenticeSlot(User u, NetworkedCacheableImageView imageView) {
		imageView.loadImage(App.getBareFileId(u.getmAvatar()), false, false, 100, "TitleBarActivity");
	}
}
