/*
 * Builds the left-menu panel and keeps it in step with the current user's profile, coins and
 * organization. Each constructor inflates the layout, looks up the child views, shows the version
 * text and registers with TalreraService, and onDetachedFromWindow unregisters. Profile data comes
 * from App.myVcard and organization data from the service instance, and each refresh method writes
 * straight to views, so it must run on the UI thread. Service callbacks post their work through
 * the context, which therefore has to be an Activity, and most then call onLeftMenuUpdate on the
 * listener set by setLeftMenuClickListener so the owner can react too.
 */
package com.elvavan.cnmeach.module.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.util.DataUtils;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.image.AsyncTask;
import com.elvavan.cnmeach.common.view.CommonViewManager;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

import net.dalrira.Organization;
import net.calnovan.TalreraService;

/**
 * Left menu view that registers itself for TalreraService callbacks. Callbacks may arrive off the
 * UI thread, so most are posted through runOnUiThread before touching views.
 */
public class MyLeftMenu extends RelativeLayout implements TalreraService.LeftMenuCallBack {
	/**
	 * Used for inflation, string lookup and the Activity cast that every posted callback relies
	 * on.
	 */
	private Context context;
	private View profileView;
	private TextView nickText;
	private TextView organizationText;
	private TextView versionText;
	private NetworkedCacheableImageView avatarImage;
	private ImageView verifiedIcon;
	private ImageView vipIcon;
	private ImageView honorIcon;
	private ImageView joinBadgeIcon;

	private TextView goldText;
	private TextView yuanbaoText;

	private View walletView;
	private View taskView;
	private View messageView;
	/**
	 * Bare file id of the avatar most recently requested by loadAvatar.
	 */
	private String largeAvatarId;
	/**
	 * Optional; every use checks for null, so events that arrive before it is set reach no owner.
	 */
	private LeftMenuEventListener leftMenuListener;
	private ImageView extraIcon;

	private FrameLayout frameContainer;
	private View giftView;
	private View honorView;
	private View organizationView;
	private LinearLayout shortcutLayout;
	private ImageView ballMessageIcon;

	private ImageView starImage;
	private ImageView nameBadgeImage;

	private View ballView;

	public MyLeftMenu(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public MyLeftMenu(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initViews();
	}

	public MyLeftMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	/**
	 * Reads the stored new-count for the "apprentice" key off the UI thread.
	 */
	private void refreshApprenticeBadge() {

		new AsyncTask<String, String, Integer>() {
			@Override
			protected Integer doInBackground(String... params) {
				int badge = App.dbUtil.loadNewCount("apprentice");
				return badge;
			}

			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);
			}
		}.execute("");
	}

	/**
	 * 刷新俱乐部认证申请提醒标签
	 */
	private void refreshOrganizationRequestBadge() {

		new AsyncTask<String, String, Integer>() {
			@Override
			protected Integer doInBackground(String... params) {
				int badge = 0;
				// A null or blank count stays 0; otherwise the service's request-count text is
				// parsed, e.g. "3" gives 3.
				String reqcnt = TalreraService.instance.mOrganizationInfor
						.getReqcnt();
				if (!StringUtil.isNull(reqcnt)) {
					badge = Integer.parseInt(reqcnt);
				}
				return badge;
			}

			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);
				// The badge shows while requests are pending or, with none, when the service
				// reports a successful join; count 0 with isOrgJoinSuccess false hides it.
				if (result > 0) {
					joinBadgeIcon.setVisibility(View.VISIBLE);
				} else {
					if (TalreraService.instance.isOrgJoinSuccess) {
						joinBadgeIcon.setVisibility(View.VISIBLE);
					} else {
						joinBadgeIcon.setVisibility(View.GONE);
					}
				}
			}
		}.execute("");

	}

	@Override
	public void ACTION_PAGE_OPENED(int resultCode) {
	}

	@Override
	public void ACTION_REQUEST_UPLOAD_MY_INFOMATION() {
		// Reloads the whole profile block rather than a single field.
		Runnable task = new Runnable() {
			@Override
			public void run() {
				refreshUserInfo();
			}
		};
		((Activity) context).runOnUiThread(task);
	}

	@Override
	public void ACTION_TAKEOFF_GOLD() {
		// Only the coin counters change here, so refreshCurrency alone runs before the owner is
		// told.
		Runnable task = new Runnable() {
			public void run() {
				refreshCurrency();
				if (leftMenuListener != null) {
					leftMenuListener.onLeftMenuUpdate();
				}
			}
		};
		((Activity) context).runOnUiThread(task);
	}

	@Override
	public void NOTIFY_UI_GET_MY_INFOMATION() {
		Runnable task = new Runnable() {
			@Override
			public void run() {
				refreshUserInfo();
				if (leftMenuListener != null) {
					leftMenuListener.onLeftMenuUpdate();
				}
			}
		};
		((Activity) context).runOnUiThread(task);
	}

	@Override
	public void NOTIFY_UI_GET_TASKCOMPLETE_RESULT() {
		Runnable task = new Runnable() {
			@Override
			public void run() {
				if (leftMenuListener != null) {
					leftMenuListener.onLeftMenuUpdate();
				}
			}
		};
		((Activity) context).runOnUiThread(task);
	}

	@Override
	public void NOTIFY_UI_LOGIN_SUCCESS() {
	}

	@Override
	public void NOTIFY_UI_LOVE_BALL_BOOM() {
		// Unlike the other callbacks this one is not posted, so the listener runs on whichever
		// thread the service calls from.
		if (leftMenuListener != null) {
			leftMenuListener.onLeftMenuUpdate();
		}
	}

	@Override
	public void NOTIFY_UI_NEW_INVITING_REQUEST_ARRIVED() {
		Runnable task = new Runnable() {
			@Override
			public void run() {
				if (leftMenuListener != null) {
					leftMenuListener.onLeftMenuUpdate();
				}
			}
		};
		((Activity) context).runOnUiThread(task);
	}

	@Override
	public void NOTIFY_UI_NEW_INVITING_REQUEST_REMOVED() {

		Runnable task = new Runnable() {
			@Override
			public void run() {
				if (leftMenuListener != null) {
					leftMenuListener.onLeftMenuUpdate();
				}
			}
		};
		((Activity) context).runOnUiThread(task);
	}

	@Override
	public void NOTIFY_UI_ORGANIZATION_INFOR() {
		Runnable task = new Runnable() {
			@Override
			public void run() {
				// The organization text is updated before the owner is notified, and the
				// request-badge task is started last; its onPostExecute toggles joinBadgeIcon.
				refreshOrganization();
				if (leftMenuListener != null) {
					leftMenuListener.onLeftMenuUpdate();
				}
				refreshOrganizationRequestBadge();
			}
		};
		((Activity) context).runOnUiThread(task);
	}

	@Override
	public void NOTIFY_UI_RECEIVE_FAVOTITE_MESSAGE() {
		Runnable task = new Runnable() {
			@Override
			public void run() {
				if (leftMenuListener != null) {
					leftMenuListener.onLeftMenuUpdate();
				}
			}
		};
		((Activity) context).runOnUiThread(task);
	}

	@Override
	public void NOTIFY_UI_RECEIVE_HYDRANGEA_BALL() {
		Runnable task = new Runnable() {
			@Override
			public void run() {
				if (leftMenuListener != null) {
					leftMenuListener.onLeftMenuUpdate();
				}
			}
		};
		((Activity) context).runOnUiThread(task);
	}

	@Override
	public void NOTIFY_UI_RECEIVE_HYDRANGEA_BALL_MSG() {
		Runnable task = new Runnable() {
			@Override
			public void run() {
				if (leftMenuListener != null) {
					leftMenuListener.onLeftMenuUpdate();
				}
			}
		};
		((Activity) context).runOnUiThread(task);
	}

	@Override
	public void NOTIFY_UI_RECEIVE_LEAVE_MESSAGE() {
		Runnable task = new Runnable() {
			@Override
			public void run() {
				if (leftMenuListener != null) {
					leftMenuListener.onLeftMenuUpdate();
				}
			}
		};
		((Activity) context).runOnUiThread(task);
	}

	@Override
	public void NOTIFY_UI_HYDRANGEA_BALL_IS_PICK_UP_MSG() {

	}

	@Override
	public void NOTIFY_UI_RECEIVE_NEW_MESSAGE() {
		Runnable task = new Runnable() {
			@Override
			public void run() {
				if (leftMenuListener != null) {
					leftMenuListener.onLeftMenuUpdate();
				}
			}
		};
		((Activity) context).runOnUiThread(task);
	}

	@Override
	public void NOTIFY_UI_RECEIVE_SECRETARY_NEW_MESSAGE() {
		Runnable task = new Runnable() {
			@Override
			public void run() {
				if (leftMenuListener != null) {
					leftMenuListener.onLeftMenuUpdate();
				}
			}
		};
		((Activity) context).runOnUiThread(task);
	}

	@Override
	public void NOTIFY_UI_RECEIVE_SYSTEM_MESSAGE() {
		Runnable task = new Runnable() {
			@Override
			public void run() {
				if (leftMenuListener != null) {
					leftMenuListener.onLeftMenuUpdate();
				}
			}
		};
		((Activity) context).runOnUiThread(task);
	}

	@Override
	public void NOTIFY_UI_REFUSH_ACTIVITY_INFO() {

	}

	@Override
	public void NOTIFY_UI_THE_APPRENTICE_BEG_COUNT_RECEIVED() {
		Runnable task = new Runnable() {
			@Override
			public void run() {
				// Starts the background count read, then notifies the owner without waiting for
				// it.
				refreshApprenticeBadge();
				if (leftMenuListener != null) {
					leftMenuListener.onLeftMenuUpdate();
				}
			}
		};
		((Activity) context).runOnUiThread(task);
	}

	@Override
	public void notifyUiNewLightHonor() {
		Runnable task = new Runnable() {
			@Override
			public void run() {
				// The flag is read when the posted task runs, so if several posts queue up each
				// shows the latest value.
				if (App.newHonorLight) {
					CommonViewManager.showView(honorIcon);
				} else {
					CommonViewManager.goneView(honorIcon);
				}
			}
		};
		((Activity) context).runOnUiThread(task);
	}

	public void setLeftMenuClickListener(LeftMenuEventListener leftMenuListener) {
		this.leftMenuListener = leftMenuListener;
	}

	/**
	 * One listener serves all ten clickable areas, both the organization row and its text among
	 * them; the views are looked up in initViews, so this works any time after construction.
	 */
	public void setListener(OnClickListener clickListener) {
		profileView.setOnClickListener(clickListener);
		walletView.setOnClickListener(clickListener);
		messageView.setOnClickListener(clickListener);
		taskView.setOnClickListener(clickListener);
		giftView.setOnClickListener(clickListener);
		honorView.setOnClickListener(clickListener);
		organizationView.setOnClickListener(clickListener);
		organizationText.setOnClickListener(clickListener);
		shortcutLayout.setOnClickListener(clickListener);
		ballView.setOnClickListener(clickListener);
	}

	/**
	 * Touches the view directly, so callers must already be on the UI thread.
	 */
	public void showUnreadBallMessage(boolean isUnread) {
		if (isUnread) {
			CommonViewManager.showView(ballMessageIcon);
		} else {
			CommonViewManager.goneView(ballMessageIcon);
		}
	}
	
	/**
	 * Runs the same full profile refresh that the info callbacks post, for callers already on the
	 * UI thread.
	 */
	public void update() {
		refreshUserInfo();
	}

	private void registerCallbacks() {
		// Registration is attempted only here, at construction; if the service instance is null at
		// that moment, this call registers nothing.
		if (TalreraService.instance != null) {
			TalreraService.instance.addLeftMenuCallBacks(this);
		}
	}

	/**
	 * The service outlives the menu's activity, so the callbacks are removed when the menu leaves
	 * its window.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (TalreraService.instance != null) {
			TalreraService.instance.removeLeftMenuCallBacks(this);
		}
	}

	private void initViews() {
		// Inflates my_left_menu into this layout itself, so the lookups below search the menu's
		// own children.
		View.inflate(context, R.layout.my_left_menu, this);
		profileView = findViewById(R.id.profile_view);
		avatarImage = (NetworkedCacheableImageView) findViewById(R.id.avatar);
		nameBadgeImage = (ImageView) findViewById(R.id.member_of_fame);
		starImage = (ImageView) findViewById(R.id.star);
		verifiedIcon = (ImageView) findViewById(R.id.verified);
		nickText = (TextView) findViewById(R.id.nick);
		vipIcon = (ImageView) findViewById(R.id.vip_icon);
		organizationText = (TextView) findViewById(R.id.organization);
		organizationView = findViewById(R.id.organization_view);
		extraIcon = (ImageView) findViewById(R.id.extra_icon);
		honorIcon = (ImageView) findViewById(R.id.honor_icon);
		joinBadgeIcon = (ImageView) findViewById(R.id.badge_join);
		ballMessageIcon = (ImageView) findViewById(R.id.unread_ball_message);
		versionText = (TextView) findViewById(R.id.version_text);
		goldText = (TextView) findViewById(R.id.gold);
		yuanbaoText = (TextView) findViewById(R.id.yuanbao);
		taskView = findViewById(R.id.task_view);
		giftView = findViewById(R.id.gift_view);
		honorView = findViewById(R.id.honor_view);
		walletView = findViewById(R.id.wallet_view);

		messageView = findViewById(R.id.message_qipao);
		ballView = findViewById(R.id.ball_xiaoxi);
		shortcutLayout = (LinearLayout) findViewById(R.id.shortcut_layout);
		frameContainer = (FrameLayout) findViewById(R.id.frameContainer);

		// Registration comes after every lookup, because a callback can arrive as soon as the menu
		// is registered and would touch these fields.
		showVersionText();
		registerCallbacks();
	}

	private void loadAvatar() {
		String url = App.myVcard.getLarge_avatar();
		// A null or empty URL falls back to the bundled default avatar; otherwise the URL is
		// reduced to its bare file id before loading.
		if (!TextUtils.isEmpty(url)) {
			largeAvatarId = App.getBareFileId(url);
			avatarImage.loadImage(largeAvatarId, false, 1000.0F, null);
		} else {
			showDefaultAvatar();
		}
	}

	private void showDefaultAvatar() {
		avatarImage.setImageResource(R.drawable.default_avatar);
	}

	private void refreshUserInfo() {
		loadAvatar();

		nickText.setText(App.myVcard.getNick());
		// VIP level 2 and above shows the nickname in red, while levels 0 and 1 show it in white.
		if (App.myVcard.getViplevel() > 1) {
			nickText.setTextColor(Color.RED);
		} else {
			nickText.setTextColor(Color.parseColor("#ffffff"));
		}
		refreshCurrency();
		DataUtils.setHeadVerification(App.myVcard.getVauthed(), verifiedIcon);
		DataUtils.setVip(App.myVcard.getViplevel(), vipIcon, false);
		DataUtils.setStarBigImg(App.myVcard.getFamouslevel(), starImage);
		refreshOrganization();
		// Runs after the VIP colour is set, so any colour it sets on nickText takes precedence.
		DataUtils.setMemberOfFameTextViewColor(App.myVcard, nickText);
	}

	private void refreshOrganization() {
		// With no service instance, this is treated as having no organization.
		Organization organization = TalreraService.instance != null
				? TalreraService.instance.myOrganization : null;
		// Shows the trimmed name on the pressed background only when the organization exists and
		// reports itself valid; anything else shows the invalid-organization string on the normal
		// background.
		if (organization != null && organization.isMyOrgAvalidate()) {
			organizationText.setText(organization
					.getName().trim());
			organizationText
					.setBackgroundResource(R.drawable.bg3_organization_pressed);
		} else {
			organizationText.setText(R.string.my_organization_invalid);
			organizationText
					.setBackgroundResource(R.drawable.bg3_organization_normal);
		}
		// Set visible in both branches, so the row appears after the first refresh whatever the
		// layout default is.
		organizationText.setVisibility(View.VISIBLE);
	}

	private void refreshCurrency() {
		// Values are passed as myVcard returns them; formatting is left to
		// CommonViewManager.showText.
		CommonViewManager.showText(goldText, App.myVcard.getMyGold());
		CommonViewManager.showText(yuanbaoText, App.myVcard.getMyYuanbao());
	}

	private void showVersionText() {

		// The current App version is substituted into the runtime_activity_current_version format
		// string.
		String tmpString = context
				.getString(R.string.runtime_activity_current_version, App.curVersion);

		CommonViewManager.showText(versionText, tmpString);
	}

	@Override
	public void NOTIFY_UI_SHOW_LEFT_MENU_AD_BANNER() {
	}
}
