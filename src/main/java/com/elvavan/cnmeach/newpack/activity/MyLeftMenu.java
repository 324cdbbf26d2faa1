/*
 * Builds the side menu view from left_menu_page and fills it with the current user's profile:
 * avatar, nick, level and flag icons, two stat numbers, signature and a version line. On
 * construction it looks up its child views and, if TalreraService is running, registers itself as
 * a listener; it unregisters when detached from its window. Each service callback posts a refresh
 * runnable to the hosting activity's UI thread, so the view must be created with an Activity
 * context. Clicks on its rows go to one listener supplied through setListener, and menu actions go
 * to an optional LeftMenuClickListener.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.listener.LeftMenuClickListener;
import com.elvavan.cnmeach.newpack.util.NewMessageHint;
import com.elvavan.cnmeach.newpack.view.ViewUtil;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;

import net.dalrira.PhotoItem;
import net.calnovan.TalreraService;
import net.calnovan.TalreraServiceListener;

public class MyLeftMenu extends RelativeLayout implements TalreraServiceListener {
	/**
	 * Used to reach string resources and, cast to Activity, the UI thread in every listener
	 * callback.
	 */
	private Context context;
	private NetworkedCacheableImageView avatarImage;

	private ImageView vipIcon;
	private ImageView levelIcon;

	private TextView nameText;
	private TextView signatureText;
	private View signatureRow;

	private TextView locationText;
	private TextView statTextTwo;
	private TextView statTextOne;

	private View headerView;
	private View walletRow;
	private View taskRow;
	private View shopRow;
	private View settingsRow;
	private View helpRow;

	/**
	 * URL of the avatar last requested. refreshAvatar compares against it to skip reloading the
	 * same image, and null forces the next photo to load.
	 */
	private String avatarUrl;
	private ImageView photoIcon;
	private LinearLayout footerLayout;
	private FrameLayout container;
	private ImageView statusIcon;
	ImageView iconOne;
	ImageView iconTwo;
	private ImageView iconL;
	private ImageView badgeImage;
	LeftMenuClickListener leftMenuClickListener;

	/**
	 * Each constructor ends in initViews, so child views and the service listener exist as soon as
	 * the view is built.
	 */
	public MyLeftMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	public MyLeftMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();

	}

	public MyLeftMenu(Context context) {
		super(context);
		this.context = context;
		initViews();

	}

	private void showVersion() {
		// Writes the formatted version text into the location field.
		ViewUtil.setText(locationText, context.getString(R.string.content_current_version, "V5.2.8"));
	}

	final void loadRecentApprentices() {
		LoadRecentApprenticesTask loadGamePlayerTask = new LoadRecentApprenticesTask(this);
		// Starts the task with this menu and one empty string argument.
		loadGamePlayerTask.execute(new String[] { "" });
	}

	final void loadRecentGraduates() {
		LoadRecentGraduatesTask loadGamePlayerTask = new LoadRecentGraduatesTask(this);
		loadGamePlayerTask.execute(new String[] { "" });
	}

	private void initViews() {
		// Inflates the layout into this view itself, so the findViewById calls below search the
		// inflated children.
		inflate(context, R.layout.left_menu_page, this);
		headerView = findViewById(R.id.part_header);
		avatarImage = (NetworkedCacheableImageView) findViewById(R.id.bt_photo_bg);
		badgeImage = (ImageView) findViewById(R.id.bt_photo_bg_img);
		photoIcon = (ImageView) findViewById(R.id.bt_photo_top_icon);
		vipIcon = (ImageView) findViewById(R.id.iv_flag);
		nameText = (TextView) findViewById(R.id.tv_nick);
		levelIcon = (ImageView) findViewById(R.id.tv_lv);
		iconL = (ImageView) findViewById(R.id.tv_l);
		signatureText = (TextView) findViewById(R.id.txt_sign);
		signatureRow = findViewById(R.id.tv_holder);
		statusIcon = (ImageView) findViewById(R.id.image_status);
		iconOne = (ImageView) findViewById(R.id.icon);
		iconTwo = (ImageView) findViewById(R.id.icon_two);
		locationText = (TextView) findViewById(R.id.tv_location);
		statTextOne = (TextView) findViewById(R.id.tv_number_left);
		statTextTwo = (TextView) findViewById(R.id.tv_number_right);
		walletRow = findViewById(R.id.btn_wallet);
		taskRow = findViewById(R.id.btn_npc_task);
		shopRow = findViewById(R.id.btn_cnmeach_shop);
		settingsRow = findViewById(R.id.btn_settings);
		helpRow = findViewById(R.id.btn_help);
		footerLayout = (LinearLayout) findViewById(R.id.ll_footer);
		container = (FrameLayout) findViewById(R.id.main_fragment);
		showVersion();
		// Registration is attempted only once, here; if the service instance is not yet set, this
		// menu receives no callbacks.
		registerTalreraListener();
	}

	private void registerTalreraListener() {
		if (TalreraService.instance != null) {
			TalreraService.instance.addListener(this);
		}
	}

	/**
	 * The service outlives the menu's activity, so the listener is removed when the menu leaves
	 * its window.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (TalreraService.instance != null) {
			TalreraService.instance.removeListener(this);
		}
	}

	private void showDefaultAvatar() {
		avatarImage.setImageResource(R.drawable.img_avatar_default);
	}

	final void refreshUserInfo() {
		refreshAvatar();
		// Everything is read from App.currentUser, which must be set. A level above 1 colours the
		// nick red, otherwise white, and setNickStyle is applied last, after that colour.
		nameText.setText(App.currentUser.getNick());
		if (App.currentUser.getLevel() > 1)
			nameText.setTextColor(android.graphics.Color.RED);
		else
			nameText.setTextColor(Color.parseColor("#ffffff"));
		refreshStats();
		NewMessageHint.setFlagIcon(App.currentUser.getFlag(), vipIcon);
		NewMessageHint.setLevelIcon(App.currentUser.getLevel(), levelIcon, false);
		NewMessageHint.setBadgeIcon(App.currentUser.getBadge(), photoIcon);
		refreshSignature();
		NewMessageHint.setNickStyle(App.currentUser, nameText);
	}

	final void refreshStats() {
		ViewUtil.setText(statTextOne, App.currentUser.getFirstStat());
		ViewUtil.setText(statTextTwo, App.currentUser.getSecondStat());
	}

	/**
	 * Requires TalreraService.instance to be non-null. Only the instance's signatureInfo is checked
	 * for null. The text is trimmed, and the view is made visible either way.
	 */
	final void refreshSignature() {
		if (TalreraService.instance.signatureInfo != null && TalreraService.instance.signatureInfo.isValid()) {
			signatureText.setText(TalreraService.instance.signatureInfo.getContent().trim());
			signatureText.setBackgroundResource(R.drawable.bg_sign);
		} else {
			signatureText.setText(R.string.content_default_signature);
			signatureText.setBackgroundResource(R.drawable.bg_sign_nosign);
		}
		signatureText.setVisibility(VISIBLE);
	}

	private void refreshAvatar() {
		// The first photo is the avatar. With no photos, the default image shows and avatarUrl is
		// cleared, so a photo added later loads even if its URL matches an earlier one.
		if (App.currentUser.getPhotos().size() > 0) {
			PhotoItem photoitem = (PhotoItem) App.currentUser.getPhotos().get(0);
			if (photoitem != null) {
				String temp = App.getFileUrl(photoitem.getFileName());
				// Loading only on a changed URL avoids reloading the same image on each refresh.
				if (!temp.equals(avatarUrl)) {
					avatarUrl = temp;
					avatarImage.loadImage(avatarUrl, false, 1000, null);
				}
			}
		} else {
			avatarUrl = null;
			showDefaultAvatar();

		}
	}

	public void refresh() {
		refreshUserInfo();
	}

	@Override
	public void onUserInfoChanged() {
		((Activity) context).runOnUiThread(new RefreshUserInfoRunnable(this));

	}

	@Override
	public void onBadgeChanged() {
		((Activity) context).runOnUiThread(new RefreshBadgeRunnable(this));

	}

	@Override
	public void onPhotoChanged() {
		((Activity) context).runOnUiThread(new RefreshPhotoRunnable(this));

	}

	@Override
	public void onIconChanged() {
		((Activity) context).runOnUiThread(new RefreshIconRunnable(this));

	}

	@Override
	public void onGenderChanged() {
		((Activity) context).runOnUiThread(new RefreshGenderRunnable(this));

	}

	@Override
	public void onSecondIconChanged() {
		((Activity) context).runOnUiThread(new RefreshIconTwoRunnable(this));

	}

	@Override
	public void onThirdIconChanged() {
		((Activity) context).runOnUiThread(new RefreshIconThreeRunnable(this));
	}

	@Override
	public void onStatusChanged() {
		((Activity) context).runOnUiThread(new RefreshStatusRunnable(this));
	}

	@Override
	public void onAvatarChanged() {
		((Activity) context).runOnUiThread(new RefreshAvatarRunnable(this));

	}

	@Override
	public void onSignatureChanged() {
		((Activity) context).runOnUiThread(new RefreshSignatureRunnable(this));

	}

	@Override
	public void onStatsChanged() {
		((Activity) context).runOnUiThread(new RefreshStatsRunnable(this));

	}

	@Override
	public void onLocationChanged() {
		((Activity) context).runOnUiThread(new RefreshLocationRunnable(this));

	}

	/**
	 * Extra and misc info changes are ignored by this menu.
	 */
	@Override
	public void onExtraInfoChanged() {
	}

	@Override
	public void onVipChanged() {
		((Activity) context).runOnUiThread(new RefreshVipRunnable(this));
	}

	@Override
	public void onLevelChanged() {
		((Activity) context).runOnUiThread(new RefreshLevelRunnable(this));
	}

	@Override
	public void onMiscInfoChanged() {
	}

	@Override
	public void onLeftMenuAction() {
		if (leftMenuClickListener != null) {
			leftMenuClickListener.onLeftMenuAction();
		}
	}

	public void setLeftMenuClickListener(LeftMenuClickListener leftMenuClickListener) {
		this.leftMenuClickListener = leftMenuClickListener;
	}

	/**
	 * One listener serves the header, signature, footer and all menu rows. It relies on initViews
	 * having run, which every constructor ensures.
	 */
	public void setListener(OnClickListener listener) {
		headerView.setOnClickListener(listener);
		settingsRow.setOnClickListener(listener);
		helpRow.setOnClickListener(listener);
		walletRow.setOnClickListener(listener);
		taskRow.setOnClickListener(listener);
		shopRow.setOnClickListener(listener);
		signatureRow.setOnClickListener(listener);
		signatureText.setOnClickListener(listener);
		footerLayout.setOnClickListener(listener);
	}

	@Override
	public void onMenuChanged() {
		((Activity) context).runOnUiThread(new RefreshMenuRunnable(this));
	}
}
