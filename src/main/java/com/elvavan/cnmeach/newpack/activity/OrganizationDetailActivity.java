/*
 * Shows one organization's detail page. onCreate reads the id from the launching intent and
 * broadcasts a detail request. onOrganizationDetailResponse stores the returned Org and the
 * viewer's role, then registerActions and showOrganization fill the header, star row, experience
 * bar, member slots, card images and fan avatars. role decides whose data is shown: 0 shows the
 * fetched organization with apply/load buttons, while any other known value shows
 * TalreraService.instance.currentOrganization with sign-in, signature editing and a role-specific
 * menu. Apply, exit and sign-in go out as broadcasts and repair goes out as a packet; the response
 * callbacks hide the loading state and redraw the page.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltenor.view.image.AutoBgButton;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.branch.data.AppSettings;
import com.elvavan.cnmeach.newpack.listener.DialogButtonListener;
import com.elvavan.cnmeach.newpack.util.BlogLauncher;
import com.elvavan.cnmeach.newpack.util.NewMessageHint;
import com.elvavan.cnmeach.newpack.util.ParseUtil;
import com.elvavan.cnmeach.newpack.view.BitmapRecycler;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.newpack.view.pathscroll.MyScrollViewForPath;
import com.elvavan.cnmeach.util.Analytics;
import com.elvavan.cnmeach.util.BitmapUtil;
import com.elvavan.cnmeach.util.ConfirmDialog;
import com.elvavan.cnmeach.util.NetworkCallback;
import com.elvavan.cnmeach.util.PopupHelper;
import com.elvavan.cnmeach.util.StringUtils;
import com.elvavan.cnmeach.util.ToastManager;

import java.util.ArrayList;
import java.util.Collections;

import net.dalrira.BroadcastActions;
import net.dalrira.Org;
import net.dalrira.OrgCard;
import net.dalrira.OrgMember;
import net.dalrira.SignInResult;
import net.calnovan.EventType;
import net.calnovan.TalreraService;
import net.calnovan.NetResponse;
import net.calnovan.PacketFactory;
import net.calnovan.PacketSender;

public class OrganizationDetailActivity extends TitleBarActivity implements
		View.OnClickListener, NetworkCallback {
	/**
	 * Passed as the tag to every image load, to the image cache's notifyState calls and to
	 * App.addActivity, so all of them refer to this page under one name.
	 */
	private final String logTag = "OrganizationDetailActivity";
	/**
	 * Static handle to the live instance. It is set as the last step of onCreate and cleared in
	 * finish and onExit.
	 */
	public static OrganizationDetailActivity current;
	/**
	 * True between onStop and the next onStart; onStart sets it to false and onStop sets it to
	 * true.
	 */
	private boolean stopped = false;

	/**
	 * Filled with six organization actions in applyConfig. The same filter object is reused by the
	 * register calls in onDestroy, finish and onExit.
	 */
	IntentFilter intentFilter = new IntentFilter();
	/**
	 * Stays -1 until a detail response for orgId arrives. A value of 0 means the viewer is not a
	 * member and the page shows the fetched organization. Any other value makes the page read
	 * TalreraService.instance.currentOrganization.
	 */
	int role = -1;
	/**
	 * Taken from the "id" extra in onCreate. It is the id sent in detail, apply and exit
	 * broadcasts, the id a detail response must match before it is used, and the id returned in
	 * the result intent.
	 */
	public String orgId = null;
	LinearLayout requestPanel;
	AutoBgButton topButton1;
	private AutoBgButton topButton2;
	private LayoutInflater layoutInflater;
	private ImageButton backButton;
	private ImageButton moreButton;
	private TextView signText;
	private RelativeLayout drawerLayout;
	private TextView titleText14;
	private MyScrollViewForPath scrollView;
	private FrameLayout scrollOverlay;
	private LinearLayout contentLayout;
	private Button signInButton;
	private LinearLayout rowPanel;
	private LinearLayout honorPanel;
	TextView refreshText;
	private LinearLayout memberPanel;
	private LinearLayout memberRow;
	private TextView statText1;
	private TextView fundText;
	private TextView statText3;
	private TextView statText4;
	private LinearLayout honorsLayout;
	private LinearLayout fundsLayout;
	private TextView signatureText;
	private TextView roleText;
	private TextView expText;
	private ProgressBar expProgress;
	private TextView nameText;
	private ImageView editIcon;
	private ImageView crownIcon;
	private ImageView badgeIcon;
	private ImageView hintIcon;
	private RelativeLayout rankRow1;
	private RelativeLayout rankRow2;
	private RelativeLayout rankRow3;
	private TextView rankText1;
	private TextView rankText2;
	private TextView rankText3;
	private TextView levelText;
	private TextView capacityText;
	private LinearLayout inviteLayout;
	private FrameLayout frameCell1;
	private FrameLayout frameCell2;
	private FrameLayout frameCell3;
	private FrameLayout frameCell4;
	private FrameLayout frameCell5;
	private FrameLayout frameCell6;
	private FrameLayout frameCell7;
	private NetworkedCacheableImageView memberImage1;
	private NetworkedCacheableImageView memberImage2;
	private NetworkedCacheableImageView memberImage3;
	private NetworkedCacheableImageView memberImage4;
	private NetworkedCacheableImageView memberImage5;
	private NetworkedCacheableImageView memberImage6;
	private TextView rankText4;
	private TextView rankText5;
	private TextView rankText6;
	private FrameLayout badgeFrame1;
	private FrameLayout badgeFrame2;
	private FrameLayout badgeFrame3;
	private FrameLayout badgeFrame4;
	private FrameLayout badgeFrame5;
	private FrameLayout cellFrame0;
	private NetworkedCacheableImageView badgeImage1;
	private NetworkedCacheableImageView badgeImage2;
	private NetworkedCacheableImageView badgeImage3;
	private NetworkedCacheableImageView badgeImage4;
	private NetworkedCacheableImageView badgeImage5;
	private NetworkedCacheableImageView badgeImage6;
	private NetworkedCacheableImageView cellImage1;
	private NetworkedCacheableImageView cellImage2;
	private NetworkedCacheableImageView cellImage3;
	private NetworkedCacheableImageView bannerImage;
	private TextView rankBadgeText;
	private TextView cellText2;
	private TextView cellText3;
	private TextView emptyCellText;
	private TextView orgIdText;

	private LinearLayout honorLayout;
	private NetworkedCacheableImageView cardImage1;
	private NetworkedCacheableImageView cardImage2;
	private NetworkedCacheableImageView cardImage3;
	private NetworkedCacheableImageView cardImage4;
	private LinearLayout cardLayout1;
	private LinearLayout cardLayout2;
	private LinearLayout cardLayout3;
	private LinearLayout cardLayout4;
	/**
	 * The Org from the last detail response whose id matched orgId. It backs the page when role is
	 * 0, and it is the object sent to the manager screen, to the funds screen (as its fund count)
	 * and back to the caller.
	 */
	Org organization;
	int unusedCount;
	NetworkedCacheableImageView avatarImage;
	private NetworkedCacheableImageView requestImage;
	/**
	 * Set to true only when refreshApplyButton finds a positive pending request count; every other
	 * branch of that method sets it to false.
	 */
	boolean hasRequests;
	/**
	 * Id of the first member after sorting in showOrganization, that is, the member shown in the
	 * first rank row.
	 */
	private String leaderId;
	LoadingDialog loadingDialog;
	/**
	 * Static, so the request-panel animation in refreshApplyButton is posted at most once per
	 * process, even across new instances of this page.
	 */
	private static boolean firstLoad = true;

	// score worth one big star, and one middle star
	private final int bigStarScore = 16;
	private final int smallStarScore = 4;

	/**
	 * Handles the six organization actions added in applyConfig. It is registered there and
	 * unregistered when the activity is destroyed, finishes or exits.
	 */
	private BroadcastReceiver actionReceiver3 = new OrganizationDetailReceiver(this);

	/**
	 * Attached as the button listener of the tip dialog that showSignedDialog builds.
	 */
	private DialogButtonListener repairListener = new SignRepairListener(this);

	/**
	 * Static bridges that let the separate listener classes, which are given this activity, reach
	 * the private confirmLeave and handleOption methods.
	 */
	static void callConfirmLeave(OrganizationDetailActivity activity, boolean decline) {
		activity.confirmLeave(decline);
	}

	static void callHandleOption(OrganizationDetailActivity activity, int which) {
		activity.handleOption(which);
	}

	private void initPanelA() {
	}

	private void initPanelB() {
	}

	/**
	 * App.useNewDialog picks one of two dialog styles. The old style gets both a cancel listener
	 * and a confirm listener. The new style gets only a positive listener, so dismissing it
	 * triggers nothing here.
	 */
	private void showLeaveDialog() {
		String content = getResources().getString(2131298162);
		if (!App.useNewDialog) {
			ConfirmDialog confirmDialog = new ConfirmDialog(
					this, false, false, getResources()
							.getString(2131296308), content, null);
			confirmDialog.setCancelText(getString(2131296441));
			confirmDialog.setIcon(2130838511);
			confirmDialog.setNegativeListener(new LeaveCancelListener(this, confirmDialog));
			confirmDialog.setPositiveListener(new LeaveConfirmListener(this, confirmDialog));
			confirmDialog.show();
		} else {
			com.elvavan.cnmeach.newpack.view.dialog.ConfirmDialog confirmDialog = com.elvavan.cnmeach.newpack.view.dialog.ConfirmDialog
					.createConfirmDialog(this, false);
			confirmDialog.setTitle(getString(2131296308));
			confirmDialog.setMessage(content);
			confirmDialog.setPositiveListener(new LeaveDialogListener(this, confirmDialog));
			confirmDialog.show();
		}
	}

	/**
	 * When offline it returns before showing loading, so nothing changes on screen. Otherwise
	 * loading is shown first and the EXIT_ORGANIZATION broadcast carries orgId. The outcome comes
	 * back through the broadcast receiver rather than through this method.
	 */
	final void sendExit() {
		if (!App.isNetworkAvailable()) {
			return;
		}
		showLoading();
		Intent intent = new Intent(BroadcastActions.EXIT_ORGANIZATION);
		intent.putExtra("id", orgId);
		sendBroadcast(intent);
	}

	/**
	 * AppSettings.mode is forced to 1, and App.needRefreshMain is cleared only when the mode
	 * actually changed. updateEntryState runs in both cases.
	 */
	final void resetStatus() {
		if (AppSettings.mode != 1) {
			AppSettings.mode = 1;
			App.needRefreshMain = false;
		}
		updateEntryState();
	}

	/**
	 * The menu length depends on role: 4 items for role 1, 5 for role 2 and 3 for role 3.
	 * handleOption interprets the tapped index against these same lists, so reordering the items
	 * here means updating the cases there too. With no organization, or with role 0 or -1, menu
	 * stays null.
	 */
	final void showMenuDialog() {
		String[] menu = null;
		if (organization != null) {
			if (role == 1) {
				menu = new String[] { getString(2131298854),
						getString(2131298131), getString(2131300095),
						getString(2131296956) };
			} else if (role == 2) {
				menu = new String[] { getString(2131298854),
						getString(2131298131), getString(2131298132),
						getString(2131300095), getString(2131296956) };
			} else if (role == 3) {
				menu = new String[] { getString(2131298132),
						getString(2131300095), getString(2131296956) };
			}
		}

		// The old dialog reports taps through MenuItemListener and adds a cancel listener. The new
		// list dialog hands the menu array to MenuListListener so that listener can resolve the
		// tapped item.
		if (!App.useNewDialog) {
			ConfirmDialog dialog = new ConfirmDialog(this, true, false,
					getString(2131297319), menu);
			dialog.setButtonText(getString(2131296441));
			dialog.setPositiveListener(new MenuItemListener(this, dialog));
			dialog.setCancelListener(new MenuCancelListener(this, dialog));
			dialog.show();
		} else {
			com.elvavan.cnmeach.newpack.view.dialog.ConfirmDialog dialog = com.elvavan.cnmeach.newpack.view.dialog.ConfirmDialog
					.createListDialog(this, false, menu);
			dialog.setTitle(getString(2131297319));
			dialog.setPositiveListener(new MenuListListener(this, menu));
			dialog.show();
		}
	}

	/**
	 * The URL itself is the dedupe key. A URL already marked as requested is skipped, so reaching
	 * this method again with the same avatar does not start another load.
	 */
	private void loadImage(String url, NetworkedCacheableImageView iconView) {
		if (StringUtils.isEmpty(url)) {
			return;
		}

		if (isImageRequested(url)) {
			return;
		} else {
			markImageRequested(url);
			iconView.loadImageFull(url, false, 0f, logTag, false, false,
					false);
		}
	}

	/**
	 * The dedupe key is the URL followed by the radius, so "a.png" at radius 0 becomes "a.png0.0"
	 * and at radius 1 becomes "a.png1.0", and the two count as separate requests. The view's
	 * rounded load itself always receives 10f, so the radius argument only affects the key.
	 */
	private void loadScaledImage(String url,
                                 NetworkedCacheableImageView iconView, float radius) {
		if (StringUtils.isEmpty(url)) {
			return;
		}

		if (isImageRequested(url + radius)) {
			return;
		} else {
			markImageRequested(url + radius);
			iconView.loadRoundedImage(url, false, 10f, logTag);
		}
	}

	/**
	 * Only the exact flag "1" selects the normal URL. A null, empty or any other flag selects the
	 * blurred URL. Each URL is deduped under its own key, so flipping the flag later loads the
	 * other image.
	 */
	private void loadImageByFlag(String normUrl, String blurUrl,
                                 NetworkedCacheableImageView cardImage2, String flag) {
		if (StringUtils.isEmpty(flag)
				|| !flag.equals("1")) {
			if (isImageRequested(blurUrl)) {
				return;
			} else {
				markImageRequested(blurUrl);
				cardImage2.loadImageWithFlag(blurUrl, false, 0,
						logTag, false);
			}
		} else {
			if (isImageRequested(normUrl)) {
				return;
			} else {
				markImageRequested(normUrl);
				cardImage2.loadImageWithFlag(normUrl, false, 0,
						logTag, false);
			}
		}
	}

	private void layoutIcons() {
		// Cell size for five cells per row. With a screen width of 1080 and density 3.0 this gives
		// (1070 / 5) - 12 = 202 px. The (int) cast truncates the density before the multiply, so a
		// density of 2.75 counts as 2.
		int cellWidth = (App.screenWidth - 10) / 5
				- (int) App.density * 4;

		// One params instance is shared by the five member-grid frames and the five fan frames, so
		// all ten are square and the same size.
		LinearLayout.LayoutParams avatarFrameLp = new LinearLayout.LayoutParams(
				cellWidth, cellWidth);
		avatarFrameLp.gravity = Gravity.CENTER;

		frameCell3.setLayoutParams(avatarFrameLp);
		frameCell4.setLayoutParams(avatarFrameLp);
		frameCell5.setLayoutParams(avatarFrameLp);
		frameCell6.setLayoutParams(avatarFrameLp);
		frameCell7.setLayoutParams(avatarFrameLp);

		badgeFrame1.setLayoutParams(avatarFrameLp);
		badgeFrame2.setLayoutParams(avatarFrameLp);
		badgeFrame3.setLayoutParams(avatarFrameLp);
		badgeFrame4.setLayoutParams(avatarFrameLp);
		badgeFrame5.setLayoutParams(avatarFrameLp);

		// Cell size for four cells per row, used by the card layouts. With width 1080 and density
		// 3.0 this gives (1070 / 4) - 9 = 258 px.
		int cellWidth4 = (App.screenWidth - 10)
				/ 4 - (int) App.density * 3;

		LinearLayout.LayoutParams avatarFrameLp4 = new LinearLayout.LayoutParams(
				cellWidth4, cellWidth4);
		avatarFrameLp4.gravity = Gravity.CENTER;
		cardLayout1.setLayoutParams(avatarFrameLp4);
		cardLayout2.setLayoutParams(avatarFrameLp4);
		cardLayout3.setLayoutParams(avatarFrameLp4);
		cardLayout4.setLayoutParams(avatarFrameLp4);
	}

	/**
	 * Looks up every view and wires the click listeners. It has to run after setMainLayout, and
	 * after loadResources so that defaultBanner already exists when it is set on the banner.
	 */
	private void initViews() {
		layoutInflater = LayoutInflater.from(this);
		initBackView((View) findViewById(2131165217));
		setImageBitmapById(2131168853, defaultBanner);
		initTitleBar();
		backButton = (ImageButton) findViewById(2131165217);
		moreButton = (ImageButton) findViewById(2131168850);
		titleText14 = (TextView) findViewById(2131165357);

		avatarImage = (NetworkedCacheableImageView) findViewById(2131168713);

		nameText = (TextView) findViewById(2131168661);
		rankBadgeText = (TextView) findViewById(2131168715);
		levelText = (TextView) findViewById(2131166761);
		inviteLayout = (LinearLayout) findViewById(2131168856);
		inviteLayout.setOnClickListener(this);
		expText = (TextView) findViewById(2131166003);
		expProgress = (ProgressBar) findViewById(2131165960);
		signatureText = (TextView) findViewById(2131168861);

		rankRow1 = (RelativeLayout) findViewById(2131168891);
		rankRow2 = (RelativeLayout) findViewById(2131168885);
		rankRow3 = (RelativeLayout) findViewById(2131168897);
		rankText1 = (TextView) findViewById(2131168892);
		rankText2 = (TextView) findViewById(2131168886);
		rankText3 = (TextView) findViewById(2131168898);
		rankText4 = (TextView) findViewById(2131168896);
		rankText5 = (TextView) findViewById(2131168890);
		rankText6 = (TextView) findViewById(2131168902);

		memberPanel = (LinearLayout) findViewById(2131168905);
		frameCell3 = (FrameLayout) findViewById(2131168906);

		frameCell4 = (FrameLayout) findViewById(2131168908);
		frameCell5 = (FrameLayout) findViewById(2131168910);
		frameCell6 = (FrameLayout) findViewById(2131168912);
		frameCell7 = (FrameLayout) findViewById(2131168914);

		memberRow = (LinearLayout) findViewById(2131168916);
		memberImage1 = (NetworkedCacheableImageView) findViewById(2131168907);
		memberImage2 = (NetworkedCacheableImageView) findViewById(2131168909);
		memberImage3 = (NetworkedCacheableImageView) findViewById(2131168911);
		memberImage4 = (NetworkedCacheableImageView) findViewById(2131168913);
		memberImage5 = (NetworkedCacheableImageView) findViewById(2131168915);
		memberImage6 = (NetworkedCacheableImageView) findViewById(2131168917);

		honorsLayout = (LinearLayout) findViewById(2131168921);
		fundsLayout = (LinearLayout) findViewById(2131168874);

		statText1 = (TextView) findViewById(2131168920);
		fundText = (TextView) findViewById(2131168755);
		statText3 = (TextView) findViewById(2131168934);
		statText4 = (TextView) findViewById(2131168935);

		badgeFrame1 = (FrameLayout) findViewById(2131168922);
		badgeFrame2 = (FrameLayout) findViewById(2131168924);
		badgeFrame3 = (FrameLayout) findViewById(2131168926);
		badgeFrame4 = (FrameLayout) findViewById(2131168928);
		badgeFrame5 = (FrameLayout) findViewById(2131168930);

		badgeImage1 = (NetworkedCacheableImageView) findViewById(2131168923);
		badgeImage2 = (NetworkedCacheableImageView) findViewById(2131168925);
		badgeImage3 = (NetworkedCacheableImageView) findViewById(2131168927);
		badgeImage4 = (NetworkedCacheableImageView) findViewById(2131168929);
		badgeImage5 = (NetworkedCacheableImageView) findViewById(2131168931);
		badgeImage6 = (NetworkedCacheableImageView) findViewById(2131168933);

		honorsLayout.setOnClickListener(this);
		fundsLayout.setOnClickListener(this);
		statText4.setOnClickListener(this);

		requestPanel = (LinearLayout) findViewById(2131168936);
		requestImage = (NetworkedCacheableImageView) findViewById(2131168937);
		topButton1 = (AutoBgButton) findViewById(2131168392);
		topButton2 = (AutoBgButton) findViewById(2131168860);
		refreshText = (TextView) findViewById(2131168767);
		capacityText = (TextView) findViewById(2131168903);
		roleText = (TextView) findViewById(2131166794);
		// Only assigns vipLayout. showOrganization later hides that layout for organization
		// "1000".
		memberPanelVip();

		cellFrame0 = (FrameLayout) findViewById(2131168893);

		frameCell1 = (FrameLayout) findViewById(2131168887);
		frameCell2 = (FrameLayout) findViewById(2131168899);

		cellText2 = (TextView) findViewById(2131168895);
		emptyCellText = (TextView) findViewById(2131168889);
		cellText3 = (TextView) findViewById(2131168901);

		cellImage1 = (NetworkedCacheableImageView) findViewById(2131168894);
		cellImage2 = (NetworkedCacheableImageView) findViewById(2131168888);
		cellImage3 = (NetworkedCacheableImageView) findViewById(2131168900);
		bannerImage = (NetworkedCacheableImageView) findViewById(2131168853);

		signText = (TextView) findViewById(2131168918);

		drawerLayout = (RelativeLayout) findViewById(2131168857);

		scrollView = (MyScrollViewForPath) findViewById(2131168851);
		scrollOverlay = (FrameLayout) findViewById(2131168852);
		// The scroll view receives its overlay frame here, before the touch listener is attached
		// near the end of this method.
		scrollView.setParams(scrollOverlay);

		signInButton = (Button) findViewById(2131168859);
		contentLayout = (LinearLayout) findViewById(2131168855);

		// Replaces the content layout's params with full-size params and a top margin taken from a
		// dimension resource, so the content starts below the area the top margin reserves.
		FrameLayout.LayoutParams contentLp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		contentLp.gravity = 0;
		contentLp.topMargin = getResources().getDimensionPixelSize(2131230748);
		contentLayout.setLayoutParams(contentLp);

		honorLayout = (LinearLayout) findViewById(2131168865);
		cardLayout1 = (LinearLayout) findViewById(2131168866);
		cardLayout2 = (LinearLayout) findViewById(2131168868);
		cardLayout3 = (LinearLayout) findViewById(2131168870);
		cardLayout4 = (LinearLayout) findViewById(2131168872);

		cardImage1 = (NetworkedCacheableImageView) findViewById(2131168867);
		cardImage2 = (NetworkedCacheableImageView) findViewById(2131168869);
		cardImage3 = (NetworkedCacheableImageView) findViewById(2131168871);
		cardImage4 = (NetworkedCacheableImageView) findViewById(2131168873);
		honorPanel = (LinearLayout) findViewById(2131168862);

		editIcon = (ImageView) findViewById(2131168904);
		crownIcon = (ImageView) findViewById(2131168864);
		badgeIcon = (ImageView) findViewById(2131168883);
		hintIcon = (ImageView) findViewById(2131165311);

		honorLayout.setOnClickListener(this);
		bannerImage.setOnClickListener(this);

		backButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);

		requestPanel.setOnClickListener(this);
		topButton1.setOnClickListener(this);
		topButton2.setOnClickListener(this);
		refreshText.setOnClickListener(this);

		// The member panel opens the member list through its own listener rather than through
		// onClick. The grid cells filled in showOrganization reuse the same listener class.
		memberPanel.setOnClickListener(new MemberListClickListener(this));

		avatarImage.setOnClickListener(this);

		signText.setOnClickListener(this);

		// Must come after the frames and card layouts above are found, because it sets their
		// layout params directly.
		layoutIcons();

		scrollView.setOnTouchListener(new DetailScrollTouchListener(this));

		orgIdText = (TextView) findViewById(2131168849);
		// Left blank until registerActions formats the organization id into it.
		orgIdText.setText("");
	}

	private void memberPanelVip() {
		vipLayout = (LinearLayout) findViewById(2131168884);
	}

	private LinearLayout vipLayout;

	/**
	 * When offline it returns silently without showing loading. Otherwise the
	 * GET_ORGANIZATION_DETAIL broadcast carries the id, and its answer arrives in
	 * onOrganizationDetailResponse, which hides the loading state.
	 */
	public void requestDetail(String orgId) {
		if (!App.isNetworkAvailable()) {
			return;
		}
		showLoading();

		if (StringUtils.isEmpty(orgId)) {
			return;
		}
		Intent intent = new Intent(BroadcastActions.GET_ORGANIZATION_DETAIL);
		intent.putExtra("id", orgId);
		sendBroadcast(intent);
	}

	/**
	 * Besides the base cleanup, recycles the defaultBanner bitmap that loadResources decoded.
	 * onDestroy calls this before the view images are recycled.
	 */
	@Override
	public void releaseResources() {
		super.releaseResources();
		BitmapRecycler.recycle(defaultBanner);
	}

	/**
	 * Registers the receiver for dismissal, quit, transfer, deletion, rank change and kick
	 * actions. onCreate calls it before requestDetail.
	 */
	private void applyConfig() {
		intentFilter.addAction(BroadcastActions.ORGANIZATION_DISMISSED);
		intentFilter.addAction(BroadcastActions.ORGANIZATION_QUIT);
		intentFilter.addAction(BroadcastActions.ORGANIZATION_TRANSFERRED);
		intentFilter.addAction(BroadcastActions.ORGANIZATION_DELETED);
		intentFilter.addAction(BroadcastActions.ORGANIZATION_RANK_CHANGED);
		intentFilter.addAction(BroadcastActions.ORGANIZATION_KICKED);
		registerReceiver(actionReceiver3, intentFilter);
	}

	/**
	 * Runs in onDestroy after the image cache has been notified, and releases the bitmaps of every
	 * network image view that initViews found.
	 */
	private void recycleImages() {
		recycleBitmap(cellImage1);
		recycleBitmap(cellImage2);
		recycleBitmap(cellImage3);

		recycleBitmap(bannerImage);

		recycleBitmap(cardImage1);
		recycleBitmap(cardImage2);
		recycleBitmap(cardImage3);
		recycleBitmap(cardImage4);

		recycleBitmap(memberImage1);
		recycleBitmap(memberImage2);
		recycleBitmap(memberImage3);
		recycleBitmap(memberImage4);
		recycleBitmap(memberImage5);
		recycleBitmap(memberImage6);

		recycleBitmap(requestImage);
		recycleBitmap(avatarImage);

		recycleBitmap(badgeImage1);
		recycleBitmap(badgeImage2);
		recycleBitmap(badgeImage3);
		recycleBitmap(badgeImage4);
		recycleBitmap(badgeImage5);
		recycleBitmap(badgeImage6);
	}

	/**
	 * The star row starts invisible and only appears when drawStars calls showView on it. The
	 * three top links get their own listener classes instead of going through onClick.
	 */
	private void initTopLinks() {
		rowPanel = (LinearLayout) findViewById(2131167695);
		setInvisible(rowPanel);

		setClickListenerById(2131166800, new TopLinkEditListener(this));

		setClickListenerById(2131166716, new TopLinkNoticeListener(this));

		setClickListenerById(2131166801, new TopLinkTaskListener(this));

		initPanelA();
		initPanelB();
	}

	/**
	 * Only viewers with role 1 or 2, and only when the service holds a current organization, can
	 * see pending join requests. If requestInfo is null the panel is left exactly as it was.
	 * Otherwise an empty count or a count of 0 or less hides it, and a positive count loads the
	 * requester's avatar and sets hasRequests.
	 */
	final void refreshApplyButton() {
		if (TalreraService.instance != null && TalreraService.instance.currentOrganization != null
				&& (role == 1 || role == 2)) {
			if (TalreraService.instance.requestInfo != null) {
				String count = TalreraService.instance.requestInfo.getCount();
				if (StringUtils.isEmpty(count)) {
					requestPanel.setVisibility(View.GONE);
					hasRequests = false;
				} else {
					if (Integer.parseInt(count) > 0) {
						String num = TalreraService.instance.requestInfo.getAvatar();
						String iconUrl = App.getFullUrl(num);
						loadScaledImage(iconUrl, requestImage, 0);
						// On the first positive count in the process, the panel animation is
						// posted 100 ms later. Later refreshes only reload the avatar.
						if (firstLoad) {
							firstLoad = false;
							new Handler().postDelayed(new RequestPanelAnimation(this), 100);
						}

						hasRequests = true;
					} else {
						requestPanel.setVisibility(View.GONE);
						hasRequests = false;
					}
				}
			}
		} else {
			requestPanel.setVisibility(View.GONE);
			hasRequests = false;
		}
	}

	/**
	 * Dispatches on the view id. The ids match the views that initViews, registerActions and the
	 * listeners set up with this activity as their listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case 2131165217:
				finishWithResult(null);
				break;
			case 2131168850:
				showMenuDialog();
				break;
			// Members first reset the stored status to mode 1. The refresh task then runs 100 ms
			// later for every role.
			case 2131168767:
				if (role != 0) {
					resetStatus();
				}
				new Handler().postDelayed(new DetailRefreshTask(this), 100);
				break;
			case 2131168860:
				// Makes the shown organization the stored one and starts the background load; see
				// loadOrganization.
				loadOrganization(organization);
				break;
			case 2131168392:
				// For members this button only resets the status. For non-members (role 0) it
				// sends a join application.
				if (role != 0) {
					resetStatus();
				} else {
					sendApply();
				}
				break;
			case 2131168859:
				sendBroadcast(new Intent(BroadcastActions.ORGANIZATION_SIGN_IN));
				Analytics.onEvent(this, "CLICK_SIGN_IN", null, null);
				break;
			case 2131168853:
				Intent intent = null;
				// Only role 1 may open the background screen. Other member roles get a toast, and
				// role 0 or -1 gets no reaction.
				if (role != 0) {
					if (role == 1) {
						intent = new Intent(OrganizationDetailActivity.this, OrganizationBackgroudActivity.class);
						launchActivity(intent);
					} else {
						ToastManager.getInstance().showMessage(getString(2131298250));
					}
				}
				break;
			case 2131168936:
				intent = new Intent(OrganizationDetailActivity.this, OrganizationReqlistActivity.class);
				// Request code 1 makes onActivityResult fetch the detail again and post
				// RequestListResult.
				launchActivityForResult(intent, 1);
				break;
			case 2131168918:
				BlogLauncher.getInstance().openById(OrganizationDetailActivity.this, 22);
				break;
			case 2131168857:
				BlogLauncher.getInstance().openById(OrganizationDetailActivity.this, 23);
				break;
			case 2131168713:
				// Ignored until a detail response has set role. Members read the avatar from the
				// service's current organization and role 0 reads it from the fetched one. The
				// popup opens only when the full big-avatar URL is non-empty.
				if (role != -1) {
					String id = "";
					String bigUrl = "";
					String smallUrl = "";
					if (role != 0) {
						id = TalreraService.instance.currentOrganization.getAvatar();
						bigUrl = TalreraService.instance.currentOrganization.getBigAvatar();
						bigUrl = App.getFullUrl(bigUrl);
						smallUrl = App.getFullUrl(id);
					} else {
						id = organization.getAvatar();
						bigUrl = organization.getBigAvatar();
						bigUrl = App.getFullUrl(bigUrl);
						smallUrl = App.getFullUrl(id);
					}
					if (!StringUtils.isEmpty(bigUrl)) {
						showPhotoPopup(smallUrl, bigUrl);
					}
				}
				break;
			case 2131168856:
				BlogLauncher.getInstance().openByIdWithFlag(OrganizationDetailActivity.this, 22, false);
				break;
			case 2131168716:
				BlogLauncher.getInstance().openById(OrganizationDetailActivity.this, 23);
				break;
			case 2131165355:
				updateEntryState();
				break;
			case 2131168865:
				Analytics.onEvent(OrganizationDetailActivity.this, "CLICK_COLUMN_ORGNIZATION", null, null);
				intent = new Intent(OrganizationDetailActivity.this,
						OrganizationHonorsActivity.class);
				intent.putExtra("orgid", orgId);
				launchActivity(intent);
				break;
			case 2131168874:
				intent = new Intent(OrganizationDetailActivity.this,
						OrganizationFundsActivity.class);
				intent.putExtra("orgid", orgId);
				// The fund count is added only once a detail response has set organization, so the
				// funds screen may start without it.
				if (organization != null) {
					intent.putExtra("fundNum", organization.getFunds());
				}
				launchActivity(intent);
				break;
			case 2131168935:
				BlogLauncher.getInstance().openUrl(OrganizationDetailActivity.this, getString(2131298926));
				break;
			case 2131168921:
				intent = new Intent(OrganizationDetailActivity.this,
						OrganizationVipActivity.class);
				intent.putExtra("orgid", orgId);
				launchActivity(intent);
				break;
			default:
				break;
		}
	}

	/**
	 * Maps a tapped index from the menu built in showMenuDialog. For role 2's five items: 0 opens
	 * the input screen with editType 118, 1 opens the manager screen under request code 0, 2 shows
	 * the leave dialog, and 3 opens the page with "21" and "qiandao". For role 3, 0 shows the
	 * leave dialog and 1 opens that page.
	 */
	private void handleOption(int which) {
		switch (which) {
			case 0:
				if (role == 3) {
					showLeaveDialog();
				} else {
					Intent intent = new Intent(OrganizationDetailActivity.this, OrganizationInputActivity.class);
					intent.putExtra("editType", 118);
					launchActivity(intent);
				}
				break;
			case 1:
				if (role == 1) {
					Intent intent = new Intent(OrganizationDetailActivity.this,OrganizationManagerActivity.class);
					intent.putExtra("mOrganization", organization);
					launchActivityForResult(intent, 0);
				} else if (role == 2) {
					Intent intent = new Intent(OrganizationDetailActivity.this,	OrganizationManagerActivity.class);
					intent.putExtra("mOrganization", organization);
					launchActivityForResult(intent, 0);
				} else if (role == 3) {
					BlogLauncher.getInstance().openWithParams(OrganizationDetailActivity.this,"21","qiandao");
				}
				break;
			case 2:
				if (role == 2) {
					showLeaveDialog();
				} else if (role != 3) {
					BlogLauncher.getInstance().openWithParams(OrganizationDetailActivity.this,"21", "qiandao");
				}
				break;
			case 3:
				if (role == 2) {
					BlogLauncher.getInstance().openWithParams(OrganizationDetailActivity.this, "21","qiandao");
				} else if (role == 3) {
					showLeaveDialog();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Fills the page according to role and runs from onStart, onResume and the end of the detail
	 * and repair responses. When role is still -1, only refreshApplyButton runs.
	 */
	private void registerActions() {
		if (role != -1) {
			if (role == 0) {
				// Role 0 shows the fetched organization and hides the menu and sign-in buttons. It
				// shows the name in roleText, shows topButton2 and removes the signature's click
				// listener.
				showOrganization(organization);

				moreButton.setVisibility(View.GONE);
				signInButton.setVisibility(View.GONE);
				roleText.setText(organization.getName().trim());
				String info = String.format(getString(2131299396), organization.getId());
				orgIdText.setText(info);

				String signature = organization.getSignature();
				if (!StringUtils.isEmpty(signature)) {
					signatureText.setText(signature);
				}
				showView((View) topButton2);
				signatureText.setOnClickListener(null);

				String orgId = organization.getId();

				if (orgId.equals("1000")) {

					// For organization "1000", the apply button appears only when the viewer's own
					// level is 3 or below. ParseUtil.parseInt falls back to 0, so a missing or
					// unreadable level counts as 0 and the button shows.
					if (ParseUtil.parseInt(App.myProfile
							.getOrganizationInfo().getLevel(), 0) <= 3) {
						topButton1.setVisibility(View.VISIBLE);
						topButton1.setBackgroundResource(
								2130840338);
					} else {
						topButton1.setVisibility(View.GONE);
					}
				} else {
					topButton1.setVisibility(View.VISIBLE);
					topButton1.setBackgroundResource(
							2130840338);
				}
			} else {
				// Members never see the apply or load buttons, and the page reads from the
				// service's current organization instead of the fetched copy.
				topButton1.setVisibility(View.GONE);
				hideView(topButton2);
				topButton1.setBackgroundResource(
						2130840338);
				showOrganization(TalreraService.instance.currentOrganization);

				roleText.setText(getString(2131298126));

				String signature = TalreraService.instance.currentOrganization.getSignature();

				if (!StringUtils.isEmpty(signature)) {
					signatureText.setText(signature);
					signatureText.setOnClickListener(null);
				} else {
					// A missing signature shows placeholder text and is made clickable for every
					// role except 3.
					if (role != 3) {
						signatureText.setText(getString(2131298191));
						signatureText.setOnClickListener(new SetSignatureClickListener(this));
					} else {
						signatureText.setOnClickListener(null);
					}
				}

				// This block runs after the one above and replaces whatever listener it set. For
				// roles other than 3 the edit listener is the one that stays, whether or not a
				// signature exists.
				if (role != 3) {
					signatureText.setOnClickListener(new EditSignatureClickListener(this));
				} else {
					signatureText.setOnClickListener(null);
				}

				signInButton.setVisibility(View.GONE);

				String signInfo = TalreraService.instance.currentOrganization.getSigned();
				// A signed value of exactly "1" shows the checked icon, orange text and the done
				// label, and removes the click listener. Any other value restores the default look
				// and sends clicks to onClick.
				if (!StringUtils.isEmpty(signInfo) && signInfo.equals("1")) {
					signInButton.setOnClickListener(null);
					setImageResourceById(2131166020,
							2130840342);
					setTextColorById(2131166021, "#ff9a17");
					setTextById(2131166021, getString(2131298304));
				} else {
					signInButton.setOnClickListener(this);
					setImageResourceById(2131166020,
							2130840341);
					setTextColorById(2131166021, "#d2d2d2");
				}

				String info = String.format(getString(2131299396),
						TalreraService.instance.currentOrganization.getId());
				orgIdText.setText(info);
			}
		}
		refreshApplyButton();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Read first, because requestDetail near the end of onCreate needs it.
		orgId = getIntent().getStringExtra("id");
		App.addActivity(this, logTag);

		setMainLayout(2130903467);
		// Decodes defaultBanner, which initViews sets on the banner, so it must run before
		// initViews.
		loadResources();

		initViews();

		initTopLinks();

		// The receiver is registered before the detail request is sent, so organization broadcasts
		// from that point on are caught.
		applyConfig();

		requestDetail(orgId);

		current = this;
	}

	@Override
	protected void onDestroy() {
		// Recycles defaultBanner, tells the image cache the page is going away and then frees
		// every view bitmap. The receiver is then unregistered inside a try so that a failure only
		// prints a trace.
		releaseResources();
		super.onDestroy();
		App.getInstance((Context) this).getImageCache().notifyState(true, logTag);
		recycleImages();

		try {
			registerReceiver(actionReceiver3, intentFilter);
			unregisterReceiver(actionReceiver3);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		// registerActions redraws the page every time the activity returns to the front.
		// organizationPageState is set to 2 here, and finish and onExit set it back to 0.
		initBackView((View) findViewById(2131165217));
		super.onResume();
		registerActions();

		App.organizationPageState = 2;

	}

	/**
	 * Shows a square popup, one screen width on each side. A locally cached copy of the small
	 * image, found by its full URL, is decoded and shown at once. The big image then loads over
	 * it. Tapping anywhere in the popup closes it.
	 */
	private void showPhotoPopup(String fingerprint, String url) {
		View contentView = LayoutInflater.from(this).inflate(2130903464,
				null);
		NetworkedCacheableImageView imageView = (NetworkedCacheableImageView) contentView
				.findViewById(2131168836);
		imageView.setLayoutParams(new LinearLayout.LayoutParams(App.screenWidth, App.screenWidth));

		String localPath = App.getLocalFilePath(App.imageCacheDir, fingerprint);
		if (!StringUtils.isEmpty(localPath)) {
			Bitmap largeBitmap = BitmapUtil.decodeFile(localPath, 1);
			imageView.setImageBitmap(largeBitmap);
		}
		imageView.loadImageFull(url, false, 0f, logTag, false, false, false);

		PopupWindow avatarPopupWindow = PopupHelper.createPopup(this, contentView);
		avatarPopupWindow.showAtLocation(backButton, Gravity.CENTER, 0, 0);
		contentView.setOnClickListener(new PopupCloseListener(this, avatarPopupWindow));
	}

	/**
	 * Each handled request code fetches the detail again, but only on RESULT_OK. Code 0 comes from
	 * the manager screen and code 1 from the request list. Code 1 also posts RequestListResult
	 * after 100 ms.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0) {
			if (resultCode == Activity.RESULT_OK) {
				requestDetail(orgId);
			}
		} else if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				requestDetail(orgId);
				new Handler().postDelayed(new RequestListResult(this), 100);
			}
		} else if (requestCode == 2) {
			if (resultCode == Activity.RESULT_OK) {
				requestDetail(orgId);
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		stopped = false;
		registerActions();
	}

	@Override
	protected void onStop() {
		// Besides setting the flag, tells the image cache the page is no longer visible. onDestroy
		// later sends true for the same tag.
		stopped = true;
		super.onStop();
		App.getInstance((Context) this).getImageCache().notifyState(false, logTag);
	}

	/**
	 * The button background changes before the broadcast is sent. Offline, nothing changes and no
	 * application is sent.
	 */
	private void sendApply() {
		if (!App.isNetworkAvailable()) {
			return;
		}
		showLoading();
		topButton1.setBackgroundResource(
				2130841831);
		Intent intent = new Intent(BroadcastActions.APPLY_ORGANIZATION);
		intent.putExtra("id", orgId);
		sendBroadcast(intent);
	}

	/**
	 * Sends a sign-repair IQ with an empty child list under the namespace given here. Its answer
	 * arrives in onSignRepairResponse, which hides the loading state.
	 */
	final void sendRepair() {
		if (!App.isNetworkAvailable()) {
			return;
		}
		showLoading();
		String iqNameSpace = "jabber:iq:organzations:sign:repair";
		PacketSender.send(PacketSender.createPacket(new ArrayList<>(),
				PacketFactory.getInstance().createIq(iqNameSpace), iqNameSpace));
	}

	private void showSignDialog() {
		com.elvavan.cnmeach.newpack.view.dialog.ConfirmDialog dialog = com.elvavan.cnmeach.newpack.view.dialog.ConfirmDialog
				.createTipDialog(OrganizationDetailActivity.this, false);
		dialog.setTitle(getString(2131299855));
		dialog.setMessage(getString(2131299859));
		dialog.show();
	}

	/**
	 * Shows two member-only views by id. onOrganizationDetailResponse calls it only for a member
	 * role.
	 */
	private void showMemberRows() {
		showById(2131166013);

		showById(2131166801);
	}

	/**
	 * Draws every part of the organization into the views. A null org draws nothing, which can
	 * happen for members when the service has no current organization. Organization "1000" skips
	 * the rank badge, stars, member slots, cards and fans, and shows infinite level and
	 * experience.
	 */
	private void showOrganization(Org org) {
		if (org == null) {
			return;
		}

		loadImage(App.getFullUrl(org.getAvatar()),
				avatarImage);
		String bgUrl = App.getFullUrl(org.getBackground());
		if (!StringUtils.isEmpty(bgUrl)) {
			// The banner is not deduped: it loads through the view's own scaled loader under the
			// shared banner cache tag with FIT_XY.
			bannerImage.loadScaledImage(bgUrl, 0f, false,
					App.bannerCacheTag,
					ImageView.ScaleType.FIT_XY);
		}

		nameText.setText(org.getName());

		if (org.getId().equals("1000")) {
			rankBadgeText.setVisibility(View.GONE);
		} else {

			// The badge image comes from levelIcon, using the size level. The text is the tag if
			// one is set, otherwise a category format, otherwise a fixed default string.
			rankBadgeText.setBackgroundResource(levelIcon(org.getSizeLevel()));
			rankBadgeText.setVisibility(View.VISIBLE);
			if (!StringUtils.isEmpty(org.getTag())) {
				rankBadgeText.setText(org.getTag());
			} else {
				if (TextUtils.isEmpty(org.getCategory())) {
					rankBadgeText.setText(2131298110);
				} else {
					rankBadgeText.setText(String.format(
							getString(2131298087), org.getCategory()));
				}
			}
		}

		String levelBefore = "Lv0";
		if (!StringUtils.isEmpty(org.getLevel())) {
			levelBefore = "Lv" + org.getLevel();
		}

		String levelAfter = " ";

		if (!StringUtils.isEmpty(org.getLevelTitle())) {
			levelAfter = levelBefore + " " + org.getLevelTitle();
		}

		String levelDisplay = "";

		// The level text comes directly from getLevel, independent of the strings built above.
		if (org.getId().equals("1000")) {
			levelDisplay = "Lv" + "\u221E";
		} else {
			levelDisplay = "Lv" + org.getLevel();
		}

		levelText.setText(levelDisplay);

		if (!org.getId().equals("1000")) {
			drawStars(rowPanel, org.getStarScore());
		}

		int current = 0;

		if (org.getId().equals("1000")) {
			expText.setText("Exp" + "\u221E");
			expProgress.setProgress(100);
			expProgress.setMax(100);
		} else {
			expText.setText(getString(2131298143) + " "
					+ org.getExp() + "/" + org.getMaxExp());
			// The percent is computed in long arithmetic before the cast: exp 350 with maxExp 1000
			// gives 35000 / 1000 = 35. If either value is empty, the bar stays at 0.
			if (!StringUtils.isEmpty(org.getExp()) && !StringUtils.isEmpty(org.getMaxExp())) {
				current = (int) (Long.parseLong(org.getExp()) * 100 / Long
						.parseLong(org.getMaxExp()));
			}
			expProgress.setProgress(current);
			expProgress.setMax(100);
		}

		if (org.getId().equals("1000")) {
			// For organization "1000" the same string is used for both the current and the maximum
			// member count.
			capacityText.setText(String.format(getString(2131298187),
					getString(2131300093),
					getString(2131300093)));
		} else {
			capacityText.setText(String.format(
					getString(2131298187), String.valueOf(org.getMemberCount()),
					String.valueOf(org.getMaxMembers())));
		}

		if (org.getId().equals("1000")) {

			showView(editIcon);
			showView(badgeIcon);
			hideView(vipLayout);
			hideView(memberPanel);
			hideView(signText);
		} else {
			// After sorting, the first member fills rank row 1 and is stored as leaderId. The next
			// member, and then the one after it, each take rank rows 2 and 3 only if their role is
			// 2. pos marks where the grid members begin.
			ArrayList members = org.getMembers();
			if (members != null) {
				sortList(members);

				int numOfMembers = members.size();

				OrgMember member1;
				OrgMember member2 = null;
				OrgMember member3 = null;
				OrgMember member4;
				OrgMember member5 = null;
				OrgMember member6 = null;
				OrgMember member7 = null;
				OrgMember member8 = null;

				int pos = 0;
				if (numOfMembers > 0) {
					member1 = (OrgMember) members.get(0);
					leaderId = member1.getId();
					pos = 1;
				} else {
					member1 = null;
				}

				if (numOfMembers > 1) {
					if (((OrgMember) members.get(pos)).getRole() == 2) {
						member2 = (OrgMember) members.get(pos);
						++pos;
					}
				}

				if (numOfMembers > 2) {
					if (((OrgMember) members.get(pos)).getRole() == 2) {
						member3 = (OrgMember) members.get(pos);
						++pos;
					}
				}

				// Each case falls through to the lower ones, so a remainder of n fills the first
				// min(n, 5) grid slots from pos. For example, 8 sorted members with two role-2
				// deputies leave pos 3 and remainder 5, so indexes 3 to 7 fill the five grid
				// cells.
				switch (numOfMembers - pos) {
					case 6:
					case 7: {
						OrgMember member9 = (OrgMember) members.get(pos + 5);
					}
					case 5:
						member8 = (OrgMember) members.get(pos + 4);
					case 4:
						member7 = (OrgMember) members.get(pos + 3);
					case 3:
						member6 = (OrgMember) members.get(pos + 2);
					case 2:
						member5 = (OrgMember) members.get(pos + 1);
					case 1:
						member4 = (OrgMember) members.get(pos);
						break;
					default:
						member4 = null;
						break;
				}

				// With no leader, a placeholder text is shown and the first row's image and click
				// listener are cleared. Missing deputies get a default drawable and no click
				// listener.
				if (member1 != null) {
					cellText2.setVisibility(View.GONE);
					rankText4.setText(member1.getNick());
					loadScaledImage(
							App.getFullUrl(member1.getAvatar()),
							cellImage1, 0);
					rankRow1.setOnClickListener(new MemberClickListener(this, member1.getId()));
				} else {
					cellText2.setVisibility(View.VISIBLE);
					rankText4.setText("");
					cellImage1.setImageDrawable(null);

					rankRow1.setOnClickListener(null);
				}

				if (member2 != null) {
					rankText5.setText(member2.getNick());
					loadScaledImage(
							App.getFullUrl(member2.getAvatar()),
							cellImage2, 0);
					rankRow2.setOnClickListener(new MemberClickListener(this, member2.getId()));
				} else {
					rankText5.setText("");
					cellImage2.setImageDrawable(getResources().getDrawable(2130837642));

					rankRow2.setOnClickListener(null);
				}

				if (member3 != null) {
					rankText6.setText(member3.getNick());
					loadScaledImage(
							App.getFullUrl(member3.getAvatar()),
							cellImage3, 0);
					rankRow3.setOnClickListener(new MemberClickListener(this, member3.getId()));
				} else {
					rankText6.setText("");
					cellImage3.setImageDrawable(getResources().getDrawable(2130837642));

					rankRow3.setOnClickListener(null);
				}

				// Empty grid cells are made INVISIBLE, not GONE, so they keep their space and the
				// filled cells do not shift. Each filled cell opens the member list.
				if (member4 != null) {
					frameCell3.setVisibility(View.VISIBLE);
					loadScaledImage(
							App.getFullUrl(member4.getAvatar()),
							memberImage1, 1);
					frameCell3.setOnClickListener(new MemberListClickListener(this));
				} else {
					frameCell3.setVisibility(View.INVISIBLE);
				}

				if (member5 != null) {
					frameCell4.setVisibility(View.VISIBLE);
					loadScaledImage(
							App.getFullUrl(member5.getAvatar()),
							memberImage2, 1);
					frameCell4.setOnClickListener(new MemberListClickListener(this));
				} else {
					frameCell4.setVisibility(View.INVISIBLE);

				}

				if (member6 != null) {
					frameCell5.setVisibility(View.VISIBLE);
					loadScaledImage(
							App.getFullUrl(member6.getAvatar()),
							memberImage3, 1);
					frameCell5.setOnClickListener(new MemberListClickListener(this));
				} else {
					frameCell5.setVisibility(View.INVISIBLE);
				}

				if (member7 != null) {
					frameCell6.setVisibility(View.VISIBLE);
					loadScaledImage(
							App.getFullUrl(member7.getAvatar()),
							memberImage4, 1);
					frameCell6.setOnClickListener(new MemberListClickListener(this));
				} else {
					frameCell6.setVisibility(View.INVISIBLE);
				}

				if (member8 != null) {
					frameCell7.setVisibility(View.VISIBLE);
					loadScaledImage(
							App.getFullUrl(member8.getAvatar()),
							memberImage5, 1);
					frameCell7.setOnClickListener(new MemberListClickListener(this));
				} else {
					frameCell7.setVisibility(View.INVISIBLE);
				}
			}

		}

		if (org.getId().equals("1000")) {
			showView(crownIcon);
			hideView(honorLayout);
		} else {
			ArrayList cards = org.getCards();
			if (cards != null && cards.size() > 0) {
				showById(2131168862);
				honorLayout.setVisibility(View.VISIBLE);
				int numOfCards = cards.size();
				OrgCard card1 = null;
				OrgCard card2 = null;
				OrgCard card3 = null;
				OrgCard card4 = null;

				// Fills up to four cards. A count of 5 falls through to 4, and each case then
				// falls through to the lower ones.
				switch (numOfCards) {
					case 5:
					case 4:
						card4 = (OrgCard) cards.get(3);
					case 3:
						card3 = (OrgCard) cards.get(2);
					case 2:
						card2 = (OrgCard) cards.get(1);
					case 1:
						card1 = (OrgCard) cards.get(0);
						break;
					default:
						break;
				}

				// Each card image is chosen by its flag in loadImageByFlag. Empty slots are made
				// INVISIBLE so the row keeps its width.
				if (card1 != null) {
					cardLayout1.setVisibility(View.VISIBLE);
					String normUrl = card1.getNormalUrl();

					String blurUrl = card1.getBlurUrl();
					String flag = card1.getFlag();
					loadImageByFlag(normUrl, blurUrl,
							cardImage1, flag);
				} else {
					cardLayout1.setVisibility(View.INVISIBLE);
				}

				if (card2 != null) {
					cardLayout2.setVisibility(View.VISIBLE);
					String normUrl = card2.getNormalUrl();
					String blurUrl = card2.getBlurUrl();
					String flag = card2.getFlag();

					loadImageByFlag(normUrl, blurUrl,
							cardImage2, flag);
				} else {
					cardLayout2.setVisibility(View.INVISIBLE);
				}

				if (card3 != null) {
					cardLayout3.setVisibility(View.VISIBLE);
					String normUrl = card3.getNormalUrl();
					String blurUrl = card3.getBlurUrl();
					String flag = card3.getFlag();
					loadImageByFlag(normUrl, blurUrl,
							cardImage3, flag);
				} else {
					cardLayout3.setVisibility(View.INVISIBLE);
				}

				if (card4 != null) {
					cardLayout4.setVisibility(View.VISIBLE);

					String normUrl = card4.getNormalUrl();
					String blurUrl = card4.getBlurUrl();
					String flag = card4.getFlag();
					loadImageByFlag(normUrl, blurUrl,
							cardImage4, flag);
				} else {
					cardLayout4.setVisibility(View.INVISIBLE);
				}
			} else {
				hideById(2131168862);
				honorLayout.setVisibility(View.GONE);
			}
		}

		if (org.getId().equals("1000")) {
			collapseById(2131168919);
		} else {
			ArrayList fans = org.getFans();
			// Up to five fan avatars fill the fan frames, using the same fall-through pattern.
			// While fans exist, the fan row is clickable and the two alternative stat texts are
			// hidden.
			if (fans != null && fans.size() > 0) {
				showById(2131168919);
				honorsLayout.setClickable(true);
				hideView(statText3);
				hideView(statText4);
				int numOfFans = fans.size();
				OrgMember fan1 = null;
				OrgMember fan2 = null;
				OrgMember fan3 = null;
				OrgMember fan4 = null;
				OrgMember fan5 = null;

				switch (numOfFans) {
					case 5:
						fan5 = (OrgMember) fans.get(4);
					case 4:
						fan4 = (OrgMember) fans.get(3);
					case 3:
						fan3 = (OrgMember) fans.get(2);
					case 2:
						fan2 = (OrgMember) fans.get(1);
					case 1:
						fan1 = (OrgMember) fans.get(0);
						break;
					default:
						break;
				}

				if (fan1 != null) {
					badgeFrame1.setVisibility(View.VISIBLE);
					loadScaledImage(
							App.getFullUrl(fan1.getAvatar()),
							badgeImage1, 1);
				} else {
					badgeFrame1.setVisibility(View.INVISIBLE);
				}

				if (fan2 != null) {
					badgeFrame2.setVisibility(View.VISIBLE);
					loadScaledImage(
							App.getFullUrl(fan2.getAvatar()),
							badgeImage2, 1);
				} else {
					badgeFrame2.setVisibility(View.INVISIBLE);
				}

				if (fan3 != null) {
					badgeFrame3.setVisibility(View.VISIBLE);
					loadScaledImage(
							App.getFullUrl(fan3.getAvatar()),
							badgeImage3, 1);
				} else {
					badgeFrame3.setVisibility(View.INVISIBLE);
				}

				if (fan4 != null) {
					badgeFrame4.setVisibility(View.VISIBLE);
					loadScaledImage(
							App.getFullUrl(fan4.getAvatar()),
							badgeImage4, 1);
				} else {
					badgeFrame4.setVisibility(View.INVISIBLE);
				}

				if (fan5 != null) {
					badgeFrame5.setVisibility(View.VISIBLE);
					loadScaledImage(
							App.getFullUrl(fan5.getAvatar()),
							badgeImage5, 1);
				} else {
					badgeFrame5.setVisibility(View.INVISIBLE);
				}
			} else {
				// With no fans, the five frames are made invisible, the row stops reacting to
				// clicks and the two stat texts are shown in its place.
				invisibleById(2131168922);
				invisibleById(2131168924);
				invisibleById(2131168926);
				invisibleById(2131168928);
				invisibleById(2131168930);
				honorsLayout.setClickable(false);
				showView((View) statText3);
				showView((View) statText4);

			}
		}
	}

	/**
	 * Orders the members with MemberRoleComparator before slot assignment. Any exception from
	 * sorting is swallowed, so drawing goes on with the list as it stands.
	 */
	private void sortList(ArrayList members) {
		try {
			Collections.sort(members, new MemberRoleComparator(this));
		} catch (Exception e) {

		}
	}

	/**
	 * Makes this organization the stored one and sets mode 2. If a different id was stored, the
	 * service data, settings and entry state are cleared first. For example, a stored "42"
	 * replaced by "57" clears everything and then saves "57".
	 */
	private void saveOrganization(Org org) {
		if (AppSettings.mode != 2) {
			AppSettings.mode = 2;
		}

		if (!TextUtils.isEmpty(AppSettings.organizationId)
				&& !AppSettings.organizationId.equals(org.getId())) {
			TalreraService.instance.clearOrganizationData();
			AppSettings.organizationId = null;
			AppSettings.organization = null;
			clearEntryState();
		}

		AppSettings.organizationId = org.getId();
		AppSettings.organization = org;
		updateEntryState();
	}

	/**
	 * The save has to happen before the thread starts, so the thread works with the organization
	 * just stored.
	 */
	private void loadOrganization(Org org) {
		saveOrganization(org);
		new OrganizationLoadThread(this).start();
	}

	/**
	 * Draws the star score as big, middle and small icons. Score 23 gives 23 / 16 = 1 big, then 23
	 * % 16 = 7 gives 7 / 4 = 1 middle, then 7 % 4 = 3 small, five icons in all. A score of 0 shows
	 * a single placeholder star with no fixed size. Old icons are removed first, so repeated calls
	 * never stack.
	 */
	private void drawStars(LinearLayout big, int level) {
		showView(big);
		big.removeAllViews();
		if (level == 0) {
			ImageView starView = new ImageView(this);
			starView.setPadding(5, 0, 5, 0);
			starView.setImageResource(2130841835);
			big.addView(starView);
		} else {
			int greenNum = level / bigStarScore;
			if (greenNum > 0) {
				for (int i = 0; i < greenNum; i++) {
					ImageView starView = new ImageView(this);
					starView.setPadding(5, 0, 5, 0);
					starView.setImageResource(
							2130841836);
					LinearLayout.LayoutParams bigLp = new LinearLayout.LayoutParams(
							App.dip2px(this, 15f),
							App.dip2px(this, 15f));
					starView.setLayoutParams(bigLp);

					big.addView(starView);
				}
			}

			int midScore = level % bigStarScore;

			if (midScore > 0) {
				int blueNum = midScore / smallStarScore;

				if (blueNum > 0) {
					for (int i = 0; i < blueNum; i++) {
						ImageView starView = new ImageView(this);
						starView.setPadding(5, 0, 5, 0);
						starView.setImageResource(
								2130841838);
						LinearLayout.LayoutParams bigLp = new LinearLayout.LayoutParams(
								App.dip2px(this, 15f),
								App.dip2px(this, 15f));
						starView.setLayoutParams(bigLp);

						big.addView(starView);
					}
				}

				int tinyScore = midScore % smallStarScore;
				if (tinyScore > 0) {
					for (int i = 0; i < tinyScore; i++) {
						ImageView starView = new ImageView(this);
						starView.setPadding(5, 0, 5, 0);
						starView.setImageResource(
								2130841839);
						LinearLayout.LayoutParams bigLp = new LinearLayout.LayoutParams(
								App.dip2px(this, 15f),
								App.dip2px(this, 15f));
						starView.setLayoutParams(bigLp);

						big.addView(starView);
					}
				}
			}
		}
	}

	/**
	 * Called with the sign-in result. It hides both loading indicators. A null error code means
	 * success: when signDays is above 0 and a status is present, the button is marked as signed,
	 * the service copy is set to "1", and a toast is built from up to four reward parts.
	 */
	@Override
	public void onOrganizationSignResponse(NetResponse resp) {
		super.onOrganizationSignResponse(resp);
		hideLoading();

		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}

		String expStr = resp.getStatus();
		int signDays = resp.getSignDays();
		String errCode = resp.getErrorCode();
		int restCount = resp.getRestCount();
		boolean isSigned = resp.isSigned();
		final String expNum = resp.getExpNum();
		final String expUp = resp.getExpUp();
		final String expPraise = resp.getExpPraise();

		if (errCode == null) {
			if (signDays > 0 && expStr != null) {
				signInButton.setOnClickListener(null);
				setImageResourceById(2131166020,
						2130840342);
				setTextColorById(2131166021, "#ff9a17");
				if (TalreraService.instance.currentOrganization != null) {
					TalreraService.instance.currentOrganization.setSigned("1");
				}

				String attendace = "";

				String common = getString(2131300098);
				// Each reward part is included only when its value parses to a number above 0.
				// Values that are missing or unreadable parse to 0 and add an empty string.
				int commonInt = ParseUtil.parseInt(expStr, 0);
				if (commonInt <= 0) {
					attendace = "";
				} else {
					attendace = String.format(common, expStr);
				}

				String newgirl = "";
				int newgirlInt = ParseUtil.parseInt(expUp, 0);
				if (newgirlInt <= 0) {
					newgirl = "";
				} else {
					newgirl = String.format(getString(2131300099), expUp);
				}

				String rise = "";
				int riseInt = ParseUtil.parseInt(expNum, 0);

				String message = "";

				if (riseInt <= 0) {
					rise = "";
				} else {
					rise = String.format(getString(2131300100), expNum);
				}

				String praise = "";
				int praiseInt = ParseUtil.parseInt(expPraise, 0);
				if (praiseInt <= 0) {
					praise = "";
				} else {
					praise = String.format(getString(2131300101), expPraise);
				}

				if (signDays == 1) {
					message = getString(2131300102) + attendace + newgirl
							+ rise + praise;
					ToastManager.getInstance().showMessage(message);
				} else {
					message = getString(2131300102) + attendace + newgirl
							+ rise + praise;
					ToastManager.getInstance().showMessage(message);
				}

			}

			// An already-signed reply with no remaining repair count shows the plain tip. A count
			// of 1 or more shows the repair dialog with that count.
			if (isSigned) {
				if (restCount < 1) {
					showSignDialog();
				} else {
					showSignedDialog(restCount);
				}
			}
		} else {
			// Error codes map to fixed toasts. "803" leads to the same two dialogs as the signed
			// case, and unlisted codes show nothing.
			if (errCode.equals("801")) {
				ToastManager.getInstance().showMessage(
						getString(2131298307));
			} else if (errCode.equals("802")) {
				ToastManager.getInstance().showMessage(
						getString(2131298308));
			} else if (errCode.equals("803")) {
				if (restCount < 1) {
					showSignDialog();
				} else {
					showSignedDialog(restCount);
				}
			} else if (errCode.equals("101")) {
				ToastManager.getInstance().showMessage(getString(2131300096));
			} else if (errCode.equals("102")) {
				ToastManager.getInstance().showMessage(getString(2131300097));
			} else if (errCode.equals("103")) {
				ToastManager.getInstance().showMessage(getString(2131300097));
			} else if (errCode.equals("104")) {
				ToastManager.getInstance().showMessage(getString(2131300096));
			}
		}
	}

	/**
	 * Called with the detail result. An empty status means success. A response whose org id
	 * differs from orgId is ignored, so an answer for another page cannot overwrite this one.
	 */
	@Override
	public void onOrganizationDetailResponse(NetResponse resp) {
		super.onOrganizationDetailResponse(resp);
		hideLoading();

		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}

		String errCode = resp.getStatus();

		if (StringUtils.isEmpty(errCode)) {
			Org org = (Org) resp.getData();

			if (orgId.equals(org.getId())) {
				organization = org;
				role = organization.getRole();

				// Any non-zero role makes the fetched org the service's current organization. That
				// is why registerActions reads members' data from there.
				if (role != 0) {
					TalreraService.instance.currentOrganization = organization;

					if (role != -1) {
						showMemberRows();

						// The funds row is shown for every organization except "1000". The fund
						// text is set either way.
						if (!organization.getId().equals("1000")) {
							showView(fundsLayout);
						} else {
							hideView(fundsLayout);
						}

						setViewText(fundText, organization.getFunds()
								+ getString(2131296333));
					}
				}

				registerActions();

				if (TalreraService.instance.organizationUpdated) {
					TalreraService.instance.organizationUpdated = false;
				}
			}
		} else {
			// On any error status the page closes and returns the code to its caller. Only "801"
			// shows a toast first.
			if (errCode.equals("801")) {
				ToastManager.getInstance().showMessage(getString(2131298211));
			}

			finishWithResult(errCode);
		}
	}

	/**
	 * The hint shows restNum formatted into its string, and the dialog's button goes to
	 * repairListener.
	 */
	private void showSignedDialog(int restNum) {
		com.elvavan.cnmeach.newpack.view.dialog.ConfirmDialog dialog = com.elvavan.cnmeach.newpack.view.dialog.ConfirmDialog
				.createTipDialog(OrganizationDetailActivity.this, false);
		dialog.setTitle(getString(2131299855));
		dialog.setMessage(getString(2131299856));
		dialog.setHint(getString(2131299857,
				String.valueOf(restNum)));

		dialog.setButtonListener(repairListener);

		dialog.show();
	}

	private void confirmLeave(boolean decline) {
		// When decline is true, only the organization list reload is requested and no dialog is
		// shown. Otherwise the message is formatted with the organization name when one is known.
		if (decline) {

			OrganizationActivity.reloadList();

		} else {
			String content = getResources().getString(2131298163);
			if (organization != null) {
				content = String.format(content, organization.getName());
			}
			// The old-style dialog cannot be cancelled and reacts only through
			// KickedDialogListener. The new-style tip dialog has no listener of its own.
			if (!App.useNewDialog) {
				ConfirmDialog dialog = new ConfirmDialog(this, false, false,
						getResources().getString(2131296308), content, null);
				dialog.setCancelable(false);
				dialog.setPositiveListener(new KickedDialogListener(this, dialog));
				dialog.show();
			} else {
				com.elvavan.cnmeach.newpack.view.dialog.ConfirmDialog dialog = com.elvavan.cnmeach.newpack.view.dialog.ConfirmDialog
						.createTipDialog(OrganizationDetailActivity.this, false);
				dialog.setTitle(getString(2131296308));
				dialog.setMessage(content);
				dialog.show();
			}
		}
	}

	/**
	 * Always returns RESULT_OK. The code extra is added only when a code is given, so the caller
	 * tells an error from a normal exit by whether "code" is present. The id and organization are
	 * added when known.
	 */
	private void finishWithResult(String code) {
		mainHandler.sendEmptyMessage(20000);
		Intent resultIntent = new Intent();

		if (code != null) {
			resultIntent.putExtra("code", code);
		}

		if (orgId != null) {
			resultIntent.putExtra("id", orgId);
		}

		if (organization != null) {
			resultIntent.putExtra("mOrganization", organization);
		}

		setResult(RESULT_OK, resultIntent);
		finish();
	}

	@Override
	public void onBackPressed() {
		finishWithResult(null);
	}

	@Override
	public void finish() {
		// A NetResponse with event type SHOW_NEI_PAGER is passed to the call below before the page
		// finishes.
		NetResponse response = new NetResponse();
		response.setEventType(EventType.SHOW_NEI_PAGER);
		c.a.a.c_2.a().c(response);

		current = null;
		// organizationPageState is reset to 0 only if the unregister succeeds, because the reset
		// sits inside the try after it.
		try {
			registerReceiver(actionReceiver3, intentFilter);
			unregisterReceiver(actionReceiver3);
			App.organizationPageState = 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.finish();
	}

	/**
	 * Does the same cleanup as finish without setting a result: it clears current, unregisters the
	 * receiver and resets the page state.
	 */
	@Override
	public void onExit() {
		super.onExit();
		current = null;
		try {
			registerReceiver(actionReceiver3, intentFilter);
			unregisterReceiver(actionReceiver3);
			App.organizationPageState = 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void loadResources() {
		super.loadResources();
		// Decoded before initViews uses it, and recycled in releaseResources.
		defaultBanner = BitmapUtil.decodeResource(
				2130840403);
	}

	/**
	 * Size levels 1, 2 and 3 each have their own badge drawable. Every other value, including 0
	 * and negatives, falls back to the default set at the top.
	 */
	private int levelIcon(int level) {
		int drawableId = 2130841853;

		switch (level) {
			case 1:
				drawableId = 2130841850;
				break;
			case 2:
				drawableId = 2130841851;
				break;
			case 3:
				drawableId = 2130841852;
				break;
			default:
				break;
		}

		return drawableId;
	}

	/**
	 * Called with the repair result. Code 0 with a result carrying a positive count and a reward
	 * marks the button as signed. A non-null result always shows the count and reward message, and
	 * registerActions then redraws the page. Codes 101, 102 and 103 show fixed tips, and other
	 * codes show nothing beyond hiding the loading state.
	 */
	@Override
	public void onSignRepairResponse(NetResponse resp) {
		super.onSignRepairResponse(resp);

		hideLoading();

		if (resp.getCode() == 0) {
			SignInResult result = (SignInResult) resp.getData();

			if (result != null) {
				if (result.getCount() > 0 && result.getReward() != null) {
					signInButton.setOnClickListener(null);
					setImageResourceById(2131166020,
							2130840342);
					setTextColorById(2131166021, "#ff9a17");
					if (TalreraService.instance.currentOrganization != null) {
						TalreraService.instance.currentOrganization.setSigned("1");
					}
				}
				String message = getString(2131299858,
						result.getCount() + "", result.getReward());
				ToastManager.getInstance().showTip(message);
			}

			registerActions();
		} else if (resp.getCode() == 101) {
			ToastManager.getInstance().showTip(getString(2131299860));
		} else if (resp.getCode() == 102) {
			ToastManager.getInstance().showTip(getString(2131299861));
		} else if (resp.getCode() == 103) {
			ToastManager.getInstance().showTip(getString(2131299862));
		}
	}

	@Override
	public void onCommonEvent(NetResponse resp) {
		super.onCommonEvent(resp);

		EventType type = resp.getEventType();
		// Only the new-message event is handled here; it shows the hint on hintIcon. Every other
		// event goes only to the base class.
		if (type == EventType.SHOW_NEW_MESSAGE_HINT) {
			NewMessageHint.show(this, hintIcon);
		}
	}
}
